// Stand-in for the Tencent GDT ads SDK (com.qq.e; not served by any registry): the absent SDK's version is "0" (the app's version
// check then treats it as unavailable).
package com.qq.e.comm.managers.status;

public final class SDKStatus {
    private SDKStatus() { }

    public static String getIntegrationSDKVersion() { return "0"; }
}
