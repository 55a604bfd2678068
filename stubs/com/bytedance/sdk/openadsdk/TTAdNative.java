/*
 * Loads nothing over the network: unless AdStandIn.noFill reports no fill, each load posts its
 * load callback, then render success or cached, with a new ad object; the splash timeout is
 * ignored.
 */
package com.bytedance.sdk.openadsdk;

import standin.AdStandIn;

/**
 * Stand-in for the csj ad SDK (not served; not rebuilt): only what the app calls, answering as
 * described in standin.AdStandIn.
 */
public class TTAdNative {
    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        if (AdStandIn.noFill("csj", "splash loadSplashAd", adSlot.getCodeId())) {
            AdStandIn.post(() -> listener.onSplashLoadFail(new CSJAdError(AdStandIn.NO_AD, "empty code id")));
            return;
        }
        CSJSplashAd ad = new CSJSplashAd(adSlot.getCodeId());
        AdStandIn.post(listener::onSplashLoadSuccess, () -> listener.onSplashRenderSuccess(ad));
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        if (AdStandIn.noFill("csj", "interstitial loadFullScreenVideoAd", adSlot.getCodeId())) {
            AdStandIn.post(() -> listener.onError(AdStandIn.NO_AD, "empty code id"));
            return;
        }
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd(adSlot.getCodeId());
        AdStandIn.post(() -> listener.onFullScreenVideoAdLoad(ad), () -> listener.onFullScreenVideoCached(ad));
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (AdStandIn.noFill("csj", "rewarded loadRewardVideoAd", adSlot.getCodeId())) {
            AdStandIn.post(() -> listener.onError(AdStandIn.NO_AD, "empty code id"));
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd(adSlot.getCodeId());
        AdStandIn.post(() -> listener.onRewardVideoAdLoad(ad), () -> listener.onRewardVideoCached(ad));
    }
}
