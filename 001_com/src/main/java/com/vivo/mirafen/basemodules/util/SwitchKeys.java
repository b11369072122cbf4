/*
 * Holds two public constant arrays of settings key names and no behavior.
 * SETTING_SWITCH_ARRAY_FOR_TRANSFER has 28 keys, mixing switches with state and mode keys such as
 * no_picture_mode and news_state_type; JOVI_SETTING_SWITCH_ARRAY has 12. The array references are
 * final, but any caller can still reassign their elements.
 */
package com.vivo.mirafen.basemodules.util;

public class SwitchKeys {
    /**
     * Keys grouped as switches; some advice keys are in both lists, while third_bluetooth_battery
     * appears only in JOVI_SETTING_SWITCH_ARRAY.
     */
    public static final String[] SETTING_SWITCH_ARRAY_FOR_TRANSFER = {"quick_services_switch", "quick_services_operation_switch",
            "jovi_advice_train_switch", "jovi_advice_flight_switch",
            "jovi_advice_hotel_switch", "jovi_advice_meeting_switch",
            "jovi_advice_film_switch", "performance_switch",
            "jovi_advice_schedule_switch", "jovi_advice_commuter_switch",
            "jovi_advice_express_switch", "vhome_switch",
            "jovi_advice_city_switch", "jovi_advice_park",
            "news_switch_state", "news_video_auto_play_switch",
            "news_video_feed_data_flow_switch",
            "no_picture_mode",
            "weibo_hot_search_state", "manual_close_weibo_info",
            "wlan_update_state", "personal_recommend_state", "personal_person_recommend_state",
            "operation_switch",
            "news_develop_state", "news_state_type",
            "recommend_service_switch", "weather_services_switch"
    };

    /**
     * Eleven of these twelve keys also appear in the transfer array, and
     * jovi_advice_meeting_switch is the one advice key found only in the transfer array.
     */
    public static final String[] JOVI_SETTING_SWITCH_ARRAY = {
            "jovi_advice_train_switch",
            "jovi_advice_flight_switch",
            "jovi_advice_hotel_switch",
            "jovi_advice_film_switch",
            "performance_switch",
            "jovi_advice_schedule_switch",
            "jovi_advice_commuter_switch",
            "jovi_advice_express_switch",
            "third_bluetooth_battery",
            "vhome_switch",
            "jovi_advice_city_switch",
            "jovi_advice_park",
    };


}
