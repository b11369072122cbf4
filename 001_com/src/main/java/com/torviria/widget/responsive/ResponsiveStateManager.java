package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils2;

/**
 * Works out the {@link ResponsiveState} of a window from its context: the device type from the
 * device properties (see {@link FeatureUtils}) and the screen size, the window status from the
 * multi-window mode and the window's share of the screen width.
 */
public class ResponsiveStateManager {
    private static final String TAG = "ResponsiveStateManager";
    private static final int LARGE_SCREEN_DP = 600;

    /** The state of the window of {@code context}; null without a context. */
    public static ResponsiveState getResponsiveState(Context context) {
        if (context == null) {
            return null;
        }
        Configuration conf = context.getResources().getConfiguration();
        DisplayMetrics window = context.getResources().getDisplayMetrics();
        Display display = getDisplay(context);
        int screenWidth = window.widthPixels;
        if (display != null) {
            DisplayMetrics real = new DisplayMetrics();
            display.getRealMetrics(real);
            if (real.widthPixels > 0) {
                screenWidth = real.widthPixels;
            }
        }
        boolean large = conf.smallestScreenWidthDp >= LARGE_SCREEN_DP;
        int deviceType;
        if (FeatureUtils.isFoldableDevice()) {
            deviceType = ResponsiveState.DEVICE_FOLDABLE;
        } else if (FeatureUtils.isFlipFold(context)) {
            deviceType = ResponsiveState.DEVICE_FLIP;
        } else if (FeatureUtils.isTablet(context)) {
            deviceType = ResponsiveState.DEVICE_PAD;
        } else {
            deviceType = ResponsiveState.DEVICE_PHONE;
        }
        int deviceState = deviceType == ResponsiveState.DEVICE_FOLDABLE && !large
                ? ResponsiveState.FOLD_FOLDED : ResponsiveState.FOLD_UNFOLDED;
        int windowStatus;
        if (isMultiWindow(context)) {
            float share = screenWidth > 0 ? (float) window.widthPixels / screenWidth : 1f;
            windowStatus = share <= 0.4f ? ResponsiveState.WINDOW_SPLIT_THIRD
                    : share <= 0.6f ? ResponsiveState.WINDOW_SPLIT_HALF : ResponsiveState.WINDOW_SPLIT_TWO_THIRDS;
        } else {
            windowStatus = ResponsiveState.WINDOW_FULL;
        }
        ResponsiveState state = new ResponsiveState(context, display, conf, deviceType, windowStatus, deviceState,
                new IndentCalculator(window.widthPixels, window.density));
        if (LogUtils2.isDebug) {
            LogUtils2.d(TAG, "getResponsiveState " + state);
        }
        return state;
    }

    private static Display getDisplay(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            return activity.getWindowManager().getDefaultDisplay();
        }
        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return dm != null ? dm.getDisplay(Display.DEFAULT_DISPLAY) : null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Configuration.ORIENTATION_* of {@code conf} (undefined without one). */
    public static int getOrientation(Configuration conf) {
        return conf != null ? conf.orientation : Configuration.ORIENTATION_UNDEFINED;
    }

    public static int m(Configuration conf) {
        return getOrientation(conf);
    }

    /** The activity of {@code context} is in split screen or another multi-window mode. */
    public static boolean isMultiWindow(Context context) {
        Activity activity = findActivity(context);
        return activity != null && activity.isInMultiWindowMode();
    }

    public static boolean x(Context context) {
        return isMultiWindow(context);
    }

    /** A window status is one of the split-screen ones. */
    public static boolean isMultiWindow(int windowStatus) {
        return (windowStatus & (ResponsiveState.WINDOW_SPLIT_THIRD | ResponsiveState.WINDOW_SPLIT_HALF
                | ResponsiveState.WINDOW_SPLIT_TWO_THIRDS)) != 0;
    }

    /** ResponsiveState.FOLD_* of a device state. */
    public static int getFoldState(int deviceState) {
        return deviceState;
    }
}
