/*
 * Fetches an interstitial slot id from AdUtil and loads it through one of three ad SDKs, showing
 * the ad from its load or cache callback instead of keeping it for later. showAd is the entry
 * point, and loadAd picks the GDT, mediation or CSJ path from the platform type the constructor
 * read. Types other than gdt, meishu and csj match no case and load nothing. The platform name,
 * the current slot id and the maps of loaded ads are static, so all instances share them and the
 * most recently constructed instance decides the platform. The mediation path waits until the
 * SDK's settings have loaded before it requests an ad.
 */
package com.talvizo.ad.util;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talvizo.ad.MyApp;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

/**
 * Loads and shows one interstitial. The source is chosen by the current platform type. Each path
 * ends by calling dismiss() on the activity's prompt dialog, which showAd opened with
 * showLoading().
 */
public class ChaPingUtil {

    public static String TAG = MyApp.TAG + "ChaPingUtil";
    /**
     * Set only in the constructor, so it holds the type seen by the latest instance; it is also
     * the key for both maps.
     */
    private static String PLATFORM_NAME = null;
    public AppActivity mActivity;
    /**
     * Set by each loadAd and read later by the load paths and by the mediation config callback, so
     * a second loadAd before that callback runs changes the id the callback uses.
     */
    private static String pid = null;
    /**
     * Stays true when no config exists. In the GDT path it selects both the load call and the
     * matching show call.
     */
    private boolean isFullScreen = true;
    /**
     * Holds one loaded ad object per platform name, which the cache callbacks read back.
     */
    private static Map<String, Object> adInstanceMap = new HashMap<>();
    private static Map<String, Object> adLoaderMap = new HashMap<>();
    private static int scenesNo = 0;
    /**
     * Assigned per mediation load and read by showInterstitialFullAd once the cache callback
     * fires.
     */
    private GMInterstitialFullAd mGMInterstitialFullAd;
    public ChaPingUtil(AppActivity activity){
        mActivity = activity;
        // Relies on AdUtil.mAdInfoBean having been set together with the config, which
        // AdUtil.initAdInfoBean does before storing the config in the app context.
        if(MyApp.getAppContext().getGameConfig() != null){
            isFullScreen = MyApp.getAppContext().getGameConfig().isChaPingFullScreen();
            // Read only when a config exists. Otherwise PLATFORM_NAME stays null and showAd loads
            // nothing.
            PLATFORM_NAME = AdUtil.mAdInfoBean.getType();
        }
    }

    /**
     * 初始化插屏广告
     */
    public void loadAd() {
        // A fresh slot id is taken on every load, so with random positions on, successive showings
        // can use different slots.
        pid = AdUtil.getChaPingId();
        Log.d(TAG, "loadAd: " + PLATFORM_NAME + "==" + "pid：" + pid);
        // A String switch calls hashCode, so a null PLATFORM_NAME would throw here; showAd returns
        // before reaching this when the name is null.
        switch (PLATFORM_NAME) {
            case AdUtil.PLATFORM_GDT:
                loadGDT();
                break;
            case AdUtil.PLATFORM_MS:
                loadInterstitialFullAdWithCallback();
                break;
            case AdUtil.PLATFORM_CSJ:
                loadCSJ();
                break;
        }
    }

    /**
     * Returns early unless a loader is stored under the current platform. Otherwise it removes
     * both the loader and the ad instance for that platform, and the GDT case adds nothing extra.
     */
    public void destroy() {
        Log.d(TAG, "destroy: " + PLATFORM_NAME);
        if(adLoaderMap.get(PLATFORM_NAME) == null){
            return;
        }
        switch (PLATFORM_NAME) {
            case AdUtil.PLATFORM_GDT:
                break;
        }
        adLoaderMap.remove(PLATFORM_NAME);
        adInstanceMap.remove(PLATFORM_NAME);
    }

