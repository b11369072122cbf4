/*
 * Turns the window insets a view receives into padding on the sides chosen by insetsType, using
 * the shared insetsRect as scratch space. It returns either the original insets or the insets left
 * over after this view's share.
 */
package com.vivo.mirafen.compat

import android.view.View
import android.view.WindowInsets

/**
 * Applies the system window insets of the selected sides as padding
 * (insetsType bits: 1 left, 2 top, 4 right, 8 bottom).
 */
class ApplyWindowInsetsCompat(
    private val ignoreConsumed: Boolean = false,
    @InsetsRectType private val insetsType: Int = 15
) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        if (!v.fitsSystemWindows) {
            return insets
        }
        val newInsets = v.computeSystemWindowInsets(insets, insetsRect)
        // For example, insetsType 10 (2 plus 8) keeps only top and bottom, giving padding (0, top,
        // 0, bottom); unselected sides are set to 0 rather than kept.
        val left = if (insetsType and 1 != 0) insetsRect.left else 0
        val top = if (insetsType and 2 != 0) insetsRect.top else 0
        val right = if (insetsType and 4 != 0) insetsRect.right else 0
        val bottom = if (insetsType and 8 != 0) insetsRect.bottom else 0
        v.setPadding(
            left,
            top,
            right,
            bottom
        )
        return if (ignoreConsumed) insets else newInsets
    }

    companion object

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    @MustBeDocumented
    annotation class InsetsRectType
}
