// Stand-in for Tencent MMKV (the registry here refuses com.tencent:mmkv): a key-value store kept in
// SharedPreferences files named "mmkv_<id>", with MMKV's encode/decode calls on top.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubsupport.AppContext;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;
    private static final String DEFAULT_ID = "mmkv.default";
    private static final Map<String, MMKV> INSTANCES = new ConcurrentHashMap<>();
    private static volatile String rootDir;

    private final String id;
    private final SharedPreferences prefs;

    private MMKV(String id, SharedPreferences prefs) {
        this.id = id;
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        AppContext.set(context);
        Context c = AppContext.get();
        rootDir = c != null ? c.getFilesDir().getAbsolutePath() + "/mmkv" : "mmkv";
        return rootDir;
    }

    public static String getRootDir() { return rootDir; }

    /**
     * Empty body: the level is ignored here, whereas MMKV passes it on to its native logger.
     */
    public static void setLogLevel(MMKVLogLevel level) { }

    public static MMKV defaultMMKV() { return mmkvWithID(DEFAULT_ID, SINGLE_PROCESS_MODE); }

    /**
     * Both mode and cryptKey are ignored, so this store is never shared across processes or
     * encrypted, unlike MMKV, which honours both.
     */
    public static MMKV defaultMMKV(int mode, String cryptKey) { return mmkvWithID(DEFAULT_ID, mode); }

    public static MMKV mmkvWithID(String mmapID) { return mmkvWithID(mmapID, SINGLE_PROCESS_MODE); }

    /**
     * The mode is ignored, and each id keeps the instance first made for it, unlike MMKV, where
     * MULTI_PROCESS_MODE shares the store across processes.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        return INSTANCES.computeIfAbsent(mmapID, k -> {
            Context c = AppContext.get();
            if (c == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
            return new MMKV(k, c.getSharedPreferences("mmkv_" + k, Context.MODE_PRIVATE));
        });
    }

    /**
     * The cryptKey is dropped here, so values are stored unencrypted, whereas MMKV encrypts with
     * it.
     */
    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) { return mmkvWithID(mmapID, mode); }

    public String mmapID() { return id; }

    // ---- encode ----
    public boolean encode(String key, boolean value) { return prefs.edit().putBoolean(key, value).commit(); }
    public boolean encode(String key, int value) { return prefs.edit().putInt(key, value).commit(); }
    public boolean encode(String key, long value) { return prefs.edit().putLong(key, value).commit(); }
    public boolean encode(String key, float value) { return prefs.edit().putFloat(key, value).commit(); }
    public boolean encode(String key, double value) { return prefs.edit().putString(key, "d:" + Double.toString(value)).commit(); }
    public boolean encode(String key, String value) {
        if (value == null) return prefs.edit().remove(key).commit();
        return prefs.edit().putString(key, value).commit();
    }
    public boolean encode(String key, Set<String> value) {
        if (value == null) return prefs.edit().remove(key).commit();
        return prefs.edit().putStringSet(key, value).commit();
    }
    public boolean encode(String key, byte[] value) {
        if (value == null) return prefs.edit().remove(key).commit();
        return prefs.edit().putString(key, "b:" + Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }
    public boolean encode(String key, Parcelable value) {
        if (value == null) return prefs.edit().remove(key).commit();
        Parcel p = Parcel.obtain();
        try {
            value.writeToParcel(p, 0);
            return encode(key, p.marshall());
        } finally {
            p.recycle();
        }
    }

    // ---- decode ----
    public boolean decodeBool(String key) { return decodeBool(key, false); }
    public boolean decodeBool(String key, boolean def) {
        try { return prefs.getBoolean(key, def); } catch (ClassCastException e) { return def; }
    }
    public int decodeInt(String key) { return decodeInt(key, 0); }
    public int decodeInt(String key, int def) {
        Object v = prefs.getAll().get(key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }
    public long decodeLong(String key) { return decodeLong(key, 0L); }
    public long decodeLong(String key, long def) {
        Object v = prefs.getAll().get(key);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }
    public float decodeFloat(String key) { return decodeFloat(key, 0f); }
    public float decodeFloat(String key, float def) {
        Object v = prefs.getAll().get(key);
        return v instanceof Number ? ((Number) v).floatValue() : def;
    }
    public double decodeDouble(String key) { return decodeDouble(key, 0d); }
    public double decodeDouble(String key, double def) {
        Object v = prefs.getAll().get(key);
        if (v instanceof Number) return ((Number) v).doubleValue();
        if (v instanceof String && ((String) v).startsWith("d:")) {
            try { return Double.parseDouble(((String) v).substring(2)); } catch (NumberFormatException ignored) { }
        }
        return def;
    }
    public String decodeString(String key) { return decodeString(key, null); }
    public String decodeString(String key, String def) {
        try { return prefs.getString(key, def); } catch (ClassCastException e) { return def; }
    }
    public Set<String> decodeStringSet(String key) { return decodeStringSet(key, null); }
    public Set<String> decodeStringSet(String key, Set<String> def) {
        try { return prefs.getStringSet(key, def); } catch (ClassCastException e) { return def; }
    }
    public byte[] decodeBytes(String key) { return decodeBytes(key, null); }
    public byte[] decodeBytes(String key, byte[] def) {
        Object v = prefs.getAll().get(key);
        if (v instanceof String && ((String) v).startsWith("b:")) {
            try { return Base64.decode(((String) v).substring(2), Base64.NO_WRAP); } catch (IllegalArgumentException ignored) { }
        }
        return def;
    }
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) { return decodeParcelable(key, tClass, null); }
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass, T def) {
        byte[] bytes = decodeBytes(key);
        if (bytes == null || tClass == null) return def;
        Parcel p = Parcel.obtain();
        try {
            p.unmarshall(bytes, 0, bytes.length);
            p.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            T t = creator.createFromParcel(p);
            return t != null ? t : def;
        } catch (Exception e) {
            return def;
        } finally {
            p.recycle();
        }
    }

    // ---- keys ----
    public boolean containsKey(String key) { return prefs.contains(key); }
    public String[] allKeys() { return prefs.getAll().keySet().toArray(new String[0]); }
    public long count() { return prefs.getAll().size(); }
    public void removeValueForKey(String key) { prefs.edit().remove(key).commit(); }
    public void removeValuesForKeys(String[] keys) {
        SharedPreferences.Editor e = prefs.edit();
        if (keys != null) for (String k : keys) e.remove(k);
        e.commit();
    }
    public void clearAll() { prefs.edit().clear().commit(); }
    /**
     * These four do nothing here. In MMKV, close releases the instance and sync or async flush to
     * disk. Here every write is already committed, and close leaves the instance cached in
     * INSTANCES.
     */
    public void clearMemoryCache() { }
    public void close() { }
    public void sync() { }
    public void async() { }

    public int importFromSharedPreferences(SharedPreferences sp) {
        if (sp == null) return 0;
        Map<String, ?> all = sp.getAll();
        SharedPreferences.Editor e = prefs.edit();
        for (Map.Entry<String, ?> en : all.entrySet()) {
            Object v = en.getValue();
            String k = en.getKey();
            if (v instanceof Boolean) e.putBoolean(k, (Boolean) v);
            else if (v instanceof Integer) e.putInt(k, (Integer) v);
            else if (v instanceof Long) e.putLong(k, (Long) v);
            else if (v instanceof Float) e.putFloat(k, (Float) v);
            else if (v instanceof String) e.putString(k, (String) v);
            else if (v instanceof Set) {
                @SuppressWarnings("unchecked") Set<String> s = (Set<String>) v;
                e.putStringSet(k, s);
            }
        }
        e.commit();
        return all.size();
    }

    // ---- SharedPreferences ----
    @Override public Map<String, ?> getAll() { return Collections.unmodifiableMap(new HashMap<>(prefs.getAll())); }
    @Override public String getString(String key, String defValue) { return decodeString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return decodeStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return decodeInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return decodeLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return decodeFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return decodeBool(key, defValue); }
    @Override public boolean contains(String key) { return containsKey(key); }
    @Override public SharedPreferences.Editor edit() { return this; }
    /**
     * Forwards to the backing SharedPreferences here, so the listener fires on changes. MMKV
     * instead throws UnsupportedOperationException for both register and unregister.
     */
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    // ---- SharedPreferences.Editor (writes go through at once) ----
    @Override public SharedPreferences.Editor putString(String key, String value) { encode(key, value); return this; }
    @Override public SharedPreferences.Editor putStringSet(String key, Set<String> values) { encode(key, values); return this; }
    @Override public SharedPreferences.Editor putInt(String key, int value) { encode(key, value); return this; }
    @Override public SharedPreferences.Editor putLong(String key, long value) { encode(key, value); return this; }
    @Override public SharedPreferences.Editor putFloat(String key, float value) { encode(key, value); return this; }
    @Override public SharedPreferences.Editor putBoolean(String key, boolean value) { encode(key, value); return this; }
    @Override public SharedPreferences.Editor remove(String key) { removeValueForKey(key); return this; }
    @Override public SharedPreferences.Editor clear() { clearAll(); return this; }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }

    @Override public String toString() { return "MMKV:" + id; }
}
