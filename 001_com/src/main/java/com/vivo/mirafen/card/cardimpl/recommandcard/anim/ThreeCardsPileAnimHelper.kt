/*
 * Gathers three stacked cards behind whichever one was long-pressed (first, middle or last) and
 * then spreads them back out. A translucent drag outline and its label sit behind the cards while
 * this happens. bindViews must run first: it stores the outline, the label, the three image views,
 * the two card containers, their FrameLayout.LayoutParams and two callbacks. A
 * makePileUpFakeJoviList method for the pressed card then loads the card sizes and lays the cards
 * out in a column. The matching pileUp method plays the gathering and the matching expand method
 * plays the return, all through shared size, margin and scale fields. Pile-up events go to one
 * callback and expand events to the other, while cancelAnim stops the running pile-up and the fade
 * animators stored last.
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

/**
 * One instance serves one stack of views. bindViews ties it to those views, and the fields then
 * carry a case's layout from its make method to its pile-up and its expand method. Each animator
 * mutates the stored params objects and assigns them back to their view.
 */
class ThreeCardsPileAnimHelper {

    /**
     * 原recyclerView高度
     */
    private var originRecHeight = 0

    /**
     * 聚拢结束时，recyclerView的高度
     */
    private var finalRecHeight = 0
    /**
     * Card sizes in pixels, set only by loadViewDimensions. The widths also act as a ready flag:
     * every pileUp and expand method returns at once while any width is still 0. That check also
     * keeps the scale divisions by width away from zero.
     */
    private var firstViewHeight = 0
    private var secondViewHeight = 0
    private var thirdViewHeight = 0
    private var firstViewWidth = 0
    private var secondViewWidth = 0
    private var thirdViewWidth = 0
    /**
     * Resting top margins of the first card and of the second and third containers, as last laid
     * out by a make method. Pile-ups start from these values, and the expand methods animate back
     * to them.
     */
    private var firstTopMargin = 0
    private var secondTopMargin = 0
    private var thirdTopMargin = 0
    /**
     * Target scales for the first-card pile-up, stored by makePileUpFakeJoviListForFirst. The
     * last-card and middle-card pile-ups compute local copies with the same formula instead of
     * reading these.
     */
    private var firstScale: Float = 0f
    private var secondScale: Float = 0f
    private var thirdScale: Float = 0f
    /**
     * Half of the height a card loses when shrunk, height * (1 - scale) / 2. A 400 px card at
     * scale 0.88 gives 24 px. Adding it to a card's top margin gives the shrunken top edge that
     * the pile-up targets are measured from.
     */
    private var firstTopMarginAfterScale = 0
    private var secondTopMarginAfterScale = 0
    private var thirdTopMarginAfterScale = 0
    /**
     * Gap added between neighbouring cards in every column layout and height sum below; the
     * examples in these comments take it as 0.
     */
    private var cardSpacing = 0

    /**
     * 拖拽背景、文字的透明度动画
     */
    private var dragOutLineBgAnimator: ObjectAnimator? = null
    /**
     * Holds the label fade of the latest pile-up or expand, just as the field above holds the
     * outline fade. cancelAnim stops whichever pair was stored last.
     */
    private var dragTextAnimator: ObjectAnimator? = null
    /**
     * Set when a pile-up set is cancelled and read in that set's onAnimationEnd, which the
     * platform still calls after a cancel. The completion event is therefore dispatched only for a
     * pile-up that ran to its end. onAnimationEnd clears the flag again for the next run.
     */
    private var pileUpCancelled = false

