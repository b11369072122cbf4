package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.event.AppletDetailState
import app.event.DarkStyleState
import app.log.AppLog
import app.reflect.WidgetStoreAnimHelper
import com.vivo.mirafen.basemodules.util.WidgetPageMap
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper
import com.vivo.mirafen.widgetcard.utils.TouchState
import com.vivo.mirafen.widgetcard.utils.reportStackInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import suggestion.widget.VivoSuggestionWidgetManager
import kotlin.math.max
import kotlin.math.min

class StackWidgetsWrapperView : MiraFenWidgetWrapperView(), StackWidgetsPagedView.PageChangeListener {
    var initCurrentPage = 0
    private var lastPage = 0
    private var lastPageBeforeRestFromStack = 0
    private val initRestWidgetRunnable: Runnable
    private var stackWidgetsPagedView: StackWidgetsPagedView? = null
    var isTouchMove = false

    private val hideOutlineBgAndIndicatorTogetherRunnable: Runnable

    //布局类型是否是2*1
    var isLayoutType_2_1 = false
    var lastRadius = 0f
        private set

    private var stackWidgetOutlineContainer: View? = null
    var stackWidgetOutlineView: FrameLayout? = null
    private val service: IMainAppModuleService
    private val serviceFeedRecyclerView: RecyclerView

    /**
     * 外轮廓渐隐渐显
     */
    override fun onPageBeginMove(stackWidgetsPagedView: StackWidgetsPagedView) {
        // A stack with one page or none cannot be swiped, so outline and indicator effects are
        // skipped.
        if (stackWidgetsPagedView.childCount <= 1) {
            return
        }
        if (mWidgetCardInfo?.dragFromLauncher() == true) {
            val widgetList = mWidgetCardInfo?.getWidgetList()
            val widgetCount = widgetList?.size ?: 0
            val needInitRestWidget = widgetCount > 3
            // Rest widgets are built early only for launcher-dragged stacks with more than three
            // widgets whose parent list differs from the original list; the pending delayed build
            // is cancelled first so it cannot run a second time.
            if (needInitRestWidget && checkInitParentViewListDiffWithOriginList()) {
                removeCallbacks(initRestWidgetRunnable)
                initRestWidget()
            }
        }
        removeLongClick()
        AppLog.debugLegacy(
            TAG,
            "onPageBeginMove :stackWidgetOutlineView?.alpha = ${stackWidgetOutlineView?.alpha}, currentPage = ${mWidgetCardInfo?.getCurrentPage()}, isTouchMove = $isTouchMove"
        )
        stackIndicator?.setIsMoving(true)
        // A pending hide from the previous move is cancelled so the outline does not fade out
        // while the user is swiping again.
        mUiHandler.removeCallbacks(hideOutlineBgAndIndicatorTogetherRunnable)
        if (isTouchMove && !isOutlineIndicatorExpandAnimState()) {
            showOutlineBgAndIndicatorTogether()
        }
        mWidgetViewParentList.forEach {
            it.onWidgetStateChange(40)
        }
    }

    override fun onPageEndMove(stackWidgetsPagedView: StackWidgetsPagedView) {
        AppLog.debugLegacy(TAG, "onPageEndMove :stackWidgetOutlineView?.alpha = ${stackWidgetOutlineView?.alpha}, currentPage = ${mWidgetCardInfo?.getCurrentPage()}")
        StackWidgetDraggingHelper.checkCurrentPage("onPageEndMove", mWidgetCardInfo)
        stackIndicator?.setIsMoving(false)
        // The previous and current pages are captured before lastPage is overwritten, so the
        // delayed callback 100 ms later still sees this move's pair even if another move has
        // started by then.
        val tempLastPage = lastPage
        val tempCurrentPage = mWidgetCardInfo?.getCurrentPage() ?: 0
        lastPage = mWidgetCardInfo?.getCurrentPage() ?: 0
        stackIndicator?.setSelection(mWidgetCardInfo?.getCurrentPage() ?: 0, false)
        stackIndicator?.checkScrollBorder()
        // The outline is not hidden while a drag is in progress or while a hide animation is
        // already running.
        if (!StackWidgetDraggingHelper.isDragInProgress() && !isOutlineIndicatorHideAnimState()) {
            hideOutlineBgAndIndicatorTogetherDelay()
        }
        // Stack info is reported only for moves started by touch; isTouchMove is cleared
        // afterwards so a programmatic page change is not reported.
        if (isTouchMove) {
            mWidgetCardInfo?.let {
                reportStackInfo(it)
            }
        }
        isTouchMove = false
        postDelayed({
            onPageEndMoveDelayed(this@StackWidgetsWrapperView, tempLastPage, tempCurrentPage)
        }, 100)
        resetPagedViewParams()
        initStackWidgetTalkBack()
    }

