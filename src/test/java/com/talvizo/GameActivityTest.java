/*
 * Drives the game screen under Robolectric with an ad config applied directly, then plays the
 * game's JavaScript by calling ClientFunction's static entry points. Each test checks three
 * outputs: the prompt dialog text, the SDK log lines, and the scripts sent back to JavaScript.
 * startGame clears the log, applies the config through AdUtil and MyApp, idles the main looper,
 * and builds AppActivity, whose onCreate hands the activity to the ad tools. AdUtil and MyApp hold
 * static state, so each test or loop pass applies its config again before acting.
 */
package com.talvizo;

import static com.talvizo.AppTestSupport.config;
import static com.talvizo.AppTestSupport.prompt;
import static com.talvizo.AppTestSupport.scripts;
import static com.talvizo.AppTestSupport.standInLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.talvizo.ad.ClientFunction;
import com.talvizo.ad.MyApp;
import com.talvizo.ad.bean.GameConfig;
import com.talvizo.ad.util.AdUtil;
import com.talvizo.ad.util.ChaPingUtil;
import com.talvizo.ad.util.DataBean;
import com.talvizo.ad.util.JiLiAdUtil;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Script expected after a type 1 rewarded video ends with its reward; the type is echoed in
     * the JSON passed to window.onNativeCallJs.
     */
    private static final String TYPE_ONE = "window.onNativeCallJs({\"type\":\"1\"})";
    /**
     * Script expected when a video gives no reward: it was closed early, failed to load, or there
     * was no config at all.
     */
    private static final String DOUBLE_ZERO = "window.onNativeCallJs({\"type\":\"00\"})";

    /**
     * Applies the config as SplashActivity does, lets its SDK initialise, and opens the game.
     */
    private static AppActivity startGame(String json) {
        // Clearing the log first means scripts() and standInLog() see only this pass, which
        // matters in the loops that call startGame several times.
        ShadowLog.clear();
        AdUtil.initAdInfoBean(JSON.parseObject(json, GameConfig.class));
        // Runs after initAdInfoBean, in the order the helper's doc gives for SplashActivity; the
        // idle then lets any SDK initialisation queued on the main looper finish before the
        // activity exists.
        MyApp.getAppContext().initAdConfig();
        idle();
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Runs every task now due on the main looper without moving its clock; ad callbacks and prompt
     * hiding reach these tests this way.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGameActivityGetsItsOwnClientFunctionAdToolsAndPrompt() {
        AppActivity activity = startGame(config("csj", "slot"));
        MyApp app = MyApp.getAppContext();
        // Both ad tools hold the very activity built here, set during its onCreate.
        assertSame(activity, app.getJiLiAdUtil().mActivity);
        assertSame(activity, app.getChaPingUtil().mActivity);
        DataBean bean = new DataBean();
        bean.setType("1");
        // Calling showAdSuccess directly shows that ClientFunction sends the bean's type back as
        // one window.onNativeCallJs script once the looper runs.
        app.getClientFunction().showAdSuccess(bean);
        idle();
        assertEquals(Collections.singletonList(TYPE_ONE), scripts());

        // prompt() reads the latest dialog, so this shows the activity's own dialog is the one
        // tests observe.
        activity.getPromptDialog().showLoading("加载中...");
        assertEquals("加载中...", prompt());
    }

    @Test
    public void aRewardedVideoOfEachTypeAnswersTheScriptOnce() {
        // Each pass calls startGame again, which clears the log, so the single-script check covers
        // only that type.
        for (String type : new String[]{"csj", "gdt", "meishu"}) {
            startGame(config(type, "reward-" + type));
            ClientFunction.lookVideo("{\"type\":\"1\"}");
            // The loading prompt is up at once, before the looper has run any ad callback.
            assertEquals("加载中...", prompt());
            idle();
            // After idling, the prompt is gone, hidden by the ad flow and not by the test.
            assertNull(prompt());
            assertTrue(standInLog().stream().anyMatch(line -> line.startsWith(type + " rewarded show")));
            // Exactly one script means the reward is reported once per video.
            assertEquals(type, Collections.singletonList(TYPE_ONE), scripts());
        }
    }

    @Test
    public void typeFourCountsOnlyWithAClickOnTheAd() {
        startGame(config("csj", "reward"));
        // Here the result is 41 instead of an echo of the type, so type 4 follows its own result
        // path through the ad flow.
        ClientFunction.lookVideo("{\"type\":\"4\"}");
        idle();
        assertEquals(Collections.singletonList("window.onNativeCallJs({\"type\":\"41\"})"), scripts());
    }

    @Test
    public void anAdClosedBeforeItsRewardReportsDoubleZero() {
        startGame(config("gdt", "reward"));
        ClientFunction.lookVideo("{\"type\":\"1\"}");
        // Calling lookAdFinish before the looper delivers the reward acts like a person closing
        // the ad early, so the first script is 00.
        MyApp.getAppContext().getJiLiAdUtil().lookAdFinish();
        idle();
        assertEquals(DOUBLE_ZERO, scripts().get(0));
    }

    @Test
    public void meishuWaitsForItsMediationConfigBeforeLoading() {
        ShadowLog.clear();
        // Unlike startGame, the activity is built before initAdConfig and nothing idles in
        // between, so lookVideo is called while meishu's mediation config is still pending.
        AdUtil.initAdInfoBean(JSON.parseObject(config("meishu", "reward"), GameConfig.class));
        Robolectric.buildActivity(AppActivity.class).setup();
        MyApp.getAppContext().initAdConfig();
        ClientFunction.lookVideo("{\"type\":\"1\"}");
        // No loadAd line yet: the load waits until the main looper runs.
        assertTrue(standInLog().stream().noneMatch(line -> line.contains("loadAd")));
        idle();
        // Once idled, the deferred load runs and the reward is reported as usual, exactly once.
        assertEquals(Collections.singletonList(TYPE_ONE), scripts());
    }

    @Test
    public void withoutAGameConfigTheGameStartsItsInterstitialLoadsNothingAndItsVideoFails() {
        ShadowLog.clear();
        // As in a new process that opens the game without the splash screen.
        AdUtil.mAdInfoBean = null;
        AdUtil.mGameConfig = null;
        // PLATFORM_NAME is reset by reflection on both ad tools.
        ReflectionHelpers.setStaticField(JiLiAdUtil.class, "PLATFORM_NAME", null);
        ReflectionHelpers.setStaticField(ChaPingUtil.class, "PLATFORM_NAME", null);
        Robolectric.buildActivity(AppActivity.class).setup();
        // With no config, the interstitial call neither prompts nor loads.
        ClientFunction.showChaPingAd("{}");
        idle();
        assertNull(prompt());
        ClientFunction.lookVideo("{\"type\":\"1\"}");
        idle();
        assertNull(prompt());
        // The video still answers the script with 00, so the game is not left waiting.
        assertEquals(Collections.singletonList(DOUBLE_ZERO), scripts());
        // No SDK call of any kind was made.
        assertTrue(standInLog().isEmpty());
    }

    @Test
    public void offlineTheGameShowsTheNetworkErrorAndNothingIsLoaded() {
        startGame(config("csj", "slot"));
        // Going offline after startGame leaves the SDK initialised, so only the check made on each
        // call stops the loads.
        AppTestSupport.goOffline();
        ClientFunction.lookVideo("{\"type\":\"1\"}");
        // The error shows at once, before any idle.
        assertEquals("请检查网络! ", prompt());
        ClientFunction.showChaPingAd("{}");
        idle();
        assertEquals("请检查网络! ", prompt());
        // Offline, nothing at all is reported back to JavaScript, not even 00, unlike the case
        // with no config.
        assertEquals(Collections.emptyList(), scripts());
        assertTrue(standInLog().stream().noneMatch(line -> line.contains("load")));
    }

    @Test
    public void anEmptyRewardSlotEndsInThePlatformsErrorReportedAsDoubleZero() {
        // Each platform logs its own load-error wording under JiLiAdUtil.TAG; the second column is
        // the prefix expected for that platform.
        String[][] errors = {{"csj", "Callback --> onError"}, {"gdt", "onError, adError="},
                {"meishu", "load RewardVideo ad error"}};
        for (String[] error : errors) {
            // An empty slot id makes the SDK's load fail.
            startGame(config(error[0], ""));
            ClientFunction.lookVideo("{\"type\":\"1\"}");
            idle();
            assertNull(error[0], prompt());
            assertTrue(error[0], AppTestSupport.log(JiLiAdUtil.TAG).stream().anyMatch(line -> line.startsWith(error[1])));
            // All three platform errors map to the same 00 result.
            assertEquals(error[0], Collections.singletonList(DOUBLE_ZERO), scripts());
        }
    }

    @Test
    public void anInterstitialOfEachTypeShowsWithThePromptHiddenByItsEnd() {
        for (String type : new String[]{"csj", "gdt", "meishu"}) {
            startGame(config(type, "interstitial-" + type));
            ClientFunction.showChaPingAd("{}");
            // The prompt shows before loading and must be gone once the ad has shown.
            assertEquals("加载中...", prompt());
            idle();
            assertNull(type, prompt());
            // The show line must end with this pass's slot id, proving the id taken from the
            // config reached the SDK.
            assertTrue(type, standInLog().stream().anyMatch(line -> line.startsWith(type + " interstitial show")
                    && line.endsWith("interstitial-" + type)));
        }
    }

    @Test
    public void aGdtInterstitialLoadsAndShowsAsIsChaPingFullScreenSays() {
        // The same gdt config is tested twice: once as built, and once with isChaPingFullScreen
        // flipped by a plain string replacement in the JSON.
        String fullScreen = config("gdt", "ip-1");
        String[][] cases = {{fullScreen, "gdt interstitial loadFullScreenAD ip-1", "gdt interstitial showFullScreenAD ip-1"},
                {fullScreen.replace("\"isChaPingFullScreen\":true", "\"isChaPingFullScreen\":false"),
                        "gdt interstitial loadAD ip-1", "gdt interstitial show ip-1"}};
        for (String[] each : cases) {
            startGame(each[0]);
            ClientFunction.showChaPingAd("{}");
            idle();
            // The whole SDK log must match: one init with the app id, then the load and show calls
            // of either the full-screen or the plain interstitial API, and nothing else.
            assertEquals(Arrays.asList("gdt init app-gdt", each[1], each[2]), standInLog());
        }
    }
}
