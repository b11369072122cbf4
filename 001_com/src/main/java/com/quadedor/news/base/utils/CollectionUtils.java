/*
 * Null-safe emptiness checks for collections and maps: a null reference or a size of zero or less
 * counts as empty, so callers can skip their own null checks.
 */
package com.quadedor.news.base.utils;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {

    public static boolean isCollectionEmpty(Collection collection) {
        if (collection == null || collection.size() <= 0) {
            return true;
        }

        return false;
    }

    /** Same as isCollectionEmpty. */
    public static boolean isEmpty(Collection collection) {
        return isCollectionEmpty(collection);
    }

    public static boolean isMapEmpty(Map map) {
        if (map == null || map.size() <= 0) {
            return true;
        }

        return false;
    }
}
