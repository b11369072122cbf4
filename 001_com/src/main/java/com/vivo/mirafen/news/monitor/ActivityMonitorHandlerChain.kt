/*
 * Fans each foreground component change out to registered handlers and decides when the monitor
 * may be unregistered. process cancels any pending auto-unregister task. After 150 ms on a
 * background executor, it gives the component to each handler and drops those that report they are
 * done. It then calls the separate ad handler and posts ActivityMonitorManager.unRegister to the
 * main thread once no handlers remain. addAutoUnRegisterDelayTask schedules the same unregister
 * for 2 s later unless a new event cancels it first. The class also queues swipe-back runnables
 * that each run once, and posts analytics events off the caller's thread.
 */
package com.vivo.mirafen.news.monitor

import android.content.ComponentName
import android.text.format.DateUtils
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.MainThreadUtils
import app.common2.BackgroundExecutor
import java.util.Collections
import com.vivo.hiboard.news.monitor.IActivityMonitorHandler
import com.vivo.hiboard.news.monitor.AdOneClickBackHandler

/**
 * activityMonitor handler chain
 */
class ActivityMonitorHandlerChain private constructor() {
    companion object {
        private const val TAG = "ActivityMonitorHandlerChain"
        val instance: ActivityMonitorHandlerChain by lazy { ActivityMonitorHandlerChain() }
    }

    /**
     * The task sets this back to null after it runs, so a later removeAutoUnRegisterDelayTask
     * finds nothing to cancel.
     */
    @Volatile
    private var mAutoUnRegisterTask: Runnable? = null
    private val mHandlerList: MutableList<IActivityMonitorHandler> =
        Collections.synchronizedList(arrayListOf<IActivityMonitorHandler>())
    private val mSwipeBackRunnableList: MutableList<Runnable> =
        Collections.synchronizedList(arrayListOf<Runnable>())
    /**
     * Held apart from mHandlerList, so process never removes it and it does not count in the
     * empty-list check that triggers unregistering.
     */
    private var adPromotionActivationHandler: IActivityMonitorHandler? = null
    /**
     * 2 × 1000 ms, which is 2000 ms.
     */
    private val activityMonitorAutoUnRegisterDelayTime = (2 * DateUtils.SECOND_IN_MILLIS)
    var mReportVisible: Boolean = false

    @Synchronized
    fun addAutoUnRegisterDelayTask() {
        // Cancelling first keeps at most one unregister task pending.
        removeAutoUnRegisterDelayTask()
        mAutoUnRegisterTask = Runnable {
            AppLog.debugLegacy(TAG, "Henry: AutoUnRegisterDelayTask done")
            ActivityMonitorManager.instance.unRegister()
            mAutoUnRegisterTask = null
        }
        AppLog.debugLegacy(TAG, "Henry: add AutoUnRegisterDelayTask")
        MainThreadUtils.postDelayed2(mAutoUnRegisterTask, activityMonitorAutoUnRegisterDelayTime)
    }

    @Synchronized
    fun removeAutoUnRegisterDelayTask() {
        if (null != mAutoUnRegisterTask) {
            AppLog.debugLegacy(TAG, "Henry: remove AutoUnRegisterDelayTask")
            MainThreadUtils.removeCallbacks2(mAutoUnRegisterTask)
            mAutoUnRegisterTask = null
        }
    }

    fun addHandler(handler: IActivityMonitorHandler) {
        mHandlerList.add(handler)
    }

    fun setAdHandler(handler: IActivityMonitorHandler) {
        adPromotionActivationHandler = handler
    }

    fun clearAdHandler() {
        adPromotionActivationHandler = null
    }

    /**
     * Returns the flag of the first AdOneClickBackHandler in the list, and false when none is
     * registered.
     */
    fun isAppBackClicked(): Boolean {
        if (mHandlerList.size == 0) {
            return false
        }
        var itr = mHandlerList.iterator()
        while (itr.hasNext()) {
            var handler = itr.next()
            if (handler is AdOneClickBackHandler) {
                return handler.isAppBackClicked
            }
        }
        return false
    }

    fun clearAllHandlers() {
        mHandlerList.clear()
    }

    fun process(componentName: ComponentName) {
        AppLog.debugLegacy(TAG, "Henry: process $componentName")
        // Each new foreground event pushes back any pending auto-unregister, so monitoring
        // continues while events keep arriving.
        removeAutoUnRegisterDelayTask()
        BackgroundExecutor.getInstance().postDelayed({
            // The list is a synchronized wrapper, and this iteration holds its lock, so
            // calls to addHandler or clearAllHandlers from other threads wait until it ends.
            synchronized(mHandlerList) {
                var itr = mHandlerList.iterator()
                while (itr.hasNext()) {
                    var handler = itr.next()
                    // A handler that returns true is removed here and receives no later events.
                    var isDone = handler.process(componentName)
                    if (isDone) {
                        itr.remove()
                    }
                }
            }
            adPromotionActivationHandler?.process(componentName)
            // The ad handler does not keep the monitor registered. Only the regular handler list
            // decides this.
            if (mHandlerList.isEmpty()) {
                AppLog.debugLegacy(TAG, "Henry: all handler is done")
                MainThreadUtils.post2 { ActivityMonitorManager.instance.unRegister() }
            }
        }, 150)
    }

    /**
     * Notifies every handler but removes none of them.
     */
    fun preRemoved() {
        var itr = mHandlerList.iterator()
        while (itr.hasNext()) {
            var handler = itr.next()
            handler.preRemoved()
        }
    }

    /**
     * 分发report任务
     * @param eventId 上报事件ID
     * @param reportParams 上报参数
     */
    fun doReport(eventId: String, reportParams: Map<String, String>?) {
        // Reporting runs on the background executor, so callers on the main thread do not wait for
        // it.
        BackgroundExecutor.getInstance().post {
            AppLog.debugLegacy(TAG, "Henry: report: eventId=$eventId")
            VivoDataReporter.getInstance().reportEvent(
                1,
                0,
                eventId,
                reportParams
            )
        }
    }
    fun addSwipeBackRunnable(runnable: Runnable) {
        mSwipeBackRunnableList.add(runnable)
    }

    fun moveInMirafenFromSwipe() {
        AppLog.debugLegacy(TAG, "Henry:dispatch moveInMirafenFromSwipe")
        // Each queued runnable runs once on the background thread and is removed right after. A
        // later call therefore runs only the runnables added since.
        BackgroundExecutor.getInstance().post {
            var itr = mSwipeBackRunnableList.iterator()
            while (itr.hasNext()) {
                val swipeRunnable = itr.next()
                swipeRunnable.run()
                itr.remove()
            }
        }
    }
}
