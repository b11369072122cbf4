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
import display.dpToPx
import app.log.AppLog

class ThreeMoreCardsPileAnimHelper {

    private lateinit var firstView: ImageView
    private lateinit var secondView: ImageView
    private lateinit var thirdView: ImageView
    private lateinit var thirdViewContainer: FrameLayout
    private lateinit var moreView: ImageView
    private lateinit var dragOutLineBg: FrameLayout
    private lateinit var dragText: TextView
    // 存储三个卡片的高度
    private var firstViewHeight = 0
    private var secondViewHeight = 0
    private var thirdViewHeight = 0
    // 存储三个卡片的宽度
    private var firstViewWidth = 0
    private var secondViewWidth = 0
    private var thirdViewWidth = 0
    private var moreViewHeight = 0
    private var moreViewWidth = 0
    private var baseTopMargin = 0
    private var secondTargetMargin = 0
    private var thirdTargetMargin = 0
    private var moreTargetMargin = 0
    private var cardSpacing = 0
    private var dragOutlineBgAnimator: ObjectAnimator? = null
    private var dragTextAnimator: ObjectAnimator? = null
    private var moreViewAnimator: ObjectAnimator? = null
    private var dragOutlineStartOffset = 0
    private var dragOutlineBaseHeight = 0
    private lateinit var dragOutlineBgLayoutParams: FrameLayout.LayoutParams
    private lateinit var dragTextLayoutParams: FrameLayout.LayoutParams
    // 统一管理所有动画
    private val pileUpAnimatorSet = AnimatorSet()
    private val expandAnimatorSet = AnimatorSet()
    private val expandInterpolator = PathInterpolator(standardPath)
    private val fadePath = BezierCurvePath.createPath(PointF(0.4f, 0.0f), PointF(0.6f, 1.0f))
    private val fadeInterpolator = PathInterpolator(fadePath)
    private val decelInterpolator = PathInterpolator(decelPath)

