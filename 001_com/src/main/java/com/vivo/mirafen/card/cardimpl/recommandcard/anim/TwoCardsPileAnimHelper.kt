/*
 * Runs the long-press animations for a list of exactly two cards. The cards are two ImageViews;
 * the second sits in a FrameLayout container. An outline background and a drag text sit behind
 * them. setViews must run first to store the views, their FrameLayout.LayoutParams, both listeners
 * and strokePadding. Next, one of the makePileUpFake… methods loads sizes through loadAnimDimens
 * and lays out the starting state. Then the matching pileUp… method animates margins, heights,
 * scale and alpha toward a stacked state, and an expand… method animates back from whatever values
 * are current. The cached LayoutParams objects are changed in place and reassigned to their views
 * on every frame, and cancelAnim stops the pile-up.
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
import app.display3.dpToPx
import app.log.AppLog
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.widgetcard.R

/**
 * Jovi长按服务列表，两张卡时，实现卡片合并动效。
 */
class TwoCardsPileAnimHelper {
    /**
     * TAG_TWO_CARDS_PILE tags every log line from this class.
     */
    companion object {
        const val TAG_TWO_CARDS_PILE = "TwoCardsPileAnimHelper"
        /**
         * Zero serves as the "not loaded" sentinel for the size fields; the pile-up and expand
         * methods refuse to run while either width still equals it.
         */
        private const val DEFAULT_VALUE = 0
    }

    /**
     * These lateinit views are assigned only by setViews, so calling a make… method before
     * setViews throws UninitializedPropertyAccessException.
     */
    private lateinit var dragOutLineBg: FrameLayout
    private lateinit var dragText: TextView
    private lateinit var firstView: ImageView
    private lateinit var secondView: ImageView
    /**
     * The second card's height and topMargin are animated on this parent container, while its
     * scale and alpha are animated on the ImageView itself.
     */
    private lateinit var secondViewContainer: FrameLayout

    /**
     * pileUpAnimListener receives only the pile-up sets' callbacks; expandAnimListener receives
     * only the expand sets' callbacks.
     */
    private lateinit var pileUpAnimListener: DragAnimCallback
    private lateinit var expandAnimListener: PileUpAnimCallback

    /**
     * These are the same objects read from the views in setViews; each animator mutates one and
     * then reassigns it to its view, which requests a new layout.
     */
    private lateinit var dragOutlineBgLayoutParams: FrameLayout.LayoutParams
    private lateinit var dragTextLayoutParams: FrameLayout.LayoutParams
    private lateinit var firstLayoutParams: FrameLayout.LayoutParams
    private lateinit var secondContainerLayoutParams: FrameLayout.LayoutParams

    /**
     * Pixel sizes filled by loadAnimDimens; they stay 0 until a make… method has run.
     */
    private var firstViewWidth = DEFAULT_VALUE
    private var firstViewHeight = DEFAULT_VALUE
    private var secondViewWidth = DEFAULT_VALUE
    private var secondViewHeight = DEFAULT_VALUE
    /**
     * originRecHeight is the outline height at the start of the pile-up, set by both make…
     * methods; finalRecHeight is set only by makePileUpFakeJoviListLongPressFirstCard.
     */
    private var originRecHeight = DEFAULT_VALUE
    private var finalRecHeight = DEFAULT_VALUE

    /**
     * firstTopMargin and secondTopMargin are the resting card margins chosen by the make… step;
     * the pile-up reads them as start or anchor values, and the expand methods return the second
     * container to secondTopMargin.
     */
    private var firstTopMargin = DEFAULT_VALUE
    private var secondTopMargin = DEFAULT_VALUE

    // 大小变化系数
    private var firstScale = 0f
    /**
     * Only the first-card make method sets these scales; the last-card pile-up computes its own
     * locally with the same formulas.
     */
    private var secondScale = 0f
    //缩放后顶部间距变化量
    private var firstTopMarginAfterScale = 0
    /**
     * Views scale about their centre by default, so shrinking a view of height h by scale s moves
     * its visible top down by (1 - s) * h / 2. For example, h = 400 and s = 0.88 gives 24 px.
     */
    private var secondTopMarginAfterScale = 0
    /**
     * This flag is set in the pile-up cancel callback. Android calls onAnimationEnd after
     * onAnimationCancel, so the flag keeps dispatchEvent from firing for a cancelled run, and the
     * end callback then clears it.
     */
    private var isPileUpCancelled = false
    /**
     * This value is the sum of two dimension resources, read in setViews. It is used as the gap
     * between the two cards and is added to the outline height.
     */
    private var strokePadding = 0

    /**
     * The alpha animators run outside the AnimatorSet, each with its own duration and
     * interpolator, and they are kept in fields so cancelAnim can stop them.
     */
    private var dragOutlineAlphaAnimator: ObjectAnimator? = null
    private var dragTextAlphaAnimator: ObjectAnimator? = null

