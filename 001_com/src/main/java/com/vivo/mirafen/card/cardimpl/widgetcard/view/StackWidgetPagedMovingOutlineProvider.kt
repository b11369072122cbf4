/*
 * Builds an outline that reaches past the view's bounds by the remaining stroke width on every
 * side, so the clipped area includes that outer band. The corner radius is the Nx1 radius for
 * spanY 1 or the standard one otherwise, plus up to 4, scaled by how much of the stroke remains.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.widgetcard.R

class StackWidgetPagedMovingOutlineProvider(private val spanY: Int, private var strokeWidthDiff: Int) : ViewOutlineProvider() {
    private val label = "StackWidgetPagedViewMovingOutline"
    override fun getOutline(view: View?, outline: Outline?) {
        outline ?: return
        view ?: return
        view.clipToOutline = true
        val path = when (spanY) {
            1 -> {
                val strokeWidth = view.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width) - strokeWidthDiff
                // Multiplying before dividing gives the same float as the non-paged moving
                // provider: 4 when nothing is removed, 0 when the diff equals the dimension.
                val strokePath = strokeWidth * 4.0F / view.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
                LauncherRadiusManager.getWidgetRadiusNx1() + strokePath
            }
            else -> {
                val strokeWidth = view.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width) - strokeWidthDiff
                val strokePath = strokeWidth * 4.0F / view.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
                LauncherRadiusManager.getWidgetRadius() + strokePath
            }
        }
        val strokeWidth = view.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width) - strokeWidthDiff
        // With a 6 px dimension and a diff of 2, strokeWidth is 4, so a 300×200 view is outlined
        // from (-4, -4) to (304, 204); a diff larger than the dimension pulls the rectangle inside
        // the view.
        outline.setRoundRect(-strokeWidth, -strokeWidth, view.width + strokeWidth, view.height + strokeWidth, path)
    }
}
