/*
 * Handles entry into MiraFen: posts an AppletSelectState on EventBus, then runs any pending
 * refresh and, when not already on top, sets up popup layouts and dismisses open menus. Both steps
 * are gated by flags on OriginMainViewManager: hasPendingRefresh is cleared after the refresh and
 * isOnTop is set true, so each block runs once until those flags change again.
 */
package com.vivo.mirafen.ui

import app.event.AppletSelectState
import com.vivo.mirafen.basemodules.animation.HighLightHelper
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.mainviewnews.channel.find.MainViewFindManager
import com.vivo.mirafen.opwindow.DefaultCardOpWindow
import com.vivo.mirafen.opwindow.MultiMenuOpWindow
import com.vivo.mirafen.utils.common.MainThreadHandler
import com.vivo.mirafen.widgetcard.utils.StackWidgetHighLightHelper
import app.log.AppLog
import org.greenrobot.eventbus.EventBus

/**
 * enterMode goes into the event, and coldStart becomes its isSelected flag.
 */
fun onMovingInMiraFenEnter(enterMode: Int, coldStart: Boolean) {
    val appletSelectState = AppletSelectState(enterMode)
    appletSelectState.isSelected = coldStart

    EventBus.getDefault().post(appletSelectState)
    if (OriginMainViewManager.hasPendingRefresh) {
        OriginMainViewManager.instance.onManagerRefresh()
        if (MainNewsSettingController.isNewsOpened()) {
            // News loading is posted to the main thread; if news is not yet initialized, it checks
            // initialization instead of requesting with 9.
            MainThreadHandler.handler.post(Runnable {
                if (MainViewNewsManager.getInstance().isNewsInitialized()) {
                    MainViewNewsManager.getInstance().requestNews(9)
                    MainViewFindManager.getInstance().switchModeRefreshIfSupport()
                } else {
                    MainViewNewsManager.getInstance().checkNewsInitialized(false, 0)
                }
            })
        }
        // Cleared after the refresh work is queued, so a repeated entry skips the refresh until
        // the flag is set true again.
        OriginMainViewManager.hasPendingRefresh = false
    }
    if (!OriginMainViewManager.isOnTop) {
        val curWorkspace = OriginMainViewManager.getWorkspace()
        if (null != curWorkspace) {
            try {
                StackWidgetHighLightHelper.initPopupLayout(curWorkspace)
                HighLightHelper.initPopupLayout(curWorkspace)
                DefaultCardOpWindow.getInstance().dismissIfShowing()
                MultiMenuOpWindow.instance.dismissIfShowing()
            } catch (e: Exception) {
                AppLog.errorWithThrowable("OriginMainViewManager", "onMovingInMiraFen: e = ", e)
            }
        }
        // Set even when the workspace is null or popup setup threw, so later entries skip this
        // block until isOnTop is cleared.
        OriginMainViewManager.isOnTop = true
    }
}
