/*
 * Runs a long-press pile-up of a card list and the expand that reverses it. The pieces are a first
 * card, a second and third card each inside its own FrameLayout container, a "more" image, a drag
 * outline frame and a hint text, all placed by FrameLayout top margins. bindViews stores the views
 * and their layout params once. One of the three makePileUp*LongPress methods then loads sizes
 * through loadSizeConfig, lays the cards out for the pressed position and records target margins.
 * A pile-up method animates from that spread layout into a scaled, overlapping stack, and an
 * expand method animates back to the recorded targets. Each run builds a new AnimatorSet whose
 * update listeners write into the shared layout-param objects, and reports start, cancel and
 * completion through the two callbacks given to bindViews.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.anim

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import android.animation.Animator
import android.graphics.Path
import android.view.ViewGroup
import app.display3.dpToPx
import app.log.AppLog
import com.vivo.mirafen.widgetcard.R
import android.content.Context
import android.view.View
import android.view.Gravity
import display.DisplayUtils

/**
 * Call order matters: bindViews first, because most view and params fields are lateinit and fail
 * on first access otherwise. Next comes a makePileUp method, because the size fields stay 0 until
 * loadSizeConfig runs, and the pile-up and expand methods return early while any of the first
 * three widths is 0. The pile-up and expand methods only read the recorded sizes and targets. They
 * mutate the layout params in place.
 */
class ThreeMoreCardsPileAnimHelper {
    // 卡片层级结构布局    重叠的卡片布局
    private lateinit var firstView: ImageView  // 第一张卡片

    /**
     * Filled by loadSizeConfig. It is the first card's unscaled height in every margin sum and in
     * the scale inset (1 - scale) * height / 2.
     */
    private var firstViewHeight: Int = 0

    /**
     * Filled by loadSizeConfig. When it is 0 (as when the second or third width is 0), every
     * pile-up and expand method returns without animating. It is also the divisor of the first
     * card's end scale.
     */
    private var firstViewWidth: Int = 0

    /**
     * Stored in bindViews. The same object is also assigned to firstLayoutParams, and the
     * makePileUp methods write the first card's top margin through that second field.
     */
    private lateinit var firstViewLayoutParams: FrameLayout.LayoutParams

    // ==================== 控件视图 ====================

    /** 第二张卡片视图 */
    private lateinit var secondView: ImageView

    /**
     * The second card's direct parent, cast to FrameLayout in bindViews. Margin and height
     * animations move and resize this container, while scale is applied to the image inside it.
     */
    private lateinit var secondViewContainer: FrameLayout

    // 第二层容器
    private lateinit var secondContainerLayoutParams: FrameLayout.LayoutParams

    /**
     * Filled by loadSizeConfig. It is the second card's spread height: pile-ups start its
     * container height here, and expands return the container to it.
     */
    private var secondViewHeight: Int = 0

    /**
     * Filled by loadSizeConfig. It is the divisor of the second card's end scale, e.g. (1000 - 2 *
     * 90) / 1000 = 0.82 when 30 dp is 90 px.
     */
    private var secondViewWidth: Int = 0

    /**
     * Set only by makePileUpFirstCardLongPress. It is how far the second card's top edge moves
     * inward when scaled by endScale about its centre, e.g. (1 - 0.82) * 300 / 2 = 27.
     */
    private var secondHeight: Int = 0

    /** 堆叠的第三张卡片视图 */
    private lateinit var thirdView: ImageView

    /**
     * 第三张卡片容器
     */
    private lateinit var thirdViewContainer: FrameLayout

    // 第三层容器
    private lateinit var thirdContainerLayoutParams: FrameLayout.LayoutParams

    /**
     * Filled by loadSizeConfig. It is the third card's spread height and the start of its
     * container height animation in every pile-up.
     */
    private var thirdViewHeight: Int = 0

    /**
     * Filled by loadSizeConfig. It is the divisor of the third card's end scale, e.g. (1000 - 2 *
     * 120) / 1000 = 0.76 when 40 dp is 120 px.
     */
    private var thirdViewWidth: Int = 0

    /**
     * Set only by makePileUpFirstCardLongPress as the third card's scale inset, e.g. (1 - 0.76) *
     * 300 / 2 = 36.
     */
    private var thirdHeight: Int = 0

    /** 更多按钮视图 */
    private lateinit var moreView: ImageView

    /**
     * Filled by loadSizeConfig. The more image's scale maths divide by this value.
     */
    private var moreViewWidth: Int = 0

    /**
     * Filled by loadSizeConfig. It enters the spread outline height, the pile-up end margins of
     * the more image (moving it up by its own height) and the expand maths.
     */
    private var moreViewHeight: Int = 0

    // 更多的容器
    private lateinit var moreLayoutParams: FrameLayout.LayoutParams

    /**
     * The first card's top margin chosen by the last makePileUp call. Each pile-up measures the
     * stacked cards' end margins from it, plus the first card's scale inset.
     */
    private var baseTopMargin: Int = 0

    /**
     * Top margin of the second container in the spread layout. Pile-ups start the container from
     * this value, and expands animate back to it.
     */
    private var secondTargetMargin: Int = 0

    /**
     * Top margin of the third container in the spread layout. Pile-ups start from it, expands
     * return to it, and the middle-card pile-up also derives the more image's end margin from it.
     */
    private var thirdTargetMargin: Int = 0

    /**
     * Top margin of the more image in the spread layout. Pile-ups start from it, and expands
     * return to it.
     */
    private var moreTargetMargin: Int = 0

    // ==================== 缩放比例相关变量 ====================
    /** 第一张卡片的缩放比例，更多按钮也缩放到该比例 */
    private var firstScale: Float = 0f

    /** 第二张卡片的缩放比例 */
    private var endScale: Float = 0f

    /** 第三张卡片的缩放比例 */
    private var midScale: Float = 0f

    /**
     * Written only in makePileUpFirstCardLongPress as the first card's top inset after scaling by
     * firstScale, e.g. (1 - 0.88) * 400 / 2 = 24. Both long-press-last and middle expands also
     * read it. They get the value the last first-card setup left, or 0 if there has been none.
     */
    private var dragOffsetY: Int = 0

    private var secondOffsetY: Int = 0

    private var thirdOffsetY: Int = 0

    private var moreOffsetY: Int = 0

    /**
     * Its height and margins are rewritten by the outline update helpers. Its alpha is animated
     * separately through dragOutlineBgAnimator.
     */
    private lateinit var dragOutLineBg: FrameLayout // 拖拽轮廓

    /**
     * Holds the alpha animator of the latest pile-up or expand. It is started outside the
     * AnimatorSet, so it keeps its own duration and interpolator. cancelAnim cancels it.
     */
    private var dragOutlineBgAnimator: ObjectAnimator? = null  // dragOutline的alpha变化

    /**
     * Holds the hint text's alpha animator of the latest run. Like the outline alpha, it runs on
     * its own timer, beside the set.
     */
    private var dragTextAnimator: ObjectAnimator? = null  // dragText的alpha变化

    /** moreView 淡入动画器 */
    private var moreViewAnimator: ObjectAnimator? = null

    /** 拖出提示文字视图 */
    private lateinit var dragText: TextView

    /**
     * Set by a pile-up set's onAnimationCancel and cleared by its onAnimationEnd. It is therefore
     * true only between those two callbacks of a cancelled run, which is when the completion event
     * must be suppressed.
     */
    private var pileUpCancelled: Boolean = false

    /**
     * Stroke width plus bottom padding, both read in bindViews. The spread layouts put one such
     * gap between each pair of neighbouring cards, so three gaps appear in the full height.
     */
    private var cardSpacing: Int = 0  //卡片间距

    /**
     * The outline's spread height, set by the makePileUp methods: all four heights plus three
     * gaps, plus yDelta in the first-card layout. The first-card pile-up and expand keep height +
     * bottom margin equal to it.
     */
    private var dragOutlineStartOffset: Int = 0

    /**
     * The height the pile-up outline shrinks to. It is the first card height plus yDelta in the
     * first-card layout, and the first card height plus 76 dp and the text line height in the
     * others.
     */
    private var dragOutlineBaseHeight: Int = 0

    /**
     * Gets the pile-up callbacks. bindViews assigns it from pileUpAnimListener.
     */
    private lateinit var animController: DragAnimCallback

    private lateinit var cardState: PileUpAnimCallback

    /** 拖出框布局参数（修改 topMargin 实现上下移动） */
    private lateinit var dragOutlineBgLayoutParams: FrameLayout.LayoutParams

    /**
     * The hint text's params. Setup resets its top margin to 20 dp, and pile-ups and expands
     * animate it from its current value.
     */
    private lateinit var dragTextLayoutParams: FrameLayout.LayoutParams

    /**
     * Each pile-up and expand replaces its set with a fresh one. Starting one while the other is
     * still running leaves both writing to the same layout params.
     */
    private var pileUpAnimatorSet = AnimatorSet()

    /** 展开动画集合 */
    private var expandAnimatorSet = AnimatorSet()

    /**
     * The control points (0.25, 0.1) and (0.25, 1) shape expandInterpolator. Every pile-up and
     * expand set uses that interpolator for all of its children.
     */
    private val standardPath = BezierCurvePath.createPath(
        PointF(0.25f, 0.1f),
        PointF(0.25f, 1f)
    )

    /**
     * 标准曲线插值器
     */
    private val expandInterpolator: PathInterpolator =
        PathInterpolator(standardPath)

    /**
     * The fade curve used by fadeInterpolator, which drives the pile-up alpha fades of the
     * outline, hint text and more image.
     */
    private val curvePath: Path = BezierCurvePath.createPath(
        PointF(0.4f, 0f), PointF(0.6f, 1.0f)
    )

    /**
     * 淡入插值器：cubic-bezier(0.4, 0.0, 0.6, 1.0)
     */
    private val fadeInterpolator: PathInterpolator =
        PathInterpolator(curvePath)

    /**
     * The curve behind bgAlphaInterpolator, which the expands use to fade the outline out.
     */
    private val decelPath = BezierCurvePath.createPath(
        PointF(0.25f, 0f),
        PointF(0.25f, 1f)
    )

    /**
     * 虚框背景透明度插值器
     */
    private val bgAlphaInterpolator: PathInterpolator =
        PathInterpolator(decelPath)

    /**
     * The curve behind dragTextInterpolator, which the expands use to fade the hint text out.
     */
    private val overshootPath = BezierCurvePath.createPath(
        PointF(0.32f, 0.0f),
        PointF(0.25f, 1.0f)
    )

    /**
     * 虚框文字透明度插值器
     */
    private val dragTextInterpolator: PathInterpolator =
        PathInterpolator(overshootPath)

