/*
 * Runs work on the main thread through one Handler bound to the main looper.
 */
package com.vivo.mirafen.utils.common

import android.os.Handler
import android.os.Looper

object MainThreadHandler : Handler(Looper.getMainLooper()) {

    /** The main-thread handler itself, under the name most callers use. */
    val handler: Handler
        get() = this

    private fun isOnMainThread(): Boolean {
        return Thread.currentThread() == Looper.getMainLooper().thread
    }

    fun runOnMainThread(runnable: Runnable) {
        if (isOnMainThread()) {
            runnable.run()
        } else {
            post(runnable)
        }
    }

    fun postOnMainThreadDelayed(runnable: Runnable, delay: Long) {
        // A negative delay runs the task at once when already on the main thread. A zero delay
        // always posts, even from the main thread.
        if (delay >= 0) {
            postDelayed(runnable, delay)
        } else {
            if (isOnMainThread()) {
                runnable.run()
            } else {
                post(runnable)
            }
        }
    }
}
