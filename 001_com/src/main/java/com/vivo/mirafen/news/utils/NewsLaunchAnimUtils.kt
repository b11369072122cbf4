/*
 * Prepares the launch transition for a tapped news item through the main-app module service. It
 * does nothing without launch-animation support. When any of three full-screen flags is set, it
 * only asks the service to drop its last prepared view. Otherwise it registers the news layout or
 * the pager root as the transition source, together with a listener that reacts to animation
 * states.
 */
package com.vivo.mirafen.news.utils

import android.view.View
import app.log.AppLog
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.mainapp.api.TransitionListenerProxy
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainNewsController
import com.vivo.mirafen.news.mainviewnews.MainNewsUiController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.ScreenUtils

private const val TAG = "NewsLaunchAnimUtils"

fun notifyLaunchAnimNewsItemClick() {
    if (!mMainAppService.isSupportLaunchAnim()) {
        return
    }
    val context = BaseModuleApplication.getApplication()
    val mainViewNewsMangerFullScreen = MainViewNewsManager.getInstance().isFullScreenState()
    val mainNewsUiControllerFullScreen = MainNewsUiController.isNewsFeedFullscreen()
    val mainViewNewsMangerFullScreenByAlpha = MainViewNewsManager.getInstance().isNewsFullscreen()
    AppLog.debugLegacy(TAG, "mainViewNewsMangerFullScreen = $mainViewNewsMangerFullScreen" +
            ", mainNewsUiControllerFullScreen = $mainNewsUiControllerFullScreen" +
            ", mainViewNewsMangerFullScreenByAlpha = $mainViewNewsMangerFullScreenByAlpha")
    if (mainViewNewsMangerFullScreen || mainNewsUiControllerFullScreen || mainViewNewsMangerFullScreenByAlpha) {
        mMainAppService.removeLastPrepareView()
        return
    }
    val mainNewsLayout = MainNewsChannelManager.getMainNewsLayout()
    val mainNewsRoot = MainNewsChannelManager.getPagerItem().view
    val newsStateType = NewsStateType.getNewsStateType()
    // Example: off the main screen with news state type 1, the pager root is used; on the main
    // screen, or with any other type, the main news layout is used. A null pick returns without
    // preparing anything.
    val newsLayout = if (ScreenUtils.isMainScreen(context) || newsStateType != 1) {
        mainNewsLayout
    } else {
        mainNewsRoot
    } ?: return
    // toInt truncates the radius, so 24.9 becomes 24.
    mMainAppService.prepareTransition(
        "com.vivo.mirafen-newsdetail",
        newsLayout,
        0,
        LauncherRadiusManager.getWidgetRadius().toInt(),
        3,
        object : TransitionListenerProxy() {
            // Only background scaling is switched on; the other hooks return fixed values.
            override fun needHandleFloatedNewsFeedCover(): Boolean {
                return false
            }

            override fun needHandleNavBarCover(): Boolean {
                return false
            }

            override fun needHandleTitleCover(): Boolean {
                return false
            }

            override fun needMirafenMonitorRectChanges(): Boolean {
                return false
            }
            override fun needBgScale(): Boolean {
                return true
            }

            override fun onAnimStateChange(newState: Int) {
                AppLog.debugLegacy(TAG, "onAnimStateChange, newState = $newState, lastState = $lastAnimState")
                // States 2 and 8 both switch the feed to full screen without its own animation.
                if (newState == 2
                    || newState == 8) {
                    MainNewsController.enterNewsFullscreenWithoutAnim()
                }
                if (!ScreenUtils.isMainScreen(context) && newState == 5) {
                    // 打开返回时，恢复为VISIBLE
                    AppLog.debugLegacy(TAG, "onAnimStateChange open2close, setNewsLayout visible")
                    // Alpha goes back to 1 by reflection on whichever view was chosen as the
                    // source.
                    ReflectUtils2.invokeMethod(View::class.java.name, newsLayout, "setVivoTransitionSceneAlpha", arrayOf(Float::class.java), 1f)
                    // mainNewsLayout may be null, or may not be the source view, so it is checked
                    // and made visible on its own.
                    if (mainNewsLayout != null && mainNewsLayout.visibility != View.VISIBLE) {
                        mainNewsLayout.visibility = View.VISIBLE
                    }
                }
            }

            override fun getReturnType(): Long {
                return 0L
            }
        }, false)
}

/**
 * Resolved once when the top-level properties are initialized; the cast throws if the lookup
 * yields null or another type.
 */
private val mMainAppService = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService
