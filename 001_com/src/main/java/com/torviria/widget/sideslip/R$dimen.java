/*
 * Non-instantiable holder of the dimension resource IDs for the editor mode's check margin, its
 * check range, and its left, right and top paddings.
 */
package com.torviria.widget.sideslip;

public final class R$dimen {
    private R$dimen() {
    }

    public static final int torviria_sideslip_editormode_check_margin_rom14_0 = 2131168326;
    public static final int torviria_sideslip_editormode_check_range_rom14_0 = 2131168327;
    public static final int torviria_sideslip_editormode_leftpadding_rom13_5 = 2131168328;
    public static final int torviria_sideslip_editormode_rightpadding_rom13_5 = 2131168329;
    public static final int torviria_sideslip_editormode_toppadding_rom13_5 = 2131168330;
}
