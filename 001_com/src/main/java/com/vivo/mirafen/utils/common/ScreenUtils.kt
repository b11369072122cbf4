package com.vivo.mirafen.utils.common

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.text.TextUtils
import android.util.FtDeviceInfo
import android.view.Display
import android.view.View
import com.torviria.widget.toolbar.VToolbar

/**
 * Screen, rotation and foldable-state queries under the name callers use. The work and its caches
 * stand in DeviceStateUtils (log tag "ScreenUtils"); this object forwards to it, so both names share
 * one device-type cache.
 */
object ScreenUtils {

    @JvmStatic
    fun getScreenHeight(context: Context): Int = DeviceStateUtils.getScreenHeight(context)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = DeviceStateUtils.getScreenWidth(context)

    @JvmStatic
    fun getFoldStateCode(foldState: Boolean, context: Context): Int =
        DeviceStateUtils.getFoldStateCode(foldState, context)

    @JvmStatic
    fun getRotation2(context: Context): Int = DeviceStateUtils.getRotation2(context)

    /** The display rotation (Surface.ROTATION_*), the same reading as getRotation2. */
    @JvmStatic
    fun getDisplayRotation(context: Context): Int = DeviceStateUtils.getRotation2(context)

    @JvmStatic
    fun getRotationBySystemService(context: Context): Int = DeviceStateUtils.getRotationBySystemService(context)

    @JvmStatic
    fun getRotationByReflect(context: Context): Int = DeviceStateUtils.getRotationByReflect(context)

    @JvmStatic
    fun dpToPx(context: Context, dpValue: Float): Int = DeviceStateUtils.dpToPx(context, dpValue)

    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int = DeviceStateUtils.dpToPx(context, dpValue)

    @JvmStatic
    fun isMainScreen(context: Context): Boolean = DeviceStateUtils.isMainScreen(context)

    @JvmStatic
    fun getFoldableState(): Int = DeviceStateUtils.getFoldableState()

    @JvmStatic
    fun isFoldableDevice(): Boolean = DeviceStateUtils.isFoldableDevice()

    @JvmStatic
    fun isFoldDevice(): Boolean = DeviceStateUtils.isFoldableDevice()

    @JvmStatic
    fun isInnerScreenByFoldable(config: Configuration): Boolean = DeviceStateUtils.isInnerScreenByFoldable(config)

    @JvmStatic
    fun isPortrait(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    @JvmStatic
    fun refreshToolbarLeftBtn(leftBtn: VToolbar?, activity: Activity) =
        DeviceStateUtils.refreshToolbarLeftBtn(leftBtn, activity)

    @JvmStatic
    fun refreshViewLeftBtn(leftBtn: View?, activity: Activity): Boolean =
        DeviceStateUtils.refreshViewLeftBtn(leftBtn, activity)

    @JvmStatic
    fun getWindowWidth(activity: Activity): Int = DeviceStateUtils.getWindowWidth(activity)

    /** The widest screen width in px (the longer side of the real display size); 0 until read. */
    private var maxScreenWidth = 0

    /** A large screen: a foldable's inner screen or a screen at least 600dp on its short side. */
    @JvmStatic
    fun isLargeScreen(config: Configuration): Boolean =
        DeviceStateUtils.isInnerScreenByFoldable(config) || config.smallestScreenWidthDp >= 600

    @JvmStatic
    fun isLargeScreen(context: Context): Boolean = isLargeScreen(context.resources.configuration)

    /** The rotation (Surface.ROTATION_*) of the main display (display 0), whatever display the context is on. */
    @JvmStatic
    fun getMainScreenRotation(context: Context): Int {
        return try {
            val displayManager = context.applicationContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            displayManager.getDisplay(Display.DEFAULT_DISPLAY)?.rotation ?: 0
        } catch (e: Exception) {
            0
        }
    }

    /** 1 when a foldable is unfolded (its inner screen is in use), else 0. */
    @JvmStatic
    fun getFoldState(context: Context): Int =
        if (DeviceStateUtils.isFoldableDevice() && DeviceStateUtils.isInnerScreenByFoldable(context.resources.configuration)) 1 else 0

    /** The outer (cover) screen of a foldable is in use; always false on other devices. */
    @JvmStatic
    fun isOuterScreen(context: Context): Boolean =
        DeviceStateUtils.isFoldableDevice() && !DeviceStateUtils.isInnerScreenByFoldable(context.resources.configuration)

    /** The second screen of a foldable is in use (not the main one); always false on other devices. */
    @JvmStatic
    fun isSecondaryScreen(context: Context): Boolean =
        DeviceStateUtils.isFoldableDevice() && !DeviceStateUtils.isMainScreen(context)

    /** On a foldable's inner screen the configuration turns with the device, so its rotation is real. */
    @JvmStatic
    fun isFoldRealRotation(config: Configuration): Boolean =
        DeviceStateUtils.isFoldableDevice() && DeviceStateUtils.isInnerScreenByFoldable(config)

    /**
     * 屏幕类型: 1 phone, 2 foldable, 3 tablet.
     */
    @JvmStatic
    fun getScreenType(context: Context): Int {
        val deviceType = try {
            FtDeviceInfo.getDeviceType()
        } catch (e: Throwable) {
            ""
        }
        return when {
            TextUtils.equals("tablet", deviceType) -> 3
            DeviceStateUtils.isFoldableDevice() -> 2
            else -> 1
        }
    }

    /** The layout a page picks for this screen: the same codes as [getScreenType]. */
    @JvmStatic
    fun getScreenLayoutType(context: Context): Int = getScreenType(context)

    /** Pages fill the whole width on screens that are not large; large screens lay them out inset. */
    @JvmStatic
    fun isFullWidthMode(context: Context): Boolean = !isLargeScreen(context)

    @JvmStatic
    fun getMaxScreenWidth(context: Context): Int {
        if (maxScreenWidth <= 0) {
            refresh(context)
        }
        return maxScreenWidth
    }

    /** Reads the screen size again, after a fold or a display change. */
    @JvmStatic
    fun refresh(context: Context) {
        maxScreenWidth = Math.max(getScreenWidth(context), getScreenHeight(context))
    }

    /** Shows or hides the toolbar's back button for split mode and the secondary screen. */
    @JvmStatic
    fun adaptToolbar(toolbar: VToolbar?, activity: Activity) =
        DeviceStateUtils.refreshToolbarLeftBtn(toolbar, activity)

    /** Values that pick dimensions by how the screen is turned. */
    object DimensionHelper {
        /** The display rotation: 1 and 3 are the two landscape sides, other values portrait. */
        @JvmStatic
        fun getRotation(context: Context): Int = DeviceStateUtils.getRotation2(context)

        /** Dimension type by rotation: 1 and 3 are the two landscape sides, other values use symmetric sizes. */
        @JvmStatic
        fun getDimensionType(context: Context): Int = getRotation(context)

        @JvmStatic
        fun isLargeScreen(context: Context): Boolean = ScreenUtils.isLargeScreen(context)
    }
}
