/*
 * Caches one LocalPreference per SharedPreferences file name in a singleton, opening each file
 * through BaseLib's context on the first request. LocalPreference adds a clear that wipes the
 * stored file.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.VivoPreference;

import java.util.HashMap;

public class SpManager {
    private static SpManager sInstance;
    private HashMap<String, LocalPreference> mPreferences = new HashMap<>();

    public static class LocalPreference extends VivoPreference {
        private SharedPreferences mPreferences;

        public LocalPreference(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
            this.mPreferences = sharedPreferences;
        }

        /**
         * Commits synchronously and swallows any Throwable, so a failed clear goes unreported.
         */
        public void clear() {
            try {
                SharedPreferences.Editor editor = this.mPreferences.edit();
                editor.clear();
                editor.commit();
            } catch (Throwable ignored) {
            }
        }
    }

    private SpManager() {
    }

    public static synchronized SpManager getInstance() {
        if (sInstance == null) {
            sInstance = new SpManager();
        }
        return sInstance;
    }

    public void clear() {
        this.mPreferences.clear();
    }

    /**
     * An empty name falls back to the package name. When nothing is cached and BaseLib has no
     * context, this returns null. The outer clear() drops only the in-memory cache, not the stored
     * data.
     */
    public LocalPreference getPreference(String name) {
        if (TextUtils.isEmpty(name) && BaseLib.getContext() != null) {
            name = BaseLib.getContext().getPackageName();
        }
        if (this.mPreferences.get(name) == null && BaseLib.getContext() != null) {
            // Mode 4 is Context.MODE_MULTI_PROCESS.
            SharedPreferences sharedPreferences = BaseLib.getContext().getSharedPreferences(name, 4);
            LocalPreference localPreference = new LocalPreference(sharedPreferences);
            this.mPreferences.put(name, localPreference);
            return localPreference;
        }
        return this.mPreferences.get(name);
    }
}
