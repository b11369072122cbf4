/*
 * Fixed values for the flight feature: intent action strings and extra keys, string codes for
 * bind, flight, boarding and check-in states, widget click codes, delete reasons and timer
 * lengths. The state values are Chinese text, so code compares against these fields rather than
 * retyped strings. Timer lengths are millisecond counts, some computed and some written as
 * literals.
 */
package com.norsabex.flightsdk.common;

/**
 * 配置常量
 * */
public interface FlightConstants {

    String ACTION_REMIND_FLIGHT_DEPART = "com.norsabex.flightsdk.remind_flight_depart";

    String ACTION_REMIND_FLIGHT_ARRIVAL = "com.norsabex.flightsdk.remind_flight_arrival";

    /**
     * These two values contain a double underscore before notification, so senders and receivers
     * must both use the same field.
     */
    String ACTION_REMIND_FLIGHT_START_NOTIFICATION = "com.norsabex.flightsdk.remind_flight_start__notification";

    String ACTION_REMIND_FLIGHT_5H_START_NOTIFICATION = "com.norsabex.flightsdk.remind_flight_5h_start__notification";

    String ACTION_REMIND_FLIGHT_CHECK_IN_OVERDUE_NOTIFICATION = "com.norsabex.flightsdk.remind_check_in_overdue_notification";

    String ACTION_REMIND_FLIGHT_REACH_AIRPORT_NOTIFICATION = "com.norsabex.flightsdk.remind_flight_reach_airport_notification";

    String ACTION_MOCK_FLIGHT_CARD = "com.norsabex.flightsdk.mock_flight_card";
    String ACTION_REMOVE_FLIGHT_CARD = "com.norsabex.flightsdk.remove_flight_card";

    String ACTION_WIDGET_SUGGEST_CARD_REMIND = "com.norsabex.flightsdk.widget_suggest_card_remind";

    /**
     * The three click actions carry no package prefix, unlike the actions above, and their names
     * match the int codes 1, 2 and 3 below.
     */
    String ACTION_CLICK_WIDGET_REMOTEVIEW_BOARD = "action_click_widget_remoteview_board";

    String ACTION_CLICK_WIDGET_REMOTEVIEW_SEAT = "action_click_widget_remoteview_seat";

    String ACTION_CLICK_WIDGET_REMOTEVIEW_CARD = "action_click_widget_remoteview_card";

    String KEY_FLIGHT_CARD_ID = "key_flight_card_id";

    String KEY_FLIGHT_DELETE_REASON = "delete_reason";

    /**
     * Bind state is a string, "0" or "1", so it must be compared with equals, not as a number.
     */
    String UNBIND_STATE = "0";
    String BIND_STATE = "1";
    //航班状态
    String FLIGHT_STATUS_TAKE_OFF = "起飞";
    String FLIGHT_STATUS_CANCEL = "取消";
    String FLIGHT_STATUS_DELAY = "延误";
    String FLIGHT_STATUS_JH = "计划";
    String FLIGHT_STATUS_UNSURE = "待定";
    String FLIGHT_STATUS_ARRIVAL = "到达";
    String FLIGHT_NO_STATUS = "--";
    int RECENT_CATEGORY = 0x0010;
    int TOP_CARD = 1;
    /**
     * 5 * 3600 * 1000L is 18,000,000 ms, five hours.
     */
    long FIVE_HOUR_BEFORE_DEPART = 5 * 3600 * 1000L;
    int AIRPORT_OR_STATION_NEAR_DISTANCE = 1500;
    String DELETE_LEAVING_THE_AIRPORT = "leaving_the_airport";
    String DELETE_REFRESH_UI = "refreshUi";
    String DELETE_MANUAL = "manual";
    String DELETE_PULL_NO_DATA = "pull_no_data";
    String DELETE_ALARM_CANCEL = "alarm_cancel";
    String DELETE_ALARM_ARRIVE = "arrive1h";
    /* 登机状态*/
    String FLIGHT_BOARDING_STATUS = "开始登机";
    String FLIGHT_URGE_BOARDING_STATUS = "催促登机";
    String FLIGHT_END_BOARDING_STATUS = "结束登机";
    int ACTION_CLICK_WIDGET_BOARD = 1;
    int ACTION_CLICK_WIDGET_SEAT = 2;
    int ACTION_CLICK_WIDGET_CARD = 3;
    String ADD_CHAR = "_";
    /* 值机状态*/
    String FLIGHT_CHECK_IN_STATUS_NOT_OPEN = "未开放";
    String FLIGHT_CHECK_IN_STATUS_OPEN = "已开放";
    String FLIGHT_CHECK_IN_STATUS_END = "已截止";
    int MAX_FLIGHT_TRIP_COUNT = 3;
    // 用于拼接log日志前缀
    String GENERAL_LOG_PREFIX = "Norsabex--";
    //定时器时间
    long ONE_HOUR_AFTER_ARRIVAL = 60 * 60 * 1000L;
    /**
     * Twice one hour: 7,200,000 ms.
     */
    long TWO_HOUR_AFTER_ARRIVAL = 2 * ONE_HOUR_AFTER_ARRIVAL;
    long TEN_MIN_AFTER_ARRIVAL = 10 * 60 * 1000L;
    long TWENTY_MIN = 20 * 60 * 1000L;
    long FIVE_SEC = 5 * 1000L;
    /**
     * 300000 ms is 5 × 60 × 1000, five minutes.
     */
    long FIVE_MINUTE = 300000;

    // 定时更新
    long TWENTY_FOUR_HOUR_BEFORE_DEPART = 24 * 3600000L;
    /**
     * 21600000 ms is 6 × 3,600,000, six hours.
     */
    long SIX_HOUR_BEFORE_DEPART = 21600000L;
    long FOUR_HOUR_BEFORE_DEPART = 3600000 * 4L;
    long TWELVE_HOUR_BEFORE_DEPART = 3600000 * 12L;
    /**
     * 45 × 60 × 1000 gives 2,700,000 ms.
     */
    long FORTY_FIVE_MINUTE_BEFORE_DEPART = 45 * 1000 * 60L;
    long FORTY_EIGHT_HOUR_BEFORE_DEPART = 48 * 60 * 60 * 1000L;
}
