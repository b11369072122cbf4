/*
 * Names the drawables of the feedback menu as integer identifiers: a dot, an arrow for each of the
 * four sides, a vertical scroller handle and a tick.
 */
package com.torviria.widget.feedbackmenu;

public final class R$drawable {
    public static final int torviria_vfeedback_dot_rom13_0 = 2131233827;
    /**
     * The four arrow drawables, for bottom, left, right and top, share the rom14_0 suffix; the dot
     * and scroller handle use rom13_0.
     */
    public static final int torviria_vfeedback_menu_arrow_bottom_rom14_0 = 0x7f080c24;
    public static final int torviria_vfeedback_menu_arrow_left_rom14_0 = 0x7f080c25;
    public static final int torviria_vfeedback_menu_arrow_right_rom14_0 = 0x7f080c26;
    public static final int torviria_vfeedback_menu_arrow_top_rom14_0 = 0x7f080c27;
    public static final int torviria_vfeedback_menu_scroller_handle_vertical_rom13_0 = 2131233832;
    public static final int torviria_vspinner_tick_rom13_0 = 0x7f080c61;

    static {
        torviria_vfeedback_menu_arrow_bottom_rom14_0 = 2131233828;
        torviria_vfeedback_menu_arrow_left_rom14_0 = 2131233829;
        torviria_vfeedback_menu_arrow_right_rom14_0 = 2131233830;
        torviria_vfeedback_menu_arrow_top_rom14_0 = 2131233831;
        torviria_vspinner_tick_rom13_0 = 2131233889;
    }

    /**
     * Private and empty so the holder is never instantiated; only its static constants are meant
     * to be read.
     */
    private R$drawable() {
    }
}
