/*
 * Checks whether the cards in the service feed RecyclerView are really shown when the scene is
 * moved out, and returns a CheckResult whose errorMsg gathers the reasons for any failure.
 * checkMovingOut runs two passes. The first flags an adapter that has items but no attached child
 * views. The second walks each attached child, hands it to a checker chosen by its wrapper type,
 * and then combines the results. Each checker requires visibility VISIBLE and alpha exactly 1f on
 * the wrapper and on the inner views it expects, and where it can it appends messages instead of
 * stopping. checkScrollOut performs no checks.
 */
package analyse

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardFrameLayoutView
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.CustomDragWrapperView
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.MiraFenStaticCardParent
import com.vivo.mirafen.card.cardimpl.hybridcard.HybridCard
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MirafenWidgetViewParent
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.QSDragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsPagedView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsWrapperView
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.operation.BannerContainer
import com.vivo.mirafen.ui.OriginMainViewManager

/**
 * Holds no state of its own; each call re-reads the feed from OriginMainViewManager.instance, so a
 * result reflects the layout at the moment of the call.
 */
class CardVisibilityChecker : SceneChecker {
    override fun checkMovingOut(): CheckResult {
        val adapterChildrenResult = checkAdapterHasChildren()
        val recyclerChildrenResult = checkRecyclerChildren()

        // Both passes always run. Their messages are joined with no separator, so the second
        // message starts right after the first.
        val finalResult = adapterChildrenResult.result && recyclerChildrenResult.result
        return CheckResult(finalResult, "${adapterChildrenResult.errorMsg}${recyclerChildrenResult.errorMsg}")
    }

    override fun checkScrollOut(): CheckResult {
        // Scroll-out is reported as passing unconditionally.
        return CheckResult(true)
    }

    private fun checkAdapterHasChildren():CheckResult{
        val recyclerView = OriginMainViewManager.instance.serviceFeed
        val adapter = recyclerView.adapter
        // The elvis binds before the comparison, so a null adapter counts as zero items and
        // passes; for example, 5 items with 0 laid-out children fails.
        if (adapter?.itemCount ?: 0 > 0 && recyclerView.childCount == 0) {
            return CheckResult(false, "The adapter has data," +
                    " but there are no child views in the RecyclerView")
        }
        return CheckResult(true)
    }

    /**
     * 遍历所有子是否正常展示
     */
    private fun checkRecyclerChildren():CheckResult{
        val recyclerView = OriginMainViewManager.instance.serviceFeed
        //异常的状态
        var errorStr = ""
        val resultList = mutableListOf<CheckResult>()
        for (index in 0 until recyclerView.childCount) {
            val childView = recyclerView.getChildAt(index)
            // This position is global across the concatenated adapter; only the stack widget
            // checker uses it, to map back to an index in its own sub-adapter.
            val globalPosition = recyclerView.getChildAdapterPosition(childView)

            val result = when (childView) {
                is JoviDragWrapperView -> {
                    checkJoviCard(childView)
                }

                is QSDragWrapperView -> {
                    checkQuickServiceCard(childView)
                }

                is StackWidgetsWrapperView -> {
                    checkStackWidgetCard(childView, globalPosition)
                }

                is CustomDragWrapperView -> {
                    checkStaticCard(childView)
                }

                is BannerContainer -> {
                    checkBannerContainer(childView)
                }

                else -> {
                    // Any child type not listed above fails, and that failure makes the whole pass
                    // fail.
                    CheckResult(false, "unKnown card in service feed: $childView")
                }
            }

            val tag = childView.getTag(R.id.mirafen_tag_card_info)

            // The widget info is appended to every result, passing or not, but only the messages
            // of failing results are later copied into errorStr.
            if (tag is WidgetCardInfo) {
                result.errorMsg += "+ widgetInfo: ${tag.componentNameStr}"
            }

            resultList.add(result)
        }

        for (result in resultList){
            if (!result.result) {
                // Each failed message ends with a '|'; for example, failures A and B give "A|B|".
                errorStr = "${errorStr}${result.errorMsg}|"
            }
        }

        // An empty feed has no results, so all() is true and the pass succeeds.
        val finalResult = resultList.all { it.result }
        return CheckResult(finalResult, errorStr)
    }

    /**
     * 检查快应用：是否可见
     */
    private fun checkQuickServiceCard(qsCard: QSDragWrapperView):CheckResult {
        //异常的状态
        var errorStr = ""
        //快应用卡片的父布局
        val cardParent = qsCard.getChildAt(0)
        // getChildAt returns null when the wrapper has no children, so an empty wrapper is a
        // failure.
        if (cardParent == null) {
            errorStr = "quickServiceCard is null"
            return CheckResult(false, errorStr)
        }
        val alpha = cardParent.alpha
        val visibility = cardParent.visibility
        // Alpha must be exactly 1f, so a card that is still fading in, for example at alpha 0.98,
        // fails.
        if (visibility != View.VISIBLE || alpha != 1f) {
            errorStr = "quickServiceCard is not visible, alpha:$alpha visibility:$visibility"
            return CheckResult(false, errorStr)
        }
        return CheckResult(true)
    }

