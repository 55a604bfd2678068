/*
 * Shows one rewarded video ad through one of three ad SDK paths, chosen by the static platform
 * name, and then tells the client function whether the reward was earned. showAd resets the per-ad
 * flags, keeps the DataBean and shows a loading prompt, then loadAd dispatches to loadCSJ, loadGDT
 * or loadRewardAdWithCallback. In each path, the SDK callbacks hide the prompt once the material
 * is cached or an error occurs, then show the ad. They set isFinish when a reward arrives and
 * onAdClicked when the ad is clicked, and call lookAdFinish on close or error. PLATFORM_NAME, pid
 * and the two maps are static, so every instance shares them and the latest writer wins.
 */
package com.talvizo.ad.util;

import android.os.Bundle;
import android.util.Log;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talvizo.ad.MyApp;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

/**
 * 类描述：激励广告调用类
 */
public class JiLiAdUtil {
    public static String TAG = MyApp.TAG + "JiLiAdUtil";

    private String posId = null;
    /**
     * Used by every load path and SDK callback to show the ad and hide the prompt; loadCSJ and
     * loadGDT load nothing when it is null.
     */
    public AppActivity mActivity;

    /**
     * Static, so one value serves all instances; it also keys the entries of adInstanceMap and
     * adLoaderMap.
     */
    private static String PLATFORM_NAME = null;
    //广告id
    private static String pid = null;
    //存储广告实例
    private static Map<String, Object> adInstanceMap = new HashMap<String, Object>();
    //存储广告加载器
    private static Map<String, Object> adLoaderMap = new HashMap<String, Object>();

    /**
     * Holds the ad of the latest meishu load; showRewardAd reads it after the cached callback
     * fires.
     */
    private GMRewardAd mRewardAd;
    /**
     * Kept as fields because loadRewardAd builds both callbacks, while the listener is attached
     * only later in showRewardAd.
     */
    private GMRewardedAdLoadCallback mGMRewardedAdLoadCallback;
    private GMRewardedAdListener mGMRewardedAdListener;
    /**
     * The request of the latest showAd call; lookAdFinish rewrites its type before reporting.
     */
    private DataBean mDataBean;
    /**
     * Reset by showAd and set only by the reward callbacks of the three paths.
     */
    private boolean isFinish = false;
    //是否点击
    private boolean onAdClicked = false;

    public JiLiAdUtil(AppActivity activity) {
        this.mActivity = activity;

        // Read only when a config exists, as ChaPingUtil does.
        if (MyApp.getAppContext().getGameConfig() != null) {
            // Because the field is static, this overwrites the value for every other instance too;
            // with no config it keeps whatever an earlier constructor stored, or null if none did.
            PLATFORM_NAME = AdUtil.mAdInfoBean.getType();
        }
    }

    /**
     * Clears the reward and click flags and shows the loading prompt before loading, so a previous
     * ad's state cannot count for this one. The prompt is hidden by the platform callbacks on
     * cache, show or error; a load or show error reports failure. With no config to load from, it
     * reports failure at once, as ChaPingUtil.showAd loads nothing, without the prompt.
     */
    public void showAd(AppActivity activity, DataBean dataBean) {
        isFinish = false;
        onAdClicked = false;

        // Stored before the null check so lookAdFinish has a bean to report the failure on.
        mDataBean = dataBean;
        if (PLATFORM_NAME == null) {
            lookAdFinish();
            return;
        }
        activity.getPromptDialog().showLoading("加载中...");
        loadAd();
    }

    /**
     * Called from each platform's close and error callbacks. It does nothing until showAd has
     * supplied a DataBean, and it overwrites that bean's type before handing it to the client
     * function.
     */
    public void lookAdFinish() {
        //看广告完成
        if (mDataBean == null) {
            return;
        }

        // isFinish is set only by a reward callback (a valid onRewardArrived, onReward or a
        // verified onRewardVerify), so an error or closing the ad early reports failure with
        // type "00".
        if (!isFinish) {
            mDataBean.setType("00");
            //未获得奖励，表示不完整
            MyApp.getAppContext().getClientFunction().showAdFailed(mDataBean);
        } else {
            // Type "4" requests also need a click. A rewarded bean of type "4" with no click is
            // reported failed as "41"; after a click it is reported as a success and keeps type
            // "4". Only the csj bar click and the gdt click callbacks set onAdClicked.
            if (mDataBean.type.equals("4") && !onAdClicked) {
                mDataBean.setType("41");
                //点击广告失败
                MyApp.getAppContext().getClientFunction().showAdFailed(mDataBean);
            } else {
                //告诉js看广告的结果
                MyApp.getAppContext().getClientFunction().showAdSuccess(mDataBean);
            }
        }
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        // Read again on every load, and stored in the static field that the loaders below use as
        // their code id.
        pid = AdUtil.getJiLiId();

        Log.d(TAG, "loadAd: " + PLATFORM_NAME + "==" + "pid：" + pid);
        // PLATFORM_NAME is copied from AdUtil's ad info when the object is built; showAd stops a
        // null value before this. Any unlisted value loads nothing, leaving the loading prompt on
        // screen.
        switch (PLATFORM_NAME) {
            case "csj":
                loadCSJ();
                break;
            case "gdt":
                //广点通
                loadGDT();
                break;
            case "meishu":
                //美数
                loadRewardAdWithCallback();
                break;
        }
    }

