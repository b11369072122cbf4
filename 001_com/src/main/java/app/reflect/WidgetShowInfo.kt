/*
 * Builds a one-off snapshot of how user widget cards sit in the main feed RecyclerView, with extra
 * tracking of an unpaired 2x2 widget. A RecyclerView must first be stored through
 * bindServiceFeedRecyclerView in the companion. buildWidgetShowInfo then reads the item count of
 * each adapter inside its ConcatAdapter, counts 2x2 widgets in the WidgetCardAdapter list, and
 * walks the attached child views to record the positions and bottoms of added and fully visible
 * widgets. The getters derive list ranges and totals from those stored values, and each build
 * returns a new instance.
 */
package app.reflect

import android.graphics.Rect
import androidx.recyclerview.widget.ConcatAdapter
import app.range.PositionRange
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.ui.widget.nested.ServiceFeedRecyclerView
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.WidgetUtil

/**
 * The private constructor means instances come only from buildWidgetShowInfo; any field whose item
 * is not found keeps its default of -1, 0 or false.
 */
@Suppress("unused", "MemberVisibilityCanBePrivate")
internal class WidgetShowInfo private constructor() {

    companion object {

        /**
         * Shared by every caller; until it is bound, buildWidgetShowInfo returns a snapshot with
         * all defaults.
         */
        var serviceFeedRecyclerView: ServiceFeedRecyclerView? = null

        /**
         * A later bind replaces the earlier view.
         */
        fun bindServiceFeedRecyclerView(rv: ServiceFeedRecyclerView) {
            WidgetShowInfo.serviceFeedRecyclerView = rv
        }

        /**
         * 遍历 ConcatAdapter 中的各个 adapter 及当前的 childView，统计用户组件的展示信息
         */
        fun buildWidgetShowInfo(): WidgetShowInfo {
            val widgetShowInfo = WidgetShowInfo()
            // Returns the default snapshot when no view is bound or the adapter is not a
            // ConcatAdapter.
            val serviceFeedRecyclerView = serviceFeedRecyclerView
                ?: return widgetShowInfo
            val concatAdapter = serviceFeedRecyclerView.adapter as? ConcatAdapter
                ?: return widgetShowInfo
            // Adapters are matched by simple class name, so a differently named subclass is
            // skipped. Order matters: the OperationAdapter count must already be read when the
            // WidgetCardAdapter branch computes single2x2InRVListPosition, or 0 is added.
            concatAdapter.adapters.forEach { adapter ->
                when (adapter.javaClass.simpleName) {
                    "RecommendServiceAdapter" -> widgetShowInfo.recommendCardItemCount =
                        adapter.itemCount

                    "OperationAdapter" -> widgetShowInfo.operationAdapterItemCount =
                        adapter.itemCount

                    "WidgetCardAdapter" -> {
                        widgetShowInfo.widgetCardItemCount = adapter.itemCount

                        // Ends as the list index of the last 2x2 widget, which is treated as the
                        // unpaired one.
                        var indexOf2x2Widget = -1
                        (adapter as? WidgetCardAdapter)?.currentList?.let { currentList ->
                            for (index in 0 until currentList.size) {
                                // A list item that is not a WidgetCardInfo makes this cast throw
                                // ClassCastException.
                                val widgetCardInfo = currentList[index] as WidgetCardInfo
                                if (widgetCardInfo.spanX == 2) {
                                    widgetShowInfo.widget2x2Count++
                                    indexOf2x2Widget = index
                                }
                            }
                            // Example: 2x2 widgets at indices 1, 2 and 5 with 2 operation items
                            // give a count of 3, which is odd, so the single one sits at
                            // RecyclerView position 5 + 2 = 7.
                            if (widgetShowInfo.widget2x2Count % 2 != 0) {
                                widgetShowInfo.haveSingle2x2Widget = true
                                widgetShowInfo.single2x2InRVListPosition =
                                    indexOf2x2Widget + widgetShowInfo.operationAdapterItemCount
                            } else {
                                widgetShowInfo.haveSingle2x2Widget = false
                            }
                        }
                    }
                }
            }

            // The rect is in the RecyclerView's own coordinates, like child bounds, which are
            // relative to the RecyclerView; the contains check below compares the two directly.
            val mainViewListRect = Rect(
                0,
                0,
                serviceFeedRecyclerView.width,
                serviceFeedRecyclerView.height
            )

            // Both limits are in RecyclerView coordinates; the top is pushed down by the headline
            // layout height.
            widgetShowInfo.rvVisibleAreaBottom = mainViewListRect.bottom
            widgetShowInfo.rvVisibleAreaTop =
                mainViewListRect.top + AppContextProvider.getContext().resources.getDimensionPixelSize(
                    R.dimen.main_view_list_headline_layout_height
                )

            // Accumulated in locals and copied into the snapshot after the loop.
            var addedWidgetViewInRVCount = 0
            var fullVisibleWidgetInScreenCount = 0
            var lastAddedWidgetBottom = -1
            var lastFullVisibleWidgetBottom = -1
            for (i in 0 until serviceFeedRecyclerView.childCount) {
                val childView = serviceFeedRecyclerView.getChildAt(i)
                val childViewHolder = serviceFeedRecyclerView.getChildViewHolder(childView)
                // Start is set by the first widget child in child order and end by the last one.
                if (childViewHolder.bindingAdapter is WidgetCardAdapter) {
                    addedWidgetViewInRVCount++
                    if (widgetShowInfo.widgetInRVViewStartPosition == -1) {
                        widgetShowInfo.widgetInRVViewStartPosition = childViewHolder.layoutPosition
                    }
                    widgetShowInfo.widgetInRVViewEndPosition = childViewHolder.layoutPosition
                }

                // This check is independent of the adapter check above, so the full-visibility
                // counts can differ from addedWidgetViewInRVCount.
                val dragWrapperView = childView as? DragWrapperView
                if (dragWrapperView != null && !dragWrapperView.isRecommendCard) { //如果是泛卡不需要考虑
                    val childRect = Rect(
                        dragWrapperView.left,
                        dragWrapperView.top,
                        dragWrapperView.right,
                        dragWrapperView.bottom
                    )
                    // Fully visible means the child bounds lie inside 0..width by 0..height; the
                    // headline offset in rvVisibleAreaTop is not applied here.
                    if (mainViewListRect.contains(childRect)) {
                        if (widgetShowInfo.fullVisibleWidgetInRVListStartPosition == -1) {
                            widgetShowInfo.fullVisibleWidgetInRVListStartPosition =
                                childViewHolder.layoutPosition
                        }
                        widgetShowInfo.fullVisibleWidgetInRVListEndPosition =
                            childViewHolder.layoutPosition
                        fullVisibleWidgetInScreenCount++
                        if (mainViewListRect.bottom > 0 && childRect.bottom > 0) {
                            lastFullVisibleWidgetBottom = childRect.bottom
                        }
                    }
                    // The bottom is recorded for fully visible and partly visible widgets alike,
                    // and the last such child in index order wins.
                    if (mainViewListRect.bottom > 0 && childRect.bottom > 0) {
                        lastAddedWidgetBottom = childRect.bottom
                    }


                    // Only the attached child at the unpaired 2x2 widget's position sets
                    // single2x2Bottom.
                    if (widgetShowInfo.haveSingle2x2Widget
                        && dragWrapperView.mWidgetCardInfo?.spanX == 2
                        && childViewHolder.layoutPosition == widgetShowInfo.single2x2InRVListPosition
                    ) {
                        // Stays -1 when that widget's view is not currently attached.
                        widgetShowInfo.single2x2Bottom = dragWrapperView.bottom
                    }
                }

                // Overwritten on every child, so the value left is the layoutPosition of the last
                // child by index.
                widgetShowInfo.lastChildLayoutPosition = childViewHolder.layoutPosition

            }
            widgetShowInfo.addedWidgetViewInRVCount = addedWidgetViewInRVCount
            widgetShowInfo.fullVisibleWidgetInScreenCount = fullVisibleWidgetInScreenCount
            widgetShowInfo.lastAddedWidgetBottom = lastAddedWidgetBottom
            widgetShowInfo.lastFullVisibleWidgetBottom = lastFullVisibleWidgetBottom

            return widgetShowInfo
        }
    }


