// Stand-in for the web engine SDK's GlobalSettings (engine-wide switches). There is no engine here:
// the values are only kept in memory for the process.
package com.vivo.v5.extension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalSettings {
    private static final GlobalSettings INSTANCE = new GlobalSettings();

    private final Map<String, Boolean> mBoolValues = new ConcurrentHashMap<>();

    public static GlobalSettings getInstance() {
        return INSTANCE;
    }

    public void setBoolValue(String key, boolean value) {
        if (key != null) {
            mBoolValues.put(key, value);
        }
    }
}
