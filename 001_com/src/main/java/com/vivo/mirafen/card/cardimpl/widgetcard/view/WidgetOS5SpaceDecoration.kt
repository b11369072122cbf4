/*
 * Sets the spacing of widget cards in a RecyclerView that uses a ConcatAdapter, by writing margins
 * into each child's CustomGridLayoutManager.LayoutParams instead of filling outRect.
 * getItemOffsets turns the global adapter position into a local index inside the WidgetCardAdapter
 * segment, then reads that same index from MirafenWidgetManager's current widget list, so the list
 * and the adapter must stay in the same order. Drag-wrapper views get fixed margins and return
 * early. All other cards get zero top and bottom margins, with start and end margins chosen by
 * span and, for two-span cards, by isOddSpanTwoIndex.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.CustomGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import app.reflect.findAdapterByPosition
import app.reflect.toLocalPosition
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.CustomDragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.operation.BannerDragWrapView
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.WidgetUtil

/**
 * 卡片间隔
 */
class WidgetOS5SpaceDecoration : RecyclerView.ItemDecoration() {

    companion object

    /**
     * Reports whether a two-span card is the first of a pair by counting every spanX == 2 entry
     * from index 0 up to and including it. Other spans or an out-of-range index give false. With
     * spans [4, 2, 2, 2], index 1 counts 1 (true), index 2 counts 2 (false) and index 3 counts 3
     * (true). Other spans in between do not reset the count, so with [2, 4, 2] index 2 is even.
     */
    private fun isOddSpanTwoIndex(
        widgetCardInfoList: List<WidgetCardInfo>,
        itemLocalPosition: Int
    ): Boolean {
        if (itemLocalPosition >= 0 && itemLocalPosition < widgetCardInfoList.size) {
            if (widgetCardInfoList[itemLocalPosition].spanX != 2) {
                return false
            }
            var spanTwoCount = 0
            if (itemLocalPosition >= 0) {
                for (i in 0..itemLocalPosition) {
                    if (widgetCardInfoList[i].spanX == 2) {
                        spanTwoCount++
                    }
                }
            }
            if (spanTwoCount % 2 != 0) {
                return true
            }
        }
        return false
    }

