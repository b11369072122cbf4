/*
 * Wraps one MMKV store named "find_mmkv_data" behind a lazily created singleton with typed get and
 * put helpers for long and String values. Each helper guards against a null store: getters return
 * the caller's default, and putters do nothing.
 */
package com.vivo.mirafen.news.mainviewnews.channel.find;

import com.tencent.mmkv.MMKV;

public class FindMMkvManager {

    public static final String FIND_MMKV_DATA = "find_mmkv_data";
    private MMKV mmkv;
    public static volatile FindMMkvManager sInstance = null;

    /**
     * Multi-process mode lets several processes of the app read and write the same store, so
     * stored ids stay consistent across them.
     */
    public FindMMkvManager() {
        mmkv = MMKV.mmkvWithID(FIND_MMKV_DATA, MMKV.MULTI_PROCESS_MODE);
    }

    public static FindMMkvManager getInstance() {
        if (sInstance == null) {
            synchronized (FindMMkvManager.class) {
                if (sInstance == null) {
                    sInstance = new FindMMkvManager();
                }
            }
        }
        return sInstance;
    }

    public long getMMkvLongValue(String key, long defValue) {
        if (null == mmkv) {
            return defValue;
        }
        return mmkv.decodeLong(key, defValue);
    }

    public String getMMkvStringValue(String key, String defValue) {
        if (null == mmkv) {
            return defValue;
        }
        return mmkv.decodeString(key, defValue);
    }

    public void putMMkvLongValue(String key, long value) {
        if (null == mmkv) {
            return;
        }
        mmkv.encode(key, value);
    }

    public void putMMkvStringValue(String key, String value) {
        if (null == mmkv) {
            return;
        }
        mmkv.encode(key, value);
    }

}
