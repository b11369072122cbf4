/*
 * Gathers screen size, rotation, density and fold-state information for the current device, and
 * uses it to decide whether a toolbar's left button is shown. Fold detection goes through
 * isFoldableDevice or getFoldableState. Both share one cached device-type string, so the platform
 * query is skipped once it has returned a non-empty value or thrown. isMainScreen builds on that
 * check plus a reflected display uniqueId, and the two refresh methods build on isMainScreen.
 * Several lookups use reflection on hidden platform classes and fall back to fixed defaults when
 * it fails.
 */
package com.vivo.mirafen.utils.common

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.FtDeviceInfo
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.view.WindowMetrics
import androidx.window.embedding.SplitController
import app.log.AppLog
import com.torviria.widget.toolbar.VToolbar
import java.lang.reflect.Method

object DeviceStateUtils {
    private const val TAG = "ScreenUtils"
    private const val DISPLAY_CLASSES = "android.view.Display"
    private const val FOLDABLE = "foldable"
    private const val TYPE_DEFAULT_ERROR = "-1"
    /**
     * Reflection handle filled lazily by getRotationByReflect and reused on later calls; the two
     * fields below are cached the same way.
     */
    private var getDisplayInfoMethod: Method? = null

    private var displayClass: Class<*>? = null
    /**
     * A single DisplayInfo instance that getRotationByReflect refills in place on every call
     * rather than allocating a new one.
     */
    private var displayInfo: Any? = null

    /**
     * Device-type cache. Empty means not yet queried, or that the query returned an empty string.
     * After a failed query it holds TYPE_DEFAULT_ERROR, which matches neither "foldable" nor
     * "flip", so later calls report a non-foldable device without querying again.
     */
    private var deviceType = ""

    // 主屏对应的显示 uniqueId
    private const val DISPLAY_ID_MAIN = "local:secondary"

    fun getScreenHeight(context: Context): Int {
        val winMgr = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = winMgr.defaultDisplay
        val point = Point()
        // getRealSize reports the full display size of the default display, without subtracting
        // system decorations, so this is not the app window height.
        display.getRealSize(point)
        return point.y
    }

    fun getScreenWidth(context: Context): Int {
        val winMgr = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = winMgr.defaultDisplay
        val point = Point()
        display.getRealSize(point)
        // Same lookup as getScreenHeight but returns the x extent, which follows the display's
        // current rotation.
        return point.x
    }

    /**
     * 获取系统设置的密度索引值
     *
     */
    fun getDensityIndex(context: Context): Int {
        // Reads a vendor secure setting and returns 2 when the setting is absent.
        val densityIndex: Int = Settings.Secure.getInt(context.contentResolver, "vivo_settings_density_index", 2)
        return densityIndex
    }


    fun getFoldStateCode(foldState: Boolean, context: Context): Int {
        return 0
    }

