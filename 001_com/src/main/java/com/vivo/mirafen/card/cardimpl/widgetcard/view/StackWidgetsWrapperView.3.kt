package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.utils.common.SurfaceCompat
import com.vivo.mirafen.widgetcard.utils.StackWidgetHighLightHelper
import display.DisplayUtils
import log.HiLog
import suggestion.widget.VivoSuggestionWidgetManager
import app.reflect.WidgetStoreAnimHelper

class StackWidgetsWrapperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : MiraFenWidgetWrapperView(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
), StackWidgetsPagedView.PageChangeListener {
    private val service = ReflectServiceManager.getInstance().getService(
        IMainAppModuleService::class.java
    )
    private var stackWidgetsPagedView: StackWidgetsPagedView? = null
    private var stackWidgetsIndicatorContainer: RelativeLayout? = null
    private var stackWidgetsContainer: ViewGroup? = null
    private var stackWidgetOutlineView: FrameLayout? = null
    private val stackOutlineShowAnimatorSet: AnimatorSet = AnimatorSet()
    private var outlineBgScaleAnimator: ValueAnimator? = null
    private var outlineBgAlphaAnimator: ValueAnimator? = null
    private var indicatorTranslationAnimator: ValueAnimator? = null
    private var singleIndicatorAlphaAnimator: ValueAnimator? = null
    private var singleWidget: MirafenWidgetViewParent? = null
    private var showAndHideIndicatorDuration: Long = 0

    /**
     * This runs the indicator fade-out. It is kept as a field so the same instance can be posted
     * and later removed.
     */
    private val showHideIndicatorRunnable = Runnable {
        HiLog.d(
            TAG,
            "showHideIndicatorRunnable: " + stackIndicator + " "
        )
        startIndicatorHideAnimation()
    }

    /**
     * This runs the outline collapse. It is a field so a pending post can be cancelled by
     * reference.
     */
    private val showHideOutlineBgRunnable = Runnable {
        HiLog.d(
            TAG,
            "showHideOutlineBgRunnable: " + stackWidgetOutlineView + " "
        )
        startOutlineHideAnimation()
    }

    /**
     * Views are forced back to visible and full alpha only when no widget is being dragged and the
     * card info exists and is not temporary. Otherwise, visibility is left to whoever changed it.
     */
    private fun setAllViewVisible() {
        val isInDragState: Boolean = service.getDraggingWidgetInfo() != null
        HiLog.e(
            TAG, "setAllViewVisible: isInDragState = " + isInDragState +
                    ", isTemp = " + mWidgetCardInfo
                ?.isTemp() + " ,info = " + mWidgetCardInfo
        )
        if (!isInDragState && mWidgetCardInfo != null && !mWidgetCardInfo!!
                .isTemp()
        ) {
            if (widgetContentView != null && widgetContentView!!.visibility != View.VISIBLE) {
                widgetContentView!!.visibility = View.VISIBLE
                HiLog.e(
                    TAG,
                    "setAllViewVisible:widgetContentView"
                )
            }
            if (stackWidgetsPagedView != null) {
                if (stackWidgetsPagedView!!.visibility != VISIBLE) {
                    stackWidgetsPagedView!!.setVisibility(VISIBLE)
                    HiLog.e(
                        TAG,
                        "setAllViewVisible:widgetContentView:stackWidgetsPagedView"
                    )
                }
                // Each page child gets its visibility and alpha reset, because an interrupted
                // animation can leave a page hidden or half faded.
                val cnt: Int = stackWidgetsPagedView!!.childCount
                for (i in 0 until cnt) {
                    val child: View = stackWidgetsPagedView!!.getChildAt(i)
                    if (child.visibility != View.VISIBLE) {
                        child.visibility = View.VISIBLE
                    }
                    if (child.alpha != 1f) {
                        child.alpha = 1f
                    }
                }
            }
            if (stackIndicator != null && stackIndicator!!.visibility != View.VISIBLE) {
                stackIndicator!!.visibility = View.VISIBLE
                HiLog.e(
                    TAG,
                    "setAllViewVisible:widgetContentView:stackIndicator"
                )
            }
            if (singleWidget != null) {
                if (singleWidget!!.visibility != View.VISIBLE) {
                    singleWidget!!.visibility = View.VISIBLE
                    HiLog.e(
                        TAG,
                        "setAllViewVisible:widgetContentView:singleWidget"
                    )
                }
                if (singleWidget!!.alpha != 1f) {
                    singleWidget!!.alpha = 1f
                }
            }
        }
    }

    /**
     * The original page is shown only for the suggestion widget component. When card info is
     * missing, the result is false.
     */
    override fun showOriginalPage(): Boolean {
        return mWidgetCardInfo?.run { this.componentNameStr == SUGGESTION_WIDGET_3D }
            ?: false
    }

    /**
     * This notifies the suggestion manager only for the suggestion component, and only after a
     * widget view parent has been attached.
     */
    private fun showVivoSuggestionIndicator() {
        if (mWidgetCardInfo?.componentNameStr == "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget" &&
            widgetViewParent != null
        ) {
            VivoSuggestionWidgetManager.notifyShowIndicatorImmediately()
        }
    }

    private fun startIndicatorHideAnimation() {
        // The hide is skipped while the widget-store blur is active for this same widget ID, so
        // the indicator stays visible during that animation.
        if (WidgetStoreAnimHelper.isShouldBlur()
            && WidgetStoreAnimHelper.getWidgetCardInfo()?.widgetId == mWidgetCardInfo?.widgetId
        ) {
            HiLog.e(TAG, "abort startIndicatorHideAnimation")
            return
        }
        try {
            HiLog.d(TAG, "startIndicatorHideAnimation")
            // The fade starts from the indicator's current alpha, or from 1 when there is no
            // indicator. Old update listeners are removed first so that only one listener writes
            // alpha.
            singleIndicatorAlphaAnimator?.apply {
                setFloatValues(stackIndicator?.alpha
                    ?:1f, 0f)
                removeAllUpdateListeners()
                addUpdateListener { animation: ValueAnimator ->
                    stackIndicator?.alpha = animation.animatedValue as Float
                }
                setDuration(showAndHideIndicatorDuration)
                start()
            }
        } catch (e: Exception) {
            HiLog.e(TAG, "startIndicatorHideAnimation: " + e.message)
        }
    }

    private fun startIndicatorShowAnimation() {
        if (stackIndicator == null) {
            HiLog.e(TAG, "startIndicatorShowAnimation: stackIndicator is null")
            return
        }
        HiLog.d(TAG, "startIndicatorShowAnimation")
        // The show animation starts from the current alpha, or from 0 when there is none. Earlier
        // listeners are dropped, so a show that starts mid-hide takes over the shared animator.
        singleIndicatorAlphaAnimator?.apply {
            setFloatValues(stackIndicator?.alpha
                ?:0f, 1f)
            removeAllUpdateListeners()
            addUpdateListener { animation2: ValueAnimator ->
                val alpha: Float = animation2.animatedValue as Float
                // Alpha is only applied when the indicator has more than one entry, so a
                // single-page stack never shows its indicator.
                if (stackIndicator != null && stackIndicator!!.count > 1) {
                    stackIndicator!!.alpha = alpha
                }
            }
            setDuration(showAndHideIndicatorDuration)
            start()
        }
    }

    private fun startOutlineExpandAnimation() {
        HiLog.d(
            TAG, "startOutlineExpandAnimation:" + mWidgetCardInfo
                ?.componentNameStr + ", stackWidgetsIndicatorContainer = " +
                    stackWidgetsIndicatorContainer
        )
        // Expanding only works when the outline view sits in a FrameLayout; any other parent type
        // makes the whole expand a no-op, before any callbacks are removed or clips changed.
        val stackWidgetsContainerParam =
            stackWidgetOutlineView?.layoutParams as? FrameLayout.LayoutParams ?: return
        // Pending delayed hide runnables are cleared first, so a hide queued earlier cannot start
        // while the expand is running and pull the outline back in.
        removeAllDelayAnimationCallbacks()
        stackWidgetsContainer?.apply {
            // 改变本Container内所有view的clip
            clipToOutline = false
            clipChildren = false
            clipToPadding = false
        }
        // The outline shrinks its margin from the current marginStart down to 0, so it grows
        // outward until it fills its parent. Starting from the live margin lets an expand that
        // interrupts a hide continue from where the hide stopped.
        outlineBgScaleAnimator?.apply {
            setIntValues(stackWidgetsContainerParam.marginStart, 0)
            removeAllUpdateListeners()
            addUpdateListener { animation: ValueAnimator ->
                outlineExpandScaleUpdate(
                    stackWidgetsContainerParam,
                    this@StackWidgetsWrapperView,
                    animation
                )
            }
        }
        // The outline fades in only to half opacity, and the hide animation starts again from that
        // same 0.5.
        outlineBgAlphaAnimator?.apply {
            setFloatValues(0f, 0.5f)
            removeAllUpdateListeners()
            addUpdateListener { animation: ValueAnimator ->
                outlineExpandAlphaUpdate(
                    this@StackWidgetsWrapperView,
                    animation
                )
            }
        }
        // With no indicator container, only the scale and alpha animators join the set, so no
        // indicator translation runs.
        if (stackWidgetsIndicatorContainer != null) {
            val lp: RelativeLayout.LayoutParams = stackWidgetsIndicatorContainer!!.layoutParams as RelativeLayout.LayoutParams
            indicatorTranslationAnimator?.apply {
                // The indicator container slides from its current start margin to 4 dp, converted
                // to pixels for this display's density.
                setIntValues(lp.marginStart, DisplayUtils.dpToPx(context, 4))
                removeAllUpdateListeners()
                addUpdateListener { animation: ValueAnimator ->
                    indicatorExpandTranslationUpdate(
                        lp,
                        this@StackWidgetsWrapperView,
                        animation
                    )
                }
            }
            // Cancelling first stops a hide or expand that is still running on this shared set
            // before its child animators are reconfigured and played again.
            stackOutlineShowAnimatorSet.apply {
                cancel()
                setDuration(WIDGET_STACK_ANIMATION_DURATION)
                playTogether(
                    outlineBgScaleAnimator,
                    outlineBgAlphaAnimator,
                    indicatorTranslationAnimator
                )
                start()
            }
        } else {
            stackOutlineShowAnimatorSet.apply {
                cancel()
                setDuration(WIDGET_STACK_ANIMATION_DURATION)
                playTogether(outlineBgScaleAnimator, outlineBgAlphaAnimator)
                start()
            }
        }
    }

    private fun startOutlineHideAnimation() {
        HiLog.d(
            TAG, "startOutlineHideAnimation:" + mWidgetCardInfo!!
                .componentNameStr + ", stackWidgetsIndicatorContainer = " +
                    stackWidgetsIndicatorContainer + ", stackIndicator = " +
                    stackIndicator + " "
        )
        var outlineViewMarginParams:ViewGroup.MarginLayoutParams?=null

        // A parent layout type other than FrameLayout returns from the whole method, so no hide
        // animation is started.
        stackWidgetOutlineView?.layoutParams?.apply {
            if(this !is FrameLayout.LayoutParams){
                return
            }
            outlineViewMarginParams = this

        }

        stackWidgetsContainer?.apply {
            // 改变本Container内所有view的clip
            clipToOutline = false
            clipChildren = false
            clipToPadding = false

        }
        // This mirrors the expand: the margin goes from 0 back to the outline's current
        // marginStart, on all four sides.
        outlineBgScaleAnimator?.apply{
            setIntValues(0, outlineViewMarginParams!!.marginStart)
            removeAllUpdateListeners()
            addUpdateListener { animation2: ValueAnimator ->
                val offset: Int = animation2.animatedValue as Int
                SurfaceCompat.setMarginsRelative(
                    outlineViewMarginParams,
                    offset,
                    offset,
                    offset,
                    offset
                )
                stackWidgetOutlineView!!.setLayoutParams(
                    outlineViewMarginParams
                )
                // The outline provider is rebuilt for every frame with the current offset, so the
                // visible shape follows the moving margin. When card info is missing, a span of 2
                // is used.
                stackWidgetOutlineView!!.outlineProvider =
                    StackWidgetMovingOutlineProvider(
                        if (mWidgetCardInfo != null) mWidgetCardInfo!!.spanY else 2,
                        offset
                    )
                // Clipping on the paged view stays off while the outline moves, so pages are not
                // cut at their old bounds during the animation.
                if (stackWidgetsPagedView != null) {
                    stackWidgetsPagedView!!.setClipToOutline(false)
                    stackWidgetsPagedView!!.setClipChildren(false)
                    stackWidgetsPagedView!!.setClipToPadding(false)
                    stackWidgetsPagedView!!.outlineProvider =
                        StackWidgetPagedMovingOutlineProvider(
                            if (mWidgetCardInfo != null) mWidgetCardInfo!!.spanY else 2, offset
                        )
                }
            }
        }
        // An outline view that is already GONE returns from the whole method, so no hide set is
        // started at all.
        outlineBgAlphaAnimator?.apply {
            if(stackWidgetOutlineView?.visibility == View.GONE){
                return
            }
            setFloatValues(0.5f, 0f)
            removeAllUpdateListeners()
            addUpdateListener { animation: ValueAnimator ->
                val alpha: Float = animation.animatedValue as Float
                stackWidgetOutlineView!!.alpha = alpha
            }
        }
        if (stackWidgetsIndicatorContainer != null) {
            indicatorTranslationAnimator?.apply {
                setIntValues(DisplayUtils.dpToPx(context, 4), 0)
                removeAllUpdateListeners()
                addUpdateListener { animation2: ValueAnimator ->
                    val transZ =
                        (animation2.animatedValue as Float) * 0.2f / (mWidgetCardInfo!!.pageNum - 1)
                    val stackIndicatorContainerParams: RelativeLayout.LayoutParams =
                        stackWidgetsIndicatorContainer!!.layoutParams as RelativeLayout.LayoutParams
                    stackIndicatorContainerParams.marginStart -= transZ.toInt()
                    stackWidgetsIndicatorContainer!!.setLayoutParams(
                        stackIndicatorContainerParams
                    )
                    StackWidgetHighLightHelper.setIndicatorXOffset(
                        stackIndicatorContainerParams.marginStart
                    )
                }
            }

            // When the animation ends, the outline is set to GONE and its alpha is reset to 1, so
            // the next expand starts from a known state and does not reuse the faded value.
            stackOutlineShowAnimatorSet.apply {
                cancel()
                setDuration(WIDGET_STACK_ANIMATION_DURATION)
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        HiLog.d(TAG, "end mBgScaleAni , stackIndicator = $stackIndicator")
                        stackWidgetOutlineView!!.visibility = GONE
                        stackWidgetOutlineView!!.alpha = 1.0f
                    }
                })
                setTarget(stackWidgetOutlineView)
                playTogether(
                    outlineBgScaleAnimator, outlineBgAlphaAnimator, indicatorTranslationAnimator
                )
                start()
            }
        } else {
            stackOutlineShowAnimatorSet.apply {
                cancel()
                setDuration(WIDGET_STACK_ANIMATION_DURATION)
                // The end listener that hides the outline is only attached when a stack indicator
                // exists.
                if (stackIndicator != null) {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            HiLog.d(TAG, "end mBgScaleAni , stackIndicator = $stackIndicator")
                            stackWidgetOutlineView!!.visibility = GONE
                            stackWidgetOutlineView!!.alpha = 1.0f
                        }
                    })
                }
                playTogether(outlineBgScaleAnimator, outlineBgAlphaAnimator)
                start()
            }
        }
    }

    override fun updateTime(model: BeanWidgetTimer) {
        super.updateTime(model)
        HiLog.debug(LogUtils.FLOW, TAG, "updateTime: model:$model")
        val enable: Boolean = !model.getTimerLists().isEmpty()

        // 只更新当前页
        stackWidgetsPagedView?.apply {
            getCurrentWidgetView()?.apply {
                if (this is MiraFenWidgetView) {
                    updateTimerVisible(enable)
                }
            }
        }
        updateTimer()
    }

    /**
     * This assumes stackWidgetsPagedView is already set. Pages that are not MiraFenWidgetView
     * count as finished, and running is false when there is no current widget.
     */
    private fun updateTimer() {
        val childView: View? = stackWidgetsPagedView!!.getCurrentWidgetView()
        var isFinished = true
        var isRunning = false
        if (childView is MiraFenWidgetView && !childView.isChildFinished) {
            isFinished = false
        }
        val currentWidgetView = getCurrentWidgetView()
        if (currentWidgetView != null) {
            val childViewParent: MirafenWidgetViewParent = currentWidgetView
            if (childViewParent.mirafenWidgetView.getIsRunning()) {
                isRunning = true
            }
        }
        setPageFinished(isFinished)
        updateRingTimerFinished(isFinished)
        setRunning(isRunning)
    }

    /**
     * Calls made while detached from the window are ignored. Otherwise, the operation only goes to
     * the current page, and only if that page has a dispatcher.
     */
    fun notifyTimerOperation(fromTo: FromTo?) {
        if (!isAttachedToWindow) {
            return
        }
        if (stackWidgetsPagedView != null) {
            val currentWidgetView = getCurrentWidgetView()
            if (currentWidgetView != null) {
                val childViewParent: MirafenWidgetViewParent = currentWidgetView
                if (childViewParent.mirafenWidgetView
                        .getAop() != null
                ) {
                    childViewParent.mirafenWidgetView
                        .getAop().dispatchNotifyTimerOperationToChild(fromTo)
                }
            }
        }
    }

    fun getStackWidgetsIndicatorContainer(): RelativeLayout? {
        return stackWidgetsIndicatorContainer
    }

    /**
     * Only page and offset are passed to the indicator. The pixel and spacing values are accepted
     * but not used here.
     */
    fun onPageScrolled(
        page: Int,
        offset: Float,
        pageWidth: Int,
        widgetPadding: Int,
        itemSpacing: Int,
        pageOffsetPixels: Int
    ) {
        stackIndicator?.onPageScrolled(page,offset)
    }

    fun scrollSymbolVertical(y: Float, symbolOrParent: Boolean) {
        stackWidgetsPagedView?.scrollSymbolVertical(y,symbolOrParent)
    }

    fun switchSymbolPage(to: Float) {
        stackWidgetsPagedView?.switchSymbolPage(to)
        // The overlap width is the complement of the symbol page position, for example to = 0.25
        // gives an overlap of 0.75.
        stackIndicator?.setOverlapWidth((1f - to))
    }

    override fun setMiraFenRootView(parentView: MiraFenRootView?) {
        super.setMiraFenRootView(parentView)
        if (parentView == null) {
            return
        }
        // The extend-content dragging observer is only registered for the main host root view. A
        // null parent returns after super has run.
        if (mirafenRootView!!.isMainHost) {
            OnExtendContentDraggingObserverHolder.getInstance()
                .registerObserver(mirafenRootView!!.getExtendContentDraggingObserver())
        }
    }

    companion object {
        private const val TAG = "StackWidgetsWrapperView"
        private const val SUGGESTION_WIDGET_3D =
            "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
        private const val WIDGET_STACK_ANIMATION_DURATION: Long = 300

        /**
         * This is called on each frame of the expand: it applies the animated value as an equal
         * margin on every side, then rebuilds both outline providers. It assumes the wrapper and
         * its outline view are not null.
         */
        private fun outlineExpandScaleUpdate(
            stackWidgetOutlineViewParams: MarginLayoutParams?,
            stackWidgetsWrapperView: StackWidgetsWrapperView?,
            animation: ValueAnimator
        ) {
            val margin: Int = animation.animatedValue as Int
            SurfaceCompat.setMarginsRelative(
                stackWidgetOutlineViewParams,
                margin,
                margin,
                margin,
                margin
            )
            stackWidgetsWrapperView!!.stackWidgetOutlineView!!.setLayoutParams(
                stackWidgetOutlineViewParams
            )
            stackWidgetsWrapperView.stackWidgetOutlineView!!.outlineProvider =
                StackWidgetMovingOutlineProvider(
                    if (stackWidgetsWrapperView.mWidgetCardInfo != null) stackWidgetsWrapperView.mWidgetCardInfo!!.spanY else 2,
                    margin
                )
            if (stackWidgetsWrapperView.stackWidgetsPagedView != null) {
                stackWidgetsWrapperView.stackWidgetsPagedView!!.setClipToOutline(false)
                stackWidgetsWrapperView.stackWidgetsPagedView!!.setClipChildren(false)
                stackWidgetsWrapperView.stackWidgetsPagedView!!.setClipToPadding(false)
                stackWidgetsWrapperView.stackWidgetsPagedView!!.outlineProvider =
                    StackWidgetPagedMovingOutlineProvider(
                        if (stackWidgetsWrapperView.mWidgetCardInfo != null) stackWidgetsWrapperView.mWidgetCardInfo!!.spanY else 2,
                        margin
                    )
            }
        }

        private fun outlineExpandAlphaUpdate(
            stackWidgetsWrapperView: StackWidgetsWrapperView?,
            animation: ValueAnimator
        ) {
            val alpha: Float = animation.animatedValue as Float
            stackWidgetsWrapperView!!.stackWidgetOutlineView!!.alpha = alpha
        }

        /**
         * This works like the expand scale update, but uses safe calls, so a missing outline view
         * is skipped instead of throwing.
         */
        private fun outlineTogetherLayoutUpdate(
            stackWidgetOutlineViewParams: FrameLayout.LayoutParams,
            stackWidgetsWrapperView: StackWidgetsWrapperView,
            animation: ValueAnimator
        ) {
            val margin: Int = animation.animatedValue as Int
            SurfaceCompat.setMarginsRelative(
                stackWidgetOutlineViewParams,
                margin,
                margin,
                margin,
                margin
            )
            stackWidgetsWrapperView.stackWidgetOutlineView?.setLayoutParams(
                stackWidgetOutlineViewParams
            )
            stackWidgetsWrapperView.stackWidgetOutlineView?.outlineProvider =
                StackWidgetMovingOutlineProvider(
                    if (stackWidgetsWrapperView.mWidgetCardInfo != null) stackWidgetsWrapperView.mWidgetCardInfo!!.spanY else 2,
                    margin
                )
            if (stackWidgetsWrapperView.stackWidgetsPagedView != null) {
                stackWidgetsWrapperView.stackWidgetsPagedView!!.setClipToOutline(false)
                stackWidgetsWrapperView.stackWidgetsPagedView!!.setClipChildren(false)
                stackWidgetsWrapperView.stackWidgetsPagedView!!.setClipToPadding(false)
                stackWidgetsWrapperView.stackWidgetsPagedView!!.outlineProvider =
                    StackWidgetPagedMovingOutlineProvider(
                        if (stackWidgetsWrapperView.mWidgetCardInfo != null) stackWidgetsWrapperView.mWidgetCardInfo!!.spanY else 2,
                        margin
                    )
            }
        }

        private fun outlineTogetherAlphaUpdate(
            stackWidgetsWrapperView: StackWidgetsWrapperView,
            animation: ValueAnimator
        ) {
            val alpha: Float = animation.animatedValue as Float
            stackWidgetsWrapperView.stackWidgetOutlineView?.alpha = alpha
        }

        /**
         * This writes the animated offset as marginStart and passes the same value to the
         * highlight helper, so the highlight stays aligned with the indicator.
         */
        private fun indicatorExpandTranslationUpdate(
            stackIndicatorContainerParams: RelativeLayout.LayoutParams?,
            stackWidgetsWrapperView: StackWidgetsWrapperView?,
            animation: ValueAnimator
        ) {
            val offset: Int = animation.animatedValue as Int
            stackIndicatorContainerParams!!.marginStart = offset
            stackWidgetsWrapperView!!.stackWidgetsIndicatorContainer!!.setLayoutParams(
                stackIndicatorContainerParams
            )
            StackWidgetHighLightHelper.setIndicatorXOffset(offset)
        }

        /**
         * This is the null-tolerant version of the indicator margin update. The highlight offset
         * is updated even when the container is missing.
         */
        private fun indicatorTogetherMarginUpdate(
            stackIndicatorContainerParams: RelativeLayout.LayoutParams,
            stackWidgetsWrapperView: StackWidgetsWrapperView,
            animation: ValueAnimator
        ) {
            val margin: Int = animation.animatedValue as Int
            stackIndicatorContainerParams.marginStart = margin
            stackWidgetsWrapperView.stackWidgetsIndicatorContainer?.setLayoutParams(
                stackIndicatorContainerParams
            )
            StackWidgetHighLightHelper.setIndicatorXOffset(margin)
        }

        /**
         * This only sets alpha when the indicator exists, and it does not apply the page-count
         * check used by the show animation.
         */
        private fun indicatorTogetherAlphaUpdate(
            stackWidgetsWrapperView: StackWidgetsWrapperView,
            animation: ValueAnimator
        ) {
            val alpha: Float = animation.animatedValue as Float
            if (stackWidgetsWrapperView.stackIndicator != null) {
                stackWidgetsWrapperView.stackIndicator!!.alpha = alpha
            }
        }
    }
}
