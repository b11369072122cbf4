// Stand-in for the Tencent GDT ads SDK (com.qq.e; not served by any registry): the host's global settings, kept as given.
package com.qq.e.comm.managers.setting;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide static settings; each map setter stores a HashMap copy, or an empty map for null,
 * so the map getters never return null.
 */
public final class GlobalSetting {
    private static volatile boolean enableCollectAppInstallStatus;
    private static volatile Map<String, Boolean> agreeReadPrivacyInfo = Collections.emptyMap();
    private static volatile Map<String, String> extraUserData = Collections.emptyMap();
    private static volatile Map<String, Boolean> convOptimizeInfo = Collections.emptyMap();

    private GlobalSetting() { }

    public static void setEnableCollectAppInstallStatus(boolean enable) { enableCollectAppInstallStatus = enable; }
    public static boolean isEnableCollectAppInstallStatus() { return enableCollectAppInstallStatus; }
    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) { agreeReadPrivacyInfo = info == null ? Collections.emptyMap() : new HashMap<>(info); }
    public static Map<String, Boolean> getAgreeReadPrivacyInfo() { return agreeReadPrivacyInfo; }
    public static void setExtraUserData(Map<String, String> data) { extraUserData = data == null ? Collections.emptyMap() : new HashMap<>(data); }
    public static Map<String, String> getExtraUserData() { return extraUserData; }
    public static void setConvOptimizeInfo(Map<String, Boolean> info) { convOptimizeInfo = info == null ? Collections.emptyMap() : new HashMap<>(info); }
    public static Map<String, Boolean> getConvOptimizeInfo() { return convOptimizeInfo; }
}
