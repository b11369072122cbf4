package log

import app.log.AppLog

/**
 * Debug lines that are written only while the log switch (AppLog.logEnabled) is on.
 */
object AppLogExt {
    fun logDebugWithFlag(tag: String, msg: String) {
        AppLog.debugLegacy(tag, msg)
    }
}
