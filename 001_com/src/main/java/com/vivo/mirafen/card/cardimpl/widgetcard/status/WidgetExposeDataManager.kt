/*
 * Tracks which widget cards in a RecyclerView backed by a ConcatAdapter are on screen, and reports
 * their exposure. register stores the view, its grid layout manager and both adapters in singleton
 * fields, then subscribes to scroll and event-bus events; until then, the handlers find null
 * fields and stop. On scroll idle and on an AppletSelectState event, getVisibleWidgetPosRange maps
 * the visible global positions onto the widget adapter's block and trims cards that are off screen
 * or under the header. isValidWidgetPosRange then checks that range before the matching list slice
 * is reported. exposedWidgetCards remembers the last slice so the idle path reports only newly
 * visible cards, and AppletValueState clears it.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.status

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.CustomGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.widgetcard.utils.reportExposure
import app.event.AppletSelectState
import app.event.AppletValueState
import eventbus.EventBus2
import kotlin.math.max
import kotlin.math.min
import app.log.AppLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.reflect.findAdapterByPosition
import app.reflect.toLocalPosition

@SuppressLint("StaticFieldLeak")
object WidgetExposeDataManager : RecyclerView.OnScrollListener() {
    private const val TAG = "WidgetExposeDataManager"
    private var context: Context? = null
    private var recyclerView: RecyclerView? = null
    private var gridLayoutManager: CustomGridLayoutManager? = null
    private var concatAdapter: ConcatAdapter? = null
    private var widgetCardAdapter: WidgetCardAdapter? = null
    /**
     * Cards in the last reported slice; membership follows WidgetCardInfo equality.
     */
    private val exposedWidgetCards = mutableSetOf<WidgetCardInfo>()
    /**
     * Sum of two dimension resources in pixels, read once when the object is first used; a card
     * whose center is at or above this line counts as hidden under the header.
     */
    private var headerHeight: Int = AppContextProvider.getContext().resources.getDimensionPixelSize(com.vivo.mirafen.widgetcard.R.dimen.main_view_original_title_layout_height) +
            AppContextProvider.getContext().resources.getDimensionPixelSize(com.vivo.mirafen.widgetcard.R.dimen.main_view_list_headline_layout_height)
    /**
     * The screen's long side, so the lower bound for exposure is the same in either orientation.
     */
    private var screenHeight: Int = SystemPropertyUtil2.getScreenLongSide(AppContextProvider.getContext())

    /**
     * Sums item counts of the concat adapter's children until it reaches widgetCardAdapter. For
     * example, children of 2 and 5 items before a 4-item widget adapter give [7, 10]. It returns
     * [-1, -1] when there is no concat adapter or the widget adapter is not among its children. An
     * empty widget adapter gives an end one below the start.
     */
    private fun getWidgetGlobalPosRange(): IntArray {
        val rangeOfWidgetPositions = intArrayOf(-1, -1)
        var accumulatePos = 0
        val con = concatAdapter ?: return rangeOfWidgetPositions
        for (adapter in con.adapters) {
            if (adapter == widgetCardAdapter) {
                rangeOfWidgetPositions[0] = accumulatePos
                rangeOfWidgetPositions[1] = accumulatePos + adapter.itemCount - 1
                return rangeOfWidgetPositions
            }
            accumulatePos += adapter.itemCount
        }
        return rangeOfWidgetPositions
    }

    /**
     * Intersects the visible global positions with the widget block, then trims unexposed cards
     * from both ends. For example, visible 5..12 and block 7..10 give 7..10; if the card at 7 sits
     * under the header, the result is 8..10.
     */
    private fun getVisibleWidgetPosRange(): IntArray {
        val rangeOfWidgetPositions = intArrayOf(-1, -1)
        if (recyclerView == null || concatAdapter == null || gridLayoutManager == null || widgetCardAdapter == null)
            return rangeOfWidgetPositions

        val widgetPosRange = getWidgetGlobalPosRange()
        val firstVisibleItemGlobalPos = gridLayoutManager!!.findFirstVisibleItemPosition()
        val lastVisibleItemGlobalPos = gridLayoutManager!!.findLastVisibleItemPosition()
        AppLog.debug(
            TAG,
            "firstVisItemGlobalPos=$firstVisibleItemGlobalPos, lastVisibleItemGlobalPos=$lastVisibleItemGlobalPos; "
                    + "widgetStartGlobalPos=${widgetPosRange[0]}, widgetEndGlobalPos=${widgetPosRange[1]}"
        )
        // No overlap between the visible rows and the widget block.
        if (firstVisibleItemGlobalPos > widgetPosRange[1] || lastVisibleItemGlobalPos < widgetPosRange[0])
            return rangeOfWidgetPositions
        var iterStart = max(firstVisibleItemGlobalPos, widgetPosRange[0])
        var iterEnd = min(lastVisibleItemGlobalPos, widgetPosRange[1])
        // The view is checked before the bounds, as the original scan does
        while (true) {
            // findViewByPosition gives null for a position with no attached view, and
            // isCardExposed treats null as not exposed.
            val card = gridLayoutManager!!.findViewByPosition(iterStart)
            if (isCardExposed(card) || iterStart > iterEnd) break
            iterStart++
        }
        // Every card in the overlap was unexposed.
        if (iterStart > iterEnd) return rangeOfWidgetPositions
        // Trims from the bottom the same way, so only the ends are cut: an unexposed card lying
        // between two exposed ones stays inside the range.
        while (true) {
            val card = gridLayoutManager!!.findViewByPosition(iterEnd)
            if (isCardExposed(card) || iterEnd < iterStart) break
            iterEnd--
        }
        if (iterStart > iterEnd) return rangeOfWidgetPositions
        AppLog.debug(TAG, "firstVisibleWidgetPosition=$iterStart, lastVisibleWidgetPosition=$iterEnd")
        rangeOfWidgetPositions[0] = iterStart
        rangeOfWidgetPositions[1] = iterEnd
        return rangeOfWidgetPositions
    }

    /**
     * A card counts as exposed when its vertical center, in window coordinates, lies in
     * [headerHeight + 1, screenHeight). With headerHeight 200 and screenHeight 2400, a card at top
     * 150 with height 120 has center 210 and is exposed; a center of 200 is not.
     */
    private fun isCardExposed(cardView: View?): Boolean {
        if (cardView == null) return false
        val location = intArrayOf(0, 0)
        cardView.getLocationInWindow(location)
        val center = location[1] + (cardView.measuredHeight / 2)
        val topLimit = headerHeight + 1
        val isCurExposed = (center < screenHeight && topLimit <= center)
        AppLog.debug(TAG, "is expose:$isCurExposed")
        return isCurExposed
    }

    /**
     * Both ends must be non-negative and below the concat adapter's total count, and
     * findAdapterByPosition must map each end to a WidgetCardAdapter. The type is checked, not
     * identity with the registered adapter. The -1 test comes first, so an empty result is
     * rejected before concatAdapter is dereferenced.
     */
    private fun isValidWidgetPosRange(widgetCardPosRange: IntArray): Boolean {
        if (widgetCardPosRange.size != 2) return false
        if (widgetCardPosRange[0] == -1 || widgetCardPosRange[1] == -1
            || widgetCardPosRange[0] < 0 || widgetCardPosRange[1] >= concatAdapter!!.itemCount
        ) {
            AppLog.debug(
                TAG,
                "invalid widgetCardPosRange: ${widgetCardPosRange[0]}-${widgetCardPosRange[1]}"
            )
            return false
        }
        if (concatAdapter!!.findAdapterByPosition(widgetCardPosRange[0]) !is WidgetCardAdapter
            || concatAdapter!!.findAdapterByPosition(widgetCardPosRange[1]) !is WidgetCardAdapter
        ) {
            AppLog.debug(
                TAG,
                "not belong to widgetcardadapter, invalid widgetCardPosRange: ${widgetCardPosRange[0]}-${widgetCardPosRange[1]}"
            )
            return false
        }
        return true
    }

    /**
     * Each call overwrites the stored references. A layout manager or adapter of another type is
     * cast with as? and leaves its field null, so later handlers report nothing.
     */
    fun register(ctx: Context, mainRecyclerView: RecyclerView, widgetCardAdapter: WidgetCardAdapter) {
        context = ctx
        recyclerView = mainRecyclerView
        gridLayoutManager = (mainRecyclerView.layoutManager as? CustomGridLayoutManager)
        concatAdapter = mainRecyclerView.adapter as? ConcatAdapter
        WidgetExposeDataManager.widgetCardAdapter = widgetCardAdapter
        mainRecyclerView.addOnScrollListener(this)
        EventBus2.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingInMirafen(moveInMsg: AppletSelectState) {
        AppLog.debug(TAG, "on moving in mirafen")
        if (gridLayoutManager == null || widgetCardAdapter == null) {
            AppLog.debug(
                TAG,
                "move in mirafen, but mainGridLayoutManger = $gridLayoutManager, widgetcardAdapter = $widgetCardAdapter"
            )
            return
        }
        val widgetCardPosRange = getVisibleWidgetPosRange()
        if (!isValidWidgetPosRange(widgetCardPosRange)) {
            exposedWidgetCards.clear()
            return
        }
        val localStartPos = max(0, concatAdapter!!.toLocalPosition(widgetCardPosRange[0]))
        val localEndPos = min(widgetCardAdapter!!.currentList.size - 1, concatAdapter!!.toLocalPosition(widgetCardPosRange[1]))
        try {
            val exposedCards = widgetCardAdapter!!.currentList.slice(localStartPos..localEndPos)
            reportExposure(exposedCards)
            exposedWidgetCards.clear()
            exposedWidgetCards.addAll(exposedCards)
        } catch (e: Exception) {
            AppLog.error(TAG, "onMovingInMirafen reportWidgetExpose error: $e")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingOutMirafen(moveOutMsg: AppletValueState) {
        AppLog.debug(TAG, "on moving out mirafen")
        if (gridLayoutManager == null || widgetCardAdapter == null) {
            AppLog.debug(
                TAG,
                "move in mirafen, but mainGridLayoutManger = $gridLayoutManager, widgetcardAdapter = $widgetCardAdapter"
            )
            return
        }

        exposedWidgetCards.clear()
    }

    /**
     * Only the idle state does any work, so a fling is reported once, after it settles.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        AppLog.debug(TAG, "recycler view state change: $newState")
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                AppLog.debug(TAG, "onStateIdle")
                val widgetCardPosRange = getVisibleWidgetPosRange()
                if (!isValidWidgetPosRange(widgetCardPosRange)) {
                    exposedWidgetCards.clear()
                    return
                }
                val localStartPos = max(0, concatAdapter!!.toLocalPosition(widgetCardPosRange[0]))
                val localEndPos = min(widgetCardAdapter!!.currentList.size - 1, concatAdapter!!.toLocalPosition(widgetCardPosRange[1]))
                AppLog.debug(TAG, "localStartPos=$localStartPos, localEndPos=$localEndPos")
                // A start past the end after clamping means no card to report.
                if (localStartPos > localEndPos) {
                    AppLog.info(TAG, "invalid localStartPos=$localStartPos localEndPos=$localEndPos")
                    return
                }
                try {
                    val exposedCards = widgetCardAdapter!!.currentList.slice(localStartPos..localEndPos)
                    // Only cards that were not visible before are reported
                    reportExposure(exposedCards.subtract(exposedWidgetCards).toList())
                    // The memory becomes the whole visible set, not just the new cards. For
                    // example, memory {A,B,C} and visible B,C,D report D and leave {B,C,D}, so a
                    // card that scrolls away and back is reported again.
                    exposedWidgetCards.clear()
                    exposedWidgetCards.addAll(exposedCards)
                } catch (e: Exception) {
                    AppLog.error(TAG, "onStateIdle reportWidgetExpose error: $e")
                }
            }

            // Settling and dragging report nothing; exposure waits for the idle state.
            RecyclerView.SCROLL_STATE_SETTLING -> {
            }

            RecyclerView.SCROLL_STATE_DRAGGING -> {
            }
        }
    }

}
