/*
 * Non-instantiable holder of the integer ID of the side-slip editor mode style.
 */
package com.torviria.widget.sideslip;

public final class R$style {
    private R$style() {
    }

    public static final int VSideSlip_EditorMode = 2131887023;
}
