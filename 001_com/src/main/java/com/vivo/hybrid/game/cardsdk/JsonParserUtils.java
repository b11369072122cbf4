/*
 * Lenient readers over org.json objects that return a fallback such as an empty list, false, 0, -1
 * or null instead of throwing on bad data. The numeric getters fetch the raw text with
 * getRawString and then parse it privately. As a result, a number stored as text and one stored as
 * a number are read alike, and any casing of "null" counts as absent.
 */
package com.vivo.hybrid.game.cardsdk;

import android.text.TextUtils;

import com.vivo.hybrid.game.vlog.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserUtils {

    private static final String TAG = "JsonParserUtils";

    /**
     * A missing key or a non-array value gives an empty list. If an element fails to convert
     * partway through, the partly filled list is discarded for a new empty one.
     */
    public static List<String> getArrayStr(String key, JSONObject json) {
        List<String> arrays;
        try {
            JSONArray array = json.getJSONArray(key);
            arrays = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                arrays.add(array.getString(i));
            }
        } catch (JSONException e) {
            arrays = new ArrayList<String>();
        }
        return arrays;
    }

    /**
     * JSON null and errors give false; org.json's getBoolean also accepts the strings "true" and
     * "false".
     */
    public static Boolean getBoolean(String key, JSONObject json) {
        try {
            if (json.isNull(key)) {
                return false;
            }
            return json.getBoolean(key);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 2.5 and "2.5" both give 2.5f; a missing, null, empty or unparsable value gives 0.
     */
    public static float getFloat(String key, JSONObject json) {
        return getFloat(getRawString(key, json));
    }

    /**
     * Parses with Integer.parseInt, so "42" gives 42 but 4.2 gives 0, since its text "4.2" does
     * not parse. JSONObject.getInt would truncate it to 4 instead.
     */
    public static int getInt(String key, JSONObject json) {
        return getInt(getRawString(key, json));
    }

    /**
     * Unlike getObject, this also returns null for a null key or json; any other error returns
     * null too.
     */
    public static JSONArray getJSONArray(String key, JSONObject json) {
        JSONArray r = null;
        try {
            if (key == null || json == null || json.isNull(key)) {
                return null;
            }
            return json.getJSONArray(key);
        } catch (Exception e) {
        }
        return r;
    }

    public static long getLong(String key, JSONObject json) {
        return getLong(getRawString(key, json));
    }

    public static JSONObject getObject(String key, JSONObject json) {
        try {
            if (json.isNull(key)) {
                return null;
            }
            return json.getJSONObject(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * getString turns non-string values into text, so 7 becomes "7"; JSON null, a missing key or
     * an error gives null.
     */
    public static String getRawString(String key, JSONObject json) {
        try {
            if (json.isNull(key)) {
                return null;
            }
            return json.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null or empty text and "null" in any casing, such as "NULL", count as absent.
     */
    public static boolean isNull(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str.toLowerCase());
    }

    /**
     * Text that is not a JSON array is logged and yields an empty list.
     */
    public static List<String> jsonArrayStrToList(String jArrayStr) {
        JSONArray array = null;//transform to jsonarray
        List<String> result = new ArrayList<String>();
        try {
            array = new JSONArray(jArrayStr);
            for (int i = 0; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "jsonArrayStrToList ", e);
        }
        return result;
    }

    /**
     * Returns defaultValue when json is null or the key is missing or JSON null; otherwise returns
     * optString's text for the value.
     */
    public static String optString(String key, JSONObject json, String defaultValue) {
        try {
            if (json != null && !json.isNull(key)) {
                return json.optString(key, defaultValue);
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Float.valueOf also accepts forms such as "1e3", giving 1000.0f.
     */
    private static float getFloat(String raw) {
        float r = 0;
        if (isNull(raw)) {
            return 0;
        }
        try{
            r = Float.valueOf(raw);
        }catch (NumberFormatException e){
            return 0;
        }
        return r;
    }

    private static int getInt(String raw) {
        int r = 0;
        if (isNull(raw)) {
            return 0;
        }
        try{
            r = Integer.parseInt(raw);
        }catch (NumberFormatException e){
            return 0;
        }
        return r;
    }

    private static long getLong(String raw) {
        long r = 0;
        if (isNull(raw)) {
            return 0;
        }
        try{
            r = Long.parseLong(raw);
        }catch (NumberFormatException e){
            return 0;
        }
        return r;
    }


    /**
     * Same parsing as getInt(String, JSONObject), but a missing, null or unparsable value gives -1
     * instead of 0, so callers can tell an absent value from a stored 0.
     */
    public static int getInt(JSONObject json,String key){
        int r = -1;
        String raw = getRawString(key, json);
        if (isNull(raw)) {
            return -1;
        }
        try{
            r = Integer.parseInt(raw);
        }catch (NumberFormatException e){
            return -1;
        }
        return r;
    }
}
