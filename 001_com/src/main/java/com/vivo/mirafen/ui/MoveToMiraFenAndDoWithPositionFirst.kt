/*
 * Waits 300 ms, logs, calls slideToNegativeOne, then passes cardType to block, at once if the
 * workspace sits at scrollX 0, otherwise after 350 ms more.
 */
package com.vivo.mirafen.ui

import kotlinx.coroutines.delay
import app.log.AppLog

suspend fun moveToMiraFenAndDoWithPositionFirst(block: ((Int) -> Unit)?, cardType: Int) {
    delay(300)
    AppLog.info("OriginMainViewManager", "moveToMiraFenAndDoWithPosition situation first")
    OriginMainViewManager.instance.slideToNegativeOne()
    // A null block skips both the workspace check and the extra delay, so only the slide happens.
    if (block != null) {
        val cur = OriginMainViewManager.getWorkspace()
        if (cur != null && cur.scrollX == 0) {
            block.invoke(cardType)
        } else {
            // Not yet scrolled into place: wait a little longer, then run anyway
            delay(350)
            AppLog.debugLegacy("OriginMainViewManager", "run: delay scrollToPosition")
            block.invoke(cardType)
        }
    }
}
