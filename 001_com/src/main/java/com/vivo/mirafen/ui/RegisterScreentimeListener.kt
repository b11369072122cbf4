/*
 * Registers one screen-time observer, kept in a file-level field, and applies the current
 * out-of-time state to the main view. The observer's callback debounces updates: each callback
 * removes the pending runnable from the main handler and posts a new one 500 ms later, so among
 * callbacks arriving less than 500 ms apart only the last one switches between out-of-screen-time
 * and normal views. The function itself also queries the out-of-time app list right away and
 * applies the same package check.
 */
package com.vivo.mirafen.ui

import com.vivo.mirafen.news.model.OutOfTimeAppManager
import com.vivo.mirafen.utils.common.KeyguardStateTracker
import app.log.AppLog
import app.outoftime.OutOfTimeAppObserver
import app.outoftime.OutOfTimeUtils

private var screentimeObserver: OutOfTimeAppObserver? = null

/**
 * Registers the screen time observer and updates the out of screen time view
 */
internal suspend fun OriginMainViewManager.registerScreentimeListener() {
    // Returns without registering while the news animation runs, or when out-of-time support, the
    // screen-time switch or main-view initialisation is off.
    if (OriginMainViewManager.isNewsAnimating()) return
    val screenTimeManager = OutOfTimeAppManager.getInstance()
    if (!screenTimeManager.isSupportMiraFenOutOftime(false) || !screenTimeManager.isScreenTimeSwitchOpen(
            false
        ) || !this.isMainviewInit()
    ) return
    AppLog.debugLegacy("OriginMainViewManager", "registerScreentimeListener: register ")
    val listener = OutOfTimeAppObserver.OutOfTimeChangeListener { pkgList ->
        AppLog.debugLegacy("OriginMainViewManager", "registerScreentimeListener receive: = ${pkgList?.size}")
        if (OriginMainViewManager.pendingRunnable != null) {
            OriginMainViewManager.mainHandler.removeCallbacks(OriginMainViewManager.pendingRunnable!!)
        }
        OriginMainViewManager.pendingRunnable = (Runnable {
            AppLog.debugLegacy("OriginMainViewManager", "registerScreentimeListener: runnable run")
            if (this.containsMirafenPackage(pkgList!!)) {
                this.changeToOutofScreentime()
            } else {
                this.changeToNormal()
            }
        })
        OriginMainViewManager.mainHandler.postDelayed(OriginMainViewManager.pendingRunnable!!, 500)
    }

    // One observer serves every call: it is created and started on the first call that passes
    // the checks, and later calls reuse it.
    if (screentimeObserver == null) {
        val observer = OutOfTimeAppObserver(OriginMainViewManager.context, listener)
        observer.start()
        screentimeObserver = observer
    }
    OriginMainViewManager.isFirstAnimDone = true
    val pkgList = OutOfTimeUtils.queryOutOfTimeApps(OriginMainViewManager.context)
    AppLog.debugLegacy("OriginMainViewManager", "registerScreentimeListener: size = ${pkgList?.size}")
    if (this.containsMirafenPackage(pkgList!!)) {
        this.changeToOutofScreentime()
    } else {
        // When no listed package matches, the foreground event is reported only while the view is
        // visible and the keyguard is unlocked.
        if (this.isVisible()) {
            if (!KeyguardStateTracker.getInstance(OriginMainViewManager.context).isKeyguardLocked2) {
                screenTimeManager.nofityForegroundEventForScreenTime(OriginMainViewManager.context, 1, 1)
            }
        }
    }
}
