package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.UUID;

import standin.AdStandIn;

/**
 * Stand-in for the gdt ad SDK (not served; not rebuilt): only what the app calls, answering as
 * described in standin.AdStandIn.
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    /**
     * This stub ignores volumeOn; in the gdt SDK it sets video sound.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (AdStandIn.noFill("gdt", "rewarded loadAD", posId)) {
            AdStandIn.post(() -> listener.onError(new AdError(AdStandIn.NO_AD, "empty pos id")));
        } else {
            AdStandIn.post(listener::onADLoad, listener::onVideoCached);
        }
    }

    /**
     * Plays to the end and rewards, with a fresh transaction id, before it closes.
     */
    public void showAD(Activity activity) {
        AdStandIn.log("gdt", "rewarded showAD", posId);
        AdStandIn.post(listener::onADShow, listener::onADExpose, listener::onVideoComplete,
                () -> listener.onReward(Collections.singletonMap("transId", UUID.randomUUID().toString())),
                listener::onADClose);
    }
}
