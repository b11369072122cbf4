package app.ui.util

import android.content.res.Resources

/**
 * Display density of the feed's views.
 */
object DensityUtils2 {

    /**
     * Pixels per dp of the system display.
     */
    @JvmStatic
    fun getDensity(): Float {
        return Resources.getSystem().displayMetrics.density
    }
}
