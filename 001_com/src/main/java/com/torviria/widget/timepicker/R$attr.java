/*
 * Lists int identifiers of the style attributes this widget package declares. The same values
 * reappear, in a fixed order, inside the arrays of R$styleable, and that is how attribute lookups
 * by index tie back to these names.
 */
package com.torviria.widget.timepicker;

/**
 * Every field is a compile-time constant, so code that reads one has the number inlined and must
 * be recompiled if the value changes.
 */
public final class R$attr {
    public static final int ScrollIndicatorSize = 2130968579;
    public static final int ScrollItemTextSize = 2130968580;
    public static final int pickerTextColor = 2130969899;
    public static final int pickerTextSize = 2130969900;
    public static final int scrollItemColor = 2130970027;
    public static final int scrollItemHeight = 2130970028;
    public static final int scrollItemPickerGap = 2130970029;
    public static final int scrollItemSize = 2130970030;
    public static final int scroll_atmospheric = 2130970031;
    public static final int scroll_curtain = 2130970032;
    public static final int scroll_curtain_color = 2130970033;
    public static final int scroll_curved = 2130970034;
    public static final int scroll_cyclic = 2130970035;
    /**
     * The value 2130970036 sits at index 14 of R$styleable.VScrollNumberPicker, matching
     * VScrollNumberPicker_scroll_data = 14 there.
     */
    public static final int scroll_data = 2130970036;
    public static final int scroll_globaltheme_color = 2130970037;
    public static final int scroll_indicator = 2130970038;
    public static final int scroll_indicator_color = 2130970039;
    /**
     * Shares its name with R$dimen.scroll_indicator_size but holds a different number. An
     * attribute id and a dimension id live in separate classes and cannot be swapped for each
     * other.
     */
    public static final int scroll_indicator_size = 2130970040;
    public static final int scroll_item_space = 2130970041;
    public static final int scroll_item_string_size = 2130970042;
    public static final int scroll_item_text_color = 2130970043;
    public static final int scroll_item_text_size = 2130970044;
    public static final int scroll_item_text_space = 2130970045;
    public static final int scroll_maximum_width_text = 2130970046;
    public static final int scroll_maximum_width_text_position = 2130970047;
    public static final int scroll_same_width = 2130970048;
    public static final int scroll_selected_item_position = 2130970049;
    public static final int scroll_selected_item_text_color = 2130970050;
    public static final int scroll_selected_item_text_size_limit = 2130970051;
    public static final int scroll_textSize_changed = 2130970052;
    public static final int scroll_unit_text_color = 2130970054;
    public static final int scroll_unit_text_gap = 2130970055;
    public static final int scroll_unit_text_size = 2130970056;
    public static final int scroll_visible_item_count = 2130970057;
    public static final int selectedItemColor = 2130970114;
    public static final int selectedItemSize = 2130970115;
    public static final int tabItemWidth = 2130970275;
    public static final int tabTextColor = 2130970293;
    public static final int vDatePickerType = 2130970492;
    public static final int vTabSelectorStyle = 2130970565;
    public static final int vigour_scroll_item_align = 2130970676;

    /**
     * The private constructor blocks instantiation, so the class is only a holder of static
     * values.
     */
    private R$attr() {
    }
}
