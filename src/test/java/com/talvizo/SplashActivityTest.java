/*
 * Runs the launcher screen under Robolectric against a local HTTP server that serves the game
 * config. It covers the agreement dialog, the rule pages, fetching the config or falling back on
 * the bundled one, and the splash ad flow for each platform. The config is applied from another
 * thread, so agree() waits in real time for the task that hides the prompt 2 s later. Tests then
 * move the looper's clock with idleUntil and runUntil to observe the timed steps.
 */
package com.talvizo;

import static com.talvizo.AppTestSupport.awaitPosted;
import static com.talvizo.AppTestSupport.config;
import static com.talvizo.AppTestSupport.idleUntil;
import static com.talvizo.AppTestSupport.prompt;
import static com.talvizo.AppTestSupport.runUntil;
import static com.talvizo.AppTestSupport.standInLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.talvizo.ad.MyApp;
import com.talvizo.ad.SplashActivity;
import com.talvizo.ad.bean.GameConfig;
import com.talvizo.ad.start.RuleActivity;
import com.talvizo.ad.util.AdUtil;
import com.talvizo.ad.util.AppUtil;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * A fresh server per test, since JUnit creates a new instance of the class for each test
     * method.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheConfigAtThisMachine() throws Exception {
        server.start();
        // Set before any launch, so the request the app makes after agreeing reaches this server;
        // the online test checks the path.
        AdUtil.GAME_CONFIG_URL = server.url("/game-config.json").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Kept in a field so that lambdas and later assertions reach the splash that agree() started.
     */
    private Activity splash;

    /**
     * Starts the app, agrees, and waits until the config has been applied; returns the main
     * looper's clock as the person agreed. The app posts the prompt's hiding 2 s after applying it.
     */
    private long agree() throws Exception {
        splash = AppTestSupport.launch();
        // Read before answering, so the returned time is the clock at the moment of agreeing.
        long agreed = SystemClock.uptimeMillis();
        AppTestSupport.answer(true);
        // The hide posted 2 s ahead ends the applying of the config, so once it appears the config
        // is in place.
        awaitPosted(agreed + 2000);
        return agreed;
    }

    private static GameConfig bundled() {
        // Parses the same bundled asset the app falls back on, giving the expected values for the
        // fallback tests.
        return JSON.parseObject(AppUtil.getJson(MyApp.getAppContext(), "GameConfigJson.json"), GameConfig.class);
    }

    @Test
    public void theAgreementLinksOpenTheRulePages() throws Exception {
        splash = AppTestSupport.launch();
        // The agreement message is Spanned text with clickable spans over the two bracketed
        // titles.
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        String[][] pages = {{"《用户协议》", "用户协议", "https://rules.example/userRule.html"},
                {"《隐私政策》", "隐私政策", "https://rules.example/privateRule.html"}};
        for (String[] page : pages) {
            int at = text.toString().indexOf(page[0]);
            // Clicking the span under the first character of each title starts RuleActivity for
            // that page.
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(message);
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(RuleActivity.class.getName(), intent.getComponent().getClassName());
            // Only the privacy page sets privateRule true, and RuleActivity picks its title from
            // that flag.
            assertEquals(page[1].equals("隐私政策"), intent.getBooleanExtra("privateRule", false));
            RuleActivity rule = Robolectric.buildActivity(RuleActivity.class, intent).setup().get();
            assertEquals(page[1], rule.getTitle().toString());
            ViewGroup content = rule.findViewById(android.R.id.content);
            // The WebView is the content view's only child, and its last loaded URL must be the
            // page's URL.
            assertEquals(page[2], shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        }
        // Opening the pages leaves the splash screen running, still waiting for an answer.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void agreeingOnlineAppliesTheServedConfigAndInitialisesItsSdk() throws Exception {
        // Queues the one response the app's config request will get.
        server.enqueue(new MockResponse().setBody(config("meishu", "slot-1")));
        long agreed = agree();
        // The loading prompt is still up right after the config is applied.
        assertEquals("加载中...", prompt());

        assertEquals("/game-config.json", server.takeRequest().getPath());
        GameConfig config = MyApp.getAppContext().getGameConfig();
        assertTrue(config.isJuheAd());
        // For an aggregated config, AdUtil keeps the very juheAdInfo object of the applied config.
        assertSame(config.getJuheAdInfo(), AdUtil.mAdInfoBean);
        assertEquals("app-meishu", AdUtil.getAppId());
        // The SDK of the served type is initialised with the served app id.
        assertTrue(standInLog().contains("meishu initialize app-meishu"));
        // Checks the 2 s edge: 1 ms before it the prompt still shows, and 100 ms after it the
        // prompt is gone.
        idleUntil(agreed + 1999);
        assertEquals("加载中...", prompt());
        idleUntil(agreed + 2100);
        assertNull(prompt());
    }

    @Test
    public void aFailedRequestFallsBackOnTheBundledConfig() throws Exception {
        // With the server down the request fails and the bundled config is used; agree() still
        // returns, because the delayed hide is posted on this path too.
        server.shutdown();
        agree();
        GameConfig config = MyApp.getAppContext().getGameConfig();
        // The bundled config has the non-aggregated shape, so AdUtil takes the first entry of
        // adInfo.
        assertFalse(config.isJuheAd());
        assertSame(config.getAdInfo().get(0), AdUtil.mAdInfoBean);
        assertEquals(bundled().getAdInfo().get(0).getAppId(), AdUtil.getAppId());
    }

    @Test
    public void anErrorPageFallsBackOnTheBundledConfig() throws Exception {
        // An HTTP 500 with an HTML body falls back on the bundled config, the same way as no
        // answer at all.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("<html><body>Server error</body></html>"));
        agree();
        assertEquals(bundled().getAdInfo().get(0).getAppId(), AdUtil.getAppId());
    }

    @Test
    public void offlineShowsTheErrorAndUsesTheBundledConfigWithoutARequest() throws Exception {
        // The network is removed after launch but before the answer.
        AppTestSupport.launch();
        AppTestSupport.goOffline();
        AppTestSupport.answer(true);
        // The network error shows at once after agreeing.
        assertEquals("请检查网络! ", prompt());
        assertEquals(bundled().getAdInfo().get(0).getAppId(), MyApp.getAppContext().getGameConfig().getAdInfo().get(0).getAppId());
        // The server never saw a request.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void eachTypeShowsItsSplashAdThenStartsTheGame() throws Exception {
        // The server gets a fresh config for each pass, with its own slot id, and agree() launches
        // a new splash each time.
        for (String type : new String[]{"csj", "meishu", "gdt"}) {
            server.enqueue(new MockResponse().setBody(config(type, "splash-" + type)));
            agree();
            ViewGroup container = splash.findViewById(R.id.splash_container);
            // runUntil mixes looper steps with real sleeps, letting the splash ad load from other
            // threads; one child in the container means the ad view is in place.
            runUntil(() -> container.getChildCount() == 1);
            assertTrue(standInLog().stream().anyMatch(line -> line.startsWith(type + " ") && line.endsWith("splash-" + type)));
            // The game must not start while the splash ad is showing.
            assertNull(shadowOf(splash).getNextStartedActivity());

            // When the splash finishes, the next activity it started must be the game.
            runUntil(splash::isFinishing);
            assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void anEmptySplashIdGoesOnToTheGameAtOnceOrAfterTheTimeOutForGdt() throws Exception {
        // With an empty id, csj and meishu move on within 600 ms of agreeing, while gdt waits
        // until between 5.4 s and 5.6 s.
        for (String type : new String[]{"csj", "meishu", "gdt"}) {
            server.enqueue(new MockResponse().setBody(config(type, "")));
            long agreed = agree();
            // Each idleUntil moves the clock to one side of those bounds.
            idleUntil(agreed + 600);
            assertEquals(!type.equals("gdt"), splash.isFinishing());
            idleUntil(agreed + 5400);
            assertEquals(!type.equals("gdt"), splash.isFinishing());
            idleUntil(agreed + 5600);
            assertTrue(splash.isFinishing());
            // No ad view was ever added.
            assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        }
    }

    @Test
    public void aMediationSplashThatTimesOutFailsToShowOrEndsTwiceOpensTheGameOnce() throws Exception {
        // Three endings of the mediation splash: a load timeout, a show failure, and a dismiss
        // followed by a skip.
        for (int end = 0; end < 3; end++) {
            SplashActivity splash = (SplashActivity) AppTestSupport.launch();
            // initGMListener is called directly, without agreeing, and the callbacks it sets are
            // read by reflection and driven by hand.
            splash.initGMListener();
            GMSplashAdLoadCallback load = ReflectionHelpers.getField(splash, "mGMSplashAdLoadCallback");
            GMSplashAdListener listener = ReflectionHelpers.getField(splash, "mSplashAdListener");
            if (end == 0) {
                load.onAdLoadTimeout();
            } else if (end == 1) {
                listener.onAdShowFail(new AdError(1, "show failed"));
            } else {
                listener.onAdDismiss();
                listener.onAdSkip();
            }
            assertTrue(splash.isFinishing());
            assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // Nothing else was started, so a dismiss followed by a skip still opens the game only
            // once.
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }
}
