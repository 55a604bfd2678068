package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the csj ad SDK (not served; not rebuilt): only what the app calls, answering as
 * described in standin.AdStandIn.
 */
public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
