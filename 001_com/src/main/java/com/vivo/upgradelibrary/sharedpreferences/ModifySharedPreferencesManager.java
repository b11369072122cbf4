/*
 * Caches one ModifySharedPreferencesImpl per file name in a static map, building each from the
 * application context stored by init. init must run before get; without a context get returns
 * null. If the map has been dropped but a context is held, get rebuilds an empty map first.
 * releaseManager discards the whole cache and the singleton, while
 * releaseSpecifySharedPreferencesImpl clears and drops one entry.
 */
package com.vivo.upgradelibrary.sharedpreferences;

import android.content.Context;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.Singleton;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 用于管理多个sharedpreferences文件的对象，避免在同一进程里面同文件多实例的情况，
 * 对外面提供存取的接口
 */
public class ModifySharedPreferencesManager {
    public static final String TAG = "ModifySharedPreferencesManager";

    /**
     * Keyed by file name; null until init and again after releaseManager.
     */
    private static Map sMap = null;
    private static final Singleton sSingleton = new Singleton() {
        @Override
        protected ModifySharedPreferencesManager newInstance() {
            return new ModifySharedPreferencesManager();
        }
    };

    /**
     * Set only by init; get needs it to rebuild the map and to open files.
     */
    private Context mContext = null;

    ModifySharedPreferencesManager() {
        LogPrinter.print(TAG, "constuctor");
    }

    public static ModifySharedPreferencesManager getInstance() {
        return (ModifySharedPreferencesManager) sSingleton.getInstance();
    }

    /**
     * Example: the first get("a") opens and caches an Impl, and a second get("a") returns that
     * same object; a null or empty name throws from the Impl constructor and nothing is cached.
     */
    public ModifySharedPreferencesImpl get(String sharedFileName) {
        if (sMap == null) {
            LogPrinter.print(TAG, "get", "init again", "context is", mContext != null ? " not null" : "null");
            if (mContext == null) {
                return null;
            }
            // Rebuilds an empty map from the stored context.
            init(mContext);

        }
        ModifySharedPreferencesImpl msp = null;
        if (sMap.containsKey(sharedFileName)) {
            msp = (ModifySharedPreferencesImpl) sMap.get(sharedFileName);
            if (msp != null) {
                return msp;
            }
        }

        msp = new ModifySharedPreferencesImpl(mContext, sharedFileName);
        sMap.put(sharedFileName, msp);
        return msp;
    }

    /**
     * 初始化这个内部持有的Context
     */
    public void init(Context context) {
        if (context == null) {
            throw new NullPointerException("init params Context is null");
        }
        // The application context is kept, so no shorter-lived context is held.
        mContext = context.getApplicationContext();
        if (sMap != null) {
            // Re-init empties the cache; Impl objects handed out before stay usable but are no
            // longer returned by get.
            sMap.clear();
        } else {
            sMap = new HashMap();
        }
        LogPrinter.print(TAG, "init over");
    }

    public void releaseManager() {
        LogPrinter.print(TAG, "releaseManager");
        if (sMap != null) {
            if (sSingleton.getInstance() != null) {

                Set keySet = sMap.keySet();
                ModifySharedPreferencesImpl msp = null;
                // Sets every value to null before the map is dropped; the Impl objects themselves
                // are not cleared.
                for (Object key : keySet) {
                    sMap.put(key, msp);
                }

                sMap = null;

                sSingleton.releaseInstance();
            }
        } else {
            sSingleton.releaseInstance();
        }

    }

    /**
     * 释放指定的ModifySharedPreferencesImpl
     *
     * @param sharedFileName 这个是指定的SharedPreferences文件名
     */
    public void releaseSpecifySharedPreferencesImpl(String sharedFileName) {
        // Unknown names are ignored; clear runs before removal, so anyone still holding this Impl
        // can no longer read or write through it.
        if (sMap != null) {
            if (sMap.containsKey(sharedFileName)) {
                ((ModifySharedPreferencesImpl) sMap.get(sharedFileName)).clear();

                sMap.remove(sharedFileName);
            }
        }
    }

    public static class ContextNullException extends Exception {

        private static final long serialVersionUID = 1L;

        public ContextNullException(String detailMessage) {
            super(detailMessage);
        }
    }

}
