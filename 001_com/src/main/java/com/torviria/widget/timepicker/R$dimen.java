/*
 * Holds int identifiers for dimension resources: paddings, margins, text sizes, gaps, heights and
 * widths for the date and time pickers, the lunar-text dialog, the tab selector and the scroll
 * number picker. Several names come as a base and a vos7_0 or rom16_0 variant, and each variant
 * has its own id.
 */
package com.torviria.widget.timepicker;

public final class R$dimen {
    public static final int date_picker_padding_end = 2131165755;
    /**
     * Pairs with date_picker_padding_end above; the two ids differ by one and neither is derived
     * from the other, so whichever constant is passed decides which size is read.
     */
    public static final int date_picker_padding_end_vos7_0 = 2131165756;
    public static final int date_picker_padding_start = 2131165757;
    public static final int date_picker_padding_start_vos7_0 = 2131165758;
    public static final int luna_vigour_scroll_selected_item_text_size = 2131166410;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_height = 2131168340;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_marginbottom = 2131168341;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_marginend = 2131168342;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_marginstart = 2131168343;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_margintop = 2131168344;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_size = 2131168345;
    public static final int torviria_timepicker_button_panel_bottom_margin = 2131168346;
    public static final int torviria_timepicker_button_panel_top_margin = 2131168347;
    public static final int torviria_timepicker_button_panel_top_stub = 2131168348;
    public static final int torviria_timepicker_dialog_marginend = 2131168349;
    public static final int torviria_timepicker_title_bottom_margin = 2131168350;
    /**
     * Split over two lines only because the name is long; it is still a single int constant.
     */
    public static final int torviria_vtimepicker_vtabselector_item_underline_radius_rom16_0 =
            2131168842;
    public static final int torviria_vtimepicker_vtabselector_item_underline_shadow_rom16_0 =
            2131168843;
    /**
     * Same name as R$attr.scroll_indicator_size but a different value. That one names a style
     * attribute and this one names a dimension, so swapping them would look up the wrong kind of
     * resource.
     */
    public static final int scroll_indicator_size = 2131169286;
    public static final int scroll_item_space = 2131169287;
    public static final int scroll_item_string_size = 2131169288;
    public static final int scroll_item_text_size = 2131169289;
    public static final int scroll_item_text_space = 2131169290;
    public static final int scroll_number_picker_item_picker_gap = 2131169291;
    public static final int scroll_number_picker_scroll_item_height = 2131169292;
    public static final int scroll_unit_text_gap = 2131169294;
    public static final int scroll_unit_text_size = 2131169295;
    /**
     * Despite its count-like name, this is a dimension resource id, distinct from
     * R$integer.scroll_visible_item_count and R$attr.scroll_visible_item_count.
     */
    public static final int scroll_visible_item_count = 2131169296;
    public static final int tab_indicator_background_height = 2131169467;
    public static final int time_picker_padding_start = 2131169493;
    public static final int vigour_picker_text_size = 2131169671;
    public static final int vigour_scroll_item_text_size = 2131169691;
    public static final int vigour_scroll_selected_item_text_size = 2131169692;
    public static final int vigour_scroll_selected_item_text_size_vos7_0 = 2131169693;
    public static final int vigour_tabselector_text_size = 2131169699;
    public static final int vigour_tabselector_width = 2131169700;

    private R$dimen() {
    }
}
