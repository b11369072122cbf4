/*
 * Non-instantiable holder of the integer view ID of the slip item button.
 */
package com.torviria.widget.sideslip;

public final class R$id {
    private R$id() {
    }

    public static final int torviria_slipitem_button_id = 2131298742;
}
