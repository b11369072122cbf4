/*
 * Connects to a remote service host through BaseVasManager and creates a client for each named
 * service it supports. The static map pairs each client class with its service name, and it is
 * handed to the shared config once, when the class loads. The base class calls createManager with
 * a name and binder, and this switch picks the matching client.
 */
package app.vas2;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;

import app.vas.BaseVasManager;
import app.vas.VasConfig;
import app.vas.VasManager;
import globalsearch.GlobalSearchClient;
import rom.unfair.UnfairServiceClient;

import java.util.HashMap;
import java.util.Map;

public class VasServiceClient extends BaseVasManager {
    /**
     * Filled only in the static block; the names must match the case labels in createManager.
     */
    private static final Map<Class<?>, String> SERVICE_NAMES = new HashMap<>();
    private static final VasConfig CONFIG;

    static {
        SERVICE_NAMES.put(GlobalSearchClient.class, "global_search");
        SERVICE_NAMES.put(UnfairServiceClient.class, "rom_unfair_sched");
        CONFIG = new VasConfig("com.vivo.connbase.deviceaccessory",
                "com.vivo.vasf_action",
                "com.vivo.vasf.VAppService",
                SERVICE_NAMES);
    }

    public VasServiceClient(Context context, BaseVasManager.ConnectionListener listener, Handler handler) {
        super(CONFIG, context, listener, handler);
    }

    @Override
    protected VasManager createManager(String serviceName, IBinder binder) {
        // Any service name other than the two listed returns null.
        switch (serviceName) {
            case "global_search":
                return new GlobalSearchClient(this, binder);
            case "rom_unfair_sched":
                return new UnfairServiceClient(this, binder);
        }
        return null;
    }
}
