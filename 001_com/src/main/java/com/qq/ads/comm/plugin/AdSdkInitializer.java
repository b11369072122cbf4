/*
 * Lazily created, process-wide singleton. Its init runs SdkBootstrap, ColorUtils2 and
 * ServiceStarter in that order and turns any Throwable from them into an error report keyed by the
 * config's app id.
 */
package com.qq.ads.comm.plugin;

import android.util.Log;

public class AdSdkInitializer {

    private volatile static AdSdkInitializer instance;

    public static AdSdkInitializer getInstance() {
        // Double-checked locking; the volatile field makes the fully constructed instance visible
        // to other threads.
        if (instance == null) {
            synchronized (AdSdkInitializer.class) {
                if (instance == null) {
                    instance = new AdSdkInitializer();
                }
            }
        }
        return instance;
    }

    private AdSdkInitializer() {
    }

    public void init(final SdkConfig initSdkInfo) {
        try {
            SdkBootstrap.init(initSdkInfo);
            ColorUtils2.init();
            ServiceStarter.start();
        } catch (Throwable e) {
            ErrorInfo info = new ErrorInfo(initSdkInfo.getAppInfo().getAppId());
            new JsonBuilder().put("ot", Log.getStackTraceString(e));
            ErrorReporter2.report(info);
        }
    }
}
