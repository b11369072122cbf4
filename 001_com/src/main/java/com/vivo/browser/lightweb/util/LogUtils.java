/*
 * Debug and error log wrappers that forward to VLog only while LightWebConfig.enableLog() returns
 * true and drop the message otherwise.
 */
package com.vivo.browser.lightweb.util;

import com.vivo.browser.lightweb.LightWebConfig;

import vivo.util.VLog;

public class LogUtils {
    public static void  d (String tag,String msg) {
        if (LightWebConfig.enableLog()) {
            VLog.d(tag,msg);
        }
    }

    public static void  e (String tag,String msg) {
        if (LightWebConfig.enableLog()) {
            VLog.e(tag,msg);
        }
    }
}
