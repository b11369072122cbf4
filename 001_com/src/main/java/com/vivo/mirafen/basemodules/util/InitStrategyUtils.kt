/*
 * Keeps init tasks grouped by initType so they can be run on demand by type, with a five-minute
 * main-thread fallback for any task still waiting. addInitTask registers a task and posts its
 * fallback; executeInit runs each task of one type whose isInitDelay holds. The fallback runs its
 * task only if isInitDelay still holds, then removes it from its list. executeInit and the
 * fallback lock on the object's class while reading the map.
 */
package com.vivo.mirafen.basemodules.util

import android.os.Handler
import android.os.Looper
import app.log.AppLog
import app.view.listeners.InitTask
import java.util.ArrayList
import java.util.HashMap

/**
 * 初始化策略工具类
 */
object InitStrategyUtils {
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val initTasks: MutableMap<String, ArrayList<InitTask>> = HashMap()
    /**
     * Nothing here sets it to true; only executeInit clears it.
     */
    var moveInPending = false

    private fun executeDelayedInit(initDelayInterface: InitTask) {
        synchronized(javaClass) {
            if (initDelayInterface.isInitDelay) {
                initDelayInterface.executeInit("post delay")
                if (initTasks.containsKey(initDelayInterface.initType)) {
                    val initDelayInterfaceArrayList =
                        initTasks[initDelayInterface.initType]
                    initDelayInterfaceArrayList?.remove(initDelayInterface)
                }
            }
        }
    }

    // 按类型登记任务，5分钟后仍未执行的任务自动执行
    fun addInitTask(initDelayInterface: InitTask) {
        val initDelayInterfaceArrayList = initTasks[initDelayInterface.initType]
        if (null == initDelayInterfaceArrayList) {
            val initDelayInterfaceArrayList1 = ArrayList<InitTask>()
            initDelayInterfaceArrayList1.add(initDelayInterface)
            initTasks[initDelayInterface.initType] = initDelayInterfaceArrayList1
        } else {
            // A task already registered under its type is not added again and gets no second
            // fallback post.
            if (initDelayInterfaceArrayList.contains(initDelayInterface)) {
                AppLog.info("InitStrategyUtils", "setInitTask: $initDelayInterfaceArrayList already added return!")
                return
            }
            initDelayInterfaceArrayList.add(initDelayInterface)
        }

        // 300000 ms is five minutes; the lambda holds the task, so the task stays reachable until
        // the post fires.
        mainHandler.postDelayed(
            { executeDelayedInit(initDelayInterface) },
            300000L
        )
    }

    fun executeInit(initType: String) {
        synchronized(javaClass) {
            val initDelayInterfaceArrayList = initTasks[initType]
            AppLog.info("InitStrategyUtils", "executeInit: ---initTasks = ${initDelayInterfaceArrayList?.size}")
            if (initDelayInterfaceArrayList == null || initDelayInterfaceArrayList.isEmpty()) {
                return
            }
            // Tasks are not removed here, so a later call or the fallback meets them again, and
            // isInitDelay decides whether each one runs.
            for (i in initDelayInterfaceArrayList.indices) {
                val delayInterface = initDelayInterfaceArrayList[i]
                if (delayInterface.isInitDelay) {
                    delayInterface.executeInit("execute Init ${delayInterface.initType}")
                    // moveInPending is cleared only for move_in_mirafen, and only when at least
                    // one task actually ran.
                    if ("move_in_mirafen" == initType) {
                        moveInPending = false
                    }
                }
            }
        }
    }
}