    /**
     * Multi-line dump for logging, including the values of the derived getters.
     */
    override fun toString(): String {
        return "WidgetShowInfo(\n" +
                "            | 运营卡片数量                                                 ：operationAdapterItemCount=$operationAdapterItemCount, \n" +
                "            | 用户组件数量                                                 ：widgetCardItemCount=$widgetCardItemCount, \n" +
                "            | 推荐卡片数量(包含title）                                      ：recommendCardItemCount=$recommendCardItemCount, \n" +
                "            | 2x2组件在整个recyclerView currentList中的数量                 ：widget2x2Count=$widget2x2Count, \n" +
                "            | recyclerView currentList中是否有单个的2x2组件                 ：haveSingle2x2Widget=$haveSingle2x2Widget, \n" +
                "            | 单个2x2组件在整个recyclerView中的位置                          ：single2x2InRVListPosition=$single2x2InRVListPosition, \n" +
                "            | 单个2x2组件在屏幕bottom中的位置                                ：single2x2Bottom=$single2x2Bottom, \n" +
                "            | 已经创建并添加到recyclerView用户组件的数量                       ：addedWidgetViewInRVCount=$addedWidgetViewInRVCount, \n" +
                "            | 已经创建并添加到recyclerView第一个用户组件在recyclerView的位置     ：widgetInRVViewStartPosition=$widgetInRVViewStartPosition, \n" +
                "            | 已经创建并添加到recyclerView最后一个用户组件在recyclerView的位置   ：widgetInRVViewEndPosition=$widgetInRVViewEndPosition, \n" +
                "            | 已经创建并添加到recyclerView,且完全展示的用户组件的数量            ：fullVisibleWidgetInScreenCount=$fullVisibleWidgetInScreenCount, \n" +
                "            | 已经创建并添加到recyclerView,且完全展示的第一个用户组件在RV的位置    ：fullVisibleWidgetInRVListStartPosition=$fullVisibleWidgetInRVListStartPosition, \n" +
                "            | 已经创建并添加到recyclerView,且完全展示的最后一个用户组件在RV的位置  ：fullVisibleWidgetInRVListEndPosition=$fullVisibleWidgetInRVListEndPosition, \n" +
                "            | 已经创建并添加到recyclerView,且完全展示的最后一个用户组件bottom的位置：lastFullVisibleWidgetBottom=$lastFullVisibleWidgetBottom, \n" +
                "            | rv可展示范围bottom的位置                                       ：rvVisibleAreaBottom=$rvVisibleAreaBottom, \n" +
                "            | rv可展示范围top的位置，当前有padding，已经加上                    ：rvVisibleAreaTop=$rvVisibleAreaTop, \n" +
                "            | 最后一个添加到recyclerView的用户组件在屏幕bottom的位置            ：lastAddedWidgetBottom=$lastAddedWidgetBottom, \n" +
                "            | 组件在整个recyclerView list开始的位置                          ：widgetInRVListStartPosition=${getWidgetInRVListStartPosition()}, \n" +
                "            | 组件在整个recyclerView list结束的位置                          ：widgetInRVListEndPosition=${getWidgetInRVListEndPosition()}, \n" +
                "            | 包含运营卡片、用户组件区、推荐卡片的item总数                       ：mainRecyclerViewTotalCount=${getMainRecyclerViewTotalCount()})"
    }

