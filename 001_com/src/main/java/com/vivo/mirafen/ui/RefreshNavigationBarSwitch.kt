/*
 * Updates this manager's navigation layout, then enters or exits the news full-screen layout to
 * match MainViewNewsManager's current full-screen state.
 */
package com.vivo.mirafen.ui

import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager

/**
 * Refreshes navigation bar switch state
 */
internal suspend fun OriginMainViewManager.refreshNavigationBarSwitch() {
    OriginMainViewManager.updateNavigationLayout(this)
    if (MainViewNewsManager.getInstance().isFullScreenState()) {
        OriginMainViewManager.enterNewsFullscreenLayout(this)
    } else {
        OriginMainViewManager.exitNewsFullscreenLayout(this)
    }
}
