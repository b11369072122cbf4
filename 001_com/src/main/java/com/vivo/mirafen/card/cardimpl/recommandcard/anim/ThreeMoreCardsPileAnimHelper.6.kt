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
import com.vivo.mirafen.widgetcard.R

import app.log.AppLog
import display.dpToPx

/**
 * Runs the expand animation that lays out the piled second, third and more cards at their full
 * size and spacing. bindViews must be called before expandMoreThreeCards.
 */
class ThreeMoreCardsPileAnimHelper {

    companion object {
        private const val TAG = "ThreeMoreCardsPileAnimHelper"
    }

    private val pileUpAnimatorSet = AnimatorSet()

    // 整体动画集合
    private val expandAnimatorSet = AnimatorSet()

    private val expandInterpolator = PathInterpolator(standardPath)

    /**
     * The control points (0.4, 0) and (0.6, 1) give a symmetric ease-in-out curve.
     */
    private val curvePath = BezierCurvePath.createPath(PointF(0.4f, 0f), PointF(0.6f, 1f))
    private val fadeInterpolator = PathInterpolator(curvePath)
    private val bgAlphaInterpolator = PathInterpolator(decelPath)
    private val dragTextInterpolator = PathInterpolator(overshootPath)

    private var secondViewHeight = 0
    private var thirdViewHeight = 0
    private var firstViewWidth = 0
    private var secondViewWidth = 0
    private var thirdViewWidth = 0
    private var baseTopMargin = 0
    private var dragOffsetY = 0
    private var dragOutlineStartOffset = 0
    private var dragOutlineBaseHeight = 0
    private var secondTargetMargin = 0
    private var thirdTargetMargin = 0
    private var moreTargetMargin = 0
    private var cardSpacing = 0

    private var dragOutlineBgAnimator: ObjectAnimator? = null
    private var dragTextAnimator: ObjectAnimator? = null
    private var moreViewAnimator: ObjectAnimator? = null

    private lateinit var dragOutLineBg: FrameLayout
    private lateinit var dragOutlineBgLayoutParams: FrameLayout.LayoutParams
    private lateinit var dragText: TextView
    private lateinit var dragTextLayoutParams: FrameLayout.LayoutParams
    private lateinit var firstView: ImageView
    private lateinit var firstViewLayoutParams: FrameLayout.LayoutParams
    private lateinit var secondView: ImageView
    private lateinit var secondViewContainer: FrameLayout
    private lateinit var secondContainerLayoutParams: FrameLayout.LayoutParams
    private lateinit var thirdView: ImageView
    private lateinit var thirdViewContainer: FrameLayout
    private lateinit var thirdContainerLayoutParams: FrameLayout.LayoutParams
    private lateinit var moreView: ImageView
    private lateinit var moreLayoutParams: FrameLayout.LayoutParams
    private lateinit var animController: DragAnimCallback
    private lateinit var expandAnimListener: PileUpAnimCallback

