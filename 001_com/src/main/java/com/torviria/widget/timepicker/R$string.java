/*
 * Holds int identifiers for string resources. Their names cover per-unit labels for year, month,
 * leap month, day, hour and minute, the geli and lunar words, selected and unselected states, a
 * select label and a class name.
 */
package com.torviria.widget.timepicker;

public final class R$string {
    public static final int torviria_timepicker_classname = 2131822594;
    public static final int torviria_timepicker_geli_word = 2131822595;
    public static final int torviria_timepicker_lunar_word = 2131822596;
    /**
     * Each field is an id, so the shown text comes from a resource lookup, not from the number.
     */
    public static final int torviria_timepicker_per_day = 2131822597;
    public static final int torviria_timepicker_per_hour = 2131822598;
    public static final int torviria_timepicker_per_leapmonth = 2131822599;
    public static final int torviria_timepicker_per_min = 2131822600;
    public static final int torviria_timepicker_per_month = 2131822601;
    public static final int torviria_timepicker_per_year = 2131822602;
    public static final int torviria_timepicker_selected = 2131822603;
    public static final int torviria_timepicker_unselected = 2131822604;
    public static final int torviria_vtimepicker_select = 2131822615;

    private R$string() {
    }
}
