package logging

import android.os.SystemClock
import app.log.AppLog

/**
 * Debug logging for code that runs often (layout, draw): a tag logs at most once per second, and
 * the message is built only when it is logged.
 */
object DebugLog {
    private const val MIN_INTERVAL_MS = 1000L
    private val lastLogTimes = HashMap<String, Long>()

    fun isDebugByFrequency(tag: String, message: () -> String) {
        if (!AppLog.logEnabled) {
            return
        }
        val now = SystemClock.elapsedRealtime()
        synchronized(lastLogTimes) {
            val last = lastLogTimes[tag]
            if (last != null && now - last < MIN_INTERVAL_MS) {
                return
            }
            lastLogTimes[tag] = now
        }
        AppLog.debugLegacy(tag, message())
    }
}
