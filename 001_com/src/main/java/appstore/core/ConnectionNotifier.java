/*
 * Keeps a process-wide registry of connection listeners keyed by tag and fans connected or
 * disconnected events out to each registered listener, through one lazily created singleton shared
 * by all callers.
 */
package appstore.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import appstore.ConnectionListener;

public class ConnectionNotifier {

    private ConcurrentHashMap<String, ConnectionListener> listeners;

    /**
     * The singleton is not created until getInstance first runs, and JVM class initialization
     * makes that creation happen exactly once.
     */
    private static final class Holder {
        private static final ConnectionNotifier instance = new ConnectionNotifier();
    }

    private ConnectionNotifier() {
        this.listeners = new ConcurrentHashMap();
    }

    public static ConnectionNotifier getInstance() {
        return Holder.instance;
    }

    private void notifyListeners(boolean isConnected) {
        for (Map.Entry<String, ConnectionListener> listener : this.listeners.entrySet()) {
            ConnectionListener connectionLister = listener.getValue();
            if (connectionLister != null) {
                if (isConnected) {
                    connectionLister.onConnected();
                } else {
                    connectionLister.onDisConnected();
                }
            }
        }
    }

    /**
     * Registering again with the same tag replaces the earlier listener; ConcurrentHashMap rejects
     * a null tag or listener with NullPointerException.
     */
    public void addListener(String tag, ConnectionListener connectionLister) {
        this.listeners.put(tag, connectionLister);
    }

    public void notifyConnected() {
        notifyListeners(true);
    }

    public void notifyDisconnected() {
        notifyListeners(false);
    }
}