    /**
     * When the mediation settings are not yet loaded, the request is deferred to
     * mSettingConfigCallback, which calls loadInterstitialFullAd with whatever pid holds at that
     * moment.
     */
    public void loadInterstitialFullAdWithCallback() {
        // 判断广告配置是否初始化成功
        if (GMMediationAdSdk.configLoadSuccess()) {
            // 配置加载成功，加载插全屏广告
            loadInterstitialFullAd();
        } else {
            // 配置未加载成功，设置配置监听,然后加载插全屏广告
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * 加载插全屏广告
     */
    private void loadInterstitialFullAd() {
        mGMInterstitialFullAd = new GMInterstitialFullAd(mActivity, pid);
        // With random positions off this is 0, so every user id is "0". With them on it is a value
        // from 0 to 99999998, used as a random user id.
        int index = AdUtil.getIndex(99999999);
        GMAdSlotInterstitialFull adSlotInterstitialFull = new GMAdSlotInterstitialFull.Builder()
                .setImageAdSize(600, 600) //根据广告平台选择的尺寸，传入同比例尺寸
                .setUserID("" + index) //设置用户id
                .setOrientation(1)
                .build();

        mGMInterstitialFullAd.loadAd(adSlotInterstitialFull,new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                Log.e(TAG, "load interaction ad success ! ");
            }

            // Showing starts from the cached callback rather than from onInterstitialFullAdLoad,
            // so the ad is shown only after the SDK reports it cached.
            @Override
            public void onInterstitialFullCached() {
                Log.d(TAG, "onFullVideoCached....缓存成功！");
                showInterstitialFullAd();
            }

            @Override
            public void onInterstitialFullLoadFail(@NonNull com.bytedance.msdk.api.AdError adError) {
                Log.e(TAG, "load interaction ad error : " + adError.code + ", " + adError.message);
                // A failed load ends the flow here, closing the loading prompt opened by showAd.
                mActivity.getPromptDialog().dismiss();
            }
        });
    }

    private void showInterstitialFullAd() {
        if (mGMInterstitialFullAd != null && mGMInterstitialFullAd.isReady()) {
            // The listener is attached before showAd is called, so close, failure and video
            // callbacks from this showing reach it.
            mGMInterstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                @Override
                public void onAdLeftApplication() {
                    Log.d(TAG, "onAdLeftApplication");
                }

                @Override
                public void onAdOpened() {
                    Log.d(TAG, "onAdOpened");
                }

                @Override
                public void onInterstitialFullClick() {
                    Log.d(TAG, "onInterstitialFullClick");
                }

                // Close, show failure, video completion and video error all call dismiss(), so the
                // dialog is cleared however the ad ends.
                @Override
                public void onInterstitialFullClosed() {
                    Log.d(TAG, "onInterstitialFullClosed");
                    mActivity.getPromptDialog().dismiss();
                }

                @Override
                public void onInterstitialFullShow() {
                    Log.d(TAG, "onInterstitialFullShow");
                }

                @Override
                public void onInterstitialFullShowFail(@NonNull com.bytedance.msdk.api.AdError adError) {
                    Log.d(TAG, "onInterstitialFullShowFail");
                    mActivity.getPromptDialog().dismiss();
                }

                @Override
                public void onRewardVerify(@NonNull RewardItem rewardItem) {
                    Log.d(TAG, "onRewardVerify");
                }

                @Override
                public void onSkippedVideo() {
                    Log.d(TAG, "onSkippedVideo");
                }

                @Override
                public void onVideoComplete() {
                    Log.d(TAG, "onVideoComplete");
                    mActivity.getPromptDialog().dismiss();
                }

                @Override
                public void onVideoError() {
                    Log.d(TAG, "onVideoError");
                    mActivity.getPromptDialog().dismiss();
                }
            });

