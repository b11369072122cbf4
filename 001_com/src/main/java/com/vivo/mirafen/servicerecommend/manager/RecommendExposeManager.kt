/*
 * Works out which recommended-service items in the main RecyclerView are visible enough to count
 * as exposed, and batch-reports them through RecommendReporter. register must run first: it stores
 * the list, its ConcatAdapter, grid layout manager and the recommend adapter, and subscribes to
 * scroll and bus events; until then the handlers return early or find no range. When scrolling
 * goes idle only items not yet in exposedInfos are reported, AppletSelectState reports the whole
 * visible range again, and AppletValueState clears the set. Ranges are found as global positions,
 * then mapped to indexes in the adapter's currentList.
 */
package com.vivo.mirafen.servicerecommend.manager

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.CustomGridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.event.AppletSelectState
import app.event.AppletValueState
import app.log.AppLog
import app.reflect.findAdapterByPosition
import app.reflect.toLocalPosition
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.servicerecommend.ui.RecommendServiceAdapter
import com.vivo.mirafen.widgetcard.R
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import talrara.RecommendReporter
import kotlin.math.max
import kotlin.math.min

@SuppressLint("StaticFieldLeak")
object RecommendExposeManager : RecyclerView.OnScrollListener() {

    private const val TAG = "RecommendExposeManager"

    private var context: Context? = null
    private var recyclerView: RecyclerView? = null
    private var concatAdapter: ConcatAdapter? = null
    private var gridLayoutManager: CustomGridLayoutManager? = null
    private var recommendServiceAdapter: RecommendServiceAdapter? = null
    /**
     * Items sent in the latest report; the idle handler subtracts them so a card is not reported
     * again while it stays in view, and membership follows RecommendServiceInfo's equality.
     */
    private val exposedInfos: MutableSet<RecommendServiceInfo> = mutableSetOf()

    /**
     * Read once when the object is initialised: the two header dimensions summed in pixels;
     * isCardExposed treats a card whose midpoint lies above this line as covered.
     */
    private var headerHeight = AppContextProvider.getContext().resources.getDimensionPixelSize(R.dimen.main_view_original_title_layout_height) +
            AppContextProvider.getContext().resources.getDimensionPixelSize(R.dimen.main_view_list_headline_layout_height)
    /**
     * The long side of the screen, read once, serving as the lower limit of the exposed band.
     */
    private var screenHeight: Int = SystemPropertyUtil2.getScreenLongSide(AppContextProvider.getContext())


    /**
     * Reports every item in the current exposed range without subtracting exposedInfos, then makes
     * that range the new exposedInfos; an invalid range empties the set instead.
     */
    fun reportExpose() {
        val widgetCardPosRange = getVisibleWidgetRange()
        if (!isValidWidgetRange(widgetCardPosRange)) {
            exposedInfos.clear()
            return
        }
        // Global ends are mapped through toLocalPosition and clamped to 0..size-1 of currentList
        // so slice stays in bounds; for a list of 5 and a mapped end of 7, actualEnd becomes 4.
        val actualStart = max(0, concatAdapter!!.toLocalPosition(widgetCardPosRange[0]))
        val actualEnd = min(recommendServiceAdapter!!.currentList.size - 1, concatAdapter!!.toLocalPosition(widgetCardPosRange[1]))
        AppLog.debugLegacy(TAG, "localStartPos=$actualStart, localEndPos=$actualEnd")
        // With an empty currentList actualEnd is -1, so this returns and exposedInfos keeps its
        // contents.
        if (actualStart > actualEnd) {
            AppLog.info(TAG, "invalid localStartPos=$actualStart localEndPos=$actualEnd")
            return
        }

        try {
            val exposeInfos = recommendServiceAdapter!!.currentList.slice(actualStart..actualEnd)
            // 曝光
            RecommendReporter.reportBatchExpose(exposeInfos.toMutableList())
            // The set is replaced only after reportBatchExpose returns; if the slice or the report
            // throws, the catch leaves the previous set.
            exposedInfos.clear()
            exposedInfos.addAll(exposeInfos)
        } catch (e: Exception) {
            AppLog.error(TAG, "onMovingInMirafen reportWidgetExpose error: $e")
        }
    }

    /**
     * Later calls overwrite the stored references; a layout manager or adapter of another type is
     * stored as null, and then getVisibleWidgetRange yields no range. The isRegistered check keeps
     * repeated calls from registering this object on the bus twice.
     */
    fun register(ctx: Context, mainRecyclerView: RecyclerView, recommendServiceAdapter: RecommendServiceAdapter) {
        context = ctx
        recyclerView = mainRecyclerView
        gridLayoutManager = mainRecyclerView.layoutManager as? CustomGridLayoutManager
        concatAdapter = mainRecyclerView.adapter as? ConcatAdapter
        RecommendExposeManager.recommendServiceAdapter = recommendServiceAdapter
        mainRecyclerView.addOnScrollListener(this)
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }

