package com.vivo.mirafen.ui

import kotlinx.coroutines.delay
import app.log.AppLog

/**
 * Waits 300 ms, slides to the negative-one screen, then runs block; it runs whether or not
 * workspace scrollX has reached 0.
 */
suspend fun moveToMiraFenAndDoFirst(block: () -> Unit) {
    delay(300)
    OriginMainViewManager.instance.slideToNegativeOne()
    val cur = OriginMainViewManager.getWorkspace()
    if (cur != null && cur.scrollX == 0) {
        block.invoke()
    } else {
        // Not yet scrolled into place: wait a little longer, then run anyway
        delay(150)
        AppLog.debugLegacy("OriginMainViewManager", "run: delay scrollToPosition")
        block.invoke()
    }
}
