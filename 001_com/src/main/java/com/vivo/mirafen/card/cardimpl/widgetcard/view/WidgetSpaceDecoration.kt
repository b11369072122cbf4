/*
 * Spaces widget cards in a grid RecyclerView fed by a ConcatAdapter by setting layout margins
 * rather than item offsets. getItemOffsets leaves outRect at zero and writes the start, end, top
 * and bottom margins of each WidgetCardAdapter item. It then calls updateChildrenMargins, which
 * recomputes only the bottom margins of every attached child, because a card's place near the list
 * end decides its bottom gap. The bottom rule exists both in updateWidgetBottomMargin and inline
 * in getItemOffsets, so the two must change together. Half-wide cards (spanX 2) are paired by
 * counting them from the list start.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import app.reflect.findAdapterByPosition
import app.reflect.toLocalPosition
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.CustomGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.operation.BannerDragWrapView
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import app.log.AppLog

class WidgetSpaceDecoration : RecyclerView.ItemDecoration() {

    companion object {
        private const val TAG = "WidgetSpaceDecoration"
    }

    /**
     * Returns true only for a spanX 2 card that is the 1st, 3rd, 5th and so on spanX 2 card,
     * counted from the list start. Other spans and out-of-range positions give false. Example:
     * spans [4, 2, 2, 2] give false, true, false, true.
     */
    private fun isOddHalfWideCard(widgetCardInfoList: List<WidgetCardInfo>, itemLocalPosition: Int): Boolean {
        if (itemLocalPosition < 0 || itemLocalPosition >= widgetCardInfoList.size) return false

        return if (widgetCardInfoList[itemLocalPosition].spanX == 2) {
            var halfWideCardCount = 0
            if (itemLocalPosition >= 0) {
                for (i in widgetCardInfoList.indices) {
                    if (widgetCardInfoList[i].spanX == 2) {
                        halfWideCardCount++
                    }
                    // Stopping at the target position makes the count include it but ignore every
                    // half-wide card after it.
                    if (i == itemLocalPosition) break
                }
            }
            halfWideCardCount % 2 != 0
        } else {
            false
        }
    }

    /**
     * For a JoviDragWrapperView, the last widget item gets widget_margin_top as its bottom margin
     * and every other item gets zero. Views whose params are not
     * CustomGridLayoutManager.LayoutParams are left alone.
     */
    private fun updateJoviBottomMargin(view: View, itemLocalPosition: Int, widgetCardInfoList: List<WidgetCardInfo>) {
        val params = view.layoutParams as? CustomGridLayoutManager.LayoutParams ?: return

        val marginBottom = if (itemLocalPosition == widgetCardInfoList.size - 1) {
            view.context.resources.getDimensionPixelOffset(R.dimen.widget_margin_top)
        } else {
            0
        }

        // Params are written back only on a change, since setting layoutParams requests a new
        // layout. This way repeated passes stop requesting layout once the margins have settled.
        if (marginBottom != params.bottomMargin) {
            params.bottomMargin = marginBottom
            view.layoutParams = params
            AppLog.debugLegacy(
                TAG,
                "updateJoviBottomMargin::jovi itemLocalPosition = $itemLocalPosition, bottomMargin = ${marginBottom}, widgetCardInfoList.size = ${widgetCardInfoList.size}"
            )
        }
    }

    /**
     * For the view holding the quick services card, the bottom margin is widget_margin_bottom
     * while any widget exists and card_list_divider_height when the widget list is empty. It
     * accepts any RecyclerView.LayoutParams.
     */
    private fun updateCydaViaBottomMargin(view: View, widgetList: List<WidgetCardInfo>) {
        val params = view.layoutParams as? RecyclerView.LayoutParams ?: return

        val marginBottom = if (widgetList.isNotEmpty()) {
            view.context.resources.getDimensionPixelOffset(R.dimen.widget_margin_bottom)
        } else {
            view.context.resources.getDimensionPixelOffset(R.dimen.card_list_divider_height)
        }

        if (marginBottom != params.bottomMargin) {
            params.bottomMargin = marginBottom
            view.layoutParams = params
        }
    }

    /**
     * Precondition: widgetCardInfoList is non-empty, because its last entry is read without a
     * guard; updateChildrenMargins only calls this with an in-range position, which implies that.
     * Items at the end get card_list_divider_height and the rest get widget_margin_bottom.
     */
    private fun updateWidgetBottomMargin(view: View, itemLocalPosition: Int, widgetCardInfoList: List<WidgetCardInfo>) {
        val params = view.layoutParams as? CustomGridLayoutManager.LayoutParams ?: return

        // If the last card is spanX 4, as in [2, 2, 4], or is an odd half-wide card, as in [2, 2,
        // 2], only the last position gets the divider height. Otherwise, as in [4, 2, 2], the last
        // two positions get it.
        val marginBottom = if (widgetCardInfoList[widgetCardInfoList.size - 1].spanX == 4) {
            if (itemLocalPosition == widgetCardInfoList.size - 1) {
                view.context.resources.getDimensionPixelOffset(R.dimen.card_list_divider_height)
            } else {
                view.context.resources.getDimensionPixelOffset(R.dimen.widget_margin_bottom)
            }
        } else if (isOddHalfWideCard(widgetCardInfoList, widgetCardInfoList.size - 1)) {
            if (itemLocalPosition == widgetCardInfoList.size - 1) {
                view.context.resources.getDimensionPixelOffset(R.dimen.card_list_divider_height)
            } else {
                view.context.resources.getDimensionPixelOffset(R.dimen.widget_margin_bottom)
            }
        } else if (itemLocalPosition >= widgetCardInfoList.size - 2 && itemLocalPosition < widgetCardInfoList.size) {
            view.context.resources.getDimensionPixelOffset(R.dimen.card_list_divider_height)
        } else {
            view.context.resources.getDimensionPixelOffset(R.dimen.widget_margin_bottom)
        }

        if (params.bottomMargin != marginBottom) {
            params.bottomMargin = marginBottom
            view.layoutParams = params
            AppLog.debugLegacy(
                TAG,
                "updateWidgetBottomMargin::widget itemLocalPosition = $itemLocalPosition, marginBottom = $marginBottom, widgetCardInfoList.size = ${widgetCardInfoList.size}"
            )
        }
    }

    /**
     * Recomputes bottom margins only for the children currently attached to mainRecyclerView, not
     * for every adapter item, and does nothing unless the adapter is a ConcatAdapter. Side and top
     * margins are not touched.
     */
    fun updateChildrenMargins(mainRecyclerView: RecyclerView, widgetCardInfoList: List<WidgetCardInfo>) {
        val adapter = mainRecyclerView.adapter
        val childCount = mainRecyclerView.childCount

        for (i in 0 until childCount) {
            val childView = mainRecyclerView.getChildAt(i)

            if (adapter is ConcatAdapter) {
                val globalPosition = mainRecyclerView.getChildAdapterPosition(childView)
                val cardAdapter = (adapter as ConcatAdapter).findAdapterByPosition(globalPosition)
                // The quick services card is recognised by its layout rather than by its adapter,
                // so it is tested before the WidgetCardAdapter check.
                if (childView is LinearLayout && childView.findViewById<View>(R.id.quick_services_card_layout) != null) {
                    updateCydaViaBottomMargin(childView, widgetCardInfoList)
                } else if (cardAdapter is WidgetCardAdapter) {
                    val itemLocalPosition = (adapter as ConcatAdapter).toLocalPosition(globalPosition)
                    // A widget item whose local position falls outside widgetCardInfoList ends the
                    // whole loop, so the children after it keep their old bottom margins.
                    if (itemLocalPosition >= 0 && itemLocalPosition < widgetCardInfoList.size) {
                        if (childView is JoviDragWrapperView) {
                            updateJoviBottomMargin(childView, itemLocalPosition, widgetCardInfoList)
                        } else {
                            updateWidgetBottomMargin(childView, itemLocalPosition, widgetCardInfoList)
                        }
                    } else {
                        return
                    }
                }
            }
        }
    }

    /**
     * Always leaves outRect as the zero rect set by super, so spacing comes only from margins.
     * Returns early for a null or non-ConcatAdapter adapter, for positions outside the adapter
     * such as RecyclerView.NO_POSITION, and for items that are not from WidgetCardAdapter.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        parent.adapter.let { adapter ->
            if (adapter !is ConcatAdapter) {
                return
            }
            val globalPosition = parent.getChildAdapterPosition(view)
            if (globalPosition < 0 || globalPosition >= adapter.itemCount) {
                return
            }

            if ((adapter as ConcatAdapter).findAdapterByPosition(globalPosition) !is WidgetCardAdapter) {
                return
            }

            val itemLocalPosition = (adapter as ConcatAdapter).toLocalPosition(globalPosition)

            val context = view.context
            // Positions are matched against the list from MirafenWidgetManager, not against the
            // adapter's own data, and items outside that list get no margins at all.
            val widgetList = MirafenWidgetManager.getCurrentWidgetList()
            if (itemLocalPosition >= 0 && itemLocalPosition < widgetList.size) {
                // Jovi wrappers get only the bottom rule of updateJoviBottomMargin, repeated
                // inline here, followed by the sibling refresh. This decoration never sets their
                // side or top margins.
                if (view is JoviDragWrapperView) {
                    val params = view.layoutParams as CustomGridLayoutManager.LayoutParams
                    val marginBottom =
                        if (itemLocalPosition == widgetList.size - 1) context.resources.getDimensionPixelOffset(R.dimen.widget_margin_top)
                        else 0
                    if (marginBottom != params.bottomMargin) {
                        params.bottomMargin = marginBottom
                        view.layoutParams = params
                    }
                    updateChildrenMargins(parent, MirafenWidgetManager.getCurrentWidgetList())
                    return
                }

                val currentWidget = widgetList[itemLocalPosition]

                val params = view.layoutParams as? CustomGridLayoutManager.LayoutParams ?: return
                // Every non-Jovi widget item gets the same top margin.
                val marginTop = context.resources.getDimensionPixelOffset(R.dimen.widget_margin_top)
                // Same bottom rule as updateWidgetBottomMargin, with the same cases.
                val marginBottom = if (widgetList[widgetList.size - 1].spanX == 4) {
                    if (itemLocalPosition == widgetList.size - 1) {
                        context.resources.getDimensionPixelOffset(R.dimen.card_list_divider_height)
                    } else {
                        context.resources.getDimensionPixelOffset(R.dimen.widget_margin_bottom)
                    }
                } else if (isOddHalfWideCard(widgetList, widgetList.size - 1)) {
                    if (itemLocalPosition == widgetList.size - 1) {
                        context.resources.getDimensionPixelOffset(R.dimen.card_list_divider_height)
                    } else {
                        context.resources.getDimensionPixelOffset(R.dimen.widget_margin_bottom)
                    }
                } else if (itemLocalPosition >= widgetList.size - 2 && itemLocalPosition < widgetList.size) {
                    context.resources.getDimensionPixelOffset(R.dimen.card_list_divider_height)
                } else {
                    context.resources.getDimensionPixelOffset(R.dimen.widget_margin_bottom)
                }

                // Every branch below assigns both margins. Half-wide cards alternate between an
                // outer start with inner end and an inner start with outer end, while all other
                // spans take the full-row margins.
                var marginStart: Int
                var marginEnd: Int

                if (currentWidget.spanX == 2) {
                    // With spans [4, 2, 2, 2], positions 1 and 3 take this branch and position 2
                    // takes the else branch.
                    if (isOddHalfWideCard(widgetList, itemLocalPosition)) {
                        // 奇数位置的spanX为2的卡片
                        marginStart = context.resources.getDimensionPixelOffset(R.dimen.card_list_margin_start)
                        marginEnd = context.resources.getDimensionPixelOffset(R.dimen.widget_margin_middle)
                    } else {
                        // 偶数位置的spanX为2的卡片
                        marginStart = context.resources.getDimensionPixelOffset(R.dimen.widget_margin_middle_os6)
                        marginEnd = context.resources.getDimensionPixelOffset(R.dimen.card_list_margin_end)

                        // 获取gridLayoutManager
                        val gridLayoutManager = parent.layoutManager as? CustomGridLayoutManager
                        // spanCount divides the usable width, so zero is excluded. Without a
                        // CustomGridLayoutManager, no extra start margin is added.
                        if (gridLayoutManager != null && gridLayoutManager.spanCount != 0) {
                            // Integer width of one span: with width 1000, paddings of 20 and 20,
                            // and spanCount 4, itemWidth is 240, so two spans cover 480.
                            val itemWidth = (gridLayoutManager.width - gridLayoutManager.paddingRight - gridLayoutManager.paddingLeft) / gridLayoutManager.spanCount
                            // Adds the first value of calcWidgetContentSize(context, 2, 2), the
                            // indicator end and the start margin. The stroke width is added as a
                            // pixel offset and subtracted as a pixel size, so the two cancel
                            // except for rounding.
                            val itemRealWidth = WidgetUtil.calcWidgetContentSize(view.context, 2, 2)[0]
                                    .plus(parent.resources.getDimensionPixelOffset(R.dimen.stack_widget_indicator_end))
                                    .plus(parent.resources.getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width))
                                    .plus(context.resources.getDimensionPixelSize(R.dimen.card_list_margin_start))
                                    .minus(context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width))

                            // If the computed need is 500 against 480 from two spans, marginStart
                            // grows by 20; when two spans are already wide enough, nothing is
                            // added.
                            if (itemWidth * 2 < itemRealWidth) {
                                // 计算需要增加的marginStart
                                marginStart += (itemRealWidth - itemWidth * 2)
                            }
                        }
                    }
                } else {
                    // spanX不为2的卡片
                    marginStart = context.resources.getDimensionPixelOffset(R.dimen.card_list_margin_start)
                    // A BannerDragWrapView has its end margin reduced by
                    // stack_widget_indicator_end, using pixel sizes for both values.
                    marginEnd = if (view is BannerDragWrapView) {
                        (context.resources.getDimensionPixelSize(R.dimen.card_list_margin_end) - context.resources.getDimensionPixelSize(R.dimen.stack_widget_indicator_end))
                    } else {
                        context.resources.getDimensionPixelSize(R.dimen.card_list_margin_end)
                    }
                }

                // All four margins are compared and written together, so one changed value
                // rewrites them all. Setting layoutParams here requests another layout, and this
                // comparison ends that cycle once the values match.
                if (params.marginStart != marginStart || params.marginEnd != marginEnd ||
                    params.bottomMargin != marginBottom || params.topMargin != marginTop
                ) {
                    params.marginStart = marginStart
                    params.marginEnd = marginEnd
                    params.topMargin = marginTop
                    params.bottomMargin = marginBottom
                    AppLog.debugLegacy(
                        TAG,
                        "itemLocalPosition = $itemLocalPosition, marginTop = ${marginTop}，marginBottom = ${marginBottom}, widgetCardInfoList.size = ${widgetList.size}"
                    )

                    view.layoutParams = params
                }

                // Runs after every non-Jovi widget item, even when its margins did not change, and
                // refreshes the bottom margins of all attached children against a freshly read
                // widget list.
                updateChildrenMargins(parent, MirafenWidgetManager.getCurrentWidgetList())
            }
        }
    }
}
