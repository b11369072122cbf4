/*
 * Lazily opens the private "secure_appstore_cache" preferences once, using double-checked locking,
 * and returns that same instance to every later caller whatever context it passes.
 */
package app.securestore;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * 用于管理Prefs的实例
 */
class SecureCachePrefs {

    private static volatile SharedPreferences prefs;

    @NonNull
    static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (SecureCachePrefs.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("secure_appstore_cache", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }
}
