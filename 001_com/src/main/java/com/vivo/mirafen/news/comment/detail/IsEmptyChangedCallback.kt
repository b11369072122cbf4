/*
 * Callback for a list whose data turns empty or non-empty.
 */
package com.vivo.mirafen.news.comment.detail

/**
 * AdapterDataEmptyObserver 的回调：列表数据变为空或非空时通知
 */
interface IsEmptyChangedCallback {
    fun onEmptyChanged(isEmpty: Boolean)
}