    /**
     * 堆叠多个卡片
     */
    fun pileUpMoreThreeCards() {
        AppLog.debugLegacy(TAG, "pileUpMoreThreeCardsForLongPressMiddleCard")
        // Each scale factor divides by a card width. The method returns here while any width is
        // still 0, which avoids division by zero and NaN scales.
        if (firstViewWidth == 0 || secondViewWidth == 0 || thirdViewWidth == 0) {
            AppLog.debugLegacy(TAG, "firstViewWidth = $firstViewWidth, secondViewWidth = $secondViewWidth, thirdViewWidth = $thirdViewWidth")
            return
        }
        try {
            // dragOutLineBg渐显动画
            dragOutlineBgAnimator = ObjectAnimator.ofFloat(dragOutLineBg,"alpha",0f, 0.6f).apply {
                duration = 250L
                interpolator = fadeInterpolator
            }
            // 拖拽文本提示动画
            dragTextAnimator = ObjectAnimator.ofFloat(dragText,"alpha",0f, 0.65f).apply {
                duration = 250L
                interpolator = fadeInterpolator
                startDelay = 100L
            }
            // 第二张和第三张卡片透明度动画
            val secondAlphaAnimator = ObjectAnimator.ofFloat(secondView,"alpha",1f, 0.96f)
            val thirdAlphaAnimator = ObjectAnimator.ofFloat(thirdView,"alpha",1f, 0.92f)
            // 更多布局渐隐动画
            moreViewAnimator = ObjectAnimator.ofFloat(moreView,"alpha",1f, 0f).apply {
                duration = 250L
                interpolator = fadeInterpolator
            }
            // 第一张卡片缩放动画
            val firstScaleXEnd = (firstViewWidth - dpToPx(firstView.context, 20 ) * 2).toFloat() / firstViewWidth
            // This is the vertical gap left above the card when it scales by the same factor
            // around its centre. With a height of 300 px and a scale of 0.889, it is (0.111 * 300)
            // / 2 ≈ 16 px. Later top-margin targets are offset by this value so the stack follows
            // the shrunken first card.
            val firstTopMarginAfterScale = (((1 - firstScaleXEnd) * firstViewHeight) / 2).toInt()
            val firstScaleAnimator = ValueAnimator.ofFloat(1f, firstScaleXEnd).apply {
                addUpdateListener { scaleFirstViewB(it) }
            }
            // 更多布局缩放动画
            val moreEndWidth = (moreViewWidth - dpToPx(moreView.context, 20 ) * 2).toFloat()
            val moreScaleXEnd = moreEndWidth / moreViewWidth
            val moreTopMarginAfterScale = (((1 - moreScaleXEnd) * moreViewHeight) / 2).toInt()
            val moreScaleAnimator = ValueAnimator.ofFloat(1f, firstScaleXEnd).apply {
                AppLog.info(TAG, "moreScaleAnimator moreViewWidth= $moreViewWidth, endWith = $moreEndWidth")
                AppLog.info(TAG, "moreScaleAnimator moreTopMarginAfterScale = $moreTopMarginAfterScale,to=  $moreScaleXEnd")
                addUpdateListener { scaleMoreViewB(it) }
            }
            // dragOutLineBg向上移动动画
            val dragTextBaseTopMarginAfterScale = baseTopMargin + firstTopMarginAfterScale - dpToPx(dragText.context, 76)
            val dragTextEnd = dragTextBaseTopMarginAfterScale - dragText.lineHeight
            val dragOutlineEnd = (dragOutlineStartOffset + firstTopMarginAfterScale - dragOutlineBaseHeight) - dragTextEnd
            // This is the ratio of the outline's end offset to the text's end margin, and
            // updateDragOutlineBgB receives it on every frame. A dragTextEnd of 0 makes this ratio
            // infinite or NaN.
            val dragOutlineFraction = dragOutlineEnd.toFloat() / dragTextEnd
            AppLog.info(TAG, "dragOutLineBgAnimator from = ${dragOutlineBgLayoutParams.topMargin},end = $dragTextEnd")
            // This local shadows the dragOutlineBgAnimator field. The set below receives this
            // top-margin animator, while the field keeps the alpha fade that is started separately
            // at the end.
            val dragOutlineBgAnimator = ValueAnimator.ofInt(dragOutlineBgLayoutParams.topMargin, dragTextEnd).apply {
                addUpdateListener { updateDragOutlineBgB(dragOutlineFraction, dragTextEnd, dragOutlineEnd, it) }
            }
            // 拖拽文本布局动画
            val dragTextStartTopMargin = dragTextLayoutParams.topMargin
            val dragTextEndTopMargin = baseTopMargin + firstTopMarginAfterScale - dpToPx(dragText.context, 56) - dragText.lineHeight
            // This local shadows the dragTextAnimator field. Only this top-margin animator joins
            // the set; the field's alpha fade is started on its own.
            val dragTextAnimator = ValueAnimator.ofInt(dragTextStartTopMargin, dragTextEndTopMargin).apply {
                AppLog.debugLegacy(TAG, "dragTextAnimator : dragTextStart = $dragTextStartTopMargin, dragTextEnd = $dragTextEndTopMargin")
                addUpdateListener { updateDragTextTopB(it) }
            }
            // 第二张卡片缩放动画
            val secondScaleXEnd = (secondViewWidth - dpToPx(secondView.context, 30 ) * 2).toFloat() / secondViewWidth
            val secondTopMarginAfterScale = (((1 - secondScaleXEnd) * secondViewHeight) / 2).toInt()
            val secondScaleAnimator = ValueAnimator.ofFloat(1f, secondScaleXEnd).apply {
                addUpdateListener { scaleSecondViewB(it) }
            }
            // 第三张卡片缩放动画
            val thirdScaleXEnd = (thirdViewWidth - dpToPx(thirdView.context, 40 ) * 2).toFloat() / thirdViewWidth
            val thirdTopMarginAfterScale = (((1 - thirdScaleXEnd) * thirdViewHeight) / 2).toInt()
            val thirdScaleAnimator = ValueAnimator.ofFloat(1f, thirdScaleXEnd).apply {
                addUpdateListener { scaleThirdViewB(it) }
            }
            // 第二张卡片top布局动画
            val secondTopMarginStart = secondTargetMargin
            // The second card ends 24 dp above the first card's scaled top, after allowing for its
            // own scale gap, so it peeks out behind the first.
            val secondTopMarginEnd = baseTopMargin + firstTopMarginAfterScale - secondTopMarginAfterScale - dpToPx(secondView.context, 24 )
            val secondAnimator = ValueAnimator.ofInt(secondTopMarginStart, secondTopMarginEnd).apply {
                AppLog.debugLegacy(TAG, "secondAnimator.from = $secondTargetMargin, end = ${baseTopMargin + firstTopMarginAfterScale - secondTopMarginAfterScale - dpToPx(secondView.context, 24 )}")
                addUpdateListener { updateSecondContainerTopB(it) }
            }
            // 第三张卡片top布局动画
            val thirdTopMarginStart = thirdTargetMargin
            // The third card sits 46 dp above that scaled top, behind the second card.
            val thirdTopMarginEnd = baseTopMargin + firstTopMarginAfterScale - thirdTopMarginAfterScale - dpToPx(thirdView.context, 46 )
            val thirdAnimator = ValueAnimator.ofInt(thirdTopMarginStart, thirdTopMarginEnd).apply {
                AppLog.debugLegacy(TAG, "thirdAnimator.from = $thirdTargetMargin, end = ${baseTopMargin - dpToPx(thirdView.context, 46 )}")
                addUpdateListener { updateThirdTopMargin(it) }
            }
            // 更多布局移动动画
            val moreStart = moreTargetMargin
            val moreEnd = thirdTargetMargin - cardSpacing-firstTopMarginAfterScale-moreViewHeight
            val translationMoreAnimator = ValueAnimator.ofInt(moreStart, moreEnd).apply {
                AppLog.debugLegacy(TAG, "moreTranslationAnimator: from = $moreStart, to = $moreEnd")
                addUpdateListener { updateMoreTopMarginAlt(it) }
            }
            // 第二张卡片高度变化动画
            val secondHeightAnimator = ValueAnimator.ofInt(secondViewHeight, dpToPx(secondView.context, 132 )).apply {
                addUpdateListener { updateSecondHeightAlt(it) }
            }
            // 第三张卡片高度变化动画
            val thirdHeightAnimator = ValueAnimator.ofInt(thirdViewHeight, dpToPx(thirdView.context, 132 )).apply {
                addUpdateListener { updateThirdHeightAlt(it) }
            }

            // 所有视图动画同时进行
            pileUpAnimatorSet.apply {
                interpolator = expandInterpolator
                duration = 450L
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        AppLog.info(TAG, "onPileUpMoreThreeCardsForLongPressMiddleCardAnimationStart")
                        pileUpAnimListener.onAnimationStart()
                    }

                    // On a cancel, Android calls onAnimationCancel and then onAnimationEnd.
                    // Because cancel sets isExpanded to true first, a cancelled run skips the
                    // dispatch. The flag is then reset so the next full run dispatches again.
                    override fun onAnimationEnd(animation: Animator) {
                        AppLog.info(TAG, "onPileUpMoreThreeCardsForLongPressMiddleCardAnimationEnd,isPileUpCancelled = $isExpanded")
                        if (!isExpanded) pileUpAnimListener.dispatchEvent("pileUpMoreThreeCardsForLongPressMiddleCard")
                        isExpanded = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        AppLog.info(TAG, "onPileUpAnimationCancel")
                        isExpanded = true
                        pileUpAnimListener.onAnimationCancel()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        AppLog.info(TAG, "onPileUpAnimationRepeat")
                        pileUpAnimListener.onAnimationEnd()
                    }
                })
                // pileUpAnimatorSet is a single field that gets new listeners and children on each
                // call. Repeated calls therefore add to it rather than replace what it already
                // holds.
                playTogether(
                    dragOutlineBgAnimator, dragTextAnimator, firstScaleAnimator, // 第一张卡片
                    secondScaleAnimator, secondAnimator, secondAlphaAnimator, secondHeightAnimator, // 第二张卡片
                    thirdScaleAnimator, thirdAnimator, thirdAlphaAnimator, thirdHeightAnimator, // 第三张卡片
                    moreScaleAnimator, translationMoreAnimator // 更多卡片
                )
                start()
            }
            // 开始新动画
            this.dragOutlineBgAnimator?.start()
            this.dragTextAnimator?.start()
            moreViewAnimator?.start()
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "e :${e.message}")
        }
    }

    companion object {
        private const val TAG = "ThreeMoreCardsPileAnimHelper"
    }
}
