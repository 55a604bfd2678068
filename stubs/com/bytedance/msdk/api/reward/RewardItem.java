package com.bytedance.msdk.api.reward;

/**
 * Stand-in for the meishu (mediation) ad SDK (not served; not rebuilt): only what the app calls,
 * answering as described in standin.AdStandIn.
 */
public interface RewardItem {
    boolean rewardVerify();
}
