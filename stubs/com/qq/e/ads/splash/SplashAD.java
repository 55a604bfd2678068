package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.AdStandIn;

/**
 * Stand-in for the gdt ad SDK (not served; not rebuilt): only what the app calls, answering as
 * described in standin.AdStandIn.
 */
public class SplashAD {
    private final String posId;
    private final SplashADListener listener;

    /**
     * This stub ignores fetchDelay; the gdt SDK uses it to cap fetch time.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Loads and shows the placeholder in the container, then dismisses as the countdown ends.
     */
    public void fetchFullScreenAndShowIn(ViewGroup container) {
        if (AdStandIn.noFill("gdt", "splash fetchFullScreenAndShowIn", posId)) {
            AdStandIn.post(() -> listener.onNoAD(new AdError(AdStandIn.NO_AD, "empty pos id")));
            return;
        }
        AdStandIn.post(() -> listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000),
                () -> {
                    AdStandIn.placeholder(container, "gdt");
                    listener.onADPresent();
                },
                listener::onADExposure);
        AdStandIn.afterCountdown(listener::onADDismissed);
    }
}
