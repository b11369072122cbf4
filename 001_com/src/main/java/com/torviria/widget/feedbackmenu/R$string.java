/*
 * Holds the identifier of the single string resource of the feedback menu, the one named
 * menu_selected.
 */
package com.torviria.widget.feedbackmenu;

public final class R$string {
    public static final int torviria_vfeedback_menu_selected_rom16_0 = 0x7f11080e;

    static {
        torviria_vfeedback_menu_selected_rom16_0 = 2131822606;
    }

    private R$string() {
    }
}
