/*
 * Suspends 300 ms, then passes the window focus flag to BaseUtils.setReadyFlag.
 */
package com.vivo.mirafen.ui

import com.vivo.mirafen.basemodules.util.BaseUtils
import kotlinx.coroutines.delay

internal suspend fun notifyWindowFocusChanged(hasWindowFocus: Boolean) {
    delay(300)
    BaseUtils.setReadyFlag(hasWindowFocus)
}