    override fun onPagedProgressChanged(
        stackWidgetsPagedView: StackWidgetsPagedView,
        currentPage: Int,
        nextPage: Int,
        progress: Float
    ) {
        // Progress is ignored for single-page stacks, matching the check in onPageBeginMove.
        if (stackWidgetsPagedView.childCount <= 1) {
            return
        }
        this.stackIndicator?.setSelection(currentPage, false)
        this.stackIndicator?.onPageScrolled(
            currentPage,
            nextPage,
            progress
        )
    }

    /**
     * desc :壁纸切换深色模式
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onWallpaperDarkStyleChangeMessage(message: DarkStyleState) {
        AppLog.debugLegacy(TAG, "onWallpaperDarkStyleChangeMessage: ${message.darkStyle}")
        // Colour type 1 is used for a light wallpaper and 0 for a dark one.
        stackIndicator?.setColorType(if (!message.darkStyle) 1 else 0)
        if (mWidgetCardInfo?.componentNameStr.equals(
                "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
            )
        ) {
            VivoSuggestionWidgetManager.notifyIndicatorColor()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onWidgetDragStateMessage(message: AppletDetailState) {
        AppLog.debugLegacy(TAG, "onWidgetDragStateMessage: ${message.isPinned}")
        if (message.isPinned) {
            // The suggestion widget ignores a pin event tagged with its own component name, and it
            // never hides its indicator on unpin.
            if (mWidgetCardInfo?.componentNameStr.equals(
                    "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
                ) && message.tag.equals("com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget")
            ) {
                return
            }
            showIndicator()
        } else {
            if (mWidgetCardInfo?.componentNameStr.equals(
                    "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
                )
            ) {
                return
            }
            // When one-shot animation is supported, a card dropped from the launcher keeps its
            // indicator after the drag ends.
            if (WidgetStoreAnimHelper.isOneShotSupported() && mWidgetCardInfo?.dragFromLauncher() == true) {
                AppLog.debugLegacy(TAG, "after drag drop, not hide indicator")
                return
            }
            hideIndicator()
        }
    }

    override fun refreshCard(cardInfo: ICardInfo?, extraInfo: Bundle?) {
        // Anything that is not a WidgetCardInfo, including null, leaves the card unchanged.
        val widgetCardInfo = cardInfo as? WidgetCardInfo ?: return
        setMWidgetCardInfo(widgetCardInfo)
        val isFromReset = extraInfo?.getBoolean("isFromReset") ?: false
        val from = extraInfo?.getString("from") ?: ""
        val dragFromBellaVel = widgetCardInfo.dragFromBellaVel()
        AppLog.debugLegacy(
            TAG,
            "initData: $from, currentPage = ${widgetCardInfo.getCurrentPage()} ,widgetCardInfo = $mWidgetCardInfo"
        )
        isLayoutType_2_1 = widgetCardInfo.getSpanY() == 1
        // 清理旧的 list
        mWidgetViewParentList.clear()
        if (dragFromBellaVel) {
            initViewFromBellaVel(widgetCardInfo)
        } else if (widgetCardInfo.getWidgetList()!!.size > 0) {
            initStackWidgetView(widgetCardInfo, true)
        } else if (widgetCardInfo.componentNameStr.equals(
                "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
            )
        ) {
            initVivoSuggestionWidgetView(widgetCardInfo)
        } else {
            inflateSingleWidget(widgetCardInfo)
        }
        stackWidgetOutlineContainer?.outlineProvider = StackWidgetOutlineProvider(mWidgetCardInfo?.getSpanY() ?: 2)

        // The card info is set a second time before initWidgetView, because the init path above
        // may have replaced it.
        if (!isFromReset && !dragFromBellaVel) {
            setMWidgetCardInfo(widgetCardInfo)
            // 在StackEdit中重建不再使用这个入口
            initWidgetView()

            // 延迟预热卡片内其余的widget
            if (widgetCardInfo.dragFromLauncher() && (widgetCardInfo.getWidgetList()?.size ?: 0) > 3 && serviceFeedRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && getDragState() == TouchState.NORMAL) {
                postDelayed(initRestWidgetRunnable, 3000)
            }
        }

        // 卡片重建时若正被拖拽，恢复为拖拽中状态
        if (mWidgetCardInfo?.dragFromLauncher() == false) {
            val draggingWidgetInfo = service.draggingWidgetInfo
            val isDragging = draggingWidgetInfo != null && draggingWidgetInfo.widgetId != Int.MIN_VALUE
            val isSameCard = isDragging && draggingWidgetInfo!!.widgetId == mWidgetCardInfo?.getWidgetId()
            val isSameCompName = isSameCard && draggingWidgetInfo?.componentNameStr == mWidgetCardInfo?.componentNameStr
            if (isSameCompName && mState != TouchState.DRAG) {
                AppLog.errorWithThrowable(TAG, "refreshCard 当前拖拽中，组件重建，切换为拖拽中状态", Throwable())
                changeState(TouchState.DRAG)
            }
        }
        AppLog.debugLegacy(TAG, "initData stackWidgetList.size = ${mWidgetViewParentList.size}")
        initStackWidgetTalkBack()
        // Nx1 layouts use the dedicated Nx1 launcher radius, and all other layouts use the regular
        // widget radius.
        lastRadius = if (mWidgetCardInfo?.getSpanY() == 1) LauncherRadiusManager.getWidgetRadiusNx1()
        else LauncherRadiusManager.getWidgetRadius()
    }

    fun removeViewFromStack() {
        mWidgetCardInfo ?: return
        val dragView = StackWidgetDraggingHelper.getDragView()
        AppLog.debugLegacy(TAG, "removeViewFromStack : $dragView")
        if (dragView is MiraFenWidgetWrapperView) {
            val widgetViewParent = dragView.getWidgetViewParent() ?: return
            // The dragged parent may still sit in another container, and a view can have only one
            // parent, so it is detached before the lists are updated.
            if (widgetViewParent.parent != null) {
                (widgetViewParent.parent as ViewGroup).removeView(widgetViewParent)
            }
            AppLog.debugLegacy(TAG, "removeViewFromStack : $widgetViewParent, lastPageBeforeRestFromStack = $lastPageBeforeRestFromStack")
            mWidgetViewParentList.remove(widgetViewParent)
            stackWidgetsPagedView?.removeView(widgetViewParent)
            stackWidgetsPagedView?.requestLayout()
            changePagedViewToSingleWidgetView()

            updateIndicatorCount()

            // The stored page is reset to the page held before the drag before setCurrentPage
            // clamps it against the now smaller child count; removing the last page therefore
            // lands on the new last page.
            mWidgetCardInfo!!.setCurrentPage(lastPageBeforeRestFromStack)
            StackWidgetDraggingHelper.checkCurrentPage("removeViewFromStack", mWidgetCardInfo)
            AppLog.debugLegacy(TAG, "removeViewFromStack:currentPage = $lastPageBeforeRestFromStack, mWidgetCardInfo = ${mWidgetCardInfo?.hashCode()?: 0}")
            setCurrentPage(lastPageBeforeRestFromStack, false)
            StackWidgetDraggingHelper.setDragView(null)
        }
    }

    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
    }

    fun setCurrentPage(currentPage: Int, needAnim: Boolean) {
        // A card that is not a stack has no pages to select, so only the indicator count is
        // refreshed.
        if (mWidgetCardInfo?.isStackWidget() == false) {
            updateIndicatorCount()
            return
        }
        // Clamps the requested page into 0..childCount-1; with three children a request of 5
        // becomes 2 and -1 becomes 0. With no children the range collapses to -1 and max lifts it
        // to 0.
        val ensurePage = max(
            0,
            min(
                currentPage,
                stackWidgetsPagedView!!.childCount - 1
            )
        )
        AppLog.debugLegacy(TAG, "setCurrentPage: $currentPage,mWidgetCardInfo = ${mWidgetCardInfo?.hashCode() ?: 0} ensurePage = $ensurePage")
        mWidgetCardInfo?.setCurrentPage(ensurePage)
        StackWidgetDraggingHelper.checkCurrentPage("setCurrentPage", mWidgetCardInfo)
        stackWidgetsPagedView?.setCurrentPage(ensurePage)
        if (needAnim) {
            stackWidgetsPagedView?.snapToPage(ensurePage)
        } else {
            stackWidgetsPagedView?.snapToPageImmediately(ensurePage)
        }
        updateIndicatorCount()
        stackIndicator?.setSelection(ensurePage, false)
        // A card without a widget id stores its page under key 0.
        WidgetPageMap.putPage(mWidgetCardInfo?.widgetId ?: 0, ensurePage)

        updateWidgetInfoAfterPageChange()
    }

    override fun setVisibility(visibility: Int) {
        AppLog.debugLegacyWithThrowable("StackWidgetsWrapperView", "setVisibility = $visibility", Throwable())
        super.setVisibility(visibility)
    }

    companion object {
        private const val TAG = "StackWidgetsWrapperView"
    }
}
