package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import display.DisplayUtils
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.utils.common.SurfaceCompat
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper
import com.vivo.mirafen.widgetcard.utils.StackWidgetHighLightHelper

class StackWidgetsWrapperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MiraFenWidgetWrapperView(context, attrs, defStyleAttr), StackWidgetsPagedView.PageChangeListener {
    private var lastPage = 0
    private var singleWidget: MirafenWidgetViewParent? = null
    private var stackWidgetOutlineView: FrameLayout? = null
    private var stackWidgetsContainer: ViewGroup? = null
    private var stackWidgetsIndicatorContainer: RelativeLayout? = null
    @JvmField
    var stackWidgetsPagedView: StackWidgetsPagedView? = null
    private var indicatorTranslationAnimator: ValueAnimator? = null
    private var outlineBgScaleAnimator: ValueAnimator? = null
    private var outlineBgAlphaAnimator: ValueAnimator? = null
    private val stackOutlineHideAnimatorSet: AnimatorSet
    private val stackOutlineIndicatorTranslationPathInterpolator: PathInterpolator
    private var showWidgetScaleAnimator: ValueAnimator? = null

    /**
     * 收起边框的动画，同时还原指示器位置
     */
    private fun startOutlineHideAnimation() {
        AppLog.debugLegacy(TAG, "startOutlineHideAnimation: ${mWidgetCardInfo?.componentNameStr}")
        val layoutParams = stackWidgetOutlineView?.layoutParams as? FrameLayout.LayoutParams ?: return
        removeAllDelayAnimationCallbacks()
        // Clipping is turned off so the outline, drawn in the shrinking margin, is not cut off
        // while it animates outside the child bounds.
        stackWidgetsContainer?.apply {
            clipToOutline = false
            clipChildren = false
            clipToPadding = false
        }
        // Shrinks the outline margin from its current value back to the stroke width, so the
        // outline collapses onto the card edge.
        outlineBgScaleAnimator?.setIntValues(layoutParams.marginStart, resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width))
        // These animators are shared across calls. Clearing old listeners first keeps each frame
        // from running stale callbacks captured with earlier layout params.
        outlineBgScaleAnimator?.removeAllUpdateListeners()
        outlineBgScaleAnimator?.addUpdateListener { onHideOutlineUpdate(layoutParams, this, it) }
        // Fades from the current alpha so a hide that interrupts an expand does not jump. A
        // missing outline view starts the fade at 0.5.
        outlineBgAlphaAnimator?.setFloatValues(stackWidgetOutlineView?.alpha ?: 0.5f, 0f)
        outlineBgAlphaAnimator?.removeAllUpdateListeners()
        outlineBgAlphaAnimator?.addUpdateListener { onHideOutlineAlphaUpdate(this, it) }
        // Cancels a running hide before its values and children are replaced, so two runs never
        // drive the same layout params.
        if (stackOutlineHideAnimatorSet.isRunning) {
            stackOutlineHideAnimatorSet.cancel()
        }
        stackOutlineHideAnimatorSet.duration = 300
        // The indicator is moved back to a 1 dp start margin along with the outline only when its
        // container exists. Otherwise only the outline animators are played.
        stackWidgetsIndicatorContainer?.let { container ->
            val indicatorContainerParam = container?.layoutParams as RelativeLayout.LayoutParams
            indicatorTranslationAnimator?.setIntValues(indicatorContainerParam.marginStart, DisplayUtils.dpToPx(context, 1))
            indicatorTranslationAnimator?.removeAllUpdateListeners()
            indicatorTranslationAnimator?.addUpdateListener { onHideIndicatorUpdate(indicatorContainerParam, this, it) }
            stackOutlineHideAnimatorSet.playTogether(outlineBgScaleAnimator, outlineBgAlphaAnimator, indicatorTranslationAnimator)
            stackOutlineHideAnimatorSet.start()
        } ?: run {
            stackOutlineHideAnimatorSet.playTogether(outlineBgScaleAnimator, outlineBgAlphaAnimator)
            stackOutlineHideAnimatorSet.start()
        }
    }

    private fun startPageViewTranslationAnim(): Animator {
        // 卡片上移并缩小的动画
        val childView: View? = if (stackWidgetsPagedView != null && stackWidgetsPagedView?.childCount != 0) {
            stackWidgetsPagedView?.getChildAt(lastPage)
        } else {
            singleWidget
        }
        AppLog.debugLegacy(
            TAG,
            "startPageViewTranslationAnim:" + "stackWidgetsPagedView = " + stackWidgetsPagedView + ", " +
                    "lastPage = " + lastPage + "," +
                    "stackWidgetsPagedView.child = " + stackWidgetsPagedView?.childCount
        )
        val childHeight = childView?.height
        AppLog.debugLegacy(TAG, "startPageViewTranslationAnim: $childView, $childHeight")
        showWidgetScaleAnimator?.setFloatValues(1f, 0.85f)
        showWidgetScaleAnimator?.removeAllUpdateListeners()
        showWidgetScaleAnimator?.addUpdateListener { onPageTranslationUpdate(childView, it) }
        // Lifts the child by its own height, for example a 300 px child ends at translationY -300.
        // A null child or unknown height leaves it at 0, so only the scale animation has a visible
        // effect.
        val translationAnimator = ObjectAnimator.ofFloat(childView, "translationY", 0f, -(childHeight?.toFloat() ?: 0f))
        val animatorSet = AnimatorSet()
        animatorSet.interpolator = stackOutlineIndicatorTranslationPathInterpolator
        animatorSet.duration = 300
        animatorSet.playTogether(showWidgetScaleAnimator, translationAnimator)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                AppLog.debugLegacy(TAG, "onAnimationStart")
                // While a drag is in progress the outline and indicator stay visible, so the drag
                // helper keeps its highlight.
                if (!StackWidgetDraggingHelper.isDragInProgress()) {
                    hideOutlineBg()
                    hideIndicator()
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                AppLog.debugLegacy(
                    TAG,
                    "onAnimationEnd: ${mWidgetCardInfo?.widgetList?.size}" + ", currentPage= " + mWidgetCardInfo?.currentPage
                )
                // Resets this wrapper's own scale and translation, not the child's. The child
                // keeps the 0.85 scale and upward translation left by the animation.
                scaleX = 1f
                scaleY = 1f
                translationY = 0f
            }

            override fun onAnimationCancel(animation: Animator) {
                AppLog.debugLegacy(TAG, "onAnimationCancel")
            }

            override fun onAnimationRepeat(animation: Animator) {
                AppLog.debugLegacy(TAG, "onAnimationRepeat")
            }
        })
        return animatorSet
    }

    private fun updateIndicatorCount() {
        AppLog.debugLegacy(TAG, "updateIndicatorCount: ${stackWidgetsPagedView?.childCount},${mWidgetCardInfo?.spanY}")
        // A single page shows no indicator, so the count is only pushed for two or more children.
        // A spanY of 1 asks the indicator for its compact form.
        if ((stackWidgetsPagedView?.childCount ?: 0) > 1) {
            stackIndicator?.setCount(stackWidgetsPagedView?.childCount ?: 0, mWidgetCardInfo?.spanY == 1)
        }
    }

    private fun updateOutlineBackground() {
        AppLog.debugLegacy(TAG, "updateOutlineBackground")
        // Chooses the outline drawable from the current night mode. This must be called again
        // after a mode change, because nothing here watches for that change.
        if (NightModeManager.getInstance().isNightMode) {
            stackWidgetOutlineView?.setBackgroundResource(R.drawable.stack_widget_outline_dark)
        } else {
            stackWidgetOutlineView?.setBackgroundResource(R.drawable.stack_widget_outline)
        }
    }

    companion object {
        private const val TAG = "StackWidgetsWrapperView"

        /**
         * Runs on every frame. Writes the same margin on all four sides and rebuilds both outline
         * providers with it, so the outline shape follows the margin. A missing spanY is treated
         * as 2.
         */
        private fun onExpandOutlineUpdate(params: FrameLayout.LayoutParams, wrapper: StackWidgetsWrapperView, a: ValueAnimator) {
            val margin = a.animatedValue as Int
            SurfaceCompat.setMarginsRelative(params, margin, margin, margin, margin)
            wrapper.stackWidgetOutlineView?.layoutParams = params
            wrapper.stackWidgetOutlineView?.outlineProvider =
                StackWidgetMovingOutlineProvider(wrapper.mWidgetCardInfo?.spanY ?: 2, margin)
            wrapper.stackWidgetsPagedView?.apply {
                setClipToOutline(false)
                setClipChildren(false)
                setClipToPadding(false)
                outlineProvider = StackWidgetPagedMovingOutlineProvider(wrapper.mWidgetCardInfo?.spanY ?: 2, margin)
            }
        }

        private fun onExpandOutlineAlphaUpdate(wrapper: StackWidgetsWrapperView, a: ValueAnimator) {
            val alpha = a.animatedValue as Float
            wrapper.stackWidgetOutlineView?.alpha = alpha
        }

        private fun onExpandIndicatorUpdate(indicatorContainerParam: RelativeLayout.LayoutParams, wrapper: StackWidgetsWrapperView, a: ValueAnimator) {
            val margin = a.animatedValue as Int
            indicatorContainerParam.marginStart = margin
            wrapper.stackWidgetsIndicatorContainer?.layoutParams = indicatorContainerParam
            // Keeps the highlight helper's x offset in step with the indicator margin, so the
            // highlight lines up with the moved indicator.
            StackWidgetHighLightHelper.setIndicatorXOffset(margin)
        }

        private fun onHideOutlineUpdate(params: FrameLayout.LayoutParams, wrapper: StackWidgetsWrapperView, a: ValueAnimator) {
            val margin = a.animatedValue as Int
            SurfaceCompat.setMarginsRelative(params, margin, margin, margin, margin)
            wrapper.stackWidgetOutlineView?.layoutParams = params
            wrapper.stackWidgetOutlineView?.outlineProvider =
                StackWidgetMovingOutlineProvider(wrapper.mWidgetCardInfo?.spanY ?: 2, margin)
            wrapper.stackWidgetsPagedView?.apply {
                setClipToOutline(false)
                setClipChildren(false)
                setClipToPadding(false)
                outlineProvider = StackWidgetPagedMovingOutlineProvider(wrapper.mWidgetCardInfo?.spanY ?: 2, margin)
            }
        }

        private fun onHideOutlineAlphaUpdate(wrapper: StackWidgetsWrapperView, a: ValueAnimator) {
            val alpha = a.animatedValue as Float
            wrapper.stackWidgetOutlineView?.alpha = alpha
        }

        private fun onHideIndicatorUpdate(indicatorContainerParam: RelativeLayout.LayoutParams, wrapper: StackWidgetsWrapperView, a: ValueAnimator) {
            val margin = a.animatedValue as Int
            indicatorContainerParam.marginStart = margin
            wrapper.stackWidgetsIndicatorContainer?.layoutParams = indicatorContainerParam
            // Same offset sync as the expand path, so the highlight returns along with the
            // indicator.
            StackWidgetHighLightHelper.setIndicatorXOffset(margin)
        }

        private fun onPageTranslationUpdate(view: View?, a: ValueAnimator) {
            val scale = a.animatedValue as Float
            view?.scaleX = scale
            view?.scaleY = scale
        }
    }

}
