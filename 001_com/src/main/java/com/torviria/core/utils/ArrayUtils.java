/*
 * Every accessor checks for a null container and, where it indexes, for an index inside 0..size-1
 * before touching it, so missing or out-of-range input yields 0, null or the caller's default
 * instead of an exception. Several methods only forward: getSize goes through size, getOrNull and
 * safeGet through get, and getInt and firstOrDefault through the int[] getOrDefault.
 */
package com.torviria.core.utils;

import java.util.Collection;
import java.util.List;

/** Null- and bounds-safe access to arrays and lists. */
public class ArrayUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int getSize(Collection<?> collection) {
        return size(collection);
    }

    public static <T> int getLength(T[] array) {
        return array == null ? 0 : array.length;
    }

    public static int getArrayLength(float[] array) {
        return array == null ? 0 : array.length;
    }

    /** Element {@code index} of {@code list}, or null when there is no such element. */
    public static <T> T get(List<T> list, int index) {
        // A null element stored in the list also comes back as null, so a null result does not
        // tell a missing index from a null entry; e.g. index 3 of a 3-element list gives null, as
        // does index -1.
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static <T> T getOrNull(List<T> list, int index) {
        return get(list, index);
    }

    public static <T> T safeGet(List<T> list, int index) {
        return get(list, index);
    }

    /** Replaces element {@code index} of {@code list}; out of range does nothing. */
    public static <T> void set(List<T> list, int index, T value) {
        if (list != null && index >= 0 && index < list.size()) {
            list.set(index, value);
        }
    }

    /** Makes {@code target} hold the elements of {@code source} (none when source is null). */
    public static <T> void replaceAll(List<T> target, Collection<? extends T> source) {
        // The target == source check matters: clearing target first would also empty source when
        // both are the same list, and nothing would be added back.
        if (target == null || target == source) {
            return;
        }
        target.clear();
        if (source != null) {
            target.addAll(source);
        }
    }

    public static <T> T getElement(T[] array, int index, T defaultValue) {
        return array != null && index >= 0 && index < array.length ? array[index] : defaultValue;
    }

    public static int getOrDefault(Integer[] array, int index, int defaultValue) {
        // Passing null as the default lets both a missing index and a null element fall through to
        // defaultValue, instead of a NullPointerException from unboxing.
        Integer value = getElement(array, index, null);
        return value != null ? value : defaultValue;
    }

    public static int getOrDefault(int[] array, int index, int defaultValue) {
        return array != null && index >= 0 && index < array.length ? array[index] : defaultValue;
    }

    public static int getInt(int[] array, int index, int defaultValue) {
        return getOrDefault(array, index, defaultValue);
    }

    public static int firstOrDefault(int[] array, int index, int defaultValue) {
        return getOrDefault(array, index, defaultValue);
    }

    public static <T> T[] toArray(List<T> list, T[] array) {
        // With a null list the caller's array comes back unchanged.
        return list == null ? array : list.toArray(array);
    }
}
