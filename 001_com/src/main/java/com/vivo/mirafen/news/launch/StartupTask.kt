/*
 * Base class for startup work. Subclasses implement execute, and the manager calls
 * executeByTaskType, which times one run with elapsed realtime and logs its duration. The type
 * decides which thread and phase the manager uses.
 */
package com.vivo.mirafen.news.launch

import android.content.Context
import android.os.SystemClock
import app.log.AppLog

abstract class StartupTask(val name: String, val type: TYPE) {
    enum class TYPE {
        MAIN_THREAD_IMMEDIATE,
        MAIN_THREAD_DELAY,
        BACKGROUND_IMMEDIATE,
        BACKGROUND_DELAY,
    }

    companion object {
        const val TAG = "StartupTask-"
    }

    /**
     * If execute throws, the exception passes straight to the caller and no duration is logged.
     */
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
    fun executeByTaskType(context: Context) {
        val startTime = SystemClock.elapsedRealtime()
        execute(context);
        val endTime = SystemClock.elapsedRealtime()
        AppLog.debugLegacy(TAG, "$name task complete, use time ms: ${endTime - startTime}")
    }

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
    protected abstract fun execute(context: Context)
}
