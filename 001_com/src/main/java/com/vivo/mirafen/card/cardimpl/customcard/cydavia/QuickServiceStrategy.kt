/*
 * Decides when the quick-service card counts as visible and turns changes in visibility into
 * analytics reports. updateExposure, tryReportExposed and refreshExposure check the card's
 * vertical center against bounds computed at construction. A change from hidden to visible starts
 * a timer and sends an exposure event, and leaving or becoming hidden sends the elapsed time.
 * State is kept per instance: exposed prevents repeated exposure events, exposeStartTime is -1
 * while no timer runs, and lastReportTime throttles the move-to-home report. The card is looked up
 * through QuickServiceManager on each call.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia

import android.app.Application
import android.os.SystemClock
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceDataHelper
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.widgetcard.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.AppLog

/**
 * 快捷服务卡片曝光策略。
 *
 * 说明：
 * - 负责“可见性判定”“曝光上报”“移动至首页上报”等埋点数据与时机统一管理。
 */
class QuickServiceStrategy {
    /** 最近一次上报至首页的时间戳（用于节流） */
    private var lastReportTime:Long = 0L

    /** 上一次上报前的曝光状态 (用于避免重复上报) */
    private var exposed = false

    /** 上报类型 */
    private val reportType = 1
    /** 上报时间间隔 */
    private val reportIntervalMillis = 24 * 3600 * 1000L
    /** 当前进程上下文 */
    private var application: Application = WidgetCardApplication.getInstance()
    /** 曝光的开始时间 */
    private var exposeStartTime: Long = -1
    /** 主控api对象 */
    private var mainAppService: IMainAppModuleService?= null
    /** 可见区域的上边界 */
    private var topBound: Int = 0
    /** 可见区域的下边界 */
    private var bottomBound: Int = 0

    /**
     * The bounds are computed once per instance: the top is the sum of two dimension resources,
     * and the bottom is the screen's long side.
     */
    init {
        mainAppService = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?
        topBound = application.resources.getDimensionPixelSize(R.dimen.main_view_news_title_layout_height_OS3) +
                application.resources.getDimensionPixelSize(R.dimen.service_list_padding_top)
        bottomBound = SystemPropertyUtil2.getScreenLongSide(application)
    }

    /**
     * 判断卡片当前是否“曝光状态”。
     *
     * 条件：
     * - 在 Mirafen 模式（MiraFenStatusManager.isInMirafen）；
     * - 卡片中心点位于 [topBound, bottomBound) 区间内。
     */
    private fun isExposed(): Boolean {
        if (!MiraFenStatusManager.getInstance().isInMirafen) {
            if (AppLog.isDebug) {
                AppLog.debug(TAG, "QSCard isExposed !inMirafen return")
            }
            return false
        }
        val mCardAdapter =
            QuickServiceManager.getCardAdapter() ?: return false
        val cydaViaCard = mCardAdapter.getCydaViaCard() ?: return false
        val cardHeight: Int = cydaViaCard.measuredHeight
        val xyOnScreen = IntArray(2)
        cydaViaCard.getLocationInWindow(xyOnScreen)
        // Uses the card's top in the window plus half its measured height. A top of 300 and a
        // height of 400 give centerY 500, which counts as exposed when topBound <= 500 <
        // bottomBound.
        val centerY = xyOnScreen[1] + cardHeight / 2
        if (centerY < bottomBound && topBound <= centerY) {
            return true
        }
        return false
    }

