/*
 * Waits 300 ms, calls slideToNegativeOne, then runs block only if the workspace exists at scrollX
 * 0.
 */
package com.vivo.mirafen.ui

import kotlinx.coroutines.delay

suspend fun moveToMiraFenAndDoSecond(block: () -> Unit) {
    delay(300)
    OriginMainViewManager.instance.slideToNegativeOne()
    val cur = OriginMainViewManager.getWorkspace()
    if (cur != null && cur.scrollX == 0) {
        block.invoke()
    }
}
