/*
 * Forwards a click to listener only when thresholdTime ms of uptime have passed since the last
 * forwarded click; quicker clicks are logged and dropped.
 */
package com.vivo.mirafen.ui.widget

import android.os.SystemClock
import android.view.View
import app.log.AppLog

internal class AvoidFastOnClickListener @JvmOverloads constructor(
    private val listener: View.OnClickListener,
    private val thresholdTime: Long = 500
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    private fun isWithinThreshold(currentClickTime: Long): Boolean {
        return currentClickTime - lastClickTime < thresholdTime
    }

    override fun onClick(view: View) {
        view.setTag(tagKey, this)
        val currentClickTime = SystemClock.uptimeMillis()
        // Clicks at 1000, 1300 and 1600 ms: the first and third pass, since lastClickTime moves
        // only on a forwarded click.
        if (isWithinThreshold(currentClickTime)) {
            AppLog.debugLegacy("AvoidFastOnClickAdapter", "Avoid fast onClick callback")
        } else {
            listener.onClick(view)
            lastClickTime = currentClickTime
        }
    }

    companion object {
        private val tagKey = ViewIdGenerator.generateId()
    }
}
