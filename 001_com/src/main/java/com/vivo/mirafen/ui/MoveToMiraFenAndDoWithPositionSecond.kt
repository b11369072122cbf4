/*
 * Waits 300 ms, logs, calls slideToNegativeOne, and passes cardType to block only when the
 * workspace exists at scrollX 0; a null block is skipped.
 */
package com.vivo.mirafen.ui

import kotlinx.coroutines.delay
import app.log.AppLog

suspend fun moveToMiraFenAndDoWithPositionSecond(block: ((Int) -> Unit)?, cardType: Int) {
    delay(300)
    AppLog.info("OriginMainViewManager", "moveToMiraFenAndDoWithPosition situation second")
    OriginMainViewManager.instance.slideToNegativeOne()
    val cur = OriginMainViewManager.getWorkspace()
    if (cur != null && cur.scrollX == 0) {
        block?.invoke(cardType)
    }
}
