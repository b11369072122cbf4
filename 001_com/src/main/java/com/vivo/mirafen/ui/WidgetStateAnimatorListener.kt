/*
 * Ties a widget state animation to the main view. Force refresh is on while the animation runs and
 * off after it ends or is cancelled. Unless the state is pinned, the news title returns to full
 * alpha, and so does the last overlay when news is opened.
 */
package com.vivo.mirafen.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.event.AppletDetailState
import app.log.AppLog
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController

private const val TAG = "OriginMainViewManager"

class WidgetStateAnimatorListener(private val state: AppletDetailState) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!state.isPinned) {
            OriginMainViewManager.instance.newsTitleLayout.alpha = 1.0f
            if (MainNewsSettingController.isNewsOpened) {
                OriginMainViewManager.instance.setLastOverlayAlpha(1.0f)
            }
        }
        OriginMainViewManager.instance.setForceRefresh(false)
    }

    /**
     * Cancel repeats the end restore, so alpha and force refresh are reset even when the animation
     * is interrupted.
     */
    override fun onAnimationCancel(animation: Animator) {
        AppLog.debugLegacy(TAG, "onWidgetStateChange, animator cancel")
        if (!state.isPinned) {
            OriginMainViewManager.instance.newsTitleLayout.alpha = 1.0f
            if (MainNewsSettingController.isNewsOpened) {
                OriginMainViewManager.instance.setLastOverlayAlpha(1.0f)
            }
        }
        OriginMainViewManager.instance.setForceRefresh(false)
    }

    override fun onAnimationStart(animation: Animator) {
        OriginMainViewManager.instance.setForceRefresh(true)
        // The news title is made visible at start only when the state is unlocked and isLoaded2 is
        // false.
        if (!state.isLocked && !OriginMainViewManager.instance.isLoaded2()) {
            OriginMainViewManager.instance.newsTitleLayout.visibility = View.VISIBLE
        }
    }
}
