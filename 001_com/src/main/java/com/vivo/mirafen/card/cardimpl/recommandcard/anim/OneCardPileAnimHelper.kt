/*
 * Drives the long-press pile-up and expand animations of a card. bindViews must run first, because
 * every lateinit view, layout param and callback is set there. layoutPileUp then fixes the sizes
 * and margins, and it must run before the animation methods: until it has set firstViewWidth and
 * firstViewHeight to non-zero values, pileUpCardForLongPress and expandCardForLongPress only log.
 * Each animation shrinks or restores firstView through its own AnimatorSet and fades dragOutLineBg
 * and dragText through separate ObjectAnimators, and it reports start, cancel and end to the bound
 * callbacks.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.anim

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import app.display3.dpToPx
import app.log.AppLog

class OneCardPileAnimHelper {
    companion object {
        private const val TAG = "OneCardPileAnimHelper"
    }
    private lateinit var dragOutLineBg: FrameLayout
    private lateinit var dragText: TextView
    private lateinit var firstView: ImageView
    /**
     * Both values stay 0 until layoutPileUp assigns them, and a 0 in either makes the animation
     * methods return without animating.
     */
    private var firstViewWidth = 0
    private var firstViewHeight = 0
    /**
     * firstViewHeight plus the first view's computed top margin, used as the outline background's
     * height.
     */
    private var expandedHeight = 0
    private var firstViewTopMargin = 0
    private lateinit var dragOutlineBgLayoutParams: FrameLayout.LayoutParams
    private lateinit var dragTextLayoutParams: FrameLayout.LayoutParams
    private lateinit var firstLayoutParams: FrameLayout.LayoutParams
    private lateinit var pileUpAnimListener: DragAnimCallback
    private lateinit var expandAnimListener: PileUpAnimCallback
    /**
     * Set by the pile-up set's cancel callback and cleared on its end, so the end that follows a
     * cancel dispatches no event.
     */
    private var pileUpCancelled = false
    /**
     * Replaced on every pile-up run; cancelAnimations cancels it.
     */
    private var pileUpAnimatorSet = AnimatorSet()
    /**
     * These two fields hold whichever fade animators were built last, pile-up or expand.
     */
    private var dragOutLineAnimator: ObjectAnimator? = null
    private var dragTextAnimator: ObjectAnimator? = null
    private var expandAnimatorSet = AnimatorSet()

    private val standardCurvePath = BezierCurvePath.createPath(PointF(0.25f, 0.1f), PointF(0.25f, 1.0f))
    private val standardInterpolator = PathInterpolator(standardCurvePath)   //标准曲线（图标移动、scale）
    private val pileUpCurvePath = BezierCurvePath.createPath(PointF(0.4f, 0.0f), PointF(0.6f, 1.0f))
    private val pileUpInterpolator = PathInterpolator(pileUpCurvePath)       //线条、文字淡入
    private val expandCurvePath = BezierCurvePath.createPath(PointF(0.25f, 0.0f), PointF(0.25f, 1.0f))
    private val expandInterpolator = PathInterpolator(expandCurvePath)       /*线条淡出*/
    private val dragTextCurvePath = BezierCurvePath.createPath(PointF(0.32f, 0.0f), PointF(0.25f, 1.0f))
    private val dragTextInterpolator = PathInterpolator(dragTextCurvePath)   /*文字淡出*/

    fun bindViews(
        dragOutLineBg: FrameLayout,
        dragText: TextView,
        firstView: ImageView,
        pileUpAnimListener: DragAnimCallback,
        expandAnimListener: PileUpAnimCallback
    ) {
        this.dragOutLineBg = dragOutLineBg
        // The casts throw ClassCastException unless each view sits in a FrameLayout-style parent;
        // the params are kept so that layoutPileUp can edit and reassign them.
        this.dragOutlineBgLayoutParams = dragOutLineBg.layoutParams as FrameLayout.LayoutParams
        this.dragText = dragText
        this.dragTextLayoutParams = dragText.layoutParams as FrameLayout.LayoutParams
        this.firstView = firstView
        this.firstLayoutParams = firstView.layoutParams as FrameLayout.LayoutParams
        this.pileUpAnimListener = pileUpAnimListener
        this.expandAnimListener = expandAnimListener
    }

    /**
     * Computes the piled-up geometry from JoviDragAnimHelper values and applies margins and height
     * to the three views and to animView.
     */
    fun layoutPileUp(animView: JoviAdviceAnimView) {
        AppLog.debugLegacy(TAG, "makePileUpFakeJoviList")
        firstViewWidth = JoviDragAnimHelper.instance.getPileUpOffsetY()
        firstViewHeight = JoviDragAnimHelper.instance.getDragPosition()
        //叠起来时
        val newScale = 1.0f - (firstViewWidth - 2 * firstView.context.dpToPx(20)).toFloat() / firstViewWidth
        // The view scales about its centre (the default pivot), so its bottom rises by half the
        // lost height. A height of 600 with newScale 0.2 gives 60.
        val diffBottom = firstViewHeight * newScale / 2
        val topMargin = firstView.context.dpToPx(30)
        // For example, 60 + a lineHeight of 40 - 60 gives a top margin of 40 px, which places the
        // shrunken view below the text line.
        val newTopMargin = (topMargin + dragText.lineHeight - diffBottom).toInt()
        // Passes animView's current top margin reduced by newTopMargin.
        animView.initTopMargin(animView.animLayoutParams.topMargin - newTopMargin, true)

        expandedHeight = firstViewHeight + newTopMargin

        // The outline covers the first view plus its top margin, 640 in the example above.
        dragOutlineBgLayoutParams.height = expandedHeight
        dragOutlineBgLayoutParams.topMargin = 0
        dragOutLineBg.layoutParams = dragOutlineBgLayoutParams

        dragTextLayoutParams.topMargin = dragText.context.dpToPx(20)
        dragText.layoutParams = dragTextLayoutParams

        firstViewTopMargin = newTopMargin
        firstLayoutParams.topMargin = firstViewTopMargin
        firstView.layoutParams = firstLayoutParams
    }

    fun pileUpCardForLongPress() {
        AppLog.debugLegacy(TAG, "pileUpCardForLongPress")
        // The zero check depends on layoutPileUp having run; otherwise the else branch only logs
        // the sizes.
        if (firstViewWidth != 0 && firstViewHeight != 0) {
            try {
                val pileUpAlphaCutOff = 0.6f
                val pileUpTextAlphaCutOff = 0.65f

                // The outline fades in only to 0.6 alpha, over 250 ms. It starts outside the
                // AnimatorSet, so the set's listener does not track it.
                dragOutLineAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha", 0.0f, pileUpAlphaCutOff).apply {
                    duration = 250
                    interpolator = pileUpInterpolator
                }

                // The text fades in to 0.65 alpha and starts 100 ms after the outline.
                dragTextAnimator = ObjectAnimator.ofFloat(dragText, "alpha", 0.0f, pileUpTextAlphaCutOff).apply {
                    duration = 250
                    interpolator = pileUpInterpolator
                    startDelay = 100
                }

                // This gives the same ratio that layoutPileUp derives newScale from, so the end
                // scale is 1 - newScale, 0.8 in the example above.
                val scaleSize = (firstViewWidth - 2 * firstView.context.dpToPx(20)).toFloat() / firstViewWidth

                val scale = ValueAnimator.ofFloat(1.0f, scaleSize).apply {
                    addUpdateListener { onPileUpScaleUpdate(it) }
                }

                // Cancelling a running set fires its cancel and then its end callbacks. The old
                // listener therefore sets pileUpCancelled and then clears it without dispatching,
                // before the new set replaces it.
                pileUpAnimatorSet.cancel()
                pileUpAnimatorSet = AnimatorSet()
                pileUpAnimatorSet.apply {
                    // Duration and interpolator set on the AnimatorSet apply to its child, so the
                    // scale runs for 450 ms on the standard curve.
                    interpolator = standardInterpolator
                    duration = 450
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                            AppLog.info(TAG, "onAnimationRepeat")
                            pileUpAnimListener.onAnimationEnd()
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            AppLog.info(TAG, "onPileUpCardForLongPressAnimationEnd, isPileUpCancelled = $pileUpCancelled")
                            // The event is only dispatched when the scale reached its end without
                            // a cancel.
                            if (!pileUpCancelled) {
                                pileUpAnimListener.dispatchEvent("pileUpCardForLongPress")
                            }
                            // Clearing the flag here lets the next run start from an uncancelled
                            // state.
                            pileUpCancelled = false
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            AppLog.info(TAG, "onAnimationCancel")
                            pileUpCancelled = true
                            pileUpAnimListener.onAnimationCancel()
                        }

                        override fun onAnimationStart(animation: Animator) {
                            AppLog.info(TAG, "onPileUpCardForLongPressAnimationStart")
                            pileUpAnimListener.onAnimationStart()
                        }

                    })
                    playTogether(scale)
                }

                pileUpAnimatorSet.start()
                dragOutLineAnimator?.start()
                dragTextAnimator?.start()
            } catch (e: Exception) {
                AppLog.debugLegacy(TAG, "e :${e.message}")
            }
        } else {
            AppLog.debugLegacy(TAG, "firstViewWidth = $firstViewWidth,firstViewHeight = $firstViewHeight")
        }
    }

    /**
     * Writes the same value to both axes, so the view keeps its aspect ratio while it shrinks.
     */
    private fun onPileUpScaleUpdate(valueAnimator: ValueAnimator) {
        val animatedValue = valueAnimator.animatedValue as Float

        firstView.scaleX = animatedValue
        firstView.scaleY = animatedValue
    }


    /**
     * Reverses the pile-up. The fades start from the views' current alpha and the scale starts
     * from the current scaleX, so an interrupted pile-up expands from wherever it stopped.
     */
    fun expandCardForLongPress(animView: ViewGroup) {
        AppLog.debugLegacy(TAG, "expandCardForLongPress")
        if (firstViewWidth != 0 && firstViewHeight != 0) {
            try {
                val expandAlphaCutOff = 0.0f
                // The outline fades to 0 over 200 ms.
                dragOutLineAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha", dragOutLineBg.alpha, expandAlphaCutOff).apply {
                    duration = 200
                    interpolator = expandInterpolator
                }
                val startX = animView.translationX
                val endX = 0f
                val translationXAnimator = ObjectAnimator.ofFloat(animView, "translationX", startX, endX)
                val startY = animView.translationY
                // The vertical target is joviRecyclerLocation minus the popup top margin, while
                // the horizontal target is 0.
                val endY = (JoviDragAnimHelper.instance.joviRecyclerLocation - JoviDragAnimHelper.instance.getPopupTopMargin()).toFloat()

                val translationYAnimator = ObjectAnimator.ofFloat(animView, "translationY", startY, endY)
                AppLog.debugLegacy(TAG,"expandCardForLongPress:startTranslationY = $startY,endTranslationY = $endY")

                val expandTextAlphaCutOff = 0.0f
                // The text fades out in 150 ms, faster than the outline.
                dragTextAnimator = ObjectAnimator.ofFloat(dragText, "alpha", dragText.alpha, expandTextAlphaCutOff).apply {
                    duration = 150
                    interpolator = dragTextInterpolator
                }

                val scale = ValueAnimator.ofFloat(firstView.scaleX, 1.0f).apply {
                    addUpdateListener { onExpandScaleUpdate(it) }
                }


                // There is no cancelled flag here. A cancel is followed by onAnimationEnd, so the
                // expand event is dispatched even after a cancel.
                expandAnimatorSet.cancel()
                expandAnimatorSet = AnimatorSet()
                expandAnimatorSet.apply {
                    interpolator = standardInterpolator
                    // Scale and both translations share 350 ms and the standard curve.
                    duration = 350
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                            AppLog.info(TAG, "onAnimationRepeat")
                            expandAnimListener.onAnimationEnd()
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            AppLog.info(TAG, "onExpandCardForLongPressAnimationEnd")
                            expandAnimListener.dispatchEvent("expandCardForLongPress")
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            AppLog.info(TAG, "onAnimationCancel")
                            expandAnimListener.onAnimationCancel()
                        }

                        override fun onAnimationStart(animation: Animator) {
                            AppLog.info(TAG, "onExpandCardForLongPressAnimationStart")
                            expandAnimListener.onAnimationStart()
                        }

                    })
                    playTogether(scale, translationXAnimator, translationYAnimator)
                }
                expandAnimatorSet.start()

                dragOutLineAnimator?.start()
                dragTextAnimator?.start()
            } catch (e: Exception) {
                AppLog.debugLegacy(TAG, "e :${e.message}")
            }
        } else {
            AppLog.debugLegacy(TAG, "firstViewWidth = $firstViewWidth,firstViewHeight = $firstViewHeight")
        }
    }

    private fun onExpandScaleUpdate(valueAnimator: ValueAnimator) {
        val animatedValue = valueAnimator.animatedValue as Float

        firstView.scaleX = animatedValue
        firstView.scaleY = animatedValue
    }

    /**
     * Cancels the pile-up set and whichever fade animators were created last; the expand set is
     * not touched here.
     */
    fun cancelAnimations() {
        pileUpAnimatorSet.cancel()
        dragOutLineAnimator?.cancel()
        dragTextAnimator?.cancel()
    }
}
