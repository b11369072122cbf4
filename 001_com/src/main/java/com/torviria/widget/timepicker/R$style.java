/*
 * Holds int identifiers for style resources: a VDatePicker base with four mode variants, and a
 * Vigour family for dialogs, the tab selector and the scroll number picker, which has Light,
 * ROM14_0 and VOS7_0 variants.
 */
package com.torviria.widget.timepicker;

public final class R$style {
    public static final int VDatePicker = 2131886967;
    /**
     * The four mode variants take consecutive ids after VDatePicker; their mode names also appear
     * in R$id and R$integer, with different values there.
     */
    public static final int VDatePicker_FOS_CALENDAR_VOS_CALENDAR = 2131886968;
    public static final int VDatePicker_FOS_SCROLL_VOS_CALENDAR = 2131886969;
    public static final int VDatePicker_FOS_SCROLL_VOS_SCROLL = 2131886970;
    public static final int VDatePicker_WHOLE_SCROLL = 2131886971;
    public static final int Vigour = 2131887095;
    public static final int Vigour_VDialog_Alert_Mark_TimeChooser = 2131887111;
    public static final int Vigour_VTabSelector = 2131887143;
    public static final int Vigour_VTabSelector_Light = 2131887144;
    public static final int Vigour_Widget = 2131887145;
    public static final int Vigour_Widget_VScrollNumberPicker = 2131887147;
    public static final int Vigour_Widget_VScrollNumberPicker_Light = 2131887148;
    public static final int Vigour_Widget_VScrollNumberPicker_ROM14_0 = 2131887149;
    public static final int Vigour_Widget_VScrollNumberPicker_VOS7_0 = 2131887150;

    private R$style() {
    }
}
