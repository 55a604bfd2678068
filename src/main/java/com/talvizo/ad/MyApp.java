/*
 * Application subclass holding process-wide state. onCreate publishes a static self reference. The
 * init methods build the ClientFunction, JiLiAdUtil and ChaPingUtil helpers from an AppActivity,
 * and each getter returns null until its init has run. initAdConfig reads the ad type and app id
 * from AdUtil and initializes one ad SDK to match. attachBaseContext installs MultiDex before
 * onCreate.
 */
package com.talvizo.ad;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talvizo.ad.bean.GameConfig;
import com.talvizo.ad.util.AdUtil;
import com.talvizo.ad.util.ChaPingUtil;
import com.talvizo.ad.util.JiLiAdUtil;
import com.qq.e.comm.managers.GDTAdSdk;

import org.cocos2dx.javascript.AppActivity;

public class MyApp extends Application {
    public static String TAG = "milo==>";
    /**
     * Assigned in onCreate, so getAppContext returns null before the Application has been created.
     */
    private static MyApp context;
    private ClientFunction mClientFunction;

    private JiLiAdUtil mJiLiAdUtil;

    private ChaPingUtil mChaPingUtil;

    /**
     * Written by initAdConfig and read by initCSJ and initMS, so those two only see a value once
     * initAdConfig has set it.
     */
    private String appId = null;

    public static MyApp getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public ClientFunction getClientFunction() {
        return mClientFunction;
    }


    /**
     * Each call replaces the previous helper, and the ClientFunction constructor also overwrites
     * its static activity.
     */
    public void initClientFunction(AppActivity appActivity) {
        mClientFunction = new ClientFunction(appActivity);
    }

    public JiLiAdUtil getJiLiAdUtil() {
        return mJiLiAdUtil;
    }

    public void initJiLiAdUtil(AppActivity appActivity) {
        mJiLiAdUtil = new JiLiAdUtil(appActivity);
    }


    public ChaPingUtil getChaPingUtil() {
        return mChaPingUtil;
    }


    public void initChaPingUtil(AppActivity activity) {
        mChaPingUtil = new ChaPingUtil(activity);
    }

    public GameConfig getGameConfig() {
        return gameConfig;
    }

    /**
     * Stays null until setGameConfig is called.
     */
    private GameConfig gameConfig;

    public void setGameConfig(GameConfig gameConfig) {
        this.gameConfig = gameConfig;
    }

    /**
     * 初始化广告的接口
     */
    public void initAdConfig() {
        // AdUtil.mAdInfoBean must be set and its type must be non-null, because switching on a
        // null String throws NullPointerException. A type matching no case initializes no SDK and
        // only produces the debug log.
        String type = AdUtil.mAdInfoBean.getType();
        appId = AdUtil.getAppId();
        Log.d(TAG, "initAdConfig: " + type + "==pid：" + appId);
        switch (type) {
            case "csj":
                initCSJ();
                break;
            case "meishu":
                initMS();
                break;
            case "gdt":
                GDTAdSdk.init(context, appId);
                break;
        }
    }

    /**
     * 初始化穿山甲的广告参数
     */
    private void initCSJ() {
        // The appId field must already be filled, since the config copies it directly.
        final TTAdConfig config = new TTAdConfig.Builder().
                appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false)  // 开启debug模式,默认为false
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G)    //允许直接下载的网络状态集合
                .supportMultiProcess(false)    //是否支持多进程,true支持
                .needClearTaskReset()
                .build();
        // Both callbacks only log. The result is not stored, so nothing here prevents ads from
        // being requested before initialization succeeds.
        TTAdSdk.init(context, config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                Log.i(TAG, "success: " + TTAdSdk.isInitSuccess());
            }

            @Override
            public void fail(int code, String msg) {
                Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
            }
        });
    }

    /**
     * 初始化美数广告参数
     */
    public void initMS() {
        // Built from appId with a fixed app name and debug off. initialize takes no callback here,
        // so its outcome is not observed.
        GMAdConfig gmAdConfig = new GMAdConfig.Builder()
                .setAppId(appId)
                .setAppName("图像猜猜猜")
                .setDebug(false)
                .build();
        GMMediationAdSdk.initialize(context, gmAdConfig);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here loads the secondary dex files before onCreate runs any code
        // that may live in them.
        MultiDex.install(base);
    }
}
