package com.quadedor.vv.baselibrary.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's io bridge settings (key/value pairs handed over at VExport init), read back by key.
 */
public class IoBridgeUtil {
    private static volatile Map<String, String> config = Collections.emptyMap();

    public static void init(Map<String, String> ioBridgeConfig) {
        config = ioBridgeConfig == null ? Collections.<String, String>emptyMap() : new HashMap<>(ioBridgeConfig);
    }

    public static String get(String key, String defaultValue) {
        String value = config.get(key);
        return value == null ? defaultValue : value;
    }
}
