package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Path
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.basemodules.util.ThemeManager
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.utils.common.SurfaceCompat
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper
import com.vivo.mirafen.widgetcard.utils.StackWidgetHighLightHelper
import suggestion.SuggestionWidgetManager

class StackWidgetsWrapperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    MiraFenWidgetWrapperView(context, attrs, defStyleAttr, defStyleRes),
    StackWidgetsPagedView.PageChangeListener {

    var stackWidgetsPagedView: StackWidgetsPagedView? = null
    private var singleWidget: MirafenWidgetViewParent? = null
    private var singleWidgetContainer: ViewGroup? = null
    private var stackWidgetsContainer: ViewGroup? = null
    private var stackWidgetOutlineContainer: View? = null
    private var stackWidgetOutlineView: FrameLayout? = null//填充边框的背景view

    //用于存放指示器的容器
    private var stackWidgetsIndicatorContainer: RelativeLayout? = null
    private var initCurrentPage = 0

    private val service: IMainAppModuleService
    private val serviceFeedRecyclerView: RecyclerView

    private val stackOutlineIndicatorTranslationAnimPath: Path
    private val stackOutlineIndicatorTranslationPathInterpolator: PathInterpolator

    private val stackIndicatorOutlineAlphaAnimPath: Path
    private val stackIndicatorOutlineAlphaPathInterpolator: PathInterpolator
    private val stackOutlineIndicatorShowAnimatorSet: AnimatorSet
    private val stackOutlineIndicatorHideAnimatorSet: AnimatorSet
    private val stackOutlineShowAnimatorSet: AnimatorSet
    private val stackOutlineHideAnimatorSet: AnimatorSet
    private var outlineBgScaleAnimator: ValueAnimator? = null
    private var outlineBgAlphaAnimator: ValueAnimator? = null
    private var indicatorTranslationAnimator: ValueAnimator? = null
    private var indicatorAlphaAnimator: ValueAnimator? = null
    private val showHideIndicatorRunnable: Runnable
    private val showHideOutlineBgRunnable: Runnable
    private val hideOutlineBgAndIndicatorTogetherRunnable: Runnable =
        Runnable { runHideOutlineBgAndIndicatorTogether() }
    private val initRestWidgetRunnable: Runnable

    private var showWidgetScaleAnimator: ValueAnimator? = null

    private var singleIndicatorAlphaAnimator: ValueAnimator? = null

    private var showAndHideIndicatorDuration: Long = ANIM_DURATION

    private var lastPage: Int = 0//上次滑动的页数
    private var lastPageBeforeRestFromStack: Int = 0
    private var isLayoutType_2_1 = false
    private var isTouchMove: Boolean = false
    private val onScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isTouchMove = false
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING,
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        if (!isTouchMove) {
                            isTouchMove = true
                            service.lockScreenView(true)
                        }
                    }
                    else -> {
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                service.onScroll(dy.toFloat())
                StackWidgetDraggingHelper.stopDraggingStackWidget()
            }
        }
    private var lastRadius = 0f

    companion object {
        const val TAG = "StackWidgetsWrapperView"
        const val OUTLINE_BG_DURATION = 650L
        const val OUTLINE_BG_INDICATOR_DURATION = 650L
        const val HIDE_INDICATOR_DELAY = 1000L

        const val MAX_STACK_WIDGET_COUNT = 10

        const val SPAN_Y_1_MAX_STACK_WIDGET_COUNT = 5
        const val ANIM_DURATION = 300L
        const val ANIM_DURATION_EXPOSE = 200L

    }

    private fun addSingleWidgetToWrapperView(singleWidgetView: MirafenWidgetViewParent) {
        addSingleWidgetToWrapperView(singleWidgetView, singleWidgetView)
    }

    private fun changePagedViewToSingleWidgetView() {
        //堆叠中只剩一个节点时，转为单个widget显示
        if (stackWidgetsPagedView == null || stackWidgetsPagedView!!.childCount != 1) {
            return
        }
        val child =
            stackWidgetsPagedView!![0] as MirafenWidgetViewParent
        // The child is detached from the paged view first, so it can be re-added to this wrapper
        // without still having a parent.
        stackWidgetsPagedView?.removeAllViews()
        //移除pagedView
        removeView(widgetContentView)
        //处理 singleWidget 父节点的问题
        if (child.parent != null) {
            // The child may still be attached elsewhere after removeAllViews; adding a view that
            // already has a parent would throw.
            val parent = child.parent as ViewGroup
            parent.removeView(child)
        }
        addSingleWidgetToWrapperView(child)
        widgetContentView = child
        singleWidget = child.findViewById(R.id.widget_content_parent)
        //更新mWidgetViewParentList
        mWidgetViewParentList.clear()
        mWidgetViewParentList.add(child)
    }

    private fun checkInitParentViewListDiffWithOriginList(): Boolean {
        // A size mismatch is already a difference, so the membership loop below only has to run on
        // lists of equal length.
        if (widgetInitList.size != mWidgetViewParentList.size) {
            return true
        }
        // Only membership is compared, not order; equal lists whose items are reordered count as
        // unchanged.
        for (view in mWidgetViewParentList) {
            if (!widgetInitList.contains(view)) {
                return true
            }
        }
        return false
    }

    private fun checkUiStyleChange() {
        // A one-row widget (spanY == 1) uses the Nx1 corner radius; every other height uses the
        // normal widget radius.
        val radius: Float = if (mWidgetCardInfo?.spanY == 1) {
            LauncherRadiusManager.getWidgetRadiusNx1Value()
        } else {
            LauncherRadiusManager.getWidgetRadiusValue()
        }
        // Outline providers are rebuilt only when the radius actually changes. The dark/light
        // indicator colour and the outline background below are refreshed on every call.
        if (lastRadius != radius) {
            stackWidgetOutlineContainer?.setOutlineProvider(
                StackWidgetOutlineProvider(
                    mWidgetCardInfo?.spanY ?: 2
                )
            )
            stackWidgetsPagedView?.setOutlineProvider(
                StackWidgetPagedOutlineProvider(
                    mWidgetCardInfo?.spanY ?: 2
                )
            )
            singleWidgetContainer?.setOutlineProvider(
                StackWidgetOutlineProvider(
                    mWidgetCardInfo?.spanY ?: 2
                )
            )

            for (mirafenWidgetViewParent in mWidgetViewParentList) {
                mirafenWidgetViewParent.checkWidgetRadius()
            }
        }
        lastRadius = radius
        val isDark = ThemeManager.getInstance().isDarkStyle()
        getStackIndicator()?.setColorType(if (isDark) 0 else 1)
        // Only this one component also has its own indicator colour refreshed through
        // SuggestionWidgetManager.
        if (mWidgetCardInfo?.componentNameStr == "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget") {
            SuggestionWidgetManager.notifyIndicatorColor()
        }
        updateOutlineBackground()
    }

    private fun applyOutlineWidthAnimation(
        outlineViewLayoutParams: FrameLayout.LayoutParams,
        valueAnimator: ValueAnimator
    ) {
        //刷新outlineView的LayoutParam
        val outlineWidth = valueAnimator.animatedValue as Int
        // The same animated width is applied as the margin on all four sides, so the outline
        // shrinks or grows evenly around the widget.
        SurfaceCompat.setMarginsRelative(
            outlineViewLayoutParams,
            outlineWidth,
            outlineWidth,
            outlineWidth,
            outlineWidth
        ) //设置动画后边框的宽度
        if (stackWidgetOutlineView != null) {
            stackWidgetOutlineView!!.setLayoutParams(outlineViewLayoutParams)
        }
        stackWidgetOutlineView?.setOutlineProvider(
            StackWidgetMovingOutlineProvider(
                mWidgetCardInfo?.spanY ?: 2,
                outlineWidth
            )
        )
        // Clipping is turned off during the animation so the pages stay visible outside their
        // normal bounds while the outline is moving.
        stackWidgetsPagedView?.let {
            it.setClipToOutline(false)
            it.setClipChildren(false)
            it.setClipToPadding(false)
            it.setOutlineProvider(
                StackWidgetPagedMovingOutlineProvider(
                    mWidgetCardInfo?.spanY ?: 2,
                    outlineWidth
                )
            )
        }
    }

    private fun applyOutlineAlphaAnimation(valueAnimator: ValueAnimator) {
        val afterWait = valueAnimator.animatedValue as Float
        if (stackWidgetOutlineView != null) {
            stackWidgetOutlineView!!.setAlpha(afterWait)
        }
    }

    private fun applyIndicatorMarginAnimation(
        indicatorLayoutParams: RelativeLayout.LayoutParams,
        valueAnimator: ValueAnimator
    ) {
        //刷新指示器的bgLayoutParams，
        val start = valueAnimator.animatedValue as Int
        // The indicator's start margin and the highlight helper's x offset take the same animated
        // value, so the highlight follows the indicator as it slides.
        indicatorLayoutParams.marginStart = start
        if (stackWidgetsIndicatorContainer != null) {
            stackWidgetsIndicatorContainer!!.setLayoutParams(indicatorLayoutParams)
        }
        StackWidgetHighLightHelper.setIndicatorXOffset(start)
    }

    private fun applyIndicatorAlphaAnimation(valueAnimator: ValueAnimator) {
        val afterWait = valueAnimator.animatedValue as Float
        val indicator = getStackIndicator()
        if (indicator != null) {
            indicator.alpha = afterWait
        }
    }

    private fun runHideOutlineBgAndIndicatorTogether() {
        AppLog.debugLegacy(TAG, "hideOutlineBgAndIndicatorRunnable")
        hideOutlineBgAndIndicatorTogether()
        // Widget info is updated after the hide animation starts, so the page that was settled on
        // is written back once the outline and indicator go away.
        updateWidgetInfoAfterPageChange()
    }

    /**
     * 当卡片只有1个节点的场景
     */
    private fun inflateSingleWidget(widgetCardInfo: WidgetCardInfo) {
        // A single widget is inflated only once; after that it is only re-attached when it has
        // been detached.
        if (singleWidget == null) {
            singleWidget = LayoutInflater.from(context)
                .inflate(R.layout.widgetcard_layout, this, false) as MirafenWidgetViewParent
            singleWidget!!.setWidgetCardInfo(widgetCardInfo)
            singleWidget!!.setStackWidget(false)
            singleWidget!!.checkWidgetRadius()
            addSingleWidgetToWrapperView(singleWidget!!)
        } else {
            if (singleWidget!!.parent == null) {
                addSingleWidgetToWrapperView(singleWidget!!)
            }
        }
        // widgetContentView is set before the null check. The view is appended to
        // mWidgetViewParentList only when it is non-null.
        widgetContentView = singleWidget
        if (singleWidget == null) {
            AppLog.error(TAG, "initData: singleWidget is null")
            return
        }
        // The view is appended without clearing the list first, so callers must clear
        // mWidgetViewParentList before calling this again.
        mWidgetViewParentList.add(singleWidget!!)
    }

    /**
     * 当卡片有两个以上节点的场景
     */
    private fun inflateStackWidgetView(widgetCardInfo: WidgetCardInfo) {
        // The stack container and its pages are built only on the first call; later calls just
        // re-attach the existing container.
        if (stackWidgetsContainer == null) {
            val widgetContentLayout = LayoutInflater.from(context)
                .inflate(R.layout.stack_widget_layout, this, false) as ViewGroup
            widgetContentView = widgetContentLayout
            addView(widgetContentView)
            stackWidgetsPagedView = widgetContentView?.findViewById(R.id.stack_widgets_paged)
            setStackIndicator(widgetContentView?.findViewById(R.id.stack_widget_indicator))
            stackWidgetsContainer =
                widgetContentView?.findViewById(R.id.stack_widget_container)
            stackWidgetsIndicatorContainer =
                widgetContentView?.findViewById(R.id.stack_widget_indicator_container)
            val isDark = ThemeManager.getInstance().isDarkStyle()
            getStackIndicator()?.setColorType(if (isDark) 0 else 1)
            // widgetList and each of its entries are asserted non-null, so a null list or null
            // entry throws here.
            for (childWidgetInfo in widgetCardInfo.widgetList!!) {
                val singleWidgetView =
                    LayoutInflater.from(context).inflate(
                        R.layout.widgetcard_layout,
                        this,
                        false
                    ) as MirafenWidgetViewParent
                singleWidgetView.setWidgetCardInfo(childWidgetInfo!!)
                // Each page is marked as a stack member, unlike the single-widget path, which
                // passes false.
                singleWidgetView.setStackWidget(true)
                singleWidgetView.checkWidgetRadius()
                mWidgetViewParentList.add(singleWidgetView)
                stackWidgetsPagedView?.addView(singleWidgetView)
            }
            stackWidgetsPagedView?.let {
                it.registerListener(this)
                it.setOutlineProvider(StackWidgetPagedOutlineProvider(mWidgetCardInfo?.spanY ?: 2))
                it.setPagedParams(
                    StackWidgetsPagedView.PagedParams(
                        widgetCardInfo.spanX, widgetCardInfo.spanY,
                        it.resources
                            .getDimensionPixelSize(R.dimen.stack_widget_paged_child_vertical_padding)
                    )
                )
            }

        } else {
            // Re-attaching switches widgetContentView back to the stack container only when the
            // container had been detached.
            if (stackWidgetsContainer?.parent == null) {
                addView(stackWidgetsContainer)
                widgetContentView = stackWidgetsContainer
            }
        }
    }

    private fun initIndicator(isInit: Boolean) {
        StackWidgetDraggingHelper.checkCurrentPage("initIndicator", mWidgetCardInfo)
        AppLog.debugLegacy(
            TAG,
            "initIndicator: " + mWidgetCardInfo?.currentPage
        )
        // On first load the indicator is shown and then immediately scheduled to hide, so it
        // flashes briefly to show that the card is a stack.
        if (isInit) { //刚开始加载进来时，显示一下指示器
            showIndicator()
            hideIndicator()
        }
        updateIndicatorCount()
        // Until MirafenWidgetManager is initialized, the saved page is ignored and page 0 is
        // forced.
        val currentPageInSp = if (MirafenWidgetManager.isInitialized) mWidgetCardInfo?.currentPage ?: 0 else 0
        // The page is written back only when it differs from the stored value, which avoids a
        // redundant update.
        if (mWidgetCardInfo?.currentPage != currentPageInSp) {
            mWidgetCardInfo?.currentPage = currentPageInSp
            updateWidgetInfoAfterPageChange()
        }
        // The selection is set with false, presumably meaning no animation, so it jumps straight
        // to the restored page.
        getStackIndicator()?.setSelection(currentPageInSp, false)
    }
}
