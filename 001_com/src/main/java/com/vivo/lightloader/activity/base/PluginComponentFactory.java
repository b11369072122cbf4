package com.vivo.lightloader.activity.base;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the class paths (package prefixes) of loaded plugins, so components named under a
 * plugin's class path can be told to belong to that plugin.
 */
public final class PluginComponentFactory {
    private static final Map<String, Integer> sPlugins = new ConcurrentHashMap<>();

    private PluginComponentFactory() {
    }

    public static void registerPlugin(String classPath, int pluginId) {
        if (!TextUtils.isEmpty(classPath)) {
            sPlugins.put(classPath, pluginId);
        }
    }

    /** Id of the registered plugin whose class path the class lies under; -1 when none. */
    public static int findPluginId(String className) {
        if (className != null) {
            for (Map.Entry<String, Integer> entry : sPlugins.entrySet()) {
                if (className.startsWith(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return -1;
    }
}
