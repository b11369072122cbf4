// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): system properties, read through android.os.SystemProperties (hidden API) by reflection;
// the default when it is absent or the key is unset.
package com.vivo.network.okhttp3.vivo.utils;

import java.lang.reflect.Method;

public final class SystemProperties {
    private SystemProperties() { }

    public static String get(String key, String def) {
        try {
            Method m = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            Object v = m.invoke(null, key, def);
            return v == null ? def : (String) v;
        } catch (Throwable t) {
            return def;
        }
    }

    public static String get(String key) { return get(key, ""); }

    public static int getInt(String key, int def) {
        try { return Integer.parseInt(get(key, "").trim()); } catch (NumberFormatException e) { return def; }
    }

    public static long getLong(String key, long def) {
        try { return Long.parseLong(get(key, "").trim()); } catch (NumberFormatException e) { return def; }
    }

    public static boolean getBoolean(String key, boolean def) {
        String v = get(key, "").trim();
        if (v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("y") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on")) return true;
        if (v.equals("0") || v.equalsIgnoreCase("false") || v.equalsIgnoreCase("n") || v.equalsIgnoreCase("no") || v.equalsIgnoreCase("off")) return false;
        return def;
    }
}
