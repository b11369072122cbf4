package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import display.dpToPx
import app.log.AppLog
import app.reflect.WidgetStoreAnimHelper
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import suggestion.SuggestionWidgetManager

class StackWidgetsWrapperView : MiraFenWidgetWrapperView, StackWidgetsPagedView.PageChangeListener {
    companion object {
        private const val TAG = "StackWidgetsWrapperView"

        private const val HIDE_INDICATOR_ANIM_DURATION: Long = 300
        private const val SHOW_INDICATOR_TO_ALPHA_ONE_DURATION: Long = 200

        private const val DELAY_HIDE_OUTLINE_INDICATOR: Long = 650

        private const val SUGGESTION_WIDGET_COMPONENT =
            "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
    }

    private var stackWidgetOutlineView: FrameLayout? = null
    private var stackWidgetsIndicatorContainer: RelativeLayout? = null

    private val stackOutlineIndicatorHideAnimatorSet: AnimatorSet

    private var outlineBgScaleAnimator: ValueAnimator? = null
    private var outlineBgAlphaAnimator: ValueAnimator? = null
    private var indicatorTranslationAnimator: ValueAnimator? = null
    private var indicatorAlphaAnimator: ValueAnimator? = null
    internal var stackWidgetsPagedView: StackWidgetsPagedView? = null
    private var stackWidgetsContainer: ViewGroup? = null
    private var stackWidgetOutlineContainer: View? = null
    private var singleWidgetContainer: ViewGroup? = null

    private var lastPage: Int = 0


    private val showHideIndicatorRunnable: Runnable

    // 延迟隐藏堆卡边框和Indicator
    private val hideOutlineBgAndIndicatorTogetherRunnable: Runnable

    var isTouchMove = false

    private val onScrollListener: RecyclerView.OnScrollListener

    private var lastRadius: Float = 0f

    var isLayoutType_2_1 = false

    private val service: IMainAppModuleService

    private val serviceFeedRecyclerView: RecyclerView

    init {
        stackOutlineIndicatorHideAnimatorSet = AnimatorSet()

        // Both runnables are built once so removeCallbacks and hasCallbacks match the same
        // instance that was posted.
        showHideIndicatorRunnable = Runnable { hideIndicator(HIDE_INDICATOR_ANIM_DURATION) }
        hideOutlineBgAndIndicatorTogetherRunnable = Runnable { hideOutlineBgAndIndicatorTogether() }
    }


