package com.vivo.mirafen.ui

import com.vivo.mirafen.news.model.OutOfTimeAppManager
import com.vivo.mirafen.utils.common.KeyguardStateTracker
import app.log.AppLog
import app.outoftime.OutOfTimeAppObserver
import app.outoftime.OutOfTimeUtils

/**
 * Registers the screen time observer and updates the out of screen time view
 */
internal suspend fun OriginMainViewManager.registerScreentimeListener() {
    // While news is animating, nothing is registered and no view changes.
    if (OriginMainViewManager.isNewsAnimating()) return
    val screenTimeManager = OutOfTimeAppManager.getInstance()
    // Requires out-of-time support, the screen time switch and an initialized main view.
    if (!screenTimeManager.isSupportMiraFenOutOftime(false) || !screenTimeManager.isScreenTimeSwitchOpen(
            false
        ) || !this.isMainviewInit()
    ) return
    AppLog.debugLegacy("OriginMainViewManager", "registerScreentimeListener: register ")
    val listener = OutOfTimeAppObserver.OutOfTimeChangeListener { pkgList ->
        AppLog.debugLegacy("OriginMainViewManager", "registerScreentimeListener receive: = ${pkgList?.size}")
        // Debounce: each callback cancels the previous pending runnable, so only the last list
        // within 500 ms is applied.
        if (OriginMainViewManager.getPendingRunnable() != null) {
            OriginMainViewManager.getHandler().removeCallbacks(OriginMainViewManager.getPendingRunnable()!!)
        }
        OriginMainViewManager.setPendingRunnable(Runnable {
            AppLog.debugLegacy("OriginMainViewManager", "registerScreentimeListener: runnable run")
            if (this.isMirafenOutOfScreenTime(pkgList!!)) {
                this.showOutOfScreenTimeView()
            } else {
                this.hideOutOfScreenTimeView()
            }
        })
        OriginMainViewManager.getHandler().postDelayed(OriginMainViewManager.getPendingRunnable()!!, 500)
    }

    // A new observer is created and started on every call that passes the checks.
    val observer = OutOfTimeAppObserver(OriginMainViewManager.getContext(), listener)
    observer.start()
    // Set right after the observer starts, before the initial query.
    OriginMainViewManager.setFirstAnimDone(true)
    val pkgList = OutOfTimeUtils.queryOutOfTimeApps(OriginMainViewManager.getContext())
    AppLog.debugLegacy("OriginMainViewManager", "registerScreentimeListener: size = ${pkgList?.size}")
    // The initial state is applied immediately; the foreground event is sent only when visible and
    // the keyguard is unlocked.
    if (this.isMirafenOutOfScreenTime(pkgList!!)) {
        this.showOutOfScreenTimeView()
    } else {
        if (this.isVisible) {
            if (!KeyguardStateTracker.getInstance(OriginMainViewManager.getContext()).isKeyguardLocked2) {
                screenTimeManager.nofityForegroundEventForScreenTime(OriginMainViewManager.getContext(), 1, 1)
            }
        }
    }
}
