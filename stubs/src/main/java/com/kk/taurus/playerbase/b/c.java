// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// obfuscated name of PlayerBase's PlayerLibrary: a(context) keeps the application context for the player.
package com.kk.taurus.playerbase.b;

import android.content.Context;

public final class c {
    private static volatile Context sAppContext;

    private c() { }

    public static void a(Context context) {
        if (context != null) sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() { return sAppContext; }
}
