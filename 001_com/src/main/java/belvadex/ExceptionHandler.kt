/*
 * Receives widget exceptions and possible black-screen cases from the dispatcher.
 */
package belvadex

internal interface ExceptionHandler {
    fun onUncaughtException(thread: Thread, widgetPkgName: String, throwable: Throwable)

    fun onMaybeBlackScreen(widgetPkgName: String, throwable: Throwable?)
}
