package com.torviria.core.utils;

import java.util.Collection;

/** Null-tolerant collection helpers of the widget kit. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** Adds all of {@code from} to {@code to}; a null on either side adds nothing. */
    public static <T> boolean addAll(Collection<T> to, Collection<? extends T> from) {
        if (to == null || from == null) {
            return false;
        }
        return to.addAll(from);
    }
}