    fun expandMoreThreeCards(animView: ViewGroup, moreViewWidth: Int) {
        AppLog.debugLegacy(TAG, "expandMoreThreeCardsForLongPressMiddleCard")
        // A zero width means the sizes have not been set yet. The method then returns without
        // starting anything, so no start, end or cancel callback is sent.
        if (firstViewWidth == 0 || secondViewWidth == 0 || thirdViewWidth == 0) {
            AppLog.debugLegacy(
                TAG,
                "firstViewWidth = $firstViewWidth, secondViewWidth = $secondViewWidth, thirdViewWidth = $thirdViewWidth"
            )
            return
        }
        // Calling this before bindViews makes the lateinit properties throw. That exception is
        // caught below and only logged, so the animation simply does not run.
        try {
            dragOutlineBgAnimator =
                ObjectAnimator.ofFloat(dragOutLineBg, "alpha", dragOutLineBg.alpha, 0f).apply {
                    duration = 200
                    interpolator = bgAlphaInterpolator
                }

            dragTextAnimator =
                ObjectAnimator.ofFloat(dragText, "alpha", dragText.alpha, 0f).apply {
                    duration = 150
                    interpolator = dragTextInterpolator
                }

            // Every animator starts from the view's current value, so an interrupted pile-up
            // continues from where it stopped instead of jumping.
            val secondAnimator = ObjectAnimator.ofFloat(secondView, "alpha", secondView.alpha, 1f)
            val thirdAnimator = ObjectAnimator.ofFloat(thirdView, "alpha", thirdView.alpha, 1f)
            moreViewAnimator =
                ObjectAnimator.ofFloat(moreView, "alpha", moreView.alpha, 1f).apply {
                    duration = 250
                    startDelay = 100
                }
            // Horizontal offset always returns to 0.
            val translationAnim =
                ObjectAnimator.ofFloat(animView, "translationX", animView.translationX, 0f)

            val startTranslationY = animView.translationY
            // The vertical end point is the recycler location minus the scroll already applied
            // while piling up, so the cards land where the list currently sits.
            val endTranslationY =
                (JoviDragAnimHelper.joviRecyclerLocation
                        - JoviDragAnimHelper.pileUpScrollDy).toFloat()
            val verticalTranslationAnim =
                ObjectAnimator.ofFloat(animView, "translationY", startTranslationY, endTranslationY)

            AppLog.debugLegacy(
                TAG,
                "expandMoreThreeCardsForLongPressMiddleCard:startTranslationY = $startTranslationY,endTranslationY = $endTranslationY"
            )

            val scaleAnimator1 =
                ValueAnimator.ofFloat(firstView.scaleX, 1f).apply {
                    addUpdateListener { animator -> scaleFirstView(this@ThreeMoreCardsPileAnimHelper, animator) }
                }
            val scaleAnimator3 =
                ValueAnimator.ofFloat(moreView.scaleX, 1f).apply {
                    addUpdateListener { animator -> scaleMoreView(this@ThreeMoreCardsPileAnimHelper, animator) }
                }
            // Lowest point the drag text may reach, 76dp above the drag offset. For example, with
            // baseTopMargin 300, dragOffsetY 40 and 76dp at density 3 (228px), this gives 112. A
            // lineHeight of 50 then gives maxDragTextTopMargin 62.
            val maxDragY = baseTopMargin + dragOffsetY - dpToPx(dragText.context, 76)
            val maxDragTextTopMargin = maxDragY - dragText.lineHeight
            // Scroll distance of the outline relative to the text's limit. For example, 500 + 40 -
            // 200 - 62 = 278, so ratioFrame = 278 / 62 ≈ 4.48.
            val dragOutLineScrollDy = dragOutlineStartOffset + dragOffsetY - dragOutlineBaseHeight - maxDragTextTopMargin
            // Float division, so a zero maxDragTextTopMargin gives Infinity or NaN rather than
            // throwing.
            val ratioFrame = dragOutLineScrollDy.toFloat() / maxDragTextTopMargin
            AppLog.info(TAG, "dragOutLineBgAnimator from = ${dragOutlineBgLayoutParams.topMargin}")
            // The outline background slides to a top margin of 0. The listener maps each step
            // through ratioFrame and dragOutLineScrollDy computed above.
            val dragOutLineAnimator =
                ValueAnimator.ofInt(dragOutlineBgLayoutParams.topMargin, 0).apply {
                    addUpdateListener { animator -> updateDragOutline(this@ThreeMoreCardsPileAnimHelper, ratioFrame, maxDragTextTopMargin, dragOutLineScrollDy, animator) }
                }
            val dragTextStart = dragTextLayoutParams.topMargin
            // The drag text ends 20dp from the top whatever its start position.
            val dragTextEnd = dpToPx(dragText.context, 20)
            val dragTextAnim =
                ValueAnimator.ofInt(dragTextStart, dragTextEnd).apply {
                    AppLog.debugLegacy(TAG, "dragTextAnimator : dragTextStart = $dragTextStart, dragTextEnd = $dragTextEnd")
                    addUpdateListener { animator -> updateDragTextTopMargin(this@ThreeMoreCardsPileAnimHelper, animator) }
                }

            val scaleAnimator2 =
                ValueAnimator.ofFloat(secondView.scaleX, 1f).apply {
                    addUpdateListener { animator -> scaleSecondView(this@ThreeMoreCardsPileAnimHelper, animator) }
                }
            val thirdScaleAnimator = ValueAnimator.ofFloat(thirdView.scaleX, 1f).apply {
                    addUpdateListener { animator -> scaleThirdView(this@ThreeMoreCardsPileAnimHelper, animator) }
                }
            // The second and third cards move and resize through their FrameLayout containers'
            // margins and heights, not through the ImageViews themselves.
            val secondAnimator2 =
                ValueAnimator.ofInt(secondContainerLayoutParams.topMargin, secondTargetMargin).apply {
                    AppLog.debugLegacy(
                        TAG,
                        "secondAnimator.to = $secondTargetMargin, from = ${secondContainerLayoutParams.topMargin}"
                    )
                    addUpdateListener { animator -> updateSecondTopMargin(this@ThreeMoreCardsPileAnimHelper, animator) }
                }
            val thirdAnimator2 =
                ValueAnimator.ofInt(thirdContainerLayoutParams.topMargin, thirdTargetMargin).apply {
                    AppLog.debugLegacy(
                        TAG,
                        "thirdAnimator.to = $thirdTargetMargin, from = ${thirdContainerLayoutParams.topMargin}"
                    )
                    addUpdateListener { animator -> updateThirdTopMarginAlt(this@ThreeMoreCardsPileAnimHelper, animator) }
                }
            val moreTranslationAnimator =
                ValueAnimator.ofInt(moreLayoutParams.topMargin, moreTargetMargin).apply {
                    AppLog.debugLegacy(
                        TAG,
                        "moreTranslationAnimator : from = ${moreLayoutParams.topMargin}, to = $moreTargetMargin"
                    )
                    addUpdateListener { animator -> updateMoreTopMarginSecond(this@ThreeMoreCardsPileAnimHelper, animator) }
                }
            // Container heights grow back to the stored full card heights.
            val maxHeightValueAnimator2 =
                ValueAnimator.ofInt(secondContainerLayoutParams.height, secondViewHeight).apply {
                    addUpdateListener { animator -> updateSecondHeightSecond(this@ThreeMoreCardsPileAnimHelper, animator) }
                }
            val maxHeightValueAnimator3 =
                ValueAnimator.ofInt(thirdContainerLayoutParams.height, thirdViewHeight).apply {
                    addUpdateListener { animator -> updateThirdHeightSecond(this@ThreeMoreCardsPileAnimHelper, animator) }
                }
            expandAnimatorSet.apply {
                interpolator = expandInterpolator
                duration = 350
                // A new listener is attached on each call to the same expandAnimatorSet.
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                            AppLog.info(TAG, "onAnimationRepeat")
                            expandAnimListener.onAnimationEnd()
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            AppLog.info(
                                TAG,
                                "onExpandMoreThreeCardsForLongPressMiddleCardAnimationEnd"
                            )
                            // The end of the set is reported as a named event instead of through
                            // onAnimationEnd.
                            expandAnimListener.dispatchEvent("expandMoreThreeCardsForLongPressMiddleCard")
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            AppLog.info(TAG, "onAnimationCancel")
                            expandAnimListener.onAnimationCancel()
                        }

                        override fun onAnimationStart(animation: Animator) {
                            AppLog.info(
                                TAG,
                                "onExpandMoreThreeCardsForLongPressMiddleCardAnimationStart"
                            )
                            expandAnimListener.onAnimationStart()
                        }
                    }
                )
                // All sixteen animators share the set's 350 ms clock and expandInterpolator.
                playTogether(
                    translationAnim,
                    verticalTranslationAnim,
                    dragOutLineAnimator,
                    dragTextAnim,
                    scaleAnimator1,
                    scaleAnimator2,
                    secondAnimator2,
                    secondAnimator,
                    maxHeightValueAnimator2,
                    thirdScaleAnimator,
                    thirdAnimator2,
                    thirdAnimator,
                    maxHeightValueAnimator3,
                    scaleAnimator3,
                    moreTranslationAnimator,
                    moreViewAnimator
                )
            }
            // AnimatorSet.setDuration and setInterpolator override the values of every child. So
            // moreViewAnimator runs for 350 ms on expandInterpolator, not for its own 250 ms,
            // though its 100 ms startDelay still applies.
            expandAnimatorSet.start()
            // These two fades are started outside the set so they keep their own 200 ms and 150 ms
            // durations and interpolators. If they were added to the set, they would be forced to
            // 350 ms.
            dragOutlineBgAnimator?.start()
            dragTextAnimator?.start()
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "e :" + e.message)
        }
    }

    fun bindViews(
        dragOutLineBg: FrameLayout,
        dragText: TextView,
        firstView: ImageView,
        secondView: ImageView,
        thirdView: ImageView,
        moreView: ImageView,
        pileUpAnimListener: DragAnimCallback,
        expandAnimListener: PileUpAnimCallback
    ) {
        this.dragOutLineBg = dragOutLineBg
        // Each bound view must have FrameLayout.LayoutParams, or these casts throw
        // ClassCastException.
        dragOutlineBgLayoutParams = dragOutLineBg.layoutParams as FrameLayout.LayoutParams
        this.dragText = dragText
        dragTextLayoutParams = dragText.layoutParams as FrameLayout.LayoutParams
        this.firstView = firstView
        firstViewLayoutParams = firstView.layoutParams as FrameLayout.LayoutParams
        this.secondView = secondView
        // The second and third views must sit directly inside a FrameLayout, because their
        // parent's params are animated.
        secondViewContainer = secondView.parent as FrameLayout
        secondContainerLayoutParams =
            secondViewContainer.layoutParams as FrameLayout.LayoutParams
        this.thirdView = thirdView
        thirdViewContainer = thirdView.parent as FrameLayout
        thirdContainerLayoutParams =
            thirdViewContainer.layoutParams as FrameLayout.LayoutParams
        this.moreView = moreView
        moreLayoutParams = moreView.layoutParams as FrameLayout.LayoutParams
        animController = pileUpAnimListener
        this.expandAnimListener = expandAnimListener
        val resources = dragOutLineBg.resources
        // The gap between stacked cards is the background stroke width plus the bottom padding,
        // both in pixels.
        cardSpacing =
            resources.getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width) +
                    resources.getDimensionPixelOffset(R.dimen.stack_widget_bottom_padding)
    }
}
