// Stand-in for the assistant engine SDK's configuration entry (app.norlatia.VNorlaTiaConfig; no registry serves it):
// init keeps the response callback for the engine service, unInit drops it, and isEnable tests one bit of the
// engine's enabled-feature flags. No engine runs here, so the flags stay 0 and every feature reads as off.
package app.norlatia;

import android.content.Context;

import app.norlatia.callback.VNorlaTiaCallback;

public final class VNorlaTiaConfig {
    private static volatile VNorlaTiaCallback<?> callback;
    private static volatile int enabledFlags;

    private VNorlaTiaConfig() {
    }

    public static void init(Context context, VNorlaTiaCallback<?> cb) {
        callback = cb;
    }

    public static void unInit(Context context) {
        callback = null;
    }

    public static boolean isEnable(int flag) {
        return (enabledFlags & flag) == flag;
    }
}
