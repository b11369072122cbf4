package com.vivo.mirafen.basemodules.util;

import android.content.Context;

/**
 * Keeps the application context for the board's shared helpers once the board starts up.
 */
public class CommonUtils {

    private static volatile Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
