/*
 * Shows a consent dialog for the user agreement and privacy policy. Once the user agrees, it loads
 * an ad configuration, shows one splash ad, and then opens the game screen AppActivity. rule
 * starts loadGameConfig, which downloads the config JSON and hands it to initJsonData; when there
 * is no network or the request fails, it reads the bundled GameConfigJson.json instead.
 * initJsonData stores the config through AdUtil, and 500 ms later on mUIHandler, initSplashAd
 * picks one of three ad loaders by the configured type. The loaders send their failure and close
 * callbacks to goToAppActivity. Declining the policy just finishes the activity.
 */
package com.talvizo.ad;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.bytedance.msdk.api.TToast;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.db.policylib.Policy;
import com.talvizo.R;
import com.talvizo.ad.bean.GameConfig;
import com.talvizo.ad.start.RuleActivity;
import com.talvizo.ad.util.AdUtil;
import com.talvizo.ad.util.AppUtil;
import com.talvizo.ad.util.NetUtil;
import com.talvizo.ad.util.UIUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.javascript.AppActivity;

/**
 * Acts as the consent listener (rule) and the link-click handler (oneClick, twoClick) for the
 * dialog that Policy shows in initRule.
 */
public class SplashActivity extends AppCompatActivity implements Policy.RuleListener, Policy.PolicyClick {
    private static final String TAG = MyApp.TAG + "SplashActivity_";
    /**
     * 开屏广告加载超时时间（毫秒）
     */
    private static int AD_TIME_OUT = 5000;
    /**
     * The splash_container view that every ad loader draws into; goToAppActivity empties it before
     * finishing.
     */
    private ViewGroup adContainer = null;
    /**
     * Body text of the consent dialog, passed to Policy in initRule.
     */
    private String text = "感谢您使用图像猜猜猜！为了便于您更详细了解您的权利和义务，请您仔细阅读《用户协议》与《隐私政策》，并做出是否同意授权的决定。\n" +
            "我们将严格按照相关法律法规要求以及所约定的方式进行内容收集和使用您的信息。";

    /**
     * Created in onCreate before initRule, because the consent path shows it (loading or error)
     * and initJsonData dismisses it.
     */
    private PromptDialog mPromptDialog;
    /**
     * Set only on the "meishu" path, so onDestroy destroys it only when that loader ran.
     */
    private GMSplashAd mSplashAd;
    /**
     * Static, so it is shared by all instances and replaced in each onCreate; it is created on the
     * main thread, so work posted to it from OkHttp callbacks runs on the main thread.
     */
    protected static Handler mUIHandler;
    /**
     * Both GM listener fields stay null until initGMListener runs, which loadGM does before it
     * uses them.
     */
    private GMSplashAdLoadCallback mGMSplashAdLoadCallback;
    private GMSplashAdListener mSplashAdListener;


