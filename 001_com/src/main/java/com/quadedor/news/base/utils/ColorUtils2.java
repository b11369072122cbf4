package com.quadedor.news.base.utils;

import app.log4.LogUtil2;

public class ColorUtils2 {

    /**
     * 将 ARGB 颜色值转换为 16 进制颜色字符串
     *
     * @param argb     颜色值，格式 0xAARRGGBB
     * @param needAlpha 是否包含透明度
     * @return 16 进制颜色字符串
     */
    public static String toHexColor(int argb, boolean needAlpha) {
        // 0, transparent black, returns an empty string instead of "#00000000".
        if (argb == 0) {
            return "";
        }
        try {
            if (needAlpha) {
                return StringUtils2.format("#%08X", argb);
            } else {
                // Drops the alpha byte. For example, 0x80FF0000 gives "#FF0000", and with
                // needAlpha it gives "#80FF0000".
                return StringUtils2.format("#%06X", (0xFFFFFF & argb));
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
            return "";
        }
    }
}
