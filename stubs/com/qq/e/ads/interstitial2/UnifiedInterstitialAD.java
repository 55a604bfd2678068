/*
 * Plain and full-screen load and show run the same code here: loading posts receive then cached,
 * and showing posts opened, exposure and closed.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import standin.AdStandIn;

/**
 * Stand-in for the gdt ad SDK (not served; not rebuilt): only what the app calls, answering as
 * described in standin.AdStandIn.
 */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        load("loadAD");
    }

    public void loadFullScreenAD() {
        load("loadFullScreenAD");
    }

    public void show() {
        show("show");
    }

    public void showFullScreenAD(Activity activity) {
        show("showFullScreenAD");
    }

    private void load(String kind) {
        if (AdStandIn.noFill("gdt", "interstitial " + kind, posId)) {
            AdStandIn.post(() -> listener.onNoAD(new AdError(AdStandIn.NO_AD, "empty pos id")));
        } else {
            AdStandIn.post(listener::onADReceive, listener::onVideoCached);
        }
    }

    private void show(String kind) {
        AdStandIn.log("gdt", "interstitial " + kind, posId);
        AdStandIn.post(listener::onADOpened, listener::onADExposure, listener::onADClosed);
    }
}
