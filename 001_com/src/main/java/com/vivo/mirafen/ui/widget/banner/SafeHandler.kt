package com.vivo.mirafen.ui.widget.banner

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.log.AppLog

/**
 * Handler for banner carousel ticks: a failing callback is logged instead of taking the main
 * thread down.
 */
class SafeHandler(looper: Looper) : Handler(looper) {

    override fun dispatchMessage(msg: Message) {
        try {
            super.dispatchMessage(msg)
        } catch (e: Exception) {
            AppLog.error(TAG, "dispatchMessage error: $e")
        }
    }

    companion object {
        private const val TAG = "SafeHandler"
    }
}
