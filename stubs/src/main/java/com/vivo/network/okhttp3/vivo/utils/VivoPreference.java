// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): typed reads and writes over one SharedPreferences file (writes are applied at once).
package com.vivo.network.okhttp3.vivo.utils;

import android.content.SharedPreferences;

public class VivoPreference {
    private final SharedPreferences preferences;

    public VivoPreference(SharedPreferences preferences) { this.preferences = preferences; }

    public String getString(String key, String def) { try { return preferences.getString(key, def); } catch (ClassCastException e) { return def; } }
    public int getInt(String key, int def) { try { return preferences.getInt(key, def); } catch (ClassCastException e) { return def; } }
    public long getLong(String key, long def) { try { return preferences.getLong(key, def); } catch (ClassCastException e) { return def; } }
    public boolean getBoolean(String key, boolean def) { try { return preferences.getBoolean(key, def); } catch (ClassCastException e) { return def; } }
    public boolean contains(String key) { return preferences.contains(key); }

    public void putString(String key, String value) { preferences.edit().putString(key, value).apply(); }
    public void putInt(String key, int value) { preferences.edit().putInt(key, value).apply(); }
    public void putLong(String key, long value) { preferences.edit().putLong(key, value).apply(); }
    public void putBoolean(String key, boolean value) { preferences.edit().putBoolean(key, value).apply(); }
    public void remove(String key) { preferences.edit().remove(key).apply(); }
}
