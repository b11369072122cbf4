package com.vivo.mirafen.card.cardimpl.recommandcard.anim

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

// Lays out the three stacked cards and the "more" card when one of them is long-pressed.
class ThreeMoreCardsPileAnimHelper {
    private var firstViewWidth = 0
    private var firstViewHeight = 0
    private var secondViewWidth = 0
    private var secondViewHeight = 0
    private var thirdViewWidth = 0
    private var thirdViewHeight = 0

    private var firstScale = 0f
    private var endScale = 0f
    private var midScale = 0f
    private var dragOffsetY = 0
    private var secondHeight = 0
    private var thirdHeight = 0

    private var baseTopMargin = 0
    private var dragOutlineStartOffset = 0
    private var dragOutlineBaseHeight = 0
    private var secondTargetMargin = 0
    private var thirdTargetMargin = 0
    private var moreTargetMargin = 0

    private var cardSpacing = 0
    private var moreViewHeight = 0

    private lateinit var firstView: ImageView
    private lateinit var secondView: ImageView
    private lateinit var thirdView: ImageView
    private lateinit var moreView: ImageView
    private lateinit var dragOutLineBg: FrameLayout
    private lateinit var dragText: TextView
    private lateinit var secondViewContainer: FrameLayout
    private lateinit var thirdViewContainer: FrameLayout

    private lateinit var dragTextLayoutParams: FrameLayout.LayoutParams
    private lateinit var dragOutlineBgLayoutParams: FrameLayout.LayoutParams
    private lateinit var firstLayoutParams: FrameLayout.LayoutParams
    private lateinit var secondContainerLayoutParams: FrameLayout.LayoutParams
    private lateinit var thirdContainerLayoutParams: FrameLayout.LayoutParams
    private lateinit var moreLayoutParams: FrameLayout.LayoutParams