    // 运营卡片的数量
    var operationAdapterItemCount = 0

    // ConcatAdapter -> WidgetCardAdapter
    var widgetCardItemCount = 0

    // 推荐卡片区域的item
    var recommendCardItemCount = 0

    // 用户组件中，2X2组件的个数
    var widget2x2Count = 0

    // 用户组件区域，是否单独存在2x2组件
    var haveSingle2x2Widget = false

    // 单独存在的2x2组件在整个RV中的索引
    var single2x2InRVListPosition = -1

    // 单独存在的2x2组件的bottom
    var single2x2Bottom = -1


    // 已经创建并添加到RV用户组件的数量
    var addedWidgetViewInRVCount = 0

    // 完全展示的用户组件数量
    var fullVisibleWidgetInScreenCount = 0

    // rv可展示区域
    var rvVisibleAreaBottom = -1
    /**
     * Set in buildWidgetShowInfo to the top plus the headline height.
     */
    var rvVisibleAreaTop = -1

    // 第一个添加到recyclerView的用户组件在recycler view的位置
    var widgetInRVViewStartPosition = -1

    // 最后一个添加到recyclerView的用户组件在recycler view的位置
    var widgetInRVViewEndPosition = -1

    // 总共创建并添加到RV的用户组件的位置范围
    fun getWidgetInRVViewRange() = PositionRange(
        widgetInRVViewStartPosition,
        widgetInRVViewEndPosition + 1
    )

