/*
 * Turns system fillet change callbacks into a SystemFilletChangedEvent on the default event bus.
 * The level and second value are only logged, not carried.
 */
package com.vivo.mirafen.ui

import event.SystemFilletChangedEvent
import app.log.AppLog
import eventbus.EventBus2
import vivo.app.themeicon.SystemFilletListener

private const val TAG = "OriginMainViewManager"

class SystemFilletChangeListener : SystemFilletListener() {
  override fun onSystemFilletChanged(level: Int, p1: Int) {
    AppLog.debugLegacy(TAG, "onSystemFilletChanged: p0=$level, p1=$p1")
    EventBus2.getDefault().post(SystemFilletChangedEvent())
  }
}
