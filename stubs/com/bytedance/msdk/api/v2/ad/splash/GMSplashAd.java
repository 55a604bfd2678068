package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import standin.AdStandIn;

/**
 * Stand-in for the meishu (mediation) ad SDK (not served; not rebuilt): only what the app calls,
 * answering as described in standin.AdStandIn.
 */
public class GMSplashAd {
    private final String adUnitId;
    private GMSplashAdListener listener;
    private boolean destroyed;

    public GMSplashAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash adSlot, GMSplashAdLoadCallback callback) {
        if (AdStandIn.noFill("meishu", "splash loadAd", adUnitId)) {
            AdStandIn.post(() -> callback.onSplashAdLoadFail(new AdError(AdStandIn.NO_AD, "empty ad unit id")));
        } else {
            AdStandIn.post(callback::onSplashAdLoadSuccess);
        }
    }

    /**
     * Shows the placeholder, then dismisses as the countdown ends, unless destroyed by then.
     */
    public void showAd(ViewGroup container) {
        AdStandIn.log("meishu", "splash showAd", adUnitId);
        AdStandIn.placeholder(container, "meishu");
        AdStandIn.post(() -> listener.onAdShow());
        AdStandIn.afterCountdown(() -> {
            if (!destroyed) {
                listener.onAdDismiss();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
