/*
 * Shows a popup whose content grows from a corner pivot and fades in, and whose dismissal shrinks
 * and fades it before the window really closes. setAnimPivot builds the Bezier interpolator paths
 * and picks the pivot, so it has to run before startShowAnim. startShowAnim and startHideAnim each
 * run an AnimatorSet that scales contentView through an animation matrix and sets the alpha of the
 * views passed to setAnimatedViews. The show animators record the current alpha and scale, and the
 * hide animation reads them to start from where the show stopped. dismiss is overridden to go
 * through the hide animation, which calls the base dismiss only when it ends.
 */
package com.vivo.mirafen.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.os.Build
import android.view.View
import android.view.animation.PathInterpolator
import app.log.AppLog
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.util.PerfTraceHelper
import com.vivo.mirafen.ktx.setMaterialAlpha
import com.vivo.mirafen.ui.widget.popupwindow.ViewPopupWindow
import com.vivo.mirafen.utils.common.BlurUtils
import kotlin.math.min

class WidgetPopupWindow(width: Int, height: Int) : ViewPopupWindow() {

    private val logTag: String = "WidgetPopupWindow"
    private var animatedViews = mutableListOf<View>()

    // show anim
    private val showDuration: Long = 250
    private val showDelay: Long = 200
    private val showScaleEnd = 1.05f
    private val settleScaleStart = 1.05f
    private val settleScaleEnd = 1.0f
    private var showScaleStart_ = 0.0f
    /**
     * Set to 0 before the show starts, 1 once the enlarge animator has produced a frame, and 2
     * when the show set ends or is cancelled; it is only logged.
     */
    private var showAnimState = 0
    /**
     * Updated only by the enlarge animator, so during the settle phase it keeps the last enlarge
     * value.
     */
    private var currentScale = 0.0f
    private var showAnimSet: AnimatorSet? = null

    // hide anim
    private var hideDuration: Long = 300
    private val hideScaleStart = 1.0f
    private var hideScaleEnd_ = 0.0f
    /**
     * Last alpha set by the show animation; startHideAnim uses it to pick its start alpha and
     * duration.
     */
    private var currentAlpha = 0.0f

    // path
    private var showEnlargePath: Path? = null
    private var showReducePath: Path? = null
    private var showAlphaPath: Path? = null
    private var hideScalePath: Path? = null
    private var hideAlphaPath: Path? = null

    private var hideAnimSet: AnimatorSet? = null
    private var dismissListener: DismissListener? = null
    private var pivotX = 0.0f
    private var pivotY = 0.0f

    private var qosRunnable: Runnable? = null

    fun setAnimPivot(popupWindowAnimType: Int) {
        // enlarge path
        showEnlargePath = BezierCurvePath.createPath(PointF(0.37f, 0.75f), PointF(0.46f, 1f))
        // reduce path
        showReducePath = BezierCurvePath.createPath(PointF(0.3f, 0f), PointF(0.5f, 1f))
        // show alpha path
        showAlphaPath = BezierCurvePath.createPath(PointF(0.33f, 0.1f), PointF(0.67f, 1f))
        // hide scale path
        hideScalePath = BezierCurvePath.createPath(PointF(0.28f, 0.4f), PointF(0.2f, 1f))
        // hide alpha path
        hideAlphaPath = BezierCurvePath.createPath(PointF(0.28f, 0.4f), PointF(0.2f, 1f))

        // Pivot as fractions of the window size: types 1 and 3 sit near the left edge, 2 and 4
        // near the right, 1 and 2 at the top, and 3 and 4 at the bottom. Any other value keeps the
        // previous pivot, which is 0,0 at first.
        when (popupWindowAnimType) {
            1 -> {
                pivotX = 0.1f
                pivotY = 0.0f
            }
            2 -> {
                pivotX = 0.9f
                pivotY = 0.0f
            }
            3 -> {
                pivotX = 0.1f
                pivotY = 1f
            }
            4 -> {
                pivotX = 0.9f
                pivotY = 1f
            }
        }
    }

    fun setAnimatedViews(vararg views: View) {
        this.animatedViews.clear()
        this.animatedViews.addAll(views)
    }

    fun setQosRunnable(improveQosFun: Runnable) {
        this.qosRunnable = improveQosFun
    }

