// Missing class of the tree's vivo HTTP DNS SDK code (com.vivo.httpdns, written from its callers here): the app's
// identity that the collector stamps on every monitoring record.
package com.vivo.httpdns;

public class CommonParams {
    private final String appName;
    private final String appVersion;
    private final String sdkVersion;
    private final String deviceModel;

    public CommonParams(String appName, String appVersion, String sdkVersion, String deviceModel) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.deviceModel = deviceModel;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }
}
