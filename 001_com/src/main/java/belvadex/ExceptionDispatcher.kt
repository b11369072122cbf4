/*
 * Passes widget exceptions from the thread hook to the handler that ExceptionDetector.install
 * sets. Both entry points log and return while that handler is still null. They also catch
 * anything thrown during handling, so such failures do not escape the uncaught-exception path. The
 * frame check forwards to onMaybeBlackScreen only when the crash came out of Choreographer frame
 * drawing.
 */
package belvadex

import android.text.TextUtils
import app.log.AppLog

internal class ExceptionDispatcher {
    var exceptionHandler: ExceptionHandler? = null

    fun dispatchUncaughtException(
        thread: Thread,
        widgetPkgName: String,
        throwable: Throwable
    ) {
        val handler = exceptionHandler
        if (handler == null) {
            AppLog.error(TAG, "call unCaughtException but exceptionHandler is null")
            return
        }

        try {
            handler.onUncaughtException(thread, widgetPkgName, throwable)
        } catch (t: Throwable) {
            AppLog.errorWithThrowable(TAG, "call onuncaughtexception error", t)
        }
    }

    /**
     * Runs the frame check for main-thread widget exceptions; the handler reacts only through
     * onMaybeBlackScreen.
     */
    fun maybeChoreographerException(widgetPkgName: String, throwable: Throwable) {
        val handler = exceptionHandler
        if (handler == null) {
            AppLog.error(TAG, "call maybeChoreographerException but exceptionHandler is null")
            return
        }

        try {
            handleChoreographerException(widgetPkgName, throwable)
        } catch (t: Throwable) {
            AppLog.errorWithThrowable(TAG, "call maybeChoreographerException error", t)
        }
    }

    private fun handleChoreographerException(widgetPkgName: String, throwable: Throwable) {
        val stackTrace = throwable.stackTrace
        if (stackTrace.isEmpty()) {
            return
        }

        // Walks up from the bottom of the stack, where the thread's outermost frames are, and
        // checks at most 20 frames. With 50 frames, i runs from 49 down to 30, where size minus i
        // reaches 20, and the loop stops at 29. A Choreographer.doFrame frame within that range
        // means the exception came out of frame rendering.
        for (i in (stackTrace.size - 1) downTo 0) {
            if (stackTrace.size - i > CHECK_MAX_STACK) {
                return
            }

            val stackTraceElement = stackTrace[i]
            if (TextUtils.equals(CHOREOGRAPHER_CLASS_NAME, stackTraceElement.className)
                && TextUtils.equals(CHOREOGRAPHER_FILE_NAME, stackTraceElement.fileName)
                && TextUtils.equals(DO_FRAME_METHOD_NAME, stackTraceElement.methodName)
            ) {
                exceptionHandler?.onMaybeBlackScreen(widgetPkgName, throwable)
                return
            }
        }
    }

    private companion object DispatcherCompanion {
        private const val TAG = "ExceptionDispatcher"
        private const val CHECK_MAX_STACK = 20
        private const val CHOREOGRAPHER_CLASS_NAME = "android.view.Choreographer"
        private const val CHOREOGRAPHER_FILE_NAME = "Choreographer.java"
        private const val DO_FRAME_METHOD_NAME = "doFrame"
    }
}