    /**
     * Runs on the main thread; without a layout manager or recommend adapter from register,
     * nothing is reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingInMirafen(moveInMsg: AppletSelectState) {
        AppLog.debugLegacy(TAG, "on moving in mirafen")
        if (gridLayoutManager == null || recommendServiceAdapter == null) {
            AppLog.debugLegacy(TAG, "move in mirafen, but mainGridLayoutManger = $gridLayoutManager, recommendServiceAdapter = $recommendServiceAdapter")
            return
        }
        // 首次加载时不进行曝光上报
        if (RecommendServiceAdapter.isFirstBind()) {
            if (AppLog.isDebug) AppLog.debug(TAG, "move in mirafen, isFirstLoad, skip report")
            return
        }
        reportExpose()
    }

    /**
     * Emptying exposedInfos here makes the next idle scroll report every item in view again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingOutMirafen(moveOutMsg: AppletValueState) {
        AppLog.debugLegacy(TAG, "on moving out mirafen")
        if (gridLayoutManager == null || recommendServiceAdapter == null) {
            AppLog.debugLegacy(TAG, "move in mirafen, but mainGridLayoutManger = $gridLayoutManager, recommendServiceAdapter = $recommendServiceAdapter")
            return
        }
        exposedInfos.clear()
    }

    /**
     * Only SCROLL_STATE_IDLE does work; dragging and settling go to empty handlers, so exposure is
     * measured once the list stops.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        AppLog.debugLegacy(TAG, "recycler view state change: $newState")
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> onStateIdle()
            RecyclerView.SCROLL_STATE_DRAGGING -> onDragging()
            RecyclerView.SCROLL_STATE_SETTLING -> onSettling()
            else -> {}
        }
    }

    private fun onSettling() {
        // do nothing
    }

    /**
     * Same range calculation as reportExpose, but the report leaves out items already in
     * exposedInfos; the set is then replaced with the whole current range, so items that scrolled
     * away drop out and are reported again if they come back.
     */
    private fun onStateIdle() {
        AppLog.debugLegacy(TAG, "onStateIdle")
        val widgetCardPosRange = getVisibleWidgetRange()
        if (!isValidWidgetRange(widgetCardPosRange)) {
            exposedInfos.clear()
            return
        }
        val actualStart = max(0, concatAdapter!!.toLocalPosition(widgetCardPosRange[0]))
        val actualEnd = min(recommendServiceAdapter!!.currentList.size - 1, concatAdapter!!.toLocalPosition(widgetCardPosRange[1]))
        AppLog.debugLegacy(TAG, "localStartPos=$actualStart, localEndPos=$actualEnd")
        if (actualStart > actualEnd) {
            AppLog.info(TAG, "invalid localStartPos=$actualStart localEndPos=$actualEnd")
            return
        }

        try {
            val exposeInfos = recommendServiceAdapter!!.currentList.slice(actualStart..actualEnd)
            // 曝光
            RecommendReporter.reportBatchExpose(exposeInfos
                .minus(exposedInfos).toMutableList())
            exposedInfos.clear()
            exposedInfos.addAll(exposeInfos)
        } catch (e: Exception) {
            AppLog.error(TAG, "onStateIdle reportWidgetExpose error: $e")
        }
    }

    private fun onDragging() {
        // do nothing
    }

    /**
     * Returns the global positions of the first and last recommend items whose midpoints lie in
     * the exposed band, or NO_POSITION in both slots when references are missing, the recommend
     * span is out of view or no card qualifies.
     */
    private fun getVisibleWidgetRange(): IntArray {
        val visibleWidgetRange = IntArray(2)
        for (i in visibleWidgetRange.indices) {
            visibleWidgetRange[i] = RecyclerView.NO_POSITION
        }
        if (recyclerView == null || concatAdapter == null || gridLayoutManager == null || recommendServiceAdapter == null) {
            return visibleWidgetRange
        }
        val recommendGlobal = getRecommendGlobalRange()
        val firstVisItemGlobalPos = gridLayoutManager!!.findFirstVisibleItemPosition()
        val lastVisibleItemGlobalPos = gridLayoutManager!!.findLastVisibleItemPosition()
        AppLog.debugLegacy(TAG, "firstVisItemGlobalPos=${firstVisItemGlobalPos}, lastVisibleItemGlobalPos=${lastVisibleItemGlobalPos}" +
                "; recommendStartGlobalPos=${recommendGlobal[0]}, recommendEndGlobalPos=${recommendGlobal[1]}")

        // 如果当前 recycler view 中不存在推荐服务卡片，则直接返回
        if (firstVisItemGlobalPos > recommendGlobal[1] || lastVisibleItemGlobalPos < recommendGlobal[0]) {
            // For example, visible 3..10 and recommend span 12..20: 10 < 12, so no range.
            return visibleWidgetRange
        }

        // 如果当前 recycler view 中存在推荐服务卡片，则进一步求在当前可见的 item position 范围内，有效的推荐服务卡片的 position 范围
        // 不一定是 firstVisItemPos 到 lastVisibleItemPos 之间存在有效的推荐服务，因为有些推荐服务的第一行文本有可能会被 header 挡住
        val visibleRecommendStart = max(firstVisItemGlobalPos, recommendGlobal[0])
        val visibleRecommendEnd = min(lastVisibleItemGlobalPos, recommendGlobal[1])

        var firstVisibleWidgetPosition = visibleRecommendStart
        var lastVisibleWidgetPosition = visibleRecommendEnd

        while (true) {
            val view = gridLayoutManager!!.findViewByPosition(firstVisibleWidgetPosition)
            // 第一个可见的卡片，需要判断上半部分是否被 header 遮挡
            if (isCardExposed(view) || firstVisibleWidgetPosition > visibleRecommendEnd) break
            // A null from findViewByPosition counts as not exposed; the bound test runs after
            // isCardExposed, so one position past the end may be probed before the loop stops.
            firstVisibleWidgetPosition += 1
        }
        if (firstVisibleWidgetPosition > visibleRecommendEnd) {
            return visibleWidgetRange
        }

        while (true) {
            val view = gridLayoutManager!!.findViewByPosition(lastVisibleWidgetPosition)
            // 最后一个可见的卡片，需要判断下半部分是否被屏幕遮挡
            if (isCardExposed(view) || lastVisibleWidgetPosition < firstVisibleWidgetPosition) break
            // Walks back from the end over cards whose midpoint is below the screen or under the
            // header.
            lastVisibleWidgetPosition -= 1
        }
        if (firstVisibleWidgetPosition > lastVisibleWidgetPosition) {
            return visibleWidgetRange
        }

        AppLog.debugLegacy(TAG, "firstVisibleWidgetPosition=$firstVisibleWidgetPosition, lastVisibleWidgetPosition=$lastVisibleWidgetPosition")
        visibleWidgetRange[0] = firstVisibleWidgetPosition
        visibleWidgetRange[1] = lastVisibleWidgetPosition
        return visibleWidgetRange
    }

