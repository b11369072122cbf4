/*
 * Holds launcher badge report data and offers static helpers that read the traffic-save, display
 * and device size settings into the string forms the fields take; toString prints every reported
 * field.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import display.DisplayUtils;

import device.DeviceUtils;

import traffic.TrafficSaveState;

import appcontext.AppContextHolder;

@Keep
public class UgcBadgeReportBean {

    //启动来源
    public static final String FROM_LAUNCHER_ICON = "1";

    public static final String FROM_OTHER = "0";

    /**
     * Badge style strings for badgeType; this class never assigns them itself.
     */
    public static final String BADGE_ON = "111";

    public static final String BADGE_NONE = "0";

    public static final String BADGE_NUMBER = "3";

    //开关状态
    public static final String SWITCH_ON = "1";

    public static final String SWITCH_OFF = "0";

    //应用图标小红点的数量
    @SerializedName("desk_message_num")
    public String deskMessageNum;

    //显示样式
    @SerializedName("badge_type")
    public String badgeType;

    //开关样式
    @SerializedName("badge_on-off")
    public String badgeSwitch;

    //来源
    @SerializedName("start_source")
    public String startSource;


    @SerializedName("font_size")
    public String fontSize;

    @SerializedName("display_size")
    public String displaySize;


    // 第一位固定为开，后两位分别为两个开关的状态
    public static String getBadgeSwitch() {
        // Builds a three-character string: a fixed "1", then the traffic-save state, then the
        // display state. For example, traffic-save enabled with the display off gives "110".
        boolean bt = TrafficSaveState.isEnabled();
        boolean screenOn = DisplayUtils.isDisplayOn();
        return SWITCH_ON + (bt ? SWITCH_ON : SWITCH_OFF) + (screenOn ? SWITCH_ON : SWITCH_OFF);
    }

    //返回size
    public static String getDisplaySize() {
        int size = DeviceUtils.getDisplaySizeLevel(AppContextHolder.getContext());
        // A level of -1 yields the literal text "null", not a null reference; other levels shift
        // up by one, so level 0 becomes "1".
        return size == -1 ? "null" : String.valueOf(size + 1);
    }

    public static String getFontSize() {
        // Sends the level as is, with no -1 handling or shift, unlike getDisplaySize.
        return String.valueOf(DeviceUtils.getFontSizeLevel(AppContextHolder.getContext()));
    }

    @Override
    public String toString() {
        // The label reads BadgeReportBean, not the class name.
        return "BadgeReportBean{" +
            "deskMessageNum='" + deskMessageNum + '\'' +
            ", badgeType='" + badgeType + '\'' +
            ", badgeSwitch='" + badgeSwitch + '\'' +
            ", startSource='" + startSource + '\'' +
            ", fontSize='" + fontSize + '\'' +
            ", displaySize='" + displaySize + '\'' +
            '}';
    }
}