    /**
     * These helpers are static but take the instance as self and run inside with(self), so they
     * can read and write its private fields from an update listener. The A and B members of each
     * pair have identical bodies. Which one a caller picks changes nothing in the result.
     */
    companion object {
        /**
         * 更新拖拽背景的顶部边距，并按比例更新底部边距与高度
         */
        private fun updateDragOutlineBgA(
            self: ThreeMoreCardsPileAnimHelper,
            totalRevealSpaceSecond: Float,
            totalRevealSpaceA: Int,
            extraDownwardShift: Int,
            animator: ValueAnimator
        ) = with(self) {
            // The animated value becomes the top margin t. The bottom margin is t times the ratio,
            // and the height is base + (A - t) + (extra - ratio * t). So top + height + bottom
            // stays base + A + extra on every frame, and the outline's outer span is fixed while
            // its body slides. Example: base 500, A 200, extra 300, ratio 1.5. At t = 200 the
            // bottom is 300 and the height is 500; at t = 100 the bottom is 150 and the height is
            // 750; at t = 0 the height is 1000.
            val secondTopMargin = animator.animatedValue as Int
            dragOutlineBgLayoutParams.topMargin = secondTopMargin
            val secondBottomMargin = totalRevealSpaceSecond * secondTopMargin
            this.dragOutlineBgLayoutParams.bottomMargin = secondBottomMargin.toInt()
            // The height is built from the unrounded float bottom and truncated once, so the sum
            // can differ from the stored int bottom margin by a pixel.
            this.dragOutlineBgLayoutParams.height = (dragOutlineBaseHeight
                    + (totalRevealSpaceA - secondTopMargin)
                    + (extraDownwardShift - secondBottomMargin)).toInt()
            // Assigning the params back is what makes the view lay out again. Mutating the shared
            // object alone would not request a layout.
            this.dragOutLineBg.layoutParams = this.dragOutlineBgLayoutParams
        }

        private fun updateDragOutlineBgB(
            self: ThreeMoreCardsPileAnimHelper,
            totalRevealSpaceSecond: Float,
            totalRevealSpaceA: Int,
            extraDownwardShift: Int,
            animator: ValueAnimator
        ) = with(self) {
            // Same maths as updateDragOutlineBgA. pileUpMoreThreeCards drives t from the current
            // top margin toward the target it passes as A, so at the end the bottom margin equals
            // extra and the height equals dragOutlineBaseHeight.
            val secondTopMargin = animator.animatedValue as Int
            dragOutlineBgLayoutParams.topMargin = secondTopMargin
            val secondBottomMargin = totalRevealSpaceSecond * secondTopMargin
            this.dragOutlineBgLayoutParams.bottomMargin = secondBottomMargin.toInt()
            this.dragOutlineBgLayoutParams.height = (dragOutlineBaseHeight
                    + (totalRevealSpaceA - secondTopMargin)
                    + (extraDownwardShift - secondBottomMargin)).toInt()
            this.dragOutLineBg.layoutParams = this.dragOutlineBgLayoutParams
        }

        private fun updateDragTextTopA(
            self: ThreeMoreCardsPileAnimHelper,
            animator: ValueAnimator
        ) = with(self) {
            // Writes only the top margin, so the text keeps its height and gravity. Callers pass
            // absolute margins, not deltas.
            val secondTopMargin = animator.animatedValue as Int
            dragTextLayoutParams.topMargin = secondTopMargin
            this.dragText.layoutParams = this.dragTextLayoutParams
        }

        private fun updateDragTextTopB(
            self: ThreeMoreCardsPileAnimHelper,
            animator: ValueAnimator
        ) = with(self) {
            val secondTopMargin = animator.animatedValue as Int
            dragTextLayoutParams.topMargin = secondTopMargin
            this.dragText.layoutParams = this.dragTextLayoutParams
        }


        private fun scaleFirstViewA(self: ThreeMoreCardsPileAnimHelper, animator: ValueAnimator) = with(self) {
            // Sets X and Y to the same factor, so the card keeps its aspect ratio. The pile-up
            // maths take the scale as centred and compute the top inset as (1 - scale) * height /
            // 2.
            val scaleA = animator.animatedValue as Float
            firstView.scaleX = scaleA
            firstView.scaleY = scaleA
        }

        private fun scaleFirstViewB(self: ThreeMoreCardsPileAnimHelper, animator: ValueAnimator) = with(self) {
            val scaleA = animator.animatedValue as Float
            firstView.scaleX = scaleA
            firstView.scaleY = scaleA
        }

        /**
         * 更多卡片View缩放比例
         */
        private fun scaleMoreViewA(self: ThreeMoreCardsPileAnimHelper, animator: ValueAnimator) = with(self) {
            // Same factor on both axes for the more image, here driven toward the first card's end
            // scale.
            val scaleOthers = animator.animatedValue as Float
            moreView.scaleX = scaleOthers
            moreView.scaleY = scaleOthers
        }

        private fun scaleMoreViewB(self: ThreeMoreCardsPileAnimHelper, animator: ValueAnimator) = with(self) {
            val scaleOthers = animator.animatedValue as Float
            moreView.scaleX = scaleOthers
            moreView.scaleY = scaleOthers
        }

        // Scales the second card image, not its container. The container's height is animated
        // separately.
        private fun scaleSecondViewA(self: ThreeMoreCardsPileAnimHelper, animator: ValueAnimator) = with(self) {
            val scaleOthers = animator.animatedValue as Float
            secondView.scaleX = scaleOthers
            secondView.scaleY = scaleOthers
        }

        private fun scaleSecondViewB(self: ThreeMoreCardsPileAnimHelper, animator: ValueAnimator) = with(self) {
            val scaleOthers = animator.animatedValue as Float
            secondView.scaleX = scaleOthers
            secondView.scaleY = scaleOthers
        }

        // Scales the third card image. Its container's height and margin are animated by separate
        // listeners.
        private fun scaleThirdViewA(self: ThreeMoreCardsPileAnimHelper, animator: ValueAnimator) = with(self) {
            val scaleOthers = animator.animatedValue as Float
            thirdView.scaleX = scaleOthers
            thirdView.scaleY = scaleOthers
        }

        private fun scaleThirdViewB(self: ThreeMoreCardsPileAnimHelper, animator: ValueAnimator) = with(self) {
            val scaleOthers = animator.animatedValue as Float
            thirdView.scaleX = scaleOthers
            thirdView.scaleY = scaleOthers
        }

        /**
         * 第二个卡片的容器高度
         */
        private fun updateSecondContainerHeightA(self: ThreeMoreCardsPileAnimHelper, valueAnimator: ValueAnimator) = with(self) {
            // Sets an absolute container height in pixels. The expands drive it from the current
            // height back to the spread height.
            val height = valueAnimator.animatedValue as Int
            secondContainerLayoutParams.height = height
            secondViewContainer.layoutParams = secondContainerLayoutParams
        }

        /**
         * 第二个卡片的容器高度
         */
        private fun updateSecondContainerHeightB(self: ThreeMoreCardsPileAnimHelper, valueAnimator: ValueAnimator) = with(self) {
            // Second container height for the last-card pile-up, which drives it from the spread
            // height down to 132 dp.
            val height = valueAnimator.animatedValue as Int
            secondContainerLayoutParams.height = height
            secondViewContainer.layoutParams = secondContainerLayoutParams
        }

        private fun updateThirdContainerHeightA(self: ThreeMoreCardsPileAnimHelper, valueAnimator: ValueAnimator) = with(self) {
            val height = valueAnimator.animatedValue as Int
            thirdContainerLayoutParams.height = height
            thirdViewContainer.layoutParams = thirdContainerLayoutParams
        }

        private fun updateThirdContainerHeightB(self: ThreeMoreCardsPileAnimHelper, valueAnimator: ValueAnimator) = with(self) {
            // Third container height for the last-card pile-up, which drives it from the spread
            // height down to 132 dp.
            val height = valueAnimator.animatedValue as Int
            thirdContainerLayoutParams.height = height
            thirdViewContainer.layoutParams = thirdContainerLayoutParams
        }

        /**
         * 第二个卡片的容器顶部偏移
         */
        private fun updateSecondContainerTopA(self: ThreeMoreCardsPileAnimHelper, valueAnimator: ValueAnimator) = with(self) {
            // Absolute top margin for the second container during the long-press-last expand,
            // moving it from its piled position back to secondTargetMargin.
            val margin = valueAnimator.animatedValue as Int
            secondContainerLayoutParams.topMargin = margin
            secondViewContainer.layoutParams = secondContainerLayoutParams
        }

        /**
         * 第二个卡片的容器顶部偏移
         */
        private fun updateSecondContainerTopB(self: ThreeMoreCardsPileAnimHelper, valueAnimator: ValueAnimator) = with(self) {
            val margin = valueAnimator.animatedValue as Int
            secondContainerLayoutParams.topMargin = margin
            secondViewContainer.layoutParams = secondContainerLayoutParams
        }


        // Third container top margin for the long-press-last expand. Its body matches the other
        // third-container margin updaters.
        private fun updateThirdContainerTop(self: ThreeMoreCardsPileAnimHelper,
            valueAnimator: ValueAnimator
        ) = with(self) {
            val margin = valueAnimator.animatedValue as Int
            thirdContainerLayoutParams.topMargin = margin
            thirdViewContainer.layoutParams = thirdContainerLayoutParams
        }
    
        private const val TAG = "ThreeMoreCardsPileAnimHelper"
    
    }

    /**
     * Third container top margin in the middle-card pile-up, driven from thirdTargetMargin toward
     * its stacked end margin.
     */
    private fun updateThirdTopMargin(valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        thirdContainerLayoutParams.topMargin = topMargin
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
    }

    /**
     * More image top margin in the long-press-last expand, driven from its current margin back to
     * moreTargetMargin.
     */
    private fun updateMoreTopMargin(valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        moreLayoutParams.topMargin = topMargin
        moreView.layoutParams = moreLayoutParams
    }

    /**
     * More image top margin in the middle-card pile-up, which moves it up by its own height plus a
     * gap plus the first card's scale inset.
     */
    private fun updateMoreTopMarginAlt(valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        moreLayoutParams.topMargin = topMargin
        moreView.layoutParams = moreLayoutParams
    }

    /**
     * Second container height in the long-press-last expand, going back to secondViewHeight.
     */
    private fun updateSecondHeight(valueAnimator: ValueAnimator) {
        val height = valueAnimator.animatedValue as Int
        secondContainerLayoutParams.height = height
        secondViewContainer.layoutParams = secondContainerLayoutParams
    }

    /**
     * Second container height in the middle-card pile-up, going down to 132 dp.
     */
    private fun updateSecondHeightAlt(valueAnimator: ValueAnimator) {
        val height = valueAnimator.animatedValue as Int
        secondContainerLayoutParams.height = height
        secondViewContainer.layoutParams = secondContainerLayoutParams
    }

    /**
     * Third container height in the long-press-last expand, going back to thirdViewHeight.
     */
    private fun updateThirdHeight(valueAnimator: ValueAnimator) {
        val height = valueAnimator.animatedValue as Int
        thirdContainerLayoutParams.height = height
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
    }

    /**
     * Third container height in the middle-card pile-up, going down to 132 dp.
     */
    private fun updateThirdHeightAlt(valueAnimator: ValueAnimator) {
        val height = valueAnimator.animatedValue as Int
        thirdContainerLayoutParams.height = height
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
    }

    /**
     * First card scale in both long-press-last and middle expands, from the current scaleX up to
     * 1.
     */
    private fun scaleFirstView(valueAnimator: ValueAnimator) {
        val scale = valueAnimator.animatedValue as Float
        firstView.scaleX = scale
        firstView.scaleY = scale
    }

    /**
     * More image scale in both long-press-last and middle expands, from its current scaleX back to
     * 1.
     */
    private fun scaleMoreView(valueAnimator: ValueAnimator) {
        val scale = valueAnimator.animatedValue as Float
        moreView.scaleX = scale
        moreView.scaleY = scale
    }

    // Moves the outline's top edge, derives the bottom margin from it and shrinks the height by both offsets.
    private fun updateDragOutline(topOffset: Float, secondHeightOffset: Int, thirdHeightOffset: Int, valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        dragOutlineBgLayoutParams.topMargin = topMargin
        // In expandMoreThreeCards, topOffset is dragOutLineScrollDy / maxDragTextTopMargin. So the
        // bottom margin equals dragOutLineScrollDy when the top margin equals
        // maxDragTextTopMargin, and it reaches 0 together with the top margin.
        val bottomMargin = topOffset * topMargin
        dragOutlineBgLayoutParams.bottomMargin = bottomMargin.toInt()
        // top + height + bottom adds up to dragOutlineBaseHeight + secondHeightOffset +
        // thirdHeightOffset on every frame, so the outer box stays put while the top margin
        // animates.
        dragOutlineBgLayoutParams.height = (dragOutlineBaseHeight + (secondHeightOffset - topMargin) + (thirdHeightOffset - bottomMargin)).toInt()
        dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
    }

    /**
     * Hint text margin for the middle expand, from its current value back to 20 dp.
     */
    private fun updateDragTextTopMargin(valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        dragTextLayoutParams.topMargin = topMargin
        dragText.layoutParams = dragTextLayoutParams
    }