    fun makePileUpFirstCardLongPress(animView: JoviAdviceAnimView) {
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "makePileUpFakeJoviListLongPressFirstCard"
        )
        loadSizeConfig()
        val finalFirstWidth = (firstViewWidth - DisplayUtils.dpToPx(firstView.context, 20) * 2).toFloat()
        // The scale depends on firstViewWidth being nonzero; a zero width gives NaN here and a
        // garbage dragOffsetY on the next line.
        firstScale = finalFirstWidth / firstViewWidth
        // Scaling about the centre leaves (1 - scale) * height / 2 empty at the top and bottom;
        // that gap is the shift needed to keep the scaled card flush with its old top. Example:
        // width 1000, 20 dp insets of 60 px each give 880/1000 = 0.88, and height 500 gives 0.12 *
        // 500 / 2 = 30.
        dragOffsetY = ((1f - firstScale) * firstViewHeight / 2).toInt()
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "finalFirstWidth = $finalFirstWidth, firstScale = $firstScale, firstTopMarginAfterScale = $dragOffsetY"
        )

        // Wider insets than the first card (30 dp versus 20 dp) make the second card scale
        // smaller, so the stacked cards narrow toward the back.
        val finalSecondWidth = (secondViewWidth - DisplayUtils.dpToPx(secondView.context, 30) * 2).toFloat()
        endScale = finalSecondWidth / secondViewWidth
        secondHeight = ((1f - endScale) * secondViewHeight / 2).toInt()
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "finalSecondWidth = $finalSecondWidth, secondScale = $endScale, secondTopMarginAfterScale = $secondHeight"
        )

        val finalThirdWidth = (thirdViewWidth - DisplayUtils.dpToPx(thirdView.context, 40) * 2).toFloat()
        midScale = finalThirdWidth / thirdViewWidth
        thirdHeight = ((1f - midScale) * thirdViewHeight / 2).toInt()
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "finalThirdWidth = $finalThirdWidth, thirdScale = $midScale, thirdTopMarginAfterScale = $thirdHeight"
        )

        // Room above the first card: 76 dp plus one line of drag text, minus the space the scale
        // already frees at the top.
        val yDelta = DisplayUtils.dpToPx(firstView.context, 76) + dragText.lineHeight - dragOffsetY

        // The whole animation view is lifted by yDelta, and every child below is pushed down by
        // yDelta, so the cards stay where they were on screen.
        animView.initTopMargin(
            animView.getAnimLayoutParams().topMargin - yDelta,
            true
        )

        // The outline starts tall enough to cover all four cards, their three gaps and the space
        // opened above them.
        dragOutlineStartOffset =
            firstViewHeight + secondViewHeight + thirdViewHeight + moreViewHeight + 3 * cardSpacing + yDelta
        // The outline's base height is the first card plus the space above it, which suggests it
        // shrinks to wrap only the pressed card.
        dragOutlineBaseHeight = firstViewHeight + yDelta
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "firstViewHeight = $firstViewHeight, secondViewHeight = $secondViewHeight, thirdViewHeight = $thirdViewHeight, originRecHeight = $dragOutlineStartOffset, finalRecHeight = $dragOutlineBaseHeight, yDelta = $yDelta"
        )
        //重置背景条的高度和marginTop
        dragOutlineBgLayoutParams.height = dragOutlineStartOffset
        dragOutlineBgLayoutParams.topMargin = 0
        dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "dragOutlineBgLayoutParams.height = $dragOutlineStartOffset"
        )

        // The same 20 dp top margin for the drag text is set in all three long-press variants.
        dragTextLayoutParams.topMargin = DisplayUtils.dpToPx(dragText.context, 20)
        dragText.layoutParams = dragTextLayoutParams

        // In this variant the first card sits directly under the yDelta space, with each later
        // card placed after the previous height plus one cardSpacing.
        baseTopMargin = yDelta
        firstLayoutParams.topMargin = baseTopMargin
        firstView.layoutParams = firstLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "firstLayoutParams.topMargin = $baseTopMargin"
        )

        secondTargetMargin = yDelta + firstViewHeight + cardSpacing
        secondContainerLayoutParams.topMargin = secondTargetMargin
        secondViewContainer.layoutParams = secondContainerLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "secondLayoutParams.topMargin = $secondTargetMargin"
        )

        thirdTargetMargin = yDelta + firstViewHeight + secondViewHeight + 2 * cardSpacing
        thirdContainerLayoutParams.topMargin = thirdTargetMargin
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "thirdLayoutParams.topMargin = $thirdTargetMargin"
        )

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
     * Long-press on the last card. The first card is placed after the second and third cards, so
     * it sits next to the "more" card. The animation view is not moved here.
     */
    fun makePileUpLastCardLongPress() {
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "makePileUpFakeJoviListLongPressLastCard"
        )
        loadSizeConfig()
        // Unlike the first-card variant, no yDelta is added, because nothing is lifted above the
        // stack.
        dragOutlineStartOffset =
            firstViewHeight + secondViewHeight + thirdViewHeight + moreViewHeight + 3 * cardSpacing
        // The base height is built from 76 dp plus one line height, which matches the first-card
        // yDelta without the scale offset.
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

        // The first card's slot comes after the second and third cards and their two gaps.
        baseTopMargin = secondViewHeight + thirdViewHeight + 2 * cardSpacing
        firstLayoutParams.topMargin = baseTopMargin
        firstView.layoutParams = firstLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "firstLayoutParams.topMargin = $baseTopMargin"
        )

        secondTargetMargin = 0
        secondContainerLayoutParams.topMargin = secondTargetMargin
        secondViewContainer.layoutParams = secondContainerLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "secondLayoutParams.topMargin = $secondTargetMargin"
        )

        thirdTargetMargin = secondViewHeight + cardSpacing
        thirdContainerLayoutParams.topMargin = thirdTargetMargin
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "thirdLayoutParams.topMargin = $thirdTargetMargin"
        )

        // Whichever card is pressed, the "more" card always ends up below all three cards and
        // their three gaps.
        moreTargetMargin = firstViewHeight + secondViewHeight + thirdViewHeight + 3 * cardSpacing
        moreLayoutParams.topMargin = moreTargetMargin
        moreView.layoutParams = moreLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "moreLayoutParams.topMargin = $moreTargetMargin"
        )
    }

    /**
     * Long-press on the middle card. The first card is placed between the second and third cards.
     */
    fun makePileUpMiddleCardLongPress() {
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "makePileUpFakeJoviListLongPressMiddleCard"
        )
        loadSizeConfig()
        dragOutlineStartOffset =
            firstViewHeight + secondViewHeight + thirdViewHeight + moreViewHeight + 3 * cardSpacing
        dragOutlineBaseHeight = firstViewHeight + DisplayUtils.dpToPx(firstView.context, 76) + dragText.lineHeight
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "firstViewHeight = $firstViewHeight, secondViewHeight = $secondViewHeight, thirdViewHeight = $thirdViewHeight, originRecHeight = $dragOutlineStartOffset, finalRecHeight = $dragOutlineBaseHeight"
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

        // One card height plus one gap puts the first card directly below the second.
        baseTopMargin = secondViewHeight + cardSpacing
        firstLayoutParams.topMargin = baseTopMargin
        firstView.layoutParams = firstLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "firstLayoutParams.topMargin = $baseTopMargin"
        )

        secondTargetMargin = 0
        secondContainerLayoutParams.topMargin = secondTargetMargin
        secondViewContainer.layoutParams = secondContainerLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "secondLayoutParams.topMargin = $secondTargetMargin"
        )

        // The third card comes after both the second and first cards, so it has two gaps above it.
        thirdTargetMargin = secondViewHeight + firstViewHeight + 2 * cardSpacing
        thirdContainerLayoutParams.topMargin = thirdTargetMargin
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "thirdLayoutParams.topMargin = $thirdTargetMargin"
        )

        moreTargetMargin = firstViewHeight + secondViewHeight + thirdViewHeight + 3 * cardSpacing
        moreLayoutParams.topMargin = moreTargetMargin
        moreView.layoutParams = moreLayoutParams
        AppLog.d(
            "ThreeMoreCardsPileAnimHelper",
            "moreLayoutParams.topMargin = $moreTargetMargin"
        )
    }

}
