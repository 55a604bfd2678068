package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the csj ad SDK (not served; not rebuilt): only what the app calls, answering as
 * described in standin.AdStandIn.
 */
public enum TTAdLoadType {
    LOAD
}
