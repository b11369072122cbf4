package com.quadedor.vv.baselibrary.config;

/**
 * Switches of the base library the player reads: whether its debug logs are written (see
 * AppConfig.isLogEnabled) and whether the play-state reports are turned off (off until the host
 * turns them off).
 */
public class BaseLibConfig {
    private static volatile boolean sPlayStateReportDisabled;

    public static boolean isLogEnabled() {
        return AppConfig.isLogEnabled();
    }

    public static boolean isPlayStateReportDisabled() {
        return sPlayStateReportDisabled;
    }

    public static void setPlayStateReportDisabled(boolean disabled) {
        sPlayStateReportDisabled = disabled;
    }
}
