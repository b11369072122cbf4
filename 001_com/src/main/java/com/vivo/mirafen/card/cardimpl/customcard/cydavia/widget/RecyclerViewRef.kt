/*
 * Holds one process-wide weak reference to a VRecyclerView. Setting replaces the previous one, and
 * the getter returns null after clear or once the view is collected.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget

import com.torviria.widget.recyclerview.VRecyclerView
import java.lang.ref.WeakReference

object RecyclerViewRef {

    private var recyclerViewRef: WeakReference<VRecyclerView>? = null

    fun clear() {
        recyclerViewRef?.clear()
        recyclerViewRef = null
    }

    fun getRecyclerView(): VRecyclerView? {
        return recyclerViewRef?.get()
    }

    fun setRecyclerView(vRecyclerView: VRecyclerView) {
        recyclerViewRef = WeakReference(vRecyclerView)
    }
}
