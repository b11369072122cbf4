package com.vivo.mirafen.util

/**
 * Runs work off the main thread, one task at a time in the order posted, on the app's shared
 * serial worker.
 */
object BackgroundExecutor {
    fun execute(runnable: Runnable) {
        app.common2.BackgroundExecutor.getInstance().post(runnable)
    }
}
