package com.vivo.playengine.engine.util.base;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks of the play engine: null counts as empty.
 */
public class Utils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }
}
