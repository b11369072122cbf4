/*
 * Holds the tips popup window's drawable resource identifiers as int constants that callers pass
 * to resource lookups.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$drawable {
    public static final int torviria_vtipspopupwindow_arrow_bottom_rom14_0 = 2131233894;
    public static final int torviria_vtipspopupwindow_arrow_left_rom14_0 = 2131233895;
    public static final int torviria_vtipspopupwindow_arrow_right_rom14_0 = 2131233896;
    public static final int torviria_vtipspopupwindow_arrow_top_rom14_0 = 2131233897;
    public static final int torviria_vtipspopupwindow_exit_rom13_5 = 2131233898;
    public static final int torviria_vtipspopupwindow_help_exit_rom14_0 = 2131233899;
    public static final int torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0 = 2131233900;
    public static final int torviria_vtipspopupwindow_tool_exit_rom14_0 = 2131233901;

    /**
     * The private constructor stops instantiation from outside the class.
     */
    private R$drawable() {
    }
}
