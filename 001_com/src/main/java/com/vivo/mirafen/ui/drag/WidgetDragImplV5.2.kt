package com.vivo.mirafen.ui.drag

import android.animation.Animator
import android.view.View
import app.log.AppLog

class WidgetDragImplV5() : WidgetDragImplCommon() {


    /**
     * Records the target alpha while the forbidden animation runs and restores 100f when it ends.
     */
    class StartDragForbiddenAnimListener(
        private val lastDragToLauncherAlpha: Float,
        private val impl: WidgetDragImplV5
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            AppLog.debugLegacy("WidgetDragImplV5", "startDragForbiddenAnim:onAnimationStart: lastDragToLauncherAlpha = ${lastDragToLauncherAlpha}")
            impl.setLastForbiddenAlpha(lastDragToLauncherAlpha)
        }

        override fun onAnimationEnd(animation: Animator) {
            AppLog.debugLegacy("WidgetDragImplV5", "startDragForbiddenAnim:onAnimationEnd")
            // A target alpha of 0 means the guide is fully faded, so its container is also removed
            // from layout.
            if (lastDragToLauncherAlpha == 0.toFloat()) {
                impl.dragGuideViewContainer.visibility = View.GONE
            }
            impl.setLastForbiddenAlpha(100f)
        }

        /**
         * Cancel hides the guide but leaves the recorded alpha. The Animator calls onAnimationEnd
         * after a cancel, and that resets it.
         */
        override fun onAnimationCancel(animation: Animator) {
            AppLog.debugLegacy("WidgetDragImplV5", "startDragForbiddenAnim:onAnimationCancel")
            if (lastDragToLauncherAlpha == 0.toFloat()) {
                impl.dragGuideViewContainer.visibility = View.GONE
            }
        }

        override fun onAnimationRepeat(animation: Animator) {
            AppLog.debugLegacy("WidgetDragImplV5", "startDragForbiddenAnim:onAnimationRepeat")
        }
    }

    /**
     * Same pattern as the forbidden listener, applied to the launcher alpha.
     */
    class StartDragToLauncherAnimListener(
        private val lastDragToLauncherAlpha: Float,
        private val impl: WidgetDragImplV5
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            AppLog.debugLegacy("WidgetDragImplV5", "startDragToLauncherAnim:onAnimationStart:lastDragToLauncherAlpha = ${lastDragToLauncherAlpha}")
            impl.setLauncherAlpha(lastDragToLauncherAlpha)
        }

        override fun onAnimationEnd(animation: Animator) {
            AppLog.debugLegacy("WidgetDragImplV5", "startDragToLauncherAnim:onAnimationEnd")
            if (lastDragToLauncherAlpha == 0.toFloat()) {
                impl.dragGuideViewContainer.visibility = View.GONE
            }
            impl.setLauncherAlpha(100f)
        }

        override fun onAnimationCancel(animation: Animator) {
            AppLog.debugLegacy("WidgetDragImplV5", "startDragToLauncherAnim:onAnimationCancel")
            if (lastDragToLauncherAlpha == 0.toFloat()) {
                impl.dragGuideViewContainer.visibility = View.GONE
            }
        }

        override fun onAnimationRepeat(animation: Animator) {
            AppLog.debugLegacy("WidgetDragImplV5", "startDragToLauncherAnim:onAnimationRepeat")
        }
    }


}
