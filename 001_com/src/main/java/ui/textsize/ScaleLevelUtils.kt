/*
 * Maps stored type codes to ScaleLevel values, clamps a scale factor to the scale fields of a
 * minimum and a maximum level, and reads a display's initial density. One clamp takes a given
 * system scale and the other reads the configuration's fontScale. The density read uses reflection
 * on the window manager service and falls back to the default densityDpi on any exception.
 */
package ui.textsize

import android.content.Context
import android.util.DisplayMetrics
import com.vivo.mirafen.ui.widget.smarttextview.ScaleLevel

object ScaleLevelUtils {

    /**
     * 将缩放类型转换为对应的缩放等级，未匹配时返回 STANDARD
     */
    @JvmStatic
    fun scaleLevelOf(scaleType: Int): ScaleLevel {
        // STANDARD has no branch of its own, so its code reaches it through else.
        return when (scaleType) {
            ScaleLevel.TINY.type -> ScaleLevel.TINY
            ScaleLevel.SMALL.type -> ScaleLevel.SMALL
            ScaleLevel.BIG.type -> ScaleLevel.BIG
            ScaleLevel.LARGER.type -> ScaleLevel.LARGER
            ScaleLevel.HUGE.type -> ScaleLevel.HUGE
            ScaleLevel.MAXIMUM.type -> ScaleLevel.MAXIMUM
            else -> ScaleLevel.STANDARD
        }
    }

    /**
     * 将系统缩放倍数限制在最小与最大等级之间
     */
    @JvmStatic
    fun clampSystemScale(context: Context, systemScale: Float, minWidgetTextSizeLevel: ScaleLevel, maxWidgetTextSizeLevel: ScaleLevel): Float {
        // If the minimum level's scale were 0.9 and the maximum's 1.3, then 1.5 gives 1.3, 0.8
        // gives 0.9 and 1.1 stays.
        val newSystemScale = when {
            systemScale <= minWidgetTextSizeLevel.scale -> minWidgetTextSizeLevel.scale
            systemScale >= maxWidgetTextSizeLevel.scale -> maxWidgetTextSizeLevel.scale
            else -> systemScale
        }
        return newSystemScale
    }

    /**
     * 将系统fontScale限制在最小与最大等级之间
     */
    @JvmStatic
    fun clampFontScale(context: Context, minWidgetTextSizeLevel: ScaleLevel, maxWidgetTextSizeLevel: ScaleLevel): Float {
        // The configuration is read at call time, so the result follows the current font size
        // setting.
        val fontScale = context.resources.configuration.fontScale
        return when {
            fontScale <= minWidgetTextSizeLevel.scale -> minWidgetTextSizeLevel.scale
            fontScale >= maxWidgetTextSizeLevel.scale -> maxWidgetTextSizeLevel.scale
            else -> fontScale
        }
    }

    /**
     * 获取不同 displayId 的初始显示密度，查询失败时返回系统默认密度dpi。
     *
     * @param displayId 屏幕ID。默认查询屏幕ID是 0 的屏幕密度
     */
    @JvmStatic
    fun readDisplayDensity(displayId: Int = 0): Int {
        return try {
            val cls = Class.forName("android.view.WindowManagerGlobal")
            val getWindowManagerService = cls.getMethod("getWindowManagerService").apply { isAccessible = true }
            // Reflection ignores the receiver passed to invoke when the method is static.
            val windowMS = getWindowManagerService.invoke(cls)
            val method = windowMS.javaClass.getMethod("getInitialDisplayDensity", Int::class.java).apply { isAccessible = true }
            val origDensity = method.invoke(windowMS, displayId) as Int
            origDensity
        } catch (e: Exception) {
            // Any failure, including a missing method or a result that is not an Int, gives the
            // default densityDpi.
            DisplayMetrics().run {
                setToDefaults()
                densityDpi
            }
        }
    }
}
