// Stand-in for the vivo favorites SDK (com.vivo.favorite.favoritesdk.FavoriteSdk; no registry serves it): the
// favorites service is absent: init keeps the context, the enabled switch is kept, binding and connecting do nothing.
package com.vivo.favorite.favoritesdk;

import android.content.Context;
import android.util.Log;

public final class FavoriteSdk {
    private static volatile Context sContext;
    private static volatile boolean sEnabled;

    private FavoriteSdk() { }

    public static void init(Context context) {
        if (context != null) sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setEnabled(boolean enabled) { sEnabled = enabled; }

    public static boolean isEnabled() { return sEnabled; }

    public static void bind() { Log.d("FavoriteSdk", "bind: no favorites service"); }

    public static void unbind() { }

    public static void connect() { Log.d("FavoriteSdk", "connect: no favorites service"); }

    public static void disconnect() { }
}
