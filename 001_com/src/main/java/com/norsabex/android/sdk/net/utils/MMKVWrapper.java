/*
 * Gives the app four process-wide MMKV key-value stores, each named from the package name passed
 * to init plus a fixed suffix, behind one get/put/remove API. Each store is opened lazily by a
 * nested holder class the first time its static getter runs, and that getter binds the store into
 * a wrapper singleton before returning it. init must run before any getter, since the store name
 * is read when the holder class loads and MMKV must already be initialized.
 */
package com.norsabex.android.sdk.net.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.util.Set;

public class MMKVWrapper {
    private static final String TAG = "MMKVWrapper";

    /**
     * Set by init and read once per store, when its holder class first loads; a later init call
     * does not rename stores already opened.
     */
    private static String packageName;

    /**
     * The MMKV store this wrapper forwards to, assigned by the matching static getter before the
     * wrapper is returned.
     */
    private MMKV instance;

    private static final String MULTI = "_multi";
    /**
     * The JVM defers loading this class until getMultiInstance first touches it, so the name is
     * fixed then; for package "app" the ID is "app_multi".
     */
    private static class MMKVMultiHelper{
        private static MMKV defaultInstance = MMKV.mmkvWithID(packageName+MULTI, MMKV.MULTI_PROCESS_MODE);
    }
    private static class MMKVWrapperMultiHelper{
        private static MMKVWrapper instance = new MMKVWrapper();

    }

    private static final String DEFAULT = "_default";
    /**
     * Unlike the other three stores, this one is opened without MULTI_PROCESS_MODE, so it uses
     * MMKV's single-process default.
     */
    private static class MMKVHelper{
        private static MMKV defaultInstance = MMKV.mmkvWithID(packageName+DEFAULT);
    }
    private static class MMKVWrapperHelper{
        private static MMKVWrapper instance = new MMKVWrapper();
    }


    private static final String POINT = "_point";
    private static class MMKVPointHelper{
        private static MMKV defaultInstance = MMKV.mmkvWithID(packageName+POINT, MMKV.MULTI_PROCESS_MODE);
    }
    private static class MMKVWrapperPointHelper{
        private static MMKVWrapper instance = new MMKVWrapper();
    }


    private static final String SDCARD = "_sdcard";
    private static class MMKVSdcardHelper{
        private static MMKV defaultInstance = MMKV.mmkvWithID(packageName+SDCARD, MMKV.MULTI_PROCESS_MODE);
    }
    private static class MMKVWrapperSdcardHelper{
        private static MMKVWrapper instance = new MMKVWrapper();
    }

    public static String init(Context context, String packageName){
        return init(context, packageName, true);
    }

    /**
     * With boolmmkv false this only records the package name and returns an empty string, so
     * MMKV.initialize must be done elsewhere before any getter runs; otherwise the MMKV root
     * directory path is returned.
     */
    public static String init(Context context, String packageName,boolean boolmmkv){
        MMKVWrapper.packageName = packageName;
        String root = "";
        if (boolmmkv)
        root = MMKV.initialize(context);
        return root;
    }

    public static MMKVWrapper getDefault(){
        // Reassigning on every call does no harm because the holder always yields the same store
        // object.
        MMKVWrapperHelper.instance.instance = MMKVHelper.defaultInstance;
        return MMKVWrapperHelper.instance;
    }

    public static MMKVWrapper getMultiInstance(){
        MMKVWrapperMultiHelper.instance.instance = MMKVMultiHelper.defaultInstance;
        return MMKVWrapperMultiHelper.instance;
    }

    public static MMKVWrapper getPointInstance(){
        MMKVWrapperPointHelper.instance.instance = MMKVPointHelper.defaultInstance;
        return MMKVWrapperPointHelper.instance;
    }

    public static MMKVWrapper getSdcardInstance(){
        MMKVWrapperSdcardHelper.instance.instance = MMKVSdcardHelper.defaultInstance;
        return MMKVWrapperSdcardHelper.instance;
    }

    public void clear(){instance.clear();}
    public void clearAll(){instance.clearAll();}
    public String[] getAllKey(){return instance.allKeys();}
    /**
     * Reads without a default argument return MMKV's own fallback value when the key is absent.
     */
    public boolean getBoolean(String key){return instance.decodeBool(key);}
    public byte[] getBytes(String key){return instance.decodeBytes(key);}
    public double getDouble(String key){return instance.decodeDouble(key);}
    public float getFloat(String key){return instance.decodeFloat(key);}
    public int getInt(String key){return instance.decodeInt(key);}
    public long getLong(String key){return instance.decodeLong(key);}
    public <T extends Parcelable> T getParcelable(String key, Class<T> tClass){return instance.decodeParcelable(key, tClass);}
    /**
     * Each call writes the store's description to the log before reading.
     */
    public String getString(String key){
        UmeLog.d(TAG, "getString: " + instance.toString());
        return instance.decodeString(key);
    }
    public Set<String> getStringSet(String key){return instance.decodeStringSet(key);}
    /**
     * Copies every entry into this store, then empties the source preferences with a synchronous
     * commit, so the data is moved rather than duplicated.
     */
    public void importSharedPreferences(SharedPreferences preferences){
        instance.importFromSharedPreferences(preferences);
        preferences.edit().clear().commit();
    }

    public boolean getBoolean(String key, boolean default1){return instance.decodeBool(key, default1);}
    public double getDouble(String key, double default1){return instance.decodeDouble(key, default1);}
    public float getFloat(String key, float default1){return instance.decodeFloat(key, default1);}
    public int getInt(String key, int default1){return instance.decodeInt(key, default1);}
    public long getLong(String key, long default1){return instance.decodeLong(key, default1);}
    public <T extends Parcelable> T getParcelable(String key, Class<T> tClass, T paramT){return instance.decodeParcelable(key, tClass, paramT);}
    public String getString(String key, String default1){return instance.decodeString(key, default1);}
    public Set<String> getStringSet(String key, Set<String> default1){return instance.decodeStringSet(key, default1);}

    /**
     * Each put overwrites any value already stored under the key, whatever its earlier type.
     */
    public void putBoolean(String key, boolean default1){instance.encode(key, default1);}
    public void putBytes(String key, byte[] default1){instance.encode(key, default1);}
    public void putDouble(String key, double default1){instance.encode(key, default1);}
    public void putFloat(String key, float default1){instance.encode(key, default1);}
    public void putInt(String key, int default1){instance.encode(key, default1);}
    public void putLong(String key, long default1){instance.encode(key, default1);}
    public void putParcelable(String key, Parcelable paramT){instance.encode(key, paramT);}
    public void putString(String key, String default1){instance.encode(key, default1);}
    public void putStringSet(String key, Set<String> default1){instance.encode(key, default1);}

    public void removeByKey(String key){instance.removeValueForKey(key);}
    public void removeByKeys(String[] strings){instance.removeValuesForKeys(strings);}

}
