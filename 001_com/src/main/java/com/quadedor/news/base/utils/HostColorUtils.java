/*
 * Returns the host's main color from common config, either raw or converted by ThemeColorUtils
 * into an icon color. Both methods catch any exception from parsing or conversion, log it, and
 * return #456FFF instead.
 */
package com.quadedor.news.base.utils;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import app.config.CommonConfigLoader;
import app.log4.LogUtil2;

public class HostColorUtils {
    // 默认宿主主色
    public static final int DEFAULT_HOST_COLOR = Color.parseColor("#456FFF");

    @ColorInt
    public static int getHostColor() {
        try {
            return ThemeColorUtils.getThemeIconColor(CommonConfigLoader.parseThemeColor("host_color"), false);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
            return DEFAULT_HOST_COLOR;
        }
    }

    /**
     * 获取宿主组件主色
     */
    public static int getRawHostColor() {
        try {
            return CommonConfigLoader.parseThemeColor("host_color");
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
            return DEFAULT_HOST_COLOR;
        }
    }

}
