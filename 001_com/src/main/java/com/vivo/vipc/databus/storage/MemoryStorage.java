/*
 * Storage backed by the process-wide VipcCache singleton, so a put and a take only meet within one
 * process. Keys are built as authority/schema/key. Bundles get a "#complex" suffix, so a byte
 * entry and a Bundle entry with the same key are kept apart. Every take removes its entry.
 */
package com.vivo.vipc.databus.storage;

import android.os.Bundle;

/**
 * 内存存储器("memory")，数据存放在进程内的{@link VipcCache}中，只有同一进程内的client与server可以通讯
 */
public class MemoryStorage implements Storage {
    private static final MemoryStorage INSTANCE = new MemoryStorage();

    private MemoryStorage() {
    }

    public static MemoryStorage getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean put(String authority, String schema, String key, byte[] data) {
        return VipcCache.getInstance().put(VipcCache.key(authority, schema, key), data);
    }

    @Override
    public byte[] take(String authority, String schema, String key) {
        Object value = VipcCache.getInstance().take(VipcCache.key(authority, schema, key));
        // A missing entry, or one of another type, gives null; the entry has already been removed
        // either way.
        return value instanceof byte[] ? (byte[]) value : null;
    }

    @Override
    public boolean putComplex(String authority, String schema, String key, Bundle data) {
        return VipcCache.getInstance().put(VipcCache.key(authority, schema, key) + "#complex", data);
    }

    @Override
    public Bundle takeComplex(String authority, String schema, String key) {
        Object value = VipcCache.getInstance().take(VipcCache.key(authority, schema, key) + "#complex");
        return value instanceof Bundle ? (Bundle) value : null;
    }
}