    /**
     * A card counts as exposed when its vertical midpoint in window coordinates is at or below
     * headerHeight + 1 and above screenHeight. With headerHeight 150, y 300 and height 200, the
     * midpoint 400 passes; y -50 and height 100 give midpoint 0, which is covered.
     */
    private fun isCardExposed(cardView: View?): Boolean {
        if (cardView == null) {
            return false
        }
        val location = IntArray(2)
        cardView.getLocationInWindow(location)
        val measuredHeight = cardView.measuredHeight
        val y = location[1]

        // 卡片中点低于siderbar
        val cardMiddle = y + measuredHeight / 2
        // The +1 means a midpoint exactly at headerHeight is still treated as covered.
        val headbarBottom = headerHeight + 1
        // 目前认为卡片的中点在曝光区域内则为可见
        val expose = (cardMiddle < screenHeight) && (headbarBottom <= cardMiddle)
        AppLog.debugLegacy(TAG, "is expose:$expose")
        return expose
    }

    /**
     * Accepts a range only when both ends are real positions inside the ConcatAdapter and both
     * fall in a RecommendServiceAdapter; concatAdapter!! is reached only after the NO_POSITION
     * checks, which getVisibleWidgetRange passes only with concatAdapter set.
     */
    private fun isValidWidgetRange(widgetCardPosRange: IntArray): Boolean {
        if (widgetCardPosRange.size != 2) {
            return false
        }
        if (widgetCardPosRange[0] == RecyclerView.NO_POSITION
            || widgetCardPosRange[1] == RecyclerView.NO_POSITION
            || widgetCardPosRange[0] < 0 || widgetCardPosRange[1] >= concatAdapter!!.itemCount
        ) {
            AppLog.debugLegacy(TAG, "invalid widgetCardPosRange: ${widgetCardPosRange[0]}-${widgetCardPosRange[1]}")
            return false
        }
        if (concatAdapter!!.findAdapterByPosition(widgetCardPosRange[0]) !is RecommendServiceAdapter
            || concatAdapter!!.findAdapterByPosition(widgetCardPosRange[1]) !is RecommendServiceAdapter
        ) {
            AppLog.debugLegacy(TAG, "not belong to recommendServiceAdapter, invalid widgetCardPosRange: ${widgetCardPosRange[0]}-${widgetCardPosRange[1]}")
            return false
        }
        return true
    }

    /**
     * 获取推荐服务在 recycler view 中的全局 position 范围
     */
    private fun getRecommendGlobalRange(): IntArray {
        // Adds up the item counts of the adapters before the recommend adapter: with 2 and 3 items
        // ahead and 4 of its own, the span is 5..8. An empty recommend adapter gives an end below
        // the start, and an adapter absent from the ConcatAdapter leaves both slots NO_POSITION.
        val arrays = IntArray(2)
        for (i in arrays.indices) {
            arrays[i] = RecyclerView.NO_POSITION
        }
        var recommendStartPos = 0
        concatAdapter?.adapters?.forEach {
            if (it == recommendServiceAdapter) {
                val recommendEndPos = recommendStartPos + it.itemCount - 1
                arrays[0] = recommendStartPos
                arrays[1] = recommendEndPos
                return arrays
            }
            recommendStartPos += it.itemCount
        }
        return arrays
    }
}
