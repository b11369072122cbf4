// Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api; not served by any registry): the init settings.
package com.kwad.sdk.api;

/**
 * Immutable init settings that build() copies field by field from the Builder, so later builder
 * changes leave a built config alone; fields never set stay null or false.
 */
public class SdkConfig {
    private final String appId;
    private final boolean debug;
    private final boolean showNotification;
    private final KsCustomController customController;
    private final KsInitCallback initCallback;
    private final KsInitCallback startCallback;

    private SdkConfig(Builder b) {
        appId = b.appId;
        debug = b.debug;
        showNotification = b.showNotification;
        customController = b.customController;
        initCallback = b.initCallback;
        startCallback = b.startCallback;
    }

    public String getAppId() { return appId; }
    public boolean isDebug() { return debug; }
    public boolean isShowNotification() { return showNotification; }
    public KsCustomController getCustomController() { return customController; }
    public KsInitCallback getInitCallback() { return initCallback; }
    public KsInitCallback getStartCallback() { return startCallback; }

    public static class Builder {
        private String appId;
        private boolean debug;
        private boolean showNotification;
        private KsCustomController customController;
        private KsInitCallback initCallback;
        private KsInitCallback startCallback;

        public Builder appId(String appId) { this.appId = appId; return this; }
        public Builder debug(boolean debug) { this.debug = debug; return this; }
        public Builder showNotification(boolean show) { this.showNotification = show; return this; }
        public Builder customController(KsCustomController c) { this.customController = c; return this; }
        public Builder setInitCallback(KsInitCallback cb) { this.initCallback = cb; return this; }
        public Builder setStartCallback(KsInitCallback cb) { this.startCallback = cb; return this; }
        public SdkConfig build() { return new SdkConfig(this); }
    }
}
