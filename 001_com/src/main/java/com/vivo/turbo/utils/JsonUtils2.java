/*
 * Every reader has the same guard-then-read shape: the null and isNull checks return the default
 * early, and a catch-all turns any org.json exception into that same default, so callers need no
 * try blocks of their own. The two-argument boolean and int forms delegate to their OrDefault
 * forms.
 */
package com.vivo.turbo.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe readers for the turbo SDK's JSON configs. A null object, a missing key, a JSON null or
 * a value of the wrong type gives the default: false, 0, null, or the default passed in.
 */
public final class JsonUtils2 {

    private JsonUtils2() {
    }

    public static boolean getBoolean(String key, JSONObject json) {
        return getBooleanOrDefault(key, json, false);
    }

    public static boolean getBooleanOrDefault(String key, JSONObject json, boolean defaultValue) {
        try {
            // isNull is true for a missing key and for an explicit JSON null, so {} and {"k":null}
            // both give the default without throwing.
            if (json == null || key == null || json.isNull(key)) {
                return defaultValue;
            }
            // org.json also accepts the strings "true" and "false" in any case; a number or
            // another string throws and ends in the catch.
            return json.getBoolean(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getInt(String key, JSONObject json) {
        return getIntOrDefault(key, json, 0);
    }

    public static int getIntOrDefault(String key, JSONObject json, int defaultValue) {
        try {
            if (json == null || key == null || json.isNull(key)) {
                return defaultValue;
            }
            // Numbers and numeric strings are coerced, so "12" gives 12 and 3.9 gives 3, while "x"
            // throws and yields defaultValue.
            return json.getInt(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLong(String key, JSONObject json) {
        try {
            if (json == null || key == null || json.isNull(key)) {
                return 0L;
            }
            return json.getLong(key);
        } catch (Exception e) {
            return 0L;
        }
    }

    public static String getString(String key, JSONObject json) {
        try {
            if (json == null || key == null || json.isNull(key)) {
                return null;
            }
            // Non-string values are converted, so a number 5 comes back as "5" rather than null.
            return json.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject getJSONObject(String key, JSONObject json) {
        try {
            if (json == null || key == null || json.isNull(key)) {
                return null;
            }
            // A value that is not an object, such as an array or a string, throws and gives null.
            return json.getJSONObject(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        try {
            if (json == null || key == null || json.isNull(key)) {
                return null;
            }
            return json.getJSONArray(key);
        } catch (Exception e) {
            return null;
        }
    }
}
