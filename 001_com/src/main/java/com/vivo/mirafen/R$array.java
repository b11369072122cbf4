/*
 * Maps array resource names to int IDs that code passes to Resources methods such as
 * getStringArray, getIntArray or obtainTypedArray to read the arrays' contents. Every field shares
 * the prefix 0x7f03, so all of them name entries of one resource type, and their low 16 bits count
 * up from 0x0000 in declaration order. The arrays' contents live in the resource table, not here.
 * With no methods or state, the fields can be read in any order.
 */
package com.vivo.mirafen;

/**
 * Final with a private constructor, the class acts purely as a namespace; because the fields are
 * constant expressions, readers compile the number in, so it must match the resource table built
 * into the same app package.
 */
public final class R$array {

    /**
     * First entry: 0x7f030000 decodes as package 0x7f, type 0x03, entry 0, and the last field,
     * year_name at 0x7f030053, is entry 83.
     */
    public static final int VScrollArrayDefault = 0x7f030000;

    public static final int Week_name = 0x7f030001;

    public static final int alert_level_array = 0x7f030002;

    public static final int alert_variety_array = 0x7f030003;

    public static final int calendarsdk_animal_years = 0x7f030004;

    public static final int calendarsdk_celestial_stem = 0x7f030005;

    public static final int calendarsdk_heavenly_branchs = 0x7f030006;

    public static final int calendarsdk_heavenly_stems = 0x7f030007;

    /**
     * The twelve calendarsdk_holiday_date_* fields are independent entries named after months, and
     * their IDs follow the alphabetical order of the names (apr, aug, dec, feb, jan, ...), not
     * calendar order. A month's ID therefore cannot be computed by adding a month number to a base
     * ID; code choosing by month needs its own mapping, and the same holds for the
     * simple_gregorian_holiday set below.
     */
    public static final int calendarsdk_holiday_date_apr = 0x7f030008;

    public static final int calendarsdk_holiday_date_aug = 0x7f030009;

    public static final int calendarsdk_holiday_date_dec = 0x7f03000a;

    public static final int calendarsdk_holiday_date_feb = 0x7f03000b;

    public static final int calendarsdk_holiday_date_jan = 0x7f03000c;

    public static final int calendarsdk_holiday_date_july = 0x7f03000d;

    public static final int calendarsdk_holiday_date_june = 0x7f03000e;

    public static final int calendarsdk_holiday_date_mar = 0x7f03000f;

    public static final int calendarsdk_holiday_date_may = 0x7f030010;

    public static final int calendarsdk_holiday_date_nov = 0x7f030011;

    public static final int calendarsdk_holiday_date_oct = 0x7f030012;

    public static final int calendarsdk_holiday_date_sept = 0x7f030013;

    public static final int calendarsdk_lunar_days_prefix = 0x7f030014;

    public static final int calendarsdk_lunar_days_suffix = 0x7f030015;

    public static final int calendarsdk_lunar_holiday = 0x7f030016;

    public static final int calendarsdk_lunar_holiday_date = 0x7f030017;

    public static final int calendarsdk_lunar_months = 0x7f030018;

    public static final int calendarsdk_simple_gregorian_holiday_apr = 0x7f030019;

    public static final int calendarsdk_simple_gregorian_holiday_aug = 0x7f03001a;

    public static final int calendarsdk_simple_gregorian_holiday_dec = 0x7f03001b;

    public static final int calendarsdk_simple_gregorian_holiday_feb = 0x7f03001c;

    public static final int calendarsdk_simple_gregorian_holiday_jan = 0x7f03001d;

    public static final int calendarsdk_simple_gregorian_holiday_july = 0x7f03001e;

    public static final int calendarsdk_simple_gregorian_holiday_june = 0x7f03001f;

    public static final int calendarsdk_simple_gregorian_holiday_mar = 0x7f030020;

    public static final int calendarsdk_simple_gregorian_holiday_may = 0x7f030021;

    public static final int calendarsdk_simple_gregorian_holiday_nov = 0x7f030022;

