/*
 * Defines what the scheduler drives: items are ordered by ascending getPriority, so 1 shows before
 * 5, then shown, and the scheduler advances only when the dismiss listener fires.
 */
package com.vivo.mirafen.news.scheduler.dialog

/**
 * <p> 弹窗调度器的实体数据</p>
 *
 */
interface INewsDialogItem {
    companion object {
        const val DIALOG_PRIORITY_FIRST = 1
        const val DIALOG_PRIORITY_SECOND = 2
        const val DIALOG_PRIORITY_THIRD = 3
        const val DIALOG_PRIORITY_FORTH = 4
        const val DIALOG_PRIORITY_FIFTH = 5

        private const val DELAY_AUTO_SHOW_COMMON_TIME = 1000L
        const val DELAY_AUTO_SHOW_PREF_TIME = 50L
    }

    fun isShowing(): Boolean

    /**
     * The default of true lets the scheduler's attached-view guard pass unless an item overrides
     * it.
     */
    fun isViewAttached(): Boolean {
        return true
    }

    fun setOnDismissListener(listener: () -> Unit)

    fun getPriority(): Int

    fun show()

    fun dismiss()

    fun getDelayTime(): Long {
        return DELAY_AUTO_SHOW_COMMON_TIME
    }
}
