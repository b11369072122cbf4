/*
 * Storage whose byte data lives in one MMKV file opened in multi-process mode, so the app's
 * processes can exchange it, while Bundles are handed to MemoryStorage and stay in this process.
 * The MMKV instance is opened lazily on first use and needs BusConfig's application context. take
 * reads an entry and then deletes it, so each value is delivered once.
 */
package com.vivo.vipc.databus.storage;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mmkv.MMKV;
import com.vivo.vipc.databus.BusConfig;

import vipc.client.VipcLog;

/**
 * MMKV存储器("mmkv")，字节数据存放在多进程模式的MMKV文件中；复杂数据只能放在进程内缓存中
 */
public class MmkvStorage implements Storage {
    private static final String TAG = "MmkvStorage";
    private static final String MMKV_ID = "vipc_data_bus";
    private static final MmkvStorage INSTANCE = new MmkvStorage();
    private volatile MMKV mMmkv;

    private MmkvStorage() {
    }

    public static MmkvStorage getInstance() {
        return INSTANCE;
    }

    /**
     * Double-checked lazy open: a missing context or a failed open leaves mMmkv null without
     * remembering the failure, so the next call tries again.
     */
    private MMKV mmkv() {
        if (mMmkv == null) {
            synchronized (this) {
                if (mMmkv == null) {
                    Context context = BusConfig.getApplicationContext();
                    if (context == null) {
                        VipcLog.logError(TAG, "BusConfig not initialized");
                        return null;
                    }
                    try {
                        MMKV.initialize(context);
                        mMmkv = MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE);
                    } catch (Throwable t) {
                        VipcLog.logError(TAG, "open mmkv failed: " + t.getMessage());
                    }
                }
            }
        }
        return mMmkv;
    }

    @Override
    public boolean put(String authority, String schema, String key, byte[] data) {
        MMKV mmkv = mmkv();
        // Returns false when MMKV cannot be opened or data is null; otherwise it returns MMKV's
        // own encode result.
        return mmkv != null && data != null && mmkv.encode(VipcCache.key(authority, schema, key), data);
    }

    @Override
    public byte[] take(String authority, String schema, String key) {
        MMKV mmkv = mmkv();
        if (mmkv == null) {
            return null;
        }
        String realKey = VipcCache.key(authority, schema, key);
        byte[] data = mmkv.decodeBytes(realKey);
        if (data != null) {
            // Deleted only when found, so a miss leaves the store untouched.
            mmkv.removeValueForKey(realKey);
        }
        return data;
    }

    @Override
    public boolean putComplex(String authority, String schema, String key, Bundle data) {
        return MemoryStorage.getInstance().putComplex(authority, schema, key, data);
    }

    @Override
    public Bundle takeComplex(String authority, String schema, String key) {
        return MemoryStorage.getInstance().takeComplex(authority, schema, key);
    }
}
