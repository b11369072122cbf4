/*
 * Converts between objects and JSON text through one shared Gson instance. Each helper checks its
 * input before calling Gson and catches any exception Gson throws. Callers test for a null result
 * rather than catching exceptions. The list and map readers parse a JsonElement tree first, so
 * input of the wrong shape gives an empty result instead of a failure.
 */
package com.vivo.playengine.engine.util.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson helpers of the play engine. Bad or empty input gives null (or an empty list/map) and a log
 * line, never an exception to the caller.
 */
public class JsonUtils {
    private static final String TAG = "JsonUtils";
    /**
     * Gson instances are thread-safe, so every static helper shares this single instance.
     */
    private static final Gson GSON = new Gson();

    public static String encode(Object obj) {
        // A null object yields null here, not the JSON text "null" that Gson would write for it.
        if (obj == null) {
            return null;
        }
        try {
            return GSON.toJson(obj);
        } catch (Exception e) {
            BBKLog.w(TAG, "encode failed", e);
            return null;
        }
    }

    public static <T> T decode(String json, Class<T> clazz) {
        // A null or empty string, or a missing target class, returns null without running the
        // parser.
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            BBKLog.w(TAG, "decode failed", e);
            return null;
        }
    }

    /**
     * Keeps generic arguments that a Class cannot carry; for example, new TypeToken<List<Foo>>(){}
     * decodes into a List of Foo rather than a raw list.
     */
    public static <T> T decode(String json, TypeToken<T> typeToken) {
        if (TextUtils.isEmpty(json) || typeToken == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            BBKLog.w(TAG, "decode failed", e);
            return null;
        }
    }

    public static <T> T decode(String json, Type type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            BBKLog.w(TAG, "decode failed", e);
            return null;
        }
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json) || clazz == null) {
            return list;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            // Any other top-level value, such as an object or a number, leaves the list empty.
            if (root.isJsonArray()) {
                for (JsonElement element : root.getAsJsonArray()) {
                    // A failing element ends the loop through the catch below, and the returned
                    // list keeps only the elements decoded before it.
                    list.add(GSON.fromJson(element, clazz));
                }
            }
        } catch (Exception e) {
            BBKLog.w(TAG, "jsonToList failed", e);
        }
        return list;
    }

    public static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            if (root.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject().entrySet()) {
                    JsonElement value = entry.getValue();
                    // Primitives are stored as their string form, JSON null as null, and nested
                    // values as their JSON text; for example, {"a":1,"b":{"c":2}} gives a to "1"
                    // and b to {"c":2}.
                    map.put(entry.getKey(), value == null || value.isJsonNull() ? null
                            : value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        } catch (Exception e) {
            BBKLog.w(TAG, "jsonToMap failed", e);
        }
        return map;
    }

    /**
     * Converts a bean into a map of its JSON fields.
     */
    public static Map<?, ?> toMap(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            // Round-trips through a JSON tree into an untyped Map, where Gson reads numbers as
            // Double; an int field holding 3 comes back as 3.0.
            return GSON.fromJson(GSON.toJsonTree(obj), Map.class);
        } catch (Exception e) {
            BBKLog.w(TAG, "toMap failed", e);
            return null;
        }
    }
}
