/*
 * Reads JiJianMode parameters from the device ability of the ASSISTANT business wrapper and
 * derives a mode flag and a foreground color from them. Defaults are used when the wrapper, the
 * ability or the parameters are absent. Also converts a Drawable to a Bitmap.
 */
package com.norsabex.flightsdk.business.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.event.data.JiJianMode;

/**
 * JiJian模式的工具类
 */

public class JiJianModeUtils {
    private static final String TAG = "JiJianModeUtils";

    public static final String TEMP_22_TYPE = "22card";

    public static final String TEMP_42_TYPE = "42card";

    /**
     * 是否JiJian模式
     */
    public static boolean isJijianMode() {
        LogTool.d(TAG, "jiJianMode.isJiJianMode()");
        JiJianMode jiJianMode = getJijianModeParams();
        // No parameters means the mode is off.
        if (jiJianMode != null) {
            LogTool.d(TAG, "jiJianMode.isJiJianMode() : " + jiJianMode.isJiJianMode());
            return jiJianMode.isJiJianMode();
        }
        return false;
    }

    /**
     * 主要颜色
     *
     * @param isAlpha 是否添加透明度
     */
    public static int getForeColor(boolean isAlpha) {
        JiJianMode jiJianMode = getJijianModeParams();
        if (jiJianMode == null) {
            LogTool.d(TAG, "getForeColor jiJianMode == null");
            // Defaults to white when no parameters are available, whatever isAlpha is.
            return Color.WHITE;
        }
        int foreColor = jiJianMode.getForeColor();
        // ANDing with 0x99FFFFFF keeps the RGB bits and caps alpha at 0x99; an opaque 0xFF202020
        // becomes 0x99202020.
        int newForeColor = 0x99FFFFFF & foreColor;
        LogTool.d(TAG, "jiJianMode.getForeColor() : " + foreColor + "---foreColor alpha" + newForeColor);
        return isAlpha ? newForeColor : foreColor;
    }

    /**
     * 获取JiJian模式参数
     *
     * @return jiJianMode
     */
    public static JiJianMode getJijianModeParams() {
        // Any link in this chain may be null, and a null at any step ends with a null result
        // rather than an exception.
        DefaultBusinessWrapper defaultBusinessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (defaultBusinessWrapper == null) {
            return null;
        }
        IDevAbility devAbility = defaultBusinessWrapper.getDevAbility();
        if (devAbility == null) {
            return null;
        }
        return devAbility.getJiJianModeParams();
    }

    /**
     * Drawable转Bitmap
     *
     * @param drawable 需要转换的图片
     * @return bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // RGB_565 is used only for fully opaque drawables, since it has no alpha channel.
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // The intrinsic width and height must be positive. createBitmap rejects zero or negative
        // sizes, which drawables without an intrinsic size report.
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
