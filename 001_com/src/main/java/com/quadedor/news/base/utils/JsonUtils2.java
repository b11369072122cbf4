/*
 * Wraps a shared Gson for converting between objects, JSON strings and JSON trees. Failures are
 * logged and swallowed: most methods return null instead of throwing, while parseList returns
 * whatever it parsed so far. The shared instance reads int and Integer fields through
 * IntTypeAdapter and writes characters such as < and > without HTML escaping.
 */
package com.quadedor.news.base.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import app.log4.LogUtil2;
import app.net.request.IntTypeAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonUtils2 {

    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(int.class, new IntTypeAdapter())
            .registerTypeAdapter(Integer.class, new IntTypeAdapter())
            .disableHtmlEscaping()
            .create();

    /**
     * 将JSON Object转成指定Type对象，
     * 此转换必须保证source对象的属性完全匹配指定的Type，
     * 否则转换后对象部分属性为null
     *
     * @param <T>     type
     * @param source  sourc
     * @param typeOfT t
     * @return T
     */
    public static <T> T convert(Object source, Type typeOfT) {
        // Round-trips through a JSON string, so only fields Gson serialises carry over. For
        // example, a map whose keys match the target's fields becomes an instance of that type.
        try {
            final String content = gson.toJson(source);
            return gson.fromJson(content, typeOfT);
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
            return null;
        }
    }

    public static <T> T fromJsonClass(String json, Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
            return null;
        }
    }

    public static <T> T fromJsonType(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
            return null;
        }
    }

    /**
     * Same conversion as convert, but through an in-memory JsonElement tree instead of text.
     */
    public static <T> T convertJsonTree(Object source, Type typeOfT) {
        try {
            final JsonElement tree = gson.toJsonTree(source);
            return gson.fromJson(tree, typeOfT);
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
            return null;
        }
    }

    public static String toJson(Object value) {
        if (value == null) {
            return null;
        }
        try {
            return gson.toJson(value);
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
            return null;
        }
    }

    public static <T> List<T> parseList(String json, Class<T> cls) {
        
        // Null or empty input gives null, while unparsable input gives a list, possibly empty, so
        // callers must handle both cases.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        //此处使用默认配置的Gson，而非 JsonUtils2.gson
        Gson g = new Gson();
        List<T> list = new ArrayList<>();
        // A failure part-way through the array keeps the elements added before it; for example, a
        // bad third element leaves two items in the list.
        try {
            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(json).getAsJsonArray();
            for (JsonElement elem : array) {
                list.add(g.fromJson(elem, cls));
            }
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
        return list;
    }

    public static Map<String, String> toMap(Object obj) {
        if (obj == null) {
            return null;
        }
        Map<String, String> result = null;
        try {
            final String json = gson.toJson(obj);
            // A String is parsed as it is, because toJson on a String gives a quoted JSON literal
            // rather than an object. So the text {"a":"1"} yields a map of a to 1.
            final String source = (obj instanceof String) ? (String) obj : json;
            // Gson特殊处理JSON String
            result = gson.fromJson(source, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
        return result;
    }
}
