// Stand-in for the vivo media base library (com.vivo.mediabase; not served by any registry):
// null-safe reads of JSON fields (missing or wrong-typed fields give 0/false/null/"").
package com.vivo.mediabase.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class JsonParserUtils {
    private JsonParserUtils() {}

    public static int getInt(String key, JSONObject o) { return o == null ? 0 : o.optInt(key, 0); }
    public static long getLong(String key, JSONObject o) { return o == null ? 0L : o.optLong(key, 0L); }
    public static double getDouble(String key, JSONObject o) { return o == null ? 0d : o.optDouble(key, 0d); }
    public static boolean getBoolean(String key, JSONObject o) {
        if (o == null || !o.has(key)) return false;
        Object v = o.opt(key);
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).intValue() != 0;
        return "true".equalsIgnoreCase(String.valueOf(v)) || "1".equals(String.valueOf(v));
    }
    /** The field as text, or null when missing or JSON null. */
    public static String getRawString(String key, JSONObject o) {
        if (o == null || !o.has(key) || o.isNull(key)) return null;
        return o.optString(key, null);
    }
    /** The field as text, or "" when missing. */
    public static String getString(String key, JSONObject o) {
        String s = getRawString(key, o);
        return s == null ? "" : s;
    }
    public static JSONObject getObject(String key, JSONObject o) { return o == null ? null : o.optJSONObject(key); }
    public static JSONArray getJSONArray(String key, JSONObject o) { return o == null ? null : o.optJSONArray(key); }

    /** The object's top-level fields as text. */
    public static Map<String, String> toMap(JSONObject o) {
        Map<String, String> m = new HashMap<>();
        if (o == null) return m;
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            m.put(k, o.isNull(k) ? null : String.valueOf(o.opt(k)));
        }
        return m;
    }
}
