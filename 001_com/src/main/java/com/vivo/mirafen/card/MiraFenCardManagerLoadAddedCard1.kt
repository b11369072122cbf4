/*
 * Adapter observer that runs after items are removed from a widget card list. It asks the shared
 * spacing decoration to recompute child margins against the adapter's current list.
 */
package com.vivo.mirafen.card

import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.card.cardimpl.widgetcard.view.WidgetSpaceDecoration

class MiraFenCardManagerLoadAddedCard1(private val view: RecyclerView?, private val adapter: WidgetCardAdapter) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        val decoration = MiraFenCardManager.getSpaceDecorationInstance()
        // Only a WidgetSpaceDecoration can recompute margins. Any other or absent decoration
        // leaves the margins unchanged.
        if (decoration is WidgetSpaceDecoration) {
            decoration.updateChildrenMargins(view!!, adapter.currentList)
        }
    }
}
