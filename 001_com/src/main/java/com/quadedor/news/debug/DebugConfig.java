package com.quadedor.news.debug;

import com.quadedor.news.base.utils.DebugLogUtils;

import appinfo.AppInfo2;

/**
 * Debug switches of the news feed SDK: debug mode follows the SDK's debug log flag, the dev branch
 * is the one stamped into the build.
 */
public final class DebugConfig {

    public static boolean isDebugMode() {
        return DebugLogUtils.isDebug();
    }

    public static String getDevBranch() {
        return AppInfo2.getDevBranch();
    }
}
