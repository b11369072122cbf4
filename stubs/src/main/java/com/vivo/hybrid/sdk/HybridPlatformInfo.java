// Stand-in for the vivo quick-app platform SDK (com.vivo.hybrid.sdk.HybridPlatformInfo): versions of the installed
// platform (never made here: Hybrid.getHybridPlatformInfo answers null).
package com.vivo.hybrid.sdk;

public class HybridPlatformInfo {
    private final int pkgVersionCode;
    private final String pkgVersionName;
    private final int platformVersionCode;
    private final String platformVersionName;

    public HybridPlatformInfo(int pkgVersionCode, String pkgVersionName, int platformVersionCode, String platformVersionName) {
        this.pkgVersionCode = pkgVersionCode;
        this.pkgVersionName = pkgVersionName;
        this.platformVersionCode = platformVersionCode;
        this.platformVersionName = platformVersionName;
    }

    public int getPkgVersionCode() { return pkgVersionCode; }
    public String getPkgVersionName() { return pkgVersionName; }
    public int getPlatformVersionCode() { return platformVersionCode; }
    public String getPlatformVersionName() { return platformVersionName; }
}
