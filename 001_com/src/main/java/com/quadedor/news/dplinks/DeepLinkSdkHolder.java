/*
 * Holds one process-wide DeepLinkSdk. initSdk creates it lazily with double-checked locking over a
 * volatile field, configured with the application context, the SDK debug flag, a fixed package
 * name, tracing off and LogUtil2.debug as logger. getSdk returns null until initSdk has run, and
 * later initSdk calls keep the first instance.
 */
package com.quadedor.news.dplinks;

import android.content.Context;

import com.quadedor.news.base.utils.DebugLogUtils;

import deeplink.DeepLinkSdk;
import deeplink.WarmUpConfig;
import app.log4.LogUtil2;

public class DeepLinkSdkHolder {

    private static volatile DeepLinkSdk sdk;

    public static DeepLinkSdk getSdk() {
        return sdk;
    }

    public static void initSdk(Context ctx) {
        if (sdk == null) {
            synchronized (DeepLinkSdkHolder.class) {
                if (sdk == null) {
                    sdk = DeepLinkSdk.create(new WarmUpConfig.Builder()
                                                 .setContext(ctx.getApplicationContext())
                                                 .setDebug(DebugLogUtils.isDebug())
                                                 .setPackageName("com.vivo.mirafen")
                                                 .setTraceEnabled(false)
                                                 .setLogger(LogUtil2::debug));
                }
            }
        }
    }
}
