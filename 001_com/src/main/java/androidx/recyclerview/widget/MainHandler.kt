package androidx.recyclerview.widget

import android.os.Handler
import android.os.Looper

object MainHandler : Handler(Looper.getMainLooper()) {

    /**
     * Runs at once on the main thread and posts otherwise, so the order of execution depends on
     * the caller's thread.
     */
    fun runOnMainThread(runnable: Runnable) {
        if (Thread.currentThread() != looper.thread) {
            post(runnable)
        } else {
            runnable.run()
        }
    }
    fun runOnMainThreadDelayed(runnable: Runnable, delay: Long) {
        // On the main thread with no positive delay the runnable runs at once.
        if (delay > 0 || Thread.currentThread() != looper.thread) {
            postDelayed(runnable, delay)
        } else {
            runnable.run()
        }
    }
}
