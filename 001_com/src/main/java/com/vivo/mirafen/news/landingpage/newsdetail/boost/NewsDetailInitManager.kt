/*
 * Holds two lists of init tasks and runs them when init() is called: tasks in the first list one
 * after another on the calling thread, each timed and logged, and tasks in the second list each
 * submitted to ExecutorHelper. Tasks stay registered after init(), so a second call runs them all
 * again unless clear() came first. The setters swap in the caller's list object itself, so the
 * caller and this manager share that list afterwards.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.boost

import android.annotation.SuppressLint
import android.os.SystemClock
import app.log.AppLog
import app.threading.ExecutorHelper

// Runs registered init tasks: "must" tasks run inline, "lazy" tasks are handed to the executor
object NewsDetailInitManager {
    const val TAG = "NewsDetailInitManager"
    /**
     * Run by init() in the order they were added, and finished before init() moves on to the lazy
     * list.
     */
    private var mustInitList: MutableList<IInitTask> = ArrayList()
    private var lazyInitList: MutableList<IInitTask> = ArrayList()

    fun addLazyInitTask(task: IInitTask) {
        lazyInitList.add(task)
    }

    fun addMustInitTask(task: IInitTask) {
        mustInitList.add(task)
    }

    fun clear() {
        mustInitList.clear()
        lazyInitList.clear()
    }

    /**
     * Stores the reference rather than a copy, so later edits to the passed list are seen by
     * init() and by addLazyInitTask.
     */
    fun setLazyInitList(list: MutableList<IInitTask>) {
        lazyInitList = list
    }

    /**
     * Returns the live list behind a read-only type, not a snapshot.
     */
    fun getLazyInitList(): List<IInitTask> {
        return lazyInitList
    }

    fun getMustInitList(): List<IInitTask> {
        return mustInitList
    }

    /**
     * Same sharing as setLazyInitList: the caller's list becomes the one init() walks.
     */
    fun setMustInitList(list: MutableList<IInitTask>) {
        mustInitList = list
    }

    @SuppressLint("SecDev_Quality_DR_30")
    fun init() {
        if (mustInitList.isNotEmpty()) {
            for (iInitTask in mustInitList) {
                try {
                    // elapsedRealtime is monotonic, so the logged cost is not thrown off by
                    // wall-clock changes.
                    val timeMs: Long = SystemClock.elapsedRealtime()
                    iInitTask.exeInit()
                    val time2: Long = SystemClock.elapsedRealtime()
                    AppLog.error(
                        TAG,
                        "${iInitTask.javaClass.simpleName} must success,cost time:${time2 - timeMs}"
                    )
                } catch (e: Exception) {
                    // The catch is inside the loop, so one failing task is logged and the
                    // remaining must-tasks and all lazy tasks still run.
                    AppLog.errorWithThrowable(TAG, "throw e:", e)
                }
            }
        }
        if (lazyInitList.isNotEmpty()) {
            for (iInitTask in lazyInitList) {
                // Each lazy task is its own submission named "lazyInitList"; init() returns
                // without waiting for them, and exceptions inside these lambdas are not caught
                // here.
                ExecutorHelper.execute(
                    {
                        val timeMs: Long = SystemClock.elapsedRealtime()
                        iInitTask.exeInit()
                        val time2: Long = SystemClock.elapsedRealtime()
                        AppLog.error(
                            TAG, "${iInitTask.javaClass.simpleName} lazy success,cost time:${time2 - timeMs}"
                        )
                    },
                    "lazyInitList"
                )
                // Logged once per submission, right after handing the task off, not after it has
                // run.
                AppLog.error(TAG,"lazyInitList ")
            }
        }
    }

    interface IInitTask {
        fun exeInit()
    }
}
