package com.vivo.mirafen.card.cardimpl.recommandcard.anim

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import display.DisplayUtils
import app.log.AppLog

class ThreeMoreCardsPileAnimHelper {
    private lateinit var dragOutLineBg: FrameLayout
    private lateinit var dragOutlineBgLayoutParams: FrameLayout.LayoutParams
    private lateinit var dragText: TextView
    private lateinit var dragTextLayoutParams: FrameLayout.LayoutParams
    private lateinit var firstView: ImageView
    private lateinit var secondView: ImageView
    private lateinit var thirdView: ImageView
    private lateinit var extendContainer: FrameLayout
    private lateinit var moreView: ImageView

    private var cardSpacing = 0
    private var firstViewHeight = 0
    private var secondViewHeight = 0
    private var thirdViewHeight = 0
    private var firstViewWidth = 0
    private var secondViewWidth = 0
    private var thirdViewWidth = 0
    private var moreViewHeight = 0
    private var moreViewWidth = 0
    private var baseTopMargin = 0
    private var secondTargetMargin = 0
    private var thirdTargetMargin = 0
    private var moreTargetMargin = 0

    private var dragOutlineBgAnimator: ObjectAnimator? = null
    private var dragTextAnimator: ObjectAnimator? = null
    private var moreViewAnimator: ObjectAnimator? = null

    private val pileUpAnimatorSet = AnimatorSet()
    private val expandAnimatorSet = AnimatorSet()
    private val expandInterpolator = PathInterpolator(standardPath)

    /**
     * Cubic Bezier with control points (0.4, 0) and (0.6, 1): a symmetric ease-in-out used for the
     * fades.
     */
    private val curvePath = BezierCurvePath.createPath(PointF(0.4f, 0.0f), PointF(0.6f, 1.0f))
    private val fadeInterpolator = PathInterpolator(curvePath)

    private val bgAlphaInterpolator = PathInterpolator(decelPath)