    /**
     * 三方dp卡片：直接视为正常
     */
    private fun checkJoviCard(joviCard: JoviDragWrapperView):CheckResult {
        return CheckResult(true)
    }

    private fun checkStaticCard(customCard: CustomDragWrapperView): CheckResult {
        var errorStr = ""
        var rowResult = true
        val alpha = customCard.alpha
        val visibility = customCard.visibility
        // A bad wrapper state is recorded but does not return early, so the inner structure is
        // still inspected and the message can list several problems.
        if (!(visibility == View.VISIBLE && alpha == 1f)) {
            rowResult = false
            errorStr = "custom card visibility is wrong, visibility:$visibility alpha:$alpha"
        }
        //先检查父布局
        val parent = customCard.getChildAt(0)
        if (parent == null) {
            errorStr += "static card has no child"
            return CheckResult(false, errorStr)
        }

        //先检查静态卡片的父布局
        if (parent !is MiraFenStaticCardParent) {
            errorStr += "static card parent is not MiraFenStaticCardParent: $parent"
            return CheckResult(false, errorStr)
        }

        //父布局下有两个以上元素
        if (parent.childCount < 2) {
            errorStr += "static card parent child count is less than 2: ${parent.getChildAt(0)}"
            return CheckResult(false, errorStr)
        }

        //获取内部的容器
        val child = parent.getChildAt(1)
        val contentResult = when (child) {
            is HybridCard -> {
                checkHybridCard(child)
            }

            is AbstractCardLinearLayoutView -> {
                checkCustomCard(child)
            }

            is AbstractCardFrameLayoutView -> {
                checkCustomCard(child)
            }

            else -> {
                // Content views of other types are not checked and pass.
                CheckResult(true)
            }
        }

        // The wrapper message comes first and the content message follows, with no separator
        // between them.
        return CheckResult(rowResult && contentResult.result, errorStr+contentResult.errorMsg)
    }

    private fun checkCustomCard(customCard: ViewGroup): CheckResult {
        val alpha = customCard.alpha
        val visibility = customCard.visibility
        if (!(visibility == View.VISIBLE && alpha == 1f)) {
            val errorStr = "custom card visibility is wrong, visibility:$visibility alpha:$alpha"
            return CheckResult(false, errorStr)
        }
        return CheckResult(true)
    }

    private fun checkBannerContainer(bannerContainer: BannerContainer): CheckResult {
        var errorStr = ""
        var rowResult = true

        val alpha = bannerContainer.alpha
        val visibility = bannerContainer.visibility
        if (!(visibility == View.VISIBLE && alpha == 1f)) {
            rowResult = false
            errorStr = "banner card visibility is wrong, visibility:$visibility alpha:$alpha"
        }

        val viewPager2 = bannerContainer.viewPager
        // Without a pager, only the container's own state decides the result.
        if (viewPager2 == null) {
            return CheckResult(rowResult, errorStr)
        }

        // Every direct child of the pager must be fully visible, and each failing child appends
        // its own message.
        for (i in 0 until viewPager2.childCount) {
            val childView = viewPager2.getChildAt(i)
            val visibility = childView.visibility
            val alpha = childView.alpha
            if (visibility != View.VISIBLE || alpha != 1f) {
                rowResult = false
                errorStr += "banner card child visibility is wrong, visibility:$visibility alpha:$alpha"
            }
        }

        val childView = viewPager2.getChildAt(viewPager2.currentItem)
        return CheckResult(rowResult, errorStr)
    }

    private fun checkHybridCard(hybridCard: HybridCard): CheckResult {
        val alpha = hybridCard.alpha
        val visibility = hybridCard.visibility
        var errorStr = ""
        var isHybridCardShow = false
        isHybridCardShow =
            if (visibility == View.VISIBLE && alpha == 1f) {
                true
            } else {
                errorStr = "hybrid card visibility is wrong, visibility:$visibility alpha:$alpha"
                false
            }

        // The card must contain hybrid_card_container, or the non-null assertion throws. An empty
        // container fails even when the card itself is visible.
        val hybridCardContainer = hybridCard.findViewById<FrameLayout>(R.id.hybrid_card_container)!!
        if (hybridCardContainer.childCount == 0) {
            errorStr += "hybrid card container is empty"
            isHybridCardShow = false
        }
        return CheckResult(isHybridCardShow, errorStr)
    }