    /**
     * 长按第一张卡片要有聚拢动画
     */
    fun pileUpThreeCardsForLongPressFirstCard() {
        // Needs makePileUpFakeJoviListForFirst to have run, because it reads the scales,
        // half-shrink gaps, resting margins and both rec heights stored there. Start values come
        // from those stored resting values, not from the views' live state.
        AppLog.debugLegacy(TAG,"pileUpThreeCardsForLongPressFirstCard")
        // A zero width means no make method has loaded sizes yet. Returning here leaves every view
        // and field untouched.
        if (firstViewWidth == 0 || secondViewWidth == 0 || thirdViewWidth == 0) {
            AppLog.debugLegacy(TAG,"firstViewWidth = $firstViewWidth, secondViewWidth = $secondViewWidth, thirdViewWidth = $thirdViewWidth")
            return
        }
        // Any exception while building or starting the animators is only logged. Animators already
        // started by that point keep running.
        try {
            // The outline fades to 0.6, and the label fades to 0.65 starting 100 ms later. Both
            // run outside the set with their own 250 ms timing and dragInterpolator, so cancelling
            // the set alone leaves them running.
            dragOutLineBgAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha", 0f, 0.6f).apply {
                duration = 250L
                interpolator = dragInterpolator
            }

            dragTextAnimator = ObjectAnimator.ofFloat(dragText, "alpha", 0f, 0.65f).apply {
                duration = 250L
                interpolator = dragInterpolator
                startDelay = 100L
            }

            //设置推荐卡片透明度动画
            val alphaAnimatorList = ArrayList<ValueAnimator>().apply {
                // The cards behind dim slightly, and the third card ends dimmer than the second.
                add(ObjectAnimator.ofFloat(secondView, "alpha", 1f, 0.96f))
                add(ObjectAnimator.ofFloat(thirdView, "alpha", 1f, 0.92f))
            }

            // Scales from full size down to firstScale on both axes. With a 1000 px wide card and
            // dpToPx returning 60 for 20 dp, the target is 880 / 1000 = 0.88.
            val firstAnimator = ValueAnimator.ofFloat(1f, firstScale).apply {
                addUpdateListener {
                    val fraction = it.animatedValue as Float
                    firstView.scaleX = fraction
                    firstView.scaleY = fraction
                }
            }

            // Second card goes to secondScale, for example 820 / 1000 = 0.82 after 30 dp per side
            // at 3 px per dp.
            val secondAnimator = ValueAnimator.ofFloat(1f, secondScale).apply {
                addUpdateListener {
                    val fraction = it.animatedValue as Float
                    secondView.scaleX = fraction
                    secondView.scaleY = fraction
                }
            }

            // Third card goes to thirdScale, for example 760 / 1000 = 0.76 after 40 dp per side,
            // so each card behind shrinks more than the one in front.
            val thirdAnimator = ValueAnimator.ofFloat(1f, thirdScale).apply {
                addUpdateListener {
                    val fraction = it.animatedValue as Float
                    thirdView.scaleX = fraction
                    thirdView.scaleY = fraction
                }
            }

            // The start value is read from topMargin, which the make step set to 0, but the update
            // writes bottomMargin. The outline therefore keeps its top while its bottom edge
            // rises.
            val powerOverlayOldLP = dragOutlineBgLayoutParams.topMargin
            // The end margin is originRecHeight minus finalRecHeight, which equals the second and
            // third heights plus two spacings. With two 300 px cards and no spacing that is 600
            // px, leaving the outline exactly finalRecHeight tall.
            val powerOverlayNewLP = originRecHeight - finalRecHeight
            AppLog.info(TAG,"dragOutLineBgAnimator from = ${dragOutlineBgLayoutParams.topMargin},end = $powerOverlayNewLP")
            val powerOverlayAnimator = ValueAnimator.ofInt(powerOverlayOldLP, powerOverlayNewLP).apply {
                addUpdateListener {
                    val newLP = it.animatedValue as Int
                    dragOutlineBgLayoutParams.bottomMargin = newLP
                    // Height shrinks by the same amount the bottom margin grows, so the top edge
                    // of the outline stays fixed in every frame.
                    dragOutlineBgLayoutParams.height = originRecHeight - newLP
                    // Reassigning the mutated params object makes the view request a new layout;
                    // changing its fields alone would not.
                    dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
                }
            }

            val secondTopStart = secondTopMargin
            // Places the second card's shrunken top edge 24 dp above the first card's shrunken top
            // edge (firstTopMargin + firstTopMarginAfterScale), after subtracting the second
            // card's own half-shrink gap. At 3 px per dp with the make-step example: 264 + 24 - 27
            // - 72 = 189, down from 664.
            val secondTopEnd = firstTopMargin + firstTopMarginAfterScale - secondTopMarginAfterScale - dpToPx(secondView.context, 24)
            AppLog.debugLegacy(TAG,"secondAnimator.from = $secondTopStart, end = $secondTopEnd")
            val secondTopAnimator = ValueAnimator.ofInt(secondTopStart, secondTopEnd).apply {
                addUpdateListener {
                    val secondTopNew = it.animatedValue as Int
                    secondContainerLayoutParams.topMargin = secondTopNew
                    secondViewContainer.layoutParams = secondContainerLayoutParams
                }
            }

            val thirdTopStart = thirdTopMargin
            // Same rule with 46 dp, so the third card ends above the second. Example: 264 + 24 -
            // 36 - 138 = 114, down from 964.
            val thirdTopEnd = firstTopMargin + firstTopMarginAfterScale - thirdTopMarginAfterScale - dpToPx(thirdView.context, 46)
            AppLog.debugLegacy(TAG,"thirdAnimator.from = $thirdTopStart, end = $thirdTopEnd")
            val thirdTopAnimator = ValueAnimator.ofInt(thirdTopStart, thirdTopEnd ).apply {
                addUpdateListener {
                    val thirdTopNew = it.animatedValue as Int
                    thirdContainerLayoutParams.topMargin = thirdTopNew
                    thirdViewContainer.layoutParams = thirdContainerLayoutParams
                }
            }

            val animatorHeightList = ArrayList<ValueAnimator>().apply {
                // Containers go from the card heights to 132 dp each. With 300 px cards at 3 px
                // per dp they grow to 396 px, leaving room around the shrunken images.
                add(ValueAnimator.ofInt(secondViewHeight, dpToPx(secondView.context, 132)).apply {
                    addUpdateListener {
                        val newH = it.animatedValue as Int
                        secondContainerLayoutParams.height = newH
                        secondViewContainer.layoutParams = secondContainerLayoutParams
                    }
                })
                add(ValueAnimator.ofInt(thirdViewHeight, dpToPx(thirdView.context, 132)).apply {
                    addUpdateListener {
                        val newH = it.animatedValue as Int
                        thirdContainerLayoutParams.height = newH
                        thirdViewContainer.layoutParams = thirdContainerLayoutParams
                    }
                })
            }

            // A fresh AnimatorSet is made for every pile-up, whichever card was
            // pressed. Its interpolator and duration apply to all children.
            pileUpAnimatorSet = AnimatorSet()
            // The set's duration and interpolator replace those of all ten children. Its listener
            // forwards start, cancel, end and repeat to the pile-up callback.
            with(pileUpAnimatorSet) {
                interpolator = pileUpInterpolator
                duration = 450L
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        AppLog.info(TAG,"onPileUpWhenPressFirstCardAnimationStart")
                        pileUpAnimListener.onAnimationStart()
                    }

                    // Runs both after a normal finish and after a cancel; the cancelled flag
                    // decides whether the completion event, named after this method, is
                    // dispatched.
                    override fun onAnimationEnd(animation: Animator) {
                        AppLog.info(TAG,"onPileUpWhenPressFirstCardAnimationEnd,isPileUpCancelled = $pileUpCancelled")
                        if (!pileUpCancelled){
                            pileUpAnimListener.dispatchEvent("pileUpThreeCardsForLongPressFirstCard")
                        }
                        pileUpCancelled = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        AppLog.info(TAG,"onPileUpWhenPressFirstCardAnimationCancel")
                        pileUpCancelled = true
                        pileUpAnimListener.onAnimationCancel()
                    }

                    // A repeat is reported to the callback as onAnimationEnd.
                    override fun onAnimationRepeat(animation: Animator) {
                        AppLog.info(TAG,"onAnimationRepeat")
                        pileUpAnimListener.onAnimationEnd()
                    }

                })
                // All children start together. The list indices pair each card's alpha and height
                // animators: index 0 belongs to the second card and index 1 to the third.
                playTogether(powerOverlayAnimator,firstAnimator,secondAnimator,secondTopAnimator,
                    alphaAnimatorList[0],animatorHeightList[0],
                    thirdAnimator, thirdTopAnimator, alphaAnimatorList[1], animatorHeightList[1])
                start()
            }
            // The fades are started after the set; they were stored in fields above so that
            // cancelAnim can reach them.
            dragOutLineBgAnimator?.start()
            dragTextAnimator?.start()
        } catch (e:Exception){
            AppLog.debugLegacy(TAG,"e :${e.message}")
        }
    }

    /**
     * Params objects taken from the views in bindViews and mutated in place by every animator.
     * Each make method, and any animation that passes its width check, touches them, so bindViews
     * must come first or these lateinit properties throw.
     */
    private lateinit var firstLayoutParams: FrameLayout.LayoutParams
    private lateinit var secondContainerLayoutParams: FrameLayout.LayoutParams
    private lateinit var thirdContainerLayoutParams: FrameLayout.LayoutParams
    private lateinit var dragOutlineBgLayoutParams: FrameLayout.LayoutParams
    private lateinit var dragTextLayoutParams: FrameLayout.LayoutParams

    /**
     * Views bound once in bindViews. The image views get scale and alpha, while margins and
     * heights go to the outline, the label, the first card and the two containers.
     */
    private lateinit var dragOutLineBg: FrameLayout
    private lateinit var dragText: TextView
    private lateinit var firstView: ImageView
    private lateinit var secondView: ImageView
    private lateinit var thirdView: ImageView

    /**
     * 承载secondView的容器
     */
    private lateinit var secondViewContainer: FrameLayout

    /**
     * 承载thirdView的容器
     */
    private lateinit var thirdViewContainer: FrameLayout

    /**
     * 聚拢时的执行轨迹、插值器
     */
    private val pileUpPath = BezierCurvePath.createPath(PointF(0.25f, 0.1f), PointF(0.25f, 1f))
    /**
     * Used as the interpolator of every pile-up set and also of every expand set.
     */
    private val pileUpInterpolator = PathInterpolator(pileUpPath)
    /**
     * Replaced by a new set on each pile-up. The initial empty set lets cancelAnim run before any
     * pile-up has started.
     */
    private var pileUpAnimatorSet = AnimatorSet()

    /**
     * 聚拢时拖拽背景、文字透明度的执行轨迹、插值器
     */
    private val dragPath = BezierCurvePath.createPath(PointF(0.40f, 0f), PointF(0.60f, 1f))
    /**
     * Used only by the outline and label fades of the pile-up methods.
     */
    private val dragInterpolator = PathInterpolator(dragPath)
    /**
     * cancelAnim : dragOutLineBgAnimator
     * cancelAnim : dragTextAnimator
     * cancelAnim : pileUpAnimatorSet
     */

    fun cancelAnim(){
        // Cancelling the pile-up set reports onAnimationCancel to the callback and suppresses its
        // completion event through the cancelled flag. The fades cancelled here are whichever were
        // stored last; after an expand, those are the expand fades. The expand set itself is not
        // cancelled here.
        AppLog.debugLegacy(TAG,"cancelAnim")
        pileUpAnimatorSet.cancel()
        dragOutLineBgAnimator?.cancel()
        dragTextAnimator?.cancel()
    }

    /**
     * Prepares the first-card case. It loads sizes, stores all three scales and half-shrink gaps,
     * shifts animView and lays the cards out top to bottom under a full-height outline. It must
     * run before pileUpThreeCardsForLongPressFirstCard, which reads every value set here.
     */
    fun makePileUpFakeJoviListForFirst(animView: JoviAdviceAnimView) {
        AppLog.debugLegacy(TAG,"makePileUpFakeJoviListLongPressFirstCard")
        // Refreshes the three heights and three widths from the drag helper on each call, so sizes
        // are never reused from an earlier case.
        loadViewDimensions()
        // 第一张卡片缩放
        val finalFirstWidth = (firstViewWidth - (dpToPx(firstView.context, 20)) * 2).toFloat()
        firstScale = finalFirstWidth / firstViewWidth
        firstTopMarginAfterScale = (firstViewHeight * (1 - firstScale) / 2f).toInt()
        AppLog.debugLegacy(TAG,"finalFirstWidth = $finalFirstWidth, firstScale = $firstScale, firstTopMarginAfterScale = $firstTopMarginAfterScale")

        // 第二张卡片缩放
        val finalSecondWidth = (secondViewWidth - (dpToPx(secondView.context, 30)) * 2).toFloat()
        secondScale = finalSecondWidth / secondViewWidth
        secondTopMarginAfterScale = (secondViewHeight * (1 - secondScale) / 2f).toInt()
        AppLog.debugLegacy(TAG,"finalSecondWidth = $finalSecondWidth, secondScale = $secondScale, secondTopMarginAfterScale = $secondTopMarginAfterScale")

        // 第三张卡片缩放
        val finalThirdWidth = (thirdViewWidth - (dpToPx(thirdView.context, 40)) * 2).toFloat()
        thirdScale = finalThirdWidth / thirdViewWidth
        thirdTopMarginAfterScale = (thirdViewHeight * (1 - thirdScale) / 2f).toInt()
        AppLog.debugLegacy(TAG,"finalThirdWidth = $finalThirdWidth, thirdScale = $thirdScale, thirdTopMarginAfterScale = $thirdTopMarginAfterScale")

        // addOffset is 76 dp plus one label line minus the first card's gap. With 228 px, a 60 px
        // line and a 24 px gap it is 264 px. That is the room left above the first card for the
        // label.
        val addOffset = dpToPx(firstView.context, 76) + dragText.lineHeight - firstTopMarginAfterScale
        //调整到按压的位置
        animView.initTopMargin(animView.animLayoutParams.topMargin - addOffset, true)

        // Column height including the space above the first card: 400 + 300 + 300 + 264 = 1264 px
        // in the example, with spacing 0.
        originRecHeight = firstViewHeight + secondViewHeight + thirdViewHeight + cardSpacing * 2 + addOffset
        // What remains once the other two cards are gathered behind the first: 400 + 264 = 664 px.
        finalRecHeight  = firstViewHeight + addOffset
        AppLog.debugLegacy(TAG,"firstViewHeight = $firstViewHeight, secondViewHeight = $secondViewHeight, " +
            "thirdViewHeight = $thirdViewHeight, originRecHeight = $originRecHeight, " +
            "finalRecHeight = $finalRecHeight, yDelta = $addOffset")
        
        // The outline starts by covering the whole column from its top, and the label sits 20 dp
        // below that top.
        dragOutlineBgLayoutParams.height = originRecHeight
        dragOutlineBgLayoutParams.topMargin = 0
        dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
        AppLog.debugLegacy(TAG,"dragOutlineBgLayoutParams.height = $originRecHeight")

        dragTextLayoutParams.topMargin = dpToPx(dragText.context, 20)
        dragText.layoutParams = dragTextLayoutParams

        // The first card sits at addOffset, the second right under it and the third under that:
        // 264, 664 and 964 px in the example. These are the positions the expand method returns
        // to.
        firstTopMargin =  addOffset
        firstLayoutParams.topMargin = firstTopMargin
        firstView.layoutParams = firstLayoutParams
        AppLog.debugLegacy(TAG,"firstLayoutParams.topMargin = $firstTopMargin")

        secondTopMargin = firstViewHeight + cardSpacing + addOffset
        secondContainerLayoutParams.topMargin = secondTopMargin
        secondViewContainer.layoutParams = secondContainerLayoutParams
        AppLog.debugLegacy(TAG,"secondLayoutParams.topMargin = $secondTopMargin")

        thirdTopMargin = firstViewHeight + secondViewHeight + cardSpacing * 2 + addOffset
        thirdContainerLayoutParams.topMargin = thirdTopMargin
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
        AppLog.debugLegacy(TAG,"thirdLayoutParams.topMargin = $thirdTopMargin")
    }

    /**
     * Copies the six sizes in the order shown. Each make method calls it first, and the pile-up
     * and expand methods rely on the values it leaves.
     */
    private fun loadViewDimensions() {
        firstViewHeight = JoviDragAnimHelper.getDragPosition()
        secondViewHeight = JoviDragAnimHelper.getSwapIndex()
        thirdViewHeight = JoviDragAnimHelper.getCardWidth()
        firstViewWidth = JoviDragAnimHelper.getPileUpOffsetY()
        secondViewWidth = JoviDragAnimHelper.getAnchorHeight()
        thirdViewWidth = JoviDragAnimHelper.getInitialDragOffset()
    }

    /**
     * Lays out the last-card case: second card at the top, third below it and the first card at
     * the bottom, under an outline covering all three. It stores no scales and no finalRecHeight;
     * pileUpThreeCardsForLongPressLastCard computes what it needs locally.
     */
    fun makePileUpFakeJoviListForLongPressLastCard() {
        AppLog.debugLegacy(TAG,"makePileUpFakeJoviListLongPressLastCard")
        loadViewDimensions()
        // With 400, 300 and 300 px cards and no spacing this is 1000 px. It is also the height the
        // outline returns to on expand.
        originRecHeight = firstViewHeight + secondViewHeight + thirdViewHeight + cardSpacing * 2
        AppLog.debugLegacy(TAG,"firstViewHeight = $firstViewHeight, secondViewHeight = $secondViewHeight, " +
            "thirdViewHeight = $thirdViewHeight, originRecHeight = $originRecHeight")
        dragOutlineBgLayoutParams.height = originRecHeight
        dragOutlineBgLayoutParams.topMargin = 0
        dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
        AppLog.debugLegacy(TAG,"dragOutlineBgLayoutParams.height = $originRecHeight")

        dragTextLayoutParams.topMargin = dpToPx(dragText.context, 20)
        dragText.layoutParams = dragTextLayoutParams

        // The first card sits after both others: 600 px in the example, with the second card at 0
        // and the third at 300.
        firstTopMargin =  secondViewHeight + thirdViewHeight + cardSpacing * 2
        firstLayoutParams.topMargin = firstTopMargin
        firstView.layoutParams = firstLayoutParams
        AppLog.debugLegacy(TAG,"firstLayoutParams.topMargin = $firstTopMargin")

        secondTopMargin =  0
        secondContainerLayoutParams.topMargin = secondTopMargin
        secondViewContainer.layoutParams = secondContainerLayoutParams
        AppLog.debugLegacy(TAG,"secondLayoutParams.topMargin = $secondTopMargin")

        thirdTopMargin = secondViewHeight + cardSpacing
        thirdContainerLayoutParams.topMargin = thirdTopMargin
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
        AppLog.debugLegacy(TAG,"thirdLayoutParams.topMargin = $thirdTopMargin")
    }

    /**
     * Lays out the middle-card case: second card at the top, first card next and third at the
     * bottom. It also stores finalRecHeight, which the middle pile-up and expand use in their
     * outline formulas.
     */
    fun makePileUpFakeJoviListForLongPressMiddleCard() {
        AppLog.debugLegacy(TAG,"makePileUpFakeJoviListLongPressMiddleCard")
        loadViewDimensions()
        originRecHeight = secondViewHeight + firstViewHeight + thirdViewHeight + cardSpacing * 2
        // Height the outline keeps once the cards are gathered: the first card plus 76 dp plus one
        // label line. At 3 px per dp that is 400 + 228 + 60 = 688 px.
        finalRecHeight = firstViewHeight + dpToPx(firstView.context, 76) + dragText.lineHeight
        AppLog.debugLegacy(TAG,"firstViewHeight = $firstViewHeight, secondViewHeight = $secondViewHeight, " +
            "thirdViewHeight = $thirdViewHeight, originRecHeight = $originRecHeight, " +
            "finalRecHeight = $finalRecHeight")
        dragOutlineBgLayoutParams.height = originRecHeight
        dragOutlineBgLayoutParams.topMargin = 0
        dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
        AppLog.debugLegacy(TAG,"dragOutlineBgLayoutParams.height = $originRecHeight")

        dragTextLayoutParams.topMargin = dpToPx(dragText.context, 20)
        dragText.layoutParams = dragTextLayoutParams

        // Gives 0, 300 and 700 px for the second, first and third cards with 300, 400 and 300 px
        // heights.
        firstTopMargin =  secondViewHeight + cardSpacing
        firstLayoutParams.topMargin = firstTopMargin
        firstView.layoutParams = firstLayoutParams
        AppLog.debugLegacy(TAG,"firstLayoutParams.topMargin = $firstTopMargin")

        secondTopMargin =  0
        secondContainerLayoutParams.topMargin = secondTopMargin
        secondViewContainer.layoutParams = secondContainerLayoutParams
        AppLog.debugLegacy(TAG,"secondLayoutParams.topMargin = $secondTopMargin")

        thirdTopMargin = secondViewHeight + firstViewHeight + cardSpacing * 2
        thirdContainerLayoutParams.topMargin = thirdTopMargin
        thirdViewContainer.layoutParams = thirdContainerLayoutParams
        AppLog.debugLegacy(TAG,"thirdLayoutParams.topMargin = $thirdTopMargin")
    }

    /**
     * Stores the views, their containers and both callbacks. The second and third image views must
     * sit directly in FrameLayout containers, and every animated view must carry
     * FrameLayout.LayoutParams, or the casts below throw. The params objects kept here are the
     * ones every later method mutates.
     */
    fun bindViews(
        dragOutLineBg: FrameLayout,
        dragText: TextView,
        firstView: ImageView,
        secondView: ImageView,
        thirdView: ImageView,
        pileUpAnimListener: DragAnimCallback,
        expandAnimListener: PileUpAnimCallback
    ) {
        this.dragOutLineBg = dragOutLineBg
        dragOutlineBgLayoutParams = dragOutLineBg.layoutParams as FrameLayout.LayoutParams
        this.dragText = dragText
        dragTextLayoutParams = dragText.layoutParams as FrameLayout.LayoutParams
        this.firstView = firstView
        firstLayoutParams = firstView.layoutParams as FrameLayout.LayoutParams
        this.secondView = secondView
        // Margins and heights of the second and third cards are applied to their parent
        // containers, not to the image views.
        secondViewContainer = secondView.parent as FrameLayout
        secondContainerLayoutParams = secondViewContainer.layoutParams as FrameLayout.LayoutParams
        this.thirdView = thirdView
        thirdViewContainer = thirdView.parent as FrameLayout
        thirdContainerLayoutParams = thirdViewContainer.layoutParams as FrameLayout.LayoutParams

        this.pileUpAnimListener = pileUpAnimListener
        this.expandAnimListener = expandAnimListener
    }

    /**
     * 聚拢动画的回调
     */
    private  lateinit var pileUpAnimListener: DragAnimCallback

    /**
     * Receives the start, cancel, repeat (as onAnimationEnd) and completion events of every expand
     * set; pile-up sets report to pileUpAnimListener instead.
     */
    private lateinit var expandAnimListener: PileUpAnimCallback
    /**
     * Used only by the outline fade of the expand methods.
     */
    private val expandPath = BezierCurvePath.createPath(PointF(0.25f, 0f), PointF(0.25f, 1f))
    private val expandInterpolator = PathInterpolator(expandPath)
    /**
     * Used only by the label fade of the expand methods.
     */
    private val expandTextPath = BezierCurvePath.createPath(PointF(0.32f, 0f), PointF(0.25f, 1f))
    private val expandTextInterpolator = PathInterpolator(expandTextPath)
    /**
     * Replaced by a new set on every expand call.
     */
    private var expandAnimatorSet = AnimatorSet()
    /**
     * 展开三张卡片，恢复到初始位置、状态
     */
    fun expandThreeCardsForLongPressFirstCard(animView:ViewGroup) {
        // Reverses the first-card pile-up. Start values are read from the views' current alpha,
        // scale and params, and targets are the resting values stored by
        // makePileUpFakeJoviListForFirst, so it can begin from a half-finished pile-up.
        AppLog.debugLegacy(TAG,"expandThreeCardsForLongPressFirstCard")
        if (firstViewWidth == 0 || secondViewWidth == 0 || thirdViewWidth == 0) {
            AppLog.debugLegacy(TAG,"firstViewWidth = $firstViewWidth, secondViewWidth = $secondViewWidth, thirdViewWidth = $thirdViewWidth")
            return
        }
        try {
            // The outline fades out over 200 ms and the label over 150 ms, each from whatever
            // alpha it has now, outside the set's timing.
            dragOutLineBgAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha", dragOutLineBg.alpha,0f).apply {
                duration = 200L
                interpolator = expandInterpolator
            }
            dragTextAnimator = ObjectAnimator.ofFloat(dragText, "alpha", dragText.alpha,0f).apply {
                duration = 150L
                interpolator = expandTextInterpolator
            }
            val alphaAnimatorList = ArrayList<ValueAnimator>().apply {
                add(ObjectAnimator.ofFloat(secondView, "alpha", secondView.alpha,1f))
                add(ObjectAnimator.ofFloat(thirdView, "alpha", thirdView.alpha,1f))
            }

            // Three scale animators, at indices 0 to 2 for the first, second and third card, each
            // running from the current scaleX back to 1 on both axes.
            val scaleAnimatorList = ArrayList<ValueAnimator>().apply {
                add(ValueAnimator.ofFloat(firstView.scaleX,1f).apply {
                    addUpdateListener {
                        val fraction = it.animatedValue as Float
                        firstView.scaleX = fraction
                        firstView.scaleY = fraction
                    }
                })

                add(ValueAnimator.ofFloat(secondView.scaleX,1f).apply {
                    addUpdateListener {
                        val fraction = it.animatedValue as Float
                        secondView.scaleX = fraction
                        secondView.scaleY = fraction
                    }
                })

                add(ValueAnimator.ofFloat(thirdView.scaleX,1f).apply {
                    addUpdateListener {
                        val fraction = it.animatedValue as Float
                        thirdView.scaleX = fraction
                        thirdView.scaleY = fraction
                    }
                })
            }

            // animView slides back horizontally to 0 and vertically to the location the drag
            // helper reports minus its popup top margin.
            val offsetXYAnimatorList = ArrayList<ValueAnimator>().apply {
                // 移动
                add(ObjectAnimator.ofFloat(animView, "translationX",
                    animView.translationX, 0f))
                add(ObjectAnimator.ofFloat(animView, "translationY",
                    animView.translationY, JoviDragAnimHelper.joviRecyclerLocation-JoviDragAnimHelper.getPopupTopMargin().toFloat()).apply {
                    AppLog.debugLegacy(TAG,"expandThreeCardsForLongPressFirstCard:startTranslationY = ${animView.translationY},endTranslationY = ${JoviDragAnimHelper.joviRecyclerLocation-JoviDragAnimHelper.getPopupTopMargin().toFloat()}")
                })
            }

            val powerOverlayNewLP = 0
            // The bottom margin shrinks to 0 while the height grows by the same amount, ending at
            // originRecHeight. In the example that is 600 back to 0 and 664 back to 1264 px.
            val powerOverlayAnimator = ValueAnimator.ofInt(dragOutlineBgLayoutParams.bottomMargin, powerOverlayNewLP).apply {
                addUpdateListener {
                    val newLP = it.animatedValue as Int
                    dragOutlineBgLayoutParams.bottomMargin = newLP
                    dragOutlineBgLayoutParams.height = originRecHeight - newLP
                    dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
                }
            }

            // Containers return to the margins recorded by the make step, for example second 189
            // to 664 px and third 114 to 964 px.
            val secondTopStart = secondContainerLayoutParams.topMargin
            val secondTopEnd = secondTopMargin
            AppLog.debugLegacy(TAG,"secondAnimator.to = $secondTopEnd, from = $secondTopStart")
            val secondTopAnimator = ValueAnimator.ofInt(secondTopStart, secondTopEnd).apply {
                addUpdateListener {
                    val secondTopNew = it.animatedValue as Int
                    secondContainerLayoutParams.topMargin = secondTopNew
                    secondViewContainer.layoutParams = secondContainerLayoutParams
                }
            }

            val thirdTopStart = thirdContainerLayoutParams.topMargin
            val thirdTopEnd = thirdTopMargin
            AppLog.debugLegacy(TAG,"thirdAnimator.to = $thirdTopEnd, from = $thirdTopStart")
            val thirdTopAnimator = ValueAnimator.ofInt(thirdTopStart, thirdTopEnd ).apply {
                addUpdateListener {
                    val thirdTopNew = it.animatedValue as Int
                    thirdContainerLayoutParams.topMargin = thirdTopNew
                    thirdViewContainer.layoutParams = thirdContainerLayoutParams
                }
            }

            val animatorHeightList = ArrayList<ValueAnimator>().apply {
                // Container heights go back to the card heights loaded by the make step, for
                // example 396 to 300 px.
                add(ValueAnimator.ofInt(secondContainerLayoutParams.height, secondViewHeight).apply {
                    addUpdateListener {
                        val newH = it.animatedValue as Int
                        secondContainerLayoutParams.height = newH
                        secondViewContainer.layoutParams = secondContainerLayoutParams
                    }
                })
                add(ValueAnimator.ofInt(thirdContainerLayoutParams.height, thirdViewHeight).apply {
                    addUpdateListener {
                        val newH = it.animatedValue as Int
                        thirdContainerLayoutParams.height = newH
                        thirdViewContainer.layoutParams = thirdContainerLayoutParams
                    }
                })
            }

            expandAnimatorSet = AnimatorSet()
            // Uses the pile-up interpolator and a 350 ms duration for all twelve children; the
            // expand interpolators apply only to the two fades.
            with(expandAnimatorSet) {
                interpolator = pileUpInterpolator
                duration = 350
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        AppLog.info(TAG,"onExpandWhenPressFirstCardAnimationStart")
                        expandAnimListener.onAnimationStart()
                    }

                    // With no cancelled flag here, the completion event is dispatched even after a
                    // cancel, since the platform calls onAnimationEnd after onAnimationCancel as
                    // well.
                    override fun onAnimationEnd(animation: Animator) {
                        AppLog.info(TAG,"onExpandWhenPressFirstCardAnimationEnd")
                        expandAnimListener.dispatchEvent("expandThreeCardsForLongPressFirstCard")
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        AppLog.info(TAG,"onAnimationCancel")
                        expandAnimListener.onAnimationCancel()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        AppLog.info(TAG,"onAnimationRepeat")
                        expandAnimListener.onAnimationEnd()
                    }

                })
                // Twelve children: two translations, the outline, three scales, and each
                // container's margin, alpha and height.
                playTogether(offsetXYAnimatorList[0],offsetXYAnimatorList[1],powerOverlayAnimator,scaleAnimatorList[0],
                    scaleAnimatorList[1], secondTopAnimator,alphaAnimatorList[0],animatorHeightList[0],
                    scaleAnimatorList[2], thirdTopAnimator, alphaAnimatorList[1], animatorHeightList[1])
                start()
            }

            dragOutLineBgAnimator?.start()
            dragTextAnimator?.start()
        } catch (e:Exception){
            AppLog.debugLegacy(TAG,"e :${e.message}")
        }
    }

    /**
     * Needs makePileUpFakeJoviListForLongPressLastCard to have run. Unlike the first-card case,
     * the outline shrinks from its top down toward the first card at the bottom, and the label
     * moves down with it. Scales and gaps are computed locally and not stored in the fields.
     */
    fun pileUpThreeCardsForLongPressLastCard() {
        AppLog.debugLegacy(TAG,"pileUpThreeCardsForLongPressLastCard")
        if (firstViewWidth == 0 || secondViewWidth == 0 || thirdViewWidth == 0) {
            AppLog.debugLegacy(TAG,"firstViewWidth = $firstViewWidth, secondViewWidth = $secondViewWidth, thirdViewWidth = $thirdViewWidth")
            return
        }
        try {
            dragOutLineBgAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha", 0f, 0.6f).apply {
                duration = 250L
                interpolator = dragInterpolator
            }
            dragTextAnimator = ObjectAnimator.ofFloat(dragText, "alpha", 0f, 0.65f).apply {
                duration = 250L
                interpolator = dragInterpolator
                startDelay = 100L
            }

            val alphaAnimatorList = ArrayList<ValueAnimator>().apply {
                add(ObjectAnimator.ofFloat(secondView, "alpha", 1f, 0.96f))
                add(ObjectAnimator.ofFloat(thirdView, "alpha", 1f, 0.92f))
            }

            // These locals shadow the fields of the same names and use the same formula: 0.88 and
            // a 24 px gap for a 1000 x 400 card at 3 px per dp.
            val finalFirstWidth = (firstViewWidth - (dpToPx(firstView.context, 20)) * 2).toFloat()
            val firstScale = finalFirstWidth / firstViewWidth
            val firstTopMarginAfterScale = (firstViewHeight * (1 - firstScale) / 2f).toInt()

            val firstAnimator = ValueAnimator.ofFloat(1f, firstScale).apply {
                addUpdateListener {
                    val fraction = it.animatedValue as Float
                    firstView.scaleX = fraction
                    firstView.scaleY = fraction
                }
            }
            AppLog.info(TAG,"firstScaleAnimator firstViewWidth= $firstViewWidth, " +
                "endWith = $finalFirstWidth")
            AppLog.info(TAG,"firstScaleAnimator firstTopMarginAfterScale = $firstTopMarginAfterScale," +
                "to=  $firstScale")

            // The outline's top ends 76 dp plus one label line above the first card's shrunken top
            // edge: 600 + 24 - 228 - 60 = 336 px in the example.
            val powerOverlayRecHeightNewLP = firstTopMargin + firstTopMarginAfterScale - dpToPx(dragText.context, 76) - dragText.lineHeight
            AppLog.info(TAG,"dragOutLineBgAnimator from = ${dragOutlineBgLayoutParams.topMargin},end = $powerOverlayRecHeightNewLP")
            // This local shadows the field of the same name, so the stored fades are started
            // through this. at the end. The height is originRecHeight minus the top margin, which
            // keeps the bottom edge fixed; it ends at 1000 - 336 = 664 px.
            val dragOutLineBgAnimator = ValueAnimator.ofInt(dragOutlineBgLayoutParams.topMargin, powerOverlayRecHeightNewLP).apply {
                addUpdateListener {
                    val newRecTopOffset = it.animatedValue as Int
                    dragOutlineBgLayoutParams.topMargin = newRecTopOffset
                    dragOutlineBgLayoutParams.height = originRecHeight- newRecTopOffset
                    dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
                }
            }

            val dragTextAndPowerLabelBundleStart = dragTextLayoutParams.topMargin
            // The label ends 56 dp plus one line above the shrunken first card. That puts it 20 dp
            // below the outline's new top, the same inset the make step gave it: 396 = 336 + 60
            // px.
            val dragTextAndPowerLabelBundleEnd = firstTopMargin + firstTopMarginAfterScale - dpToPx(dragText.context, 56) - dragText.lineHeight
            AppLog.debugLegacy(TAG,"dragTextAnimator : dragTextStart = ${dragTextAndPowerLabelBundleStart}, dragTextEnd = $dragTextAndPowerLabelBundleEnd")
            // Also shadows a field: this animator moves the label, while the stored field fades
            // it.
            val dragTextAnimator = ValueAnimator.ofInt(dragTextAndPowerLabelBundleStart, dragTextAndPowerLabelBundleEnd).apply {
                addUpdateListener {
                    val newLP = it.animatedValue as Int
                    dragTextLayoutParams.topMargin = newLP
                    dragText.layoutParams = dragTextLayoutParams
                }
            }

            val finalSecondWidth = (secondViewWidth - (dpToPx(secondView.context, 30)) * 2).toFloat()
            val secondScale = finalSecondWidth / secondViewWidth
            val secondTopMarginAfterScale = (secondViewHeight * (1 - secondScale) / 2f).toInt()


            val secondAnimator = ValueAnimator.ofFloat(1f, secondScale).apply {
                addUpdateListener {
                    val fraction = it.animatedValue as Float
                    secondView.scaleX = fraction
                    secondView.scaleY = fraction
                }
            }
            AppLog.info(TAG,"secondScaleAnimator secondViewWidth= $secondViewWidth," +
                " endWith = $finalSecondWidth")
            AppLog.info(TAG,"secondScaleAnimator: secondTopMarginAfterScale = $secondTopMarginAfterScale," +
                " to= $secondScale")

            val finalThirdWidth = (thirdViewWidth - (dpToPx(thirdView.context, 40)) * 2).toFloat()
            val thirdScale = finalThirdWidth / thirdViewWidth
            val thirdTopMarginAfterScale = (thirdViewHeight * (1 - thirdScale) / 2f).toInt()
            val thirdAnimator = ValueAnimator.ofFloat(1f, thirdScale).apply {
                addUpdateListener {
                    val fraction = it.animatedValue as Float
                    thirdView.scaleX = fraction
                    thirdView.scaleY = fraction
                }
            }
            AppLog.info(TAG,"thirdScaleAnimator thirdViewWidth= $thirdViewWidth," +
                " endWith = $finalThirdWidth")
            AppLog.info(TAG,"thirdScaleAnimator thirdTopMarginAfterScale = $thirdTopMarginAfterScale to = $thirdScale")

            val secondTopStart = secondTopMargin
            // Same target rule as the first-card case, now measured from a first card at 600 px.
            // The second card moves down from 0 to 600 + 24 - 27 - 72 = 525.
            val secondTopEnd = firstTopMargin + firstTopMarginAfterScale - secondTopMarginAfterScale - dpToPx(secondView.context, 24)
            AppLog.debugLegacy(TAG,"secondAnimator.from = $secondTopStart, end = ${firstTopMargin + firstTopMarginAfterScale - dpToPx(secondView.context, 24)}")
            val secondTopAnimator = ValueAnimator.ofInt(secondTopStart, secondTopEnd).apply {
                addUpdateListener {
                    val secondTopNew = it.animatedValue as Int
                    secondContainerLayoutParams.topMargin = secondTopNew
                    secondViewContainer.layoutParams = secondContainerLayoutParams
                }
            }

            val thirdTopStart = thirdTopMargin
            // The third card moves from 300 to 600 + 24 - 36 - 138 = 450, ending above the second.
            val thirdTopEnd = firstTopMargin + firstTopMarginAfterScale - thirdTopMarginAfterScale - dpToPx(thirdView.context, 46)
            AppLog.debugLegacy(TAG,"thirdAnimator.from = $thirdTopStart, end = ${firstTopMargin + firstTopMarginAfterScale - dpToPx(thirdView.context, 46)}")
            val thirdTopAnimator = ValueAnimator.ofInt(thirdTopStart, thirdTopEnd ).apply {
                addUpdateListener {
                    val thirdTopNew = it.animatedValue as Int
                    thirdContainerLayoutParams.topMargin = thirdTopNew
                    thirdViewContainer.layoutParams = thirdContainerLayoutParams
                }
            }

            val animatorHeightList = ArrayList<ValueAnimator>().apply {
                // Containers grow to 132 dp as in the first-card case.
                add(ValueAnimator.ofInt(secondViewHeight, dpToPx(secondView.context, 132)).apply {
                    addUpdateListener {
                        val newH = it.animatedValue as Int
                        secondContainerLayoutParams.height = newH
                        secondViewContainer.layoutParams = secondContainerLayoutParams
                    }
                })
                add(ValueAnimator.ofInt(thirdViewHeight, dpToPx(thirdView.context, 132)).apply {
                    addUpdateListener {
                        val newH = it.animatedValue as Int
                        thirdContainerLayoutParams.height = newH
                        thirdViewContainer.layoutParams = thirdContainerLayoutParams
                    }
                })
            }

            pileUpAnimatorSet = AnimatorSet()
            // Same 450 ms set and listener rules as the first-card pile-up. The completion event
            // is named after this method and is suppressed after a cancel.
            with(pileUpAnimatorSet) {
                interpolator = pileUpInterpolator
                duration = 450L
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        AppLog.info(TAG,"onPileUpWhenPressLastCardAnimationStart")
                        pileUpAnimListener.onAnimationStart()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        AppLog.info(TAG,"onPileUpWhenPressLastCardAnimationEnd, isPileUpCancelled = $pileUpCancelled")
                        if (!pileUpCancelled){
                            pileUpAnimListener.dispatchEvent("pileUpThreeCardsForLongPressLastCard")
                        }
                        pileUpCancelled = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        AppLog.info(TAG,"onPileUpWhenPressLastCardAnimationCancel")
                        pileUpCancelled = true
                        pileUpAnimListener.onAnimationCancel()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        AppLog.info(TAG,"onAnimationRepeat")
                        pileUpAnimListener.onAnimationEnd()
                    }

                })
                // Eleven children. Here the outline is animated by its top margin, and the label's
                // margin is animated as well.
                playTogether(dragOutLineBgAnimator, dragTextAnimator, firstAnimator, secondAnimator,
                    secondTopAnimator,alphaAnimatorList[0],animatorHeightList[0], thirdAnimator, thirdTopAnimator, alphaAnimatorList[1], animatorHeightList[1])
                start()
            }
            // this. selects the stored fade animators rather than the local layout animators with
            // the same names.
            this.dragOutLineBgAnimator?.start()
            this.dragTextAnimator?.start()
        } catch (e:Exception){
            AppLog.debugLegacy(TAG,"e :${e.message}")
        }
    }

    /**
     * Needs makePileUpFakeJoviListForLongPressMiddleCard to have run, because it reads the
     * finalRecHeight stored there. The outline's top moves down to the first card while its bottom
     * rises by the third card's share, both in step.
     */
    fun pileUpThreeCardsForLongPressMiddleCard() {
        AppLog.debugLegacy(TAG,"pileUpThreeCardsForLongPressMiddleCard")
        if (firstViewWidth == 0 || secondViewWidth == 0 || thirdViewWidth == 0) {
            AppLog.debugLegacy(TAG,"firstViewWidth = $firstViewWidth, secondViewWidth = $secondViewWidth, thirdViewWidth = $thirdViewWidth")
            return
        }
        try {
            dragOutLineBgAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha", 0f, 0.6f).apply {
                duration = 250L
                interpolator = dragInterpolator
            }
            dragTextAnimator = ObjectAnimator.ofFloat(dragText, "alpha", 0f, 0.65f).apply {
                duration = 250L
                interpolator = dragInterpolator
                startDelay = 100L
            }

            val alphaAnimatorList = ArrayList<ValueAnimator>().apply {
                add(ObjectAnimator.ofFloat(secondView, "alpha", 1f, 0.96f))
                add(ObjectAnimator.ofFloat(thirdView, "alpha", 1f, 0.92f))
            }

            val finalFirstWidth = (firstViewWidth - (dpToPx(firstView.context, 20)) * 2).toFloat()
            val firstScale = finalFirstWidth / firstViewWidth
            val firstTopMarginAfterScale = (firstViewHeight * (1 - firstScale) / 2f).toInt()

            val firstAnimator = ValueAnimator.ofFloat(1f, firstScale).apply {
                addUpdateListener {
                    val fraction = it.animatedValue as Float
                    firstView.scaleX = fraction
                    firstView.scaleY = fraction
                }
            }
            // 背景上边距收拢时，下边距与高度按比例同步变化
            val dragTextOffset = firstTopMargin + firstTopMarginAfterScale - dpToPx(dragText.context, 76) - dragText.lineHeight
            // Distance the bottom edge rises. The terms reduce to thirdViewHeight + cardSpacing,
            // which is 300 px in the example.
            val powerOverlayDelta = originRecHeight + firstTopMarginAfterScale - finalRecHeight - dragTextOffset
            // Bottom-margin pixels per top-margin pixel, 300 / 36 ≈ 8.33 here, so both margins
            // reach their targets on the same frame.
            val ratio: Float = powerOverlayDelta.toFloat()/dragTextOffset
            AppLog.info(TAG,"dragOutLineBgAnimator from = ${dragOutlineBgLayoutParams.topMargin},end = $dragTextOffset")
            val powerOverlayAnimator = ValueAnimator.ofInt(dragOutlineBgLayoutParams.topMargin, dragTextOffset).apply {
                addUpdateListener {
                    val fraction = it.animatedValue as Int
                    dragOutlineBgLayoutParams.topMargin = fraction
                    dragOutlineBgLayoutParams.bottomMargin = (ratio * fraction).toInt()
                    // Top, height and bottom add up to originRecHeight + firstTopMarginAfterScale
                    // in every frame (1024 px here), up to integer truncation. At the end the top
                    // is 36, the bottom 300 and the height finalRecHeight, 688.
                    dragOutlineBgLayoutParams.height = (finalRecHeight + (dragTextOffset - fraction) + (powerOverlayDelta - ratio * fraction)).toInt()
                    dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
                }
            }

            val dragTextAndPowerLabelBundleStart = dragTextLayoutParams.topMargin
            // The label keeps its 20 dp inset below the outline's top: 300 + 24 - 168 - 60 = 96 =
            // 36 + 60.
            val dragTextAndPowerLabelBundleEnd = firstTopMargin + firstTopMarginAfterScale - dpToPx(dragText.context, 56) - dragText.lineHeight
            AppLog.debugLegacy(TAG,"dragTextAnimator : dragTextStart = ${dragTextAndPowerLabelBundleStart}, dragTextEnd = $dragTextAndPowerLabelBundleEnd")
            val dragTextAnimator = ValueAnimator.ofInt(dragTextAndPowerLabelBundleStart, dragTextAndPowerLabelBundleEnd).apply {
                addUpdateListener {
                    val newLP = it.animatedValue as Int
                    dragTextLayoutParams.topMargin = newLP
                    dragText.layoutParams = dragTextLayoutParams
                }
            }

            val finalSecondWidth = (secondViewWidth - (dpToPx(secondView.context, 30)) * 2).toFloat()
            val secondScale = finalSecondWidth / secondViewWidth
            val secondTopMarginAfterScale = (secondViewHeight * (1 - secondScale) / 2f).toInt()
            val secondAnimator = ValueAnimator.ofFloat(1f, secondScale).apply {
                addUpdateListener {
                    val fraction = it.animatedValue as Float
                    secondView.scaleX = fraction
                    secondView.scaleY = fraction
                }
            }
            val finalThirdWidth = (thirdViewWidth - (dpToPx(thirdView.context, 40)) * 2).toFloat()
            val thirdScale = finalThirdWidth / thirdViewWidth
            val thirdTopMarginAfterScale = (thirdViewHeight * (1 - thirdScale) / 2f).toInt()
            val thirdAnimator = ValueAnimator.ofFloat(1f, thirdScale).apply {
                addUpdateListener {
                    val fraction = it.animatedValue as Float
                    thirdView.scaleX = fraction
                    thirdView.scaleY = fraction
                }
            }

            val secondTopStart = secondTopMargin
            // The second card moves down from 0 to 300 + 24 - 27 - 72 = 225.
            val secondTopEnd = firstTopMargin + firstTopMarginAfterScale - secondTopMarginAfterScale - dpToPx(secondView.context, 24)
            AppLog.debugLegacy(TAG,"secondAnimator.from = $secondTopStart, end = ${firstTopMargin + firstTopMarginAfterScale - secondTopMarginAfterScale - dpToPx(secondView.context, 24)}")
            val secondTopAnimator = ValueAnimator.ofInt(secondTopStart, secondTopEnd).apply {
                addUpdateListener {
                    val secondTopNew = it.animatedValue as Int
                    secondContainerLayoutParams.topMargin = secondTopNew
                    secondViewContainer.layoutParams = secondContainerLayoutParams
                }
            }

            val thirdTopStart = thirdTopMargin
            // The third card moves up from 700 to 300 + 24 - 36 - 138 = 150, so both back cards
            // end above the first.
            val thirdTopEnd = firstTopMargin + firstTopMarginAfterScale - thirdTopMarginAfterScale - dpToPx(thirdView.context, 46)
            AppLog.debugLegacy(TAG,"thirdAnimator.from = $thirdTopStart, end = ${firstTopMargin - dpToPx(thirdView.context, 46)}")
            val thirdTopAnimator = ValueAnimator.ofInt(thirdTopStart, thirdTopEnd ).apply {
                addUpdateListener {
                    val thirdTopNew = it.animatedValue as Int
                    thirdContainerLayoutParams.topMargin = thirdTopNew
                    thirdViewContainer.layoutParams = thirdContainerLayoutParams
                }
            }

            val animatorHeightList = ArrayList<ValueAnimator>().apply {
                add(ValueAnimator.ofInt(secondViewHeight, dpToPx(secondView.context, 132)).apply {
                    addUpdateListener {
                        val newH = it.animatedValue as Int
                        secondContainerLayoutParams.height = newH
                        secondViewContainer.layoutParams = secondContainerLayoutParams
                    }
                })
                add(ValueAnimator.ofInt(thirdViewHeight, dpToPx(thirdView.context, 132)).apply {
                    addUpdateListener {
                        val newH = it.animatedValue as Int
                        thirdContainerLayoutParams.height = newH
                        thirdViewContainer.layoutParams = thirdContainerLayoutParams
                    }
                })
            }

            pileUpAnimatorSet = AnimatorSet()
            // Same 450 ms set and cancelled-flag handling as the other pile-ups; the completion
            // event is named after this method.
            with(pileUpAnimatorSet) {
                interpolator = pileUpInterpolator
                duration = 450L
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        AppLog.info(TAG,"onPileUpWhenPressMiddleCardAnimationStart")
                        pileUpAnimListener.onAnimationStart()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        AppLog.info(TAG,"onPileUpWhenPressMiddleCardAnimationEnd,isPileUpCancelled = $pileUpCancelled")
                        if (!pileUpCancelled){
                            pileUpAnimListener.dispatchEvent("pileUpThreeCardsForLongPressMiddleCard")
                        }
                        pileUpCancelled = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        AppLog.info(TAG,"onPileUpWhenPressMiddleCardAnimationCancel")
                        pileUpCancelled = true
                        pileUpAnimListener.onAnimationCancel()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        AppLog.info(TAG,"onAnimationRepeat")
                        pileUpAnimListener.onAnimationEnd()
                    }

                })
                // Same eleven children as the last-card case, with the proportional outline
                // animator in place of the top-only one.
                playTogether(powerOverlayAnimator, dragTextAnimator, firstAnimator, secondAnimator,
                    secondTopAnimator,alphaAnimatorList[0],animatorHeightList[0], thirdAnimator, thirdTopAnimator, alphaAnimatorList[1], animatorHeightList[1])
                start()
            }
            this.dragOutLineBgAnimator?.start()
            this.dragTextAnimator?.start()
        } catch (e:Exception){
            AppLog.debugLegacy(TAG,"e :${e.message}")
        }
    }

    /**
     * Reverses the last-card pile-up starting from the current view state. The outline's top
     * returns to 0 and the label to 20 dp. Cards return to the margins, heights, scales and alpha
     * the make step left, and animView's translation is reset as in the other expand methods.
     */
    fun expandThreeCardsForLongPressLastCard(animView: ViewGroup) {
        AppLog.debugLegacy(TAG,"expandThreeCardsForLongPressLastCard")
        if (firstViewWidth == 0 || secondViewWidth == 0 || thirdViewWidth == 0) {
            AppLog.debugLegacy(TAG,"firstViewWidth = $firstViewWidth, secondViewWidth = $secondViewWidth, thirdViewWidth = $thirdViewWidth")
            return
        }
        try {
            dragOutLineBgAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha", dragOutLineBg.alpha,0f).apply {
                duration = 200L
                interpolator = expandInterpolator
            }
            dragTextAnimator = ObjectAnimator.ofFloat(dragText, "alpha", dragText.alpha,0f).apply {
                duration = 150L
                interpolator = expandTextInterpolator
            }
            val alphaAnimatorList = ArrayList<ValueAnimator>().apply {
                add(ObjectAnimator.ofFloat(secondView, "alpha", secondView.alpha,1f))
                add(ObjectAnimator.ofFloat(thirdView, "alpha", thirdView.alpha,1f))
            }

            // Starts with only the first card's scale at index 0. The second and third scales are
            // appended below at indices 1 and 2, matching the indices used in playTogether.
            val scaleAnimatorList = ArrayList<ValueAnimator>().apply {
                add(ValueAnimator.ofFloat(firstView.scaleX,1f).apply {
                    addUpdateListener {
                        val fraction = it.animatedValue as Float
                        firstView.scaleX = fraction
                        firstView.scaleY = fraction
                    }
                })
            }

            val offsetXYAnimatorList = ArrayList<ValueAnimator>().apply {
                // 移动
                add(ObjectAnimator.ofFloat(animView, "translationX",
                    animView.translationX, 0f))
                add(ObjectAnimator.ofFloat(animView, "translationY",
                    animView.translationY, JoviDragAnimHelper.joviRecyclerLocation-JoviDragAnimHelper.getPopupTopMargin().toFloat()).apply {
                    AppLog.debugLegacy(TAG,"expandThreeCardsForLongPressLastCard:startTranslationY = ${animView.translationY},endTranslationY = ${JoviDragAnimHelper.joviRecyclerLocation-JoviDragAnimHelper.getPopupTopMargin().toFloat()}")
                })
            }

            val powerOverlayOldLP = dragOutlineBgLayoutParams.topMargin
            val powerOverlayNewLP = 0
            AppLog.info(TAG,"dragOutLineBgAnimator from = ${dragOutlineBgLayoutParams.topMargin},end = ${powerOverlayOldLP}")
            val powerOverlayAnimator = ValueAnimator.ofInt(powerOverlayOldLP, powerOverlayNewLP).apply {
                addUpdateListener {
                    val newLP = it.animatedValue as Int
                    dragOutlineBgLayoutParams.topMargin = newLP
                    // The bottom edge stays fixed while the outline grows upward, back to
                    // originRecHeight.
                    dragOutlineBgLayoutParams.height = originRecHeight - newLP
                    dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
                }
            }

            val dragTextAndPowerLabelBundleStart = dragTextLayoutParams.topMargin
            // 20 dp is the label inset each make method sets, so the label ends where it started.
            val dragTextAndPowerLabelBundleEnd = dpToPx(dragText.context, 20)
            AppLog.debugLegacy(TAG,"dragTextAnimator : dragTextStart = ${dragTextAndPowerLabelBundleStart}, dragTextEnd = $dragTextAndPowerLabelBundleEnd")
            val dragTextAnimator = ValueAnimator.ofInt(dragTextAndPowerLabelBundleStart, dragTextAndPowerLabelBundleEnd).apply {
                addUpdateListener {
                    val newLP = it.animatedValue as Int
                    dragTextLayoutParams.topMargin = newLP
                    dragText.layoutParams = dragTextLayoutParams
                }
            }

            // Scales back to 1 from the current scaleX, applied to both axes.
            var imageViewScale = secondView.scaleX
            var animator = ValueAnimator.ofFloat(imageViewScale, 1f).apply {
                addUpdateListener {
                    val fraction = it.animatedValue as Float
                    secondView.scaleX = fraction
                    secondView.scaleY = fraction
                }
            }
            scaleAnimatorList.add(animator)

            imageViewScale = thirdView.scaleX
            animator = ValueAnimator.ofFloat(imageViewScale, 1f).apply {
                addUpdateListener {
                    val fraction = it.animatedValue as Float
                    thirdView.scaleX = fraction
                    thirdView.scaleY = fraction
                }
            }
            scaleAnimatorList.add(animator)

            // Margins return to the make step's values, for example 525 to 0 for the second card
            // and 450 to 300 for the third.
            val secondTopAnimator = ValueAnimator.ofInt(secondContainerLayoutParams.topMargin, secondTopMargin).apply {
                AppLog.debugLegacy(TAG,"secondAnimator.to = $secondTopMargin, from = ${secondContainerLayoutParams.topMargin}")
                addUpdateListener {
                    val newTop = it.animatedValue as Int
                    secondContainerLayoutParams.topMargin = newTop
                    secondViewContainer.layoutParams = secondContainerLayoutParams
                }
            }

            val thirdTopAnimator = ValueAnimator.ofInt(thirdContainerLayoutParams.topMargin, thirdTopMargin).apply {
                AppLog.debugLegacy(TAG,"thirdAnimator.to = $thirdTopMargin, from = ${thirdContainerLayoutParams.topMargin}")
                addUpdateListener {
                    val newTop = it.animatedValue as Int
                    thirdContainerLayoutParams.topMargin = newTop
                    thirdViewContainer.layoutParams = thirdContainerLayoutParams
                }
            }

            val animatorHeightList = ArrayList<ValueAnimator>().apply {
                add(ValueAnimator.ofInt(secondContainerLayoutParams.height, secondViewHeight).apply {
                    addUpdateListener {
                        val newHeight = it.animatedValue as Int
                        secondContainerLayoutParams.height = newHeight
                        secondViewContainer.layoutParams = secondContainerLayoutParams
                    }
                })
                add(ValueAnimator.ofInt(thirdContainerLayoutParams.height, thirdViewHeight).apply {
                    addUpdateListener {
                        val newHeight = it.animatedValue as Int
                        thirdContainerLayoutParams.height =  newHeight
                        thirdViewContainer.layoutParams = thirdContainerLayoutParams
                    }
                })
            }

            expandAnimatorSet = AnimatorSet()
            with(expandAnimatorSet) {
                // Same 350 ms set and listener rules as the first-card expand, including
                // dispatching the completion event even after a cancel.
                interpolator = pileUpInterpolator
                duration = 350
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        AppLog.info(TAG,"onExpandWhenPressLastCardAnimationStart")
                        expandAnimListener.onAnimationStart()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        AppLog.info(TAG,"onExpandWhenPressLastCardAnimationEnd")
                        expandAnimListener.dispatchEvent("expandThreeCardsForLongPressLastCard")
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        AppLog.info(TAG,"onAnimationCancel")
                        expandAnimListener.onAnimationCancel()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        AppLog.info(TAG,"onAnimationRepeat")
                        expandAnimListener.onAnimationEnd()
                    }

                })
                playTogether(offsetXYAnimatorList[0],offsetXYAnimatorList[1],powerOverlayAnimator,dragTextAnimator, scaleAnimatorList[0],
                    scaleAnimatorList[1], secondTopAnimator,alphaAnimatorList[0],animatorHeightList[0],
                    scaleAnimatorList[2],  thirdTopAnimator, alphaAnimatorList[1], animatorHeightList[1])
                start()
            }

            this.dragOutLineBgAnimator?.start()
            this.dragTextAnimator?.start()
        } catch (e:Exception){
            AppLog.debugLegacy(TAG,"e :${e.message}")
        }
    }

    /**
     * Reverses the middle-card pile-up with the same proportional outline rule, now running the
     * top margin back to 0 from wherever it currently is.
     */
    fun expandThreeCardsForLongPressMiddleCard(animView: ViewGroup) {
        AppLog.debugLegacy(TAG,"pileUpThreeCardsForLongPressMiddleCard")
        if (firstViewWidth == 0 || secondViewWidth == 0 || thirdViewWidth == 0) {
            AppLog.debugLegacy(TAG,"firstViewWidth = $firstViewWidth, secondViewWidth = $secondViewWidth, thirdViewWidth = $thirdViewWidth")
            return
        }
        try {
            dragOutLineBgAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha", dragOutLineBg.alpha,0f).apply {
                duration = 200L
                interpolator = expandInterpolator
            }
            dragTextAnimator = ObjectAnimator.ofFloat(dragText, "alpha", dragText.alpha,0f).apply {
                duration = 150L
                interpolator = expandTextInterpolator
            }
            val alphaAnimatorList = ArrayList<ValueAnimator>().apply {
                add(ObjectAnimator.ofFloat(secondView, "alpha", secondView.alpha,1f))
                add(ObjectAnimator.ofFloat(thirdView, "alpha", thirdView.alpha,1f))
            }

            val scaleAnimatorList = ArrayList<ValueAnimator>().apply {
                add(ValueAnimator.ofFloat(firstView.scaleX,1f).apply {
                    addUpdateListener {
                        val fraction = it.animatedValue as Float
                        firstView.scaleX = fraction
                        firstView.scaleY = fraction
                    }
                })
            }

            val offsetXYAnimatorList = ArrayList<ValueAnimator>().apply {
                // 移动
                add(ObjectAnimator.ofFloat(animView, "translationX",
                    animView.translationX, 0f))
                add(ObjectAnimator.ofFloat(animView, "translationY",
                    animView.translationY, JoviDragAnimHelper.joviRecyclerLocation-JoviDragAnimHelper.getPopupTopMargin().toFloat()).apply {
                    AppLog.debugLegacy(TAG,"expandThreeCardsForLongPressMiddleCard:startTranslationY = ${animView.translationY},endTranslationY = ${JoviDragAnimHelper.joviRecyclerLocation-JoviDragAnimHelper.getPopupTopMargin().toFloat()}")
                })
            }

            // Recomputed from the widths because the middle case never stores scales in the
            // fields. The values match the pile-up, so dragTextOffset, powerOverlayDelta and ratio
            // match it too.
            val firstScale = (firstViewWidth - (dpToPx(firstView.context, 20)) * 2).toFloat() / firstViewWidth
            val firstTopMarginAfterScale = (firstViewHeight * (1 - firstScale) / 2f).toInt()
            // 背景上边距恢复时，下边距与高度按比例同步变化
            val dragTextOffset = firstTopMargin + firstTopMarginAfterScale - dpToPx(dragText.context, 76) - dragText.lineHeight
            val powerOverlayDelta = originRecHeight + firstTopMarginAfterScale - finalRecHeight - dragTextOffset
            val ratio: Float = powerOverlayDelta.toFloat()/dragTextOffset
            AppLog.info(TAG,"dragOutLineBgAnimator from = ${dragOutlineBgLayoutParams.topMargin}")
            // As the top goes from 36 back to 0, the bottom margin goes from 300 to 0. The height
            // ends at 688 + 36 + 300 = 1024 px, which is originRecHeight +
            // firstTopMarginAfterScale.
            val powerOverlayAnimator = ValueAnimator.ofInt(dragOutlineBgLayoutParams.topMargin, 0).apply {
                addUpdateListener {
                    val fraction = it.animatedValue as Int
                    dragOutlineBgLayoutParams.topMargin = fraction
                    dragOutlineBgLayoutParams.bottomMargin = (ratio * fraction).toInt()
                    dragOutlineBgLayoutParams.height = (finalRecHeight + (dragTextOffset - fraction) + (powerOverlayDelta - ratio * fraction)).toInt()
                    dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
                }
            }

            val dragTextAndPowerLabelBundleStart = dragTextLayoutParams.topMargin
            val dragTextAndPowerLabelBundleEnd = dpToPx(dragText.context, 20)
            AppLog.debugLegacy(TAG,"dragTextAnimator : dragTextStart = ${dragTextAndPowerLabelBundleStart}, dragTextEnd = $dragTextAndPowerLabelBundleEnd")
            val dragTextAnimator = ValueAnimator.ofInt(dragTextAndPowerLabelBundleStart, dragTextAndPowerLabelBundleEnd).apply {
                addUpdateListener {
                    val newLP = it.animatedValue as Int
                    dragTextLayoutParams.topMargin = newLP
                    dragText.layoutParams = dragTextLayoutParams
                }
            }

            var imageViewScale = secondView.scaleX
            var animator = ValueAnimator.ofFloat(imageViewScale, 1f).apply {
                addUpdateListener {
                    val fraction = it.animatedValue as Float
                    secondView.scaleX = fraction
                    secondView.scaleY = fraction
                }
            }
            scaleAnimatorList.add(animator)

            imageViewScale = thirdView.scaleX
            animator = ValueAnimator.ofFloat(imageViewScale, 1f).apply {
                addUpdateListener {
                    val fraction = it.animatedValue as Float
                    thirdView.scaleX = fraction
                    thirdView.scaleY = fraction
                }
            }
            scaleAnimatorList.add(animator)

            // Containers return to the middle layout's margins: second 225 to 0 and third 150 to
            // 700 px.
            val secondTopAnimator = ValueAnimator.ofInt(secondContainerLayoutParams.topMargin, secondTopMargin).apply {
                AppLog.debugLegacy(TAG,"secondAnimator.to = $secondTopMargin, from = ${secondContainerLayoutParams.topMargin}")
                addUpdateListener {
                    val newTop = it.animatedValue as Int
                    secondContainerLayoutParams.topMargin = newTop
                    secondViewContainer.layoutParams = secondContainerLayoutParams
                }
            }

            val thirdTopAnimator = ValueAnimator.ofInt(thirdContainerLayoutParams.topMargin, thirdTopMargin).apply {
                AppLog.debugLegacy(TAG,"thirdAnimator.to = $thirdTopMargin, from = ${thirdContainerLayoutParams.topMargin}")
                addUpdateListener {
                    val newTop = it.animatedValue as Int
                    thirdContainerLayoutParams.topMargin = newTop
                    thirdViewContainer.layoutParams = thirdContainerLayoutParams
                }
            }

            val animatorHeightList = ArrayList<ValueAnimator>().apply {
                add(ValueAnimator.ofInt(secondContainerLayoutParams.height, secondViewHeight).apply {
                    addUpdateListener {
                        val newHeight = it.animatedValue as Int
                        secondContainerLayoutParams.height = newHeight
                        secondViewContainer.layoutParams = secondContainerLayoutParams
                    }
                })
                add(ValueAnimator.ofInt(thirdContainerLayoutParams.height, thirdViewHeight).apply {
                    addUpdateListener {
                        val newHeight = it.animatedValue as Int
                        thirdContainerLayoutParams.height =  newHeight
                        thirdViewContainer.layoutParams = thirdContainerLayoutParams
                    }
                })
            }

            expandAnimatorSet = AnimatorSet()
            with(expandAnimatorSet) {
                interpolator = pileUpInterpolator
                duration = 350
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        AppLog.info(TAG,"onExpandWhenPressMiddleCardAnimationStart")
                        expandAnimListener.onAnimationStart()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        AppLog.info(TAG,"onExpandWhenPressMiddleCardAnimationEnd")
                        expandAnimListener.dispatchEvent("expandThreeCardsForLongPressMiddleCard")
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        AppLog.info(TAG,"onAnimationCancel")
                        expandAnimListener.onAnimationCancel()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        AppLog.info(TAG,"onAnimationRepeat")
                        expandAnimListener.onAnimationEnd()
                    }

                })
                // Thirteen children, the same set as the last-card expand; index 0 of the scale
                // list is the first card.
                playTogether(offsetXYAnimatorList[0],offsetXYAnimatorList[1],powerOverlayAnimator,dragTextAnimator,
                    scaleAnimatorList[0], scaleAnimatorList[1], secondTopAnimator,alphaAnimatorList[0],animatorHeightList[0],
                    scaleAnimatorList[2], thirdTopAnimator, alphaAnimatorList[1], animatorHeightList[1])
                start()
            }

            this.dragOutLineBgAnimator?.start()
            this.dragTextAnimator?.start()
        } catch (e:Exception){
            AppLog.debugLegacy(TAG,"e :${e.message}")
        }
    }

    companion object {
        /**
         * Log tag for every message this class writes.
         */
        private const val TAG = "ThreeCardsPileAnimHelper"
    }
}
