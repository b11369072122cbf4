/*
 * Handles a data-usage-excess broadcast by logging its usage, threshold and type extras, then
 * posts a FlowOverThresholdMessage when current usage passes a fixed 50 MB.
 */
package com.vivo.mirafen.news.model

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import event.FlowOverThresholdMessage
import eventbus.EventBus2
import app.log.AppLog

class FlowWarningReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if ("com.cymerio.secure.action.DATA_USAGE_EXCESS" == intent!!.action) {
            // Missing extras default to 0, so a broadcast without cur_usage never posts the
            // message.
            val curUsage = intent.getLongExtra("cur_usage", 0L)
            val threshold = intent.getLongExtra("threshold", 0L)
            val type = intent.getIntExtra("type", 0)
            // The threshold extra is only logged; the check below compares against 52,428,800
            // instead.
            AppLog.debugLegacy(
                "FlowWarningReceiver", "receive curUsage:$curUsage  threshold:$threshold  type:$type"
            )
            // 当前使用流量超过 50MB 时通知结束进程
            if (curUsage > 50 * 1024L * 1024L) {
                AppLog.debugLegacy("FlowWarningReceiver", "flow over the threshold，so kill the mirafen")
                EventBus2.getDefault().post(FlowOverThresholdMessage())
            }
        }
    }
}
