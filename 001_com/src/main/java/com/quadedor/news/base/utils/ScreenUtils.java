/*
 * Computes the default display's height in pixels, times a scale factor, through the WindowManager
 * service. A null context or a missing service gives 0. getScreenHeight uses the app context with
 * scale 1 and truncates the result to an int.
 */
package com.quadedor.news.base.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.log4.AppContextHolder;

/**
 * 屏幕尺寸相关工具类
 */
public class ScreenUtils {

    public static float getScaledScreenHeight(@NonNull Context context, float scale) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        float height = 0;
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            height = point.y * scale;
        }
        return height;
    }

    public static int getScreenHeight() {
        Context context = AppContextHolder.getAppContext();
        return (int) (getScaledScreenHeight(context, 1.0f));
    }
}
