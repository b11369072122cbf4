/*
 * Readers for org.json objects in which each getter catches its own failures and returns a fixed
 * default instead of throwing. The numeric getters go through getRawString, fetching the value as
 * text and parsing it, so numbers stored as JSON strings are accepted too.
 */
package com.vivo.upgradelibrary.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParserUtils {
  /**
   * Missing or JSON null values, values that getBoolean rejects, and a null json all give false.
   */
  public static Boolean getBoolean(String key, JSONObject json) {
    Boolean result = false;
    try {
      if (!json.isNull(key))
        result = Boolean.valueOf(json.getBoolean(key));

    } catch (Exception e) {
    }
    return result;
  }

  private static float getFloat(String value) {
    float result = 0.0F;
    if (!TextUtils.isEmpty(value)) {
      try {
        result = Float.valueOf(value).floatValue();
      } catch (NumberFormatException e) {
      }
    }
    return result;
  }

  public static float getFloat(String key, JSONObject json) {
    return getFloat(getRawString(key, json));
  }

  /**
   * Example: a JSON 3.5 reads back as the text 3.5, which Integer.valueOf rejects, so the result
   * is 0.
   */
  private static int getInt(String value) {
    int result = 0;
    if (!TextUtils.isEmpty(value)) {
      try {
        result = Integer.valueOf(value).intValue();
      } catch (NumberFormatException e) {
      }
    }
    return result;
  }

  public static int getInt(String key, JSONObject json) {
    return getInt(getRawString(key, json));
  }

  /**
   * Unlike getInt(key, json), a missing or unparsable value gives -1 rather than 0, so absence can
   * be told apart from a real 0.
   */
  public static int getInt(JSONObject json, String key) {
    int result = -1;
    String rawString = getRawString(key, json);
    if (!TextUtils.isEmpty(rawString)) {
      try {
        result = Integer.valueOf(rawString).intValue();
      } catch (NumberFormatException e) {
      }
    }
    return result;
  }

  public static JSONArray getJSONArray(String key, JSONObject json) {
    JSONArray result = null;
    try {
      if (key != null && json != null) {
        if (!(json.isNull(key)))
          result = json.getJSONArray(key);
      }
    } catch (Exception e) {
    }
    return result;
  }

  private static long getLong(String value) {
    long result = 0L;
    if (!TextUtils.isEmpty(value)) {
      try {
        result = Long.valueOf(value).longValue();
      } catch (NumberFormatException e) {
      }
    }
    return result;
  }

  public static long getLong(String key, JSONObject json) {
    return getLong(getRawString(key, json));
  }

  public static JSONObject getObject(String key, JSONObject json) {
    JSONObject result = null;
    try {
      if (!json.isNull(key)) {
        result = json.getJSONObject(key);
      }
    } catch (Exception e) {
      result = null;
    }
    return result;
  }

  /**
   * Returns null for a missing key, a JSON null, a null json or a failing getString; otherwise any
   * value, including a number, comes back in its string form.
   */
  public static String getRawString(String key, JSONObject json) {
    String result;
    try {
      if (!json.isNull(key)) {
        result = json.getString(key);
      } else {
        result = null;
      }
    } catch (Exception e) {
      result = null;
    }
    return result;
  }
}
