/*
 * Declares the hooks the drag code calls on its host: whether one holder may be dropped over
 * another, what to do when a widget enters from outside or leaves, and how to swap two holders.
 */
package com.vivo.mirafen.ui.drag

import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.news.model.config.WidgetCardInfo

abstract class DragCallback {
    /**
     * Returns true by default, so every drop target is accepted unless a subclass overrides this.
     */
    open fun canDropOver(
        recyclerView: RecyclerView, current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ) = true

    abstract fun onDragEnterOuter(
        widgetInfo: WidgetCardInfo?, enterX: Float,
        enterY: Float, startY: Float, startX: Float, isTemp: Boolean,
        isFromBellaVel: Boolean = false,
        isFromWidgetStore: Boolean = false
    )

    abstract fun onDragExit(
        widgetInfo: WidgetCardInfo?
    )

    abstract fun onDragSwap(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
        swappingChangeListener: ((Boolean) -> Unit)?
    )

}