    fun setDismissListener(onDismissListener: DismissListener?) {
        this.dismissListener = onDismissListener
    }

    /**
     * Plays the hide animation, then dismisses the window.
     */
    fun startHideAnim() {
        AppLog.info(logTag, "startPopupWindowHideAnim: ------------------------------------------" + isShowing + ", mCurrentAlpha = " + currentAlpha + ", mCurrentScale = " + currentScale + ", mShowAnimState = " + showAnimState + ", this = " + this)
        // if is running , return
        if (hideAnimSet?.isRunning == true) {
            AppLog.info(logTag, "startDismissPopupWindowAnim: dismiss anim is Running return")
            return
        }
        if (!isShowing) {
            // if is not showing, return
            return
        }
        // Nothing has faded in yet, so the window closes at once, without the animation and
        // without onDismiss.
        if (currentAlpha <= 0.0f && isShowing) {
            super.dismiss()
            return
        }
        if (showAnimSet != null) {
            // Stops the show animators from overwriting the matrix and alpha; cancelling also
            // fires the show set's end listener, which sets the state to 2.
            showAnimSet?.cancel()
        }
        if (qosRunnable != null) {
            qosRunnable?.run()
        }
        val interpolator: PathInterpolator = PathInterpolator(hideScalePath)
        var currentScaleStart = hideScaleStart
        // Continues the shrink from a scale the show never finished: hiding at 0.6 runs 0.6 to 0
        // instead of jumping to 1.0, while at 1.05 or above it starts from 1.0.
        if (currentScale < currentScaleStart && currentScale > hideScaleEnd_) {
            currentScaleStart = min(currentScaleStart.toDouble(), currentScale.toDouble()).toFloat()
        }

        // scale animator
        val scaleAnim: ValueAnimator = ValueAnimator.ofFloat(currentScaleStart, hideScaleEnd_)
        scaleAnim.interpolator = interpolator
        scaleAnim.duration = hideDuration
        scaleAnim.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            val matrix = Matrix()
            matrix.postScale(
                value,
                value,
                width * pivotX,
                height * pivotY
            )
            // View.setAnimationMatrix exists only from API 29, so older devices get just the alpha
            // fade.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentView?.setAnimationMatrix(matrix)
            }
        }

        // alpha animator
        val alphaInterpolator: PathInterpolator = PathInterpolator(hideAlphaPath)
        var hideAnimDuration = hideDuration
        val startAlpha: Float
        if (currentAlpha == 0.0f) {
            startAlpha = 1.0f
        } else {
            startAlpha = min(currentAlpha.toDouble(), 1.0).toFloat()
            // Gives a partly visible popup a shorter fade, floored at 100 ms: alpha 0.5 gives 150
            // ms, and 0.2 gives 60, which becomes 100 ms; the scale still runs the full 300 ms.
            hideAnimDuration = kotlin.math.max(((hideDuration * startAlpha).toLong()).toDouble(), 100.0).toLong()
        }
        AppLog.info(logTag, "startPopupWindowHideAnim alpha:  startAlpha = $startAlpha, duration = $hideAnimDuration, startScaleX = $currentScaleStart")
        val alphaAnim: ValueAnimator = ValueAnimator.ofFloat(startAlpha, 0.0f)
        alphaAnim.interpolator = alphaInterpolator
        alphaAnim.addUpdateListener { valueAnimator ->
            val a = valueAnimator.animatedValue as Float
            for (view in animatedViews) {
                // Uses the blur-aware alpha setter when the new real-time blur is available, and
                // plain View.alpha otherwise.
                if (BlurUtils.isNewRealTimeBlurAvailable) {
                    view?.setMaterialAlpha(a)
                } else {
                    view?.alpha = a
                }
            }
        }

        alphaAnim.duration = hideAnimDuration
        hideAnimSet = AnimatorSet()
        hideAnimSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (dismissListener != null) {
                    dismissListener?.onDismiss()
                }
                // Calls the base dismiss through a helper, since the overridden dismiss would
                // start the hide animation again.
                runSuperHide()
                PerfTraceHelper.endAndDisableAsync("widgetPopupWindowHideAnim", 9998)
            }
        })
        hideAnimSet?.playTogether(alphaAnim, scaleAnim)
        hideAnimSet?.start()
        PerfTraceHelper.enableAndBeginAsync("widgetPopupWindowHideAnim", 9998)
    }

    fun startShowAnim() {
        // These paths are built only by setAnimPivot, so calling this before setAnimPivot has run
        // does nothing.
        if (showEnlargePath == null || showReducePath == null || showAlphaPath == null) {
            AppLog.error(logTag, "startShowPopupWindowAnim error, mShowAnimPathEnlarge or mShowAnimPathReduce or mShowAnimPathAlpha is null")
            return
        }
        AppLog.info(logTag, "startShowPopupWindowAnim: ---mShowPivotX = $pivotX, mShowPivotY = $pivotY, width = $width,  height = $height")
        currentAlpha = 0.0f
        showAnimState = 0
        currentScale = 0.0f

        // scale anim
        val interpolator: PathInterpolator = PathInterpolator(showEnlargePath)
        // Enlarge runs from 0 to 1.05 over 250 ms, and the settle from 1.05 to 1.0 starts after
        // 200 ms, so the show ends at 450 ms while the fade-in ends at 250 ms.
        val enlargeAnim: ValueAnimator = ValueAnimator.ofFloat(showScaleStart_, showScaleEnd)
        enlargeAnim.interpolator = interpolator
        enlargeAnim.duration = showDuration
        enlargeAnim.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            val matrix = Matrix()
            // Pivot in pixels: for type 2 on a 400 px wide window, it lies at x 360, y 0.
            matrix.postScale(value, value, width * pivotX, height * pivotY)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentView?.setAnimationMatrix(matrix)
            }
            showAnimState = 1
            currentScale = value
        }
        val reduceInterpolator: PathInterpolator = PathInterpolator(showReducePath)
        val reduceAnim: ValueAnimator = ValueAnimator.ofFloat(settleScaleStart, settleScaleEnd)
        reduceAnim.interpolator = reduceInterpolator
        reduceAnim.startDelay = showDelay
        reduceAnim.duration = showDuration
        reduceAnim.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            val matrix = Matrix()
            matrix.postScale(value, value, width * pivotX, height * pivotY)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentView?.setAnimationMatrix(matrix)
            }
        }

        // alpha anim
        val alphaInterpolator: PathInterpolator = PathInterpolator(showAlphaPath)
        val showAlphaAnim: ValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        showAlphaAnim.interpolator = alphaInterpolator
        showAlphaAnim.addUpdateListener { valueAnimator ->
            val a = valueAnimator.animatedValue as Float
            for (view in animatedViews) {
                if (BlurUtils.isNewRealTimeBlurAvailable) {
                    view?.setMaterialAlpha(a)
                } else {
                    view?.alpha = a
                }
            }
            currentAlpha = a
        }
        showAlphaAnim.duration = showDuration
        showAnimSet = AnimatorSet()
        showAnimSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                showAnimState = 2
                PerfTraceHelper.endAndDisableAsync("widgetPopupWindowShowAnim", 9997)
            }
        })
        showAnimSet?.playTogether(showAlphaAnim, enlargeAnim, reduceAnim)
        showAnimSet?.start()
        PerfTraceHelper.enableAndBeginAsync("widgetPopupWindowShowAnim", 9997)
    }

    private fun runSuperHide() {
        super.dismiss()
    }

    /**
     * Every dismissal goes through the hide animation, and the listener receives
     * onDismissAnimStart with true even when startHideAnim returned early.
     */
    override fun dismiss() {
        startHideAnim()
        dismissListener?.onDismissAnimStart()
    }

    fun dismiss2() {
        startHideAnim()
        // Same as dismiss, but passes false to the listener.
        dismissListener?.onDismissAnimStart(false)
    }

    /**
     * Closes with the hide animation, as dismiss does.
     */
    fun hide() {
        dismiss()
    }

    fun isPopupShowing(): Boolean = isShowing

    interface DismissListener {
        /**
         * Called when the hide animation ends, just before the base dismiss removes the window.
         */
        fun onDismiss()
        fun onDismissAnimStart(isNeedAnim: Boolean = true)
    }

    companion object
}
