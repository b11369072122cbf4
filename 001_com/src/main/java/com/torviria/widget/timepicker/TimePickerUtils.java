/*
 * Static helpers shared by the picker dialogs: theme choice, dp-to-pixel sizes with an optional
 * limited-font variant, a normalised system version, debug logging and null-safe listener
 * registration. getSystemVersion feeds both applyTextWeight and the version gate in
 * DialogLayoutChangeListener. DialogCallback is the interface through which that listener reports
 * layout state to a dialog.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.widget.dialog.StyleUtils;

public class TimePickerUtils {


    /**
     * The mark-theme check is tested before the system check, so a mark-theme dialog gets the same
     * style on any system.
     */
    public static int getThemeStyle(Context context) {
        // 蒙版主题弹框
        if (StyleUtils.useMarkTheme()) {
            return R.style.Vigour_VDialog_Alert_Mark_TimeChooser;
        } else if (!StyleUtils.isVosSystem(context)) {
            // fos主题
            return com.torviria.widget.dialog.R.style.Vigour_VDialog_Fos_Alert_Fos15;
        } else {
            // vos系统主题
            return com.torviria.widget.dialog.R.style.Vigour_VDialog_Vos_Alert_Mark;
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected static int getDialogTitleSize(Context context, boolean month) {
        int dialogTitleSize;
        // Month titles use 16 dp and other titles 22 dp, through the limited converter when font
        // size is limited.
        if (OsVersionUtils.isLimitFontSize(context)) {
            dialogTitleSize = ColorUtils2.dp2pxLimited(context, month ? 16.0f : 22.0f);
        } else {
            dialogTitleSize = ColorUtils2.dp2px(context, month ? 16.0f : 22.0f);
        }
        return dialogTitleSize;
    }

    protected static int getSubtitleSize(Context context, boolean month) {
        int size = 0;
        if (OsVersionUtils.isLimitFontSize(context)) {
            size = ColorUtils2.dp2pxLimited(context, month ? 18.0f : 24.0f);
        } else {
            size = ColorUtils2.dp2px(context, month ? 18.0f : 24.0f);
        }
        return size;
    }

    /**
     * 获取系统版本号
     *
     * @param context
     * @return 获取系统版本号
     */
    public static float getSystemVersion(Context context) {
        // Versions at or below 13 become 13 unless new style is supported (12.0 gives 13.0); an
        // unsupported feature overrides everything with Float.MAX_VALUE, so every >= 14 check
        // passes.
        float v = OsVersionUtils.getRomVersion(context);
        if (!CanvasUtils.isSupportNewStyle() && v <= 13.0f) {
            v = 13.0f;
        }
        if (!FeatureUtils.isSupported()) {
            v = Float.MAX_VALUE;
        }
        return v;
    }

    public static void logDebug(String tag, String msg) {
        if (LogUtils2.isDebug) {
            LogUtils2.debug(tag, msg);
        }
    }

    public static void applyTextWeight(Context context, TextView textView) {
        if (textView != null) {
            // Weight 5 is set only on version 14 or later; lower versions leave the text as it is.
            if (getSystemVersion(context) >= 14.0f) {
                TextViewUtils.setTextWeight(context, textView, 5);
            }
        }
    }

    public static void addLayoutListener(View view, View.OnLayoutChangeListener onLayoutChangeListener) {
        // A null view or listener is ignored; removal needs the same listener instance that was
        // added.
        if (view != null && onLayoutChangeListener != null) {
            view.addOnLayoutChangeListener(onLayoutChangeListener);
        }
    }

    public static void removeLayoutListener(View view, View.OnLayoutChangeListener onLayoutChangeListener) {
        if (view != null && onLayoutChangeListener != null) {
            view.removeOnLayoutChangeListener(onLayoutChangeListener);
        }
    }

    protected static int getHeaderSize(Context context) {
        int size;
        if (OsVersionUtils.isLimitFontSize(context)) {
            size = ColorUtils2.dp2pxLimited(context, 24.0f);
        } else {
            size = ColorUtils2.dp2px(context, 24.0f);
        }
        return size;
    }

    protected static int getArrayValue(int[] value, int posi) {
        int arrayValue = -1;
        // A null array or an index past the end gives -1: for {5, 7}, index 1 gives 7 and index 2
        // gives -1.
        if (value != null && value.length > posi) {
            arrayValue = value[posi];
        }
        return arrayValue;
    }

    /**
     * Only onDockChanged must be implemented; the width and scroll reports default to no-ops.
     */
    protected interface DialogCallback {
        void onDockChanged(boolean oneThirdDisplay);

        default void onWidthChanged(int width) {
        }

        default void onScrollableChanged(boolean scrollable) {
        }
    }
}
