package com.vivo.hiboard.basemodules.util;

import android.content.Context;

import com.vivo.common.BbkTitleView;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;

/** Device ids and OS level for the news requests; reads SystemPropertyUtil2. */
public class DeviceUtils {
    public static boolean isOS20() {
        return SystemPropertyUtil2.getOsVersion() >= 2.0f;
    }

    /** Device id sent as uid with like requests. */
    public static String getUid(Context context) {
        return SystemPropertyUtil2.getImei(context);
    }

    public static String getOaid(Context context) {
        return SystemPropertyUtil2.getOaid(context);
    }

    public static String getVaid(Context context) {
        return SystemPropertyUtil2.getVaid(context);
    }

    public static String getImei(Context context) {
        return SystemPropertyUtil2.getImei(context);
    }

    public static String getPhoneModel(Context context) {
        return SystemPropertyUtil2.getModel(context);
    }

    /** Screen height in px of the context's display. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Whether the system title view draws a bottom text line (its setTextLine* calls exist). */
    public static boolean isTextLineSupported() {
        return hasTitleViewMethod("setTextLineVisibility", boolean.class);
    }

    /** Whether the system title view can center its main title. */
    public static boolean isMainTitleCenterSupported() {
        return hasTitleViewMethod("setMainTitleViewCenter", boolean.class);
    }

    /** Whether the preference pages drop their divider rows: on Funtouch OS 9, as the other setting pages do. */
    public static boolean shouldHideDividers(Context context) {
        return com.vivo.mirafen.util.CommonUtils.isFos9();
    }

    private static boolean hasTitleViewMethod(String name, Class<?>... types) {
        try {
            BbkTitleView.class.getMethod(name, types);
            return true;
        } catch (NoSuchMethodException | LinkageError e) {
            return false;
        }
    }
}
