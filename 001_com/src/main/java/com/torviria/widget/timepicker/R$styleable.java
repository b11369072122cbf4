/*
 * Pairs attribute-id arrays with index constants. Each int[] lists attribute ids in a fixed order,
 * and each int field gives a position inside one array, so a TypedArray obtained from that array
 * can be read by index. The arrays reuse values from R$attr: for example, VScrollNumberPicker[1]
 * is 2130968579, the value of R$attr.ScrollIndicatorSize, and
 * VScrollNumberPicker_ScrollIndicatorSize is 1. The index constants must stay in step with the
 * array order, or a lookup reads a neighbouring attribute.
 */
package com.torviria.widget.timepicker;

public final class R$styleable {
    /**
     * This is the only index into VDatePicker, whose one element, 2130970492, equals
     * R$attr.vDatePickerType.
     */
    public static final int VDatePicker_vDatePickerType = 0;
    public static final int VScrollNumberPicker_ScrollIndicatorSize = 1;
    public static final int VScrollNumberPicker_ScrollItemTextSize = 2;
    /**
     * Index 0 holds 16842927, an id not declared in R$attr, so the package's own attributes start
     * at index 1.
     */
    public static final int VScrollNumberPicker_android_gravity = 0;
    public static final int VScrollNumberPicker_pickerTextColor = 3;
    public static final int VScrollNumberPicker_pickerTextSize = 4;
    public static final int VScrollNumberPicker_scrollItemColor = 5;
    public static final int VScrollNumberPicker_scrollItemHeight = 6;
    public static final int VScrollNumberPicker_scrollItemPickerGap = 7;
    public static final int VScrollNumberPicker_scrollItemSize = 8;
    public static final int VScrollNumberPicker_scroll_atmospheric = 9;
    public static final int VScrollNumberPicker_scroll_curtain = 10;
    public static final int VScrollNumberPicker_scroll_curtain_color = 11;
    public static final int VScrollNumberPicker_scroll_curved = 12;
    public static final int VScrollNumberPicker_scroll_cyclic = 13;
    public static final int VScrollNumberPicker_scroll_data = 14;
    public static final int VScrollNumberPicker_scroll_globaltheme_color = 15;
    public static final int VScrollNumberPicker_scroll_indicator = 16;
    public static final int VScrollNumberPicker_scroll_indicator_color = 17;
    public static final int VScrollNumberPicker_scroll_indicator_size = 18;
    public static final int VScrollNumberPicker_scroll_item_space = 19;
    public static final int VScrollNumberPicker_scroll_item_string_size = 20;
    public static final int VScrollNumberPicker_scroll_item_text_color = 21;
    public static final int VScrollNumberPicker_scroll_item_text_size = 22;
    public static final int VScrollNumberPicker_scroll_item_text_space = 23;
    public static final int VScrollNumberPicker_scroll_maximum_width_text = 24;
    public static final int VScrollNumberPicker_scroll_maximum_width_text_position = 25;
    public static final int VScrollNumberPicker_scroll_same_width = 26;
    public static final int VScrollNumberPicker_scroll_selected_item_position = 27;
    public static final int VScrollNumberPicker_scroll_selected_item_text_color = 28;
    public static final int VScrollNumberPicker_scroll_selected_item_text_size_limit = 29;
    public static final int VScrollNumberPicker_scroll_textSize_changed = 30;
    public static final int VScrollNumberPicker_scroll_unit_text_color = 31;
    public static final int VScrollNumberPicker_scroll_unit_text_gap = 32;
    public static final int VScrollNumberPicker_scroll_unit_text_size = 33;
    public static final int VScrollNumberPicker_scroll_visible_item_count = 34;
    public static final int VScrollNumberPicker_selectedItemColor = 35;
    public static final int VScrollNumberPicker_selectedItemSize = 36;
    /**
     * The last index, 37, matches the 38 entries of VScrollNumberPicker; its value 2130970676 is
     * R$attr.vigour_scroll_item_align.
     */
    public static final int VScrollNumberPicker_vigour_scroll_item_align = 37;
    /**
     * VTabSelector has two entries, tabItemWidth then tabTextColor, matching the R$attr values
     * 2130970275 and 2130970293.
     */
    public static final int VTabSelector_tabItemWidth = 0;
    public static final int VTabSelector_tabTextColor = 1;
    /**
     * Only index 2 of VTheme, value 2130970565, matches a field in R$attr (vTabSelectorStyle); the
     * other six ids have no R$attr constant here.
     */
    public static final int VTheme_toastTextStyle = 0;
    public static final int VTheme_vActionButtonStyle = 1;
    public static final int VTheme_vTabSelectorStyle = 2;
    public static final int VTheme_vToolBarEditButtonStyle = 3;
    public static final int VTheme_vToolBarEditCenterTitleStyle = 4;
    public static final int VTheme_vToolbarNavigationButtonStyle = 5;
    public static final int VTheme_vToolbarStyle = 6;
    /**
     * The index constants follow array order, not numeric order, so reordering an array means
     * renumbering its fields.
     */
    public static final int[] VDatePicker = {2130970492};
    public static final int[] VScrollNumberPicker = {16842927, 2130968579, 2130968580, 2130969899, 2130969900, 2130970027,
            2130970028, 2130970029, 2130970030, 2130970031, 2130970032, 2130970033, 2130970034, 2130970035,
            2130970036, 2130970037, 2130970038, 2130970039, 2130970040, 2130970041, 2130970042, 2130970043,
            2130970044, 2130970045, 2130970046, 2130970047, 2130970048, 2130970049, 2130970050, 2130970051,
            2130970052, 2130970054, 2130970055, 2130970056, 2130970057, 2130970114, 2130970115, 2130970676};
    public static final int[] VTabSelector = {2130970275, 2130970293};
    public static final int[] VTheme = {2130970427, 2130970478, 2130970565, 2130970566, 2130970567, 2130970568, 2130970569};

    private R$styleable() {
    }
}
