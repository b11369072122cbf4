/*
 * Reads typed values from a map without casts failing. A missing key, null map, empty key or a
 * value of another type gives a per-type default: -1 for the numeric wrappers, false for booleans,
 * and null otherwise.
 */
package app.util4;

import android.text.TextUtils;

import java.util.Map;

public class MapValues {

    private static Object defaultValue(Class type) {
        if(type == null) {
            return null;
        }
        // Each numeric type gets -1 boxed as its own wrapper type.
        if (type == int.class ||
                type == Integer.class) {
            // Returned autoboxed as Integer, and each branch below boxes to its own wrapper, so
            // the cast in getMapValue holds.
            return -1;
        }
        if (type == long.class ||
                type == Long.class) {
            return -1L;
        }
        if (type == float.class ||
                type == Float.class) {
            return -1f;
        }
        if (type == double.class ||
                type == Double.class) {
            return -1d;
        }
        if (type == short.class ||
                type == Short.class) {
            return (short) -1;
        }
        if (type == boolean.class ||
            type == Boolean.class) {
            return false;
        }
        return null;
    }

    public static <T> T getMapValue(Class<T> clazz, String key, Map<String, Object> map) {
        if(clazz == null ||
                TextUtils.isEmpty(key) ||
                map == null) {
            return (T) defaultValue(clazz);
        }

        Object v = map.get(key);
        // No numeric conversion is done, so asking for Integer.class when the map holds 5L gives
        // -1.
        if (clazz.isInstance(v)) {
            return (T) v;
        }

        return (T) defaultValue(clazz);
    }
}
