package com.quadedor.vv.export.init;

import android.app.Application;
import android.content.Context;

import com.vivo.mirafen.AppForegroundMonitor;

/**
 * Binds the app's activity lifecycle: starts the foreground tracking of the app's activities.
 */
public class AppLifecycleTask {

    public void init(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        if (app instanceof Application) {
            AppForegroundMonitor.init((Application) app);
        }
    }
}
