// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// the player library: init(context) keeps the application context for the player.
package com.kk.taurus.playerbase.config;

import android.content.Context;

public final class PlayerLibrary {
    private static volatile Context sAppContext;

    private PlayerLibrary() { }

    public static void init(Context context) {
        if (context != null) sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() { return sAppContext; }
}