    /**
     * 按卡片类型与列数设置外边距
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val adapter = parent.adapter
        // Only ConcatAdapter setups are handled; with any other adapter the offsets stay as super
        // set them.
        if (adapter !is ConcatAdapter) {
            return
        }
        // Views not yet bound or being removed report a negative position and are skipped here.
        if (parent.getChildAdapterPosition(view) < 0 || parent.getChildAdapterPosition(view) >= adapter.itemCount) {
            return
        }
        val itemGlobalPosition: Int = parent.getChildAdapterPosition(view)
        if (adapter.findAdapterByPosition(itemGlobalPosition) !is WidgetCardAdapter) {
            return
        }
        // This local index is used directly as an index into the widget list, so the bounds check
        // below guards against the adapter and the list drifting apart.
        val itemLocalPosition: Int = adapter.toLocalPosition(itemGlobalPosition)
        val context = view.context
        val widgetCardInfoList = MirafenWidgetManager.instance.getCurrentWidgetList()
        if (itemLocalPosition < 0 || itemLocalPosition >= widgetCardInfoList.size) {
            return
        }
        val widgetCardInfo: WidgetCardInfo = widgetCardInfoList[itemLocalPosition]
        var lp = view.layoutParams
        // Only grid layout params carry the margins written below; any other param type ends the
        // method.
        lp = if (lp is CustomGridLayoutManager.LayoutParams) lp else null
        if (lp == null) {
            return
        }

        // Drag-wrapper views take a fixed set of margins whatever their span or position, then
        // return before the span logic runs.
        if (view is QSDragWrapperView || view is BannerDragWrapView || view is CustomDragWrapperView) {
            val marginTop: Int =
                view.context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
            val marginBottom: Int =
                view.context.resources.getDimensionPixelOffset(R.dimen.widget_margin_bottom)
            val marginStart: Int =
                context.resources.getDimensionPixelSize(R.dimen.card_list_margin_start)
            val marginEnd: Int =
                when (view) {
                    is BannerDragWrapView -> {
                        // Banner wrappers shrink their end margin by the indicator width; the
                        // other wrapper types use the full list end margin.
                        context.resources.getDimensionPixelSize(R.dimen.card_list_margin_end) -
                                context.resources.getDimensionPixelSize(R.dimen.stack_widget_indicator_end)
                    }
                    else -> {
                        context.resources.getDimensionPixelSize(R.dimen.card_list_margin_end)
                    }
                }
            // Assigning layoutParams requests a new layout, so the write happens only when some
            // margin differs; otherwise each layout pass would trigger another.
            if (lp.marginStart != marginStart || lp.marginEnd != marginEnd ||
                lp.bottomMargin != marginBottom || lp.topMargin != marginTop
            ) {
                lp.marginStart = marginStart
                lp.marginEnd = marginEnd
                lp.topMargin = marginTop
                lp.bottomMargin = marginBottom
                view.layoutParams = lp
                AppLog.debugLegacy(
                    "WidgetOS5SpaceDecoration",
                    "quick service :itemGlobalPosition = $itemGlobalPosition，marginBottom = $marginBottom"
                )
            }
            return
        }


        val currentIndex: Int = itemLocalPosition
        var marginStart = 0
        var marginEnd = 0
        // Branch order matters: the Jovi check comes first, so Jovi views keep zero start and end
        // margins whatever their span.
        when {
            // Jovi 卡片外边距为 0
            view is JoviDragWrapperView -> {
            }
            //  单列
            widgetCardInfo.spanX != 2 -> {
                // Any span other than 2 is laid out as a full-row card, with the stroke width and
                // indicator end subtracted from the list margins.
                marginStart = context.resources.getDimensionPixelSize(R.dimen.card_list_margin_start) -
                        context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
                marginEnd =
                    context.resources.getDimensionPixelSize(R.dimen.card_list_margin_end) -
                            context.resources.getDimensionPixelSize(R.dimen.stack_widget_indicator_end)
                AppLog.debugLegacy(
                    "WidgetOS5SpaceDecoration",
                    "SPAN_4 itemLocalPosition = $itemLocalPosition, marginStart = $marginStart，marginEnd = $marginEnd"
                )
            }
            // 双列
            else -> {

                // An odd count marks the left card of a two-span pair, which ends with the middle
                // gap; an even count marks the right card, which starts with it.
                val isOdd: Boolean = isOddSpanTwoIndex(widgetCardInfoList, currentIndex)
                if (isOdd) {
                    marginStart = context.resources.getDimensionPixelSize(R.dimen.card_list_margin_start) -
                            context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
                    marginEnd = context.resources.getDimensionPixelSize(R.dimen.widget_margin_middle) -
                            context.resources.getDimensionPixelSize(R.dimen.stack_widget_indicator_end)

                    AppLog.debugLegacy(
                        "WidgetOS5SpaceDecoration",
                        "FIRST SPAN_2 itemLocalPosition = $itemLocalPosition, marginStart = $marginStart，marginEnd = $marginEnd"
                    )


                } else {
                    marginStart = context.resources.getDimensionPixelSize(R.dimen.widget_margin_middle_os6) -
                            context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
                    marginEnd = context.resources.getDimensionPixelSize(R.dimen.card_list_margin_end) -
                            context.resources.getDimensionPixelSize(R.dimen.stack_widget_indicator_end)
                    val layoutManager = parent.layoutManager
                    if (layoutManager is CustomGridLayoutManager) {
                        val spanCount: Int = layoutManager.spanCount
                        if (spanCount != 0) {
                            // Width of one grid column inside the padding; a width of 1080 with no
                            // padding and spanCount 4 gives 270, so two columns give 540.
                            val itemWidth: Int =
                                (layoutManager.width - layoutManager.paddingRight - layoutManager.paddingLeft) / spanCount

                            val size: IntArray = WidgetUtil.calcWidgetContentSize(view.context, 2, 2)
                            // spanWidth adds size[0] to the indicator end and the list start
                            // margin. The stroke width is added and then subtracted, so it cancels
                            // apart from offset-versus-size rounding.
                            val spanWidth: Int = parent.resources.getDimensionPixelOffset(R.dimen.stack_widget_indicator_end) +
                                        parent.resources.getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width) +
                                        size[0] + context.resources.getDimensionPixelSize(R.dimen.card_list_margin_start) -
                                        context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
                            // 两列宽度不足时补偿起始边距
                            if (itemWidth * 2 < spanWidth) {
                                // When two columns fall short, the right card's start margin grows
                                // by the gap; two columns of 540 against a spanWidth of 560 raise
                                // marginStart by 20.
                                marginStart += (spanWidth - itemWidth * 2)
                            }

                        }
                    }
                    AppLog.debugLegacy(
                        "WidgetOS5SpaceDecoration",
                        "SECOND SPAN_2 itemLocalPosition = $itemLocalPosition, marginStart = $marginStart，marginEnd = $marginEnd"
                    )
                }
            }
        }
        // Non-wrapper cards always end with zero top and bottom margins, and as above the params
        // are written back only when something changed.
        if (lp.marginStart != marginStart || lp.marginEnd != marginEnd ||
            0 != lp.bottomMargin || 0 != lp.topMargin
        ) {
            lp.marginStart = marginStart
            lp.marginEnd = marginEnd
            lp.topMargin = 0
            lp.bottomMargin = 0
            AppLog.debugLegacy(
                "WidgetOS5SpaceDecoration",
                "itemLocalPosition = $itemLocalPosition, marginTop = 0，marginBottom = 0, widgetCardInfoList.size = ${widgetCardInfoList.size}")
            view.layoutParams = lp
        }
    }
}