    /**
     * 触发曝光上报。
     *
     * 细节：
     * - 记录开始曝光时间，用于后续“曝光时长”计算与上报；
     * - 新闻全屏时认为快服不可见，不上报；
     * - 真正上报放到协程中执行。
     */
    private fun reportExposed() {
        // The timer starts before the card and full-screen checks, so even when no exposure event
        // is sent, a later reportExposedDuration still measures from this moment.
        exposeStartTime = SystemClock.elapsedRealtime()
        val mCardAdapter =
            QuickServiceManager.getCardAdapter() ?: return
        val cydaViaCard = mCardAdapter.getCydaViaCard() ?: return
        mainAppService?.let {
            // 新闻全屏时快服卡片被遮挡
            if(it.isNewsFullScreenState) {
                AppLog.debugLegacy(TAG, " news is full screen, return!")
                // Clearing exposed lets the next update or try call report again once the news
                // view leaves full screen.
                exposed = false
                return
            }
        }
        // The report runs later on the main dispatcher in a local scope. The adapter is fetched
        // again inside it because the card may be gone by then, and the expose info is copied into
        // a new map before it is reported.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            AppLog.debugLegacy(TAG, "report cydavia exposed")
            val adapter = QuickServiceManager.getCardAdapter()
            val map = HashMap(adapter?.getCydaViaCard()?.exposeInfo ?: return@launch)
            BigDataReporter.getInstance().reportEntrance(
                1,
                0,
                "001|042|02|035",
                map
            )
        }
    }

    /** 刷新曝光：按默认方式尝试一次曝光上报。 */
    fun refreshExposure() {
        tryReportExposed()
    }

    /** 卡片离开视区：结束计时并上报曝光时长。 */
    fun onLeave() {
        // Sends a duration report whenever a timer is running, whether or not the card is still
        // visible, then clears exposed so the next visibility check can report again.
        reportExposedDuration(SystemClock.elapsedRealtime())
        exposed = false
    }

    /** 根据可见性更新曝光状态（未曝光 -> 曝光：上报；已曝光 -> 未曝光：结束时长上报）。 */
    fun updateExposure() {
        // When the card is hidden, every call reaches reportExposedDuration. Only the first call
        // after an exposure actually reports, because that call resets exposeStartTime to -1.
        if (!exposed && isExposed()) {
            exposed = true
            reportExposed()
        } else if (!isExposed()) {
            exposed = false
            reportExposedDuration(SystemClock.elapsedRealtime())
        }
    }

    /** 尝试进行一次曝光上报（可强制），卡片可见时更新曝光状态并上报。 */
    fun tryReportExposed(forceReport:Boolean = false) {
        // forceReport sends another exposure even when the card is already exposed. reportExposed
        // then restarts the timer, so the time since the earlier start is never reported.
        if (!exposed || forceReport) {
            if (isExposed()) {
                exposed = true
                reportExposed()
            }
        }
    }

    /**
     * 上报“移入首页”时的快服聚合数据（24h 节流）。
     */
    fun reportMoveToMirafen() {
        AppLog.debugLegacy(TAG, "report move to mirafen")
        val mCardAdapter =
            QuickServiceManager.getCardAdapter() ?: return
        mCardAdapter.getCydaViaCard() ?: return
        // lastReportTime starts at 0, so the first call on an instance reports. Later calls report
        // only when more than 86,400,000 ms (one day) have passed.
        val currentTime: Long = System.currentTimeMillis()
        if (currentTime - lastReportTime > reportIntervalMillis) {
            val params = HashMap<String, String>()
            params["shortcut"] = QuickServiceDataHelper.getTypesJoined("|", true)
            params["icon_type"] = QuickServiceDataHelper.getCategoriesJoined("|")
            params["position"] = QuickServiceDataHelper.getCellPositionsJoined("|")
            BigDataReporter.getInstance().reportEventChecked(
                1,
                "00092|035",
                params
            )
            // Updated only after a report, so calls that are skipped do not push the window
            // forward.
            lastReportTime = currentTime
        }
    }

    /**
     * 曝光时长上报：
     * - 以“结束时间 - 曝光开始时间”作为停留时长；
     * - 通过 reportEventWithDuration 上报。
     */
    fun reportExposedDuration(endTime: Long) {
        AppLog.debugLegacy(TAG, "reportQsAdExposedDuration, endTime : $endTime")
        // -1 means no timer is running, so a second call after a report does nothing.
        if (exposeStartTime == -1L) {
            return
        }
        val mCardAdapter = QuickServiceManager.getCardAdapter()
        // A missing card or an empty expose map clears the timer without reporting, so that
        // interval is dropped.
        val reportParams = HashMap(mCardAdapter?.getCydaViaCard()?.exposeMap ?: hashMapOf())
        if (reportParams.isEmpty()) {
            AppLog.debugLegacy(TAG, "getExposedMap() is empty!!")
            exposeStartTime = -1
            return
        }
        // endTime must come from SystemClock.elapsedRealtime to match exposeStartTime; both
        // callers in this class pass that value.
        var duration: Long = endTime - exposeStartTime
        reportParams["type"] = reportType.toString()
        AppLog.debugLegacy(TAG, "reportQsAdExposedDuration , reportParams : $reportParams")
        BigDataReporter.getInstance().reportEventWithDuration(
            0,
            "35|10038",
            reportParams,
            duration
        )
        exposeStartTime = -1
    }

    companion object {
        private const val TAG = "QuickServiceStrategy"
    }
}
