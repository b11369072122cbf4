/*
 * Posts a new MarkerV2 event on the default EventBus.
 */
package com.vivo.mirafen.ui

import app.event.MarkerV2
import org.greenrobot.eventbus.EventBus

fun onMovingOutMiraFenMarker() {
    EventBus.getDefault().post(MarkerV2())
}
