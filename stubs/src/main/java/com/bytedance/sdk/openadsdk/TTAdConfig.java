// Stand-in for the Pangle / CSJ ads SDK (com.bytedance.sdk.openadsdk; not served by any registry): the init settings.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private final String appId;
    private final String appName;
    private final int titleBarTheme;
    private final boolean allowShowNotify;
    private final boolean debug;
    private final int[] directDownloadNetworkType;
    private final int themeStatus;
    private final boolean supportMultiProcess;
    private final TTCustomController customController;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        titleBarTheme = b.titleBarTheme;
        allowShowNotify = b.allowShowNotify;
        debug = b.debug;
        directDownloadNetworkType = b.directDownloadNetworkType;
        themeStatus = b.themeStatus;
        supportMultiProcess = b.supportMultiProcess;
        customController = b.customController;
    }

    public String getAppId() { return appId; }
    public String getAppName() { return appName; }
    public int getTitleBarTheme() { return titleBarTheme; }
    public boolean isAllowShowNotify() { return allowShowNotify; }
    public boolean isDebug() { return debug; }
    public int[] getDirectDownloadNetworkType() { return directDownloadNetworkType; }
    public int getThemeStatus() { return themeStatus; }
    public boolean isSupportMultiProcess() { return supportMultiProcess; }
    public TTCustomController getCustomController() { return customController; }

    /**
     * The SDK's builder also has setters such as useTextureView, keywords and data; this stub's
     * keeps only these nine fields, and build copies them as they are.
     */
    public static class Builder {
        private String appId;
        private String appName;
        private int titleBarTheme;
        private boolean allowShowNotify;
        private boolean debug;
        private int[] directDownloadNetworkType = new int[0];
        private int themeStatus;
        private boolean supportMultiProcess;
        private TTCustomController customController;

        public Builder appId(String appId) { this.appId = appId; return this; }
        public Builder appName(String appName) { this.appName = appName; return this; }
        public Builder titleBarTheme(int theme) { this.titleBarTheme = theme; return this; }
        public Builder allowShowNotify(boolean allow) { this.allowShowNotify = allow; return this; }
        public Builder debug(boolean debug) { this.debug = debug; return this; }
        public Builder directDownloadNetworkType(int... types) { this.directDownloadNetworkType = types; return this; }
        public Builder themeStatus(int status) { this.themeStatus = status; return this; }
        public Builder supportMultiProcess(boolean support) { this.supportMultiProcess = support; return this; }
        public Builder customController(TTCustomController controller) { this.customController = controller; return this; }
        public TTAdConfig build() { return new TTAdConfig(this); }
    }
}
