package app.log

/**
 * Lazy logging for Kotlin callers: the message is only built when logging is switched on.
 */
object LogHelper {

    @JvmStatic
    inline fun debugLogInfo(tag: String, message: () -> String) {
        if (AppLog.logEnabled) {
            AppLog.debug(tag, message())
        }
    }

    @JvmStatic
    inline fun debugLongLegacy(tag: String, message: () -> String) {
        if (AppLog.logEnabled) {
            AppLog.debugLongLegacy(tag, message())
        }
    }
}
