/*
 * Posts an AppletValueState carrying the given out mode on the shared EventBus2 instance.
 */
package com.vivo.mirafen.ui

import app.event.AppletValueState
import eventbus.EventBus2

/**
 * Posts moving out event
 */
internal suspend fun OriginMainViewManager.postMovingOutEvent(outMode: Int) {
    EventBus2.getInstance().post(AppletValueState(outMode))
}
