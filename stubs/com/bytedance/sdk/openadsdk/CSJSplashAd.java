package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

import standin.AdStandIn;

/**
 * Stand-in for the csj ad SDK (not served; not rebuilt): only what the app calls, answering as
 * described in standin.AdStandIn.
 */
public class CSJSplashAd {
    private final String codeId;
    private SplashAdListener listener;

    CSJSplashAd(String codeId) {
        this.codeId = codeId;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the placeholder, then closes as the countdown ends (closeType 2).
     */
    public void showSplashView(ViewGroup container) {
        AdStandIn.log("csj", "splash showSplashView", codeId);
        AdStandIn.placeholder(container, "csj");
        AdStandIn.post(() -> listener.onSplashAdShow(this));
        AdStandIn.afterCountdown(() -> listener.onSplashAdClose(this, 2));
    }
}
