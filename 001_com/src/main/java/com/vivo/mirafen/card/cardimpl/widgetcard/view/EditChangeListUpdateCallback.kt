package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.view.View

import androidx.recyclerview.widget.ListUpdateCallback

import com.vivo.mirafen.ktx.removeFromParent

import app.log.AppLog

import kotlin.math.max
import kotlin.math.min

class EditChangeListUpdateCallback(
    private val newParents: List<MirafenWidgetViewParent>,
    private val wrapperView: StackWidgetsWrapperView,
    private val currentViews: List<View>
) : ListUpdateCallback {
    override fun onInserted(position: Int, count: Int) {
        AppLog.d("StackWidgetsWrapperView", "onInserted, position=$position, count=$count")
        // The end index is clamped to the list size, so a count running past the end inserts only
        // the parents that exist.
        // Updates arrive from the end backwards, so the children after position already match the
        // tail of the new list; the inserted parents sit just before that tail.
        val newStart = max(0, newParents.size - (wrapperView.stackWidgetsPagedView!!.childCount - position) - count)
        newParents.subList(newStart, min(count + newStart, newParents.size)).let { parents ->
            wrapperView.stackWidgetsPagedView!!.run {
                // Clamped to 0..childCount so addView never gets an index out of range.
                val insertedPos = max(0, min(position, childCount))
                // Inserting in reverse at one index keeps the original order
                for (i in parents.size - 1 downTo 0) {
                    val view = parents[i]
                    // A view can have only one parent, so it is detached before being added here.
                    view.removeFromParent()
                    addView(view, insertedPos)
                }
            }
        }
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        AppLog.d("StackWidgetsWrapperView", "onMoved, fromPosition=$fromPosition, toPosition=$toPosition")
        wrapperView.stackWidgetsPagedView!!.run {
            getChildAt(fromPosition)?.let { view ->
                removeView(view)
                // Detaches the view from any other parent as well before it is re-added at the
                // target index.
                view.removeFromParent()
                addView(view, toPosition)
            }
        }
    }

    override fun onRemoved(position: Int, count: Int) {
        AppLog.d("StackWidgetsWrapperView", "onRemoved, position=$position, count=$count")
        // Positions refer to the old list, so views are taken from currentViews rather than from
        // the new parents.
        currentViews.subList(position, min(count + position, currentViews.size)).let { views ->
            for (view in views) {
                wrapperView.stackWidgetsPagedView!!.run {
                    removeView(view)
                }
            }
        }
    }

    /**
     * Content changes need no view update here.
     */
    override fun onChanged(position: Int, count: Int, payload: Any?) {}
}
