/*
 * Holds the integer ids for array resources, in the 0x7F03 type block. Callers read them as
 * inlined compile-time constants.
 */
package com.vivo.mirafen.widgets;

public final class R$array {
    /**
     * 2130903042 is 0x7F030002, so its entry index is 2.
     */
    public static final int alert_level_array = 2130903042;
    public static final int alert_variety_array = 2130903043;
    /**
     * The values jump from 2130903043 to 2130903088, so neighbouring fields are not a fixed
     * distance apart.
     */
    public static final int chinese_day_string_array = 2130903088;
    public static final int chinese_month_string_array = 2130903089;
    public static final int chinese_year_string_array = 2130903090;
    public static final int commuter_self_driving_traffic_condition = 2130903091;
    public static final int news_detail_font_size_array = 2130903100;
    public static final int news_feedback_reason = 2130903101;
    public static final int news_feedback_second_page_report_ad = 2130903102;
    public static final int news_mine_clear_all_tips = 2130903103;
    public static final int news_mine_delete_all_dialog_title = 2130903104;
    public static final int news_pref_choose_hot = 2130903105;
    public static final int news_pref_choose_more = 2130903107;
    public static final int news_recommend_feedback_reason = 2130903108;
    public static final int parking_card_take_pic = 2130903109;
    public static final int parking_card_take_pic_dtail = 2130903110;
    public static final int screen_time_rect_color = 2130903111;
    public static final int weather_alert_type = 2130903115;

    private R$array() {
    }
}
