/*
 * Non-instantiable holder of the integer ID of one animation resource.
 */
package com.torviria.widget.sideslip;

public final class R$anim {
    private R$anim() {
    }

    public static final int torviria_slipitem_cancle_interpolator_rom13_5 = 2130772126;
}
