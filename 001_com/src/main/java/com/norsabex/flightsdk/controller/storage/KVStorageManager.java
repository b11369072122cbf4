/*
 * Wraps MMKV key-value storage so callers never see its exceptions: init starts MMKV once for the
 * process, and getDefaultKVStorage or getKVStorage then wraps the default or a named MMKV instance
 * in a KVStorage. A static success flag is shared by every wrapper. If initialization or opening
 * an instance throws, the flag turns false and every wrapper built afterwards holds no instance.
 * Each accessor checks for that missing instance first, so writes return false and reads return
 * the caller's default or a built-in one. init should run before any wrapper is built, since the
 * constructors call into MMKV directly.
 */
package com.norsabex.flightsdk.controller.storage;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;
import com.norsabex.flightsdk.common.GsonTool;

import java.util.Set;

/**
 * 基于MMKV的KV存储工具
 */
public class KVStorageManager {
    private static final String TAG = "KVStorageManager";
    /**
     * 2023开关
     */
    public static final String OPERATION_KEY = "2023UmetripSwitch";
    /**
     * 账号绑定状态
     */
    public static final String NORSABEX_BIND_KEY = "norsabexBindState";
    /**
     * 信息流所有航班数据
     */
    public static final String KEY_FLIGHT_DATA = "flightData";
    /**
     * 信息流被删除航班Id
     */
    public static final String KEY_DELETED_DATA = "deleteData";
    /**
     * 使用的MMKV实例id
     */
    public static final String ID = "norsabex";

    /**
     * Shared by every KVStorage: set true only by the first init call, and set false by a throwing
     * init or constructor; nothing sets it back, so one failure disables all wrappers created
     * later.
     */
    private static boolean isSuccess = true;
    /**
     * Set before MMKV.initialize runs, so a throwing first call is not retried by later init calls
     * and storage stays disabled.
     */
    private static boolean isInit = false;

    /**
     * 初始化，仅首次调用生效
     */
    public static void init(Context context) {
        try {
            if (isInit) {
                return;
            }
            isInit = true;
            // Passing the application context keeps the initialization from holding an Activity or
            // other short-lived context.
            MMKV.initialize(context.getApplicationContext());
            isSuccess = true;
        } catch (Throwable e) {
            isSuccess = false;
        }
    }

    /**
     * Returns a new wrapper on each call; it holds no MMKV instance when storage is disabled, and
     * then all its methods fall back to defaults.
     */
    public static KVStorage getDefaultKVStorage() {
        return new KVStorage();
    }

    public static KVStorage getKVStorage(String id) {
        return new KVStorage(id);
    }

    public static class KVStorage {
        private MMKV kv;
        private String id;

        /**
         * 创建默认的MMKV实例，失败时kv为null，各方法返回默认值
         */
        KVStorage() {
            // Returning here leaves kv null, which every method below treats as storage
            // unavailable.
            if (!isSuccess) {
                return;
            }
            try {
                kv = MMKV.defaultMMKV();
            } catch (Throwable e) {
                // Clearing the flag also makes every wrapper constructed afterwards skip MMKV, not
                // just this one.
                kv = null;
                isSuccess = false;
            }

        }

        KVStorage(String id) {
            if (!isSuccess) {
                return;
            }
            try {
                kv = MMKV.mmkvWithID(id);
            } catch (Throwable e) {
                kv = null;
                isSuccess = false;
            }
        }

        public void clearAll() {
            if (kv == null) {
                return;
            }
            kv.clearAll();
        }

        /**
         * Gives an empty array rather than null when storage is unavailable, so callers can
         * iterate without a null check.
         */
        public String[] allKeys() {
            if (kv == null) {
                return new String[0];
            }
            return kv.allKeys();
        }

        public void remove(@NonNull String key) {
            if (kv == null) {
                return;
            }
            kv.remove(key).commit();
        }

        public boolean containsKey(@NonNull String key) {
            if (kv == null) {
                return false;
            }
            return kv.containsKey(key);
        }

