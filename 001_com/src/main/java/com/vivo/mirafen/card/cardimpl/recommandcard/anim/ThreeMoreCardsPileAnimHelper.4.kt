package com.vivo.mirafen.card.cardimpl.recommandcard.anim

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Path
import android.graphics.PointF
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import display.dpToPx
import app.log.AppLog
import com.vivo.mirafen.basemodules.animation.BezierCurvePath

/**
 * Drives the long-press expand of the piled cards by animating scale, alpha, top margins and
 * heights of the card views back to their laid-out state.
 */
class ThreeMoreCardsPileAnimHelper {
    private lateinit var firstView: ImageView
    private lateinit var secondView: ImageView
    private var firstViewWidth: Int = 0
    private var secondViewWidth: Int = 0
    private var thirdViewWidth: Int = 0

    /**
     * 第三张卡片容器
     */
    private lateinit var thirdViewContainer: FrameLayout
    private lateinit var thirdView: ImageView
    private lateinit var moreView: ImageView

    private var secondViewHeight: Int = 0
    private var thirdViewHeight: Int = 0
    private var moreViewHeight: Int = 0

    private var baseTopMargin: Int = 0
    private var secondTargetMargin: Int = 0
    private var thirdTargetMargin: Int = 0
    private var moreTargetMargin: Int = 0

    private lateinit var dragOutLineBg: FrameLayout //拖动虚框背景
    private lateinit var dragText: TextView
    private var cardSpacing: Int = 0  //卡片间距
    private var dragOffsetY: Int = 0
    private lateinit var secondContainerLayoutParams: FrameLayout.LayoutParams
    private lateinit var thirdContainerLayoutParams: FrameLayout.LayoutParams
    private lateinit var moreLayoutParams: FrameLayout.LayoutParams
    private lateinit var dragOutlineBgLayoutParams: FrameLayout.LayoutParams
    private lateinit var dragTextLayoutParams: FrameLayout.LayoutParams

    private var dragOutlineBgAnimator: ObjectAnimator? = null
    private var dragTextAnimator: ObjectAnimator? = null

    /** moreView 淡入动画器 */
    private var moreViewAnimator: ObjectAnimator? = null

    /** 收起动画集合 */
    private val pileUpAnimatorSet = AnimatorSet()

    /** 展开动画集合 */
    private val expandAnimatorSet = AnimatorSet()

    /**
     * 标准曲线插值器
     */
    private val expandInterpolator: PathInterpolator =
        PathInterpolator(standardPath)

    private val fadeInPath: Path = BezierCurvePath.createPath(
        PointF(0.4f, 0f),
        PointF(0.6f, 1f)
    )

    /**
     * 淡入插值器：cubic-bezier(0.4, 0.0, 0.6, 1.0)
     */
    private val fadeInterpolator: PathInterpolator =
        PathInterpolator(fadeInPath)

    /**
     * 虚框背景透明度插值器
     */
    private val bgAlphaInterpolator: PathInterpolator =
        PathInterpolator(decelPath)

    /**
     * 虚框文字透明度插值器
     */
    private val dragTextInterpolator: PathInterpolator =
        PathInterpolator(overshootPath)

    /**
     * Reassigning layoutParams is what requests a new layout, so changing topMargin alone would
     * not move the view.
     */
    private fun updateThirdViewTopMargin(animator: ValueAnimator) {
        thirdContainerLayoutParams.topMargin = animator.animatedValue as Int
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
    }

    /**
     * Same pattern as the third container: the margin only takes effect once the params are set
     * back on the view.
     */
    private fun updateMoreViewTopMargin(animator: ValueAnimator) {
        moreLayoutParams.topMargin = animator.animatedValue as Int
        moreView.layoutParams = moreLayoutParams
    }

