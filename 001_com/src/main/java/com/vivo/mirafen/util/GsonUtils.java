/*
 * JSON conversion through one shared Gson instance, with every method synchronized on the class.
 * The two readers return null for null or empty input, and log and return null when parsing
 * throws. toJson lets its exceptions through.
 */
package com.vivo.mirafen.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import app.log.AppLog;

public class GsonUtils {
    private static volatile Gson gson = new Gson();
    private static String tag = "GsonTool";

    public static synchronized  <T> T fromJson(String jsonString, Class<T> cls) {
        T ret = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                ret = gson.fromJson(jsonString, cls);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(tag, "fromJson error: ", e);
        }
        return ret;
    }

    /**
     * Takes a Type so that generic targets such as lists can be parsed; T is inferred at the call
     * site without a check.
     */
    public static synchronized  <T> T fromJsonType(String jsonString, Type type) {
        T ret = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                ret = gson.fromJson(jsonString, type);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(tag, "fromJson error: ", e);
        }
        return ret;
    }

    public static synchronized String toJson(Object bean) {
        return gson.toJson(bean);
    }
}
