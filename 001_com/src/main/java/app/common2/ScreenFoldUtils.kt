/*
 * Tests whether a captured bitmap is nearly blank, and whether the device is foldable and showing
 * its inner screen. The device type is read once from FtDeviceInfo and cached in deviceType, and
 * isInnerScreen relies on that cached check. isScreenBlank recycles the bitmap it is given, so
 * callers must not use it afterwards.
 */
package app.common2

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.util.FtDeviceInfo

object ScreenFoldUtils {
    /**
     * Empty means the type has not been read yet. "-1" marks a failed read, so a failure is cached
     * as well and never retried.
     */
    private var deviceType = ""

    /**
     * Returns true when fewer than 3% of the pixels are neither white nor transparent.
     * The bitmap is recycled afterwards.
     */
    @JvmStatic
    fun isScreenBlank(bitmap: Bitmap?): Boolean {
        if (bitmap == null) {
            return true
        }
        try {
            val height = bitmap.height
            val width = bitmap.width
            var count = 0
            // Counting stops as soon as 3% is reached. For a 100x100 bitmap that is the 300th
            // pixel that is neither pure white nor transparent; near-white pixels count too.
            for (x in 0 until width) {
                for (y in 0 until height) {
                    val clr = bitmap.getPixel(x, y)
                    if (clr != Color.WHITE && clr != Color.TRANSPARENT) {
                        count++
                        if (count.toFloat() >= 0.03f * (height * width)) {
                            return false
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.errorWithException("ScreenUtils", "isWhileScreen throw error!!!", e)
            return true
        } finally {
            // The finally block runs on every path, including the early return false, so the
            // caller's bitmap is always recycled.
            bitmap!!.recycle()
        }
        return true
    }

    fun isFoldableDevice(): Boolean {
        Logger.debug("ScreenUtils", "isFoldableDevice: $deviceType")
        if (!TextUtils.isEmpty(deviceType)) {
            return TextUtils.equals(deviceType, "foldable")
        }
        try {
            // Error is caught as well, so linkage errors from the device-info call also fall back
            // to "-1".
            deviceType = FtDeviceInfo.getDeviceType()
        } catch (e: Exception) {
            Logger.debug("ScreenUtils", "isFoldableDevice: e = $e")
            deviceType = "-1"
        } catch (e: Error) {
            Logger.debug("ScreenUtils", "isFoldableDevice: error = $e")
            deviceType = "-1"
        }
        return TextUtils.equals(deviceType, "foldable")
    }

    fun isInnerScreen(config: Configuration): Boolean {
        var isInnerScreen: Boolean
        try {
            if (isFoldableDevice()) {
                val screenLayout = config.screenLayout
                val screenLayoutLongMask = screenLayout and Configuration.SCREENLAYOUT_LONG_MASK
                Logger.debug("ScreenUtils", "isInnerScreenByFoldable: screenLayoutLongMask = $screenLayoutLongMask")
                // On a foldable device, a layout not flagged as long counts as the inner screen.
                // Non-foldable devices and exceptions give false.
                isInnerScreen =
                        screenLayoutLongMask != Configuration.SCREENLAYOUT_LONG_YES
                return isInnerScreen
            }
        } catch (e: Exception) {
            Logger.debug("ScreenUtils", "isInnerScreenByFoldable: e = $e")
        }
        return false
    }
}
