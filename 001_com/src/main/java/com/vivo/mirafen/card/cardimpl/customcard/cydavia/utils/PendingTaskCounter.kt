/*
 * Counts pending tasks and runs the completion callback when a decrement brings the count to zero.
 * Decrements at zero are ignored, and resetting the count does not run the callback.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils

/**
 * 待处理任务数量计数器
 */
class PendingTaskCounter {
    private var count = 0
    private var callback: (() -> Unit)? = null

    fun increment() {
        count++
    }

    fun decrement() {
        if (count <= 0) return
        count--
        if (count == 0 && callback != null) {
            callback?.invoke()
        }
    }

    fun resetPendingCount() {
        count = 0
    }

    fun getPendingCount(): Int = count
    fun hasPendingTasks(): Boolean = count > 0

    fun setOnComplete(callback: () -> Unit) {
        this.callback = callback
    }
}
