/*
 * Copies an array into a new list, throwing NullPointerException at the first null element, and
 * returns an unmodifiable view of that copy, so later changes to the array do not show.
 */
package com.vivo.mirafen.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class UnmodifiableLists {

    public static List unmodifiableListOf(Object[] arr) {
        ArrayList arrayList = new ArrayList(arr.length);
        for (Object obj : arr) {
            Objects.requireNonNull(obj);
            arrayList.add(obj);
        }
        return Collections.unmodifiableList(arrayList);
    }
}
