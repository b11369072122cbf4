/*
 * Holds the tips popup window's one string resource identifier as a constant.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$string {
    public static final int torviria_vtipspopupwindow_dismiss_action_rom14_0 = 2131822616;

    private R$string() {
    }
}
