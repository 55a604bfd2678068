package com.bytedance.msdk.api.v2;

/**
 * Stand-in for the meishu (mediation) ad SDK (not served; not rebuilt): only what the app calls,
 * answering as described in standin.AdStandIn.
 */
public interface GMSettingConfigCallback {
    void configLoad();
}
