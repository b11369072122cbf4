/*
 * Measures a toolbar off-layout and returns its measured height, or 0 on any exception.
 */
package com.vivo.mirafen.utils.common

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import app.log.AppLog
import com.torviria.widget.toolbar.VToolbar

/**
 * Measures the height of this [VToolbar] according to its layout-params, using the
 * parent's dimensions when match_parent is requested.
 */
fun VToolbar.measureToolbarHeight(): Int {
    try {
        val lp = this.layoutParams
        // match_parent uses the parent's current size as an exact spec; any other layout value is
        // passed as an AT_MOST size. The cast throws if the parent is not a View, and the catch
        // then yields 0.
        val widthMeasureSpec = when (lp.width) {
            ViewGroup.LayoutParams.MATCH_PARENT -> MeasureSpec.makeMeasureSpec((this.parent as View).width, MeasureSpec.EXACTLY)
            else -> MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.AT_MOST)
        }
        val heightMeasureSpec = when (lp.height) {
            ViewGroup.LayoutParams.MATCH_PARENT -> MeasureSpec.makeMeasureSpec((this.parent as View).height, MeasureSpec.EXACTLY)
            else -> MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.AT_MOST)
        }
        // measure must run before measuredHeight is read; otherwise the height left from the last
        // layout pass would be returned.
        this.measure(widthMeasureSpec, heightMeasureSpec)
        this.measuredWidth
        return this.measuredHeight
    } catch (e: Exception) {
        AppLog.info("VToolbarExtensions", "measureHeight: e = $e")
        return 0
    }
}
