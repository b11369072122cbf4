/*
 * Sends error messages to the Android log under a tag prefixed with "crgt:", but only after debug
 * output has been switched on.
 */
package app.common

import android.util.Log

object DebugLogger {
    private var debugEnabled = false

    fun logError(tag: String, message: String) {
        if (debugEnabled) {
            Log.e("crgt:$tag", message)
        }
    }

    fun setDebugEnabled(isDebug: Boolean) {
        this.debugEnabled = isDebug
    }
}
