/*
 * Default HighLightAnim that fades the mask view with the shared interpolator over 300 ms.
 * showWithAlpha keeps its fade-in in the shared animator field. hideWithAlpha cancels that fade-in
 * if it is still running, then fades from the current alpha to 0.
 */
package com.vivo.mirafen.basemodules.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.PathInterpolator
import app.log.AppLog

internal class DefaultHighLightAnim : HighLightAnim {
    constructor(
        pathInterpolator: PathInterpolator,
        maskBgView: View
    ) : super(pathInterpolator, maskBgView)

    override fun reset() {}
    override fun hideWithAlpha(listener: Animator.AnimatorListener) {
        AppLog.debugLegacy(TAG, "maskHideAlphaAnim: ")
        // Cancelling first stops the fade-in from writing alpha while the fade-out runs.
        if (animator != null && animator!!.isRunning()) {
            animator!!.cancel()
        }
        // This starts at the current alpha, so a half-finished fade-in fades out without a jump;
        // this animator is not stored in animator.
        val hideAnimator = ObjectAnimator.ofFloat(maskBgView, "alpha", maskBgView.alpha, 0f)
        hideAnimator.setDuration(300L)
        hideAnimator.setInterpolator(interpolator)
        hideAnimator.start()
        hideAnimator.addListener(listener)
    }

    override fun showWithAlpha() {
        AppLog.debugLegacy(TAG, "maskShowAlphaAnim: ")
        animator = ObjectAnimator.ofFloat(maskBgView, "alpha", 0F, 1F)
        animator!!.setDuration(300L)
        animator!!.setInterpolator(interpolator)
        animator!!.start()
    }

    companion object {
        private const val TAG = "DefaultHighLightAnim"
    }
}
