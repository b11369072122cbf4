/*
 * Holds the tips popup window's layout resource identifiers as int constants.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$layout {
    public static final int torviria_tipspopupwindow_button_text_rom13_5 = 2131493755;
    public static final int torviria_tipspopupwindow_content_text_rom13_5 = 2131493756;
    public static final int torviria_tipspopupwindow_help_text_button_rom14_0 = 2131493757;
    public static final int torviria_tipspopupwindow_help_text_image_rom14_0 = 2131493758;
    public static final int torviria_tipspopupwindow_layout_rom13_5 = 2131493759;
    public static final int torviria_tipspopupwindow_text_no_scroll_rom14_0 = 2131493760;
    public static final int torviria_tipspopupwindow_text_rom14_0 = 2131493761;

    /**
     * The private constructor stops instantiation from outside the class.
     */
    private R$layout() {
    }
}
