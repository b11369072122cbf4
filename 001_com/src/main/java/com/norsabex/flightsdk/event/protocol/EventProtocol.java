/*
 * Groups event name strings by category into three nested abstract classes, for refresh, request
 * and switch events.
 */
package com.norsabex.flightsdk.event.protocol;

public abstract class EventProtocol {

    /**
     * These are members of abstract inner classes rather than interfaces. So the fields are
     * package-private instance fields, not static constants, and reading one needs an instance of
     * a concrete subclass.
     */
    abstract class RefreshProtocol {
        String EVENT_TIMEZONE_CHANGE = "event_timezone_change";// 时区变化刷新UI
        String EVENT_TIME_CHANGE = "event_time_change";// 时间变化刷新UI
        String EVENT_NORSABEX_APP_STATE = "event_norsabex_app_state";
        String EVENT_LOCATION_CHANGE = "event_location_change";
        String EVENT_SCREEN_CHANGE = "event_screen_change";
        String EVENT_NIGHT_SCREEN_CHANGE = "event_night_screen_change";// 开启、关闭夜间护眼模式通知
    }

    abstract class RequestProtocol {
        String EVENT_MOVEIN_ASSISTANT = "event_movein_assistant";
        String EVENT_MOVEIN_MIRAFEN = "event_movein_mirafen";
        String EVENT_RECEIVE_MSG = "event_receive_msg";// 接收到新的消息
    }

    /**
     * The switch names cover both global switches and flight-specific switches for each side.
     */
    abstract class SwitchProtocol {
        String EVENT_ASSISTANT_SWITCH = "event_assistant_switch";// 助手全局开关
        String EVENT_ASSISTANT_FLIGHT_SWITCH = "event_flight_switch";
        String EVENT_CORE_SWITCH = "event_core_switch";
        String EVENT_CORE_FLIGHT_SWITCH = "event_core_flight_switch";
        String EVENT_NORSABEX_SWITCH = "event_norsabex_switch";// 出行开关
        String EVENT_NORSABEX_BIND_SWITCH = "event_norsabex_bind_switch";// 出行绑定动作触发的开关
        String EVENT_ASSISTANT_AUTHORIZED_SWITCH = "event_authorized_switch";// 助手的授权开关
    }
}
