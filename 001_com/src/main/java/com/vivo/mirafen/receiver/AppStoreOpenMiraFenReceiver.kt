/*
 * Relays one broadcast into the event bus: an intent whose action matches OPEN_BROADCAST_ACTION is
 * logged and turned into a new AppletCardSlotB event posted on the default EventBus2.
 */
package com.vivo.mirafen.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.event.AppletCardSlotB
import app.log.AppLog
import eventbus.EventBus2

class AppStoreOpenMiraFenReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "AppStoreOpenMiraFenReceiver"
        private const val OPEN_BROADCAST_ACTION = "com.evmerel.appstore.OPEN_BROADCAST_ACTION"
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action posts nothing.
        if (intent == null || OPEN_BROADCAST_ACTION != intent.action) {
            return
        }
        AppLog.debugLegacy(TAG, "onReceive: appstore oepn mirafen broadcast")
        EventBus2.getDefault().post(AppletCardSlotB())
    }
}
