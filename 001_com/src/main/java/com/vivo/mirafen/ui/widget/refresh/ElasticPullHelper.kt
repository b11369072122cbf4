/*
 * Damps pull gestures by dividing each move delta by a resistance that grows with the total offset
 * relative to a maximum pull distance. That maximum starts as the system screen height in pixels.
 */
package com.vivo.mirafen.ui.widget.refresh

import android.content.res.Resources
import kotlin.math.abs

class ElasticPullHelper {

    private var coefZoom = 2.5f

    private var coefPow = 1.0f

    private var coefFix = 1.0f

    private var coefFixFactorPow = 1.2f

    private var maxPullDistance = Resources.getSystem().displayMetrics.heightPixels

    companion object {
        fun computeResistance(
                allOffset: Float,
                delta: Float,
                maxPullDistance: Int,
                coefZoom: Float,
                coefPow: Float,
                coefFix: Float,
                coefFixFactorPow: Float
        ): Float {
            val zoomFactor = abs(allOffset) / maxPullDistance
            val fixFactor = Math.pow((zoomFactor + 1).toDouble(), coefFixFactorPow.toDouble()).toFloat()
            // With the defaults and zero offset the resistance is 0 + 1 * 1 = 1, so delta passes
            // unchanged. At an offset equal to maxPullDistance it is 2.5 + 2^1.2 ≈ 4.8, so about a
            // fifth gets through. The offset's sign is ignored.
            val resistance = coefZoom * Math.pow(zoomFactor.toDouble(), coefPow.toDouble()).toFloat() + coefFix * fixFactor
            return delta / resistance
        }
    }

    fun resistance(allOffset: Float, delta: Float): Float {
        return computeResistance(allOffset, delta, maxPullDistance, coefZoom, coefPow, coefFix, coefFixFactorPow)
    }

    fun setMaxPullDistance(maxPullDistance: Int) {
        this.maxPullDistance = maxPullDistance
    }
}
