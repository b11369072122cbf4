/*
 * Holds two integer resource identifiers for the feedback menu: the grid view column count and the
 * item maxlines.
 */
package com.torviria.widget.feedbackmenu;

public final class R$integer {
    public static final int torviria_vfeedback_menu_grid_view_column_nums_rom13_5 = 2131361852;
    public static final int torviria_vfeedback_menu_item_maxlines_rom13_5 = 2131361853;

    private R$integer() {
    }
}
