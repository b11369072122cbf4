package com.vivo.hiboard.card.cardimpl.recommandcard.timertask

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.log.AppLog
import news.cards.RecommandCardConstants
import news.cards.RecommandCardDataManager

/**
 * Wakes the card list at the next event start among the shown recommendation cards, so cards
 * whose event has begun can be refreshed or dropped. The alarm fires the timer-task broadcast
 * handled by JoviTimertaskReceiver, carrying the request code as "requestCode".
 */
object CardTimerTask {
    private const val TAG = "CardTimerTask"

    /** Action of JoviTimertaskReceiver (see the manifest). */
    private const val ACTION_TIMER_TASK = "com.vivo.hiboard.action_jovi_timer_task_receive"

    /** Earliest event start still in the future, or 0 when no card has one. */
    private fun nextEventTime(): Long {
        val now = System.currentTimeMillis()
        var next = 0L
        for (info in RecommandCardDataManager.getInstance().cardList) {
            val start = info?.eventStartTime ?: continue
            if (start > now && (next == 0L || start < next)) {
                next = start
            }
        }
        return next
    }

    /** True when some shown card has an event start still ahead. */
    fun needsSchedule(): Boolean = nextEventTime() > 0

    /** Sets (or moves) the alarm to the next event start; does nothing when there is none. */
    fun schedule(context: Context) {
        val triggerAt = nextEventTime()
        if (triggerAt <= 0) {
            return
        }
        val requestCode = RecommandCardConstants.REQUEST_CODE_1001
        val intent = Intent(ACTION_TIMER_TASK)
            .setPackage(context.packageName)
            .putExtra("requestCode", requestCode)
        val pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
        AppLog.debugLegacy(TAG, "schedule at $triggerAt")
    }
}
