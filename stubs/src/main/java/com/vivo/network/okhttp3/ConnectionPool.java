// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): the connection pool, an okhttp3.ConnectionPool. vivo addition: listeners told the count of
// connections in use per host ("host:port") whenever a call of a client on this pool acquires or releases one.
package com.vivo.network.okhttp3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class ConnectionPool {
    final okhttp3.ConnectionPool delegate;
    private final List<ConnectionChangedListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> inUse = new HashMap<>();

    public interface ConnectionChangedListener {
        void onConnectionChanged(Map<String, Integer> connections);
    }

    public ConnectionPool() { delegate = new okhttp3.ConnectionPool(); }

    public ConnectionPool(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        delegate = new okhttp3.ConnectionPool(maxIdleConnections, keepAliveDuration, timeUnit);
    }

    public int idleConnectionCount() { return delegate.idleConnectionCount(); }
    public int connectionCount() { return delegate.connectionCount(); }
    public void evictAll() { delegate.evictAll(); }

    public void addConnectionChangedListener(ConnectionChangedListener listener) { if (listener != null) listeners.add(listener); }
    public void removeConnectionChangedListener(ConnectionChangedListener listener) { listeners.remove(listener); }

    void connectionChanged(Connection connection, int delta) {
        if (connection == null || connection.route() == null || connection.route().socketAddress() == null) return;
        String key = connection.route().socketAddress().getHostString() + ":" + connection.route().socketAddress().getPort();
        Map<String, Integer> snapshot;
        synchronized (inUse) {
            int n = Math.max(0, (inUse.containsKey(key) ? inUse.get(key) : 0) + delta);
            if (n == 0) inUse.remove(key); else inUse.put(key, n);
            snapshot = new HashMap<>(inUse);
        }
        for (ConnectionChangedListener l : listeners) l.onConnectionChanged(snapshot);
    }
}
