/*
 * Holds the tips popup window's color resource identifiers as public static final int constants,
 * which callers pass to resource lookups.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$color {
    public static final int torviria_vtipspopupwindow_background_color_dark_rom13_5 = 2131101863;
    public static final int torviria_vtipspopupwindow_background_color_rom13_5 = 2131101864;
    public static final int torviria_vtipspopupwindow_help_background_color_rom14_0 = 2131101865;
    public static final int torviria_vtipspopupwindow_help_btn_color_rom14_0 = 2131101866;
    public static final int torviria_vtipspopupwindow_help_close_color_rom14_0 = 2131101867;
    public static final int torviria_vtipspopupwindow_help_stroke_color_rom_14_0 = 2131101868;
    public static final int torviria_vtipspopupwindow_help_text_color_rom14_0 = 2131101869;
    public static final int torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_rom13_0 = 2131101870;
    public static final int torviria_vtipspopupwindow_text_color_rom13_5 = 2131101871;
    public static final int torviria_vtipspopupwindow_tool_background_color_rom14_0 = 2131101872;
    public static final int torviria_vtipspopupwindow_tool_close_color_rom14_0 = 2131101874;
    public static final int torviria_vtipspopupwindow_tool_shadow_color_rom_14_0 = 2131101875;
    public static final int torviria_vtipspopupwindow_tool_text_color_rom14_0 = 2131101876;

    /**
     * The private constructor stops instantiation from outside; each field is a compile-time
     * constant, so code that reads it gets the number inlined and must be recompiled if a value
     * changes.
     */
    private R$color() {
    }
}
