/*
 * Int codes for refresh events, grouped in a source-retained annotation, so the annotation itself
 * is gone after compilation.
 */
package com.vivo.railwaysdk.event.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The codes run 1, 2, then 4 to 7, with 3 unused. Interface fields are implicitly public static
 * final.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RefreshType {
    /**
     * 时区变化
     */
    int EVENT_TIMEZONE_CHANGE = 1;
    /**
     * 时间变化
     */
    int EVENT_TIME_CHANGE = 2;
    /**
     * 更换定位权限
     */
    int EVENT_LOCATION_CHANGE = 4;
    /**
     * 横竖屏切换
     */
    int EVENT_SCREEN_CHANGE = 5;
    /**
     * 夜间模式切换
     */
    int EVENT_NIGHT_SCREEN_CHANGE = 6;
    /**
     * 极简模式更改
     */
    int EVENT_JIJIAN_MODE_CHANGE = 7;

}