        public boolean putInt(@NonNull String key, Integer value) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, value);
        }

        /**
         * Stores value as the JSON string GsonTool.toJson produces; any exception from serializing
         * or encoding yields false instead of propagating. Read it back with getObjectString and
         * parse it there.
         */
        public boolean putObject(@NonNull String key, Object value) {
            try {
                if (kv == null) {
                    return false;
                }
                String content = GsonTool.toJson(value);
                return kv.encode(key, content);
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Defaults to 0, so a missing key and a stored 0 read the same; use the two-argument form
         * to tell them apart.
         */
        public Integer getInt(@NonNull String key) {
            return getInt(key, 0);
        }

        public Integer getInt(@NonNull String key, Integer defaultValue) {

            if (kv == null) {
                return defaultValue;
            }

            return kv.decodeInt(key, defaultValue);
        }

        /**
         * Returns the JSON text written by putObject, unparsed. The empty string comes back only
         * when storage is unavailable; for a missing key the result is what decodeString(key)
         * gives, which this method does not replace with a default.
         */
        public String getObjectString(@NonNull String key) {
            if (kv == null) {
                return "";
            }
            return kv.decodeString(key);
        }

        public boolean putParcelable(@NonNull String key,
                                     Parcelable value) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, value);
        }

        /**
         * Passes null as the default, so a missing key or unavailable storage yields null.
         */
        public <T extends Parcelable> T getParcelable(@NonNull String key, Class<T> tClass) {
            return getParcelable(key, tClass, null);
        }

        public <T extends Parcelable> T getParcelable(@NonNull String key,
                                                      Class<T> tClass,
                                                      T defaultValue) {
            if (kv == null) {
                return defaultValue;
            }
            return kv.decodeParcelable(key, tClass, defaultValue);
        }

        public boolean putBoolean(@NonNull String key, boolean value) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, value);
        }

        public boolean getBoolean(@NonNull String key) {
            return getBoolean(key, false);
        }

        public boolean getBoolean(@NonNull String key, Boolean defaultValue) {
            if (kv == null) {
                return defaultValue;
            }
            return kv.decodeBool(key, defaultValue);
        }

        public boolean putString(@NonNull String key, String value) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, value);
        }

        /**
         * Defaults to the empty string, e.g. on disabled storage getString("x") returns "" while
         * putString("x", "a") returns false.
         */
        public String getString(@NonNull String key) {
            return getString(key, "");
        }

        public String getString(@NonNull String key, String defaultValue) {
            if (kv == null) {
                return defaultValue;
            }
            return kv.decodeString(key, defaultValue);
        }

        public boolean putFloat(@NonNull String key, Float value) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, value);
        }

        public Float getFloat(@NonNull String key) {
            return getFloat(key, 0f);
        }

        public Float getFloat(@NonNull String key, Float defaultValue) {
            if (kv == null) {
                return defaultValue;
            }
            return kv.decodeFloat(key, defaultValue);
        }

        public boolean putLong(@NonNull String key, Long value) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, value);
        }

        public Long getLong(@NonNull String key) {
            return getLong(key, 0L);
        }

        public Long getLong(@NonNull String key, Long defaultValue) {
            if (kv == null) {
                return defaultValue;
            }
            return kv.decodeLong(key, defaultValue);
        }

        public boolean putDouble(@NonNull String key, Double value) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, value);
        }

        public Double getDouble(@NonNull String key) {
            return getDouble(key, 0.0);
        }

        public Double getDouble(@NonNull String key, Double defaultValue) {
            if (kv == null) {
                return defaultValue;
            }
            return kv.decodeDouble(key, defaultValue);
        }


        public boolean putBytes(@NonNull String key, byte[] value) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, value);
        }

        /**
         * Allocates a fresh empty array as the default on each call, so a missing key yields a
         * zero-length array, not null.
         */
        public byte[] getBytes(@NonNull String key) {
            return getBytes(key, new byte[0]);
        }

        public byte[] getBytes(@NonNull String key, byte[] defaultValue) {
            if (kv == null) {
                return defaultValue;
            }
            return kv.decodeBytes(key, defaultValue);
        }

        public boolean putStringSet(@NonNull String key,
                                    @NonNull Set<String> values) {
            if (kv == null) {
                return false;
            }
            return kv.encode(key, values);
        }

        /**
         * Defaults to null, unlike getString and getBytes, which default to empty values.
         */
        public Set<String> getStringSet(@NonNull String key) {
            return getStringSet(key, null);
        }

        public Set<String> getStringSet(@NonNull String key,
                                        Set<String> defaultValues) {
            if (kv == null) {
                return defaultValues;
            }
            return kv.decodeStringSet(key, defaultValues);
        }
    }
}
