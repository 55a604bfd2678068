/*
 * Showing ignores the activity and scene and posts show, video complete and close in a fixed
 * order.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdStandIn;

/**
 * Stand-in for the csj ad SDK (not served; not rebuilt): only what the app calls, answering as
 * described in standin.AdStandIn.
 */
public class TTFullScreenVideoAd {
    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String scenes) {
        AdStandIn.log("csj", "interstitial showFullScreenVideoAd " + scenes, codeId);
        AdStandIn.post(() -> listener.onAdShow(), () -> listener.onVideoComplete(), () -> listener.onAdClose());
    }
}
