/*
 * Position lookups that use NestedRecyclerView's own finders and pass any other RecyclerView to
 * RecyclerViewFindVisibleItemPosition.
 */
package com.vivo.mirafen.ui.widget.nested

import androidx.recyclerview.widget.RecyclerView

/**
 * NestedRecyclerView 使用自身的查找方法，其余 RecyclerView 交给 RecyclerViewFindVisibleItemPosition 处理
 */
fun RecyclerView.firstVisiblePosition(): Int {
    return if (this is NestedRecyclerView) {
        this.findFirstVisibleItemPosition()
    } else {
        RecyclerViewFindVisibleItemPosition.findFirstVisiblePosition(this)
    }
}

/**
 * Mirrors firstVisiblePosition, with the same type split for the last visible item.
 */
fun RecyclerView.lastVisiblePosition(): Int {
    return if (this is NestedRecyclerView) {
        this.findLastVisibleItemPosition()
    } else {
        RecyclerViewFindVisibleItemPosition.findLastVisiblePosition(this)
    }
}