    public static final int calendarsdk_simple_gregorian_holiday_oct = 0x7f030023;

    public static final int calendarsdk_simple_gregorian_holiday_sept = 0x7f030024;

    public static final int calendarsdk_solar_term = 0x7f030025;

    public static final int calendarsdk_terrestrial_branch = 0x7f030026;

    public static final int calendarsdk_thai_lunar_day = 0x7f030027;

    /**
     * Each _debug entry is a separate array with its own ID; choosing between a name and its
     * _debug twin can only happen in calling code, as this class just lists both.
     */
    public static final int calendarsdk_thai_lunar_day_debug = 0x7f030028;

    public static final int calendarsdk_thai_lunar_month = 0x7f030029;

    public static final int calendarsdk_thai_lunar_month_debug = 0x7f03002a;

    public static final int calendarsdk_thai_lunar_phase = 0x7f03002b;

    public static final int calendarsdk_thai_lunar_phase_debug = 0x7f03002c;

    public static final int calendarsdk_vivo_day_name = 0x7f03002d;

    public static final int calendarsdk_vivo_month_name = 0x7f03002e;

    public static final int calendarsdk_year_name = 0x7f03002f;

    public static final int chinese_day_string_array = 0x7f030030;

    public static final int chinese_month_string_array = 0x7f030031;

    public static final int chinese_year_string_array = 0x7f030032;

    public static final int commuter_self_driving_traffic_condition = 0x7f030033;

    public static final int day_name = 0x7f030034;

    /**
     * The edit_item_*_size arrays, like the widgetcard_bellavel_*_container_dimens arrays further
     * down, come in sets named by size; each is its own ID, and the size text exists only in the
     * name, not in the value.
     */
    public static final int edit_item_2x2_size = 0x7f030035;

    public static final int edit_item_4x1_size = 0x7f030036;

    public static final int edit_item_4x2_size = 0x7f030037;

    public static final int edit_item_4x3_size = 0x7f030038;

    public static final int edit_item_4x4_size = 0x7f030039;

    public static final int edit_item_4xn_size = 0x7f03003a;

    public static final int month_name = 0x7f03003b;

    public static final int news_detail_font_size_array = 0x7f03003c;

    public static final int news_feedback_reason = 0x7f03003d;

    public static final int news_feedback_second_page_report_ad = 0x7f03003e;

    public static final int news_mine_clear_all_tips = 0x7f03003f;

    public static final int news_mine_delete_all_dialog_title = 0x7f030040;

    public static final int news_pref_choose_hot = 0x7f030041;

    public static final int news_pref_choose_list_pic = 0x7f030042;

    public static final int news_pref_choose_more = 0x7f030043;

    public static final int news_recommend_feedback_reason = 0x7f030044;

    public static final int parking_card_take_pic = 0x7f030045;

    public static final int parking_card_take_pic_dtail = 0x7f030046;

    public static final int screen_time_rect_color = 0x7f030047;

    public static final int stack_edit_item_size = 0x7f030048;

    public static final int stack_edit_page_size = 0x7f030049;

    public static final int stack_horizontal_bar_condition = 0x7f03004a;

    public static final int weather_alert_type = 0x7f03004b;

    public static final int widgetcard_bellavel_2x2_container_dimens = 0x7f03004c;

    public static final int widgetcard_bellavel_4x1_container_dimens = 0x7f03004d;

    public static final int widgetcard_bellavel_4x2_container_dimens = 0x7f03004e;

    public static final int widgetcard_bellavel_4x3_container_dimens = 0x7f03004f;

    public static final int widgetcard_bellavel_4x4_container_dimens = 0x7f030050;

    public static final int widgetcard_bellavel_4xn_container_dimens = 0x7f030051;

    public static final int widgetcard_widget_height_array = 0x7f030052;

    public static final int year_name = 0x7f030053;

    /**
     * Private constructor: the class is never instantiated, only its static constants are used.
     */
    private R$array() {}
}
