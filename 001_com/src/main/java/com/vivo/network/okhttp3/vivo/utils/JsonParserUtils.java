/*
 * Null-tolerant lookups on an org.json JSONObject. Each getter returns null, or -1 for getInt,
 * instead of throwing when the object or key is null or empty, the key is absent or JSON null, or
 * the value has the wrong type. getInt parses the text that getRawString returns.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserUtils {
    public static int getInt(String key, JSONObject jsonObject) {
        // -1 is also a valid stored value, so callers cannot tell it from a missing or unparsable
        // one; for example "12" gives 12, while "1.5" or "abc" give -1.
        int result = -1;
        String str = getRawString(key, jsonObject);
        if (!isNull(str)) {
            try {
                result = Integer.parseInt(str);
            } catch (NumberFormatException e) {

            }
        }
        return result;
    }

    public static JSONArray getJSONArray(String key, JSONObject jsonObject) {
        try {
            if (jsonObject == null || TextUtils.isEmpty(key) || jsonObject.isNull(key)) {
                return null;
            }
            return jsonObject.getJSONArray(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 获取指定name的JSONObject
     *
     * @param key
     * @param jsonObject
     * @return
     */
    public static JSONObject getObject(String key, JSONObject jsonObject) {
        try {
            if (jsonObject == null || TextUtils.isEmpty(key) || jsonObject.isNull(key)) {
                return null;
            }
            return jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 获取指定name对应的String
     *
     * @param key
     * @param jsonObject
     * @return
     */
    public static String getRawString(String key, JSONObject jsonObject) {
        try {
            if (jsonObject == null || TextUtils.isEmpty(key) || jsonObject.isNull(key)) {
                return null;
            }
            // getString turns non-string values into text, so a number 5 comes back as "5".
            return jsonObject.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * @param value
     * @return true if string is null or "null"
     */
    private static boolean isNull(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value);
    }
}