            mGMInterstitialFullAd.showAd(mActivity);

        }
    }


    /**
     * Creates the GDT interstitial, starts loading in the mode chosen by isFullScreen, and stores
     * the object under the platform name so onVideoCached can find it.
     */
    private void loadGDT(){
        if(mActivity == null){
            return;
        }
        final UnifiedInterstitialAD iad = new UnifiedInterstitialAD(mActivity, pid , new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                Log.i(TAG, "onADReceive 广告加载成功");
            }
            @Override
            public void onVideoCached() {
                Log.i(TAG, "onVideoCached");
                // Reads the ad back from the shared map instead of using the captured iad, then
                // removes it. A later cache event for the same key then finds null and shows
                // nothing.
                UnifiedInterstitialAD iad = (UnifiedInterstitialAD) adInstanceMap.get(PLATFORM_NAME);
                // The prompt is dismissed before showing, and also when no stored ad is found.
                mActivity.getPromptDialog().dismiss();
                if (iad != null) {
                    if(isFullScreen){
                        iad.showFullScreenAD(mActivity);
                    }else {
                        iad.show();
                    }
                }
                adInstanceMap.remove(PLATFORM_NAME);
            }
            @Override
            public void onNoAD(AdError error) {
                String str = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg());
                Log.e(TAG,  "onNoAD: " + str);
                mActivity.getPromptDialog().dismiss();
            }
            @Override
            public void onADExposure() {
                Log.i(TAG, "onADExposure");
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "onADClicked");
            }

            @Override
            public void onADClosed() {
                Log.i(TAG, "onADClosed");
                mActivity.getPromptDialog().dismiss();
            }

            @Override
            public void onADOpened() {
                Log.i(TAG, "onADOpened");
            }

            @Override
            public void onADLeftApplication() {
                Log.i(TAG, "onADLeftApplication");
            }

            @Override
            public void onRenderSuccess() {
                Log.i(TAG, "onRenderSuccess");
            }

            @Override
            public void onRenderFail() {
                Log.i(TAG, "onRenderFail");
                mActivity.getPromptDialog().dismiss();
            }

        });

        // The same isFullScreen flag chooses the show call in onVideoCached, so a full-screen load
        // is shown with showFullScreenAD and a plain load with show().
        if(isFullScreen){
            iad.loadFullScreenAD();
        }else {
            iad.loadAD();
        }
        // The callback reads this entry, so showing depends on onVideoCached running after this
        // put.
        adInstanceMap.remove(PLATFORM_NAME);
        adInstanceMap.put(PLATFORM_NAME, iad);
    }

    /**
     * Receives CSJ full-screen video load results. Errors close the prompt, and the ad is shown
     * only from the cached callback that carries the ad object.
     */
    private class FullScreenVideoListener implements TTAdNative.FullScreenVideoAdListener {
        @Override
        public void onError(int code, String message) {
            Log.e(TAG, "Callback --> onError: " + code + ", " + message);
            mActivity.getPromptDialog().dismiss();
        }

        @Override
        public void onFullScreenVideoCached() {
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            Log.e(TAG, "Callback --> onFullScreenVideoAdLoad");
        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            Log.e(TAG, "Callback --> onFullScreenVideoCached");
            // cacheAd attaches the interaction listener before showFullScreenVideoAd, so the show
            // and close events of this playback reach it.
            cacheAd(ad);
            mActivity.getPromptDialog().dismiss();
            // With scenesNo at its initial 0, the scene label is "scenes_milo_1".
            int sceneIndex = scenesNo + 1;
            ad.showFullScreenVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_milo_" + sceneIndex);
        }

        /**
         * Stores the ad under the platform name, replacing any earlier one, and wires its
         * interaction listener.
         */
        private void cacheAd(TTFullScreenVideoAd ad) {
            adInstanceMap.remove(PLATFORM_NAME);
            adInstanceMap.put(PLATFORM_NAME, ad);
            ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdVideoBarClick() {
                    Log.d(TAG, "Callback --> FullVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d(TAG, "Callback --> FullVideoAd close");
                }

                @Override
                public void onAdShow() {
                    Log.d(TAG, "Callback --> FullVideoAd show");
                    // This dismiss runs in addition to the one in onFullScreenVideoCached, which
                    // already ran before the show call.
                    mActivity.getPromptDialog().dismiss();
                }

                @Override
                public void onVideoComplete() {
                    Log.d(TAG, "Callback --> FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    Log.d(TAG, "Callback --> FullVideoAd skipped");
                }
            });

        }
    }

    /**
     * As an instance field it captures this object, so the deferred load uses this instance's
     * mActivity and the shared static pid.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            // 配置加载完成，加载插全屏广告
            loadInterstitialFullAd();
        }
    };

    private void loadCSJ(){
        if(mActivity == null){
            return;
        }
        // A new native loader is created on each load, bound to the current activity.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        // If no native loader is available, the method returns without calling dismiss(), so the
        // prompt dialog stays up.
        if(adNative == null){
            return;
        }
        // The slot sets only the code id and load type; no size or orientation is given here.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(pid)
                .setAdLoadType(TTAdLoadType.LOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载，方便后续为开发者优化相关策略
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new FullScreenVideoListener());
    }

    /**
     * 显示广告
     */
    public void showAd() {
        // PLATFORM_NAME is null when no config existed at construction. Returning here skips both
        // the prompt and the load, and a null name never reaches the switch in loadAd.
        if(PLATFORM_NAME == null){
            return;
        }
        // Opens the loading prompt before loading. Every later success or failure callback is
        // expected to close it with dismiss().
        mActivity.getPromptDialog().showLoading("加载中...");
        loadAd();
    }

}
