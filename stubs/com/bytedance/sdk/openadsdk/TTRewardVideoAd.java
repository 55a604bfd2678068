package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import standin.AdStandIn;

/**
 * Stand-in for the csj ad SDK (not served; not rebuilt): only what the app calls, answering as
 * described in standin.AdStandIn.
 */
public class TTRewardVideoAd {
    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Plays to the end and rewards before it closes.
     */
    public void showRewardVideoAd(Activity activity) {
        AdStandIn.log("csj", "rewarded showRewardVideoAd", codeId);
        AdStandIn.post(() -> listener.onAdShow(),
                () -> listener.onVideoComplete(),
                () -> listener.onRewardVerify(true, 1, "reward", 0, ""),
                () -> listener.onRewardArrived(true, 0, new Bundle()),
                () -> listener.onAdClose());
    }
}
