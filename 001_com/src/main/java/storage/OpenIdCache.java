package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Private preferences of the 12306 railway binding: the bind flags and, per plain openId, the
 * encoded openId the railway server handed out for it.
 */
public class OpenIdCache {
    private static final String PREFERENCES_NAME = "railway_12306_sp";
    private static final String ENCODED_OPEN_ID_PREFIX = "encoded_open_id_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /** The encoded form cached for this openId, or null when none is cached. */
    public static String getEncodedOpenId(Context context, String openId) {
        if (TextUtils.isEmpty(openId)) {
            return null;
        }
        return prefs(context).getString(ENCODED_OPEN_ID_PREFIX + openId, null);
    }

    /** Caches the encoded form of this openId; an empty one is not cached. */
    public static void putEncodedOpenId(Context context, String openId, String encodedOpenId) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(encodedOpenId)) {
            return;
        }
        prefs(context).edit().putString(ENCODED_OPEN_ID_PREFIX + openId, encodedOpenId).apply();
    }
}
