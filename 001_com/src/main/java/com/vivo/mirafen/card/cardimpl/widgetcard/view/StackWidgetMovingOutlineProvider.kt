/*
 * Gives the view a rounded-rectangle outline covering its bounds, and each getOutline call also
 * turns on clipping so the view is cut to that shape. The corner radius starts from the Nx1 widget
 * radius for one-row stacks (spanY 1) or the standard widget radius otherwise, plus an extra
 * amount that shrinks as more of the stroke is removed.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.widgetcard.R

class StackWidgetMovingOutlineProvider(private val spanY: Int, private var strokeWidthDiff: Int) : ViewOutlineProvider() {
    private val label = "StackWidgetOutlineViewMovingOutline"
    override fun getOutline(view: View?, outline: Outline?) {
        outline ?: return
        view ?: return
        view.clipToOutline = true
        val path = when (spanY) {
            1 -> {
                // strokeWidthDiff is how much of the stroke dimension is taken away: with a 6 px
                // dimension and a diff of 3, strokeWidth is 3 and the radius gains 2.
                val strokeWidth = view.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width) - strokeWidthDiff
                // The stroke width is converted to Float so the extra radius scales with the
                // remaining stroke: 4 when strokeWidthDiff is 0, down to 0 at the full stroke
                // width.
                val strokePath = strokeWidth.toFloat() / view.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width) * 4.0F
                LauncherRadiusManager.getWidgetRadiusNx1() + strokePath
            }
            else -> {
                val strokeWidth = view.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width) - strokeWidthDiff
                val strokePath = strokeWidth.toFloat() / view.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width) * 4.0F
                LauncherRadiusManager.getWidgetRadius() + strokePath
            }
        }
        outline.setRoundRect(0, 0, view.width, view.height, path)
    }
}
