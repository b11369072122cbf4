package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.util.WallpaperTextManager
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.ktx.removeFromParent
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.utils.common.SurfaceCompat
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper
import suggestion.SuggestionWidgetManager
import kotlin.collections.d0
import kotlin.jvm.JvmOverloads
import kotlin.sequences.G

class StackWidgetsWrapperView @JvmOverloads constructor(
        context: Context,
        attr: AttributeSet?= null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : MiraFenWidgetWrapperView(context, attr, defStyleAttr, defStyleRes), StackWidgetsPagedView.PageChangeListener {
    companion object {
        const val TAG = "StackWidgetsWrapperView"
        private const val SHOW_AND_HIDE_INDICATOR_DURATION = 300L
    }

    private var singleWidget: MirafenWidgetViewParent? = null
    private var singleWidgetContainer: ViewGroup? = null
    private var stackWidgetsContainer: ViewGroup? = null
    var stackWidgetsPagedView : StackWidgetsPagedView? = null
        private set
    private val service: IMainAppModuleService =
            ServiceManager2.getInstance().findService("mainapp") as IMainAppModuleService
    private val serviceFeedRecyclerView = service.getOriginMainViewCustomRecyclerView()
    /**
     * Position changes share one curve and fades share another, so the outline and indicator move
     * and fade in step.
     */
    private val stackOutlineIndicatorTranslationAnimPath: Path = BezierCurvePath.createPath(
            PointF(0.25f, 0.1f),
            PointF(0.25f, 1.0f))
    private val stackOutlineIndicatorTranslationPathInterpolator: PathInterpolator =
            PathInterpolator(stackOutlineIndicatorTranslationAnimPath)
    private val stackIndicatorOutlineAlphaAnimPath: Path = BezierCurvePath.createPath(
            PointF(0.4f, 0.0f),
            PointF(0.6f, 1.0f))
    private val stackIndicatorOutlineAlphaPathInterpolator: PathInterpolator =
            PathInterpolator(stackIndicatorOutlineAlphaAnimPath)
    private val stackOutlineIndicatorShowAnimatorSet: AnimatorSet = AnimatorSet()
    private val stackOutlineIndicatorHideAnimatorSet: AnimatorSet = AnimatorSet()

    private val stackOutlineShowAnimatorSet: AnimatorSet = AnimatorSet()
    private val stackOutlineHideAnimatorSet: AnimatorSet = AnimatorSet()
    /**
     * Animators start with empty ranges; the real start and end values must be set before each
     * run.
     */
    private var outlineBgScaleAnimator : ValueAnimator? = ValueAnimator.ofInt(0, 0).apply {
        interpolator = stackOutlineIndicatorTranslationPathInterpolator
    }
    private var outlineBgAlphaAnimator : ValueAnimator? = ValueAnimator.ofFloat(0.0f, 0.0f).apply {
        interpolator = stackIndicatorOutlineAlphaPathInterpolator
    }
    private var indicatorTranslationAnimator : ValueAnimator? = ValueAnimator.ofInt(0, 0).apply {
        interpolator = stackOutlineIndicatorTranslationPathInterpolator
    }
    private var indicatorAlphaAnimator : ValueAnimator? = ValueAnimator.ofFloat(0.0f, 0.0f).apply {
        interpolator = stackIndicatorOutlineAlphaPathInterpolator
    }
    private var showWidgetScaleAnimator : ValueAnimator? = ValueAnimator.ofFloat(0.0f, 0.0f).apply {
        interpolator = stackOutlineIndicatorTranslationPathInterpolator
    }
    private var singleIndicatorAlphaAnimator : ValueAnimator? = ValueAnimator.ofFloat(0.0f, 0.0f).apply {
        interpolator = stackIndicatorOutlineAlphaPathInterpolator
    }
    private val showHideIndicatorRunnable = Runnable {
        // In edit mode the indicator and delete button are hidden at once: running animators are
        // cancelled first so none of them can restore the alpha afterwards.
        if (MiraFenEditManager.editStateFlow.value == EditState.Edit) {
            getStackIndicator()?.cancelAnimator()
            stackOutlineIndicatorHideAnimatorSet.cancel()
            stackOutlineIndicatorShowAnimatorSet.cancel()
            getStackIndicator()?.alpha = 0.0f
            getDeleteButton()?.alpha = 0.0f
            if (getStackIndicator()?.visibility == View.VISIBLE) {
                getStackIndicator()?.visibility = View.INVISIBLE
            }
        }
        // With focus the indicator is reset to a single page at index zero.
        if (hasFocus()) {
            getStackIndicator()?.apply {
                setCurrentPage(0)
                setTotalPage(1)
            }
        }
        AppLog.debug( TAG,"showHideIndicatorRunnable, indicatorVisibility=${getStackIndicator()?.visibility}")
    }
    private val showHideOutlineBgRunnable = Runnable {
        // Without focus no outline event is sent, so this card leaves the shared outline state as
        // it is.
        if (!hasFocus()) {
            AppLog.debugLegacy(TAG, "showHideOutlineBgRunnable: not hasFocus return")
            return@Runnable
        }
        if (widgetContentView?.visibility == View.VISIBLE && MiraFenEditManager.widgetCanDisplayOutlineRect) {
            BellaVelManager.dispatcherStackWidgetAndIndicatorDrawEvent(true)
        } else {
            BellaVelManager.dispatcherStackWidgetAndIndicatorDrawEvent(false)
        }
        AppLog.debugLegacy(TAG, "hideOutlineBgRunnable: mWidgetVisibility=${widgetContentView?.visibility}  " +
                "canDisplayOutlineRect: ${MiraFenEditManager.widgetCanDisplayOutlineRect}")
    }
    private val hideOutlineBgAndIndicatorTogetherRunnable = Runnable {
        if (!hasFocus()) {
            AppLog.debugLegacy(TAG, "hideOutlineBgAndIndicatorTogetherRunnable: not hasFocus return")
            return@Runnable
        }

        if (MiraFenEditManager.editStateFlow.value == EditState.Edit) {
            val deleteBtn = getDeleteButton()
            // A gone delete button lets the outline draw. A visible one lets it draw only once
            // fully opaque and while the widget is visible and outlines are allowed.
            if (deleteBtn?.visibility == View.GONE) {
                BellaVelManager.dispatcherStackWidgetAndIndicatorDrawEvent(true)
            } else if (deleteBtn?.visibility == View.VISIBLE) {
                if (deleteBtn.alpha >= 1f && widgetContentView?.visibility == View.VISIBLE && MiraFenEditManager.widgetCanDisplayOutlineRect) {
                    BellaVelManager.dispatcherStackWidgetAndIndicatorDrawEvent(true)
                } else {
                    BellaVelManager.dispatcherStackWidgetAndIndicatorDrawEvent(false)
                }
            }
        } else {
            if (widgetContentView?.visibility == View.VISIBLE && MiraFenEditManager.widgetCanDisplayOutlineRect) {
                BellaVelManager.dispatcherStackWidgetAndIndicatorDrawEvent(true)
            } else {
                BellaVelManager.dispatcherStackWidgetAndIndicatorDrawEvent(false)
            }
        }

        val localBoolean = BellaVelManager.getLocalStackWidgetAndIndicatorState(this, appearingRegion)
        AppLog.debugLegacy(TAG, "hideOutlineBgAndIndicatorTogetherAction: mWidgetVisibility=${widgetContentView?.visibility} " +
                "canDisplayOutlineRect: ${MiraFenEditManager.widgetCanDisplayOutlineRect} localDrawState=${localBoolean}")
    }

    private val initRestWidgetRunnable = Runnable {
        if (checkInitParentViewListDiffWithOriginList()) {
            AppLog.infoLegacy(TAG, "initRestWidgetRunnable: not just load one drag widget from rollback")
            // Removing the queued copy of this runnable keeps initRestWidget from running a second
            // time for the same load.
            removeCallbacks(initRestWidgetRunnable)
            initRestWidget()
        }
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                AppLog.debugLegacy(TAG, "service feed idle:show indicator")

                resetPagedViewParams()
                // The suggestion widget draws its own indicator, so it is told to show and hide
                // remotely instead of using the local stack indicator.
                if (mWidgetCardInfo?.getComponentNameStr() != "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget") {
                    if (getStackIndicator() != null) {
                        // The indicator is shown for 200 ms and the hide is queued at once, so it
                        // flashes briefly each time scrolling stops.
                        showIndicator(200)
                        hideIndicator()
                    }
                } else {
                    SuggestionWidgetManager.notifyShowIndicatorRemote200()
                    SuggestionWidgetManager.notifyHideIndicatorRemote200()
                }
                // The rest of the stack is built only after the feed settles, and only for a card
                // dragged from the launcher with more than three widgets whose child list still
                // differs from the original list; the pending runnable is dropped first so
                // initRestWidget does not run twice.
                if (mWidgetCardInfo?.dragFromLauncher() == true && mWidgetCardInfo?.getWidgetList()?.size ?: 0 > 3 && checkInitParentViewListDiffWithOriginList()) {
                    removeCallbacks(initRestWidgetRunnable)
                    initRestWidget()
                }
            }
        }
    }

    override var showAndHideIndicatorDuration = SHOW_AND_HIDE_INDICATOR_DURATION

    fun updateInfoAndView(newStackInfo: WidgetCardInfo, widgetViewList: List<MirafenWidgetViewParent>) {
        // A stack info must carry a widget list; a null list throws here before any view state
        // changes.
        val originalDataList = newStackInfo.getWidgetList()!!
        AppLog.debugLegacy(TAG, "updateInfoAndView, widget=${newStackInfo.getWidgetId()}_${newStackInfo.getComponentNameStr()}," +
                " dataListSize=${originalDataList.size}, currentPage=${newStackInfo.getCurrentPage()}, widgetViewListSize=${widgetViewList.size}")
        // The parent list is rebuilt from scratch on each call, so it only ever holds the views of
        // the newest info.
        mWidgetViewParentList.clear()
        if (!newStackInfo.isStackWidget()) {
            AppLog.debugLegacy(TAG, "updateInfoAndView: single widget")
            this.stackWidgetsPagedView?.removeAllViews()
            this.removeView(widgetContentView)
            widgetContentView = widgetViewList.d0()
            // The chosen widget may still sit in another parent, and it must leave that parent
            // before it can be added to the single-widget container.
            widgetContentView?.parent.run {
                if(this is ViewGroup) removeView(widgetContentView)
            }
            addSingleWidgetToWrapperView(widgetContentView as MirafenWidgetViewParent)
            singleWidget = widgetContentView?.findViewById(R.id.widget_content_parent)
            mWidgetViewParentList.add(singleWidget!!)
        } else {
            AppLog.debugLegacy(TAG, "updateInfoAndView: stack widget")
            if(stackWidgetsContainer == null) {
                widgetContentView =
                        LayoutInflater.from(context).inflate(R.layout.stack_widget_layout, this, false) as ViewGroup
                addView(widgetContentView)
                stackWidgetsPagedView = widgetContentView?.findViewById(R.id.stack_widgets_paged)
                stackIndicator = widgetContentView?.findViewById(R.id.stack_widget_indicator)
                stackWidgetsContainer = widgetContentView?.findViewById(R.id.stack_widget_container)
                stackIndicator?.setColorType( if (WallpaperTextManager.getInstance().isDarkStyle) 0 else 1)
            } else if (stackWidgetsContainer?.parent == null) {
                addView(stackWidgetsContainer)
                widgetContentView = stackWidgetsContainer
            }

            // During a local drag the paged view's children are left untouched, so a drag in
            // progress never has its views detached; the info list below is still replaced.
            if(!BellaVelManager.isLocalDragging) {
                // Children are compared as a list, so the same widgets in a different order still
                // count as a change and the whole paged view is rebuilt in the new order.
                if(stackWidgetsPagedView!!.children.G() != widgetViewList) {
                    //卡片无新增删除情况下，stackWidgetsPagedView 里的小部件不需要重新添加
                    AppLog.debugLegacy(TAG,"updateInfoAndView, stackpageview children not equals widgetViewList")
                    stackWidgetsPagedView?.removeAllViews()
                    for (child in widgetViewList) {
                        // A view can have only one parent, so each child is detached from any
                        // previous parent before it is added here; otherwise addView throws.
                        child.removeFromParent()
                        stackWidgetsPagedView?.addView(child)
                    }
                }
            }
            mWidgetViewParentList.addAll(widgetViewList)
        }

        // Recycled views may carry leftover alpha, offset, scale or visibility from an earlier
        // animation or drag, so every one is reset to its resting state before it is shown.
        for (item in mWidgetViewParentList) {
            item.alpha = 1.0f
            item.translationY = 0.0f
            item.scaleX = 1.0f
            item.scaleY = 1.0f
            item.visibility = View.VISIBLE
            item.setStackWidget(newStackInfo.isStackWidget())
            item.getWidgetHostView()?.setStackWidget(newStackInfo.isStackWidget())
            item.checkWidgetRadius()
        }

        mWidgetCardInfo = newStackInfo
        AppLog.debugLegacy(TAG, "updateInfoAndView: ${mWidgetCardInfo.hashCode()}")

        // The page is checked against the new info before it is applied, and mWidgetCardInfo is
        // assigned first so later reads see the new card.
        StackWidgetDraggingHelper.checkCurrentPage("updateInfoAndView", newStackInfo)
        setCurrentPage(newStackInfo.getCurrentPage(), false)
        AppLog.debugLegacy(TAG, "onStackDataChange, dataList size = ${mWidgetCardInfo?.getWidgetList()?.size}, " +
                "currentPage = ${mWidgetCardInfo?.getCurrentPage()}childViewCount = ${stackWidgetsPagedView?.childCount}, " +
                "widgetViewParentListSize = ${mWidgetViewParentList.size}")
        initStackWidgetTalkBack()

        AppLog.debugLegacy(TAG, "mWidgetParentListSize=${mWidgetViewParentList.size}")
    }

    private fun addSingleWidgetToWrapperView(singleWidgetView: MirafenWidgetViewParent, addTarget: View) {
        singleWidgetView.alpha = 1.0f
        singleWidgetView.translationY = 0.0f
        singleWidgetView.scaleX = 1.0f
        singleWidgetView.scaleY = 1.0f
        singleWidgetView.setStackWidget(false)
        singleWidgetView.getWidgetHostView()?.setStackWidget(false)
        singleWidgetView.checkWidgetRadius()
        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The suggestion widget gets no end inset
        val strokeInset =
                if (mWidgetCardInfo?.getComponentNameStr() != "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget")
                    context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width) else 0

        var startEndMargin =context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
        var topBottomMargin =context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
        // Only the end margin differs: the suggestion widget keeps start, top and bottom
        // stroke-width margins but its end inset is zero, so it reaches the container's end edge.
        SurfaceCompat.setMarginsRelative(layoutParams, startEndMargin, topBottomMargin, strokeInset, topBottomMargin)
        singleWidgetContainer?.addView(addTarget, layoutParams)

        // The outline shape follows the card's row span and falls back to 2 when no info is set
        // yet.
        singleWidgetContainer?.outlineProvider = StackWidgetOutlineProvider(mWidgetCardInfo?.getSpanY() ?: 2)
    }

}