    /**
     * Shrinks the first card and raises the second and third behind it into a pile. It also fades
     * in the drag outline and text, and slides the more view up while fading it out. The pile-up
     * event is dispatched only when the set ends without being cancelled.
     */
    fun pileUpMoreThreeCards2() {
        AppLog.debugLegacy(TAG, "pileUpMoreThreeCardsForLongPressLastCard")
        // Every scale ratio below divides by a measured width, so the whole animation is skipped
        // until all three card widths are known; a zero width would otherwise give an infinite or
        // NaN scale.
        if (firstViewWidth == 0 || secondViewWidth == 0 || thirdViewWidth == 0) {
            AppLog.debugLegacy(
                TAG,
                "firstViewWidth = $firstViewWidth, secondViewWidth = $secondViewWidth, thirdViewWidth = $thirdViewWidth"
            )
            return
        }
        // Any exception is only logged. If it happens after the set has started, the separately
        // started fades may not run.
        try {
            // Held in fields so they can be started separately after the set.
            dragOutlineBgAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha", 0.0f, 0.60f)
            dragOutlineBgAnimator?.apply {
                duration = 250L
                interpolator = fadeInterpolator
            }
            dragTextAnimator = ObjectAnimator.ofFloat(dragText, "alpha", 0.0f, 0.65f)
            dragTextAnimator?.apply {
                duration = 250L
                interpolator = fadeInterpolator
                startDelay = 100
            }
            // These alpha animators set no duration or curve of their own; the set gives them
            // 450ms and the expand curve.
            val secondViewAlphaAnimator = ObjectAnimator.ofFloat(secondView, "alpha", 1.0f, 0.96f)
            val thirdViewViewAlphaAnimator = ObjectAnimator.ofFloat(thirdView, "alpha", 1.0f, 0.92f)

            moreViewAnimator = ObjectAnimator.ofFloat(moreView, "alpha", 1.0f, 0.0f)
            moreViewAnimator?.apply {
                duration = 250L
                interpolator = fadeInterpolator
            }


            val firstViewWidthEndWidth =
                (firstViewWidth - DisplayUtils.dpToPx(firstView.context, 20) * 2).toFloat()
            val firstViewWidthTo = firstViewWidthEndWidth / firstViewWidth
            // Scaling happens around the view's centre, so the visible top moves down by half the
            // lost height. For example, a 1000px-wide, 500px-high card at density 3 loses 60px per
            // side, giving 880/1000 = 0.88 and (0.12 * 500 / 2) = 30px.
            val firstViewTopMarginAfterScale = ((1.0f - firstViewWidthTo) * firstViewHeight / 2).toInt()
            val fistViewScaleAnimator = ValueAnimator.ofFloat(
                1.0f, firstViewWidthTo
            )
            AppLog.info(
                TAG,
                "firstScaleAnimator firstViewWidth= $firstViewWidth, endWith = $firstViewWidthEndWidth"
            )
            AppLog.info(
                TAG,
                "firstScaleAnimator firstTopMarginAfterScale = $firstViewTopMarginAfterScale,to=  $firstViewWidthTo"
            )
            fistViewScaleAnimator.addUpdateListener(this::scaleFirstViewAlt)

            val moreViewWidthEndWidth =
                (moreViewWidth - DisplayUtils.dpToPx(moreView.context, 20) * 2).toFloat()
            val moreViewWidthTo = moreViewWidthEndWidth / moreViewWidth
            val moreViewTopMarginAfterScale = ((1.0f - moreViewWidthTo) * moreViewHeight / 2).toInt()
            val moreViewScaleAnimator = ValueAnimator.ofFloat(
                1.0f, firstViewWidthTo
            )
            AppLog.info(
                TAG,
                "moreScaleAnimator moreViewWidth= $moreViewWidth, endWith = $moreViewWidthEndWidth"
            )
            AppLog.info(
                TAG,
                "moreScaleAnimator moreTopMarginAfterScale = $moreViewTopMarginAfterScale,to=  $moreViewWidthTo"
            )
            moreViewScaleAnimator.addUpdateListener(this::scaleMoreViewAlt)

            // The end margin is measured from the first card's visible top after scaling
            // (baseTopMargin plus its shrink), then moved up by 76dp and one text line so the
            // outline sits above the pile.
            val dragOutLineBgTopMarginEnd =
                baseTopMargin + firstViewTopMarginAfterScale - DisplayUtils.dpToPx(dragText.context, 76) - dragText.lineHeight
            val dragOutLineBgBottomMarginEnd = cardSpacing + moreViewHeight
            // Ratio of bottom to top end margin, handed to updateDragOutlineLayout on each frame.
            // It is float division, so a zero top end gives Infinity rather than an exception.
            val dragOutLineBgBottomMarginScale =
                dragOutLineBgBottomMarginEnd.toFloat() / dragOutLineBgTopMarginEnd
            AppLog.info(
                TAG, "dragOutLineBgAnimator from = " + dragOutlineBgLayoutParams.topMargin
                        + ",end = " + dragOutLineBgTopMarginEnd
                        + ", dragOutLineBgBottomMarginEnd= " + dragOutLineBgBottomMarginEnd
                        + ",marginScale = " + dragOutLineBgBottomMarginScale
            )
            val dragOutLineBgAnimator = ValueAnimator.ofInt(
                dragOutlineBgLayoutParams.topMargin, dragOutLineBgTopMarginEnd
            )
            dragOutLineBgAnimator.addUpdateListener {
                updateDragOutlineLayout(
                    dragOutLineBgBottomMarginScale,
                    dragOutLineBgTopMarginEnd,
                    dragOutLineBgBottomMarginEnd,
                    it
                )
            }

            val dragTextTopMarginStart = dragTextLayoutParams.topMargin
            // Same reference point as the outline, but 56dp up, so the text lands inside the
            // outline area.
            val dragTextTopMarginEnd =
                baseTopMargin + firstViewTopMarginAfterScale - DisplayUtils.dpToPx(dragText.context, 56) - dragText.lineHeight
            val dragTextAnimator = ValueAnimator.ofInt(
                dragTextTopMarginStart, dragTextTopMarginEnd
            )
            AppLog.debugLegacy(
                TAG, "dragTextAnimator : dragTextStart = $dragTextTopMarginStart" +
                        ", dragTextEnd = $dragTextTopMarginEnd"
            )
            dragTextAnimator.addUpdateListener(this::updateDragTextTopMargin2)


            val secondViewWidthEndWidth =
                (secondViewWidth - DisplayUtils.dpToPx(secondView.context, 30) * 2).toFloat()
            val secondViewWidthTo = secondViewWidthEndWidth / secondViewWidth
            // The second card loses 30dp per side and the third 40dp, against 20dp for the first,
            // so cards further back look narrower and the three read as a stack.
            val secondViewTopMarginAfterScale = ((1.0f - secondViewWidthTo) * secondViewHeight / 2).toInt()
            val scale2Animator = ValueAnimator.ofFloat(
                1.0f, secondViewWidthTo
            )
            AppLog.info(
                TAG,
                "secondScaleAnimator secondViewWidth= $secondViewWidth, endWith = $secondViewWidthEndWidth"
            )
            AppLog.info(
                TAG,
                "secondScaleAnimator: secondTopMarginAfterScale = $secondViewTopMarginAfterScale, to= $secondViewWidthTo"
            )
            scale2Animator.addUpdateListener(this::scaleSecondViewAlt)

            val thirdViewWidthEndWidth =
                (thirdViewWidth - DisplayUtils.dpToPx(thirdView.context, 40) * 2).toFloat()
            val thirdViewWidthTo = thirdViewWidthEndWidth / thirdViewWidth
            val thirdViewTopMarginAfterScale = ((1.0f - thirdViewWidthTo) * thirdViewHeight / 2).toInt()
            val scale3Animator = ValueAnimator.ofFloat(
                1.0f, thirdViewWidthTo
            )
            AppLog.info(
                TAG,
                "thirdScaleAnimator thirdViewWidth= $thirdViewWidth, endWith = $thirdViewWidthEndWidth"
            )
            AppLog.info(
                TAG,
                "thirdScaleAnimator thirdTopMarginAfterScale = $thirdViewTopMarginAfterScale" + " to = $thirdViewWidthTo"
            )
            scale3Animator.addUpdateListener(this::scaleThirdViewAlt)

            // second view
            val secondAnimator = ValueAnimator.ofInt(
                secondTargetMargin,
                baseTopMargin + firstViewTopMarginAfterScale - secondViewTopMarginAfterScale - DisplayUtils.dpToPx(secondView.context, 24)
            )
            AppLog.debugLegacy(
                TAG,
                "secondAnimator.from = " + secondTargetMargin + ", end = " + (baseTopMargin + firstViewTopMarginAfterScale - DisplayUtils.dpToPx(
                    secondView.context, 24
                ))
            )
            // The end margin subtracts the second card's own shrink so its scaled visible top ends
            // 24dp above the first card's visible top. The log line above leaves that term out.
            secondAnimator.addUpdateListener(this::updateSecondContainerTopMarginOther)
            //third view
            val end3 = baseTopMargin + firstViewTopMarginAfterScale - thirdViewTopMarginAfterScale - DisplayUtils.dpToPx(thirdView.context, 46)
            val thirdViewAnimator =
                ValueAnimator.ofInt(thirdTargetMargin, end3)
            AppLog.debugLegacy(
                TAG,
                "thirdAnimator.from = " + thirdTargetMargin + ", end = " + (baseTopMargin + firstViewTopMarginAfterScale - DisplayUtils.dpToPx(
                    thirdView.context, 46
                ))
            )
            thirdViewAnimator.addUpdateListener(this::updateThirdViewTopMarginOnUpdate)


            AppLog.debugLegacy(
                TAG, "moreTranslationAnimator : from = " + moreTargetMargin + ", to = " +
                        (moreTargetMargin - cardSpacing - firstViewTopMarginAfterScale - moreViewHeight)
            )
            //more view
            val moreViewTranslationAnimator = ValueAnimator.ofInt(
                moreTargetMargin, moreTargetMargin - cardSpacing - firstViewTopMarginAfterScale - moreViewHeight
            )
            // The more view moves up by its own height, the card spacing and the first card's
            // shrink, sliding under the pile while it fades out.
            moreViewTranslationAnimator.addUpdateListener(this::updateMoreViewTopMarginOnUpdate)

            //second height aniamtor
            val secondViewHeightAnimator = ValueAnimator.ofInt(
                secondViewHeight,
                DisplayUtils.dpToPx(secondView.context, 132)
            )
            // Both back cards end at a fixed 132dp height, whatever their measured height was, so
            // the stack edges line up.
            secondViewHeightAnimator.addUpdateListener(this::updateSecondContainerHeightB)
            //third height aniamtor
            val thirdViewHeightAnimator = ValueAnimator.ofInt(
                thirdViewHeight,
                DisplayUtils.dpToPx(thirdView.context, 132)
            )
            thirdViewHeightAnimator.addUpdateListener(this::updateThirdContainerHeightB)

            // An AnimatorSet's duration and interpolator are pushed onto every child in
            // playTogether, so all these animators run 450ms on the expand curve, whatever they
            // had before.
            pileUpAnimatorSet.apply {
                interpolator = expandInterpolator
                duration = 450L
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        AppLog.info(
                            TAG,
                            "onPileUpMoreThreeCardsForLongPressLastCardAnimationStart"
                        )
                        pileUpAnimListener.onAnimationStart()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        AppLog.info(
                            TAG,
                            "onPileUpMoreThreeCardsForLongPressLastCardAnimationEnd, " +
                                    "isPileUpCancelled = $isPileUpCancelled"
                        )
                        // Android calls onAnimationCancel before onAnimationEnd, so the flag set
                        // there keeps a cancelled pile-up from dispatching its event. It is
                        // cleared afterwards so the next run dispatches normally.
                        if (!isPileUpCancelled) {
                            pileUpAnimListener.dispatchEvent("pileUpMoreThreeCardsForLongPressLastCard")
                        }
                        isPileUpCancelled = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        AppLog.info(TAG, "onPileUpAnimationCancel")
                        isPileUpCancelled = true
                        pileUpAnimListener.onAnimationCancel()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        AppLog.info(TAG, "onPileUpAnimationRepeat")
                        pileUpAnimListener.onAnimationEnd()
                    }
                })
                playTogether(
                    dragOutLineBgAnimator,
                    dragTextAnimator,
                    fistViewScaleAnimator,
                    scale2Animator,
                    secondAnimator,
                    secondViewAlphaAnimator,
                    secondViewHeightAnimator,
                    scale3Animator,
                    thirdViewAnimator,
                    thirdViewViewAlphaAnimator,
                    thirdViewHeightAnimator,
                    moreViewScaleAnimator,
                    moreViewTranslationAnimator,
                )
                start()
            }
            // These three fades are started on their own, outside the set, so they keep their
            // 250ms duration, fade curve and the text's 100ms delay instead of taking the set's
            // values.
            dragOutlineBgAnimator?.start()
            // the alpha animator property, not the local margin animator of the same name
            this.dragTextAnimator?.start()
            moreViewAnimator?.start()

        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "e :" + e.message)
        }
    }

    companion object {
        private const val TAG = "ThreeMoreCardsPileAnimHelper"
    }
}
