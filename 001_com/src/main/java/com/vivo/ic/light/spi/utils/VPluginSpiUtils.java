package com.vivo.ic.light.spi.utils;

import com.vivo.ic.light.spi.VPluginServiceApi;

import java.util.ServiceLoader;

/**
 * Runs a plugin command: the {@link VPluginServiceApi} registered as a service (META-INF/services)
 * in the given class loader whose apiName equals the action does the work. The caller's last
 * argument (the command's method name, e.g. "initKxkSDK") is handed over as its second parameter.
 */
public final class VPluginSpiUtils {

    private VPluginSpiUtils() {
    }

    private static VPluginServiceApi find(ClassLoader classLoader, String action) {
        if (action == null) {
            return null;
        }
        for (VPluginServiceApi api : ServiceLoader.load(VPluginServiceApi.class, classLoader)) {
            if (action.equals(api.apiName())) {
                return api;
            }
        }
        return null;
    }

    /** The command's result; null when no service serves the action. */
    public static Object execute(ClassLoader classLoader, String action, Object data, String callingPkg) {
        VPluginServiceApi api = find(classLoader, action);
        if (api == null) {
            return null;
        }
        return api.doExecute(data, callingPkg);
    }

    /** Runs the command; the service answers through the callback. Nothing happens when no service serves the action. */
    public static void executeWithCallback(ClassLoader classLoader, String action, Object data, String callingPkg,
            VPluginServiceApi.OnCommandExecuteCallback callback) {
        VPluginServiceApi api = find(classLoader, action);
        if (api != null) {
            api.doExecuteWithCallback(data, callingPkg, callback);
        }
    }
}