    // 整个recyclerView开始的位置
    var rvStartPosition = -1

    // 整个recyclerView结束的位置
    var rvEndPosition = -1


    // 最后一个添加到RV的用户组件的bottom
    var lastAddedWidgetBottom = -1

    // 最后一个完全展示的用户组件的bottom
    var lastFullVisibleWidgetBottom = -1

    // 第一个完全展示的用户组件在RV中的位置
    var fullVisibleWidgetInRVListStartPosition = -1

    // 最后一个完全展示的用户组件在RV中的位置
    var fullVisibleWidgetInRVListEndPosition = -1


    // 最后一个childView的layoutPosition
    var lastChildLayoutPosition = -1



    // 用户组件在整个recyclerView list开始的位置
    fun getWidgetInRVListStartPosition() = operationAdapterItemCount

    // 用户组件在整个recyclerView list结束的位置
    fun getWidgetInRVListEndPosition() = getWidgetInRVListStartPosition() + widgetCardItemCount - 1

    // 包含运营卡片、用户组件区、推荐卡片的item总数
    fun getMainRecyclerViewTotalCount() =
        operationAdapterItemCount + widgetCardItemCount + recommendCardItemCount

    // 已经创建并添加到RV的用户组件的数量
    fun getVisibleWidgetCount() = addedWidgetViewInRVCount

    // 完全展示的用户组件在RV中的位置范围
    fun getVisibleRange() = PositionRange(
        fullVisibleWidgetInRVListStartPosition,
        fullVisibleWidgetInRVListEndPosition + 1
    )

    // 最后一个完全展示的用户组件之后的第一个位置
    fun getFirstHiddenPosition() = fullVisibleWidgetInRVListEndPosition + 1

    /**
     * The layout position of the last attached widget view, -1 if none.
     */
    fun getLastAddedPosition() = widgetInRVViewEndPosition

    /**
     * The position of the last fully visible widget, -1 if none.
     */
    fun getLastVisiblePosition() = fullVisibleWidgetInRVListEndPosition

    /**
     * The bottom of the last attached widget with a positive bottom.
     */
    fun getLastWidgetBottom() = lastAddedWidgetBottom

    fun getVisibleTop() = rvVisibleAreaTop

    fun getVisibleBottom() = rvVisibleAreaBottom

    /**
     * Alias of isSingle2x2OutOfVisibleArea.
     */
    fun isLastSmallWidgetOutOfScreen() = isSingle2x2OutOfVisibleArea()

    // 单个2x2组件是否超出rv可展示范围
    fun isSingle2x2OutOfVisibleArea(): Boolean {
        // Index 1 of the computed 2x2 content size is taken as the widget height.
        val widgetHeight = WidgetUtil.calcWidgetContentSize(
            AppContextProvider.getContext(), 2, 2
        )[1]
        // Example: with top 100, height 300 and bottom 1800, a single2x2Bottom of 350 (under 400)
        // or 1900 counts as out and 1000 as in. An unattached widget keeps -1 and therefore counts
        // as out.
        return haveSingle2x2Widget &&
                (single2x2Bottom < rvVisibleAreaTop + widgetHeight || single2x2Bottom >
                rvVisibleAreaBottom)
    }
}
