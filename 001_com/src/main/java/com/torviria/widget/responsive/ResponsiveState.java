package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;

/**
 * The responsive state of a window: what device it runs on, how the window sits on the screen
 * and the layout grid that follows from its width. Made by
 * {@link ResponsiveStateManager#getResponsiveState(Context)}.
 * <p>
 * Device type: {@link #DEVICE_PHONE} 1, {@link #DEVICE_PAD} 2, {@link #DEVICE_FLIP} 4,
 * {@link #DEVICE_FOLDABLE} 8. Window status: {@link #WINDOW_FULL} 1 (full screen), and in split
 * screen {@link #WINDOW_SPLIT_THIRD} 32, {@link #WINDOW_SPLIT_HALF} 64 or
 * {@link #WINDOW_SPLIT_TWO_THIRDS} 128 by the window's share of the screen width (the statuses
 * of the 0xf0 group are the multi-window ones).
 * <p>
 * The state is read through several names: deviceType, mDeviceType, b, screenType and stateType
 * hold the device type; windowStatus, mWindowStatus, screenFlags and windowMode the window
 * status; context/a, display/f and configuration/windowInfo/h the window it was made for.
 */
public class ResponsiveState {
    public static final int DEVICE_PHONE = 1;
    public static final int DEVICE_PAD = 2;
    public static final int DEVICE_FLIP = 4;
    public static final int DEVICE_FOLDABLE = 8;

    public static final int WINDOW_FULL = 1;
    public static final int WINDOW_SPLIT_THIRD = 32;
    public static final int WINDOW_SPLIT_HALF = 64;
    public static final int WINDOW_SPLIT_TWO_THIRDS = 128;

    /** Fold state of a foldable: folded. */
    public static final int FOLD_FOLDED = 1;
    public static final int FOLD_UNFOLDED = 0;

    public int deviceType;
    public int mDeviceType;
    public int b;
    public int screenType;
    public int stateType;

    public int windowStatus;
    public int mWindowStatus;
    public int screenFlags;
    public int windowMode;

    /** Configuration.ORIENTATION_* of the window. */
    public int mOrientation;
    /** Fold state of the device (FOLD_*; unfolded for devices that do not fold). */
    public int deviceState;

    public Context context;
    public Context a;
    public Display display;
    public Display f;
    public Configuration configuration;
    public Configuration windowInfo;
    public Configuration h;

    private IndentCalculator mIndentCalculator;

    public ResponsiveState(Context context, Display display, Configuration configuration, int deviceType,
                           int windowStatus, int deviceState, IndentCalculator indentCalculator) {
        this.context = this.a = context;
        this.display = this.f = display;
        this.configuration = this.windowInfo = this.h = configuration;
        this.deviceState = deviceState;
        this.mIndentCalculator = indentCalculator;
        setDeviceType(deviceType);
        setWindowStatus(windowStatus);
        setOrientation(configuration != null ? configuration.orientation : Configuration.ORIENTATION_PORTRAIT);
    }

    private void setDeviceType(int type) {
        deviceType = mDeviceType = b = screenType = stateType = type;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean isDisplayType(int type) {
        return deviceType == type;
    }

    public void setWindowStatus(int status) {
        windowStatus = mWindowStatus = screenFlags = windowMode = status;
    }

    public int getWindowStatus() {
        return windowStatus;
    }

    public int getWindowStatusType() {
        return windowStatus;
    }

    public int getWindowMode() {
        return windowStatus;
    }

    public int c() {
        return windowStatus;
    }

    public int getResponsiveType() {
        return windowStatus;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public IndentCalculator getIndentCalculator() {
        return mIndentCalculator;
    }

    public IndentCalculator getLayoutInfo() {
        return mIndentCalculator;
    }

    /** Same device, window status and orientation. */
    public boolean sameAs(ResponsiveState other) {
        return other != null && other.deviceType == deviceType && other.windowStatus == windowStatus
                && other.mOrientation == mOrientation && other.deviceState == deviceState
                && (other.mIndentCalculator == null ? mIndentCalculator == null : mIndentCalculator != null
                && other.mIndentCalculator.getWindowWidth() == mIndentCalculator.getWindowWidth());
    }

    @Override
    public String toString() {
        return "ResponsiveState{deviceType=" + deviceType + ", windowStatus=" + windowStatus
                + ", orientation=" + mOrientation + ", deviceState=" + deviceState + "}";
    }
}
