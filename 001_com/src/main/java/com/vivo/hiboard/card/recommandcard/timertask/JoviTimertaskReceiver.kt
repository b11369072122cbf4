/*
 * Receives a broadcast, reads its integer "requestCode" extra and posts it to the default EventBus
 * as a CalendarCardCallback, so subscribers get the code without referencing this receiver;
 * getTimerTaskAction() exposes the expected action string.
 */
package com.vivo.hiboard.card.recommandcard.timertask

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vivo.hiboard.utils.log.HiLogger
import org.greenrobot.eventbus.EventBus

/**
 * 接收 Jovi 定时任务广播，并把其中的 requestCode 交给 EventBus
 */
class JoviTimertaskReceiver : BroadcastReceiver() {
    companion object {
        private const val logTag = "JoviTimertaskReceiver"
        fun getTimerTaskAction() : String {
            return timerTaskAction
        }

        private const val timerTaskAction = "com.vivo.hiboard.action_jovi_timer_task_receive"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        HiLogger.log(logTag, "onReceive: ===== " + intent?.action + "---")
        intent?.let {
            // A missing extra yields -1, which is still posted; a null intent posts nothing.
            val requestCode = it.getIntExtra("requestCode", -1)
            HiLogger.log(logTag, "onReceive: =================requestCode = ${requestCode}")
            EventBus.getDefault().post(CalendarCardCallback(requestCode))
        }
    }
}
