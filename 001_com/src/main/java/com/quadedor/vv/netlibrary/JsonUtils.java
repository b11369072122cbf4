/*
 * Wraps Gson and org.json to convert between JSON text, objects and maps. Each conversion catches
 * its own exceptions and logs them. Callers therefore get null, or a possibly partial list from
 * the list helpers, instead of an exception. The shared sGson instance applies the int handling,
 * while the list helpers build a plain Gson for each call.
 */
package com.quadedor.vv.netlibrary;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.quadedor.vv.netlibrary.internal.NetLog;
import com.vivo.network.okhttp3.vivo.utils.JsonParserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import l9.Logger;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * Registered for both the primitive and the boxed int, so fields of either kind go through
     * IntTypeAdapter. HTML escaping is off, so characters such as < and = stay literal in encoded
     * output.
     */
    private static final Gson sGson = new GsonBuilder()
            .registerTypeAdapter(int.class, new IntTypeAdapter())
            .registerTypeAdapter(Integer.class, new IntTypeAdapter())
            .disableHtmlEscaping()
            .create();

    public static <T> T decode(String body, Class<T> classOfT) {
        T result = null;
        try {
            result = sGson.fromJson(body, classOfT);
        } catch (Exception e) {
            NetLog.e(e.getMessage());
        }
        return result;
    }

    public static <T> T decode(String body, Type type) {
        T result = null;
        try {
            result = sGson.fromJson(body, type);
        } catch (Exception e) {
            NetLog.e(e.getMessage());
        }
        return result;
    }

    /**
     * Converts an already-built object to another type by serialising it and parsing the JSON
     * back, for example a map into a bean. A String argument selects the String overload instead,
     * which parses the text as JSON.
     */
    public static <T> T decode(Object body, Type type) {
        T result = null;
        try {
            result = sGson.fromJson(sGson.toJson(body), type);
        } catch (Exception e) {
            NetLog.e(e.getMessage());
        }
        return result;
    }

    /**
     * A null object gives null without calling Gson.
     */
    public static String encode(Object object) {
        if (object == null) {
            return null;
        }
        String result = null;
        try {
            result = sGson.toJson(object);
        } catch (Exception e) {
            NetLog.e(e.getMessage());
        }
        return result;
    }

    /**
     * 获取Jsonobject中的字段
     */
    public static String getJsonObjectString(String json, String key) {
        // Returns null when the text is not a JSON object or the lookup fails; the raw value comes
        // from JsonParserUtils.
        String value = null;
        try {
            JSONObject object = new JSONObject(json);
            value = JsonParserUtils.getRawString(key, object);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return value;
    }

    /**
     * Returns null on empty input. If parsing fails partway, the elements converted so far are
     * kept and returned.
     */
    public static <T> LinkedList<T> jsonToLinkedList(String json, Class<T> clss) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        LinkedList<T> mList = new LinkedList<>();
        try {
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement elem : array) {
                mList.add(gson.fromJson(elem, clss));
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return mList;
    }


    /**
     * Same behaviour as jsonToLinkedList, but collects into an ArrayList.
     */
    public static <T> List<T> jsonToList(String json, Class<T> clss) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        List<T> mList = new ArrayList<>();
        try {
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement elem : array) {
                mList.add(gson.fromJson(elem, clss));
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return mList;
    }

    /**
     * Round-trips the object through JSON into a string map. Errors are caught as well as
     * exceptions, and any failure returns null.
     */
    public static Map<String, String> toMap(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            String mapStr = sGson.toJson(obj);
            return sGson.fromJson(mapStr, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Exception | Error e) {
            Logger.logMessage(e.getMessage());
            return null;
        }
    }
}
