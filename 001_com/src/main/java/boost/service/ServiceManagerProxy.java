/*
 * Fetches a fixed-name binder service through reflection on the hidden android.os.ServiceManager
 * class. The proxy is a lazily created singleton.
 */
package boost.service;

import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ServiceManagerProxy {
    /**
     * The field is volatile so the double-checked creation in getInstance publishes a fully built
     * object.
     */
    public static volatile ServiceManagerProxy instance;
    public Method getServiceMethod;

    public static ServiceManagerProxy getInstance() {
        if (instance == null) {
            synchronized (ServiceManagerProxy.class) {
                if (instance == null) {
                    instance = new ServiceManagerProxy();
                }
            }
        }
        return instance;
    }

    public final IBinder getService() {
        try {
            // The Method is resolved on first use and cached. The field is unguarded, so two
            // threads may both resolve it, which only repeats the lookup.
            if (getServiceMethod == null) {
                getServiceMethod = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
                getServiceMethod.setAccessible(true);
            }
            // The receiver is null because getService is static.
            return (IBinder) getServiceMethod.invoke(null, "draverio");
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // Reflection failures are logged and end in a null return, so callers must handle a
            // null binder.
            LogUtils2.logError("ServiceManagerDelegate", e);
        }
        return null;
    }
}
