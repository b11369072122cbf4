/*
 * Slides to the negative-one screen, then runs the given callback.
 */
package com.vivo.mirafen.ui

import functions.Callback2

private fun moveToMiraFen(block: Callback2<Unit>) {
    OriginMainViewManager.instance.slideToNegativeOne()
    block.invoke()
}
