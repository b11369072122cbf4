/*
 * Contract for the bus's shared storage, keyed by authority, schema and key, with separate methods
 * for raw bytes and for process-local Bundles.
 */
package com.vivo.vipc.databus.storage;

import android.os.Bundle;

/**
 * 数据总线的存储器：client与server在同一存储区域内以authority、schema与key存取数据。
 * take取出后即删除该条数据。
 */
public interface Storage {
    boolean put(String authority, String schema, String key, byte[] data);

    byte[] take(String authority, String schema, String key);

    /**
     * 存放不便于序列化的复杂数据(如IBinder)，只在当前进程内有效
     */
    boolean putComplex(String authority, String schema, String key, Bundle data);

    Bundle takeComplex(String authority, String schema, String key);
}
