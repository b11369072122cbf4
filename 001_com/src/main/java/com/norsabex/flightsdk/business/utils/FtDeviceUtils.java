/*
 * Answers device-form questions: it reads the device-type system property by reflection, reports
 * whether the device is foldable and folded, and builds a Context for a second display when one
 * exists.
 */
package com.norsabex.flightsdk.business.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.norsabex.flightsdk.common.LogTool;

import java.lang.reflect.Method;

/**
 * <p>描述：ft设备相关工具类</p>
 * 
 */
public class FtDeviceUtils {

    private static final String TAG = "FtDeviceUtils";

    private static final String DEVICE_TYPE_PHONE = "phone";
    private static final String DEVICE_TYPE_TABLET = "tablet";
    private static final String DEVICE_TYPE_FOLDABLE = "foldable";
    private static final int DEVICE_TYPE_PHONE_ID = 0;
    private static final int DEVICE_TYPE_TABLET_ID = 1;
    private static final int DEVICE_TYPE_FOLDABLE_ID = 2;

    /**
     * 获取设备类型
     * @return 设备类型，获取失败时为null
     */
    public static String getDeviceType() {
        String type = null;
        try {
            // SystemProperties is hidden and reached by reflection. Any failure returns null,
            // which isFoldAble treats as not foldable.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            type = (String) get.invoke(c, "ro.vivo.device.type");
        } catch (Exception e) {
            LogTool.e(TAG, "getDeviceType:"+ e);
        }
        return type;
    }

    /**
     * 获取副屏的Context
     * @param context 上下文
     * @return 副屏Context，无副屏时返回传入的context
     */
    public static Context getFlipContext(Context context) {
        if (context != null) {
            DisplayManager displayManager = context.getSystemService(DisplayManager.class);
            // Display id 1 is taken as the second screen. If no display has that id, or the
            // context is null, the given context is returned unchanged.
            Display display = displayManager.getDisplay(1);
            if (display != null) {
                return context.createDisplayContext(display);
            }
        }
        LogTool.d(TAG, "getFlipContext is ApplicationContext");
        return context;
    }

    /**
     * 是否是折叠屏设备
     * @param context 上下文
     */
    public static boolean isFoldAble(Context context) {
        // The context argument is unused; only the device-type property decides.
        return DEVICE_TYPE_FOLDABLE.equals(getDeviceType());
    }

    /**
     * 是否为折叠状态
     * @param context 上下文
     */
    public static boolean isFoldState(Context context) {
        // A device that is not foldable always counts as folded. On a foldable, the folded state
        // is read from the long-screen bit of screenLayout.
        if (!isFoldAble(context)) {
            return true;
        } else {
            int screenLayout = context.getResources().getConfiguration().screenLayout;
            if ((screenLayout & Configuration.SCREENLAYOUT_LONG_MASK) == Configuration.SCREENLAYOUT_LONG_YES) {
                return true;
            } else {
                return false;
            }
        }
    }

}