    /**
     * 长按最后一张卡片时展开更多三张卡片
     */
    fun expandMoreThreeCardsForLongPress(animView: ViewGroup, moreViewWidth: Int) {
        AppLog.debugLegacy("ThreeMoreCardsPileAnimHelper","expandMoreThreeCardsForLongPressLastCard")
        //宽度未初始化时不执行动画
        if(firstViewWidth == 0 || secondViewWidth == 0 || thirdViewWidth == 0) {
            AppLog.debugLegacy("ThreeMoreCardsPileAnimHelper", "firstViewWidth = $firstViewWidth, secondViewWidth = $secondViewWidth, thirdViewWidth = $thirdViewWidth")
            return
        }
        try {
            // Each alpha animation starts from the view's current alpha, so an interrupted pile-up
            // continues from where it stopped instead of jumping.
            dragOutlineBgAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha", dragOutLineBg.alpha, 0f).apply {
                duration = 200L
                interpolator = bgAlphaInterpolator
            }

            dragTextAnimator = ObjectAnimator.ofFloat(dragText, "alpha", dragText.alpha, 0f).apply {
                duration = 150L
                interpolator = dragTextInterpolator
            }

            //两张卡片淡入
            val secondAlphaAnimator = ObjectAnimator.ofFloat(secondView, "alpha", secondView.alpha, 1f)
            val thirdAlphaAnimator = ObjectAnimator.ofFloat(thirdView, "alpha", thirdView.alpha, 1f)

            // This animator also joins expandAnimatorSet, whose duration of 450 ms replaces the
            // 250 ms set here. Only the 100 ms start delay remains.
            moreViewAnimator = ObjectAnimator.ofFloat(moreView, "alpha", moreView.alpha, 1f).apply {
                duration = 250L
                startDelay = 100L
            }
            val translationXDragView = ObjectAnimator.ofFloat(animView, "translationX", animView.translationX, 0f)

            val startTranslationY = animView.translationY
            val endTranslationY =
                JoviDragAnimHelper.getJoviRecyclerLocation() - JoviDragAnimHelper.getPopupTopMargin()
            val translationYDragView = ObjectAnimator.ofFloat(animView, "translationY", startTranslationY, endTranslationY)
            AppLog.debugLegacy("ThreeMoreCardsPileAnimHelper", "expandMoreThreeCardsForLongPressLastCard:startTranslationY = $startTranslationY,endTranslationY = $endTranslationY")

            //卡片缩放
            val firstAnimator = ValueAnimator.ofFloat(firstView.scaleX, 1f).apply {
                addUpdateListener {
                    scaleFirstView(it)
                }
            }
            val moreViewAnimScale = ValueAnimator.ofFloat(moreView.scaleX, 1f).apply {
                addUpdateListener {
                    scaleMoreView(it)
                }
            }
            // Distance the drag outline spans before collapsing: base margin plus drag offset,
            // minus 76dp and one text line. The ratio below is computed in float, so a zero value
            // yields Infinity or NaN rather than an exception.
            val finalMoreTranslationStart =
                baseTopMargin + dragOffsetY - dpToPx(dragText.context, 76) - dragText.lineHeight
            // Worked example: moreViewHeight 100 and cardSpacing 20 give 120. With
            // finalMoreTranslationStart 480, valueScale is 0.25.
            val third = (moreViewHeight + cardSpacing)
            val valueScale = third / (finalMoreTranslationStart.toFloat())
            AppLog.info("ThreeMoreCardsPileAnimHelper", "dragOutLineBgAnimator from = ${dragOutlineBgLayoutParams.topMargin}, dragOutLineBgBottomMarginEnd= $third,marginScale = $valueScale")
            val dragOutlineBgTopAnimator = ValueAnimator.ofInt(dragOutlineBgLayoutParams.topMargin, 0).apply {
                addUpdateListener {
                    updateDragOutlineBgTop(valueScale, finalMoreTranslationStart, third, it)
                }
            }
            //虚框文字
            val dragTextStart = dragTextLayoutParams.topMargin
            // The drag text ends 20dp from its container top, whatever margin it had when the
            // press began.
            val dragTextEnd = dpToPx(dragText.context,20)
            val dragTextTopAnimator = ValueAnimator.ofInt(dragTextStart, dragTextEnd).apply {
                AppLog.debugLegacy("ThreeMoreCardsPileAnimHelper", "dragTextAnimator : dragTextStart = $dragTextStart, dragTextEnd = $dragTextEnd")
                addUpdateListener {
                    updateDragTextTop(it)
                }
            }

            //第二张卡片
            val secondScaleAnimator = ValueAnimator.ofFloat(secondView.scaleX, 1f).apply {
                addUpdateListener{
                    scaleSecondView(it)
                }
            }
            //第三张卡片
            val thirdScaleAnimator = ValueAnimator.ofFloat(thirdView.scaleX, 1f).apply {
                addUpdateListener{
                    scaleThirdView(it)
                }
            }

            //第二张卡片位移动画
            val secondAnimator = ValueAnimator.ofInt(secondContainerLayoutParams.topMargin, secondTargetMargin).apply {
                AppLog.debugLegacy("ThreeMoreCardsPileAnimHelper", "secondAnimator.from = $secondTargetMargin, end = ${secondContainerLayoutParams.topMargin}")
                addUpdateListener{
                    updateSecondContainerTop(it)
                }
            }

            //第三张卡片位移动画
            val thirdAnimator = ValueAnimator.ofInt(thirdContainerLayoutParams.topMargin, thirdTargetMargin).apply {
                AppLog.debugLegacy("ThreeMoreCardsPileAnimHelper", "thirdAnimator.to = $thirdTargetMargin, from = ${thirdContainerLayoutParams.topMargin}")
                addUpdateListener{
                    updateThirdContainerTop(it)
                }
            }

            //"还有其他"位移动画
            val moreViewTranslateAnimator = ValueAnimator.ofInt(moreLayoutParams.topMargin, moreTargetMargin).apply{
                AppLog.debugLegacy("ThreeMoreCardsPileAnimHelper", "moreTranslationAnimator : from = ${moreLayoutParams.topMargin}, to = $moreTargetMargin")
                addUpdateListener{
                    updateMoreTopMargin(it)
                }
            }

            //第二张卡片展开高度变化
            val secondTopMarginAnimator = ValueAnimator.ofInt(secondContainerLayoutParams.height, secondViewHeight).apply {
                addUpdateListener{
                    updateSecondHeight(it)
                }
            }
            //第三张卡片展开高度变化
            val thirdTopMarginAnimator = ValueAnimator.ofInt(thirdContainerLayoutParams.height, thirdViewHeight).apply {
                addUpdateListener{
                    updateThirdHeight(it)
                }
            }

            // An AnimatorSet interpolator and duration are applied to every child. All animators
            // in the set share the standard curve and 450 ms, overriding their own settings.
            expandAnimatorSet.interpolator = expandInterpolator
            expandAnimatorSet.duration = 450L

            expandAnimatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    AppLog.info("ThreeMoreCardsPileAnimHelper", "onExpandMoreThreeCardsForLongPressLastCardAnimationStart")
                    expandAnimListener.onAnimationStart()
                }

