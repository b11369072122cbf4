package com.norsabex.android.sdk.net.utils;

import com.google.gson.Gson;

/**
 * JSON text of the parameters put into the auth jump scheme.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }
}
