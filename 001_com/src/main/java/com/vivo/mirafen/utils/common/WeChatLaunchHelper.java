package com.vivo.mirafen.utils.common;

import app.log.AppLog;

/**
 * Called right before a WeChat mini program launch request is sent to WeChat; the launch is only
 * logged, the request itself goes through the WeChat SDK.
 */
public class WeChatLaunchHelper {
    private static final String TAG = "WeChatLaunchHelper";

    public static void onLaunchMiniProgram() {
        AppLog.info(TAG, "launch WeChat mini program at " + System.currentTimeMillis());
    }
}