    /**
     * A new set is created on each run. cancelAnim only cancels pileUpAnimSet.
     */
    private var pileUpAnimSet = AnimatorSet()
    private var expandAnimSet = AnimatorSet()
    /**
     * Each path is built from two control points and wrapped in a PathInterpolator. This one is
     * shared by the pile-up and expand sets.
     */
    private val pileUpInterpolatorPath = BezierCurvePath.createPath(PointF(0.25F, 0.1F), PointF(0.25F, 1F))
    private val pileUpInterpolator = PathInterpolator(pileUpInterpolatorPath)
    /**
     * This interpolator is used for the fade-in of the outline and the drag text during the
     * pile-up.
     */
    private val dragAlphaPath = BezierCurvePath.createPath(PointF(0.4F, 0F), PointF(0.6F, 1F))
    private val dragAlphaInterpolator = PathInterpolator(dragAlphaPath)
    /**
     * This interpolator is used for the outline fade-out in both expand methods.
     */
    private val expandOutlinePath = BezierCurvePath.createPath(PointF(0.25F, 0F), PointF(0.25F, 1F))
    private val expandOutlineInterpolator = PathInterpolator(expandOutlinePath)
    /**
     * This interpolator is used for the drag text fade-out in both expand methods.
     */
    private val dragTextPath = BezierCurvePath.createPath(PointF(0.32F, 0F), PointF(0.25F, 1F))
    private val dragTextInterpolator = PathInterpolator(dragTextPath)

