// Stand-in for the vivo VCode tracker's common library (com.vivo.vcodecommon; no registry serves it):
// the ids of the public events each module reports ("<moduleId>|<code>").
package com.vivo.vcodecommon.module;

public final class CommonEventUtil {
    private CommonEventUtil() { }

    public static String getLaunchEventId(String moduleId) { return moduleId + "|00001"; }
    public static String getExitEventId(String moduleId) { return moduleId + "|00002"; }
    public static String getExposureEventId(String moduleId) { return moduleId + "|00003"; }
    public static String getPubFirstLaunchEventId(String moduleId) { return moduleId + "|00004"; }
    public static String getAccountEventId(String moduleId) { return moduleId + "|00005"; }
}
