/*
 * Gathers int identifiers for color resources whose names cover picker item text, selected item
 * text, curtain, indicator, tab selector and lunar text. One role often appears several times with
 * suffixes such as rom13_5 or vos7_0, and each suffix has its own distinct id.
 */
package com.torviria.widget.timepicker;

public final class R$color {
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_color_rom14_0 = 2131101557;
    public static final int torviria_timepicker_tabselector_text_color_rom13_5 = 2131101558;
    public static final int torviria_vtimepicker_curtain_color_rom13_5 = 2131101847;
    public static final int torviria_vtimepicker_indicator_color_rom13_5 = 2131101848;
    /**
     * Six item-text variants take the consecutive ids 2131101849 to 2131101854, one per suffix.
     * Choosing a variant means choosing one of these constants, because none is computed from
     * another.
     */
    public static final int torviria_vtimepicker_item_text_color_rom13_5 = 2131101849;
    public static final int torviria_vtimepicker_item_text_color_rom15_0 = 2131101850;
    public static final int torviria_vtimepicker_item_text_color_rom16_0 = 2131101851;
    public static final int torviria_vtimepicker_item_text_color_vos5_0 = 2131101852;
    public static final int torviria_vtimepicker_item_text_color_vos6_0 = 2131101853;
    public static final int torviria_vtimepicker_item_text_color_vos7_0 = 2131101854;
    public static final int torviria_vtimepicker_selected_item_text_color_ramless_vos6_0 = 2131101855;
    public static final int torviria_vtimepicker_selected_item_text_color_rom13_5 = 2131101856;
    public static final int torviria_vtimepicker_selected_item_text_color_rom16_0 = 2131101857;
    public static final int torviria_vtimepicker_selected_item_text_color_vos6_0 = 2131101858;
    public static final int torviria_vtimepicker_selected_item_text_color_vos7_0 = 2131101859;
    public static final int torviria_vtimepicker_tabindicator_background_color_rom14_0 = 2131101860;
    public static final int torviria_vtimepicker_tabindicator_text_selected_rom14_0 = 2131101861;
    public static final int torviria_vtimepicker_tabindicator_text_unselected_rom14_0 = 2131101862;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private R$color() {
    }
}
