/*
 * Holds process-wide data bus settings: the application Context, a map from storage name to
 * Storage, the default storage name and the Scheduler. init must run before any getter that goes
 * through getInstance, which otherwise throws IllegalStateException. init may run again, and each
 * run replaces the whole configuration. Observer registration goes through the stored application
 * Context, so it also depends on init. Cache size and cache clearing are forwarded to the
 * VipcCache singleton, and the permission check flag is only stored and returned.
 */
package com.vivo.vipc.databus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;

import vipc.client.VipcLog;

import com.vivo.vipc.databus.interfaces.Scheduler;
import com.vivo.vipc.databus.storage.MemoryStorage;
import com.vivo.vipc.databus.storage.MmkvStorage;
import com.vivo.vipc.databus.storage.SQLiteSdCardStorage;
import com.vivo.vipc.databus.storage.SQLiteStorage;
import com.vivo.vipc.databus.storage.Storage;
import com.vivo.vipc.databus.storage.VipcCache;
import com.vivo.vipc.databus.utils.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusConfig {
    /**
     * Passed as the flags argument to ContentResolver.notifyChange on Android R and later; older
     * releases use the overload without flags.
     */
    public static final int NOTIFY_NO_DELAY = 0x08000;   // 通知不延迟
    private static final String TAG = "BusConfig";
    private static Context applicationContext;
    private static volatile BusConfig mInstance;
    private static volatile boolean openPermissionCheck = false;


    private Scheduler scheduler;
    private Map<String, Storage> storageMap;
    private String defaultStorage;

    private BusConfig(Builder builder) {
        storageMap = builder.storageMap;
        defaultStorage = builder.defaultStorage;
        scheduler = builder.scheduler;
    }

    public static synchronized void init(Context context) {
        init(context, null);
    }

    /**
     * Only the application Context is kept, so the static field never holds a shorter-lived
     * Context such as an Activity.
     */
    public static synchronized void init(Context context, Builder builder) {
        if (context == null) {
            throw new IllegalStateException("applicationContext is null");
        }
        applicationContext = context.getApplicationContext();
        // A null builder gives the defaults: memory as the default storage and all four built-in
        // storages registered.
        mInstance = (builder == null ? new Builder() : builder).build();
        VipcLog.logDebug(TAG,"init");
    }

    /**
     * 修改缓存的大小值
     */
    public static synchronized void changeDefSize(int defaultSize, int limitSize) {
        VipcCache.getInstance().changeDefSize(defaultSize, limitSize);
    }

    /**
     * 清空缓存
     */
    public static synchronized void clearCache() {
        VipcCache.getInstance().clearCache();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getDefaultStorageKey() {
        return getInstance().defaultStorage;
    }

    private static synchronized BusConfig getInstance() {
        if (mInstance == null) {
            throw new IllegalStateException("BusConfig not initialized");
        }
        return mInstance;
    }

    public static Scheduler getScheduler() {
        return getInstance().scheduler;
    }

    /**
     * 获取存储器对象
     *
     * @param storage 存储器名字
     * @return 存储器
     */
    public static @Nullable
    Storage getStorage(String storage) {
        // Returns null for any name with no entry. This includes a default storage name that build
        // added to the support list but that never got a Storage through addStorage.
        return getInstance().storageMap.get(storage);
    }

    /**
     * 权限校验是否打开
     *
     * @return true 打开权限校验
     */
    public static synchronized boolean isPermissionCheckOpen() {
        return openPermissionCheck;
    }

    @SuppressLint("WrongConstant")
    public static void notifyChange(Context context, Uri uri) {
        // Any Throwable from the resolver is logged and swallowed, so a failed notification never
        // reaches the caller.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.getContentResolver().notifyChange(uri, null, NOTIFY_NO_DELAY);
            } else {
                context.getContentResolver().notifyChange(uri, null);
            }
        } catch (Throwable t) {
            VipcLog.logError(TAG, "notifyChange exception: " + t.getMessage());
        }
    }

    /**
     * 开启权限验证，默认不开启
     *
     * @param openAuth
     */
    public static synchronized void openPermissionCheck(boolean openAuth) {
        openPermissionCheck = openAuth;
    }

    /**
     * Before init the stored Context is null, and this call throws NullPointerException.
     */
    public static void registerContentObserver(Uri uri, boolean notifyForDescendants, ContentObserver observer) {
        getApplicationContext().getContentResolver()
                .registerContentObserver(uri, notifyForDescendants, observer);
    }

    public static void unregisterContentObserver(ContentObserver observer) {
        getApplicationContext().getContentResolver().unregisterContentObserver(observer);
    }

    public static class Builder {
        private Map<String, Storage> storageMap;
        private String defaultStorage;
        private List<String> supportStorageList;
        private Scheduler scheduler;

        public Builder() {
            storageMap = new HashMap<>(4);
        }

        /**
         * Fills in defaults and registers the built-in storages. For example,
         * supportStorage("SQLite") with no default gives memory as the default, a support list of
         * SQLite and memory, and a map holding the SQLite and memory singletons. Storages passed
         * to addStorage stay under their names even when not listed. A listed built-in name
         * already in the map keeps the caller's Storage instead of the singleton.
         */
        private BusConfig build() {
            if (defaultStorage == null) {
                defaultStorage = "memory";
            }

            if (supportStorageList == null) {
                supportStorageList = new ArrayList<>(Arrays.asList("mmkv",
                        "SQLite", "SQLiteSdCard", "memory"));
            }
            // 如果默认存储存器不在支持列表内，则添加到支持列表中
            if (!supportStorageList.contains(defaultStorage)) {
                supportStorageList.add(defaultStorage);
            }

            if (supportStorageList.contains("SQLite") && !storageMap.containsKey("SQLite")) {
                SQLiteStorage sqLiteStorage = SQLiteStorage.getInstance();
                storageMap.put("SQLite", sqLiteStorage);
            }

            if (supportStorageList.contains("SQLiteSdCard") && !storageMap.containsKey("SQLiteSdCard")) {
                SQLiteSdCardStorage sqLiteStorage = SQLiteSdCardStorage.getInstance();
                storageMap.put("SQLiteSdCard", sqLiteStorage);
            }

            if (supportStorageList.contains("memory") && !storageMap.containsKey("memory")) {
                MemoryStorage memoryStorage = MemoryStorage.getInstance();
                storageMap.put("memory", memoryStorage);
            }

            if (supportStorageList.contains("mmkv") && !storageMap.containsKey("mmkv")) {
                MmkvStorage memoryStorage = MmkvStorage.getInstance();
                storageMap.put("mmkv", memoryStorage);
            }

            // Without a caller-supplied scheduler, the Schedulers singleton is used.
            if (scheduler == null) {
                scheduler = Schedulers.getInstance();
            }

            return new BusConfig(this);
        }

        /**
         * 添加存储器
         *
         * @param storageName 存储器名字
         * @param storage     存储器对象
         * @return Builder
         */
        public Builder addStorage(String storageName, Storage storage) {
            // Overwrites any storage already held under this name.
            storageMap.put(storageName, storage);
            return this;
        }

        /**
         * 设置默认存储器
         *
         * @param storageName 存储器名字
         * @return
         */
        public Builder defaultStorage(String storageName) {
            this.defaultStorage = storageName;
            return this;
        }

        /**
         * 设置调度器
         *
         * @param scheduler 调度器
         * @return
         */
        public Builder scheduler(Scheduler scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        /**
         * Replaces the whole support list on each call. An empty call leaves only the default
         * storage in the list after build.
         */
        public Builder supportStorage(String... storageNames) {
            this.supportStorageList = new ArrayList<>(Arrays.asList(storageNames));
            return this;
        }
    }
}
