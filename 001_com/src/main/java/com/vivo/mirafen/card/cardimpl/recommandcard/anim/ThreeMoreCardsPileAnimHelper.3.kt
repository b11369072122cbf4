package com.vivo.mirafen.card.cardimpl.recommandcard.anim

import android.animation.ValueAnimator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class ThreeMoreCardsPileAnimHelper {

    private val standardInterpolator: PathInterpolator = PathInterpolator(standardPath)
    private val curveInterpolator: PathInterpolator = PathInterpolator(curvePath)

    private var animController: DragAnimCallback? = null
    private var cardState: PileUpAnimCallback? = null

    // 卡片层级结构布局    重叠的卡片布局
    private lateinit var firstView: ImageView  // 第一张卡片
    private lateinit var secondViewContainer: FrameLayout  // 第二张卡的容器
    private lateinit var secondView: ImageView  // 第二张卡片
    private lateinit var thirdViewContainer: FrameLayout
    private lateinit var thirdView: ImageView
    private lateinit var moreView: ImageView  // 第四张卡片

    /**
     * All lateinit views and layout params must be assigned before any animator starts, or the
     * first update throws.
     */
    private lateinit var dragOutLineBg: FrameLayout // 拖拽轮廓

    private lateinit var dragText: TextView

    private lateinit var secondContainerLayoutParams: FrameLayout.LayoutParams
    private lateinit var thirdContainerLayoutParams: FrameLayout.LayoutParams
    private lateinit var dragOutlineBgLayoutParams: FrameLayout.LayoutParams
    private lateinit var dragTextLayoutParams: FrameLayout.LayoutParams

    /**
     * This and the next two helpers have identical bodies. Each one casts animatedValue to Int, so
     * it must be driven by an int-valued animator, or the cast throws.
     */
    private fun updateSecondContainerTopMarginAlt(animation: ValueAnimator) {
        secondContainerLayoutParams.topMargin = animation.animatedValue as Int
        // Setting the params again asks for a new layout. Mutating the field on its own does not
        // change what is on screen.
        secondViewContainer.setLayoutParams(secondContainerLayoutParams)
    }

    private fun updateSecondContainerTopMarginOther(animation: ValueAnimator) {
        secondContainerLayoutParams.topMargin = animation.animatedValue as Int
        secondViewContainer.setLayoutParams(secondContainerLayoutParams)
    }

    private fun updateSecondContainerTopMargin2(animation: ValueAnimator) {
        secondContainerLayoutParams.topMargin = animation.animatedValue as Int
        secondViewContainer.setLayoutParams(secondContainerLayoutParams)
    }

    private fun updateSecondContainerHeight(animation: ValueAnimator) {
        secondContainerLayoutParams.height = animation.animatedValue as Int
        secondViewContainer.setLayoutParams(secondContainerLayoutParams)
    }

    private fun updateThirdContainerHeight(animation: ValueAnimator) {
        thirdContainerLayoutParams.height = animation.animatedValue as Int
        thirdViewContainer.setLayoutParams(thirdContainerLayoutParams)
    }

    private fun updateDragTextTopMargin2(animation: ValueAnimator) {
        dragTextLayoutParams.topMargin = animation.animatedValue as Int
        dragText.setLayoutParams(dragTextLayoutParams)
    }

    /**
     * This does the same as updateDragOutlineBottom. Editing one without the other makes the two
     * drag paths behave differently.
     */
    private fun updateDragOutlineBottomAlt(animation: ValueAnimator) {
        dragOutlineBgLayoutParams.bottomMargin = animation.animatedValue as Int
        // The height is tied to the bottom margin, so the bottom edge and height move as one and
        // their sum always equals dragOutlineStartOffset. A margin past that offset gives a
        // negative height, which FrameLayout reads as a special size value.
        dragOutlineBgLayoutParams.height = dragOutlineStartOffset - dragOutlineBgLayoutParams.bottomMargin
        dragOutLineBg.setLayoutParams(dragOutlineBgLayoutParams)
    }

    private fun updateDragOutlineBottom(animation: ValueAnimator) {
        dragOutlineBgLayoutParams.bottomMargin = animation.animatedValue as Int
        dragOutlineBgLayoutParams.height = dragOutlineStartOffset - dragOutlineBgLayoutParams.bottomMargin
        dragOutLineBg.setLayoutParams(dragOutlineBgLayoutParams)
    }

    private var expanded: Boolean = false


    /**
     * The same value goes to X and Y, so the card keeps its proportions. The animator must produce
     * Float values, or the cast throws.
     */
    private fun scaleFirstView2(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        firstView.setScaleX(animFraction)
        firstView.setScaleY(animFraction)
    }

    private fun scaleSecondView2(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        secondView.setScaleX(animFraction)
        secondView.setScaleY(animFraction)
    }

    private fun scaleThirdView2(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        thirdView.setScaleX(animFraction)
        thirdView.setScaleY(animFraction)
    }

    private fun scaleMoreView2(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        moreView.setScaleX(animFraction)
        moreView.setScaleY(animFraction)
    }

    /**
     * These scale helpers repeat the *2 versions for each card. They let each animator keep its
     * own listener.
     */
    private fun scaleFirstViewAlt(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        firstView.setScaleX(animFraction)
        firstView.setScaleY(animFraction)
    }

    private fun scaleFirstViewOther(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        firstView.setScaleX(animFraction)
        firstView.setScaleY(animFraction)
    }

    private fun scaleSecondViewAlt(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        secondView.setScaleX(animFraction)
        secondView.setScaleY(animFraction)
    }

    private fun scaleSecondViewOther(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        secondView.setScaleX(animFraction)
        secondView.setScaleY(animFraction)
    }

    private fun scaleThirdViewAlt(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        thirdView.setScaleX(animFraction)
        thirdView.setScaleY(animFraction)
    }

    private fun scaleThirdViewOther(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        thirdView.setScaleX(animFraction)
        thirdView.setScaleY(animFraction)
    }

    private fun scaleMoreViewAlt(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        moreView.setScaleX(animFraction)
        moreView.setScaleY(animFraction)
    }

    private fun scaleMoreViewOther(animation: ValueAnimator) {
        val animFraction = animation.animatedValue as Float
        moreView.setScaleX(animFraction)
        moreView.setScaleY(animFraction)
    }

    /**
     * Both offsets start at 0 until they are set. With a zero start offset, the bottom-margin
     * helpers compute a height of minus the margin.
     */
    private var dragOutlineStartOffset: Int = 0
    private var dragOutlineBaseHeight: Int = 0


    /**
     * Each frame puts the animated value into the outline's top margin and sets the bottom margin
     * to animFraction times that value. The height is then dragOutlineBaseHeight plus how far both
     * margins fall short of their targets. For example, with base 100, topOffset 40, a current top
     * of 30 and animFraction 0.5, the bottom is 15. With bottomOffset 20, the height is 100 + 10 +
     * 5 = 115.
     */
    private fun updateDragOutlineLayout(animFraction: Float, topOffset: Int, bottomOffset: Int, animation: ValueAnimator) {
        val oldTopOffset = animation.animatedValue as Int
        dragOutlineBgLayoutParams.topMargin = oldTopOffset
        val topOffsetDelta = (topOffset - oldTopOffset)
        // kept as float so the height is only truncated once at the end
        val oldBottomOffset = animFraction * oldTopOffset
        val bottomOffsetDelta = (bottomOffset - oldBottomOffset)
        dragOutlineBgLayoutParams.bottomMargin = oldBottomOffset.toInt()
        // The float sum is truncated toward zero only here, so a fractional bottom delta is kept
        // until the final height rather than lost earlier.
        dragOutlineBgLayoutParams.height = ((dragOutlineBaseHeight + topOffsetDelta + bottomOffsetDelta).toInt())
        dragOutLineBg.setLayoutParams(dragOutlineBgLayoutParams)
    }

    companion object
}
