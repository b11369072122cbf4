package com.vivo.mirafen.card.cardimpl.recommandcard.anim

import android.animation.ValueAnimator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class ThreeMoreCardsPileAnimHelper {

    /**
     * This is the outline height before the second and third offsets are applied in
     * updateDragOutline.
     */
    private var dragOutlineBaseHeight = 0
    private var firstViewHeight = 0
    private var secondViewHeight = 0
    private var thirdViewHeight = 0
    private var moreViewHeight = 0
    private var firstViewWidth = 0
    private var secondViewWidth = 0
    private var thirdViewWidth = 0
    private var moreViewWidth = 0
    /**
     * The lateinit views and params must be assigned before any listener runs. Reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var secondViewContainer: FrameLayout
    private lateinit var secondContainerLayoutParams: FrameLayout.LayoutParams
    private lateinit var thirdViewContainer: FrameLayout
    private lateinit var thirdContainerLayoutParams: FrameLayout.LayoutParams
    private lateinit var moreView: ImageView
    private lateinit var moreLayoutParams: FrameLayout.LayoutParams
    private lateinit var dragOutLineBg: FrameLayout
    private lateinit var dragOutlineBgLayoutParams: FrameLayout.LayoutParams
    private lateinit var dragText: TextView
    private lateinit var dragTextLayoutParams: FrameLayout.LayoutParams
    private lateinit var firstView: ImageView
    private lateinit var secondView: ImageView
    private lateinit var thirdView: ImageView

    private val expandInterpolator = PathInterpolator(standardPath)
    private val fadeInterpolator = PathInterpolator(curvePath)

    private fun updateThirdTopMargin(valueAnimator: ValueAnimator) {
        // The animated value must be an Int, as from ofInt. A Float value fails this cast.
        val topMargin = valueAnimator.animatedValue as Int
        // The height and top-margin listeners for this container write to the same params object.
        // Animators running together therefore combine their fields rather than overwrite each
        // other.
        thirdContainerLayoutParams.topMargin = topMargin
        // Assigning layoutParams back requests a new layout. Changing topMargin on the shared
        // object alone would not move the view until some other layout pass.
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
    }

    private fun updateMoreTopMargin(valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        moreLayoutParams.topMargin = topMargin
        moreView.layoutParams = moreLayoutParams
    }

    private fun updateMoreTopMarginAlt(valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        moreLayoutParams.topMargin = topMargin
        moreView.layoutParams = moreLayoutParams
    }

    private fun updateSecondHeight(valueAnimator: ValueAnimator) {
        val height = valueAnimator.animatedValue as Int
        // Heights are set in pixels from the animated Int. Negative values are not clamped here.
        secondContainerLayoutParams.height = height
        secondViewContainer.layoutParams = secondContainerLayoutParams
    }

    private fun updateSecondHeightAlt(valueAnimator: ValueAnimator) {
        val height = valueAnimator.animatedValue as Int
        secondContainerLayoutParams.height = height
        secondViewContainer.layoutParams = secondContainerLayoutParams
    }

    private fun updateThirdHeight(valueAnimator: ValueAnimator) {
        val height = valueAnimator.animatedValue as Int
        thirdContainerLayoutParams.height = height
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
    }

    private fun updateThirdHeightAlt(valueAnimator: ValueAnimator) {
        val height = valueAnimator.animatedValue as Int
        thirdContainerLayoutParams.height = height
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
    }

    private fun scaleFirstView(valueAnimator: ValueAnimator) {
        // This needs a Float animator, such as one from ofFloat. Both axes get the same value so
        // the image scales uniformly about its pivot.
        val scale = valueAnimator.animatedValue as Float
        firstView.scaleX = scale
        firstView.scaleY = scale
    }

    private fun scaleMoreView(valueAnimator: ValueAnimator) {
        val scale = valueAnimator.animatedValue as Float
        moreView.scaleX = scale
        moreView.scaleY = scale
    }

    // Moves the outline's top edge, derives the bottom margin from it and shrinks the height by both offsets.
    private fun updateDragOutline(topOffset: Float, secondHeightOffset: Int, thirdHeightOffset: Int, valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        dragOutlineBgLayoutParams.topMargin = topMargin
        // The bottom margin follows the top margin at the ratio topOffset. For example, topOffset
        // 0.5 and topMargin 40 give a bottomMargin of 20.
        val bottomMargin = topOffset * topMargin
        dragOutlineBgLayoutParams.bottomMargin = bottomMargin.toInt()
        // The sum is computed as a Float and truncated once at the end. For example, base 300,
        // secondHeightOffset 50 and thirdHeightOffset 30 with the margins above give 300 + (50 -
        // 40) + (30 - 20) = 320.
        dragOutlineBgLayoutParams.height = (dragOutlineBaseHeight + (secondHeightOffset - topMargin) + (thirdHeightOffset - bottomMargin)).toInt()
        dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
    }

    private fun updateDragTextTopMargin(valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        // The drag text moves independently of the outline. Only its top margin is animated.
        dragTextLayoutParams.topMargin = topMargin
        dragText.layoutParams = dragTextLayoutParams
    }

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

    private fun updateSecondTopMargin(valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        secondContainerLayoutParams.topMargin = topMargin
        secondViewContainer.layoutParams = secondContainerLayoutParams
    }

    private fun updateThirdTopMarginAlt(valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        thirdContainerLayoutParams.topMargin = topMargin
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
    }

    private fun updateMoreTopMarginSecond(valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        moreLayoutParams.topMargin = topMargin
        moreView.layoutParams = moreLayoutParams
    }

    private fun updateSecondHeightSecond(valueAnimator: ValueAnimator) {
        val height = valueAnimator.animatedValue as Int
        secondContainerLayoutParams.height = height
        secondViewContainer.layoutParams = secondContainerLayoutParams
    }

    private fun updateThirdHeightSecond(valueAnimator: ValueAnimator) {
        val height = valueAnimator.animatedValue as Int
        thirdContainerLayoutParams.height = height
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
    }

    /**
     * This copies sizes from JoviDragAnimHelper into the cached fields. Call it again whenever
     * those values change, because the fields are not refreshed on their own.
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

    private fun updateThirdTopMarginThird(valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        thirdContainerLayoutParams.topMargin = topMargin
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
    }

    private fun updateMoreTopMarginThird(valueAnimator: ValueAnimator) {
        val topMargin = valueAnimator.animatedValue as Int
        moreLayoutParams.topMargin = topMargin
        moreView.layoutParams = moreLayoutParams
    }
}
