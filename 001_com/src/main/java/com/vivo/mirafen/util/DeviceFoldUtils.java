package com.vivo.mirafen.util;

import android.content.Context;

import com.vivo.mirafen.utils.common.ScreenUtils;

/**
 * Fold state of a foldable device. Callers reach the one instance under several names
 * (INSTANCE, instance, helper, foldStateHelper); the answers come from {@link ScreenUtils}.
 */
public class DeviceFoldUtils {
    public static final DeviceFoldUtils INSTANCE = new DeviceFoldUtils();
    public static final DeviceFoldUtils instance = INSTANCE;
    public static final DeviceFoldUtils helper = INSTANCE;
    public static final DeviceFoldUtils foldStateHelper = INSTANCE;

    private DeviceFoldUtils() {
    }

    public boolean isFoldableDevice() {
        return ScreenUtils.INSTANCE.isFoldableDevice();
    }

    public boolean isFoldDevice() {
        return isFoldableDevice();
    }

    public boolean isFoldProduct() {
        return isFoldableDevice();
    }

    public boolean isSupportFold() {
        return isFoldableDevice();
    }

    public boolean isFoldEnabled() {
        return isFoldableDevice();
    }

    public boolean isFoldable(Context context) {
        return isFoldableDevice();
    }

    /** The outer (folded) screen of a foldable is in use. */
    public boolean isFolded(Context context) {
        return ScreenUtils.isOuterScreen(context);
    }

    public boolean isFold(Context context) {
        return isFolded(context);
    }

    public boolean isOuterScreen(Context context) {
        return isFolded(context);
    }

    /** A large screen (unfolded foldable or tablet). */
    public boolean isSpecialScreen(Context context) {
        return ScreenUtils.INSTANCE.isLargeScreen(context);
    }

    public int getScreenWidth(Context context) {
        return ScreenUtils.INSTANCE.getScreenWidth(context);
    }

    /**
     * Side of the fold as the display rotation (Surface.ROTATION_*) while the inner screen of a
     * foldable is in use; 0 otherwise.
     */
    public int getFoldPosition(Context context) {
        if (!ScreenUtils.INSTANCE.isFoldRealRotation(context.getResources().getConfiguration())) {
            return 0;
        }
        return ScreenUtils.INSTANCE.getDisplayRotation(context);
    }
}
