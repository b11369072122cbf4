// Stand-in for the vivo VCode data-report SDK (com.vivo.vcode; no registry serves it):
// set-up: init (the app's own module, with its identifier source) and initByComponent (a component module);
// set-up only records what it is given (TrackerConfigImpl), nothing is uploaded.
package com.vivo.vcode;

import android.app.Application;
import android.content.Context;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.identifier.IIdentifier;

public final class TrackerConfig {
    public static final byte MODE_SCREEN = 1;

    private TrackerConfig() { }

    public static void init(Context context, boolean debug, IIdentifier identifier) {
        TrackerConfigImpl.getInstance().init(context, debug, identifier);
    }

    public static void initByComponent(Application context, boolean debug, ModuleInfo moduleInfo) {
        TrackerConfigImpl.getInstance().initByComponent(context, debug, moduleInfo);
    }

    /** Which identifiers a module may report (bit flags). */
    public static void setIdentifier(String moduleId, int flags) { TrackerConfigImpl.getInstance().setIdentifier(moduleId, flags); }

    public static void setLogLimit(boolean limit) { TrackerConfigImpl.getInstance().setLogLimit(limit); }

    public static boolean isTrackerEnabled() { return TrackerConfigImpl.getInstance().isInitialized(); }
}
