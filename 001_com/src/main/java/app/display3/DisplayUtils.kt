/*
 * Works out the short-side pixel width of the inner and outer screens and keeps the results in
 * file-level caches. Both width functions scan every display, including disabled ones, for the one
 * isSecondaryDisplay accepts. They then take the smaller side of that display's maximum window
 * bounds from getMinBoundsSide. getInnerScreenWidth swaps in a fixed width, chosen from
 * ScreenInfo2.shortSide, when the reading is missing or too large. getOuterScreenWidth hands off
 * to it when it gets no reading, and getDisplayWidth picks between the two with
 * ScreenUtils.isMainScreen.
 */
@file:JvmName("DisplayUtils")

package app.display3

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import android.view.View
import android.view.WindowManager
import app.log.AppLog
import com.vivo.mirafen.utils.common.ScreenUtils

/**
 * Inner width cache; -1 means not yet computed.
 */
private var cachedWidth = -1
/**
 * True while cachedWidth holds a fallback constant, which is the only case where a forced refresh
 * scans the displays again.
 */
private var useFallback = false
/**
 * Outer width cache; only a positive value is served from it.
 */
private var cachedOuterWidth = -1


fun getInnerScreenWidth(context: Context, isForceRefresh: Boolean = false): Int {
    // On the main screen the result comes straight from ScreenInfo2 and neither reads nor fills
    // the cache.
    if (ScreenUtils.isMainScreen(context)) return ScreenInfo2.shortSide
    /**
     * 如果获取的长宽属性大于1900，则使用 fallback 值.
     */
    if (cachedWidth == -1 || (useFallback && isForceRefresh)) {
        val displayManager = context.applicationContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val displayArray = displayManager.getDisplays("android.hardware.display.category.ALL_INCLUDING_DISABLED")
        for (display in displayArray) {
            if (isSecondaryDisplay(display)) {
                cachedWidth = getMinBoundsSide(context, display)
                useFallback = false
                break
            }
        }

        // A reading of 0 (before Android 12 or with no bounds) or above 1900 is replaced:
        // shortSide 2480 gives 1172, 2312 gives 1120, anything else 1080. If a rescan finds no
        // secondary display, the earlier fallback and useFallback stay as they were.
        if (cachedWidth == -1 || cachedWidth == 0 || cachedWidth > 1900) {
            useFallback = true
            cachedWidth = if (ScreenInfo2.shortSide == 2200 || ScreenInfo2.shortSide == 2480) {
                1172
            } else if (ScreenInfo2.shortSide == 2504 || ScreenInfo2.shortSide == 2312) {
                1120
            } else {
                1080
            }
        }
    }
    return cachedWidth
}

private fun getMinBoundsSide(context: Context, display: Display): Int {
    // Below Android 12 (S) this returns 0, which both callers treat as no reading.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return 0
    // A window context bound to the given display makes maximumWindowMetrics report that display's
    // bounds rather than those of the caller's display.
    val windowMetrics = (context
        .createWindowContext(display, WindowManager.LayoutParams.TYPE_APPLICATION, null)
        .getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.maximumWindowMetrics
    val bounds = windowMetrics?.bounds
    val width = bounds?.width() ?: 0
    val height = bounds?.height() ?: 0
    AppLog.debugLegacy("CustomWindows","isFolderByDisplay windowMetrics.bound=$bounds")
    // The smaller side is returned, so bounds of 1080x2400 give 1080 in either orientation;
    // missing bounds give 0.
    return if (width >= height) {
        height
    } else {
        width
    }
}


fun getOuterScreenWidth(context: Context, forceRefresh: Boolean): Int {
    // forceRefresh does not bypass this cache; it only reaches getInnerScreenWidth.
    if (cachedOuterWidth > 0) {
        AppLog.debugLegacy("HBWindows", "getOuterScreenWidth: cache $cachedOuterWidth")
        return cachedOuterWidth
    }
    // If no secondary display is found, cachedOuterWidth keeps its old value, so a -1 is not
    // cached and the next call scans again.
    if (ScreenUtils.isFoldableDevice()) {
        val displayManager = context.applicationContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val displayArray = displayManager.getDisplays("android.hardware.display.category.ALL_INCLUDING_DISABLED")
        for (display in displayArray) {
            if (isSecondaryDisplay(display)) {
                cachedOuterWidth = getMinBoundsSide(context, display)
                break
            }
        }
        AppLog.info("HBWindows", "getOuterScreenWidth: fold outer = $cachedOuterWidth")
        // A failed reading is not cached; the inner width is returned instead.
        if (cachedOuterWidth <= 0) {
            AppLog.info("HBWindows", "getOuterScreenWidth: read ${ScreenInfo2.shortSide}")
            return getInnerScreenWidth(context, forceRefresh)
        }
    } else {
        cachedOuterWidth = ScreenInfo2.shortSide
    }
    return cachedOuterWidth
}

/**
 * Short side of the screen the context shows on: the outer width on the main screen, the inner
 * width otherwise.
 */
fun getDisplayWidth(context: Context, forceRefresh: Boolean): Int {
    return if (ScreenUtils.isMainScreen(context)) {
        getOuterScreenWidth(context, forceRefresh)
    } else {
        getInnerScreenWidth(context, forceRefresh)
    }
}

@SuppressLint("SoonBlockedPrivateApi")
fun isSecondaryDisplay(display: Display):Boolean {
    try {
        // Reads the hidden mDisplayInfo field and its uniqueId by reflection; any exception, such
        // as a missing field or a value that is not a String, is logged and the display counts as
        // not secondary.
        val diplayInfoFull = Display::class.java.getDeclaredField("mDisplayInfo")
        diplayInfoFull.isAccessible = true
        val mDisplayInfo = diplayInfoFull.get(display)

        val diplayInfo = Class.forName("android.view.DisplayInfo").getDeclaredField("uniqueId")
        diplayInfo.isAccessible = true
        val uniqueId = diplayInfo.get(mDisplayInfo) as String

        return ("local:secondary" == uniqueId)
    } catch (ex: Exception) {
        AppLog.debugLegacy("CustomWindows", "isFolderState Exception:" + ex.message)
    }
    return false
}

/**
 * Uses system-wide metrics, so the result does not depend on this view or its context.
 */
fun View.getSystemScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
