// Stand-in for the vivo analytics SDK (com.vivo.analytics; no registry serves it; its trace stash and web commands stand in the tree):
// null-safe JSON field reads with defaults.
package com.vivo.analytics.util;

import org.json.JSONObject;

public final class JsonUtil {
    private JsonUtil() { }

    public static String getString(String key, JSONObject json, String def) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) return def;
        return json.optString(key, def);
    }

    public static int getInt(String key, JSONObject json) {
        return json == null || key == null ? 0 : json.optInt(key, 0);
    }

    /** def null counts as false. */
    public static boolean getBoolean(String key, JSONObject json, Boolean def) {
        boolean d = def != null && def;
        return json == null || key == null ? d : json.optBoolean(key, d);
    }

    public static JSONObject getJSONObject(String key, JSONObject json) {
        return json == null || key == null ? null : json.optJSONObject(key);
    }
}
