/*
 * Keeps callback objects by a single long key built from a token and a small index, so one token
 * can carry up to ten callbacks. Holders are stored strongly until unregister or clearAll removes
 * them.
 */
package com.vivo.aiarch.easyipc.reference;

import com.vivo.aiarch.easyipc.log.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class ConnectionMonitor {

    private final ConcurrentHashMap<Long, ValueHolder> callbacks = new ConcurrentHashMap<>();

    private static final int MAX_INDEX = 10;

    private static class InstanceHolder {
        private static final ConnectionMonitor INSTANCE = new ConnectionMonitor();
    }

    public static ConnectionMonitor getInstance() {
        return ConnectionMonitor.InstanceHolder.INSTANCE;
    }

    /**
     * Index must be below MAX_INDEX so keys stay unique, e.g. token 42 with index 3 gives 423, and
     * index 10 would collide with token 43 index 0.
     */
    private static long makeKey(long token, int index) {
        if (index >= MAX_INDEX) {
            throw new IllegalArgumentException("Index should be less than " + MAX_INDEX);
        }
        return token * MAX_INDEX + index;
    }

    public void unregister(long token, int index) {
        long key = makeKey(token, index);
        // A missing key means this slot was already removed or never registered, which is logged
        // rather than thrown.
        if (callbacks.remove(key) == null) {
            Logger.warn("[CallbackManager] An error occurs in the callback GC.");
        }
    }

    private ConnectionMonitor() {
    }

    public void register(long token, int index, Object callback) {
        long key = makeKey(token, index);
        callbacks.put(key, new ValueHolder(callback));
    }

    public Object getCallback(long token, int index) {
        long key = makeKey(token, index);
        ValueHolder holder = callbacks.get(key);
        if (holder == null) {
            return null;
        }
        Object target = holder.getValue();
        // A holder that carries null is dropped here so the slot does not keep an empty entry.
        if (target == null) {
            callbacks.remove(key);
        }
        return target;
    }

    public void clearAll() {
        if (callbacks.size() > 0) {
            callbacks.clear();
        }
    }

    private static class ValueHolder {

        private final Object value;

        ValueHolder(Object value) {
            this.value = value;
        }

        Object getValue() {
            return value;
        }
    }

}
