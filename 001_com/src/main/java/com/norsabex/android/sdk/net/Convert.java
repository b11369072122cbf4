/*
 * Static Gson facade. Every method delegates to one shared instance, created the first time
 * GsonHolder is touched, so callers never build their own Gson.
 */
package com.norsabex.android.sdk.net;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {

    private static class GsonHolder {
        /**
         * Default Gson settings: no custom adapters, no naming policy, and null fields left out
         * when serializing.
         */
        private static Gson gson = new Gson();
    }

    private static Gson create() {
        return Convert.GsonHolder.gson;
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    /**
     * Passing typeOfSrc lets generic values such as a List of models serialize by their declared
     * type rather than their runtime class.
     */
    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(JsonObject json, Class<T> classOfT) {
        return create().fromJson(json, classOfT);
    }

    /**
     * The Type overloads serve generic targets, such as a TypeToken's type for a Map of models,
     * which a Class object cannot express.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(Reader reader, Class<T> classOfT) {
        return create().fromJson(reader, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) {
        return create().fromJson(reader, typeOfT);
    }

}
