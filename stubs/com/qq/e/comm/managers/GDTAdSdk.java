package com.qq.e.comm.managers;

import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in for the gdt ad SDK (not served; not rebuilt): only what the app calls, answering as
 * described in standin.AdStandIn.
 */
public class GDTAdSdk {
    private static String appId;

    /**
     * Only logs and keeps the id, unlike the real SDK, which sets itself up here.
     */
    public static void init(Context context, String appId) {
        AdStandIn.log("gdt", "init", appId);
        GDTAdSdk.appId = appId;
    }
}
