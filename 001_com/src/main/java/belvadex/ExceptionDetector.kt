/*
 * Sets up and starts widget exception handling in two steps that must run in this order.
 * initialize builds one dispatcher, a thread hook that sends into it and a widget handler. install
 * then connects the handler to the dispatcher and installs the hook. Each step runs at most once
 * per process, guarded by its own flag, and logs how long it took.
 */
package belvadex

import app.log.AppLog

internal object ExceptionDetector {

    private var installed = false
    private var initialized = false

    private var dispatcher: ExceptionDispatcher? = null
    private var hook: ExceptionHook? = null
    private var handler: ExceptionHandler? = null

    fun initialize() {
        if (initialized) {
            AppLog.debugLegacy(TAG, "exception detector is already initialized")
            return
        }

        val startTime = System.currentTimeMillis()
        initialized = true
        dispatcher = ExceptionDispatcher()
        hook = ThreadExceptionHook(dispatcher!!)
        handler = WidgetExceptionHandler()
        AppLog.debugLegacy(
            TAG,
            "exception detector initialize cost: ${System.currentTimeMillis() - startTime}"
        )
    }

    fun install() {
        if (installed) {
            AppLog.debugLegacy(TAG, "exception detector is already installed")
            return
        }

        val startTime = System.currentTimeMillis()
        installed = true

        val dispatcher = this.dispatcher
        val hook = this.hook
        val handler = this.handler
        // Reached when install runs before initialize; nothing is hooked then.
        if (dispatcher == null || hook == null || handler == null) {
            AppLog.error(TAG, "exceptionDispatcher or exceptionHook or exceptionHandler is null")
            return
        }

        dispatcher.exceptionHandler = handler
        hook.hook()
        AppLog.debugLegacy(
            TAG,
            "exception detector install cost: ${System.currentTimeMillis() - startTime}"
        )
    }

    private const val TAG = "ExceptionDetector"
}
