package log

import app.log.AppLog

/**
 * Debug logging whose message is built only when debug logs are printed.
 */
object LazyLog {

    fun debug(tag: String, message: () -> String) {
        if (AppLog.logEnabled) {
            AppLog.debugLegacy(tag, message())
        }
    }
}
