/*
 * Opens one PrefsWrapper per store name, made by prefixing "kn_" to the caller's key, and keeps it
 * in a static map for reuse. Reads and writes catch and log failures, so callers never see an
 * exception.
 */
package app.adcache;

import android.content.Context;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;
import storage.PrefsWrapper;
import storage.StorageContextHelper;

import java.util.HashMap;

public class KvStore {

    private static HashMap<String, PrefsWrapper> storeMap;

    static {
        storeMap = new HashMap();
    }

    public static String getString3(String str, String str2, String str3) {
        try {
            return getStore(str).getString(str2, str3);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
            // On any failure the caller's default is returned, so a read error looks the same as a
            // missing key.
            return str3;
        }
    }

    private static PrefsWrapper getStore(String str) {
        return openStore("kn_" + str);
    }

    public static void putString(String str, String str2, String str3) {
        try {
            getStore(str).putString(str2, str3);
        } catch (Throwable th) {
            LogUtil2.warnThrowable(th);
        }
    }

    private static PrefsWrapper openStore(String str) {
        // A wrapper is created only the first time a name is seen and is reused after that.
        if (storeMap.get(str) != null) {
            return storeMap.get(str);
        }
        // Falls back to the application context when no storage context is available.
        Context storageContext = StorageContextHelper.getStorageContext(AppContextHolder.getAppContext());
        if (storageContext == null) {
            storageContext = AppContextHolder.getAppContext();
        }
        PrefsWrapper prefsWrapper = new PrefsWrapper(storageContext, str);
        storeMap.put(str, prefsWrapper);
        return prefsWrapper;
    }
}
