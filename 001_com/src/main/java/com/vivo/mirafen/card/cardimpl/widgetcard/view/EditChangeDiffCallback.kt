/*
 * Diffs current child views against new widget parents for DiffUtil; matched items never count as
 * changed, so only inserts, removes and moves result.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.view.View

import androidx.recyclerview.widget.DiffUtil

internal class EditChangeDiffCallback(
    private val oldViews: List<View>,
    private val newParents: List<MirafenWidgetViewParent>
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Items match only when the old view equals the new parent under ==.
        return oldViews[oldItemPosition] == newParents[newItemPosition]
    }

    override fun getOldListSize(): Int = oldViews.size

    override fun getNewListSize(): Int = newParents.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return true
    }
}
