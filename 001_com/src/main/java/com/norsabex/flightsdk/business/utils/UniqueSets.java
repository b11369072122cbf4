/*
 * Builds an unmodifiable set from an array, rejecting null and repeated elements.
 */
package com.norsabex.flightsdk.business.utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class UniqueSets {

    public static Set of(Object[] objects) {
        Set set = new HashSet(objects.length);
        for (Object object : objects) {
            Objects.requireNonNull(object);
            // Set.add returns false for an equal element, so {a, b, a} throws at the third item.
            if (!set.add(object)) {
                throw new IllegalArgumentException("duplicate element: " + object);
            }
        }
        return Collections.unmodifiableSet(set);
    }
}
