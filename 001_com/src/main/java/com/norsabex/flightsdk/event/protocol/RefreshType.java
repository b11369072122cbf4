/*
 * Integer codes for refresh reasons, declared in a source-retention annotation so they act as
 * plain int constants; DevRefreshEvent maps all seven to a UI refresh.
 */
package com.norsabex.flightsdk.event.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RefreshType {

    int EVENT_TIMEZONE_CHANGE = 1;// 时区变化
    int EVENT_TIME_CHANGE = 2;// 时间变化
    int EVENT_NORSABEX_APP_STATE = 3;
    int EVENT_LOCATION_CHANGE = 4; // 位置信息变化
    int EVENT_SCREEN_CHANGE = 5;
    int EVENT_NIGHT_SCREEN_CHANGE = 6; // 开启、关闭夜间护眼模式通知
    int EVENT_JIJIAN_MODE_CHANGE = 7;
}
