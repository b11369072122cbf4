package storeutil;

import java.util.concurrent.ConcurrentHashMap;

import appstore.ConnectionListener;

/**
 * The app store connection listeners of the callers, one per caller name; registering again under
 * the same name replaces the earlier listener.
 */
public class ConnectionRegistry {
    private final ConcurrentHashMap<String, ConnectionListener> listeners = new ConcurrentHashMap<>();

    private ConnectionRegistry() {
    }

    private static class InstanceHolder {
        private static final ConnectionRegistry INSTANCE = new ConnectionRegistry();
    }

    public static ConnectionRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** A null caller or listener is ignored. */
    public void register(String caller, ConnectionListener listener) {
        if (caller == null || listener == null) {
            return;
        }
        listeners.put(caller, listener);
    }
}
