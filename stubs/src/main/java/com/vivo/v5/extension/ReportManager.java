// Stand-in for com.vivo.v5.extension.ReportManager of the vivo V5 web view SDK (not served by any registry):
// keeps the report switches and SDK info; nothing is sent anywhere.
package com.vivo.v5.extension;

public final class ReportManager {
    private static volatile boolean sReportDataEnable;
    private static volatile boolean sReportPrivacyEnable;
    private static volatile String sSdkInfo = "";

    private ReportManager() {}

    public static void setSDKReportInfo(int sdkVerCode, String sdkVerNumber, String coreVersion) {
        sSdkInfo = sdkVerCode + "/" + sdkVerNumber + "/" + coreVersion;
    }

    public static void setReportDataEnable(boolean enable) { sReportDataEnable = enable; }

    public static void setReportPrivacyEnable(boolean enable) { sReportPrivacyEnable = enable; }

    public static boolean isReportDataEnable() { return sReportDataEnable; }

    public static boolean isReportPrivacyEnable() { return sReportPrivacyEnable; }
}