    /**
     * Second card scale in both long-press-last and middle expands, from the current scaleX back
     * to 1.
     */
    private fun scaleSecondView(valueAnimator: ValueAnimator) {
        val scale = valueAnimator.animatedValue as Float
        secondView.scaleX = scale
        secondView.scaleY = scale
    }

    private fun scaleThirdView(valueAnimator: ValueAnimator) {
        val scale = valueAnimator.animatedValue as Float
        thirdView.scaleX = scale
        thirdView.scaleY = scale
    }

    /**
     * Second container margin for the middle expand, going back to secondTargetMargin.
     */
    private fun updateSecondTopMargin(valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        secondContainerLayoutParams.topMargin = topMargin
        secondViewContainer.layoutParams = secondContainerLayoutParams
    }

    /**
     * Third container margin for the middle expand, going back to thirdTargetMargin.
     */
    private fun updateThirdTopMarginAlt(valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        thirdContainerLayoutParams.topMargin = topMargin
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
    }

    /**
     * More image margin for the middle expand, going back to moreTargetMargin.
     */
    private fun updateMoreTopMarginSecond(valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        moreLayoutParams.topMargin = topMargin
        moreView.layoutParams = moreLayoutParams
    }

    /**
     * Second container height for the middle expand, going back to secondViewHeight.
     */
    private fun updateSecondHeightSecond(valueAnimator: ValueAnimator) {
        val height = valueAnimator.animatedValue as Int
        secondContainerLayoutParams.height = height
        secondViewContainer.layoutParams = secondContainerLayoutParams
    }

    /**
     * Third container height for the middle expand, going back to thirdViewHeight.
     */
    private fun updateThirdHeightSecond(valueAnimator: ValueAnimator) {
        val height = valueAnimator.animatedValue as Int
        thirdContainerLayoutParams.height = height
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
    }

    /**
     * Copies eight pixel sizes from the helper object into the size fields. The getter-to-field
     * mapping below, and not the getter names, decides which size each field holds. Every
     * makePileUp method calls it first, so sizes are refreshed on each long press.
     */
    private fun loadSizeConfig() {
        val dragAnimHelper = JoviDragAnimHelper
        firstViewHeight = dragAnimHelper.getDragPosition()
        secondViewHeight = dragAnimHelper.getSwapIndex()
        thirdViewHeight = dragAnimHelper.getCardWidth()
        thirdViewWidth = dragAnimHelper.getDragStartX()
        moreViewHeight = dragAnimHelper.getPileUpOffsetY()
        firstViewWidth = dragAnimHelper.getAnchorHeight()
        secondViewWidth = dragAnimHelper.getInitialDragOffset()
        moreViewWidth = dragAnimHelper.getCardCenterY()
    }

    /**
     * Third container margin in the first-card pile-up, toward baseTopMargin + dragOffsetY -
     * thirdHeight - 46 dp.
     */
    private fun updateThirdTopMarginThird(valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        thirdContainerLayoutParams.topMargin = topMargin
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
    }

    /**
     * More image margin in the first-card pile-up, toward secondTargetMargin - cardSpacing -
     * dragOffsetY - moreViewHeight.
     */
    private fun updateMoreTopMarginThird(valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        moreLayoutParams.topMargin = topMargin
        moreView.layoutParams = moreLayoutParams
    }

    private val standardInterpolator: PathInterpolator = PathInterpolator(standardPath)

    private val curveInterpolator: PathInterpolator = PathInterpolator(curvePath)

    /**
     * Second container margin for the first-card expand, back to secondTargetMargin.
     */
    private fun updateSecondContainerTopMarginAlt(animation: ValueAnimator) {
        secondContainerLayoutParams.topMargin = animation.animatedValue as Int
        secondViewContainer.setLayoutParams(secondContainerLayoutParams)
    }

    /**
     * Second container margin for the last-card pile-up, toward its stacked end value.
     */
    private fun updateSecondContainerTopMarginOther(animation: ValueAnimator) {
        secondContainerLayoutParams.topMargin = animation.animatedValue as Int
        secondViewContainer.setLayoutParams(secondContainerLayoutParams)
    }

    private fun updateSecondContainerTopMargin2(animation: ValueAnimator) {
        secondContainerLayoutParams.topMargin = animation.animatedValue as Int
        secondViewContainer.setLayoutParams(secondContainerLayoutParams)
    }

    /**
     * Second container height for the first-card pile-up, from secondViewHeight down to 132 dp.
     */
    private fun updateSecondContainerHeight(animation: ValueAnimator) {
        secondContainerLayoutParams.height = animation.animatedValue as Int
        secondViewContainer.setLayoutParams(secondContainerLayoutParams)
    }

    /**
     * Third container height for the first-card pile-up, from thirdViewHeight down to 132 dp.
     */
    private fun updateThirdContainerHeight(animation: ValueAnimator) {
        thirdContainerLayoutParams.height = animation.animatedValue as Int
        thirdViewContainer.setLayoutParams(thirdContainerLayoutParams)
    }

    /**
     * Hint text margin for the last-card pile-up, toward base + first scale inset - 56 dp - line
     * height.
     */
    private fun updateDragTextTopMargin2(animation: ValueAnimator) {
        dragTextLayoutParams.topMargin = animation.animatedValue as Int
        dragText.setLayoutParams(dragTextLayoutParams)
    }

    /**
     * Keeps height + bottom margin equal to dragOutlineStartOffset, so the outline's top edge
     * stays fixed while its bottom edge moves. Example: start 1544 and a bottom margin going from
     * 890 to 0 take the height from 654 back to 1544.
     */
    private fun updateDragOutlineBottomAlt(animation: ValueAnimator) {
        dragOutlineBgLayoutParams.bottomMargin = animation.animatedValue as Int
        dragOutlineBgLayoutParams.height = dragOutlineStartOffset - dragOutlineBgLayoutParams.bottomMargin
        dragOutLineBg.setLayoutParams(dragOutlineBgLayoutParams)
    }

    /**
     * Same rule as updateDragOutlineBottomAlt, used by the first-card pile-up. A bottom margin
     * rising from 0 to 890 with start 1544 shrinks the height from 1544 to 654, which is
     * dragOutlineBaseHeight in that layout.
     */
    private fun updateDragOutlineBottom(animation: ValueAnimator) {
        dragOutlineBgLayoutParams.bottomMargin = animation.animatedValue as Int
        dragOutlineBgLayoutParams.height = dragOutlineStartOffset - dragOutlineBgLayoutParams.bottomMargin
        dragOutLineBg.setLayoutParams(dragOutlineBgLayoutParams)
    }

    // 按第一张卡片的缩放比例缩放
    private fun scaleFirstView2(animation: ValueAnimator) {
        // scaleX is set in this frame. scaleY is written by a Runnable posted to the view's queue,
        // so it is applied after this callback. Posted runnables run in order, so the last frame's
        // value is the one left.
        val scale = animation.animatedValue as Float
        firstView.scaleX = scale
        firstView.post {
            firstView.scaleY = scale
        }

        // 垂直居中
        val secondImageLayoutParams = secondView.layoutParams as FrameLayout.LayoutParams
        secondImageLayoutParams.gravity = Gravity.CENTER_VERTICAL
        secondView.layoutParams = secondImageLayoutParams
    }

    /**
     * 缩放第二张卡片视图
     *
     * @param animation 动画驱动器，animation.animatedValue 为当前缩放比例
     */
    private fun scaleSecondView2(animation: ValueAnimator) {
        // Same split as scaleFirstView2: X now, Y on the view's message queue. The gravity write
        // below is repeated on every frame with the same value.
        val scale = animation.animatedValue as Float

        secondView.scaleX = scale
        secondView.post {
            secondView.scaleY = scale
        }

        // 垂直居中
        val secondImageLayoutParams = secondView.layoutParams as FrameLayout.LayoutParams
        secondImageLayoutParams.gravity = Gravity.CENTER_VERTICAL
        secondView.layoutParams = secondImageLayoutParams
    }

    /**
     * 缩放第三张卡片视图
     *
     * @param animation 动画驱动器，animation.animatedValue 为当前缩放比例
     */
    private fun scaleThirdView2(animation: ValueAnimator) {
        // Third card scale for the first-card pile-up, toward midScale, with Y deferred through
        // post as in the other "2" variants.
        val scale = animation.animatedValue as Float

        thirdView.scaleX = scale
        thirdView.post {
            thirdView.scaleY = scale
        }
        // 垂直居中
        val thirdImageLayoutParams = thirdView.layoutParams as FrameLayout.LayoutParams
        thirdImageLayoutParams.gravity = Gravity.CENTER_VERTICAL
        thirdView.layoutParams = thirdImageLayoutParams
    }

    // ==================== 更多按钮缩放动画回调 ====================
    /**
     * 缩放更多按钮：按当前缩放比例调整顶部间距，保持垂直居中
     *
     * @param animation 动画驱动器，animation.animatedValue 为当前缩放比例
     */
    private fun scaleMoreView2(animation: ValueAnimator) {
        // Sets no scale on the view. It moves the more image down by half the height a scale of
        // this size would remove. Example: scale 0.88 and moreViewHeight 200 give a top margin of
        // (0.12 * 200) / 2 = 12. Because the margin is absolute, it replaces any earlier top
        // margin.
        val scale = animation.animatedValue as Float

        // 垂直居中
        val moreLayoutParams = moreView.layoutParams as FrameLayout.LayoutParams
        moreLayoutParams.topMargin = (((1.0f - scale) * moreViewHeight)/2).toInt()
        moreLayoutParams.gravity = Gravity.CENTER_VERTICAL
        moreView.layoutParams = moreLayoutParams

    }

    /**
     * First card scale for the last-card pile-up, from 1 toward its end width ratio.
     */
    private fun scaleFirstViewAlt(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        firstView.setScaleX(animFraction)
        firstView.setScaleY(animFraction)
    }

    /**
     * First card scale for the first-card expand, from the current scaleX back to 1.
     */
    private fun scaleFirstViewOther(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        firstView.setScaleX(animFraction)
        firstView.setScaleY(animFraction)
    }

    /**
     * Second card scale for the last-card pile-up.
     */
    private fun scaleSecondViewAlt(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        secondView.setScaleX(animFraction)
        secondView.setScaleY(animFraction)
    }

    /**
     * Second card scale for the first-card expand, back to 1.
     */
    private fun scaleSecondViewOther(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        secondView.setScaleX(animFraction)
        secondView.setScaleY(animFraction)
    }

    /**
     * Third card scale for the last-card pile-up.
     */
    private fun scaleThirdViewAlt(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        thirdView.setScaleX(animFraction)
        thirdView.setScaleY(animFraction)
    }

    /**
     * Third card scale for the first-card expand, back to 1.
     */
    private fun scaleThirdViewOther(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        thirdView.setScaleX(animFraction)
        thirdView.setScaleY(animFraction)
    }

    /**
     * More image scale for the last-card pile-up. Its end value is the first card's ratio.
     */
    private fun scaleMoreViewAlt(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        moreView.setScaleX(animFraction)
        moreView.setScaleY(animFraction)
    }

    /**
     * More image scale for the first-card expand, back to 1.
     */
    private fun scaleMoreViewOther(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        moreView.setScaleX(animFraction)
        moreView.setScaleY(animFraction)
    }

    /**
     * The animated value is the top margin t, and the bottom margin is t times animFraction. The
     * height adds (topOffset - t) and (bottomOffset - animFraction * t) to the base, so top +
     * height + bottom stays base + topOffset + bottomOffset. When t reaches topOffset, with
     * animFraction = bottomOffset / topOffset, the height is exactly dragOutlineBaseHeight and the
     * bottom margin is bottomOffset.
     */
    private fun updateDragOutlineLayout(animFraction: Float, topOffset: Int, bottomOffset: Int, animation: ValueAnimator) {
        val oldTopOffset = animation.animatedValue as Int
        dragOutlineBgLayoutParams.topMargin = oldTopOffset
        val topOffsetDelta = (topOffset - oldTopOffset)
        // kept as float so the height is only truncated once at the end
        val oldBottomOffset = animFraction * oldTopOffset
        val bottomOffsetDelta = (bottomOffset - oldBottomOffset)
        dragOutlineBgLayoutParams.bottomMargin = oldBottomOffset.toInt()
        dragOutlineBgLayoutParams.height = ((dragOutlineBaseHeight + topOffsetDelta + bottomOffsetDelta).toInt())
        dragOutLineBg.setLayoutParams(dragOutlineBgLayoutParams)
    }

