/*
 * Only appId is kept; the other builder options ignore their arguments, where the real SDK applies
 * them.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the csj ad SDK (not served; not rebuilt): only what the app calls, answering as
 * described in standin.AdStandIn.
 */
public class TTAdConfig {
    private String appId;

    String getAppId() {
        return appId;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public Builder needClearTaskReset() {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
