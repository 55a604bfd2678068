/*
 * Replays a fixed script instead of a real ad: loading posts loaded then cached, and showAd posts
 * show, video complete and closed, whatever the user does.
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import standin.AdStandIn;

/**
 * Stand-in for the meishu (mediation) ad SDK (not served; not rebuilt): only what the app calls,
 * answering as described in standin.AdStandIn.
 */
public class GMInterstitialFullAd {
    private final String adUnitId;
    private GMInterstitialFullAdListener listener;
    private boolean ready;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, GMInterstitialFullAdLoadCallback callback) {
        if (AdStandIn.noFill("meishu", "interstitial loadAd", adUnitId)) {
            AdStandIn.post(() -> callback.onInterstitialFullLoadFail(new AdError(AdStandIn.NO_AD, "empty ad unit id")));
            return;
        }
        AdStandIn.post(callback::onInterstitialFullAdLoad, () -> {
            ready = true;
            callback.onInterstitialFullCached();
        });
    }

    /**
     * True once cached, until shown.
     */
    public boolean isReady() {
        return ready;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        AdStandIn.log("meishu", "interstitial showAd", adUnitId);
        ready = false;
        AdStandIn.post(() -> listener.onInterstitialFullShow(),
                () -> listener.onVideoComplete(),
                () -> listener.onInterstitialFullClosed());
    }
}
