/*
 * Shows news popups one at a time. enqueueDialog either shows a dialog at once or parks it in a
 * priority queue, and each dismissal pulls the next item after that item's delay. currentDialog is
 * the single slot that gates everything: it is set before a show and cleared on dismissal, on any
 * refused show, or on error. A show happens only when isInMiraFen and isRealNewsFullscreen both
 * hold and no list is scrolling. A dialog blocked by scrolling goes back into the queue until
 * checkShowDialogWhenScrollStateIdle retries it, and release empties everything and cancels a
 * pending delayed show.
 */
package com.vivo.mirafen.news.scheduler

import com.vivo.mirafen.ktx.isScrolling
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.scheduler.dialog.INewsDialogItem
import com.vivo.mirafen.news.scheduler.dialog.JalveZaActivationDialog
import com.vivo.mirafen.news.scheduler.dialog.NewsSnackBarDialog
import com.vivo.mirafen.utils.common.MainThreadHandler
import app.log.AppLog
import java.util.PriorityQueue

object DialogSchedulerManager {
    const val TAG = "DialogSchedulerManager"

    /**
     * The one dialog being shown or about to be shown; while it is non-null, tryShowNextDialog
     * returns early and enqueueDialog queues instead of showing.
     */
    private var currentDialog: INewsDialogItem? = null
    private val priorityComparator = Comparator<INewsDialogItem> { o1, o2 -> compareValues(o1.getPriority(), o2.getPriority()) }
    /**
     * The lowest getPriority value polls first, so with items at 3, 4 and 5 queued the 3 comes
     * out; equal priorities are ordered by identity hash, which gives such items a fixed but
     * arbitrary order.
     */
    private val queue = PriorityQueue(
        Comparator<INewsDialogItem> { o1, o2 ->
            val result = priorityComparator.compare(o1, o2)
            if (result == 0) {
                compareValues(System.identityHashCode(o1), System.identityHashCode(o2))
            } else {
                result
            }
        })
    /**
     * A single reusable runnable for delayed shows; it reads currentDialog when it runs rather
     * than capturing an item, so it shows whatever occupies the slot at that moment.
     */
    private var dialogRunnable: Runnable? = null

    /**
     * 仅当处于负一屏且资讯真正全屏时才允许弹窗
     */
    private fun allowShowDialog(): Boolean {
        return MainViewNewsManager.getInstance().isInMiraFen &&
                MainNewsChannelManager.isRealNewsFullscreen()
    }

    /**
     * A dialog counts as already queued if the same object is in the queue (by equals) or any
     * queued item has the same priority; each shown item class returns one fixed priority, so this
     * acts as a per-type check.
     */
    private fun isNewsDialogExist(item: INewsDialogItem): Boolean {
        val iterator = queue.iterator()
        if (queue.contains(item)) {
            return true
        }
        while (iterator.hasNext()) {
            if (iterator.next().getPriority() == item.getPriority()) {
                return true
            }
        }
        return false
    }

    /**
     * 当前资讯列表或服务流列表正在滑动时返回true
     */
    private fun isScrolling(): Boolean {
        // The current news list counts as scrolling when it has a nested scrolling parent; the
        // service feed list uses its isScrolling extension.
        val isScrolling = (MainNewsChannelManager.getCurrentRecyclerView()?.hasNestedScrollingParent() == true
                || MainNewsChannelManager.mainNewsAdapter.serviceFeedRecyclerView?.isScrolling == true)
        if (AppLog.logEnabled) {
            AppLog.debug("DialogSchedulerManager", "check isScrolling: $isScrolling to show dialog.")
        }
        return isScrolling
    }

    private fun showDialog(item: INewsDialogItem?) {
        // This refusal drops the item: it was already polled or never queued, and it is not
        // offered back.
        if (!allowShowDialog()) {
            currentDialog = null
            if (AppLog.logEnabled) {
                AppLog.debug("DialogSchedulerManager", "Don't show dialog.")
            }
            return
        }
        // Scrolling is the only refusal that keeps the item, putting it back in the queue so a
        // scroll-idle call can retry it.
        if (isScrolling()) {
            currentDialog = null
            queue.offer(item!!)
            return
        }
        if (item == null || !item.isViewAttached()) {
            currentDialog = null
            if (AppLog.logEnabled) {
                AppLog.debug("DialogSchedulerManager", "View of Dialog is detach from window.")
            }
            return
        }

        if (AppLog.logEnabled) {
            AppLog.debug("DialogSchedulerManager", "Start show dialog: $item.")
        }
        item?.apply {
            show()
            if (AppLog.logEnabled) {
                AppLog.debug("DialogSchedulerManager", "Really show dialog: $item.")
            }
            // The identity check ignores dismissals of a dialog that no longer holds the slot,
            // such as after release; the follow-up show waits for the next item's delay.
            setOnDismissListener(fun() {
                if (currentDialog === item) {
                    currentDialog = null
                    tryShowNextDialog(true)
                }
            })
        }
    }