    fun hideOutlineBgAndIndicatorTogether() {
        AppLog.debugLegacy(TAG, "hideOutlineBgAndIndicatorTogether:stackWidgetOutlineView?.alpha = ${stackWidgetOutlineView?.alpha}${mWidgetCardInfo?.componentNameStr}")
        // Without FrameLayout params on the outline view this returns before anything is cancelled
        // or started.
        val outlineParams = stackWidgetOutlineView?.layoutParams as? FrameLayout.LayoutParams ?: return
        removeAllDelayAnimationCallbacks()
        // Clipping is turned off before the margins change so parts drawn outside the container
        // during the animation are not cut off.
        stackWidgetsContainer?.apply {
            this.clipToOutline = false
            clipChildren = false
            clipToPadding = false
        }
        outlineBgScaleAnimator?.apply {
            // Outline margin goes from its current value to the stroke width. Expanded it is 0, so
            // it grows inward to the stroke.
            setIntValues(outlineParams.marginStart, resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width))
        }
        // Update listeners are cleared before adding, since this runs on every hide and they would
        // otherwise pile up on the reused animators.
        outlineBgScaleAnimator?.apply {
            removeAllUpdateListeners()
            addUpdateListener { animator -> hideOutlineBgAndIndicatorTogetherScale(outlineParams, this@StackWidgetsWrapperView, animator) }
        }
        outlineBgAlphaAnimator?.apply {
            // Fades from the current outline alpha to 0, or from 0.5 when the outline view is
            // absent.
            setFloatValues(stackWidgetOutlineView?.alpha ?: 0.5f, 0.0f)
        }
        outlineBgAlphaAnimator?.apply {
            removeAllUpdateListeners()
            addUpdateListener { animator -> hideOutlineBgAndIndicatorTogetherAlpha(this@StackWidgetsWrapperView, animator) }
        }
        // Hard cast: the indicator container must exist and carry RelativeLayout params, or this
        // throws.
        val indicatorParams = stackWidgetsIndicatorContainer?.layoutParams as RelativeLayout.LayoutParams
        indicatorTranslationAnimator?.apply {
            // Indicator margin shrinks from its current value, 4dp when expanded, to 1dp.
            setIntValues(indicatorParams.marginStart, dpToPx(context, 1))
        }
        indicatorTranslationAnimator?.apply {
            removeAllUpdateListeners()
            addUpdateListener { animator -> hideOutlineBgAndIndicatorTogetherTranslation(indicatorParams, this@StackWidgetsWrapperView, animator) }
        }
        indicatorAlphaAnimator?.apply {
            setFloatValues(getStackIndicator()?.alpha ?: 1.0F, 0.0F)
        }
        indicatorAlphaAnimator?.apply {
            removeAllUpdateListeners()
            addUpdateListener { animator -> hideOutlineBgAndIndicatorTogetherIndicatorAlpha(this@StackWidgetsWrapperView, animator) }
        }
        // Cancel a running hide before it is reconfigured so two passes never animate the same
        // views at once.
        if (stackOutlineIndicatorHideAnimatorSet.isRunning) {
            stackOutlineIndicatorHideAnimatorSet.cancel()
        }
        stackOutlineIndicatorHideAnimatorSet.apply {
            duration = HIDE_INDICATOR_ANIM_DURATION
            playTogether(outlineBgScaleAnimator, outlineBgAlphaAnimator,
                indicatorTranslationAnimator, indicatorAlphaAnimator)
            start()
        }
    }

    /**
     * While a widget dragged from the launcher is dropping with blur, the delayed hide is skipped
     * entirely.
     */
    fun hideOutlineBgAndIndicatorTogetherDelay() {
        if (WidgetStoreAnimHelper.isOneShotSupported()) {
            mWidgetCardInfo?.takeIf {
                it.dragFromLauncher() && WidgetStoreAnimHelper.isShouldBlur()
            }?.also {
                AppLog.debugLegacy(TAG, "drag from launcher,during drop animating forbid indicator hide anim")
                return
            }
        }
        AppLog.debugLegacy(TAG, "hideOutlineBgAndIndicatorTogetherDelay")
        // Removing before posting restarts the 650 ms delay, so repeated calls push the hide back
        // instead of queueing several.
        mUiHandler.removeCallbacks(hideOutlineBgAndIndicatorTogetherRunnable)
        mUiHandler.postDelayed(hideOutlineBgAndIndicatorTogetherRunnable, DELAY_HIDE_OUTLINE_INDICATOR)
    }

    //立即隐藏边框背景
    fun hideOutlineBgImmediately() {
        AppLog.debugLegacy(TAG, "hideOutlineBgImmediately")
        stackWidgetOutlineView?.apply {
            alpha = 0f
        }
    }

    /**
     * 若为建议小部件，立即隐藏其页码栏
     */
    fun hideVivoSuggestionIndicator() {
        if (mWidgetCardInfo?.componentNameStr?.equals(SUGGESTION_WIDGET_COMPONENT) == true && widgetViewParent != null) {
            SuggestionWidgetManager.notifyHideIndicatorImmediately()
        }
    }

    /**
     * 是否超过叠加上限
     */
    fun isExceedStackLimit() : Boolean {
        // The limit is 5 widgets for a one-row stack when the launcher cannot drag to MiraFen,
        // otherwise 10. widgetList must be non-null or this throws.
        return if (mWidgetCardInfo?.spanY == 1 && !service.isLauncherSupportDragToMirafen()) {
            mWidgetCardInfo?.widgetList?.size!! >= 5
        } else {
            mWidgetCardInfo?.widgetList?.size!! >= 10
        }
    }

    /**
     * 判断堆卡背景和Indicator是否处于展开动画状态
     */
    fun isOutlineIndicatorExpandAnimState(): Boolean {
        val outlineParams = stackWidgetOutlineView?.layoutParams as? FrameLayout.LayoutParams
        val indicatorContainerParam = stackWidgetsIndicatorContainer?.layoutParams as? RelativeLayout.LayoutParams

        // These are the fully expanded values: outline margin 0, outline alpha 0.5, indicator
        // margin 4dp, indicator alpha 1. Any deviation, including mid-hide, counts as not
        // expanded.
        if (outlineParams?.marginStart == 0 &&
            stackWidgetOutlineView?.alpha == 0.5f &&
            indicatorContainerParam?.marginStart == dpToPx(context, 4) &&
            getStackIndicator()?.alpha == 1.0f) {
            return true
        }

        AppLog.error(TAG, "isOutlineIndicatorExpandAnimState:outlineParams?.marginStart = ${outlineParams?.marginStart}, stackWidgetOutlineView?.alpha = ${stackWidgetOutlineView?.alpha}, indicatorContainerParam?.marginStart = ${indicatorContainerParam?.marginStart}, stackIndicator?.alpha = ${getStackIndicator()?.alpha},${mWidgetCardInfo?.componentNameStr}")
        return false
    }

    /**
     * 判断是否为堆卡，通过判断叠加卡片列表的大小
     */
    fun isStackWidget(): Boolean {
        // No card info gives false. A card info with a null widgetList throws.
        return mWidgetCardInfo?.run {
            widgetList!!.size > 0
        } ?: false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setAllViewVisible()
        checkUiStyleChange()

        if (isStackWidget()) {
            if (AppLog.DEBUG) AppLog.debugModel(TAG, "onAttachedToWindow pagedView.currentPage=${getPagedViewCurrentPage()} info=${mWidgetCardInfo?.simpleInfo}")
        }

        // Paired with the removal in onDetachedFromWindow so the feed list does not keep a
        // listener on a detached view.
        serviceFeedRecyclerView.addOnScrollListener(onScrollListener)
    }

    override fun onCardRadiusChange(radius: Float) {
        super.onCardRadiusChange(radius)
        AppLog.debugLegacy(TAG, "onLauncherRadiusChange: curRadius = $radius, lastRadius = $lastRadius")
        // Outline providers are rebuilt only when the radius really changes. lastRadius is still
        // updated on every call.
        if (lastRadius != radius) {
            stackWidgetOutlineContainer?.apply {
                // Span height defaults to 2 when no card info is set.
                outlineProvider = StackWidgetOutlineProvider(mWidgetCardInfo?.spanY ?: 2)
            }
            singleWidgetContainer?.apply {
                outlineProvider = StackWidgetOutlineProvider(mWidgetCardInfo?.spanY ?: 2)
            }
            stackWidgetsPagedView?.apply {
                outlineProvider = StackWidgetPagedOutlineProvider(mWidgetCardInfo?.spanY ?: 2)
            }
            mWidgetViewParentList.forEach {
                it.checkWidgetRadius()
            }
            invalidate()
        }
        lastRadius = radius
    }

    override fun onCardVisible(extraInfo: Bundle?) {
        super.onCardVisible(extraInfo)
        // Only the page last reported as current is told the card is visible. getOrNull covers a
        // page index beyond the list.
        mWidgetViewParentList.getOrNull(lastPage)?.onCardVisible(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        serviceFeedRecyclerView.removeOnScrollListener(onScrollListener)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        stackWidgetOutlineView = findViewById(R.id.stack_widget_outline)
        stackWidgetOutlineContainer = findViewById(R.id.stack_widget_outline_container)
        singleWidgetContainer = findViewById(R.id.single_widget_container)

        // Night mode is forced to 0 for the outline view; its background is instead refreshed by
        // updateOutlineBackground, also on night mode changes.
        ReflectUtils2.setNightMode(stackWidgetOutlineView, 0)
        updateOutlineBackground()
    }

    override fun onMovingInMiraFen(inMode: Int) {
        super.onMovingInMiraFen(inMode)
        AppLog.debugLegacy(TAG, "onMovingInMiraFen, widgetParentListSize = ${mWidgetViewParentList.size}")
        setAllViewVisible()
        // Only stacks of more than one widget show paging UI.
        if (mWidgetCardInfo?.widgetList?.size?:0 > 1) {
            resetPagedViewParams()
            // The suggestion widget is skipped here because it drives its own page indicator.
            if (mWidgetCardInfo?.componentNameStr != SUGGESTION_WIDGET_COMPONENT) {
                // Shows the indicator briefly and then starts its hide, so entering the board
                // flashes the page indicator.
                showIndicator(SHOW_INDICATOR_TO_ALPHA_ONE_DURATION)
                hideIndicator()
            }
            hideOutlineBgImmediately()
        }
    }

    /**
     * Handler.hasCallbacks needs API 29.
     */
    @SuppressLint("NewApi")
    override fun onMovingOutMiraFen(outMode: Int) {
        super.onMovingOutMiraFen(outMode)
        AppLog.debugLegacy(TAG, "OnMovingOutMiraFenMessage")
        // If a hide is still pending, it is dropped and the indicator is made invisible at once
        // rather than left showing.
        if (mUiHandler.hasCallbacks(showHideIndicatorRunnable)) {
            mUiHandler.removeCallbacks(showHideIndicatorRunnable)
            getStackIndicator()?.alpha = 0.0f
        }
        // Hide parameters are reset only while the outline is still visible.
        if (stackWidgetOutlineView?.alpha != 0f) {
            resetOutlineIndicatorHideParams()
        }
    }

    override fun onNightModeChanged(isNightMode: Boolean) {
        super.onNightModeChanged(isNightMode)
        updateOutlineBackground()
    }
}
