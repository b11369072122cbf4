/*
 * Spaces recommend-service cards in a ConcatAdapter-backed RecyclerView by writing margins into
 * each child's CustomGridLayoutManager.LayoutParams rather than into outRect. getItemOffsets maps
 * a child to its local index and reads the list from RecommendServiceManager.getCurrentList(). It
 * then chooses top, start, end and bottom margins and calls applyBottomMargins to recompute bottom
 * margins for every attached child. Both paths share one bottom-margin rule, driven by the last
 * item's spanX and by the parity count in isRightHalfSpan. Local index 0 and children of other
 * adapters are never touched.
 */
package com.vivo.mirafen.servicerecommend.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.CustomGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reflect.findAdapterByPosition
import app.reflect.toLocalPosition
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.widgetcard.R

class RecommendCardItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Counts spanX-2 items from index 0 through the given index, inclusive, and returns true when
     * that count is odd. For spans [4,2,2,2], index 1 gives count 1 (true), index 2 gives 2
     * (false) and index 3 gives 3 (true). Out-of-range indices and non-2 spans return false.
     */
    private fun isRightHalfSpan(
        widgetCardInfoList: List<RecommendServiceInfo>,
        itemLocalPosition: Int
    ): Boolean {
        if (itemLocalPosition < 0 || itemLocalPosition >= widgetCardInfoList.size) {
            return false
        }

        if (widgetCardInfoList[itemLocalPosition].spanX != 2) {
            return false
        }

        var halfSpanCountBeforeItem = 0

        for (position in 0..itemLocalPosition) {
            if (widgetCardInfoList[position].spanX == 2) {
                halfSpanCountBeforeItem++
            }
        }

        return halfSpanCountBeforeItem % 2 != 0
    }

    /**
     * Recomputes only the bottom margin, using the same rule as getItemOffsets. Views whose params
     * are not CustomGridLayoutManager.LayoutParams are skipped.
     */
    private fun applyBottomMargin(
        view: View,
        itemLocalPosition: Int,
        widgetCardInfoList: List<RecommendServiceInfo>
    ) {

        val layoutParams =
            view.layoutParams as? CustomGridLayoutManager.LayoutParams ?: return

        // The last row gets card_list_divider_height and every other item gets
        // widget_margin_bottom. If the last item has spanX 4, or is an odd-count spanX-2 item,
        // only that item is the last row. Otherwise the last two items share it. For spans
        // [4,2,2], two spanX-2 items make the last even, so indices 1 and 2 both get the divider
        // height.
        val targetBottomMargin =
            if (widgetCardInfoList[widgetCardInfoList.size - 1].spanX == 4) {
                if (itemLocalPosition == widgetCardInfoList.size - 1) {
                    view.context.resources.getDimensionPixelOffset(R.dimen.card_list_divider_height)
                } else {
                    view.context.resources.getDimensionPixelOffset(R.dimen.widget_margin_bottom)
                }
            } else if (isRightHalfSpan(widgetCardInfoList, widgetCardInfoList.size - 1)) {
                if (itemLocalPosition == widgetCardInfoList.size - 1) {
                    view.context.resources.getDimensionPixelOffset(R.dimen.card_list_divider_height)
                } else {
                    view.context.resources.getDimensionPixelOffset(R.dimen.widget_margin_bottom)
                }
            } else if (itemLocalPosition in (widgetCardInfoList.size - 2)..(widgetCardInfoList.size - 1)) {
                view.context.resources.getDimensionPixelOffset(R.dimen.card_list_divider_height)
            } else {
                view.context.resources.getDimensionPixelOffset(R.dimen.widget_margin_bottom)
            }

        // Params are reassigned only when the value differs, which avoids re-setting layout params
        // on every decoration pass.
        if (layoutParams.bottomMargin != targetBottomMargin) {
            layoutParams.bottomMargin = targetBottomMargin
            view.layoutParams = layoutParams
        }
    }

    /**
     * Walks only the currently attached children, so off-screen items get their margins when
     * getItemOffsets runs for them.
     */
    fun applyBottomMargins(
        mainRecyclerView: RecyclerView,
        recommendInfoList: List<RecommendServiceInfo>,
    ) {
        val adapter = mainRecyclerView.adapter
        val childCount: Int = mainRecyclerView.childCount
        for (i in 0 until childCount) {
            val childView: View = mainRecyclerView.getChildAt(i)

            if (adapter is ConcatAdapter) {
                val globalPosition = mainRecyclerView.getChildAdapterPosition(childView)
                val targetAdapter = adapter.findAdapterByPosition(globalPosition)
                if (targetAdapter is RecommendServiceAdapter) {
                    val itemLocalPosition = adapter.toLocalPosition(globalPosition)
                    // Index 0 is excluded, matching getItemOffsets, and the bound keeps the list
                    // lookup in range.
                    if (itemLocalPosition in 1 until recommendInfoList.size) {
                        applyBottomMargin(childView, itemLocalPosition, recommendInfoList)
                    }
                }
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // super leaves outRect empty, so all spacing here comes from margins, not from offsets.
        super.getItemOffsets(outRect, view, parent, state)

        val adapter = parent.adapter
        if (adapter !is ConcatAdapter) {
            return
        }
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition < 0 || adapterPosition >= adapter.itemCount) {
            return
        }
        val targetAdapter = adapter.findAdapterByPosition(adapterPosition)
        if (targetAdapter !is RecommendServiceAdapter) {
            return
        }
        val itemLocalPosition = adapter.toLocalPosition(adapterPosition)

        val context = view.context
        val recommendInfoList = RecommendServiceManager.getCurrentList()

        // Items at local index 0, and any index beyond the current list (for example, a list that
        // is shorter than the adapter's count), keep their existing margins.
        if (itemLocalPosition <= 0 || itemLocalPosition >= recommendInfoList.size) {
            return
        }
        val item = recommendInfoList[itemLocalPosition]
        val layoutParams = view.layoutParams
            ?: return
        val customParams = layoutParams as? CustomGridLayoutManager.LayoutParams
            ?: return

        val targetTopMargin =
            context.resources.getDimensionPixelOffset(R.dimen.widget_margin_top)
        val targetBottomMargin = if (recommendInfoList[recommendInfoList.size - 1].spanX == 4) {
            if (itemLocalPosition == recommendInfoList.size - 1) {
                context.resources.getDimensionPixelOffset(R.dimen.card_list_divider_height)
            } else {
                context.resources.getDimensionPixelOffset(R.dimen.widget_margin_bottom)
            }
        } else if (isRightHalfSpan(recommendInfoList, recommendInfoList.size - 1)) {
            if (itemLocalPosition == recommendInfoList.size - 1) {
                context.resources.getDimensionPixelOffset(R.dimen.card_list_divider_height)
            } else {
                context.resources.getDimensionPixelOffset(R.dimen.widget_margin_bottom)
            }
        } else if (itemLocalPosition in (recommendInfoList.size - 2)..(recommendInfoList.size - 1)) {
            context.resources.getDimensionPixelOffset(R.dimen.card_list_divider_height)
        } else {
            context.resources.getDimensionPixelOffset(R.dimen.widget_margin_bottom)
        }

        val targetStartMargin: Int
        val targetEndMargin: Int
        // Consecutive spanX-2 items alternate by parity. An odd-count item gets
        // card_list_margin_start and widget_margin_middle, and the next gets widget_margin_middle
        // and card_list_margin_end. Every other span uses both list edge margins.
        if (item.spanX == 2) {
            if (isRightHalfSpan(recommendInfoList, itemLocalPosition)) {
                targetStartMargin =
                    context.resources.getDimensionPixelOffset(R.dimen.card_list_margin_start)
                targetEndMargin =
                    context.resources.getDimensionPixelOffset(R.dimen.widget_margin_middle)
            } else {
                targetStartMargin =
                    context.resources.getDimensionPixelOffset(R.dimen.widget_margin_middle)
                targetEndMargin =
                    context.resources.getDimensionPixelOffset(R.dimen.card_list_margin_end)
            }
        } else {
            targetStartMargin =
                context.resources.getDimensionPixelOffset(R.dimen.card_list_margin_start)
            targetEndMargin =
                context.resources.getDimensionPixelOffset(R.dimen.card_list_margin_end)
        }

        // All four margins are written together whenever any one differs, so they never end up
        // partly updated.
        if (customParams.marginStart != targetStartMargin ||
            customParams.marginEnd != targetEndMargin ||
            customParams.bottomMargin != targetBottomMargin ||
            customParams.topMargin != targetTopMargin
        ) {
            customParams.marginStart = targetStartMargin
            customParams.marginEnd = targetEndMargin
            customParams.topMargin = targetTopMargin
            customParams.bottomMargin = targetBottomMargin
            view.layoutParams = customParams
        }

        // Every call refreshes bottom margins of all attached children, because one item's bottom
        // margin can depend on the list's last items. The list is fetched again rather than
        // reusing recommendInfoList.
        applyBottomMargins(parent, recommendInfoList = RecommendServiceManager.getCurrentList())

    }


    companion object {
    }
}
