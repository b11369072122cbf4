/*
 * Replaces the process-wide default uncaught-exception handler with one that sorts each crash by
 * whether its stack names an installed widget provider. Exceptions without such a package go to
 * the handler that was in place before hook. Widget exceptions are reported and passed to the
 * dispatcher; on the main thread they are also checked for a frame-drawing crash, and then the
 * main looper is run again. The hooked flag makes repeated hook calls no-ops, so the saved
 * previous handler is never overwritten with this class's own lambda.
 */
package belvadex

import android.os.Looper
import app.log.AppLog

/**
 * Hooks the default Thread.UncaughtExceptionHandler and re-enters the main thread loop
 * after an exception caused by a widget.
 */
internal class ThreadExceptionHook(
    private val dispatcher: ExceptionDispatcher
) : ExceptionHook {

    val isHooked: Boolean
        get() = hooked

    private var hooked = false
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private var mainLoopReentered = false

    override fun hook() {
        if (isHooked) {
            AppLog.debugLegacy(TAG, "already hooked")
            return
        }

        // Saved before replacing so non-widget crashes keep their earlier behaviour; if none was
        // set, nothing more happens for them.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, exception ->
            AppLog.infoWithThrowable(
                TAG,
                "uncaughtException, thread: $thread, exception msg: ${exception.message}",
                exception
            )
            handleUncaughtException(thread, exception)
        }
        hooked = true
    }

    private fun handleUncaughtException(thread: Thread, throwable: Throwable) {
        val widgetPkgName = WidgetExceptionUtils.parseWidgetPackage(throwable)
        if (widgetPkgName.isNullOrEmpty()) {
            defaultHandler?.uncaughtException(thread, throwable)
            return
        }

        WidgetExceptionUtils.reportWidgetException(widgetPkgName, throwable)
        dispatcher.dispatchUncaughtException(thread, widgetPkgName, throwable)

        // A widget exception on any other thread is handled only here: the saved default handler
        // is not called for it, and that thread still ends.
        val isInMainThread = thread == Looper.getMainLooper().thread
        AppLog.debugLegacy(TAG, "uncaught exception isInMainThread: $isInMainThread")
        if (isInMainThread) {
            dispatcher.maybeChoreographerException(widgetPkgName, throwable)
            // Runs the main looper again instead of letting the main thread end; this call never
            // returns. Inside an already re-entered loop the existing loop simply continues.
            if (!mainLoopReentered) loopMainThread()
        }
    }

    private fun loopMainThread() {
        // Set before looping so that an exception handled from the catch below cannot start a
        // second nested loop; handleUncaughtException returns and the while loop calls Looper.loop
        // again.
        mainLoopReentered = true
        while (true) {
            try {
                Looper.loop()
            } catch (t: Throwable) {
                AppLog.error(TAG, "mirafen reloop happen exception: $t")
                // Exceptions caught here no longer reach the thread's uncaught handler, so they
                // are sorted the same way here; a non-widget one goes to the saved default
                // handler.
                handleUncaughtException(Thread.currentThread(), t)
            }
        }
    }

    private companion object ThreadHookCompanion {
        private const val TAG = "ThreadExceptionHookImpl"
    }
}