    /**
     * 控制阴影、拖动文案淡出，第一张卡缩放恢复到正常大小，第二张卡缩放回原始大小并显示清晰(不透明度为1)，页面竖向平移恢复到长按前形态的动画
     */
    fun expandTwoCardsForLongPressFirstCard(animView: ViewGroup) {
        AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "expandTwoCardsForLongPressFirstCard")
        // When a width is still zero, no make… method has loaded sizes, so there is no layout to
        // return from. The method returns without notifying expandAnimListener.
        if (firstViewWidth == DEFAULT_VALUE || secondViewWidth == DEFAULT_VALUE) {
            AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "firstViewWidth = " + firstViewWidth
                    + ", secondViewWidth = " + secondViewWidth)
            return
        }
        try {
            // The fade starts from the current alpha, so an interrupted pile-up fades out from
            // wherever it stopped. At 200 ms it ends before the 350 ms set does.
            dragOutlineAlphaAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha", dragOutLineBg.alpha,
                    0F).apply{
                duration = 200
                interpolator = expandOutlineInterpolator
            }
            dragTextAlphaAnimator = ObjectAnimator.ofFloat(dragText, "alpha", dragText.alpha, 0F).apply {
                duration = 150
                interpolator = dragTextInterpolator
            }

            val secondAlphaAnimator = ObjectAnimator.ofFloat(secondView, "alpha", secondView.alpha, 1f)
            // Both scale axes take the same animated value, and the animation starts from the
            // current scaleX, so the card grows back uniformly from any partial shrink.
            val firstScaleAnimator = ValueAnimator.ofFloat(firstView.scaleX, 1f).apply {
                addUpdateListener { valueAnimator ->
                    firstView.scaleX = valueAnimator.animatedValue as Float
                    firstView.scaleY = valueAnimator.animatedValue as Float
                }
            }

            val secondLayoutAnimator = ValueAnimator.ofFloat(secondView.scaleX, 1f).apply {
                addUpdateListener { valueAnimator ->
                    secondView.scaleX = valueAnimator.animatedValue as Float
                    secondView.scaleY = valueAnimator.animatedValue as Float
                }
            }
            // This restores the container from its pile-up height (132 dp once the pile-up
            // finishes) to the second card's loaded height.
            val secondLayoutHeightAnimator = ValueAnimator.ofInt(secondContainerLayoutParams.height, secondViewHeight).apply{
                addUpdateListener { valueAnimator ->
                    secondContainerLayoutParams.height = valueAnimator.animatedValue as Int
                    secondViewContainer.layoutParams = secondContainerLayoutParams
                }
            }

            val fromEdgeXAnim = ObjectAnimator.ofFloat(animView, "translationX", animView.translationX, 0F)
            val startTranslationY = animView.translationY
            // The target translationY is the difference of two values read from the shared helper
            // instance, converted to float; translationX returns to 0.
            val endTranslationY = (JoviDragAnimHelper.instance.joviRecyclerLocation - JoviDragAnimHelper.instance.getPopupTopMargin()).toFloat()
            val fromEdgeYAnim = ObjectAnimator.ofFloat(animView, "translationY", startTranslationY, endTranslationY)
            AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "expandTwoCardsForLongPressFirstCard:startTranslationY = " + startTranslationY
                + ",endTranslationY = " + endTranslationY)
            // This runs the bottomMargin back to 0 and sets height to originRecHeight minus the
            // margin, so the outline grows back to full height. For example, with originRecHeight
            // 900 and bottomMargin 314, the height goes from 586 to 900.
            val dragOutLineBgAnimator = ValueAnimator.ofInt(dragOutlineBgLayoutParams.bottomMargin, 0).apply {
                addUpdateListener { valueAnimator ->
                    dragOutlineBgLayoutParams.bottomMargin = valueAnimator.animatedValue as Int
                    // In Kotlin, `as` binds tighter than the minus, so the animated Int is cast
                    // first and then subtracted.
                    dragOutlineBgLayoutParams.height = originRecHeight - valueAnimator.animatedValue as Int
                    dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
                }
            }

            val secondAnimator = ValueAnimator.ofInt(secondContainerLayoutParams.topMargin, secondTopMargin).apply {
                addUpdateListener { valueAnimator ->
                    secondContainerLayoutParams.topMargin = valueAnimator.animatedValue as Int
                    secondViewContainer.layoutParams = secondContainerLayoutParams
                }
            }

            AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "secondAnimator.to = " + secondTopMargin
                + ", from = " + secondContainerLayoutParams.topMargin)

            // The set's 350 ms duration and interpolator are applied to every child animator,
            // replacing any per-child settings.
            expandAnimSet = AnimatorSet()
            expandAnimSet.apply {
                interpolator = pileUpInterpolator
                duration = 350
                // On start, the listener's onAnimationStart is called; on end, dispatchEvent is
                // called with this method's name. Because Android calls onAnimationEnd after a
                // cancel, a cancelled expand still dispatches the end event after
                // onAnimationCancel.
                addListener(object : Animator.AnimatorListener {

                    override fun onAnimationStart(animation: Animator) {
                        AppLog.info(TAG_TWO_CARDS_PILE, "onExpandTwoCardsForLongPressFirstCardAnimationStart")
                        expandAnimListener.onAnimationStart()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        AppLog.info(TAG_TWO_CARDS_PILE, "onExpandTwoCardsForLongPressFirstCardAnimationEnd")
                        expandAnimListener.dispatchEvent("expandTwoCardsForLongPressFirstCard")
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        AppLog.info(TAG_TWO_CARDS_PILE, "onAnimationCancel")
                        expandAnimListener.onAnimationCancel()
                    }

                    // A repeat notification is forwarded as the listener's onAnimationEnd.
                    override fun onAnimationRepeat(animation: Animator) {
                        AppLog.info(TAG_TWO_CARDS_PILE, "onAnimationRepeat")
                        expandAnimListener.onAnimationEnd()
                    }
                })
                playTogether(dragOutLineBgAnimator, fromEdgeXAnim, fromEdgeYAnim, firstScaleAnimator, secondLayoutHeightAnimator,
                        secondLayoutAnimator, secondAnimator, secondAlphaAnimator)
                start()
            }
            // The alpha animators are started separately after the set, so they keep their own 200
            // ms and 150 ms durations.
            dragOutlineAlphaAnimator?.start()
            dragTextAlphaAnimator?.start()
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "e :${e.message}")
        }
    }

    /**
     * 控制阴影、拖动文案淡出，整体缩放恢复到正常大小，页面竖向平移恢复到长按前形态的动画
     */
    fun expandTwoCardsForLongPressLastCard(animView: ViewGroup) {
        AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "expandTwoCardsForLongPressLastCard")
        // Same guard as the first-card expand: a zero width means sizes were never loaded.
        if (firstViewWidth == DEFAULT_VALUE || secondViewWidth == DEFAULT_VALUE) {
            AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "firstViewWidth = " + firstViewWidth
                    + ", secondViewWidth = " + secondViewWidth)
            return
        }

        try {
            // The outline fade here lasts 350 ms, matching the set; the first-card expand uses 200
            // ms.
            dragOutlineAlphaAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha", dragOutLineBg.alpha, 0F).apply {
                duration = 350
                interpolator = expandOutlineInterpolator
            }
            dragTextAlphaAnimator = ObjectAnimator.ofFloat(dragText, "alpha", dragText.alpha, 0F).apply {
                duration = 150
                interpolator = dragTextInterpolator
            }

            val secondAlphaAnimator = ObjectAnimator.ofFloat(secondView, "alpha", secondView.alpha, 1f)

            // The whole animView slides back horizontally to 0 and vertically to the position read
            // from the shared helper.
            val fromEdgeXAnim = ObjectAnimator.ofFloat(animView, "translationX", animView.translationX, 0F)

            val startTranslationY = animView.translationY
            val endTranslationY = (JoviDragAnimHelper.instance.joviRecyclerLocation - JoviDragAnimHelper.instance.getPopupTopMargin()).toFloat()
            val fromEdgeYAnim = ObjectAnimator.ofFloat(animView, "translationY", startTranslationY, endTranslationY)
            AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "expandTwoCardsForLongPressLastCard:startTranslationY = " + startTranslationY
                + ",endTranslationY = " + endTranslationY)

            val firstScaleAnimator = ValueAnimator.ofFloat(firstView.scaleX, 1f).apply {
                addUpdateListener { valueAnimator ->
                    firstView.scaleX = valueAnimator.animatedValue as Float
                    firstView.scaleY = valueAnimator.animatedValue as Float
                }
            }
            val secondScaleAnimator = ValueAnimator.ofFloat(secondView.scaleX, 1f).apply {
                addUpdateListener { valueAnimator ->
                    secondView.scaleX = valueAnimator.animatedValue as Float
                    secondView.scaleY = valueAnimator.animatedValue as Float
                }
            }
            // In the last-card layout, the outline shrank from the top, so here the topMargin is
            // animated back to 0 and the height goes back to originRecHeight.
            val dragOutlineAnimator = ValueAnimator.ofInt(dragOutlineBgLayoutParams.topMargin, 0).apply {
                addUpdateListener { valueAnimator ->
                    dragOutlineBgLayoutParams.topMargin = valueAnimator.animatedValue as Int
                    dragOutlineBgLayoutParams.height = originRecHeight - valueAnimator.animatedValue as Int
                    dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
                }
            }

            val dragTextStart = dragTextLayoutParams.topMargin
            // The drag text returns to the same 20 dp topMargin that the make… methods set.
            val dragTextEnd = dpToPx(dragText.context, 20)
            val dragTextAnimator = ValueAnimator.ofInt(dragTextStart, dragTextEnd).apply {
                addUpdateListener { valueAnimator ->
                    dragTextLayoutParams.topMargin = valueAnimator.animatedValue as Int
                    dragText.layoutParams = dragTextLayoutParams
                }
            }
            AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "dragTextAnimator : dragTextStart = " + dragTextStart
                + ", dragTextEnd = " + dragTextEnd)

            // The second container returns to secondTopMargin, which is 0 in the last-card layout,
            // that is, the top of the stack.
            val secondAnimator = ValueAnimator.ofInt(secondContainerLayoutParams.topMargin, secondTopMargin).apply {
                addUpdateListener { valueAnimator ->
                    secondContainerLayoutParams.topMargin = valueAnimator.animatedValue as Int
                    secondViewContainer.layoutParams = secondContainerLayoutParams
                }
            }
            AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "secondAnimator.to = " + secondTopMargin
                    + ", from = " + secondContainerLayoutParams.topMargin)
            // This restores the container height from the 132 dp pile-up value to the loaded
            // secondViewHeight.
            val secondHeightAnimator = ValueAnimator.ofInt(secondContainerLayoutParams.height, secondViewHeight).apply {
                addUpdateListener { valueAnimator ->
                    secondContainerLayoutParams.height = valueAnimator.animatedValue as Int
                    secondViewContainer.layoutParams = secondContainerLayoutParams
                }
            }
            // The 350 ms duration and pileUpInterpolator are applied to all nine child animators.
            // The listener mirrors the first-card expand but dispatches this method's name.
            expandAnimSet = AnimatorSet()
            expandAnimSet.apply {
                interpolator = pileUpInterpolator
                duration = 350
                addListener(object : Animator.AnimatorListener {

                    override fun onAnimationStart(animation: Animator) {
                        AppLog.info(TAG_TWO_CARDS_PILE, "onExpandTwoCardsForLongPressLastCardAnimationStart")
                        expandAnimListener.onAnimationStart()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        AppLog.info(TAG_TWO_CARDS_PILE, "onExpandTwoCardsForLongPressLastCardAnimationEnd")
                        expandAnimListener.dispatchEvent("expandTwoCardsForLongPressLastCard")
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        AppLog.info(TAG_TWO_CARDS_PILE, "onAnimationCancel")
                        expandAnimListener.onAnimationCancel()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        AppLog.info(TAG_TWO_CARDS_PILE, "onAnimationRepeat")
                        expandAnimListener.onAnimationEnd()
                    }
                })
                playTogether(fromEdgeXAnim, fromEdgeYAnim, dragOutlineAnimator, dragTextAnimator, firstScaleAnimator,
                        secondScaleAnimator, secondAnimator, secondAlphaAnimator, secondHeightAnimator)
                start()
            }
            // The alpha animators run independently at 350 ms and 150 ms.
            dragOutlineAlphaAnimator?.start()
            dragTextAlphaAnimator?.start()
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "e :${e.message}")
        }
    }

    /**
     * 存储背景、拖动文案、卡片等View，并存储用于后续动画的初始数据
     */
    fun setViews(dragOutLineBg: FrameLayout, dragText: TextView, firstView: ImageView, secondView: ImageView,
                 pileUpAnimListener: DragAnimCallback, expandAnimListener: PileUpAnimCallback) {
        // setViews must be called before any other method. Each cast requires
        // FrameLayout.LayoutParams, and secondView's parent must be a FrameLayout; otherwise a
        // ClassCastException is thrown here, since this method has no catch.
        this.dragOutLineBg = dragOutLineBg
        dragOutlineBgLayoutParams = dragOutLineBg.layoutParams as FrameLayout.LayoutParams
        this.dragText = dragText
        dragTextLayoutParams = dragText.layoutParams as FrameLayout.LayoutParams
        this.firstView = firstView
        firstLayoutParams = firstView.layoutParams as FrameLayout.LayoutParams
        this.secondView = secondView
        // The second card's container is taken from the view tree rather than passed in, so the
        // margin and height animators act on secondView's direct parent.
        secondViewContainer = secondView.parent as FrameLayout
        secondContainerLayoutParams = secondViewContainer.layoutParams as FrameLayout.LayoutParams
        this.pileUpAnimListener = pileUpAnimListener
        this.expandAnimListener = expandAnimListener
        // strokePadding adds the outline stroke width to the stack bottom padding, in pixels.
        strokePadding = dragOutLineBg.resources.getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width) +
                dragOutLineBg.resources.getDimensionPixelOffset(R.dimen.stack_widget_bottom_padding)
    }

    /**
     * 根据动效终态，对不同View的父容器尺寸、间距、第一卡的缩放比例等进行计算，存储用于后续动画的初始数据
     * 变量后缀为AfterScale代表缩放后动画end时的数据，即按照正常逻辑缩放导致增减的尺寸间距
     */
    fun makePileUpFakeJoviListLongPressFirstCard(animView: JoviAdviceAnimView) {
        AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "makePileUpFakeJoviListLongPressFirstCard")
        // loadAnimDimens must run before the scale math, since every formula below divides by or
        // multiplies the loaded widths and heights.
        loadAnimDimens()
        // The first card shrinks by 20 dp on each side. For example, at 3 px per dp and width
        // 1000, the final width is 1000 - 120 = 880, firstScale is 0.88, and with height 400 the
        // top shift is 0.12 * 400 / 2 = 24.
        val finalFirstWidth = (firstViewWidth - dpToPx(firstView.context, 20) * 2).toFloat()
        firstScale = finalFirstWidth / firstViewWidth
        firstTopMarginAfterScale = ((1 - firstScale) * firstViewHeight / 2).toInt()
        AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "finalFirstWidth = " + finalFirstWidth
                + ", firstScale = " + firstScale
                + ", firstTopMarginAfterScale = " + firstTopMarginAfterScale)

        // The second card shrinks by 30 dp on each side. With the same numbers, 1000 - 180 = 820,
        // secondScale is 0.82, and the top shift is 0.18 * 400 / 2 = 36.
        val finalSecondWidth = (secondViewWidth - dpToPx(secondView.context, 30) * 2).toFloat()
        secondScale = finalSecondWidth / secondViewWidth
        secondTopMarginAfterScale = ((1 - secondScale) * secondViewHeight / 2).toInt()
        AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "finalSecondWidth = " + finalSecondWidth
                + ", secondScale = " + secondScale
                + ", secondTopMarginAfterScale = " + secondTopMarginAfterScale)

        val firstViewPaddingTop = dpToPx(firstView.context, 54)
        val dragTextHeight = dragText.lineHeight
        // yDelta is the space reserved above the first card: 54 dp plus one drag-text line, minus
        // the amount the first card's top will move when scaled. For example, 162 + 48 - 24 = 186
        // px.
        val yDelta = firstViewPaddingTop + dragTextHeight - firstTopMarginAfterScale
        // animView's current topMargin minus yDelta is passed to initTopMargin together with true.
        animView.initTopMargin(animView.animLayoutParams.topMargin - yDelta, true)

        // The outline starts around both cards, two stroke paddings and the yDelta head room, for
        // example 400 + 400 + 60 + 186 = 1046. Its final height keeps only the first card and head
        // room, 400 + 186 = 586. The difference, 460, is the pile-up shrink target.
        originRecHeight = firstViewHeight + secondViewHeight + 2 * strokePadding + yDelta
        finalRecHeight = firstViewHeight + yDelta
        AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "firstViewHeight = " + firstViewHeight
                + ", secondViewHeight = " + secondViewHeight
                + ", originRecHeight = " + originRecHeight
                + ", finalRecHeight = " + finalRecHeight
                + ", yDelta = " + yDelta)
        // The outline is anchored at the top with its full starting height; the first-card pile-up
        // later shrinks it from the bottom.
        dragOutlineBgLayoutParams.apply {
            height = originRecHeight
            topMargin = 0
        }

        dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
        AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "dragOutlineBgLayoutParams.height = $originRecHeight")
        dragTextLayoutParams.topMargin = dpToPx(dragText.context, 20)
        dragText.layoutParams = dragTextLayoutParams

        // The first card is placed below the yDelta head room, and the second container goes
        // directly below the first card plus strokePadding (186 + 400 + 30 = 616 in the example).
        firstTopMargin = yDelta
        firstLayoutParams.topMargin = firstTopMargin
        firstView.layoutParams = firstLayoutParams
        AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "firstLayoutParams.topMargin = $firstTopMargin")

        secondTopMargin = yDelta + firstViewHeight + strokePadding
        secondContainerLayoutParams.topMargin = secondTopMargin
        secondViewContainer.layoutParams = secondContainerLayoutParams
        AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "secondLayoutParams.topMargin = $secondTopMargin")
    }

    /**
     * 长按最后一张卡时，设置背景、拖动文案、卡片的初始布局：第二张卡在上，第一张卡在下
     */
    fun makePileUpFakeJoviListLongPressLastCard() {
        AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "makePileUpFakeJoviListLongPressLastCard")
        // Unlike the first-card path, this method does not set firstScale, secondScale or the
        // AfterScale fields. pileUpTwoCardsForLongPressLastCard computes its own values.
        loadAnimDimens()
        // Here the outline covers the two cards and a single strokePadding, with no head room, for
        // example 400 + 400 + 30 = 830.
        originRecHeight = firstViewHeight + secondViewHeight + strokePadding
        AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "firstViewHeight = " + firstViewHeight
            + ", secondViewHeight = " + secondViewHeight
                + ",  originRecHeight = " + originRecHeight)
        dragOutlineBgLayoutParams.apply {
            height = originRecHeight
            topMargin = 0
        }
        dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
        AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "dragOutlineBgLayoutParams.height = $originRecHeight")
        dragTextLayoutParams.topMargin = dpToPx(dragText.context, 20)
        dragText.layoutParams = dragTextLayoutParams

        // The first card sits below the second card and the gap (400 + 30 = 430 in the example),
        // while the second container starts at the very top.
        firstTopMargin = strokePadding + secondViewHeight
        firstLayoutParams.topMargin = firstTopMargin
        firstView.layoutParams = firstLayoutParams
        AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "firstLayoutParams.topMargin = $firstTopMargin")

        secondTopMargin = 0
        secondContainerLayoutParams.topMargin = secondTopMargin
        secondViewContainer.layoutParams = secondContainerLayoutParams
        AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "secondLayoutParams.topMargin = $secondTopMargin")
    }

    /**
     * 控制阴影、拖动文案显现，整体缩放到合适大小，页面竖向平移到合适大小的动画
     */
    fun pileUpTwoCardsForLongPressFirstCard() {
        AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "pileUpTwoCardsForLongPressFirstCard")
        // Returns early without callbacks if sizes were never loaded by
        // makePileUpFakeJoviListLongPressFirstCard.
        if (firstViewWidth == DEFAULT_VALUE || secondViewWidth == DEFAULT_VALUE) {
            AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "firstViewWidth = " + firstViewWidth
                    + ", secondViewWidth = " + secondViewWidth)
            return
        }
        try {
            // The outline fades in to 0.6 and the drag text to 0.65, both over 250 ms; the text
            // waits an extra 100 ms.
            dragOutlineAlphaAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha", 0F, 0.6F).apply {
                duration = 250
                interpolator = dragAlphaInterpolator
            }
            dragTextAlphaAnimator = ObjectAnimator.ofFloat(dragText, "alpha", 0F, 0.65F).apply {
                duration = 250
                interpolator = dragAlphaInterpolator
                //拖动文案比阴影在动画开始晚100ms显现
                startDelay = 100
            }
            // The second card dims slightly to 0.96 alpha while shrinking to secondScale.
            val secondAlphaAnimator = ObjectAnimator.ofFloat(secondView, "alpha", 1f, 0.96f)
            val firstScaleAnimator = ValueAnimator.ofFloat(1f, firstScale).apply {
                addUpdateListener { valueAnimator ->
                    firstView.scaleX = valueAnimator.animatedValue as Float
                    firstView.scaleY = valueAnimator.animatedValue as Float
                }
            }
            val secondScaleAnimator = ValueAnimator.ofFloat(1f, secondScale).apply {
                addUpdateListener { valueAnimator ->
                    secondView.scaleX = valueAnimator.animatedValue as Float
                    secondView.scaleY = valueAnimator.animatedValue as Float
                }
            }
            val heightStart = secondViewHeight
            // The container height ends at a fixed 132 dp regardless of secondViewHeight, and
            // expand later restores it from whatever it reached.
            val heightEnd = dpToPx(secondView.context, 132)
            val secondHeightAnimator = ValueAnimator.ofInt(heightStart, heightEnd).apply {
                addUpdateListener { valueAnimator ->
                    secondContainerLayoutParams.height = valueAnimator.animatedValue as Int
                    secondViewContainer.layoutParams = secondContainerLayoutParams
                }
            }
            // The start value is read from the outline's topMargin, which the first-card make
            // method sets to 0. The end value is originRecHeight - finalRecHeight, for example
            // 1046 - 586 = 460.
            val dragOutlineBgStart = dragOutlineBgLayoutParams.topMargin
            val dragOutlineBgEnd = originRecHeight - finalRecHeight
            AppLog.info(TAG_TWO_CARDS_PILE, "dragOutLineBgAnimator from = " + dragOutlineBgStart
                + ",end = " + dragOutlineBgEnd)
            val dragOutlineBgAnimator = ValueAnimator.ofInt(dragOutlineBgStart, dragOutlineBgEnd).apply {
                addUpdateListener { valueAnimator ->
                    dragOutlineBgLayoutParams.bottomMargin = valueAnimator.animatedValue as Int
                    dragOutlineBgLayoutParams.height = originRecHeight - valueAnimator.animatedValue as Int
                    dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
                }
            }

            val secondStart = secondTopMargin
            // The second container's target margin is derived from the first card's top margin and
            // scale shift, minus the second card's scale shift and a further 24 dp. In the
            // example, 186 + 24 - 36 - 72 = 102 px, which moves the second container up from 616.
            val secondEnd = firstTopMargin + firstTopMarginAfterScale - secondTopMarginAfterScale - dpToPx(secondView.context, 24)
            val secondAnimator = ValueAnimator.ofInt(secondStart, secondEnd).apply {
                addUpdateListener { valueAnimator ->
                    secondContainerLayoutParams.topMargin = valueAnimator.animatedValue as Int
                    secondViewContainer.layoutParams = secondContainerLayoutParams
                }
            }
            AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "secondAnimator.from = " + secondTopMargin + ", end = "
                    + (firstTopMargin + firstTopMarginAfterScale - dpToPx(secondView.context, 24)))
            // The set's 450 ms duration and interpolator apply to all six child animators; the
            // alpha animators run outside it.
            pileUpAnimSet = AnimatorSet()
            pileUpAnimSet.apply {
                interpolator = pileUpInterpolator
                duration = 450
                // The cancel callback sets isPileUpCancelled before notifying the listener. The
                // end callback that Android then sends skips dispatchEvent and clears the flag, so
                // only a completed run dispatches "pileUpTwoCardsForLongPressFirstCard".
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        AppLog.info(TAG_TWO_CARDS_PILE, "onPileUpTwoCardsForLongPressFirstCardAnimationStart")
                        pileUpAnimListener.onAnimationStart()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        AppLog.info(TAG_TWO_CARDS_PILE, "onPileUpTwoCardsForLongPressFirstCardAnimationEnd,"
                                + ", isPileUpCancelled = " +isPileUpCancelled)
                        if (!isPileUpCancelled) {
                            pileUpAnimListener.dispatchEvent("pileUpTwoCardsForLongPressFirstCard")
                        }

                        isPileUpCancelled = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        AppLog.info(TAG_TWO_CARDS_PILE, "onAnimationCancel")
                        isPileUpCancelled = true
                        pileUpAnimListener.onAnimationCancel()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        AppLog.info(TAG_TWO_CARDS_PILE, "onAnimationRepeat")
                        pileUpAnimListener.onAnimationEnd()
                    }
                })
                playTogether(dragOutlineBgAnimator, firstScaleAnimator, secondHeightAnimator, secondScaleAnimator,
                        secondAnimator, secondAlphaAnimator)
                start()
            }
            // The alpha animators are started after the set and are stopped separately by
            // cancelAnim.
            dragOutlineAlphaAnimator?.start()
            dragTextAlphaAnimator?.start()
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "e :${e.message}")
        }
    }

    /**
     * 控制阴影、拖动文案显现，整体缩放到合适大小，页面竖向平移到合适大小的动画
     */
    fun pileUpTwoCardsForLongPressLastCard() {
        AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "pileUpTwoCardsForLongPressLastCard")
        // Returns early without callbacks if sizes were never loaded.
        if (firstViewWidth == DEFAULT_VALUE || secondViewWidth == DEFAULT_VALUE) {
            AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "firstViewWidth = " + firstViewWidth
                    + ", secondViewWidth = " + secondViewWidth)
            return
        }
        try {
            dragOutlineAlphaAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha", 0F, 0.6F).apply {
                duration = 250
                interpolator = dragAlphaInterpolator
            }
            dragTextAlphaAnimator = ObjectAnimator.ofFloat(dragText, "alpha", 0F, 0.65F).apply {
                duration = 250
                interpolator = dragAlphaInterpolator
                //拖动文案比阴影在动画开始晚100ms显现
                startDelay = 100
            }
            val secondAlphaAnimator = ObjectAnimator.ofFloat(secondView, "alpha", 1f, 0.96f)
            // These scale values are computed locally with the same formulas as the first-card
            // make method, because makePileUpFakeJoviListLongPressLastCard does not set the scale
            // fields.
            val finalFirstWidth = (firstViewWidth - dpToPx(firstView.context, 20) * 2).toFloat()
            val firstScaleEnd = finalFirstWidth / firstViewWidth
            val firstTopMarginVariety = (firstViewHeight * (1 - firstScaleEnd) / 2).toInt()
            val firstScaleAnimator = ValueAnimator.ofFloat(1f, firstScaleEnd).apply {
                addUpdateListener { valueAnimator ->
                    firstView.scaleX = valueAnimator.animatedValue as Float
                    firstView.scaleY = valueAnimator.animatedValue as Float
                }
            }
            val finalSecondWidth = (secondViewWidth - dpToPx(secondView.context, 30) * 2).toFloat()
            val secondScaleEnd = finalSecondWidth / secondViewWidth
            val secondTopMarginVariety = (secondViewHeight * (1 - secondScaleEnd) / 2).toInt()
            val secondScaleAnimator = ValueAnimator.ofFloat(1f, secondScaleEnd).apply {
                addUpdateListener { valueAnimator ->
                    secondView.scaleX = valueAnimator.animatedValue as Float
                    secondView.scaleY = valueAnimator.animatedValue as Float
                }
            }
            val firstViewPaddingTop = dpToPx(dragText.context, 54)
            // The outline's top margin ends 54 dp plus one text line above the first card's scaled
            // visible top. In the example, 430 + 24 - 162 - 48 = 244, so its height becomes 830 -
            // 244 = 586.
            val dragOutlineBgEnd = firstTopMargin + firstTopMarginVariety - firstViewPaddingTop - dragText.lineHeight
            AppLog.info(TAG_TWO_CARDS_PILE, "dragOutLineBgAnimator from = "
                + dragOutlineBgLayoutParams.topMargin
                + ",end = " + dragOutlineBgEnd)
            // The outline shrinks from the top here: the animated value is written to topMargin,
            // and the height loses the same amount.
            val dragOutlineBgAnimator = ValueAnimator.ofInt(dragOutlineBgLayoutParams.topMargin, dragOutlineBgEnd).apply {
                addUpdateListener { valueAnimator ->
                    dragOutlineBgLayoutParams.topMargin = valueAnimator.animatedValue as Int
                    dragOutlineBgLayoutParams.height = originRecHeight - valueAnimator.animatedValue as Int
                    dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
                }
            }

            val dragTextStart = dragTextLayoutParams.topMargin
            // The drag text ends 34 dp plus its line height above the first card's scaled top, for
            // example 430 + 24 - 102 - 48 = 304 px.
            val dragTextEnd = firstTopMargin + firstTopMarginVariety - dpToPx(dragText.context, 34) - dragText.lineHeight
            val dragTextAnimator = ValueAnimator.ofInt(dragTextStart, dragTextEnd).apply {
                addUpdateListener { valueAnimator ->
                    dragTextLayoutParams.topMargin = valueAnimator.animatedValue as Int
                    dragText.layoutParams = dragTextLayoutParams
                }
            }
            AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "dragTextAnimator : dragTextStart = " + dragTextStart
                + ", dragTextEnd = " + dragTextEnd)

            val secondStart = secondTopMargin
            // The same 24 dp stacking formula as the first-card pile-up, using the local top
            // shifts. In the example, 430 + 24 - 36 - 72 = 346, so the second container moves down
            // from 0.
            val secondEnd = firstTopMargin + firstTopMarginVariety - secondTopMarginVariety - dpToPx(secondView.context, 24)
            val secondAnimator = ValueAnimator.ofInt(secondStart, secondEnd).apply {
                addUpdateListener { valueAnimator ->
                    secondContainerLayoutParams.topMargin = valueAnimator.animatedValue as Int
                    secondViewContainer.layoutParams = secondContainerLayoutParams
                }
            }
            AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "secondAnimator.from = " + secondTopMargin + ", end = "
                    + (firstTopMargin + firstTopMarginVariety - dpToPx(secondView.context, 24)))

            val heightStart = secondViewHeight
            // As in the first-card pile-up, the container height ends at a fixed 132 dp.
            val heightEnd = dpToPx(secondView.context, 132)
            val secondHeightAnimator = ValueAnimator.ofInt(heightStart, heightEnd).apply {
                addUpdateListener { valueAnimator ->
                    secondContainerLayoutParams.height = valueAnimator.animatedValue as Int
                    secondViewContainer.layoutParams = secondContainerLayoutParams
                }
            }
            // The set runs seven animators over 450 ms and uses the same cancel flag so that a
            // cancelled run does not dispatch "pileUpTwoCardsForLongPressLastCard".
            pileUpAnimSet = AnimatorSet()
            pileUpAnimSet.apply {
                interpolator = pileUpInterpolator
                duration = 450
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        AppLog.info(TAG_TWO_CARDS_PILE, "onPileUpTwoCardsForLongPressLastCardAnimationStart")
                        pileUpAnimListener.onAnimationStart()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        AppLog.info(TAG_TWO_CARDS_PILE, "onPileUpTwoCardsForLongPressLastCardAnimationEnd"
                                + ",isPileUpCancelled = " +isPileUpCancelled)
                        if (!isPileUpCancelled) {
                            pileUpAnimListener.dispatchEvent("pileUpTwoCardsForLongPressLastCard")
                        }

                        isPileUpCancelled = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        AppLog.info(TAG_TWO_CARDS_PILE, "onAnimationCancel")
                        isPileUpCancelled = true
                        pileUpAnimListener.onAnimationCancel()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        AppLog.info(TAG_TWO_CARDS_PILE, "onAnimationRepeat")
                        pileUpAnimListener.onAnimationEnd()
                    }
                })
                playTogether(dragOutlineBgAnimator, dragTextAnimator, firstScaleAnimator, secondScaleAnimator,
                        secondAnimator, secondAlphaAnimator, secondHeightAnimator)
                start()
            }
            dragOutlineAlphaAnimator?.start()
            dragTextAlphaAnimator?.start()
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "e :${e.message}")
        }
    }

    /*
     * 取出提前设置好的动画执行所需数据
     */
    private fun loadAnimDimens() {
        // Four values are read from the shared helper instance: height from getDragPosition,
        // secondViewHeight from getSwapIndex, and the two widths from getPileUpOffsetY and
        // getAnchorHeight. These must already be set on that instance before a make… method runs.
        firstViewHeight = JoviDragAnimHelper.instance.getDragPosition()
        secondViewHeight = JoviDragAnimHelper.instance.getSwapIndex()
        firstViewWidth = JoviDragAnimHelper.instance.getPileUpOffsetY()
        secondViewWidth = JoviDragAnimHelper.instance.getAnchorHeight()
    }

    /**
     * 终止合并动画及阴影、拖动文案的透明度动画
     */
    fun cancelAnim() {
        AppLog.debugLegacy(TAG_TWO_CARDS_PILE, "cancelAnim")
        // Cancelling the pile-up set triggers its cancel callback and then its end callback, and
        // the flag suppresses the dispatch. expandAnimSet is not cancelled here. The cancelled
        // alpha animators leave each view at its current alpha.
        pileUpAnimSet.cancel()
        dragOutlineAlphaAnimator?.cancel()
        dragTextAlphaAnimator?.cancel()
    }
}