    /**
     * Advances the queue only when the slot is empty. With isDelayShowDialog the item is polled
     * now, but its show waits getDelayTime (1000 ms by default) while it holds the slot, so new
     * enqueues queue behind it.
     */
    internal fun tryShowNextDialog(isDelayShowDialog: Boolean = false) {
        if (currentDialog != null) {
            if (AppLog.logEnabled) {
                AppLog.debug("DialogSchedulerManager", "Current dialog is showing and return.")
            }
            return
        }
        val nextDialog = queue.poll()
        if (nextDialog != null) {
            currentDialog = nextDialog
            if (AppLog.logEnabled) {
                AppLog.debug("DialogSchedulerManager", "Try show next dialog: $nextDialog with delayTime: ${currentDialog?.getDelayTime()}ms.")
            }
            try {
                // Cancels an earlier post of the shared runnable before posting again, so at most
                // one delayed show is pending.
                dialogRunnable?.let { MainThreadHandler.handler.removeCallbacks(dialogRunnable) }
                if (isDelayShowDialog) {
                    if (dialogRunnable == null) {
                        dialogRunnable = Runnable { showDialog(currentDialog) }
                    }
                    MainThreadHandler.handler.postDelayed(dialogRunnable, currentDialog?.getDelayTime() ?: 0)
                } else {
                    showDialog(currentDialog)
                }
            } catch (e: Exception) {
                if (AppLog.logEnabled) {
                    AppLog.debug("DialogSchedulerManager", "Show dialog in tryShowNextDialog with error: $e")
                }
                currentDialog = null
                tryShowNextDialog()
            }
        }
    }

    /**
     * Lets scroll-idle callers retry items that showDialog put back while a list was scrolling.
     */
    fun checkShowDialogWhenScrollStateIdle() {
        tryShowNextDialog()
    }

    /**
     * An empty slot means the dialog is shown at once, ahead of anything queued; otherwise it is
     * queued unless it matches a queued item or the current one by priority.
     */
    @Synchronized
    fun enqueueDialog(dialog: INewsDialogItem?) {
        if (dialog == null) {
            if (AppLog.logEnabled) {
                AppLog.debug("DialogSchedulerManager", "dialog is null and return.")
            }
            return
        }

        if (currentDialog == null) {
            currentDialog = dialog
            try {
                // 如果currentDialog为null，则不会加入队列，要防止队列已存在的情况
                if (dialog !is JalveZaActivationDialog) {
                    if (isNewsDialogExist(dialog)) {
                        // If the same object is queued, it is removed so it cannot show twice;
                        // otherwise only NewsSnackBarDialog entries are purged, so other queued
                        // items of the same priority remain.
                        if (dialog in queue) {
                            queue.remove(dialog)
                            if (AppLog.logEnabled) {
                                AppLog.debug("DialogSchedulerManager", "$dialog is exist and remove it.")
                            }
                        } else {
                            val queueList = ArrayList<NewsSnackBarDialog>()
                            queue.forEach {
                                // 判重逻辑只判断优先级相同，因此在弹窗队列中查找NewsSnackBarDialog并移除
                                if (it is NewsSnackBarDialog) {
                                    queueList.add(it)
                                }
                            }
                            queueList.forEach {
                                queue.remove(it)
                                if (AppLog.logEnabled) {
                                    AppLog.debug("DialogSchedulerManager", "Remove exist dialog: $it.")
                                }
                            }
                        }
                    }
                }
                // Shown immediately, without the getDelayTime wait that shows from
                // tryShowNextDialog(true) get.
                showDialog(dialog)
            } catch (e: Exception) {
                if (AppLog.logEnabled) {
                    AppLog.debug("DialogSchedulerManager", "Show dialog in enqueue with error: $e")
                }
                currentDialog = null
                tryShowNextDialog()
            }
        } else {
            // JalveZaActivationDialog skips both duplicate checks, so several of them can wait in
            // the queue.
            if (dialog !is JalveZaActivationDialog && isNewsDialogExist(dialog)) {
                if (AppLog.logEnabled) {
                    AppLog.debug("DialogSchedulerManager", "$dialog is exist and return.")
                }
                return
            }

            if (dialog !is JalveZaActivationDialog
                    && (currentDialog?.getPriority() == dialog.getPriority())) {
                if (AppLog.logEnabled) {
                    AppLog.debug("DialogSchedulerManager", "$dialog is to show and don't add the same dialog.")
                }
                return
            }

            queue.offer(dialog)
            if (AppLog.logEnabled) {
                AppLog.debug("DialogSchedulerManager", "$currentDialog is showing and $dialog need wait.")
            }
        }
    }

    fun release() {
        currentDialog?.dismiss()
        currentDialog = null
        if (!queue.isEmpty()) {
            queue.clear()
            if (AppLog.logEnabled) {
                AppLog.debug("DialogSchedulerManager", "clear queue of dialog scheduler.")
            }
        }
        // Runs after dismiss, so it also cancels a delayed show that a synchronous dismiss
        // listener may have just posted; nulling the runnable makes the next delayed show build a
        // fresh one.
        dialogRunnable?.let {
            MainThreadHandler.handler.removeCallbacks(it)
        }
        dialogRunnable = null
    }
}
