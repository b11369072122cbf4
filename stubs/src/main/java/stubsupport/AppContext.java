// Shared helper of the stand-ins in stubs/ (not part of any outside SDK): finds the running Application.
package stubsupport;

import android.content.Context;

public final class AppContext {
    private static volatile Context context;
    private AppContext() {}

    public static void set(Context c) {
        if (c != null) context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    /** The context given to an SDK's init, else the process's current Application, else null. */
    public static Context get() {
        Context c = context;
        if (c != null) return c;
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) { context = (Context) app; return context; }
        } catch (Throwable ignored) { }
        return null;
    }
}
