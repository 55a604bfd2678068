package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in for the csj ad SDK (not served; not rebuilt): only what the app calls, answering as
 * described in standin.AdStandIn.
 */
public class TTAdSdk {
    private static boolean initSuccess;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Succeeds for any appId but an empty one.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        String appId = config.getAppId();
        AdStandIn.log("csj", "init", appId);
        AdStandIn.post(() -> {
            initSuccess = appId != null && !appId.isEmpty();
            if (initSuccess) {
                callback.success();
            } else {
                callback.fail(4000, "appId is empty");
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
