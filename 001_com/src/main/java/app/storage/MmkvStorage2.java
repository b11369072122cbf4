/*
 * Wraps MMKV key-value stores with a fallback. init starts MMKV once, and openStore returns a
 * store that gives defaults and refuses writes when MMKV is unavailable. Two static flags are
 * shared. sInitialized is set before the start attempt. sEnabled is cleared by a failed start or a
 * failed store open, after which later stores are created without backing. Stores opened before
 * init runs still try MMKV, because sEnabled starts true.
 */
package app.storage;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class MmkvStorage2 {
    private static boolean sInitialized = false;
    private static boolean sEnabled = true;

    static boolean isEnabled() {
        return sEnabled;
    }

    public static void init(Context context) {
        try {
            if (!sInitialized) {
                // The flag is set before MMKV.initialize, so a failed start is not retried; later
                // init calls do nothing and sEnabled stays false.
                sInitialized = true;

                MMKV.initialize(context.getApplicationContext());
                sEnabled = true;
            }
        } catch (Throwable ignored) {
            sEnabled = false;
        }
    }

    public static MmkvStore openStore(String storeId) {
        return new MmkvStore(storeId);
    }

    public static class MmkvStore {

        private MMKV mmkv;

        MmkvStore(String storeId) {
            if (!isEnabled()) {
                // mmkv stays null, so the getters return their defaults and the putters return
                // false.
                return;
            }

            try {
                mmkv = MMKV.mmkvWithID(storeId);
            } catch (Throwable e) {
                // 可能出现各种用户无法控制问题，但无需报错，正常Fallback
                mmkv = null;
                // One failing store id disables every store opened afterwards; stores already open
                // keep their MMKV instance.
                sEnabled = false;
            }
        }

        public boolean getBoolean(String key) {
            // The one-argument getters default to false, 0L and the empty string.
            return getBoolean(key, Boolean.FALSE);
        }

        public boolean getBoolean(String key, Boolean def) {
            // Without a backing store the caller's default is returned as is.
            if (mmkv == null) return def;
            return mmkv.decodeBool(key, def);
        }

        public Long getLong(String key) {
            return getLong(key, 0L);
        }

        public Long getLong(String key, Long def) {
            if (mmkv == null) return def;
            return mmkv.decodeLong(key, def);
        }

        public String getString(String key) {
            return getString(key, "");
        }

        public String getString(String key, String def) {
            if (mmkv == null) return def;
            return mmkv.decodeString(key, def);
        }

        public boolean putBoolean(String key, boolean value) {
            // Without a backing store the write is dropped and false returned; otherwise MMKV's
            // encode result is passed on.
            if (mmkv == null) return false;

            return mmkv.encode(key, value);
        }

        public boolean putLong(String key, Long value) {
            if (mmkv == null) return false;

            return mmkv.encode(key, value);
        }

        public boolean putString(String key, String value) {
            if (mmkv == null) return false;

            return mmkv.encode(key, value);
        }
    }
}