    /**
     * 隐藏虚拟按键，并且全屏
     */
    private void hideSystemUI() {
        int uiOptions;
        // From KitKat up, sticky immersive mode lets bars shown by a swipe hide again by
        // themselves; older versions fall back to low-profile mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        // Registering again on each call replaces the old listener; whenever the system bars
        // change visibility, the flags are reapplied, so bars that reappear are hidden again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemUI();
            }
        });
        // On Android P and later, the window may draw into the short-edge display cutout, so the
        // splash ad can fill the full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //刘海屏适配
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back keeps the default handling, which can leave the splash; a Home key event that
        // reaches here is reported as consumed and does nothing else.
        if ((keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置config配置信息
     *
     * @param json
     */
    private void initJsonData(String json) {
        Log.d(TAG, "json: " + json);
        GameConfig gameConfig = JSON.parseObject(json, GameConfig.class);
        Log.d(TAG, "gameConfig: " + JSON.toJSONString(gameConfig));
        // The config must be stored through AdUtil before initSplashAd runs, because initSplashAd
        // reads the ad type and splash id from AdUtil.
        AdUtil.initAdInfoBean(gameConfig);
        MyApp.getAppContext().initAdConfig();
        // The splash ad starts loading after 500 ms, while the prompt stays up until 2000 ms; both
        // are cancelled if onDestroy runs first.
        mUIHandler.postDelayed(() -> {
            initSplashAd(adContainer);
        }, 500);
        mUIHandler.postDelayed(() -> {
            mPromptDialog.dismiss();
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags are overwritten at once by hideSystemUI, which sets the full flag set for
        // this Android version.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
        hideSystemUI();
        setContentView(R.layout.activity_splash);
        // The handler and prompt dialog are created before initRule, since the consent callback
        // may use them as soon as the user answers.
        mUIHandler = new Handler();
        adContainer = findViewById(R.id.splash_container);
        mPromptDialog = new PromptDialog(SplashActivity.this);
        initRule();
    }

    private void initRule() {
        Policy.getInstance().showRuleDialog(this, "用户协议和隐私政策概要", text, R.color.link, this);
    }

    /**
     * 初始化开屏广告id
     *
     * @param container 广告填充容器
     */
    private void initSplashAd(ViewGroup container) {
        // Assumes initJsonData has already filled AdUtil; the type string chooses the loader:
        // "gdt", "meishu" or "csj".
        String pid = AdUtil.getSplashId();
        String adType = AdUtil.mAdInfoBean.getType();
        Log.d(TAG, "initSplashAd: " + adType + "==pid：" + pid);
        switch (adType) {
            case "gdt": {
                //初始化广点通
                loadGDT(container, pid);
                break;
            }
            case "meishu": {
                //初始化美数
                loadGM(container, pid);
                break;
            }
            case "csj": {
                //初始化穿山甲
                loadCSJ(container, pid);
                break;
            }
            // Any other type starts no ad load, so no callback here calls goToAppActivity.
            default:
        }
    }

    /**
     * 穿山甲
     *
     * @param container 广告容器
     * @param codeId    ID
     */
    private void loadCSJ(ViewGroup container, String codeId) {
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The express size is given in dp and the image size in px; for example, a 2340 px tall
        // screen at density 3.0 converts to about 780 dp.
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        int screenWidth = UIUtils.getScreenWidthInPx(this);
        int screenHeight = UIUtils.getScreenHeight(this);
        float expressViewHeight = UIUtils.px2dip(this, screenHeight);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .build();
        // AD_TIME_OUT (5000 ms) limits the load; a load failure or render failure skips the ad and
        // opens the game.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadFail(CSJAdError error) {
                goToAppActivity();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                goToAppActivity();
            }

            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // When a render succeeds with a null ad, nothing is shown and no navigation
                // happens from here.
                if (ad == null) {
                    return;
                }
                ad.showSplashView(container);
                // The close listener is attached after the ad is shown, and its onSplashAdClose is
                // what leaves the splash after a successful CSJ ad.
                ad.setSplashAdListener(csjSplashAdListener);
            }
        }, AD_TIME_OUT);
    }

    /**
     * 广点通
     *
     * @param adContainer 广告容器
     * @param posId       ID
     */
    private void loadGDT(ViewGroup adContainer, String posId) {

        // AD_TIME_OUT is passed as the fetch limit, and fetchFullScreenAndShowIn both loads the ad
        // and shows it in the given container.
        new SplashAD(this, posId, new SplashADListener() {
            @Override
            public void onADClicked() {
                Log.i(TAG, "onADClicked");
            }

            @Override
            public void onADDismissed() {
                Log.i(TAG, "onADDismissed");
                next();
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "onADExposure");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Log.i(TAG, "onADLoaded");
            }

            @Override
            public void onADPresent() {
                Log.i(TAG, "onADPresent");
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i(TAG, "onNoAD：" + adError.getErrorMsg());
                // With no ad, the splash waits another AD_TIME_OUT (5000 ms) before moving on.
                // This uses its own Handler, so removing callbacks from mUIHandler in onDestroy
                // does not cancel it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        next();
                    }
                }, AD_TIME_OUT);
            }
        }, AD_TIME_OUT).fetchFullScreenAndShowIn(adContainer);
    }

    /**
     * 美数广告
     *
     * @param container
     * @param pid
     */
    private void loadGM(ViewGroup container, String pid) {
        //创建开屏广告监听器
        initGMListener();

        //创建GMSplashAd对象
        mSplashAd = new GMSplashAd(this, pid);
        // The listener built by initGMListener must be set before loadAd, so that show, skip and
        // dismiss events reach goToAppActivity.
        mSplashAd.setAdSplashListener(mSplashAdListener);

        //创建广告请求参数
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(UIUtils.getScreenWidthInPx(this), UIUtils.getScreenHeight(this))
                .build();

        //发起广告请求
        mSplashAd.loadAd(adSlot, mGMSplashAdLoadCallback);
    }

    /**
     * 请求 config
     */
    private void loadGameConfig() {
        // Offline, the error prompt is shown and the bundled config is loaded synchronously on the
        // main thread, so the splash flow still continues.
        if (!NetUtil.isConnected(this)) {
            mPromptDialog.showError("请检查网络! ");
            Log.i(TAG, "loadGameConfig 离线加载: ");
            String json = AppUtil.getJson(MyApp.getAppContext(), "GameConfigJson.json");
            initJsonData(json);
            return;
        }
        String url = AdUtil.GAME_CONFIG_URL;
        Log.i(TAG, "loadGameConfig 线上拉去: " + url);
        mPromptDialog.showLoading("加载中...");
        // Connect and write time out after 10 s and read after 30 s; an exceeded timeout arrives
        // in onFailure and falls back on the bundled config.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(url).get().build();
        // enqueue runs these callbacks off the main thread; initJsonData moves the UI work onto
        // mUIHandler.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.getMessage());
                String json = AppUtil.getJson(MyApp.getAppContext(), "GameConfigJson.json");
                initJsonData(json);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d(TAG, "response: " + JSON.toJSONString(response));
                // An error status falls back on the bundled config, as a failed request does.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Only a 2xx response with a body reaches initJsonData; the body is read once as a
                // string and parsed as GameConfig.
                if (response.body() != null) {
                    initJsonData(response.body().string());
                }
            }
        });
    }

    /**
     * Common exit of the GDT dismiss, GDT no-ad and CSJ close paths.
     */
    private void next() {
        Log.d(TAG, "next");
        //跳转至应用主界面
        goToAppActivity();
    }

    /**
     * 前往游戏
     */
    public void goToAppActivity() {
        // A second end of the same splash, or one after the user left, opens no game.
        if (isFinishing()) {
            return;
        }
        // Starts the game screen before finishing, so the user lands in AppActivity rather than
        // leaving the app.
        Intent intent = new Intent(SplashActivity.this, AppActivity.class);
        startActivity(intent);
        // Removes the ad views from the container so nothing stays drawn while this activity
        // finishes.
        adContainer.removeAllViews();
        finish();
    }

    /**
     * Builds the load callback and the display listener for the "meishu" ad; loadGM calls this
     * first, because both fields are read right after.
     */
    public void initGMListener() {
        mGMSplashAdLoadCallback = new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
                TToast.show(SplashActivity.this, "广告加载成功");
                Log.e(TAG, "load splash ad success ");
                //加载成功后显示开屏广告
                mSplashAd.showAd(adContainer);
            }

            @Override
            public void onSplashAdLoadFail(com.bytedance.msdk.api.AdError adError) {
                TToast.show(SplashActivity.this, "广告加载失败");
                Log.e(TAG, "load splash ad error : " + adError.code + ", " + adError.message);
                // A load failure goes straight to the game, as do a load time-out and a failed
                // show.
                goToAppActivity();
            }

            @Override
            public void onAdLoadTimeout() {
                goToAppActivity();
            }

        };
        mSplashAdListener = new GMSplashAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
            }

            @Override
            public void onAdShowFail(com.bytedance.msdk.api.AdError adError) {
                Log.d(TAG, "onAdShowFail");
                goToAppActivity();
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdDismiss() {
                Log.d(TAG, "onAdDismiss");
                // Dismiss and skip both leave the splash screen, and the two callbacks may both
                // fire for one ad; goToAppActivity opens the game only once.
                goToAppActivity();
            }

            @Override
            public void onAdSkip() {
                Log.d(TAG, "onAdSkip");
                goToAppActivity();
            }
        };
    }


    /**
     * 穿山甲开屏广告监听
     */
    public CSJSplashAd.SplashAdListener csjSplashAdListener = new CSJSplashAd.SplashAdListener() {
        @Override
        public void onSplashAdShow(CSJSplashAd ad) {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onSplashAdClick(CSJSplashAd ad) {
            Log.d(TAG, "onAdClicked");
        }

        @Override
        public void onSplashAdClose(CSJSplashAd ad, int closeType) {
            // The close type only picks the log message; every close type moves on through next().
            if (closeType == 1) {
                Log.d(TAG, "onSplashAdClose：开屏广告点击跳过");
            } else if (closeType == 2) {
                Log.d(TAG, "onSplashAdClose：开屏广告点击倒计时结束");
            } else if (closeType == 3) {
                Log.d(TAG, "onSplashAdClose：点击跳转");
            }
            next();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mSplashAd is non-null only after loadGM has run.
        if (mSplashAd != null) {
            mSplashAd.destroy();
        }
        // The delayed splash ad load and prompt hide do not outlive the activity.
        mUIHandler.removeCallbacksAndMessages(null);
        mPromptDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void rule(boolean agree) {
        Log.i(TAG, "rule: " + agree);
        // Agreeing starts the config request; declining finishes the activity without opening the
        // game.
        if (agree) {
            loadGameConfig();
        } else {
            finish();
        }
    }

    @Override
    public void oneClick() {
        // Opens the user agreement page in RuleActivity; the privateRule flag is false here and
        // true for the privacy policy in twoClick.
        Intent intent = new Intent(SplashActivity.this, RuleActivity.class);
        intent.putExtra("privateRule", false);
        intent.putExtra("url", "https://rules.example/userRule.html");
        startActivity(intent);
    }

    @Override
    public void twoClick() {
        Intent intent = new Intent(SplashActivity.this, RuleActivity.class);
        intent.putExtra("privateRule", true);
        intent.putExtra("url", "https://rules.example/privateRule.html");
        startActivity(intent);
    }

    @Override
    public void policyCancelClick(int which) {
    }
}
