// Stand-in for the vivo browser light-web SDK (com.vivo.browser.lightweb; no registry serves it; its manager and config stand in the tree):
// the SDK's switches in the shared preferences file "light_web_sdk" (defaults while there is no context).
package com.vivo.browser.lightweb.util;

import android.content.Context;

public final class SharedPrefUtils {
    private SharedPrefUtils() { }

    public static boolean getBoolean(String key, boolean def) {
        Context c = stubsupport.AppContext.get();
        return c == null ? def : c.getSharedPreferences("light_web_sdk", Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        Context c = stubsupport.AppContext.get();
        if (c != null) c.getSharedPreferences("light_web_sdk", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
