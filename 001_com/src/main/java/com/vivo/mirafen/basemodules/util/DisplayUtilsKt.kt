/*
 * Chooses a densityDpi for a Context from DisplayMetrics.DENSITY_DEVICE_STABLE and the screen's
 * shorter side. It applies the value either by wrapping the context with
 * createConfigurationContext or by updating its resources in place. applyDeviceDensity,
 * ensureDefaultDensityContext and setDefaultDisplayIfNeeded first check isDensityAdjustable, which
 * is false whenever SystemPropertyUtil2.isOsAtLeast15() is true. Three functions repeat the same
 * choice: a stable density of 440 becomes 480. Otherwise, when the current density differs from
 * the stable one, a shorter side of 1440, 1080 or 1260 pixels maps to 640, 480 or 560.
 */
@file:JvmName("DisplayUtilsKt")

package com.vivo.mirafen.basemodules.util

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import kotlin.math.min
import com.vivo.mirafen.util.LogUtils

/**
 * 根据device的densityDpi值和屏幕尺寸获取设置了对应densityDpi值的context;
 *
 * @return The context with the configured densityDpi, or baseContext if nothing needs to change.
 */
fun applyDeviceDensity(baseContext: Context): Context {
    if (isDensityAdjustable(baseContext)) {
        var density = DisplayMetrics.DENSITY_DEVICE_STABLE
        val displayMetrics = baseContext.resources.displayMetrics
        // Example: stable density 420, current 400 and a 1080x2400 screen give 480; with any other
        // shorter side the stable value is kept.
        if (density == DisplayMetrics.DENSITY_440) {
            density = 480
        } else if (displayMetrics.densityDpi != density) {
            if (min(
                    displayMetrics.widthPixels,
                    displayMetrics.heightPixels
                ) == 1440
            ) {
                density = 640
            } else if (min(
                    displayMetrics.widthPixels,
                    displayMetrics.heightPixels
                ) == 1080
            ) {
                density = 480
            } else if (min(
                    displayMetrics.widthPixels,
                    displayMetrics.heightPixels
                ) == 1260
            ) {
                density = DisplayMetrics.DENSITY_560
            }
        }
        // A wrapped context is created only when the chosen value differs from the current
        // configuration; a matching density returns baseContext unchanged.
        if (baseContext.resources.configuration.densityDpi != density) {
            val configuration = Configuration()
            configuration.densityDpi = density
            return baseContext.createConfigurationContext(configuration)
        }
    }
    return baseContext
}

/**
 * 创建densityDpi值为device对应值的context;
 *
 * @return The new context with the configured densityDpi.
 */
fun createScaledContext(baseContext: Context): Context {
    val displayMetrics = baseContext.resources.displayMetrics
    val configuration = Configuration()
    val desity = DisplayMetrics.DENSITY_DEVICE_STABLE
    // Unlike applyDeviceDensity, this always returns a new configuration context. When the stable
    // density already equals the current one and is not 440, densityDpi stays undefined on the
    // empty Configuration, so the base density is kept.
    if (desity == DisplayMetrics.DENSITY_440) {
        configuration.densityDpi = 480
    } else if (displayMetrics.densityDpi != desity) {
        if (min(displayMetrics.widthPixels, displayMetrics.heightPixels) == 1440) {
            configuration.densityDpi = 640
        } else if (min(displayMetrics.widthPixels, displayMetrics.heightPixels) == 1080) {
            configuration.densityDpi = 480
        } else if (min(displayMetrics.widthPixels, displayMetrics.heightPixels) == 1260) {
            configuration.densityDpi = DisplayMetrics.DENSITY_560
        } else {
            configuration.densityDpi = desity
        }
    }
    val context = baseContext.createConfigurationContext(configuration)
    return context ?: baseContext
}

/**
 * 将Context的densityDpi值设置为android默认的值;
 *
 * @return The new context with the configured densityDpi.
 */
fun createDefaultDensityContext(baseContext: Context): Context {
    val configuration = Configuration()
    val metrics = DisplayMetrics()
    // setToDefaults fills densityDpi with the system's device density, which can differ from the
    // DENSITY_DEVICE_STABLE value the other functions use.
    metrics.setToDefaults()
    configuration.densityDpi = metrics.densityDpi
    val context = baseContext.createConfigurationContext(configuration)
    return context ?: baseContext
}

/**
 * 根据情况判断是否需要设置Context的densityDpi值为android默认的值;
 *
 * @return The new context with the configured densityDpi, or baseContext.
 */
fun ensureDefaultDensityContext(baseContext: Context): Context {
    return if (isDensityAdjustable(baseContext)) createDefaultDensityContext(baseContext) else baseContext
}

/**
 * 设置densityDpi值为device对应的densityDpi值;
 */
fun setContextDefaultDisplay(baseContext: Context) {
    // configuration is the resources' own object and is changed in place, so originDensityDpi has
    // to be read first to log the value from before the change.
    val configuration = baseContext.resources.configuration
    val displayMetrics = baseContext.resources.displayMetrics
    val originDensityDpi = configuration.densityDpi
    val desity = DisplayMetrics.DENSITY_DEVICE_STABLE
    if (desity == DisplayMetrics.DENSITY_440) {
        configuration.densityDpi = 480
        baseContext.resources.updateConfiguration(configuration, displayMetrics)
    } else if (displayMetrics.densityDpi != desity) {
        if (min(displayMetrics.widthPixels, displayMetrics.heightPixels) == 1440) {
            configuration.densityDpi = 640
        } else if (min(displayMetrics.widthPixels, displayMetrics.heightPixels) == 1080) {
            configuration.densityDpi = 480
        } else if (min(displayMetrics.widthPixels, displayMetrics.heightPixels) == 1260) {
            configuration.densityDpi = DisplayMetrics.DENSITY_560
        } else {
            configuration.densityDpi = desity
        }
        baseContext.resources.updateConfiguration(configuration, displayMetrics)
    }
    LogUtils.log(
        "DisplayUtils",
        "setContextDefaultDisplay, originDensityDpi: $originDensityDpi, currentDensityDpi: ${configuration.densityDpi}, widthPixels: ${displayMetrics.widthPixels}, deviceDefaultDensityDpi: $desity"
    )
}

/**
 * 在需要时将densityDpi值设置为device对应的值.
 */
fun setDefaultDisplayIfNeeded(baseContext: Context) {
    // The in-place update runs only while isDensityAdjustable is true.
    if (isDensityAdjustable(baseContext)) {
        setContextDefaultDisplay(baseContext)
    }
}

/**
 * 判断是否需要在 MiraFen 层对 Context 的 densityDpi 进行调整。
 */
fun isDensityAdjustable(context: Context): Boolean {
    return !SystemPropertyUtil2.isOsAtLeast15()
}
