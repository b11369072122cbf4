/*
 * Suspends 50 ms, logs the keyguard and workspace screen-off state, then may call
 * handleExitMode(3) on the main view manager.
 */
package com.vivo.mirafen.ui

import com.vivo.mirafen.news.model.DismissKeyguardManager
import kotlinx.coroutines.delay
import app.log.AppLog

internal suspend fun handleWindowVisibilityChanged(visibility: Int) {
    delay(50)
    AppLog.debugLegacy(
        "OriginMainViewManager",
        "onWindowVisibilityChanged: delay isKeyguardLockedNow: ${DismissKeyguardManager.getInstance().getIsKeyguardLockedNow()}mMiraFenWorkspace?.isScreenOff:${
            OriginMainViewManager.getWorkspace()?.isScreenOff()
        }"
    )
    // Mode 3 is requested only with full screen enabled, a nonzero visibility, the keyguard
    // unlocked, and a workspace whose screen is on.
    if (OriginMainViewManager.isFullScreenEnabled() &&
        visibility != 0 &&
        !DismissKeyguardManager.getInstance().getIsKeyguardLockedNow()
    ) {
        val workspace = OriginMainViewManager.getWorkspace()
        if (workspace != null && !workspace.isScreenOff()) {
            OriginMainViewManager.instance.handleExitMode(3)
        }
    }
}