    /**
     * 获取屏幕旋转方向
     *
     * @param context
     * @return
     */
    fun getRotation2(context: Context): Int {
        return try {
            // On R and above the rotation comes from the context's own display; for a context with
            // no display this throws, and the catch below returns 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.display!!.rotation
            } else {
                val winMgr = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                winMgr.defaultDisplay.rotation
            }
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "getRotation: e = $e")
            0
        }
    }

    /**
     * 使用WindowManager获取当前窗口的旋转方向
     *
     * @param context 上下文
     * @return 旋转方向(Surface.ROTATION_0 ~ Surface.ROTATION_270)，异常时返回0
     */
    fun getRotationBySystemService(context: Context): Int {
        return try {
            val winMgr = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Unlike getRotation2, this always uses the window manager's default display whatever
            // the API level; any exception yields 0.
            winMgr.defaultDisplay.rotation
        } catch (e: java.lang.Exception) {
            AppLog.debugLegacy(TAG, "getRotationBySystemService: e = $e")
            0
        }
    }


    /**
     * 获取窗口旋转角度
     *
     * @param context 上下文
     * @return rotation: The rotation of the display relative to its natural orientation.
     * This value may be one of [Surface.ROTATION_0],
     * [Surface.ROTATION_90], [Surface.ROTATION_180],
     * or [Surface.ROTATION_270].  For example, if a device has a
     * naturally tall screen, and the user has turned it on its side to go into a
     * landscape orientation, the value of this feature may be
     * [Surface.ROTATION_90] or [Surface.ROTATION_270] depending
     * on the direction it was turned.
     */
    fun getRotationByReflect(context: Context): Int {
        // Default returned when reflection throws before the field is read, or when the field
        // reads as null.
        var rotation = 1
        try {
            val winMgr = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = winMgr.defaultDisplay
            // Class lookup happens only on the first call; later calls reuse the cached class and
            // method.
            if (displayClass == null) {
                displayClass = Class.forName(DISPLAY_CLASSES)
            }
            if (getDisplayInfoMethod == null) {
                getDisplayInfoMethod = displayClass?.getMethod("getDisplayInfo", Class.forName("android.view.DisplayInfo"))
            }
            if (displayInfo == null) {
                displayInfo = Class.forName("android.view.DisplayInfo").newInstance()
            }
            if (displayInfo != null) {
                // getDisplayInfo fills the passed object in place, so the rotation field is read
                // from displayInfo only after this call.
                getDisplayInfoMethod?.invoke(display, displayInfo)
                rotation = (displayInfo?.javaClass?.getField("rotation")?.get(displayInfo) ?: 1) as Int
            }

            AppLog.info(TAG, "getRotationByReflect: rotation = $rotation")
        } catch (e: Exception) {
            AppLog.info(TAG, "getRotationByReflect: e = $e")
        }
        return rotation
    }

    fun dpToPx(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive results to the nearest pixel; e.g. density
        // 3.0 and 16.3 dp give 48.9 + 0.5 = 49.4, so the result is 49.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 判断是否主屏
     * 优先通过uniqueId进行判断，如果没有经过屏幕的状态变化（即关合盖），所获的uniqueId将为空，此时只能通过配置的长宽判断了
     *
     * @param context
     * @return
     */
    fun isMainScreen(context: Context): Boolean {
        val isFoldableDevice = DeviceStateUtils.isFoldableDevice()
        // Any device not reported as "foldable", including flip devices and failed queries, always
        // counts as the main screen.
        if (!isFoldableDevice) {
            return true
        }
        val uniqueId = getDisplayUniqueId(context)
        // A non-empty uniqueId decides the result alone; when it is empty, the configuration check
        // below decides instead.
        return if (!TextUtils.isEmpty(uniqueId)) {
            DISPLAY_ID_MAIN == uniqueId
        } else {
            //如果是内屏,返回false
            !isInnerScreenByFoldable(context.resources.configuration)
        }
    }

    /**
     * 获取当前显示屏唯一id标识
     *
     * @param context
     * @return
     */
    fun getDisplayUniqueId(context: Context): String {
        val displayManager = context.applicationContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // Display 0 is the default display, so the id describes that display rather than the one
        // the context is shown on.
        val mainDisplay = displayManager.getDisplay(0)
        try {
            val f1 = Display::class.java.getDeclaredField("mDisplayInfo")
            f1.isAccessible = true
            val info = f1[mainDisplay]
            val f2 = Class.forName("android.view.DisplayInfo").getDeclaredField("uniqueId")
            f2.isAccessible = true
            // A null uniqueId fails this cast; the exception is caught and the method returns an
            // empty string.
            return f2[info] as String
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "isFolderState Exception:" + e.message)
        }
        return ""
    }

    /**
     * 获取设备屏幕类型
     *
     * - 1代表非折叠屏
     * - 2代表折叠屏(foldable)
     * - 3代表翻盖屏(flip)
     *
     * @return Int
     */
    fun getFoldableState(): Int {
        var deviceType = ""
        // Shares the cache with isFoldableDevice, so whichever of the two runs first fills it.
        if (!TextUtils.isEmpty(DeviceStateUtils.deviceType)) {
            deviceType = DeviceStateUtils.deviceType
        } else {
            try {
                deviceType = FtDeviceInfo.getDeviceType()
                DeviceStateUtils.deviceType = deviceType
            } catch (e: Exception) {
                AppLog.debugLegacy(TAG, "isFoldableDevice: e = $e")
                // On failure the local value stays empty, so this call maps to 1, and later calls
                // read "-1", which also maps to 1.
                DeviceStateUtils.deviceType = TYPE_DEFAULT_ERROR
            } catch (error: Error) {
                AppLog.debugLegacy(TAG, "isFoldableDevice: error = $error")
                DeviceStateUtils.deviceType = TYPE_DEFAULT_ERROR
            }
        }
        // Example: "flip" yields 3, while "foldable" yields 2 and any other string, including
        // "-1", yields 1.
        val screenState = when (deviceType) {
            "foldable" -> {
                2
            }
            "flip" -> {
                3
            }
            else -> {
                1
            }
        }
        return screenState
    }

    /**
     * 判断是否是折叠屏设备
     *
     * @return Boolean
     */
    fun isFoldableDevice(): Boolean {
        var deviceType = ""
        if (!TextUtils.isEmpty(DeviceStateUtils.deviceType)) {
            deviceType = DeviceStateUtils.deviceType
        } else {
            try {
                deviceType = FtDeviceInfo.getDeviceType()
                DeviceStateUtils.deviceType = deviceType
            } catch (e: Exception) {
                AppLog.debugLegacy(TAG, "isFoldableDevice: e = $e")
                DeviceStateUtils.deviceType = TYPE_DEFAULT_ERROR
            } catch (error: Error) {
                AppLog.debugLegacy(TAG, "isFoldableDevice: error = $error")
                DeviceStateUtils.deviceType = TYPE_DEFAULT_ERROR
            }
        }
        // Only the exact string "foldable" returns true; "flip" devices return false here.
        return TextUtils.equals(FOLDABLE, deviceType)
    }

    /**
     * 判断是否是内屏，目前只针对折叠屏
     * false：外屏；true：内屏
     */
    fun isInnerScreenByFoldable(config: Configuration): Boolean {
        try {
            if (isFoldableDevice()) {
                // Only a layout whose long bit is SCREENLAYOUT_LONG_YES counts as the outer
                // screen; LONG_NO or an undefined value counts as inner.
                val screenLayoutLongMask = config.screenLayout and Configuration.SCREENLAYOUT_LONG_MASK
                AppLog.debugLegacy(TAG, "isInnerScreenByFoldable: screenLayoutLongMask = $screenLayoutLongMask")
                return screenLayoutLongMask != Configuration.SCREENLAYOUT_LONG_YES
            }
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "isInnerScreenByFoldable: e = $e")
        }
        // Reached for non-foldable devices and after exceptions, so both cases report the outer
        // screen.
        return false
    }

    fun isHighDensityScreen(context: Context): Boolean {
        var before = 1f
        try {
            // Compares the current density with the stable device density; e.g. 480 / 440 ≈ 1.09
            // gives true, while equal values give exactly 1 and false. An exception leaves the
            // ratio at 1, so the result is false.
            before = context.resources.displayMetrics.densityDpi * 1f / DisplayMetrics.DENSITY_DEVICE_STABLE.toFloat()
        } catch (e: Exception) {
        }
        return before > 1f
    }

    /**
     * 刷新VToolbar左上角按钮
     *
     * @param leftBtn 左上角按钮
     * @param activity 所属窗口activity
     */
    fun refreshToolbarLeftBtn(leftBtn: VToolbar?, activity: Activity) {
        if (leftBtn == null) {
            return
        }
        try {
            // Split-window mode is checked first and needs API 33, split support and multi-window
            // mode together. Only when it does not apply is the secondary-screen case checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && SplitController.getInstance().isSplitSupported() && activity.isInMultiWindowMode) {
                // 分屏模式
                leftBtn.setLeftButtonEnable(false)
                leftBtn.navButtonView?.visibility = View.GONE
            } else if (!DeviceStateUtils.isMainScreen(activity)
                    && ReflectUtils2.isBreakMode(activity)) {
                // 闭合状态副屏模式
                leftBtn.setLeftButtonEnable(false)
                leftBtn.navButtonView?.visibility = View.GONE
            } else {
                leftBtn.setLeftButtonEnable(true)
                leftBtn.navButtonView?.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "refreshTitleLeftBtn: e = $e")
        }
    }

    /**
     * Returns true only when the button was hidden. Returns false when the button was shown, when
     * leftBtn is null, or when an exception was caught.
     */
    fun refreshViewLeftBtn(leftBtn: View?, activity: Activity): Boolean {
        if (leftBtn == null) {
            return false
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && SplitController.getInstance().isSplitSupported() && activity.isInMultiWindowMode) {
                // 分屏模式
                leftBtn.isEnabled = false
                leftBtn.visibility = View.GONE
                return true
            } else if (!isMainScreen(activity) && ReflectUtils2.isBreakMode(activity)) {
                // 闭合状态副屏模式
                leftBtn.isEnabled = false
                leftBtn.visibility = View.GONE
                return true
            } else {
                leftBtn.isEnabled = true
                leftBtn.visibility = View.VISIBLE
                return false
            }
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "refreshTitleLeftBtn: e = $e")
        }
        return false
    }

    fun getWindowWidth(activity: Activity): Int {
        // On R and above the width is the current window's bounds; below R it is the default
        // display's width from its metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = activity.windowManager.currentWindowMetrics
            return windowMetrics.bounds.width()
        } else {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            (activity.windowManager.defaultDisplay.getMetrics(displayMetrics))
            return displayMetrics.widthPixels
        }
    }


}
