/*
 * Holds one process-wide Context, preferring the application context over the one passed in. init
 * must run before getContext, which otherwise throws, and later init calls keep the first stored
 * value.
 */
package app.account2;

import android.content.Context;

public class AccountBaseLib {
    public static Context appContext;

    public static Context getContext() {
        Context context = appContext;
        if (context != null) return context;
        else throw new RuntimeException("you must call AccountBaseLib.init before using libs !!!");
    }

    public static void init(Context context) {
        if (context == null) throw new RuntimeException("AccountBaseLib init failed because context null !!!");
        if (appContext == null) {
            Context ac = context.getApplicationContext();
            appContext = ac != null ? ac : context;
        }
    }
}
