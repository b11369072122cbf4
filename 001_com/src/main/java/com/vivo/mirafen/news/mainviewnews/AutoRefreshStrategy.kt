/*
 * Decides whether one channel page should auto-refresh its news, by comparing elapsed time against
 * fixed and configured intervals. Event-bus handlers run on the main thread and record state that
 * shouldRequestNews later reads: when the user last moved away and whether a news detail page was
 * opened. shouldRequestNews reads and clears the detail flag on every call that gets past the
 * background-restore check, so that flag affects only the next check. Callers are expected to call
 * updateRefreshTime after each refresh, because every interval except the slide interval is
 * measured from that timestamp.
 */
package com.vivo.mirafen.news.mainviewnews

import app.event.AppletUrlState
import app.event.AppletValueState
import app.markers.Marker
import message.HomeKeyEvent
import app.http.NetworkManager
import app.log.AppLog
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.config.beans.NewsRefreshTimeConfig
import com.vivo.mirafen.news.mainviewnews.channel.ChannelPagerItem
import com.vivo.mirafen.ui.widget.nested.firstVisiblePosition
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AutoRefreshStrategy(private val channelPagerItem: ChannelPagerItem) {
    private val tag = "AutoRefreshStrategy_${channelPagerItem.getItemId()}"
    /**
     * -1 means no move-out recorded yet; while it stays -1, the slide-refresh branch in
     * shouldRequestNews is skipped.
     */
    private var lastMoveOutTimestamp = -1L; //最近一次暂离的时间戳
    /**
     * Starting at -1 makes the first elapsed time equal to now + 1 ms, which is far beyond 12
     * hours, so the first check always asks for news.
     */
    private var lastRefreshTimestamp = -1L; //最近一次刷新的时间戳
    private var isEnterNewsDetail = false; // 是否进入过新闻详情页
    /**
     * Looked up by the key "mainapp" and cast at construction; here it is only read for
     * floatedDisplayType.
     */
    private val mMainAppModuleService: IMainAppModuleService = ServiceManager2.getInstance().findService("mainapp") as IMainAppModuleService

    init {
        // Registering in init lets the handlers below receive events from the moment the object
        // exists.
        EventBus2.getDefault().register(this)
    }

    /**
     * 进入新闻详情页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterNewsDetail(message: AppletUrlState) {
        isEnterNewsDetail = true;
    }

    /**
     * 点击home键，清除详情页标记，在负一屏时记录暂离时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeClickedEvent(message: HomeKeyEvent) {
        isEnterNewsDetail = false;
        // The move-out time is stamped only while isInMiraFen is true, but the detail flag is
        // cleared either way.
        if (MiraFenNewsDataManager.getInstance().isInMiraFen) {
            lastMoveOutTimestamp = System.currentTimeMillis()
        }
    }

    /**
     * 暂离更新时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingOutMiraFen(message: AppletValueState) {
        // Only these four values count as moving out; any other value leaves the timestamp
        // unchanged.
        when (message.value) {
            2, 3, 4, 6 -> {
                lastMoveOutTimestamp = System.currentTimeMillis()
            };
        }
    }

    /**
     * 息屏清空列表时记录暂离时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenOffClearListMessage(message: Marker?) {
        // The event's content is ignored, including null; receiving the event alone stamps the
        // move-out time.
        lastMoveOutTimestamp = System.currentTimeMillis()
    }

    /**
     * 是否应该请求新闻
     */
    fun shouldRequestNews(enterMode: Int): Boolean {
        AppLog.debugLegacy(tag, "shouldRequestNews = ${enterMode}, mIsEnterNewsDetail = ${isEnterNewsDetail}");
        // This returns before the detail flag is consumed, so a later call can still apply the
        // detail rule.
        if (MiraFenNewsDataManager.getInstance().isNewsRestoreInBackground) {
            AppLog.debugLegacy(tag, "shouldRequestNews isNewsRestoreInBackground");
            return false
        }
        var isRequestNews = false
        // The flag is read once and cleared, so the detail-page rule applies to one check only.
        val hasEnteredNewsDetail = isEnterNewsDetail
        isEnterNewsDetail = false
        var refreshDuration: Long = (System.currentTimeMillis() - lastRefreshTimestamp)

        //如果超过12小时，调用新闻请求
        if (refreshDuration > AUTO_REFRESH_DURATION_LONG_TIME) {
            isRequestNews = true
            AppLog.debugLegacy(tag, "超过12H lastRefreshTimestamp = $lastRefreshTimestamp");
            return isRequestNews
        } else {
            if (hasEnteredNewsDetail) {
                //如果进入过新闻详情页，超过3个小时，才自动刷新
                AppLog.debugLegacy(tag, "离开超过3小时自动刷新 lastRefreshTimestamp = $lastRefreshTimestamp");
                // This result is final even when false. For example, 2 h after a refresh it
                // returns false and skips every configured interval.
                isRequestNews = refreshDuration > AUTO_REFRESH_DURATION_FROM_DETAIL
                return isRequestNews
            }
            AppLog.debugLegacy(tag, "lastRefreshTimestamp = $lastRefreshTimestamp");
            //自动刷新时间的判断
            val refreshTimeConfig: NewsRefreshTimeConfig = NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig.refreshTimeConfig
            var refreshDurationInWlan: Long = refreshTimeConfig.autoRefreshDurationInWlan
            var refreshDurationInMobile: Long =
                    refreshTimeConfig.autoRefreshDurationInMobile

            //根据悬浮窗展示类型区分刷新时机，上滑刷新
            if (enterMode != -2 && lastMoveOutTimestamp != -1L) {
                // With no RecyclerView the position is -1, so display types 2 and 3 never enter
                // slide mode.
                val firstVisibleItem = channelPagerItem.getRecyclerView()?.firstVisiblePosition() ?: -1
                AppLog.debugLegacy(tag, "floatedDisplayType:" + mMainAppModuleService.floatedDisplayType + " firstVisible:" + firstVisibleItem)
                val displayType = mMainAppModuleService.floatedDisplayType
                // 类型0、1直接使用上滑刷新间隔；类型2需第一个元素可见；类型3需前两个元素之一可见
                val isRadicalMode = when (displayType) {
                    0, 1 -> true
                    2 -> firstVisibleItem == 0
                    3 -> firstVisibleItem == 0 || firstVisibleItem == 1
                    else -> false
                }
                if (isRadicalMode) {
                    AppLog.debugLegacy(tag, "isRadicalMode:true lastMoveOutTimestamp:$lastMoveOutTimestamp")
                    refreshDurationInWlan = refreshTimeConfig.slideAutoRefreshDurationInWlan
                    refreshDurationInMobile = refreshTimeConfig.slideAutoRefreshDurationInMobile
                    refreshDuration = System.currentTimeMillis() - lastMoveOutTimestamp
                }
            }

            //根据新闻曝光区分刷新间隔
            if (enterMode == 0) {
                val effectiveExposureRefreshTimeConfig = NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig.effectiveExposureRefreshTimeConfig
                if (effectiveExposureRefreshTimeConfig != null && effectiveExposureRefreshTimeConfig.isEnable) {
                    if (channelPagerItem.lastHasClicked) {
                        AppLog.debugLegacy(tag, "LastFindHasClicked:true")
                        // A click sets the Wi-Fi and mobile intervals to the same value, and the
                        // click flag is cleared so it counts once.
                        refreshDurationInMobile = (effectiveExposureRefreshTimeConfig.refreshTimePoint).also { refreshDurationInWlan = it }
                        channelPagerItem.lastHasClicked = false
                    } else {
                        AppLog.debugLegacy(tag, "LastFindHasClicked:false,ExposeDuration：${channelPagerItem.lastExposeDuration}")
                        // The no-click interval applies only when exposure strictly exceeds the
                        // threshold; exposure is reset to 0 in both cases.
                        if (channelPagerItem.lastExposeDuration > effectiveExposureRefreshTimeConfig.exposureTimeNoPoint) {
                            refreshDurationInMobile = (effectiveExposureRefreshTimeConfig.refreshTimeNoPoint).also { refreshDurationInWlan = it }
                        }
                        channelPagerItem.lastExposeDuration = 0
                    }
                }
            }

            // Wi-Fi is checked first; on a network that is neither Wi-Fi nor mobile, this path
            // never requests news.
            if (NetworkManager.getInstance().isWifi) {
                if ((refreshDuration > refreshDurationInWlan)) {
                    isRequestNews = true
                    AppLog.debugLegacy(tag, "isInWifi auto refresh refreshTimeliness:" + refreshDurationInWlan)
                    return isRequestNews
                }
            } else if (NetworkManager.getInstance().isMobile) {
                if ((refreshDuration > refreshDurationInMobile)) {
                    isRequestNews = true
                    AppLog.debugLegacy(tag, "isInMobile auto refresh refreshTimeliness:" + refreshDurationInMobile)
                    return isRequestNews
                }
            }
            AppLog.debugLegacy(tag, "refreshDurationInWlan: $refreshDurationInWlan refreshDurationInMobile: $refreshDurationInMobile")
        }
        return isRequestNews
    }

    /**
     * Restarts the refresh clock and drops any pending detail flag, so the next check measures
     * from this refresh.
     */
    fun updateRefreshTime() {
        AppLog.debugLegacy(tag, "updateRefreshTime isINhihoard ：${MainViewNewsManager.getInstance().isInMiraFen}")
        lastRefreshTimestamp = System.currentTimeMillis()
        isEnterNewsDetail = false
    }

    companion object {
        /**
         * 离开详情页的自动刷新间隔 3小时
         */
        private const val AUTO_REFRESH_DURATION_FROM_DETAIL = 3L * 60 * 60 * 1000

        /**
         * 超过12小时强制刷新
         */
        private const val AUTO_REFRESH_DURATION_LONG_TIME = 12L * 60 * 60 * 1000
    }
}
