/*
 * Returns the index of the first element within 0.05 of the target, after scaling the target by
 * the system density ratio, or 2 when no element matches.
 */
package com.vivo.mirafen.news.utils

import android.content.Context
import app.log.AppLog
import com.vivo.mirafen.utils.common.SystemPropertyUtil2

fun FloatArray.findIndex(target: Float, context: Context): Int {
    var scaleFont = target
    val systemDisplayScale = SystemPropertyUtil2.getDensityRatio(context)
    // Ratios below 1 leave the target unscaled; a ratio of 1.1 turns 1.0 into 1.1, which matches
    // an element of 1.12.
    if (systemDisplayScale >= 1.0) {
        scaleFont *= systemDisplayScale
    }
    AppLog.debugLegacy("FloatArray", "systemDisplayScale:$systemDisplayScale, scaleFont: $scaleFont")
    for (i in indices) {
        val v = this[i]
        if (v - 0.05 <= scaleFont && scaleFont <= v + 0.05) {
            return i
        }
    }
    return 2
}