    private val fadeInPath: Path = BezierCurvePath.createPath(
        PointF(0.4f, 0f),
        PointF(0.6f, 1f)
    )

    /**
     * Third container margin in both the last-card pile-up and the first-card expand.
     */
    private fun updateThirdViewTopMargin(animator: ValueAnimator) {
        thirdContainerLayoutParams.topMargin = animator.animatedValue as Int
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
    }

    /**
     * More image margin in both the last-card pile-up and the first-card expand.
     */
    private fun updateMoreViewTopMargin(animator: ValueAnimator) {
        moreLayoutParams.topMargin = animator.animatedValue as Int
        moreView.layoutParams = moreLayoutParams
    }

    /**
     * 长按最后一张卡片时展开更多三张卡片
     */
    fun expandMoreThreeCardsForLongPress(animView: ViewGroup, moreViewWidth: Int) {
        // Reverses the last-card pile-up. It fades the outline and hint text out, fades the
        // second, third and more images back in, moves the given view back to translationX 0 and
        // to the helper's target Y, and returns every card to its recorded spread margins, heights
        // and scale 1. All animators start from the views' current values, so the expand continues
        // smoothly from wherever a pile-up stopped.
        AppLog.debugLegacy("ThreeMoreCardsPileAnimHelper","expandMoreThreeCardsForLongPressLastCard")
        //宽度未初始化时不执行动画
        if(firstViewWidth == 0 || secondViewWidth == 0 || thirdViewWidth == 0) {
            AppLog.debugLegacy("ThreeMoreCardsPileAnimHelper", "firstViewWidth = $firstViewWidth, secondViewWidth = $secondViewWidth, thirdViewWidth = $thirdViewWidth")
            return
        }
        try {
            // The alpha animators are started on their own below, so their 200 ms and 150 ms
            // durations hold. They are not stretched to the set's 450 ms.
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

            // This animator is also added to expandAnimatorSet. The set's duration and
            // interpolator replace the 250 ms written here, and only the 100 ms start delay
            // survives.
            moreViewAnimator = ObjectAnimator.ofFloat(moreView, "alpha", moreView.alpha, 1f).apply {
                duration = 250L
                startDelay = 100L
            }
            val translationXDragView = ObjectAnimator.ofFloat(animView, "translationX", animView.translationX, 0f)

            val startTranslationY = animView.translationY
            // The end Y is an absolute translation taken from the helper object, not a delta from
            // the current translationY.
            val endTranslationY =
                (JoviDragAnimHelper.joviRecyclerLocation - JoviDragAnimHelper.getPopupTopMargin()).toFloat()
            val translationYDragView = ObjectAnimator.ofFloat(animView, "translationY", startTranslationY, endTranslationY)
            AppLog.debugLegacy("ThreeMoreCardsPileAnimHelper", "expandMoreThreeCardsForLongPressLastCard:startTranslationY = $startTranslationY,endTranslationY = $endTranslationY")

            //卡片缩放
            val firstAnimator = ValueAnimator.ofFloat(firstView.scaleX, 1f).apply {
                // Starting from the current scaleX, not from the computed pile-up scale, means a
                // pile-up cut short by cancel still expands without a jump.
                addUpdateListener {
                    scaleFirstView(it)
                }
            }
            val moreViewAnimScale = ValueAnimator.ofFloat(moreView.scaleX, 1f).apply {
                addUpdateListener {
                    scaleMoreView(it)
                }
            }
            // This is the outline top margin a last-card pile-up drives toward (first card's
            // scaled top minus 76 dp and the text line height). Here it is passed as A, so at a
            // top margin of 0 the outline height is dragOutlineBaseHeight + this value + third.
            val finalMoreTranslationStart =
                baseTopMargin + dragOffsetY - dpToPx(dragText.context, 76) - dragText.lineHeight
            val third = (moreViewHeight + cardSpacing)
            // Float division, so a zero denominator gives Infinity or NaN instead of throwing. The
            // bottom margin is then derived from that value on every frame.
            val valueScale = third / (finalMoreTranslationStart.toFloat())
            AppLog.info("ThreeMoreCardsPileAnimHelper", "dragOutLineBgAnimator from = ${dragOutlineBgLayoutParams.topMargin}, dragOutLineBgBottomMarginEnd= $third,marginScale = $valueScale")
            // The top margin goes to 0, and with updateDragOutlineBgA the bottom margin goes to 0
            // at the same time. Example: from A = 406 with third = 230, the height grows by 406 +
            // 230 over the run.
            val dragOutlineBgTopAnimator = ValueAnimator.ofInt(dragOutlineBgLayoutParams.topMargin, 0).apply {
                addUpdateListener {
                    updateDragOutlineBgA(this@ThreeMoreCardsPileAnimHelper, valueScale, finalMoreTranslationStart, third, it)
                }
            }
            //虚框文字
            val dragTextStart = dragTextLayoutParams.topMargin
            // 20 dp is the same hint text margin every makePileUp method resets to, so the text
            // ends where the spread layout put it.
            val dragTextEnd = dpToPx(dragText.context,20)
            val dragTextTopAnimator = ValueAnimator.ofInt(dragTextStart, dragTextEnd).apply {
                AppLog.debugLegacy("ThreeMoreCardsPileAnimHelper", "dragTextAnimator : dragTextStart = $dragTextStart, dragTextEnd = $dragTextEnd")
                addUpdateListener {
                    updateDragTextTopA(this@ThreeMoreCardsPileAnimHelper, it)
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
                    updateSecondContainerTopA(this@ThreeMoreCardsPileAnimHelper, it)
                }
            }

            //第三张卡片位移动画
            val thirdAnimator = ValueAnimator.ofInt(thirdContainerLayoutParams.topMargin, thirdTargetMargin).apply {
                AppLog.debugLegacy("ThreeMoreCardsPileAnimHelper", "thirdAnimator.to = $thirdTargetMargin, from = ${thirdContainerLayoutParams.topMargin}")
                addUpdateListener{
                    updateThirdContainerTop(this@ThreeMoreCardsPileAnimHelper, it)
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

            // A new set is built on each call. The interpolator and the 450 ms duration set next
            // are copied onto every child added later in playTogether.
            expandAnimatorSet = AnimatorSet()
            expandAnimatorSet.interpolator = expandInterpolator
            expandAnimatorSet.duration = 450L

            // There is no cancel flag here, so onAnimationEnd also sends the completion event
            // after a cancel, following onAnimationCancel.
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

            // All children start at the same time. Only moreViewAnimator keeps a start delay, so
            // the more image starts fading in 100 ms late.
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

            // The set and the two outside alpha animators start in the same call, so they share a
            // start time but run on separate durations.
            expandAnimatorSet.start()
            dragOutlineBgAnimator?.start()
            dragTextAnimator?.start()
        } catch (e: Exception) {
            AppLog.debugLegacy("ThreeMoreCardsPileAnimHelper", "e :${e.message}")
        }
    }

    private val fadePath = BezierCurvePath.createPath(PointF(0.4f, 0.0f), PointF(0.6f, 1.0f))

    private val decelInterpolator = PathInterpolator(decelPath)

    /**
     * 堆叠多个卡片
     */
    fun pileUpMoreThreeCards() {
        // Piles up the middle-card layout made by makePileUpMiddleCardLongPress. The outline and
        // hint fade in, the second and third cards shrink, dim and slide up behind the first, the
        // first card and more image shrink, and the more image slides up while fading out.
        // Completion is sent to animController only when the run was not cancelled.
        AppLog.debugLegacy(TAG, "pileUpMoreThreeCardsForLongPressMiddleCard")
        // Returns early while sizes are not loaded, so animController gets no start callback.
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
            val firstTopMarginAfterScale = (((1 - firstScaleXEnd) * firstViewHeight) / 2).toInt()
            val firstScaleAnimator = ValueAnimator.ofFloat(1f, firstScaleXEnd).apply {
                addUpdateListener { scaleFirstViewB(this@ThreeMoreCardsPileAnimHelper, it) }
            }
            // 更多布局缩放动画
            val moreEndWidth = (moreViewWidth - dpToPx(moreView.context, 20 ) * 2).toFloat()
            val moreScaleXEnd = moreEndWidth / moreViewWidth
            val moreTopMarginAfterScale = (((1 - moreScaleXEnd) * moreViewHeight) / 2).toInt()
            // Ends at firstScaleXEnd, so the more image shrinks by the same factor as the first
            // card.
            val moreScaleAnimator = ValueAnimator.ofFloat(1f, firstScaleXEnd).apply {
                AppLog.info(TAG, "moreScaleAnimator moreViewWidth= $moreViewWidth, endWith = $moreEndWidth")
                AppLog.info(TAG, "moreScaleAnimator moreTopMarginAfterScale = $moreTopMarginAfterScale,to=  $moreScaleXEnd")
                addUpdateListener { scaleMoreViewB(this@ThreeMoreCardsPileAnimHelper, it) }
            }
            // dragOutLineBg向上移动动画
            val dragTextBaseTopMarginAfterScale = baseTopMargin + firstTopMarginAfterScale - dpToPx(dragText.context, 76)
            val dragTextEnd = dragTextBaseTopMarginAfterScale - dragText.lineHeight
            val dragOutlineEnd = (dragOutlineStartOffset + firstTopMarginAfterScale - dragOutlineBaseHeight) - dragTextEnd
            val dragOutlineFraction = dragOutlineEnd.toFloat() / dragTextEnd
            AppLog.info(TAG, "dragOutLineBgAnimator from = ${dragOutlineBgLayoutParams.topMargin},end = $dragTextEnd")
            // This local shadows the dragOutlineBgAnimator property. It animates the outline's
            // margins and height inside the set, while the property keeps the alpha fade.
            val dragOutlineBgAnimator = ValueAnimator.ofInt(dragOutlineBgLayoutParams.topMargin, dragTextEnd).apply {
                addUpdateListener { updateDragOutlineBgB(this@ThreeMoreCardsPileAnimHelper, dragOutlineFraction, dragTextEnd, dragOutlineEnd, it) }
            }
            // 拖拽文本布局动画
            val dragTextStartTopMargin = dragTextLayoutParams.topMargin
            // 56 dp here against 76 dp for the outline top keeps the hint text 20 dp below the
            // outline, the same gap as the 20 dp reset in the makePileUp methods. With the numbers
            // above it ends at 354 - 168 - 50 = 136, that is 60 px below 76.
            val dragTextEndTopMargin = baseTopMargin + firstTopMarginAfterScale - dpToPx(dragText.context, 56) - dragText.lineHeight
            val dragTextAnimator = ValueAnimator.ofInt(dragTextStartTopMargin, dragTextEndTopMargin).apply {
                AppLog.debugLegacy(TAG, "dragTextAnimator : dragTextStart = $dragTextStartTopMargin, dragTextEnd = $dragTextEndTopMargin")
                addUpdateListener { updateDragTextTopB(this@ThreeMoreCardsPileAnimHelper, it) }
            }
            // 第二张卡片缩放动画
            val secondScaleXEnd = (secondViewWidth - dpToPx(secondView.context, 30 ) * 2).toFloat() / secondViewWidth
            val secondTopMarginAfterScale = (((1 - secondScaleXEnd) * secondViewHeight) / 2).toInt()
            val secondScaleAnimator = ValueAnimator.ofFloat(1f, secondScaleXEnd).apply {
                addUpdateListener { scaleSecondViewB(this@ThreeMoreCardsPileAnimHelper, it) }
            }
            // 第三张卡片缩放动画
            val thirdScaleXEnd = (thirdViewWidth - dpToPx(thirdView.context, 40 ) * 2).toFloat() / thirdViewWidth
            val thirdTopMarginAfterScale = (((1 - thirdScaleXEnd) * thirdViewHeight) / 2).toInt()
            val thirdScaleAnimator = ValueAnimator.ofFloat(1f, thirdScaleXEnd).apply {
                addUpdateListener { scaleThirdViewB(this@ThreeMoreCardsPileAnimHelper, it) }
            }
            // 第二张卡片top布局动画
            val secondTopMarginStart = secondTargetMargin
            // The end value is the first card's scaled top edge, moved up by the second card's own
            // inset and 24 dp. Example: 330 + 24 - 27 - 72 = 255.
            val secondTopMarginEnd = baseTopMargin + firstTopMarginAfterScale - secondTopMarginAfterScale - dpToPx(secondView.context, 24 )
            val secondAnimator = ValueAnimator.ofInt(secondTopMarginStart, secondTopMarginEnd).apply {
                AppLog.debugLegacy(TAG, "secondAnimator.from = $secondTargetMargin, end = ${baseTopMargin + firstTopMarginAfterScale - secondTopMarginAfterScale - dpToPx(secondView.context, 24 )}")
                addUpdateListener { updateSecondContainerTopB(this@ThreeMoreCardsPileAnimHelper, it) }
            }
            // 第三张卡片top布局动画
            val thirdTopMarginStart = thirdTargetMargin
            // Same pattern with 46 dp, so the third card ends higher than the second. Example: 330
            // + 24 - 36 - 138 = 180.
            val thirdTopMarginEnd = baseTopMargin + firstTopMarginAfterScale - thirdTopMarginAfterScale - dpToPx(thirdView.context, 46 )
            val thirdAnimator = ValueAnimator.ofInt(thirdTopMarginStart, thirdTopMarginEnd).apply {
                AppLog.debugLegacy(TAG, "thirdAnimator.from = $thirdTargetMargin, end = ${baseTopMargin - dpToPx(thirdView.context, 46 )}")
                addUpdateListener { updateThirdTopMargin(it) }
            }
            // 更多布局移动动画
            val moreStart = moreTargetMargin
            // The more image moves to one gap, the first card's inset and its own height above the
            // third card's spread margin. Example: 760 - 30 - 24 - 200 = 506.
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
            pileUpAnimatorSet = AnimatorSet()
            pileUpAnimatorSet.apply {
                interpolator = expandInterpolator
                duration = 450L
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        AppLog.info(TAG, "onPileUpMoreThreeCardsForLongPressMiddleCardAnimationStart")
                        animController.onAnimationStart()
                    }

                    // On a cancel, Android calls onAnimationCancel and then onAnimationEnd.
                    // Because cancel sets pileUpCancelled to true first, a cancelled run skips the
                    // dispatch. The flag is then reset so the next full run dispatches again.
                    override fun onAnimationEnd(animation: Animator) {
                        AppLog.info(TAG, "onPileUpMoreThreeCardsForLongPressMiddleCardAnimationEnd,isPileUpCancelled = $pileUpCancelled")
                        if (!pileUpCancelled) animController.dispatchEvent("pileUpMoreThreeCardsForLongPressMiddleCard")
                        pileUpCancelled = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        AppLog.info(TAG, "onPileUpAnimationCancel")
                        pileUpCancelled = true
                        animController.onAnimationCancel()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        AppLog.info(TAG, "onPileUpAnimationRepeat")
                        animController.onAnimationEnd()
                    }
                })
                // The set holds the margin, scale, dim and height animators. The three alpha fades
                // of the outline, text and more image run outside it.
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
            // Exceptions are logged and swallowed. A set that already started keeps running and
            // still reports through animController.
            AppLog.debugLegacy(TAG, "e :${e.message}")
        }
    }

    /**
     * Receives the expand callbacks. bindViews assigns it, and all three expand methods report
     * through it.
     */
    private lateinit var expandAnimListener: PileUpAnimCallback

    /**
     * Reverses the middle-card pile-up, with the same fades and moves as
     * expandMoreThreeCardsForLongPress. The differences are a 350 ms set, a Y target from the
     * helper's pile-up scroll offset, and outline maths done by updateDragOutline. Every animator
     * starts from the views' current values.
     */
    fun expandMoreThreeCards(animView: ViewGroup, moreViewWidth: Int) {
        AppLog.debugLegacy(TAG, "expandMoreThreeCardsForLongPressMiddleCard")
        if (firstViewWidth == 0 || secondViewWidth == 0 || thirdViewWidth == 0) {
            AppLog.debugLegacy(
                TAG,
                "firstViewWidth = $firstViewWidth, secondViewWidth = $secondViewWidth, thirdViewWidth = $thirdViewWidth"
            )
            return
        }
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

            // Here secondAnimator and thirdAnimator are alpha fades back to 1. The margin moves
            // are secondAnimator2 and thirdAnimator2.
            val secondAnimator = ObjectAnimator.ofFloat(secondView, "alpha", secondView.alpha, 1f)
            val thirdAnimator = ObjectAnimator.ofFloat(thirdView, "alpha", thirdView.alpha, 1f)
            moreViewAnimator =
                ObjectAnimator.ofFloat(moreView, "alpha", moreView.alpha, 1f).apply {
                    duration = 250
                    startDelay = 100
                }
            val translationAnim =
                ObjectAnimator.ofFloat(animView, "translationX", animView.translationX, 0f)

            val startTranslationY = animView.translationY
            // The end Y is an absolute translation taken from two helper values. Only the target
            // differs from the long-press-last expand, which subtracts the popup margin instead.
            val endTranslationY =
                (JoviDragAnimHelper.joviRecyclerLocation
                        - JoviDragAnimHelper.getPileUpScrollDy()).toFloat()
            val verticalTranslationAnim =
                ObjectAnimator.ofFloat(animView, "translationY", startTranslationY, endTranslationY)

            AppLog.debugLegacy(
                TAG,
                "expandMoreThreeCardsForLongPressMiddleCard:startTranslationY = $startTranslationY,endTranslationY = $endTranslationY"
            )

            val scaleAnimator1 =
                ValueAnimator.ofFloat(firstView.scaleX, 1f).apply {
                    addUpdateListener { animator -> scaleFirstView(animator) }
                }
            val scaleAnimator3 =
                ValueAnimator.ofFloat(moreView.scaleX, 1f).apply {
                    addUpdateListener { animator -> scaleMoreView(animator) }
                }
            // maxDragY is the first card's scaled top edge minus 76 dp, using the dragOffsetY
            // inset. maxDragTextTopMargin also subtracts the text line height, and is the top
            // margin the outline has while piled.
            val maxDragY = baseTopMargin + dragOffsetY - dpToPx(dragText.context, 76)
            val maxDragTextTopMargin = maxDragY - dragText.lineHeight
            // Chosen so that, with updateDragOutline, the outline height at a top margin of 0 is
            // base + maxDragTextTopMargin + this value, which simplifies to dragOutlineStartOffset
            // + dragOffsetY.
            val dragOutLineScrollDy = dragOutlineStartOffset + dragOffsetY - dragOutlineBaseHeight - maxDragTextTopMargin
            val ratioFrame = dragOutLineScrollDy.toFloat() / maxDragTextTopMargin
            AppLog.info(TAG, "dragOutLineBgAnimator from = ${dragOutlineBgLayoutParams.topMargin}")
            // The top margin goes to 0 and the bottom margin follows it to 0 through ratioFrame,
            // so both edges return to the spread layout at the same time.
            val dragOutLineAnimator =
                ValueAnimator.ofInt(dragOutlineBgLayoutParams.topMargin, 0).apply {
                    addUpdateListener { animator -> updateDragOutline(ratioFrame, maxDragTextTopMargin, dragOutLineScrollDy, animator) }
                }
            val dragTextStart = dragTextLayoutParams.topMargin
            // Sends the text back to the 20 dp margin set at layout time.
            val dragTextEnd = dpToPx(dragText.context, 20)
            val dragTextAnim =
                ValueAnimator.ofInt(dragTextStart, dragTextEnd).apply {
                    AppLog.debugLegacy(TAG, "dragTextAnimator : dragTextStart = $dragTextStart, dragTextEnd = $dragTextEnd")
                    addUpdateListener { animator -> updateDragTextTopMargin(animator) }
                }

            val scaleAnimator2 =
                ValueAnimator.ofFloat(secondView.scaleX, 1f).apply {
                    addUpdateListener { animator -> scaleSecondView(animator) }
                }
            val thirdScaleAnimator = ValueAnimator.ofFloat(thirdView.scaleX, 1f).apply {
                    addUpdateListener { animator -> scaleThirdView(animator) }
                }
            val secondAnimator2 =
                ValueAnimator.ofInt(secondContainerLayoutParams.topMargin, secondTargetMargin).apply {
                    AppLog.debugLegacy(
                        TAG,
                        "secondAnimator.to = $secondTargetMargin, from = ${secondContainerLayoutParams.topMargin}"
                    )
                    addUpdateListener { animator -> updateSecondTopMargin(animator) }
                }
            val thirdAnimator2 =
                ValueAnimator.ofInt(thirdContainerLayoutParams.topMargin, thirdTargetMargin).apply {
                    AppLog.debugLegacy(
                        TAG,
                        "thirdAnimator.to = $thirdTargetMargin, from = ${thirdContainerLayoutParams.topMargin}"
                    )
                    addUpdateListener { animator -> updateThirdTopMarginAlt(animator) }
                }
            val moreTranslationAnimator =
                ValueAnimator.ofInt(moreLayoutParams.topMargin, moreTargetMargin).apply {
                    AppLog.debugLegacy(
                        TAG,
                        "moreTranslationAnimator : from = ${moreLayoutParams.topMargin}, to = $moreTargetMargin"
                    )
                    addUpdateListener { animator -> updateMoreTopMarginSecond(animator) }
                }
            val maxHeightValueAnimator2 =
                ValueAnimator.ofInt(secondContainerLayoutParams.height, secondViewHeight).apply {
                    addUpdateListener { animator -> updateSecondHeightSecond(animator) }
                }
            val maxHeightValueAnimator3 =
                ValueAnimator.ofInt(thirdContainerLayoutParams.height, thirdViewHeight).apply {
                    addUpdateListener { animator -> updateThirdHeightSecond(animator) }
                }
            // A new set is built on each call, and its 350 ms duration and interpolator are copied
            // onto every child, including moreViewAnimator.
            expandAnimatorSet = AnimatorSet()
            expandAnimatorSet.apply {
                interpolator = expandInterpolator
                duration = 350
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                            AppLog.info(TAG, "onAnimationRepeat")
                            expandAnimListener.onAnimationEnd()
                        }

                        // Runs after a cancel too, so expandAnimListener gets the completion event
                        // either way.
                        override fun onAnimationEnd(animation: Animator) {
                            AppLog.info(
                                TAG,
                                "onExpandMoreThreeCardsForLongPressMiddleCardAnimationEnd"
                            )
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
                // The more image's fade keeps its 100 ms delay inside the set. All other children
                // start together.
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
            // The set and the two outside alpha fades start in the same call.
            expandAnimatorSet.start()
            dragOutlineBgAnimator?.start()
            dragTextAnimator?.start()
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "e :" + e.message)
        }
    }

    /**
     * Stores the six views, their layout params and both callbacks, and computes cardSpacing. It
     * must run before any other public method, because those use the lateinit fields set here. The
     * second and third images must sit directly inside FrameLayouts, and the parent layouts must
     * give FrameLayout.LayoutParams, or the casts below throw.
     */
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
        // The params objects are kept and mutated in place for the rest of the run, so every later
        // margin write goes through these same instances.
        dragOutlineBgLayoutParams = dragOutLineBg.layoutParams as FrameLayout.LayoutParams
        this.dragText = dragText
        dragTextLayoutParams = dragText.layoutParams as FrameLayout.LayoutParams
        this.firstView = firstView
        firstViewLayoutParams = firstView.layoutParams as FrameLayout.LayoutParams
        // Both fields refer to the same params object, so writes through either one affect the
        // first card.
        firstLayoutParams = firstViewLayoutParams
        this.secondView = secondView
        // The container, not the image, is what the margin and height animations move.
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
        // One gap is the stroke width plus the bottom padding, read once here. A resources change
        // after binding is not picked up.
        cardSpacing =
            resources.getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width) +
                    resources.getDimensionPixelOffset(R.dimen.stack_widget_bottom_padding)
    }

    private lateinit var firstLayoutParams: FrameLayout.LayoutParams

    /**
     * Sets up the first-card long press. It computes and stores the three end scales and insets
     * for pileUpMoreThreeCardsForFirstCard, raises the given view by yDelta, and lays the cards
     * top to bottom as first, second, third and more, all pushed down by yDelta so room opens
     * above the first card. Every other method depends on it for the stored scale fields.
     */
    fun makePileUpFirstCardLongPress(animView: JoviAdviceAnimView) {
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "makePileUpFakeJoviListLongPressFirstCard"
        )
        loadSizeConfig()
        // Example, assuming 3 px per dp: width 1000 minus 2 * 60 gives 880, so firstScale is 0.88.
        // With height 400 the inset dragOffsetY is (0.12 * 400) / 2 = 24.
        val finalFirstWidth = (firstViewWidth - DisplayUtils.dpToPx(firstView.context, 20) * 2).toFloat()
        firstScale = finalFirstWidth / firstViewWidth
        dragOffsetY = ((1f - firstScale) * firstViewHeight / 2).toInt()
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "finalFirstWidth = $finalFirstWidth, firstScale = $firstScale, firstTopMarginAfterScale = $dragOffsetY"
        )

        // Example: width 1000 minus 2 * 90 gives 820, so endScale is 0.82. With height 300,
        // secondHeight is 27.
        val finalSecondWidth = (secondViewWidth - DisplayUtils.dpToPx(secondView.context, 30) * 2).toFloat()
        endScale = finalSecondWidth / secondViewWidth
        secondHeight = ((1f - endScale) * secondViewHeight / 2).toInt()
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "finalSecondWidth = $finalSecondWidth, secondScale = $endScale, secondTopMarginAfterScale = $secondHeight"
        )

        // Example: width 1000 minus 2 * 120 gives 760, so midScale is 0.76. With height 300,
        // thirdHeight is 36.
        val finalThirdWidth = (thirdViewWidth - DisplayUtils.dpToPx(thirdView.context, 40) * 2).toFloat()
        midScale = finalThirdWidth / thirdViewWidth
        thirdHeight = ((1f - midScale) * thirdViewHeight / 2).toInt()
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "finalThirdWidth = $finalThirdWidth, thirdScale = $midScale, thirdTopMarginAfterScale = $thirdHeight"
        )

        // The room needed above the scaled first card for the outline header: 76 dp plus one text
        // line, minus the first card's inset. Example: 228 + 50 - 24 = 254.
        val yDelta = DisplayUtils.dpToPx(firstView.context, 76) + dragText.lineHeight - dragOffsetY

        // Passes the view's current top margin minus yDelta, together with true. The cards are
        // then pushed down by the same yDelta below.
        animView.initTopMargin(
            animView.animLayoutParams.topMargin - yDelta,
            true
        )

        // Example: 400 + 300 + 300 + 200 + 3 * 30 + 254 = 1544.
        dragOutlineStartOffset =
            firstViewHeight + secondViewHeight + thirdViewHeight + moreViewHeight + 3 * cardSpacing + yDelta
        // Example: 400 + 254 = 654. The pile-up shrinks the outline to this.
        dragOutlineBaseHeight = firstViewHeight + yDelta
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "firstViewHeight = $firstViewHeight, secondViewHeight = $secondViewHeight, thirdViewHeight = $thirdViewHeight, originRecHeight = $dragOutlineStartOffset, finalRecHeight = $dragOutlineBaseHeight, yDelta = $yDelta"
        )
        //重置背景条的高度和marginTop
        dragOutlineBgLayoutParams.height = dragOutlineStartOffset
        // The top margin is reset to 0 because the pile-up reads its start value from here.
        dragOutlineBgLayoutParams.topMargin = 0
        dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "dragOutlineBgLayoutParams.height = $dragOutlineStartOffset"
        )

        // The 20 dp text margin is the start point for pile-ups and the end point for the middle
        // and long-press-last expands.
        dragTextLayoutParams.topMargin = DisplayUtils.dpToPx(dragText.context, 20)
        dragText.layoutParams = dragTextLayoutParams

        baseTopMargin = yDelta
        firstLayoutParams.topMargin = baseTopMargin
        firstView.layoutParams = firstLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "firstLayoutParams.topMargin = $baseTopMargin"
        )

        // Example: 254 + 400 + 30 = 684.
        secondTargetMargin = yDelta + firstViewHeight + cardSpacing
        secondContainerLayoutParams.topMargin = secondTargetMargin
        secondViewContainer.layoutParams = secondContainerLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "secondLayoutParams.topMargin = $secondTargetMargin"
        )

        // Example: 254 + 400 + 300 + 60 = 1014.
        thirdTargetMargin = yDelta + firstViewHeight + secondViewHeight + 2 * cardSpacing
        thirdContainerLayoutParams.topMargin = thirdTargetMargin
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "thirdLayoutParams.topMargin = $thirdTargetMargin"
        )

        // Example: 254 + 400 + 300 + 300 + 90 = 1344.
        moreTargetMargin =
            yDelta + firstViewHeight + secondViewHeight + thirdViewHeight + 3 * cardSpacing
        moreLayoutParams.topMargin = moreTargetMargin
        moreView.layoutParams = moreLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "moreLayoutParams.topMargin = $moreTargetMargin"
        )
    }

    /**
     * Sets up the last-card long press. The cards are laid out top to bottom as second, third,
     * first and more, so the pressed first card sits in the third slot. Nothing is shifted by a
     * yDelta and no scales are stored, so pileUpMoreThreeCards2 computes its own scales. Example
     * with heights 400/300/300/200 and gap 30: second at 0, third at 330, first at 660, more at
     * 1090.
     */
    fun makePileUpLastCardLongPress() {
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "makePileUpFakeJoviListLongPressLastCard"
        )
        loadSizeConfig()
        // The outline's spread height is the full stack with three gaps, e.g. 1290.
        dragOutlineStartOffset =
            firstViewHeight + secondViewHeight + thirdViewHeight + moreViewHeight + 3 * cardSpacing
        // Includes 76 dp and a text line, the header room that the first-card layout adds through
        // yDelta instead. Example: 400 + 228 + 50 = 678.
        dragOutlineBaseHeight = firstViewHeight + DisplayUtils.dpToPx(firstView.context, 76) + dragText.lineHeight
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "firstViewHeight = $firstViewHeight, secondViewHeight = $secondViewHeight, thirdViewHeight = $thirdViewHeight, moreViewHeight = $moreViewHeight,originRecHeight = $dragOutlineStartOffset"
        )
        //重置背景条的高度和marginTop
        dragOutlineBgLayoutParams.height = dragOutlineStartOffset
        dragOutlineBgLayoutParams.topMargin = 0
        dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "dragOutlineBgLayoutParams.height = $dragOutlineStartOffset"
        )

        dragTextLayoutParams.topMargin = DisplayUtils.dpToPx(dragText.context, 20)
        dragText.layoutParams = dragTextLayoutParams

        // The first card starts below the second and third cards and their two gaps.
        baseTopMargin = secondViewHeight + thirdViewHeight + 2 * cardSpacing
        firstLayoutParams.topMargin = baseTopMargin
        firstView.layoutParams = firstLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "firstLayoutParams.topMargin = $baseTopMargin"
        )

        // The second card is placed at the top in this layout.
        secondTargetMargin = 0
        secondContainerLayoutParams.topMargin = secondTargetMargin
        secondViewContainer.layoutParams = secondContainerLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "secondLayoutParams.topMargin = $secondTargetMargin"
        )

        // The third card follows the second after one gap.
        thirdTargetMargin = secondViewHeight + cardSpacing
        thirdContainerLayoutParams.topMargin = thirdTargetMargin
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "thirdLayoutParams.topMargin = $thirdTargetMargin"
        )

        // The more image goes last, below all three cards and three gaps, as in every layout.
        moreTargetMargin = firstViewHeight + secondViewHeight + thirdViewHeight + 3 * cardSpacing
        moreLayoutParams.topMargin = moreTargetMargin
        moreView.layoutParams = moreLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "moreLayoutParams.topMargin = $moreTargetMargin"
        )
    }

    /**
     * Long-press on the middle card. The first card is placed between the second and third cards;
     * the animation view is not moved here.
     */
    fun makePileUpMiddleCardLongPress() {
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "makePileUpFakeJoviListLongPressMiddleCard"
        )
        // Example with heights 400/300/300/200 and gap 30: second at 0, first at 330, third at
        // 760, more at 1090, outline height 1290 and base height 678.
        loadSizeConfig()
        dragOutlineStartOffset =
            firstViewHeight + secondViewHeight + thirdViewHeight + moreViewHeight + 3 * cardSpacing
        dragOutlineBaseHeight = firstViewHeight + DisplayUtils.dpToPx(firstView.context, 76) + dragText.lineHeight
        dragOutlineBgLayoutParams.height = dragOutlineStartOffset
        dragOutlineBgLayoutParams.topMargin = 0
        dragOutLineBg.layoutParams = dragOutlineBgLayoutParams

        dragTextLayoutParams.topMargin = DisplayUtils.dpToPx(dragText.context, 20)
        dragText.layoutParams = dragTextLayoutParams

        baseTopMargin = secondViewHeight + cardSpacing
        firstLayoutParams.topMargin = baseTopMargin
        firstView.layoutParams = firstLayoutParams

        secondTargetMargin = 0
        secondContainerLayoutParams.topMargin = secondTargetMargin
        secondViewContainer.layoutParams = secondContainerLayoutParams

        thirdTargetMargin = secondViewHeight + firstViewHeight + 2 * cardSpacing
        thirdContainerLayoutParams.topMargin = thirdTargetMargin
        thirdViewContainer.layoutParams = thirdContainerLayoutParams

        moreTargetMargin = firstViewHeight + secondViewHeight + thirdViewHeight + 3 * cardSpacing
        moreLayoutParams.topMargin = moreTargetMargin
        moreView.layoutParams = moreLayoutParams
    }

    /**
     * Piles up the first-card layout. It relies on firstScale, endScale, midScale and the insets
     * stored by makePileUpFirstCardLongPress. The more image is shrunk by moving its margin
     * through scaleMoreView2, with no scale set, and the hint text keeps its 20 dp margin and only
     * fades. Cancelling any previous pile-up first makes its callbacks run before this set exists.
     */
    fun pileUpMoreThreeCardsForFirstCard() {
        // 长按堆叠动画：第一张变大，第二/三张向下堆叠，更多按钮向上移动并消失
        AppLog.debugLegacy(TAG, "pileUpMoreThreeCardsForLongPressFirstCard")
        if (firstViewWidth == 0 || secondViewWidth == 0 || thirdViewWidth == 0) {
            AppLog.debugLegacy(TAG, "firstViewWidth = $firstViewWidth, secondViewWidth = $secondViewWidth, thirdViewWidth = $thirdViewWidth")
            return
        }
        try{

            // dragOutlineBg淡入
            dragOutlineBgAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha", 0f, 0.6f).apply {
                duration = 250
                interpolator = fadeInterpolator
            }
            // dragText淡入（稍微延迟）
            dragTextAnimator = ObjectAnimator.ofFloat(dragText, "alpha", 0f, 0.65f).apply {
                duration = 250
                interpolator = fadeInterpolator
                startDelay = 100
            }
            val secondAlpha = ObjectAnimator.ofFloat(secondView,"alpha",1f,0.96f)
            val thirdAlpha = ObjectAnimator.ofFloat(thirdView,"alpha",1f,0.92f)

            // The more image fades out over 450 ms here, the same length as the set, where the
            // other pile-ups use 250 ms.
            moreViewAnimator = ObjectAnimator.ofFloat(moreView, "alpha", 1f, 0f).apply {
                duration = 450
                interpolator = fadeInterpolator
            }

            
            // 第一张卡片缩放
            val firstScaleAnim = ValueAnimator.ofFloat(1f, firstScale).apply {
                addUpdateListener { scaleFirstView2(it) }
            }

            
            // 更多按钮缩放

            val endvi = (moreViewWidth - dpToPx(moreView.context, 20) * 2).toFloat()
            val endRate = (endvi) / moreViewWidth.toFloat()

            // 计算缩放后的居中位置
            val moreTopMarginAfterScale = ((1f - endRate) * moreViewHeight / 2).toInt()
            // Its animated value goes to scaleMoreView2, so it changes the more image's top margin
            // by half the height the first card's scale removes, e.g. up to 12 px for height 200.
            val moreScale = ValueAnimator.ofFloat(1f, firstScale)
            AppLog.info(
                TAG,
                "moreScaleAnimator moreViewWidth= $moreViewWidth, endWith = $endvi"
            )
            AppLog.info(
                TAG,
                "moreScaleAnimator moreTopMarginAfterScale = $moreTopMarginAfterScale,to=  $endRate"
            )
            moreScale.addUpdateListener { scaleMoreView2(it) }

            // Goes to endScale, e.g. 0.82, with the image vertically centred in its container.
            val endScaleAnim = ValueAnimator.ofFloat(1f, endScale).apply {
                addUpdateListener { scaleSecondView2(it) }
            }

            // Goes to midScale, e.g. 0.76, with the image vertically centred in its container.
            val midScaleAnim = ValueAnimator.ofFloat(1f, midScale).apply {
                addUpdateListener { scaleThirdView2(it) }
            }

            // 拖出框位移


            val dragOutlineEndHeight  = dragOutlineStartOffset - dragOutlineBaseHeight

            AppLog.info(TAG,"dragOutLineBgAnimator from = ${dragOutlineBgLayoutParams.topMargin },end = ${dragOutlineEndHeight}")

            // The start value is read from the top margin, which makePileUpFirstCardLongPress set
            // to 0. updateDragOutlineBottom writes it into the bottom margin, so the outline's top
            // edge stays put and its bottom edge rises.
            val dragOutlineBgAnim = ValueAnimator.ofInt(dragOutlineBgLayoutParams.topMargin, dragOutlineEndHeight).apply {
                addUpdateListener { updateDragOutlineBottom(it) }
            }

            // 更新第二个containerView的顶部间距
            val secondAnim = ValueAnimator.ofInt(
                secondTargetMargin, baseTopMargin+dragOffsetY-secondHeight-dpToPx(secondView.context, 24)
            ).apply {
                // End value: the first card's scaled top edge minus the second card's inset and 24
                // dp. Example: 254 + 24 - 27 - 72 = 179.
                AppLog.debugLegacy(TAG,"secondAnimator.from = ${secondTargetMargin}, end = ${baseTopMargin+dragOffsetY-secondHeight-dpToPx(secondView.context, 24)}")

                addUpdateListener { updateSecondContainerTopMargin(it) }
            }

            // 更新第三个containerView的顶部间距
            val thirdAnim = ValueAnimator.ofInt(
                thirdTargetMargin, baseTopMargin+dragOffsetY-thirdHeight-dpToPx(thirdView.context, 46)
            ).apply {
                // Same pattern with 46 dp, so the third card ends above the second. Example: 254 +
                // 24 - 36 - 138 = 104.
                AppLog.debugLegacy(TAG,"thirdAnimator.from = ${thirdTargetMargin}, end = ${baseTopMargin+dragOffsetY-thirdHeight -dpToPx(thirdView.context, 46) }")

                addUpdateListener { updateThirdTopMarginThird(it) }
            }

            // 更新更多卡片容器的顶部间距（朝第二个卡片容器方向移动）
            val moreAnim = ValueAnimator.ofInt(
                moreTargetMargin, secondTargetMargin -cardSpacing-dragOffsetY-moreViewHeight
            ).apply {
                // The more image moves to one gap, the first card's inset and its own height above
                // the second card's spread margin. Example: 684 - 30 - 24 - 200 = 430.
                AppLog.debugLegacy(TAG,"moreTranslationAnimator : from = ${moreTargetMargin}, to = ${secondTargetMargin -cardSpacing-dragOffsetY-moreViewHeight}")

                addUpdateListener { updateMoreTopMarginThird(it) }
            }
        
            // 第二、三张卡片容器高度动画
            val secondHeightAnim = ValueAnimator.ofInt(secondViewHeight, dpToPx(secondView.context, 132)).apply {
                addUpdateListener { updateSecondContainerHeight(it) }
            }
            val thirdHeightAnim = ValueAnimator.ofInt(thirdViewHeight, dpToPx(thirdView.context, 132)).apply {
                addUpdateListener { updateThirdContainerHeight(it) }
            }
            // 统一配置 AnimatorSet
            pileUpAnimatorSet.cancel()
            pileUpAnimatorSet = AnimatorSet()
            pileUpAnimatorSet.apply {
                interpolator = expandInterpolator
                duration = 450
                // Each call builds a fresh pileUpAnimatorSet, so it carries only this listener.
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        AppLog.info(TAG, "onPileUpMoreThreeCardsForLongPressFirstCardAnimationStart")
                        animController.onAnimationStart()
                    }

                    // onAnimationEnd fires after onAnimationCancel as well, so the
                    // pileUpCancelled flag is what keeps a cancelled run from dispatching the
                    // completion event. The flag is reset here so the next run starts clean.
                    override fun onAnimationEnd(animation: Animator) {
                        AppLog.info(TAG, "onPileUpMoreThreeCardsForLongPressFirstCardAnimationEnd,isPileUpCancelled = ${pileUpCancelled}")
                        if(!pileUpCancelled){
                            animController.dispatchEvent("pileUpMoreThreeCardsForLongPressFirstCard")
                        }
                        
                        pileUpCancelled = false
                        
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        AppLog.info(TAG, "onPileUpMoreThreeCardsForLongPressFirstCardAnimationCancel")
                        // 标记已取消，供 onAnimationEnd 判断
                        pileUpCancelled = true
                        animController.onAnimationCancel()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        AppLog.info(TAG, "onPileUpAnimationRepeat")
                        animController.onAnimationEnd()
                    }
                })
                // Only the outline's margins and height animate inside this set. Its alpha, the
                // text's alpha and the more image's alpha run separately below.
                playTogether(
                    dragOutlineBgAnim,
                    firstScaleAnim, endScaleAnim, secondAnim, secondAlpha,secondHeightAnim,
                    midScaleAnim, thirdAnim,thirdAlpha,thirdHeightAnim,
                    moreScale, moreAnim
                )
                start()
            }
            // These start the alpha fades right after the set, each with its own duration.
            dragOutlineBgAnimator?.start()
            dragTextAnimator?.start()
            moreViewAnimator?.start()
        }catch (e: Exception) {
            AppLog.debugLegacy(TAG, "e :" + e.message)
        }

    }


    private lateinit var thirdContainer: FrameLayout

    /**
     * This callback moves the second container through its top margin.
     */
    private fun updateSecondContainerTopMargin(animation: ValueAnimator) {
        val v = animation.animatedValue as Int
        secondContainerLayoutParams.topMargin = v
        secondViewContainer.layoutParams = secondContainerLayoutParams
    }

    /**
     * Cancels the current pile-up set and the three outside alpha animators. A running pile-up set
     * then reports onAnimationCancel to animController and skips its completion event. It does not
     * touch expandAnimatorSet.
     */
    fun cancelAnim() {
        AppLog.debugLegacy(TAG, "cancelAnim")
        pileUpAnimatorSet.cancel()
        dragOutlineBgAnimator?.cancel()
        dragTextAnimator?.cancel()
        moreViewAnimator?.cancel()
    }

    private lateinit var extendContainer: FrameLayout

    /**
     * Piles up the last-card layout made by makePileUpLastCardLongPress. Scales and insets are
     * computed here from the loaded sizes. The outline shrinks through updateDragOutlineLayout,
     * and the hint text follows it down. The second and third cards stack above the first, and the
     * more image rises and fades. Completion goes to animController unless the run was cancelled.
     */
    fun pileUpMoreThreeCards2() {
        AppLog.debugLegacy(TAG, "pileUpMoreThreeCardsForLongPressLastCard")
        if (firstViewWidth == 0 || secondViewWidth == 0 || thirdViewWidth == 0) {
            AppLog.debugLegacy(
                TAG,
                "firstViewWidth = $firstViewWidth, secondViewWidth = $secondViewWidth, thirdViewWidth = $thirdViewWidth"
            )
            return
        }
        try {
            // Creating the animator and then configuring it through ?.apply sets the same fields
            // as the one-expression form in the other pile-ups.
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
            val secondViewAlphaAnimator = ObjectAnimator.ofFloat(secondView, "alpha", 1.0f, 0.96f)
            val thirdViewViewAlphaAnimator = ObjectAnimator.ofFloat(thirdView, "alpha", 1.0f, 0.92f)

            moreViewAnimator = ObjectAnimator.ofFloat(moreView, "alpha", 1.0f, 0.0f)
            moreViewAnimator?.apply {
                duration = 250L
                interpolator = fadeInterpolator
            }


            // Example: width 1000 minus 2 * 60 gives 880, a ratio of 0.88. With height 400 the
            // inset is 24.
            val firstViewWidthEndWidth =
                (firstViewWidth - DisplayUtils.dpToPx(firstView.context, 20) * 2).toFloat()
            val firstViewWidthTo = firstViewWidthEndWidth / firstViewWidth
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
            // Method references here do the same job as the lambdas the other pile-ups use.
            fistViewScaleAnimator.addUpdateListener(this::scaleFirstViewAlt)

            val moreViewWidthEndWidth =
                (moreViewWidth - DisplayUtils.dpToPx(moreView.context, 20) * 2).toFloat()
            val moreViewWidthTo = moreViewWidthEndWidth / moreViewWidth
            val moreViewTopMarginAfterScale = ((1.0f - moreViewWidthTo) * moreViewHeight / 2).toInt()
            // Ends at the first card's ratio, so the more image and the first card shrink alike.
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

            // The outline top ends 76 dp and one text line above the first card's scaled top.
            // Example: 660 + 24 - 228 - 50 = 406.
            val dragOutLineBgTopMarginEnd =
                baseTopMargin + firstViewTopMarginAfterScale - DisplayUtils.dpToPx(dragText.context, 76) - dragText.lineHeight
            // The bottom margin ends at one gap plus the more image's height, e.g. 230, so the
            // outline's bottom edge rises by the space the more image frees.
            val dragOutLineBgBottomMarginEnd = cardSpacing + moreViewHeight
            // Float ratio so that updateDragOutlineLayout's bottom margin reaches
            // dragOutLineBgBottomMarginEnd exactly when the top margin reaches its end, e.g. 230 /
            // 406, about 0.566.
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
            // 56 dp against 76 dp for the outline top keeps the text 20 dp below the outline.
            // Example: 660 + 24 - 168 - 50 = 466.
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
            // Example: width 1000 minus 2 * 90 gives 0.82. With height 300 the inset is 27.
            val secondViewWidthTo = secondViewWidthEndWidth / secondViewWidth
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
            // Example: width 1000 minus 2 * 120 gives 0.76. With height 300 the inset is 36.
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
            // The second container ends at the first card's scaled top minus its own inset and 24
            // dp, e.g. 660 + 24 - 27 - 72 = 585.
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
            thirdViewAnimator.addUpdateListener(this::updateThirdViewTopMargin)


            AppLog.debugLegacy(
                TAG, "moreTranslationAnimator : from = " + moreTargetMargin + ", to = " +
                        (moreTargetMargin - cardSpacing - firstViewTopMarginAfterScale - moreViewHeight)
            )
            //more view
            val moreViewTranslationAnimator = ValueAnimator.ofInt(
                moreTargetMargin, moreTargetMargin - cardSpacing - firstViewTopMarginAfterScale - moreViewHeight
            )
            // The more image ends one gap, the first card's inset and its own height above its
            // spread margin, e.g. 1090 - 30 - 24 - 200 = 836.
            moreViewTranslationAnimator.addUpdateListener(this::updateMoreViewTopMargin)

            //second height aniamtor
            val secondViewHeightAnimator = ValueAnimator.ofInt(
                secondViewHeight,
                DisplayUtils.dpToPx(secondView.context, 132)
            )
            // The companion B helpers take this as self, so they write this instance's container
            // params.
            secondViewHeightAnimator.addUpdateListener { updateSecondContainerHeightB(this, it) }
            //third height aniamtor
            val thirdViewHeightAnimator = ValueAnimator.ofInt(
                thirdViewHeight,
                DisplayUtils.dpToPx(thirdView.context, 132)
            )
            thirdViewHeightAnimator.addUpdateListener { updateThirdContainerHeightB(this, it) }

            // Replaces the set without cancelling the previous one. Both sets' listeners share
            // pileUpCancelled.
            pileUpAnimatorSet = AnimatorSet()
            pileUpAnimatorSet.apply {
                interpolator = expandInterpolator
                duration = 450L
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        AppLog.info(
                            TAG,
                            "onPileUpMoreThreeCardsForLongPressLastCardAnimationStart"
                        )
                        animController.onAnimationStart()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        AppLog.info(
                            TAG,
                            "onPileUpMoreThreeCardsForLongPressLastCardAnimationEnd, " +
                                    "isPileUpCancelled = $pileUpCancelled"
                        )
                        if (!pileUpCancelled) {
                            animController.dispatchEvent("pileUpMoreThreeCardsForLongPressLastCard")
                        }
                        pileUpCancelled = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        AppLog.info(TAG, "onPileUpAnimationCancel")
                        pileUpCancelled = true
                        animController.onAnimationCancel()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        AppLog.info(TAG, "onPileUpAnimationRepeat")
                        animController.onAnimationEnd()
                    }
                })
                // The trailing comma is allowed in a Kotlin argument list. All thirteen children
                // share the set's 450 ms and interpolator.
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
            // dragOutlineBgAnimator is the alpha property. The local margin animator is spelled
            // dragOutLineBgAnimator and already runs in the set.
            dragOutlineBgAnimator?.start()
            // the alpha animator property, not the local margin animator of the same name
            this.dragTextAnimator?.start()
            moreViewAnimator?.start()

        } catch (e: Exception) {
            // Exceptions are logged and swallowed. A set that already started keeps running.
            AppLog.debugLegacy(TAG, "e :" + e.message)
        }
    }

    private val pileAnimatorSet = AnimatorSet()

    private val easeInOutPath = BezierCurvePath.createPath(PointF(0.4f, 0f), PointF(0.6f, 1f))

    private val easeInOutInterpolator = PathInterpolator(easeInOutPath)

    /**
     * Reverses the first-card pile-up in a 350 ms set. The outline's bottom margin goes back to 0,
     * and with it the height back to dragOutlineStartOffset. The more image's scale goes back to
     * 1, though its pile-up moved only its margin. The guard is written as a positive check, with
     * the log in the else branch.
     */
    fun expandMoreThreeCards2(animView: ViewGroup, moreViewWidth: Int) {
        AppLog.debugLegacy(TAG, "expandMoreThreeCardsForLongPressFirstCard")
        if (firstViewWidth != 0 && secondViewWidth != 0 && thirdViewWidth != 0) {
            try {
                dragOutlineBgAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha",
                        dragOutLineBg.alpha, 0f).apply {
                    duration = 200
                    interpolator = bgAlphaInterpolator
                }
                dragTextAnimator = ObjectAnimator.ofFloat(dragText, "alpha",
                        dragText.alpha, 0f).apply {
                    duration = 150
                    interpolator = dragTextInterpolator
                }
                // 第2层加回
                val secondAlphaAnimator = ObjectAnimator.ofFloat(secondView, "alpha",
                        secondView.alpha, 1f)
                val thirdAnimator = ObjectAnimator.ofFloat(thirdView, "alpha",
                        thirdView.alpha, 1f)
                // 显示更多卡片
                moreViewAnimator = ObjectAnimator.ofFloat(moreView, "alpha",
                        moreView.alpha, 1f).apply {
                    duration = 250
                    startDelay = 100
                }

                // 回到原位置
                val translateXAnimator = ObjectAnimator.ofFloat(animView, "translationX",
                        animView.translationX, 0f)
                // 回到原位置
                val startTranslationY = animView.translationY
                // Reads the same two helper values as the middle expand to get an absolute Y
                // target.
                val jDA = JoviDragAnimHelper.instance
                val endTranslationY = (jDA.joviRecyclerLocation - jDA.getPileUpScrollDy()).toFloat()
                val translateYAnimator = ObjectAnimator.ofFloat(animView, "translationY", startTranslationY,
                        endTranslationY)
                AppLog.debugLegacy(TAG,
                        "expandMoreThreeCardsForLongPressFirstCard:" +
                                "startTranslationY = $startTranslationY,endTranslationY = $endTranslationY")
                // 第一层伪装Icon变大
                val firstScaleAnimator = ValueAnimator.ofFloat(firstView.scaleX, 1f).apply {
                    addUpdateListener { animator ->
                        scaleFirstViewOther(animator)
                    }
                }
                // 更多卡片
                val moreScaleAnimator = ValueAnimator.ofFloat(moreView.scaleX, 1f).apply {
                    addUpdateListener { animator ->
                        scaleMoreViewOther(animator)
                    }
                }
                val secondScaleAnimator = ValueAnimator.ofFloat(secondView.scaleX, 1f).apply {
                    addUpdateListener { animator ->
                        scaleSecondViewOther(animator)
                    }
                }
                val thirdScaleAnimator = ValueAnimator.ofFloat(thirdView.scaleX, 1f).apply {
                    addUpdateListener { animator ->
                        scaleThirdViewOther(animator)
                    }
                }

                // 白色背景高度变大
                val dragOutLineBgAnimator = ValueAnimator.ofInt(dragOutlineBgLayoutParams.bottomMargin,
                        0).apply {
                    // Paired with updateDragOutlineBottomAlt, which sets height to
                    // dragOutlineStartOffset minus the bottom margin. As the margin returns to 0
                    // the outline grows back, e.g. 890 down to 0 takes the height from 654 to
                    // 1544. The outline's top margin is not animated here.
                    AppLog.info(TAG, "dragOutLineBgAnimator :from = ${dragOutlineBgLayoutParams.bottomMargin}")
                    addUpdateListener { animation ->
                        updateDragOutlineBottomAlt(animation)
                    }
                }
                // 第二层与第一层间隔变小
                val secondAnimator = ValueAnimator.ofInt(secondContainerLayoutParams.topMargin,
                        secondTargetMargin).apply {
                    // The second container moves from its piled margin back to secondTargetMargin.
                    AppLog.debugLegacy(TAG, "secondAnimator.to = $secondTargetMargin," +
                            " from = ${secondContainerLayoutParams.topMargin}")
                    addUpdateListener { animation ->
                        updateSecondContainerTopMarginAlt(animation)
                    }
                }

                // 第三层回到第二层之后
                val thirdViewTopMarginAnimator = ValueAnimator.ofInt(thirdContainerLayoutParams.topMargin,
                        thirdTargetMargin).apply {
                    // The third container moves from its piled margin back to thirdTargetMargin.
                    AppLog.debugLegacy(TAG, "thirdAnimator.to = $thirdTargetMargin," +
                            " from = ${thirdContainerLayoutParams.topMargin}")
                    addUpdateListener { animation ->
                        updateThirdViewTopMargin(animation)
                    }
                }

                // 更多卡片回到第一层之后
                val moreTranslationAnimator = ValueAnimator.ofInt(moreLayoutParams.topMargin,
                        moreTargetMargin).apply {
                    // The more image moves from its piled margin back to moreTargetMargin. The
                    // pile-up's centring margin from scaleMoreView2 is also overwritten on the
                    // way.
                    AppLog.debugLegacy(TAG, "moreTranslationAnimator: from = ${moreLayoutParams.topMargin}, to = $moreTargetMargin")
                    addUpdateListener { animation ->
                        updateMoreViewTopMargin(animation)
                    }
                }
                // 第2层变为原本的高度
                val secondContainerHeightAnimator = ValueAnimator.ofInt(
                        secondContainerLayoutParams.height,
                        secondViewHeight).apply {
                    // The second container goes from its piled height, e.g. 396, back to
                    // secondViewHeight.
                    addUpdateListener { animation ->
                        updateSecondContainerHeightA(this@ThreeMoreCardsPileAnimHelper, animation)
                    }
                }

                // 第3层变为原本的高度
                val thirdContainerHeightAnimator = ValueAnimator.ofInt(
                        thirdContainerLayoutParams.height,
                        thirdViewHeight).apply {
                    // The third container goes from its piled height back to thirdViewHeight.
                    addUpdateListener { animation ->
                        updateThirdContainerHeightA(this@ThreeMoreCardsPileAnimHelper, animation)
                    }
                }
                // A fresh expandAnimatorSet is built on each call, so only this call's listener
                // and children run.
                expandAnimatorSet.removeAllListeners()
                // Listeners were removed just before, so cancelling the superseded expand sends no
                // cancel or end callback to expandAnimListener.
                expandAnimatorSet.cancel()
                expandAnimatorSet = AnimatorSet()
                expandAnimatorSet.run {
                    interpolator = expandInterpolator
                    duration = 350
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                            AppLog.info(TAG, "onAnimationRepeat")
                            expandAnimListener.onAnimationEnd()
                        }

                        // Runs after a cancel of this set as well, so the completion event is sent
                        // either way.
                        override fun onAnimationEnd(animation: Animator) {
                            AppLog.info(TAG, "onAnimationEnd")
                            expandAnimListener.dispatchEvent("expandMoreThreeCardsForLongPressFirstCard")
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            AppLog.info(TAG, "onAnimationCancel")
                            expandAnimListener.onAnimationCancel()
                        }

                        override fun onAnimationStart(animation: Animator) {
                            AppLog.info(TAG, "onAnimationStart")
                            expandAnimListener.onAnimationStart()
                        }
                    })
                    // moreViewAnimator runs inside the set and takes its 350 ms, keeping its 100
                    // ms delay. thirdAnimator in this method is the third card's alpha fade.
                    playTogether(translateXAnimator, translateYAnimator, dragOutLineBgAnimator,
                            firstScaleAnimator, secondScaleAnimator, secondAnimator,
                            secondAlphaAnimator, secondContainerHeightAnimator,
                            thirdScaleAnimator, thirdViewTopMarginAnimator,
                            thirdAnimator, thirdContainerHeightAnimator,
                            moreScaleAnimator, moreTranslationAnimator,
                            moreViewAnimator)
                    start()
                }

                // The outline and text fades run outside the set and keep their 200 ms and 150 ms.
                dragOutlineBgAnimator?.start()
                dragTextAnimator?.start()
            } catch (e : Exception) {
                // Exceptions are logged and swallowed. A set that already started keeps running
                // and still reports through expandAnimListener.
                AppLog.debugLegacy(TAG, "e :" + e.message)
            }
        }else {
            // Logs the three widths when any is 0. No animator is built and no callback is sent.
            AppLog.debugLegacy(TAG, "firstViewWidth = $firstViewWidth, secondViewWidth = $secondViewWidth, thirdViewWidth = $thirdViewWidth")
        }
    }
}