    private void loadCSJ() {
        if (mActivity == null) return;

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        if (ttAdNative == null) return;

        // The slot only carries pid as the code id and marks the request as a real-time load.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(pid)
                .setAdLoadType(TTAdLoadType.LOAD)//标注此次广告请求为实时加载
                .build();
        // Load results go to RewardVideoCallback; the interaction listener that reports the
        // outcome is attached only once the video is cached.
        ttAdNative.loadRewardVideoAd(adSlot, new RewardVideoCallback());
    }

    private void loadRewardAdWithCallback() {
        // If the mediation config is not ready yet, a callback is registered that loads once it
        // arrives; each such call registers another callback.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadRewardAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    loadRewardAd();
                }
            });
        }
    }

    //load激励视频广告
    private void loadRewardAd() {
        mGMRewardedAdLoadCallback = new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                //视频广告素材加载到能播放
                Log.e(TAG, "load RewardVideo ad success !");
            }

            @Override
            public void onRewardVideoCached() {
                //视频广告素材加载到本地，此时调用show对广告进行展示
                Log.d(TAG, "onRewardVideoCached....缓存成功 激励视频素材缓存成功！");
                // The prompt is hidden before showing so it does not cover the ad.
                mActivity.getPromptDialog().dismiss();

                // showRewardAd attaches the listener and shows the ad only when the ad reports it
                // is ready.
                showRewardAd();
            }

            @Override
            public void onRewardVideoLoadFail(com.bytedance.msdk.api.AdError adError) {
                //广告加载失败
                Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
                mActivity.getPromptDialog().dismiss();
                lookAdFinish();
            }
        };

        mGMRewardedAdListener = new GMRewardedAdListener() {
            @Override
            public void onRewardClick() {
                Log.d(TAG, "onRewardClick");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Log.d(TAG, "onRewardVerify");
                if (rewardItem != null) {
                    boolean rewardVerify = rewardItem.rewardVerify();
                    Log.d(TAG, "onRewardVerify rewardItem isRewardVerify: " + rewardVerify);
                    // Takes the SDK's verify result as is, so a false result clears an earlier
                    // true; a null item leaves the flag unchanged.
                    isFinish = rewardVerify;
                }
            }

            @Override
            public void onRewardedAdClosed() {
                Log.d(TAG, "onRewardedAdClosed");
                lookAdFinish();
            }

            @Override
            public void onRewardedAdShow() {
                Log.d(TAG, "onRewardedAdShow");
            }

            @Override
            public void onRewardedAdShowFail(com.bytedance.msdk.api.AdError adError) {
                // The prompt is hidden and the failure reported before the null check so that a
                // failed show never leaves either open.
                mActivity.getPromptDialog().dismiss();
                lookAdFinish();

                if (adError == null) {
                    return;
                }
                Log.d(TAG, "onRewardedAdShowFail, errCode: " + adError.code + ", errMsg: " + adError.message);
            }

            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "onSkippedVideo");
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError");
            }
        };

        // A value from AdUtil.getIndex is passed to the slot as the user id, written as a decimal
        // string.
        int index = AdUtil.getIndex(99999999);
        // A new ad object replaces the previous one on each load.
        mRewardAd = new GMRewardAd(mActivity, pid);
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setUserID("" + index)//用户id
                .setOrientation(1)
                .build();
        // Success flows to onRewardVideoCached, which shows the ad; failure flows to
        // onRewardVideoLoadFail, which reports it.
        mRewardAd.loadAd(adSlot,mGMRewardedAdLoadCallback);
    }

    private void showRewardAd() {
        //在获取到广告后展示
        if (mRewardAd != null && mRewardAd.isReady()) {
            mRewardAd.setRewardAdListener(mGMRewardedAdListener);
            mRewardAd.showRewardAd(mActivity);
        }
    }


    //创建激励视频回调
    private class RewardVideoCallback implements TTAdNative.RewardVideoAdListener {

        @Override
        public void onError(int code, String message) {
            Log.e(TAG, "Callback --> onError: " + code + ", " + message);
            mActivity.getPromptDialog().dismiss();
            lookAdFinish();

            // Runs after failure has already been reported, so the DataBean result does not depend
            // on it.
            destroy();
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            Log.e(TAG, "Callback --> onRewardVideoAdLoad");
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            Log.e(TAG, "Callback --> onRewardVideoCached");

            // The listener must be attached before showRewardVideoAd, or the close and reward
            // callbacks would never reach lookAdFinish.
            cacheRewardVideo(ttRewardVideoAd);

            mActivity.getPromptDialog().dismiss();
            ttRewardVideoAd.showRewardVideoAd(mActivity);
        }

        /**
         * The no-argument overload is left empty; the overload with the ad does the work.
         */
        @Override
        public void onRewardVideoCached() {

        }
    }


    /**
     * Stores the csj ad in the static map under the platform name, replacing any earlier one, and
     * attaches the listener that tracks clicks, rewards and close.
     */
    void cacheRewardVideo(TTRewardVideoAd ttRewardVideoAd) {
        adInstanceMap.remove(PLATFORM_NAME);
        adInstanceMap.put(PLATFORM_NAME, ttRewardVideoAd);


        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.d(TAG, "Callback --> rewardVideoAd show");

                // Hiding the prompt again on show covers any case where it is still open.
                mActivity.getPromptDialog().dismiss();
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d(TAG, "Callback --> rewardVideoAd bar click");
                onAdClicked = true;
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "Callback --> rewardVideoAd close");

                //关闭广告
                lookAdFinish();
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "Callback --> rewardVideoAd complete");
            }

            @Override
            public void onVideoError() {
                Log.e(TAG, "Callback --> rewardVideoAd error");

                // Only the prompt is hidden here; the result is reported when the ad closes.
                mActivity.getPromptDialog().dismiss();
            }

            // Left empty, so on the csj path only onRewardArrived decides the reward.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                Log.e(TAG, "Callback --> onRewardArrived");

                // The reward counts as earned only when the SDK marks it valid.
                isFinish = isRewardValid;
            }

            @Override
            public void onSkippedVideo() {
                Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
            }
        });
    }

    /**
     * 优量汇的激励视频
     */

    private void loadGDT() {
        if (mActivity == null) return;

        // The listener below finds this same ad through adInstanceMap, which is why it is stored
        // before loading.
        RewardVideoAD rewardVideoAD = new RewardVideoAD(mActivity, pid, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.i(TAG, "onADLoad");
                /*
                 * 拉取广告成功
                 * */

            }

            @Override
            public void onVideoCached() {
                Log.i(TAG, "onVideoCached");
                /*
                 * 视频素材缓存成功，在此回调后进行广告展示
                 * */

                RewardVideoAD ad = (RewardVideoAD) adInstanceMap.get(PLATFORM_NAME);
                mActivity.getPromptDialog().dismiss();
                if (ad != null) {
                    ad.showAD(mActivity);
                }

                // Removed after the show so the map no longer holds this ad.
                adInstanceMap.remove(PLATFORM_NAME);
            }

            @Override
            public void onADShow() {
                Log.i(TAG, "onADShow");
                /*
                 * 广告展示
                 * */

            }

            @Override
            public void onADExpose() {
                Log.i(TAG, "onADExpose");
                /*
                 * 广告曝光
                 * */

            }

            @Override
            public void onReward(Map<String, Object> map) {
                /*
                 * 激励发放
                 * */
                Log.i(TAG, "onReward " + map.get("transId"));

                // Any reward callback counts as earned; the map contents are only logged.
                isFinish = true;
            }

            @Override
            public void onADClick() {
                Log.i(TAG, "onADClick");
                /*
                 * 广告点击
                 * */
                onAdClicked = true;
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "onVideoComplete");
                /*
                 * 视频播放完成
                 * */

            }

            @Override
            public void onADClose() {
                Log.i(TAG, "onADClose");
                /*
                 * 广告关闭
                 * */

                lookAdFinish();
            }

            @Override
            public void onError(AdError adError) {
                // Formatted with the default locale only for the log line below.
                String format = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg());
                Log.i(TAG, "onError, adError=" + format);
                /*
                 * 广告错误
                 * */
                mActivity.getPromptDialog().dismiss();
                lookAdFinish();

                // Runs after the failure is reported; it clears the map entries only under
                // destroy's own condition.
                destroy();
            }
        }, true);
        // Replaces any earlier instance under this platform name before loading starts.
        adInstanceMap.remove(PLATFORM_NAME);
        adInstanceMap.put(PLATFORM_NAME, rewardVideoAD);
        rewardVideoAD.loadAD();
    }

    /**
     * Removes the current platform's entries from both static maps, but only when adLoaderMap
     * holds one; otherwise adInstanceMap is left unchanged.
     */
    public void destroy() {
        Log.d(TAG, "destroy: " + PLATFORM_NAME);

        if (adLoaderMap.get(PLATFORM_NAME) == null) {
            return;
        }

        adLoaderMap.remove(PLATFORM_NAME);
        adInstanceMap.remove(PLATFORM_NAME);
    }
}
