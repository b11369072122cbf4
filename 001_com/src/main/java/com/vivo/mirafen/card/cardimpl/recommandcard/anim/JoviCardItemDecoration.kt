/*
 * Spaces each card by setting its layout margins rather than the offset rect: the top margin comes
 * from the stroke-width dimension and the bottom margin from the bottom-padding dimension. It does
 * nothing when the list has no adapter or no items.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.anim

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.widgetcard.R

/**
 * @describe: 给卡片添加上下边距
 */
class JoviCardItemDecoration() : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getAdapter()?.getItemCount() ?: 0 == 0) {
            return
        }
        val lp = view.layoutParams as RecyclerView.LayoutParams
        val topMargin =
            view.resources.getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width)
        val bottomMargin =
            view.resources.getDimensionPixelOffset(R.dimen.stack_widget_bottom_padding)
        lp.topMargin = topMargin
        lp.bottomMargin = bottomMargin
        // Reassigning the params requests a layout so the changed margins take effect.
        view.layoutParams = lp
    }
}
