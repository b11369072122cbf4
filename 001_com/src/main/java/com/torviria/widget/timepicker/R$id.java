/*
 * Holds int view identifiers. Their names cover the year, month, day, hour, minute and am/pm
 * columns with their parent containers, a lunar toggle and its text, a tab selector, separators,
 * and four ids named after date picker modes.
 */
package com.torviria.widget.timepicker;

public final class R$id {
    public static final int DatePickerLayout = 2131296268;
    /**
     * These four mode-named ids are view ids. The R$integer and R$style fields with matching names
     * carry other values, so each class's constant fits only its own kind of lookup.
     */
    public static final int FOS_CALENDAR_VOS_CALENDAR = 2131296270;
    public static final int FOS_SCROLL_VOS_CALENDAR = 2131296271;
    public static final int FOS_SCROLL_VOS_SCROLL = 2131296272;
    public static final int WHOLE_SCROLL = 2131296300;
    public static final int ampm_parent = 2131296413;
    public static final int bbk_ampm = 2131296582;
    public static final int bbk_day = 2131296583;
    public static final int bbk_hour = 2131296584;
    public static final int bbk_minute = 2131296585;
    public static final int bbk_month = 2131296586;
    public static final int bbk_year = 2131296589;
    public static final int bbkdatePicker = 2131296590;
    public static final int bbkgelidatePicker = 2131296591;
    public static final int bbktimePicker = 2131296592;
    public static final int bottomContent = 2131296624;
    public static final int center = 2131296794;
    public static final int day_parent = 2131297053;
    public static final int hour_parent = 2131297559;
    /**
     * left, center and right are plain view ids here, not alignment flags, even though their names
     * echo alignment values.
     */
    public static final int left = 2131297991;
    public static final int lunarMoveBoolButton = 2131298144;
    public static final int lunarTextView = 2131298145;
    public static final int minute_parent = 2131298277;
    public static final int month_parent = 2131298301;
    public static final int parentContainer = 2131298822;
    public static final int right = 2131299083;
    public static final int scrollView = 2131299211;
    public static final int separator = 2131299284;
    public static final int separator_parent = 2131299289;
    public static final int tab_selector = 2131299453;
    public static final int vdatepicker_month_space = 2131300076;
    public static final int vdatepicker_parent = 2131300077;
    public static final int vdatepicker_year_space = 2131300078;
    public static final int vlunardatepicker_parent = 2131300270;
    public static final int vtimepicker_parent = 2131300407;
    public static final int year_parent = 2131300575;

    /**
     * The private constructor blocks instantiation.
     */
    private R$id() {
    }
}
