package com.vivo.hiboard.basemodules.util

import android.view.View

object AppUtils {
    /** The view's top edge in screen coordinates, in pixels. */
    @JvmStatic
    fun getTopOffset(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }
}
