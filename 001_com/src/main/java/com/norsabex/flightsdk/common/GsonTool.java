/*
 * Converts objects to and from JSON with Gson, building a fresh Gson for each call, and reads or
 * writes a JSON file. The string readers return null for null or empty input and for any parse
 * error, logging the error through LogTool; the file methods return false or null on failure
 * without logging.
 */
package com.norsabex.flightsdk.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;

public class GsonTool {
    private final static String TAG = "GsonTool";


    public static String toJson(Object object) {
        // Gson's default settings leave out null fields; toJsonWithNull keeps them as explicit
        // nulls.
        String result = new Gson().toJson(object);
        return result;
    }

    public static String toJsonWithNull(Object object) {
        String result = new GsonBuilder().serializeNulls().create().toJson(object);
        return result;
    }

    /**
     * Pass a Class for plain types; for generic types such as lists use the Type overload, for
     * example with a Gson TypeToken, since a Class carries no type arguments.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return fromJson(json, cls, false);
    }

    /**
     * 备注：json-->xxx模型
     */
    public static <T> T fromJson(String json, Class<T> cls, boolean exclusionStrategies) {
        // TextUtils.isEmpty is true for null as well as an empty string, so both return null
        // before any parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            if (exclusionStrategies) {
                gsonBuilder.setExclusionStrategies();
            }
            T result = gsonBuilder.create().fromJson(json, cls);
            return result;
        } catch (Exception e) {
            LogTool.w(TAG, "fromJson exception: " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        return fromJson(json, type, false);
    }

    public static <T> T fromJson(String json, Type type, boolean exclusionStrategies) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            if (exclusionStrategies) {
                gsonBuilder.setExclusionStrategies();
            }
            T result = gsonBuilder.create().fromJson(json, type);
            return result;
        } catch (Exception e) {
            LogTool.w(TAG, "fromJson exception: " + e.getMessage());
            return null;
        }
    }

    //---------------------------JsonString写入文件以及文件输出JsonString转为JavaBean-----------------

    /**
     * 备注：json-->保存至文件
     */
    public static boolean saveToFileBySave(Object model, File file) {
        if (file == null || model == null) {
            return false;
        }
        FileWriter writer = null;
        try {
            // FileWriter replaces any existing content of the file.
            writer = new FileWriter(file);
            Gson gson = new Gson();
            gson.toJson(model, writer);
        } catch (Throwable e) {
            // Any failure, including an unwritable path, returns false; the writer is still closed
            // in finally.
            return false;
        } finally {
            if (writer != null) {
                try {
                    // Close errors are ignored.
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    /**
     * 备注：文件-->json
     */
    public static <T> T fromJson(File file, Type typeOfT) {
        FileReader reader = null;
        try {
            // A null file makes the FileReader constructor throw, which the catch turns into a
            // null result, as it does for a missing file or invalid JSON.
            reader = new FileReader(file);
            Gson gson = new Gson();
            return gson.fromJson(reader, typeOfT);
        } catch (Throwable e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

}
