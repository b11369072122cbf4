package app.securestore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Per-install app store security code. It is made once, kept in the given preferences (or the
 * secure cache preferences when none are given) and read back on every later open.
 */
public class SecureStore {

    private static final String KEY_CODE = "security_code";

    public static synchronized String open(Context context, SharedPreferences custom) {
        SharedPreferences prefs = custom != null ? custom : SecureCachePrefs.getPrefs(context);
        String code = prefs.getString(KEY_CODE, null);
        if (code == null || code.isEmpty()) {
            code = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CODE, code).apply();
            SecAppStoreLog.logInfo("SecureStore", "new security code created");
        }
        return code;
    }
}
