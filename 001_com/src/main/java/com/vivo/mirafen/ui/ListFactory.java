/*
 * Builds a two-element unmodifiable list; a null element throws NullPointerException.
 */
package com.vivo.mirafen.ui;

import java.util.List;

public final class ListFactory {

    public static List listOf(Object element, Object element2) {
        return UnmodifiableLists.unmodifiableListOf(new Object[] { element, element2 });
    }
}