                override fun onAnimationEnd(animation: Animator) {
                    AppLog.info("ThreeMoreCardsPileAnimHelper", "onExpandMoreThreeCardsForLongPressLastCardAnimationEnd")
                    expandAnimListener.dispatchEvent("expandMoreThreeCardsForLongPressLastCard")
                }

                override fun onAnimationCancel(animation: Animator) {
                    AppLog.info("ThreeMoreCardsPileAnimHelper", "onAnimationCancel")
                    expandAnimListener.onAnimationCancel()
                }

                override fun onAnimationRepeat(animation: Animator) {
                    AppLog.info("ThreeMoreCardsPileAnimHelper", "onAnimationRepeat")
                    expandAnimListener.onAnimationEnd()
                }
            })

            // All children start together. The staggered look comes only from moreViewAnimator's
            // start delay.
            expandAnimatorSet.playTogether(
                translationXDragView,
                translationYDragView,
                dragOutlineBgTopAnimator,
                dragTextTopAnimator,
                firstAnimator,
                secondScaleAnimator,
                secondAnimator,
                secondAlphaAnimator,
                secondTopMarginAnimator,
                thirdScaleAnimator,
                thirdAnimator,
                thirdAlphaAnimator,
                thirdTopMarginAnimator,
                moreViewAnimScale,
                moreViewTranslateAnimator,
                moreViewAnimator
            )

            // The outline and text fades are started separately, outside the set, so they keep
            // their own 200 ms and 150 ms durations and their own interpolators.
            expandAnimatorSet.start()
            dragOutlineBgAnimator?.start()
            dragTextAnimator?.start()
        } catch (e: Exception) {
            AppLog.debugLegacy("ThreeMoreCardsPileAnimHelper", "e :${e.message}")
        }
    }

    companion object
}