    private fun checkStackWidgetCard(widgetCard: StackWidgetsWrapperView, globalPosition :Int): CheckResult {
        //检查component
        var errorStr = ""
        var isShow = true
        val operationManager = OriginMainViewManager.instance
        val concatAdapter = operationManager.getConcatAdapter()
        // getAdapterPosition is resolved with the manager as receiver and turns the global
        // position into an index inside the widget sub-adapter. With no concat adapter the index
        // is null and the info comparison below is skipped.
        val adapterIndex = if (concatAdapter != null) with(operationManager) { concatAdapter.getAdapterPosition(globalPosition) } else null

        //拿到了内部的index后就可以拿到
        val widgetCardInfo: WidgetCardInfo? = if (adapterIndex != null) {
            val widgetCardAdapter = operationManager.widgetCardAdapter
            if (widgetCardAdapter != null && widgetCardAdapter.getCurrentList() != null) {
                // The local index is used directly on the widget adapter's current list.
                widgetCardAdapter.getCurrentList()?.get(adapterIndex as Int)
            } else null
        } else null

        // When no adapter info is found, the comparison is skipped rather than failed.
        if (widgetCardInfo != null && !widgetCard.checkInfoChangeWithoutUpdate(widgetCardInfo)) {
            errorStr = "The widgetCardInfo in the component does not match the info in the adapter." +
                    " the info in adapter:$widgetCardInfo"
            isShow = false
        }

        val visibility = widgetCard.visibility
        val alpha = widgetCard.alpha

        if (!(visibility == View.VISIBLE && alpha == 1f)) {
            errorStr += "stack widget visibility is wrong, visibility:$visibility alpha:$alpha"
            isShow = false
        }

        //获取菊花状态
        val outlineIndicatorExpandAnimState = widgetCard.isOutlineIndicatorExpandAnimState()
        // A stack expand animation that is still running at move-out counts as a failure.
        if (outlineIndicatorExpandAnimState) {
            errorStr = "When move tou of mirafen, the widget stacking is still not completed"
            isShow = false
        }

        // Both containers are looked up with non-null assertions before the branch is chosen, so
        // both must exist whichever branch runs.
        val widgetTopContainer = widgetCard.findViewById<FrameLayout>(R.id.widget_top_container)!!
        val widgetStackScrollFrame = widgetCard.findViewById<RelativeLayout>(R.id.widget_stack_scroll_frame)!!

        // A single widget is checked through widget_top_container, and a stack through
        // widget_stack_scroll_frame.
        if (!widgetCard.isStackWidget()) {
            //检查正常的widget卡片
            val widgetParent = widgetTopContainer.findViewById<MirafenWidgetViewParent>(R.id.mirafen_widget_parent)
            if (widgetParent == null) {
                errorStr += "widget parent is null"
                isShow = false
            }

            if (widgetParent != null) {
                val parentAlpha = widgetParent.alpha
                val parentVisibility = widgetParent.visibility
                if (!(parentVisibility == View.VISIBLE && parentAlpha == 1f)) {
                    errorStr += "widget parent visibility is wrong, visibility:$parentVisibility alpha:$parentAlpha"
                    isShow = false
                }

                val widgetParentChild = widgetParent.widgetHostView
                if (widgetParentChild == null) {
                    errorStr += "widget host view is null"
                    isShow = false
                } else {
                    val alpha = widgetParentChild.alpha
                    val visibility = widgetParentChild.visibility

                    if (!(visibility == View.VISIBLE && alpha == 1f)) {
                        errorStr += "widget host view visibility is wrong, visibility:$visibility alpha:$alpha"
                        isShow = false
                    }

                    // A host view with no children fails even when it is fully visible.
                    if (widgetParentChild.childCount == 0) {
                        errorStr += "widget host view child count is 0"
                        isShow = false
                    }
                }
            }
        } else {
            //检查堆叠卡片的结构
            val stackWidgetsPagedView = widgetStackScrollFrame.findViewById<StackWidgetsPagedView>(R.id.stack_widgets_paged_view)
            // If the paged view is absent, the stack branch adds nothing and only the earlier
            // checks decide.
            if (stackWidgetsPagedView != null) {
                val visibility = stackWidgetsPagedView.visibility
                val alpha = stackWidgetsPagedView.alpha

                if (!(visibility == View.VISIBLE && alpha == 1f)) {
                    errorStr += "paged view visibility is wrong, visibility:$visibility alpha:$alpha"
                    isShow = false
                }

                val childCount = stackWidgetsPagedView.childCount
                for (i in 0 until childCount) {
                    //每个子的服务和子本身都需要检查
                    val child = stackWidgetsPagedView.getChildAt(i)
                    // Children of other types in the paged view are skipped.
                    if (child is MirafenWidgetViewParent) {
                        val visibility = child.visibility
                        val alpha = child.alpha
                        if (!(visibility == View.VISIBLE && alpha == 1f)) {
                            errorStr += "stack widget child host view visibility is wrong, visibility:$visibility alpha:$alpha"
                            isShow = false
                        }

                        val childHostView = child.widgetHostView
                        if (childHostView == null || childHostView.childCount == 0) {
                            errorStr += "stack widget child host view is null or child count is 0"
                            isShow = false
                        }
                    }
                }
            }
        }
        return CheckResult(isShow, errorStr)
    }
}
