package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import standin.AdStandIn;

/**
 * Stand-in for the meishu (mediation) ad SDK (not served; not rebuilt): only what the app calls,
 * answering as described in standin.AdStandIn.
 */
public class GMRewardAd {
    private final String adUnitId;
    private GMRewardedAdListener listener;
    private boolean ready;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        if (AdStandIn.noFill("meishu", "rewarded loadAd", adUnitId)) {
            AdStandIn.post(() -> callback.onRewardVideoLoadFail(new AdError(AdStandIn.NO_AD, "empty ad unit id")));
            return;
        }
        AdStandIn.post(callback::onRewardVideoAdLoad, () -> {
            ready = true;
            callback.onRewardVideoCached();
        });
    }

    /**
     * True once cached, until shown.
     */
    public boolean isReady() {
        return ready;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Plays to the end and verifies the reward before it closes.
     */
    public void showRewardAd(Activity activity) {
        AdStandIn.log("meishu", "rewarded showRewardAd", adUnitId);
        ready = false;
        AdStandIn.post(() -> listener.onRewardedAdShow(),
                () -> listener.onVideoComplete(),
                () -> listener.onRewardVerify(() -> true),
                () -> listener.onRewardedAdClosed());
    }
}
