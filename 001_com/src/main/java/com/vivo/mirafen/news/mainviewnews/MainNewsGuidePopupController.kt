/*
 * Decides when to queue the news preference dialog and the personalized recommendation guide with
 * DialogSchedulerManager, and closes these popups on EventBus events. The events also close the
 * guide bubble and the video feed window. The singleton registers with EventBus2 the first time it
 * is accessed. showNewsPref first runs quick checks on the calling thread and then reads persisted
 * state on a background executor. It then posts back to the main handler, either to queue the
 * preference dialog or to ask the scheduler to check queued dialogs once scrolling stops. Both
 * persisted flags are read lazily and then cached in memory.
 */
package com.vivo.mirafen.news.mainviewnews

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.event.AppletCardSlotQ
import app.event.AppletHiddenState
import app.event.AppletValueState
import app.log.AppLog
import message.HomeKeyEvent
import app.threading.ExecutorHelper
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.ktx.isScrolling
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.hotnews.HotNewsGuidePopWindow
import com.vivo.mirafen.news.mainviewnews.channel.MainNewsVideoFeedManager
import com.vivo.mirafen.news.scheduler.DialogSchedulerManager
import com.vivo.mirafen.news.scheduler.dialog.NewsPersonalizedRecommendDialog
import com.vivo.mirafen.news.scheduler.dialog.NewsPrefDialog
import com.vivo.mirafen.utils.common.ScreenUtils
import eventbus.EventBus2
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object MainNewsGuidePopupController {
    private const val TAG = "GuidePopupController"

    /**
     * Held weakly so the popup window can be collected. dismissNewsGuideBubble clears the
     * reference after dismissing.
     */
    private var fromMorningGuideViewWeak: WeakReference<HotNewsGuidePopWindow>? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Filled only by isExistPrefChoose. Once it holds a non-empty value, showNewsPref returns
     * early without starting background work.
     */
    private lateinit var newsPrefChooseString: String
    private var newsPrefDialog: NewsPrefDialog? = null
    private var newsPersonalizedRecommendDialog: NewsPersonalizedRecommendDialog? = null

    /**
     * 上次展示"资讯偏好选择"的时间戳，若大于0则表明曾经展示过
     */
    var lastShowPrefsTime = -1L
        get() {
            // A negative value means the preference has not been read, so while the field stays
            // negative every read goes to shared preferences. A non-negative value is then cached.
            if (field < 0) {
                field = SharedPreferenceUtils.getLongPreference(
                    AppContextProvider.getContext(),
                    "mirafen_setting_prefs",
                    "last_inter_news_time"
                )
            }
            return field
        }

    var isPersonalizedRecommendClosed: Boolean? = null
        get() {
            // Null means the preference has not been read. After the first read the cached value
            // is returned, and later changes to the preference are seen only if this property is
            // assigned.
            if (field == null) {
                field = SharedPreferenceUtils.getBooleanPreference(
                    AppContextProvider.getApplicationContext(),
                    "mirafen_setting_prefs",
                    "news_personalized_recommend_guide"
                )
            }
            return field
        }

    init {
        // Subscribes the @Subscribe handlers below. This runs once, when the object is first
        // accessed.
        EventBus2.getDefault().register(this)
    }

    /**
     * 列表停止滚动时调用，检查是否展示"资讯偏好选择"
     */
    fun onScrollStateIdle() {
        showNewsPref(true)
    }

    /**
     * 检查是否展示个性化推荐引导弹窗
     */
    fun checkShowPersonalizedRecommendGuide() {
        // The checks run in this order, and each one stops the guide with a debug log when logging
        // is enabled: personal recommendation already on, a refresh pending or shown, news not
        // fullscreen, guide closed before, dialog already showing.
        if (MainNewsSettingController.isPersonRecommendOpened()) {
            if (AppLog.logEnabled) {
                AppLog.debug(TAG, "isPersonRecommendOpen: true")
            }
            return
        }
        if (MainNewsChannelManager.recommendPagerItem.showTopLoading() ||
            MainViewNewsManager.getInstance().newsAdapter?.isPreareRefreshState() == true) {
            if (AppLog.logEnabled) {
                AppLog.debug(TAG, "mShowingNewsPref true")
            }
            return
        }
        if (!MainViewNewsManager.getInstance().isNewsFullscreen()) {
            if (AppLog.logEnabled) {
                AppLog.debug(TAG, "showHotNewsGuideBubble isNewsFullscreen: false")
            }
            return
        }
        if (isPersonalizedRecommendClosed == true) {
            if (AppLog.logEnabled) {
                AppLog.debug(TAG, "isPersonalizedRecommendClosed: true and return.")
            }
            return
        }
        if (newsPersonalizedRecommendDialog?.isShowing() == true) {
            if (AppLog.logEnabled) {
                AppLog.debug(TAG, "PersonalizedRecommendDialog is shown and return.")
            }
            return
        }
        // One dialog instance is created lazily and reused, so later calls queue the same object.
        if (newsPersonalizedRecommendDialog == null) {
            newsPersonalizedRecommendDialog = NewsPersonalizedRecommendDialog()
        }
        DialogSchedulerManager.enqueueDialog(newsPersonalizedRecommendDialog!!)
    }

    /**
     * 移出HiBoard时关闭相关弹窗与浮窗
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    fun onMovingOutMiraFen(message: AppletValueState) {
        // Leaving the screen closes every popup this controller tracks: the video feed window, the
        // preference dialog, the recommendation guide and the guide bubble.
        dismissFeedBackWindow()
        newsPrefDialog?.dismiss()
        dismissPersonalizedRecommend()
        dismissNewsGuideBubble()
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    fun onHomeClickedEvent(homeClickedEvent: HomeKeyEvent?) {
        AppLog.debugLegacy(TAG, "onHomeClickedEvent MiraFenNewsDataManager isInMiraFen :" +
            MiraFenNewsDataManager.getInstance().isInMiraFen)

        MainViewNewsManager.getInstance().setIsEnterNewsDetail(false)

        // The move-out time is recorded only when the user was inside MiraFen, while the popups
        // are dismissed in every case.
        if (MiraFenNewsDataManager.getInstance().isInMiraFen) {
            MainViewNewsManager.getInstance().setLastMoveOutTime(System.currentTimeMillis())
        }
        dismissNewsGuideBubble()
        newsPrefDialog?.dismiss()
    }

    private fun dismissFeedBackWindow() {
        val videoChannelAdapter = MainNewsVideoFeedManager.getInstance().getAdapter()
        videoChannelAdapter?.dismissWindow()
    }

    /**
     * 资讯偏好选择变化时关闭弹窗，必要时刷新资讯
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    fun onNewsPrefChooseChanged(hiddenState: AppletHiddenState?) {
        newsPrefDialog?.dismiss()
        // When the event reports hidden, only the dialog is closed. Otherwise the channels are
        // also asked to refresh.
        if (hiddenState?.hidden == true) {
            return
        }
        MainNewsChannelManager.onRefreshNeeded(10)
    }

    /**
     * 夜间模式变化时，修改控件颜色以适应模式变换
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    fun onNightModeMessage(message: AppletCardSlotQ) {
        AppLog.debugLegacy(TAG, "onNightModeMessage:" + NightModeManager.getInstance().isNightMode)
        newsPrefDialog?.updateNewsPrefLayout()
    }


    /**
     * 用于决定是否触发新闻诉求收集弹窗
     *
     * @param isScrollStateIdle 页面滑动是否处于静止状态
     */
    fun showNewsPref(isScrollStateIdle: Boolean = false) {
        // A non-empty cached choice means preferences were already saved, so nothing is checked
        // further.
        if (::newsPrefChooseString.isInitialized && !TextUtils.isEmpty(newsPrefChooseString)) {
            return
        }
        if (MainViewNewsManager.getInstance().newsAdapter?.isShowFeedBack == true) {
            return
        }
        if (!MainNewsChannelManager.isRealNewsFullscreen()) {
            return
        }
        // On foldable devices the preference dialog is never queued from here. A scroll-idle call
        // only lets the scheduler show dialogs that are already queued.
        if (ScreenUtils.isFoldableDevice()) {
            if (isScrollStateIdle) {
                DialogSchedulerManager.checkShowDialogWhenScrollStateIdle()
            }
            return
        }

        // The preference reads below may hit SharedPreferences, so they run off the main thread.
        // Any dialog work is posted back to mainHandler.
        ExecutorHelper.executor.execute({
            // The dialog has been shown before, so it is not shown again. Scroll idle still
            // triggers the scheduler's check.
            if (lastShowPrefsTime > 0) {
                if (isScrollStateIdle) {
                    mainHandler.post {
                        DialogSchedulerManager.checkShowDialogWhenScrollStateIdle()
                    }
                }
                AppLog.debugLegacy(TAG, "News preference dialog is showed and return.")
                return@execute
            }
            if (isExistPrefChoose()) {
                if (isScrollStateIdle) {
                    mainHandler.post {
                        DialogSchedulerManager.checkShowDialogWhenScrollStateIdle()
                    }
                }
                return@execute
            }
            // 展示"资讯偏好选择"
            AppLog.debugLegacy(TAG, "Really showNewsPref")
            mainHandler.post {
                showNewsPrefLayout()
            }
        },"showNewsPref")
    }

    /**
     * 判断是否已保存资讯偏好选择
     */
    private fun isExistPrefChoose(): Boolean {
        // The setting is re-read while the cached string is missing or empty. A non-empty value
        // stays cached and is not read again.
        if (::newsPrefChooseString.isInitialized) {
            if (TextUtils.isEmpty(newsPrefChooseString)) {
                newsPrefChooseString =
                    SharedPreferenceUtils.getSettingString(AppContextProvider.getContext(), "news_pref_choose")
            }
        } else {
            newsPrefChooseString =
                SharedPreferenceUtils.getSettingString(AppContextProvider.getContext(), "news_pref_choose")
        }
        return !TextUtils.isEmpty(newsPrefChooseString)
    }

    /**
     * 满足条件时将资讯偏好弹窗加入弹窗队列
     */
    private fun showNewsPrefLayout() {
        AppLog.debugLegacy(TAG, "showNewsPrefLayout")
        if (newsPrefDialog?.isShowing() == true) {
            AppLog.debugLegacy(TAG, "showNewsPrefLayout already show")
            return
        }
        // Fullscreen is checked again because this runs after a post, and the state may have
        // changed since showNewsPref checked it.
        val fullscreen = MainNewsChannelManager.isRealNewsFullscreen()
        AppLog.debugLegacy(TAG, "fullscreen $fullscreen")
        if (!fullscreen) {
            AppLog.debugLegacy(TAG, "showNewsPrefLayout not fullscreen, return")
            return
        }

        // The dialog is skipped while the current list is in a nested scroll or the service feed
        // list is scrolling.
        val hotNewsRecyclerView = MainNewsChannelManager.getCurrentRecyclerView()
        if (hotNewsRecyclerView?.hasNestedScrollingParent() == true) {
            AppLog.debugLegacy(TAG, "showNewsPrefLayout hasNestedScrollingParent true, return")
            return
        }
        if (MainNewsChannelManager.mainNewsAdapter.serviceFeedRecyclerView?.isScrolling == true) {
            AppLog.debugLegacy(TAG, "showNewsPrefLayout hasNestedScrollingParent true, return")
            return
        }
        if (!MainViewNewsManager.getInstance().isOriginMainViewVisible()) {
            AppLog.debugLegacy(TAG, "showNewsPrefLayout mainView is invisible, return")
            return
        }
        // The dialog is created once with the main handler and reused for every later enqueue.
        if (newsPrefDialog == null) {
            newsPrefDialog = NewsPrefDialog(mainHandler)
        }

        DialogSchedulerManager.enqueueDialog(newsPrefDialog!!)
    }

    fun dismissPersonalizedRecommend() {
        newsPersonalizedRecommendDialog?.dismiss()
    }

    fun dismissNewsPrefLayout() {
        newsPrefDialog?.dismiss()
    }

    fun dismissNewsGuideBubble() {
        fromMorningGuideViewWeak?.get()?.dismiss()
        // The reference is dropped even if the window was already collected, so the next show
        // creates a fresh window.
        fromMorningGuideViewWeak = null
    }

    fun showHotNewsGuidePopWindow() {
        var hotNewsGuidePopWindow: HotNewsGuidePopWindow? =
            fromMorningGuideViewWeak?.get()
        // A live window is reused. Otherwise a new one is created and held weakly.
        if (hotNewsGuidePopWindow == null) {
            hotNewsGuidePopWindow = HotNewsGuidePopWindow(AppContextProvider.getContext(), true)
            fromMorningGuideViewWeak = WeakReference(hotNewsGuidePopWindow)
        }
        hotNewsGuidePopWindow.show(
            MainViewNewsManager.getInstance().newsAdapter.hotNewsCardMoreView
        )
    }

    /**
     * 已选择资讯偏好或展示过"资讯偏好弹窗"时，屏蔽资讯偏好选择
     */
    fun isShieldPrefChoose(): Boolean {
        // Returns true when a choice is saved or the dialog was shown before. It can read
        // SharedPreferences on the calling thread.
        return isExistPrefChoose() || lastShowPrefsTime > 0
    }

}
