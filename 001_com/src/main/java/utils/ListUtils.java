package utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Emptiness and index checks for lists, maps and arrays; null counts as empty.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Same as {@link #isEmpty(Object[])}. */
    public static boolean isArrayEmpty(Object[] array) {
        return isEmpty(array);
    }

    /** Same as {@link #isEmpty(Collection)}. */
    public static boolean isListEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    /** True when the list holds an element at the given index. */
    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /** Same as {@link #isValidIndex(List, int)}. */
    public static boolean inRange(List<?> list, int index) {
        return isValidIndex(list, index);
    }
}
