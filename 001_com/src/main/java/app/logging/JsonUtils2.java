/*
 * Gson helpers that parse JSON into a class or a generic Type and serialize objects back to JSON.
 * Parsing returns null for a null or empty string and also for any failure. Failures are logged
 * under the tag GsonTool with the exception message, so callers cannot tell bad input from no
 * input. Each call builds a new Gson.
 */
package app.logging;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtils2 {

    /**
     * Same as fromJsonWithOptions with the flag turned off.
     */
    public static <T> T fromJson3(String jsonString, Class<T> tClass) {
        return fromJsonWithOptions(jsonString, tClass, false);
    }

    public static <T> T fromJsonWithOptions(String jsonString, Class<T> tClass, boolean isSerialized) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            GsonBuilder builder = new GsonBuilder();
            if (isSerialized) {
                builder.setExclusionStrategies();
            }
            Gson gson = builder.create();
            return gson.fromJson(jsonString, tClass);
        } catch (Exception e) {
            LogUtils2.warn("GsonTool", "fromJson exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Use this form for generic targets such as a List of a class, since a Class cannot carry type
     * arguments.
     */
    public static <T> T fromJsonType(String jsonString, Type type) {
        return fromJsonTypeWithOptions(jsonString, type, false);
    }

    public static <T> T fromJsonTypeWithOptions(String jsonString, Type type, boolean isSerialized) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            GsonBuilder builder = new GsonBuilder();
            if (isSerialized) {
                builder.setExclusionStrategies();
            }
            Gson gson = builder.create();
            // The result is an unchecked T, so a mismatch with the caller's variable surfaces as
            // ClassCastException at the caller, outside this catch.
            return gson.fromJson(jsonString, type);
        } catch (Exception e) {
            LogUtils2.warn("GsonTool", "fromJson exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Uses default Gson settings, and a null object gives the text null.
     */
    public static String toJson4(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

}
