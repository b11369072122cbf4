package appcontext;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own (the video side and the
 * app's start). init and attach keep the application context of what they are given.
 */
public class AppContextHolder {
    private static volatile Context sContext;

    public static void init(Context context) {
        attach(context);
    }

    public static void attach(Context context) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        sContext = appContext != null ? appContext : context;
    }

    public static void setContext(Context context) {
        attach(context);
    }

    /** The held context; null before init or attach. */
    public static Context get() {
        return sContext;
    }

    public static Context getContext() {
        return sContext;
    }
}
