/*
 * Picks colors for themed icons and the theme accent color from the icon-theme switch, night mode
 * and the OS version. getThemeIconColor takes a color from VThemeIconUtils when theming is on,
 * getBlendedIconColor merges it with the caller's base color, and getThemeBlueColor maps night
 * mode and version to a color resource. Two version sources are used: this class's isOs14OrAbove
 * and isOs15OrAbove parse a system property into the shared osVersion field, while
 * getThemeBlueColor goes through OsVersionUtils.
 */
package com.quadedor.news.base.utils;

import android.graphics.Color;

import app.log4.HostManager;
import app.log4.LogUtil2;

import com.quadedor.news.bundle.R;
import com.torviria.core.utils.VThemeIconUtils;

public class ThemeColorUtils {

    /**
     * 0 means not yet read; a failed parse leaves it 0, so the property is read again on the next
     * check and that check returns false.
     */
    private static float osVersion = 0;

    public static int blendColor(int colorViewAlpha, int colorViewRgb) {
        // & binds tighter than |, so this keeps the alpha byte of the first color and the RGB
        // bytes of the second: 0x80112233 with 0xFFAABBCC gives 0x80AABBCC.
        return Color.parseColor("#FF000000") & colorViewAlpha | Color.parseColor("#00FFFFFF") & colorViewRgb;
    }

    /**
     * 根据 VThemeIconUtils.u() 的返回值调整缩放倍率
     *
     * @param scaleFactor 原始缩放倍率
     * @return 实际缩放倍率
     */
    public static float scaleByOsVersion(float scaleFactor) {
        // Values 0, 2 and 3 scale by 0.3333, 1.4 and 1.96; 1 and any other value keep the factor,
        // e.g. 10 with 2 becomes 14.
        switch (VThemeIconUtils.u()) {
            case 0:
                scaleFactor *= 0.3333f;
                break;
            case 1:
                break;
            case 2:
                scaleFactor *= 1.4f;
                break;
            case 3:
                scaleFactor *= 1.96f;
                break;
        }
        return scaleFactor;
    }

    public static int getThemeIconColor(int originColor, boolean isOS14ModImage) {
        if (ThemeColorUtils.isIconThemeEnabled()) {
            if (isOs14OrAbove()) {
                int[] ints = VThemeIconUtils.r();
                // Index 1 is used only for OS14 mod images in night mode and index 2 otherwise;
                // the length checks keep the caller's color when the array is null or too short.
                if (isOS14ModImage && NightModeUtils2.isNightMode()) {
                    // 若开启了主题&&深色模式，使用夜间模式主题色
                    if (ints != null && ints.length > 1) {
                        originColor = ints[1];
                    }
                } else {
                    if (ints != null && ints.length > 2) {
                        originColor = ints[2];
                    }
                }
            } else {
                originColor = VThemeIconUtils.w();
            }
        }
        return originColor;
    }

    public static int getBlendedIconColor(int mBaseColor, boolean isOS14ModImage) {
        return blendColor(mBaseColor, getThemeIconColor(mBaseColor, isOS14ModImage));
    }

    public static int getThemeBlueColor() {
        // 主题开关关闭，使用默认值
        if (!HostManager.getInstance().getEnabled()) {
            return HostColorUtils.getHostColor();
        }
        // 判断是否是夜间模式
        boolean isNightMode = NightModeUtils2.isNightMode();

        // Checked from the highest version down, so each device takes the first branch it
        // qualifies for; below 12 the same dark color is returned whatever the night mode.
        if (OsVersionUtils.isOs15OrAbove()) {
            return ResourceUtils.getColorValue(isNightMode
                    ? R.color.kn_base_color_theme_blue_dark
                    : R.color.kn_base_color_theme_blue_light);
        } else if (OsVersionUtils.isOs14OrAbove()) {
            return ResourceUtils.getColorValue(isNightMode
                    ? R.color.kn_base_color_theme_blue_dark_os_14
                    : R.color.kn_base_color_theme_blue_light_os_14);
        } else if (OsVersionUtils.isOs12OrAbove()) {
            return ResourceUtils.getColorValue(isNightMode
                    ? R.color.kn_base_color_theme_blue_dark_os_11
                    : R.color.kn_base_color_theme_blue_light_os_11);
        } else if (OsVersionUtils.isOs9OrAbove()) {
            return ResourceUtils.getColorValue(R.color.kn_base_color_theme_blue_dark_os_9);
        }
        return ResourceUtils.getColorValue(R.color.kn_base_color_theme_blue_dark_os);
    }

    public static boolean isOs14OrAbove() {
        try {
            if (osVersion == 0) {
                osVersion = Float.parseFloat(DeviceInfoUtils.getSystemProperty("ro.vivo.os.version", ""));
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return osVersion >= 14;
    }

    /**
     * 判断是否是15版本以上
     */
    public static boolean isOs15OrAbove() {
        try {
            if (osVersion == 0) {
                osVersion = Float.parseFloat(DeviceInfoUtils.getSystemProperty("ro.vivo.os.version", ""));
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return osVersion >= 15;
    }

    /**
     * 是否开启了主题
     */
    public static boolean isIconThemeEnabled() {
        // 判断主题开关是否开启
        return VThemeIconUtils.H();
    }
}
