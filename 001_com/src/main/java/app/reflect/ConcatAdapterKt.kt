/*
 * Extension functions that convert between a ConcatAdapter's global item positions and its child
 * adapters. Each walks the children in order and sums their item counts. Each returns null or -1
 * when the position or adapter is not found.
 */
@file:JvmName("ConcatAdapterKt")
package app.reflect

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

fun ConcatAdapter.findAdapterByPosition(globalPosition: Int): RecyclerView.Adapter<out RecyclerView.ViewHolder>? {
    var relativePos = globalPosition
    adapters.forEach { adapter ->
        if (adapter.itemCount > relativePos) {
            return adapter
        } else {
            relativePos -= adapter.itemCount
        }
    }
    return null
}

/**
 * For example, with children holding 3 and 5 items, local position 2 in the second child gives
 * global position 5.
 */
fun ConcatAdapter.toGlobalPosition(childAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>, localPosition: Int): Int {
    var startPos = 0
    adapters.forEach { adapter ->
        if (adapter == childAdapter) {
            return startPos + localPosition
        } else {
            startPos += adapter.itemCount
        }
    }
    return -1
}

fun ConcatAdapter.toLocalPosition(globalPosition: Int): Int {
    var position = globalPosition
    adapters.forEach { adapter ->
        if (position < adapter.itemCount) {
            return position
        } else {
            position -= adapter.itemCount
        }
    }
    return -1
}
