/*
 * Posts an AppletLevelState carrying outMode on the default EventBus.
 */
package com.vivo.mirafen.ui

import app.event.AppletLevelState
import org.greenrobot.eventbus.EventBus

fun onMovingOutMiraFenApplet(outMode: Int) {
    EventBus.getDefault().post(AppletLevelState(outMode))
}
