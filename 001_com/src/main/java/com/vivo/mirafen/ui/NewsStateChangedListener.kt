/*
 * Reacts to news state type changes. While the main view is visible it refreshes the news and find
 * feeds at once; otherwise it records the animation start time. In both cases it then resets the
 * feed scale and refreshes the manager.
 */
package com.vivo.mirafen.ui

import app.log.AppLog
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.mainviewnews.MainNewsUiController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.mainviewnews.channel.find.MainViewFindManager

private const val TAG = "OriginMainViewManager"

class NewsStateChangedListener : NewsStateType.NewsStateTypeChangedListener {
    override fun newsStateTypeChanged(type: Int) {
        val instance = OriginMainViewManager.instance
        AppLog.debugLegacy(TAG, "newsStateTypeChanged isInMirafen= " + instance.isVisible())
        if (instance.isVisible()) {
            // 在HiBoard，立即刷新
            MainViewNewsManager.getInstance().requestNews(9)
            MainViewFindManager.getInstance().switchModeRefreshIfSupport()
        } else {
            OriginMainViewManager.animStartTime = System.currentTimeMillis()
        }
        MainNewsUiController.dispatchNewsFeedScaleXY(
            0f,
            0
        )
        instance.onManagerRefresh()
        // For type 2, releasing the recycled view pool is posted to the main view, so it runs
        // after this callback and the refresh above have returned.
        if (type == 2) {
            OriginMainViewManager.getMainView().post {
                OriginMainViewManager.instance.releaseRecycledViewPool()
            }
        }
    }
}
