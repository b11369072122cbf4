/*
 * Computes density values once, when the object first loads: the display's initial dpi over the
 * 160 baseline (480 gives 3.0), plus the default DisplayMetrics density and dpi.
 */
package ui.textsize

import android.util.DisplayMetrics

object ScreenDensity {
    /**
     * 获取当前有效密度
     */
    @JvmStatic
    val densityScale =
        ScaleLevelUtils.readDisplayDensity().toFloat() / DisplayMetrics.DENSITY_DEFAULT

    /**
     * 获取系统默认配置密度
     */
    @JvmStatic
    val systemDensity =
        DisplayMetrics().run {
            setToDefaults()
            density
        }

    /**
     * 获取系统默认密度dpi
     */
    @JvmStatic
    private val systemDensityDpi =
        DisplayMetrics().run {
            setToDefaults()
            densityDpi
        }
}
