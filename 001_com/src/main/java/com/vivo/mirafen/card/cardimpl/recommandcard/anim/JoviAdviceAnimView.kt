/*
 * Drives the pile-up and expand animations shown when a card in the card list (joviRecyclerView)
 * is long-pressed and dragged. The list's host code sets joviRecyclerView and longClickCard, then
 * calls initAnimView before startPileUpAnim. initAnimView snapshots up to three neighbouring cards
 * into image views and creates the one helper that matches the item count. startPileUpAnim shrinks
 * the list and asks that helper to stack the snapshots, and resetRecyclerView later restores the
 * height and asks the same helper to expand them. Two listener objects receive the helpers'
 * callbacks and track shared flags (isPiled, isPileUpAnimating) and the wrapper's touch state, and
 * EventBus events keep corner radius and night-mode styling current.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.anim

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Path
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.display3.dpToPx
import app.event.AppletCardSlotQ
import app.event.AppletDetailState
import app.event.FloatConfig
import app.log.AppLog
import com.torviria.core.utils.SmoothCornerUtils
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.animation.HighLightHelper
import com.vivo.mirafen.basemodules.util.BaseHighLightHelper
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.TouchState
import eventbus.EventBus2
import kotlin.jvm.JvmOverloads
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JoviAdviceAnimView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ScrollView(context, attr, defStyleAttr, defStyleRes) {

    companion object {
        const val TAG = "JoviAdviceAnimView"
        /**
         * Height in dp that the list is animated down to during pile-up; startPileUpAnim adds the
         * list divider height to it after converting with dpToPx.
         */
        const val FINIAL_RECYCLER_HEIGHT = 146
    }

    /**
     * The drag views below are looked up once in onFinishInflate and must not be touched before
     * inflation ends.
     */
    private lateinit var dragOutLineBg: FrameLayout
    private lateinit var dragText: TextView
    private lateinit var dragOutline: ViewGroup
    private lateinit var firstView: ImageView
    private lateinit var secondView: ImageView
    private lateinit var thirdView: ImageView
    private lateinit var moreView: ImageView

    /**
     * Set by the owner before initAnimView or startPileUpAnim; setStartTouchPoint and setXY check
     * isInitialized, but the animation methods assume it is set.
     */
    lateinit var joviRecyclerView: RecyclerView
    /**
     * List height recorded by startPileUpAnim and used by resetRecyclerView as the target to grow
     * back to; it is 0 until the first pile-up.
     */
    private var originRecyclerViewHeight: Int = 0
    /**
     * Resolved while the view is constructed; construction fails with an exception if the
     * "mainapp" lookup does not give an IMainAppModuleService.
     */
    private val mainAppService: IMainAppModuleService = ServiceManager2.getInstance()
        .getService("mainapp") as IMainAppModuleService
    /**
     * Captured once at construction, so later scroll-listener registrations and smooth scrolls
     * always use this same feed instance.
     */
    private val serviceFeed: RecyclerView = mainAppService.serviceFeed

    /**
     * Holds only the most recent height animator; cancelAnim can cancel that one and no earlier
     * one.
     */
    private var recyclerHeightAnimtor: ValueAnimator? = null
    /**
     * Curve built from the control points (0.25, 0.1) and (0.25, 1) and shared by every height
     * animation through the interpolator below.
     */
    private val closeAnimPath: Path =
        BezierCurvePath.createPath(PointF(0.25f, 0.1f), PointF(0.25f, 1f))
    private val closeAnimPathInterpolator = PathInterpolator(closeAnimPath)

    /**
     * The long-pressed card's view; initAnimView reads its adapter position and throws if this is
     * still null.
     */
    var longClickCard: View? = null
    /**
     * Adapter position of the long-pressed card; only 0, 1 and 2 pick a pile or expand branch, so
     * any other value leaves the helper idle.
     */
    private var longClickCardPosition = 0

    /**
     * At most one of these four helpers is created by each initAnimView call, chosen by item
     * count; the rest stay null or keep earlier instances.
     */
    private var oneCardPileAnimHelper: OneCardPileAnimHelper? = null
    private var twoCardsPileAnimHelper: TwoCardsPileAnimHelper? = null
    private var threeCardsPileAnimHelper: ThreeCardsPileAnimHelper? = null
    private var threeMoreCardsPileAnimHelper: ThreeMoreCardsPileAnimHelper? = null

    // 展开动画未回调结束时的兜底处理
    val expandRunnable: () -> Unit = {
        if (isPiled) {
            AppLog.debugLegacy(TAG, "expandRunnable START")
            onExpandAnim()
        }
        JoviDragAnimHelper.removeAnimView()
    }

    // 固定的 Runnable，保证 removeCallbacks 能移除已投递的任务
    private val expandCallback = Runnable { expandRunnable() }

    /**
     * Last radius received by onLauncherRadiusChange; it starts at 0, so a first event carrying 0
     * changes nothing.
     */
    private var lastRadius = 0F

    /**
     * Sum of the service feed's vertical scroll while a pile-up runs; this class only adds to it,
     * and other code reads it.
     */
    var scrollDyDuringPileUpAnim = 0

    /**
     * True from the pile helper's start callback until its end, cancel or dispatch callback; the
     * scroll listener only counts dy while it is true.
     */
    var isPileUpAnimating = false

    /**
     * Set when the pile-up starts and cleared in onExpandAnim; it decides whether the expand
     * fallback still has to finish the expansion.
     */
    var isPiled: Boolean = false

    /**
     * Handed to every helper as the pile-up callback. Becomes null in clear(), so initAnimView
     * must not run after clear() because its !! would throw.
     */
    private var joviPileUpAnimatorListener: DragAnimCallback? = object : DragAnimCallback {
        override fun dispatchEvent(callback: String) {
            AppLog.info(
                TAG,
                "onPileUpAnimationEnd: callback = $callback" + ",serviceFeed = " + serviceFeed + ", serviceFeedScrollListener = " + serviceFeedScrollListener
            )
            // Stops counting feed scroll once the pile finishes. The !! throws if clear() has
            // already nulled the listener.
            serviceFeed.removeOnScrollListener(serviceFeedScrollListener!!)
            isPileUpAnimating = false
            // The touch state only changes when the list is hosted in a JoviDragWrapperView; with
            // any other parent the switch to DRAG is skipped.
            if (joviRecyclerView.parent is JoviDragWrapperView) {
                val jovrDragWrapperView = joviRecyclerView.parent as JoviDragWrapperView
                AppLog.debugLegacy(TAG, "onPileUpAnimationEnd::changeState(TouchState.DRAG)")
                jovrDragWrapperView.changeState(TouchState.DRAG)
            }
        }

        override fun onAnimationStart() {
            // Hides the real list while the snapshot images stand in for it during the animation.
            joviRecyclerView.alpha = 0F
            isPileUpAnimating = true
            isPiled = true
        }

        override fun onAnimationEnd() {
            AppLog.info(TAG, "onPileUpAnimationRepeat")
            // Clears the animating flag without touching isPiled, so the cards stay logically
            // piled until an expand completes.
            isPileUpAnimating = false
        }

        override fun onAnimationCancel() {
            AppLog.info(TAG, "onPileUpAnimationCancel")
            isPileUpAnimating = false
            // A cancelled pile-up leaves full-screen mode and posts the non-active detail state,
            // then grows the list back through resetRecyclerView.
            MiraFenStatusManager.getInstance().setFullScreen(false)
            EventBus2.getDefault().post(
                AppletDetailState(
                    false,
                    false,
                    999999,
                    "jovi_advice"
                )
            )
            resetRecyclerView()
        }
    }

    /**
     * Passed to every helper as the expand callback; the expand branches in resetRecyclerView
     * trigger it.
     */
    private var joviExpandAnimatorListener: PileUpAnimCallback? = object : PileUpAnimCallback {
        override fun dispatchEvent(callback: String) {
            AppLog.debugLegacy(TAG, "onExpandAnimationEnd,callback : $callback")
            // Normal completion path; the 400 ms fallback posted at start then finds isPiled false
            // and only removes the anim view again.
            onExpandAnim()
            JoviDragAnimHelper.removeAnimView()
        }

        override fun onAnimationStart() {
            // 400ms 内未收到结束回调则执行兜底处理
            removeCallbacks(expandCallback)
            postDelayed(expandCallback, 400)
        }

        override fun onAnimationEnd() {
        }

        override fun onAnimationCancel() {
            // A cancelled expand restores the same full-screen flag and detail state as a
            // cancelled pile-up, but does not re-run onExpandAnim.
            MiraFenStatusManager.getInstance().setFullScreen(false)
            EventBus2.getDefault().post(
                AppletDetailState(
                    false,
                    false,
                    999999,
                    "jovi_advice"
                )
            )
            // The anim view is removed without clearing isPiled, so a later expandCallback can
            // still call onExpandAnim.
            JoviDragAnimHelper.removeAnimView()
        }
    }

    /**
     * Shared end step for an expand, reached through dispatchEvent or the 400 ms fallback; it
     * hides this overlay by alpha and leaves it attached.
     */
    private fun onExpandAnim() {
        isPiled = false
        alpha = 0F
        if (joviRecyclerView.parent is JoviDragWrapperView) {
            val jovrDragWrapperView = joviRecyclerView.parent as JoviDragWrapperView
            AppLog.debugLegacy(TAG, "onExpandAnimationEnd::changeState(TouchState.NORMAL)")
            jovrDragWrapperView.changeState(TouchState.NORMAL)
        }
        // Moves accessibility focus back to the long-pressed card after 100 ms.
        AccessibilityUtils.sendAccessibilityFocusEventDelayed(longClickCard, 100L)
    }

    /**
     * Added to the service feed in startPileUpAnim and removed in the pile dispatchEvent; clear()
     * nulls it.
     */
    private var serviceFeedScrollListener: RecyclerView.OnScrollListener? =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolls outside a pile-up are ignored. For example, dy values of 40 and -10
                // during one pile-up add 30 to the total.
                if (isPileUpAnimating) {
                    scrollDyDuringPileUpAnim += dy
                }
            }
        }

    /**
     * Cancels the latest height animator and whichever helpers exist. It does not reset flags or
     * the list height.
     */
    fun cancelAnim() {
        recyclerHeightAnimtor?.cancel()
        oneCardPileAnimHelper?.cancelAnimations()
        twoCardsPileAnimHelper?.cancelAnim()
        threeCardsPileAnimHelper?.cancelAnim()
        threeMoreCardsPileAnimHelper?.cancelAnim()
    }

    /**
     * Unregisters the EventBus subscription made in onFinishInflate and drops the helpers and
     * listeners; later pile or init calls would fail on the nulled listeners.
     */
    fun clear() {
        EventBus2.getDefault().unregister(this)
        oneCardPileAnimHelper = null
        twoCardsPileAnimHelper = null
        threeCardsPileAnimHelper = null
        threeMoreCardsPileAnimHelper = null
        joviPileUpAnimatorListener = null
        serviceFeedScrollListener = null
    }

    /**
     * Must finish before any other method runs, since it fills every lateinit drag view, and each
     * findViewById is forced with !!.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Registers for the radius and night-mode events; clear() is the only matching unregister.
        EventBus2.getDefault().register(this)
        dragOutline = findViewById(R.id.drag_outline_area)!!
        dragOutLineBg = findViewById(R.id.drag_outline_area_bg)!!
        dragText = findViewById(R.id.drag_text)!!

        firstView = findViewById(R.id.first)!!
        secondView = findViewById(R.id.second)!!
        thirdView = findViewById(R.id.third)!!
        moreView = findViewById(R.id.more)!!

        // Reads an extra end padding stored as a tag on the feed. A missing or non-Int tag makes
        // the cast throw, which is logged and treated as 0.
        val containerPaddingBottomOff = try {
            serviceFeed.getTag(R.id.drag_outline_area) as Int
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "onFinishInflate: $e")
            0
        }
        // Lines the drag outline up with the feed's horizontal padding plus 19 dp on each side,
        // and adds the tag offset to the end side only; top and bottom padding come from this
        // view.
        dragOutline.setPaddingRelative(
            serviceFeed.paddingStart + dpToPx(context, 19),
            paddingTop,
            serviceFeed.paddingEnd + dpToPx(context, 19) + containerPaddingBottomOff,
            paddingBottom
        )

        ReflectUtils2.setNightMode(secondView, 0)
        ReflectUtils2.setNightMode(thirdView, 0)
        // Applies the launcher's current widget radius and night mode once at inflation; the event
        // handlers below repeat this on later changes.
        changeRecyclerBgRadius(LauncherRadiusManager.getWidgetRadius())
        changeCardForeground(NightModeManager.getInstance().isNightMode)
        // On qualified widget builds the drag hint uses the alternate string resource.
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            dragText.text = context.resources.getString(R.string.jovi_drag_text_os50)
        }
    }

    /**
     * Sets absolute translations rather than adding to them, so callers must pass the total offset
     * from the start point, such as (30, -12) after moving 30 px right and 12 px up.
     */
    fun onMove(diffX: Float, diffY: Float) {
        dragOutline.translationX = diffX
        dragOutline.translationY = diffY
    }

    /**
     * Returns the outline's live params object cast to FrameLayout params; edits to it show only
     * after the params are reassigned or a layout is requested.
     */
    val animLayoutParams: FrameLayout.LayoutParams
        get() = dragOutline.layoutParams as FrameLayout.LayoutParams

    /**
     * Forwards the touch-down point to the wrapper; it is a silent no-op if the list is unset or
     * not hosted in a JoviDragWrapperView.
     */
    fun setStartTouchPoint(x: Float, y: Float) {
        if (!this::joviRecyclerView.isInitialized || joviRecyclerView.parent is JoviDragWrapperView == false) {
            return
        }
        val jovrDragWrapperView = joviRecyclerView.parent as JoviDragWrapperView
        jovrDragWrapperView.setStartTouchPoint(x, y)
    }

    /**
     * Writes the current pointer position straight into the wrapper's mCurrentX and mCurrentY
     * under the same guard as setStartTouchPoint.
     */
    fun setXY(x: Float, y: Float) {
        if (!this::joviRecyclerView.isInitialized || joviRecyclerView.parent is JoviDragWrapperView == false) {
            return
        }
        val jovrDragWrapperView = joviRecyclerView.parent as JoviDragWrapperView
        jovrDragWrapperView.mCurrentX = x
        jovrDragWrapperView.mCurrentY = y
    }

    /**
     * Places the drag outline vertically. Every card except the first gets the stack stroke width
     * added; for example 120 px plus a 3 px stroke gives 123.
     */
    fun initTopMargin(topMargin: Int, isFirstCard: Boolean = false) {
        AppLog.debugLegacy(TAG, "initTopMargin: $topMargin")
        val layoutParams = dragOutline.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin =
            topMargin + if (!isFirstCard) resources.getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width) else 0
        dragOutline.layoutParams = layoutParams
    }

    /**
     * Animates the list height and, when it has a JoviDragWrapperView parent, the wrapper's height
     * in step with it, so both shrink or grow together each frame.
     */
    private fun animRecyclerView(from: Int, to: Int, animDuration: Long) {
        AppLog.debugLegacy(TAG, "animRecyclerView:: from = $from, to = $to")
        // Replaces the field without cancelling any animator still running from an earlier call.
        recyclerHeightAnimtor = ValueAnimator.ofInt(from, to).apply {
            interpolator = closeAnimPathInterpolator
            duration = animDuration
            addUpdateListener { va ->
                val value = va.animatedValue as Int
                // Reassigning the layout params is what makes each frame's height take effect.
                joviRecyclerView.layoutParams = (joviRecyclerView.layoutParams as LayoutParams).apply {
                    height = value
                }
                if (joviRecyclerView.parent is JoviDragWrapperView) {
                    val jovrDragWrapperView = joviRecyclerView.parent as JoviDragWrapperView
                    jovrDragWrapperView.layoutParams =
                        (jovrDragWrapperView.layoutParams as RecyclerView.LayoutParams).apply {
                            height = value
                        }
                }
            }
            start()
        }
    }

    /**
     * Requires initAnimView to have run first, since the pile branches use the helper it created.
     * It announces the drag hint, enters full screen, stacks the cards and shrinks the list.
     */
    fun startPileUpAnim() {
        AppLog.debugLegacy(TAG, "startPileUpAnim: joviRecyclerView.childCount = ${joviRecyclerView.childCount}")
        if (joviRecyclerView.parent is JoviDragWrapperView) {
            val jovrDragWrapperView = joviRecyclerView.parent as JoviDragWrapperView
            // Checks whether the list's top plus half the final height, less 16 dp, lies above the
            // feed. If the conversions gave 438 and 48 px with top = -200, then -200 + 219 - 48 =
            // -29 < 0, so the feed scrolls.
            val initJoviHide =
                (jovrDragWrapperView.top + dpToPx(jovrDragWrapperView.context, FINIAL_RECYCLER_HEIGHT) / 2 - dpToPx(
                    jovrDragWrapperView.context,
                    16
                )) < 0
            AppLog.debugLegacy(
                TAG,
                "top = ${jovrDragWrapperView.top},initJoviHide = $initJoviHide"
            )
            // 叠放动画期间记录服务流的滚动距离
            serviceFeed.addOnScrollListener(serviceFeedScrollListener!!)
            if (initJoviHide) {
                // 卡片顶部会被遮挡时先滚动服务流
                val dy =
                    (jovrDragWrapperView.top - dpToPx(jovrDragWrapperView.context, 16))
                // Scrolls by top minus 16 dp; in the example above that is -200 - 48 = -248, so
                // the feed moves content down by 248 px and brings the list into view.
                serviceFeed.smoothScrollBy(
                    0, dy
                )
                AppLog.debugLegacy(TAG, "dy = $dy")
            }
        }
        // 无障碍朗读拖拽提示
        AccessibilityUtils.announceText(this, context.resources.getString(R.string.jovi_drag_text))
        // Posts the active detail state while the pile is showing; every cancel and reset path
        // posts the matching false state.
        MiraFenStatusManager.getInstance().setFullScreen(true)
        EventBus2.getDefault().post(
            AppletDetailState(
                true,
                false,
                999999,
                "jovi_advice"
            )
        )
        // Chooses the pile by attached child count, whereas initAnimView and resetRecyclerView use
        // the adapter item count.
        if (joviRecyclerView.childCount == 1) {
            pileUpOneCard()
        } else if (joviRecyclerView.childCount == 2) {
            pileUpTwoCards()
        } else if (joviRecyclerView.childCount == 3) {
            pileUpThreeCards()
        } else if (joviRecyclerView.childCount > 3) {
            pileUpMoreThreeCards()
        }

        // Recorded before the shrink starts so resetRecyclerView can animate back to this exact
        // height.
        originRecyclerViewHeight = joviRecyclerView.height
        // Target is FINIAL_RECYCLER_HEIGHT in pixels plus one divider height, reached over 450 ms
        // on the shared curve.
        animRecyclerView(originRecyclerViewHeight, dpToPx(context, FINIAL_RECYCLER_HEIGHT) + resources.getDimensionPixelOffset(R.dimen.card_list_divider_height), 450)
    }

    /**
     * Does nothing when initAnimView did not create a one-card helper; otherwise it lays the pile
     * out against this view, then starts it.
     */
    private fun pileUpOneCard() {
        oneCardPileAnimHelper?.let {
            it.layoutPileUp(this)
            it.pileUpCardForLongPress()
        }
    }

    /**
     * Each branch first builds the stacked layout for the pressed position, then starts the
     * animation; the two calls must stay in this order.
     */
    private fun pileUpTwoCards() {
        if (twoCardsPileAnimHelper == null) {
            return
        }
        // Positions other than 0 and 1 match no branch, so no pile-up runs for them.
        when (longClickCardPosition) {
            0 -> {
                twoCardsPileAnimHelper?.makePileUpFakeJoviListLongPressFirstCard(this)
                twoCardsPileAnimHelper?.pileUpTwoCardsForLongPressFirstCard()
            }

            1 -> {
                twoCardsPileAnimHelper?.makePileUpFakeJoviListLongPressLastCard()
                twoCardsPileAnimHelper?.pileUpTwoCardsForLongPressLastCard()
            }
        }
    }

    /**
     * Same pattern for three items: positions 0, 1 and 2 each have their own layout and pile call,
     * and a null helper means nothing happens.
     */
    private fun pileUpThreeCards() {
        if (threeCardsPileAnimHelper == null) {
            return
        }
        when (longClickCardPosition) {
            0 -> {
                threeCardsPileAnimHelper?.makePileUpFakeJoviListForFirst(this)
                threeCardsPileAnimHelper?.pileUpThreeCardsForLongPressFirstCard()
            }

            1 -> {
                threeCardsPileAnimHelper?.makePileUpFakeJoviListForLongPressMiddleCard()
                threeCardsPileAnimHelper?.pileUpThreeCardsForLongPressMiddleCard()
            }

            2 -> {
                threeCardsPileAnimHelper?.makePileUpFakeJoviListForLongPressLastCard()
                threeCardsPileAnimHelper?.pileUpThreeCardsForLongPressLastCard()
            }
        }
    }

    /**
     * For more than three items, positions 0, 1 and 2 have branches, and a later position piles
     * nothing.
     */
    private fun pileUpMoreThreeCards() {
        if (threeMoreCardsPileAnimHelper == null) {
            return
        }
        when (longClickCardPosition) {
            0 -> {
                threeMoreCardsPileAnimHelper?.makePileUpFirstCardLongPress(this)
                threeMoreCardsPileAnimHelper?.pileUpMoreThreeCardsForFirstCard()
            }

            1 -> {
                threeMoreCardsPileAnimHelper?.makePileUpMiddleCardLongPress()
                threeMoreCardsPileAnimHelper?.pileUpMoreThreeCards()
            }

            2 -> {
                threeMoreCardsPileAnimHelper?.makePileUpLastCardLongPress()
                threeMoreCardsPileAnimHelper?.pileUpMoreThreeCards2()
            }
        }
    }

    /**
     * Grows the list from its current height back to originRecyclerViewHeight over 350 ms, expands
     * the helper matching the adapter item count, and leaves full-screen mode.
     */
    fun resetRecyclerView() {
        animRecyclerView(joviRecyclerView.height, originRecyclerViewHeight, 350)
        // Uses the adapter item count, which is 0 with no adapter, so no expand branch runs in
        // that case.
        val childCount = joviRecyclerView.adapter?.itemCount ?: 0
        AppLog.debugLegacy(
            TAG,
            "resetRecyclerView: childCount = $childCount" + ",joviRecyclerView.height = " + joviRecyclerView.height + " ,translationX = ${dragOutline.translationX}, translationY = ${dragOutline.translationY}"
        )
        if (childCount == 1) {
            expandOneCard()
        } else if (childCount == 2) {
            expandTwoCards()
        } else if (childCount == 3) {
            expandThreeCards()
        } else if (childCount > 3) {
            expandMoreThreeCards()
        }
        MiraFenStatusManager.getInstance().setFullScreen(false)
        EventBus2.getDefault().post(
            AppletDetailState(
                false,
                false,
                999999,
                "jovi_advice"
            )
        )
    }

    /**
     * The local copy lets the helper be used without repeated null checks; the expand starts from
     * the outline's current dragged position.
     */
    private fun expandOneCard() {
        val oneCardPileAnimHelper = oneCardPileAnimHelper
        if (oneCardPileAnimHelper == null) {
            return
        }
        AppLog.debugLegacy(
            TAG,
            "expandOneCard :: translationX =  ${dragOutline.translationX}, translationY = ${dragOutline.translationY}"
        )

        oneCardPileAnimHelper.expandCardForLongPress(dragOutline)
    }

    /**
     * Expands for the pressed position; positions other than 0 and 1 do nothing.
     */
    private fun expandTwoCards() {
        val twoCardsPileAnimHelper = twoCardsPileAnimHelper
        if (twoCardsPileAnimHelper == null) {
            return
        }
        AppLog.debugLegacy(
            TAG,
            "expandTwoCards :: translationX =  ${dragOutline.translationX}, translationY = ${dragOutline.translationY}"
        )
        when (longClickCardPosition) {
            0 -> {
                twoCardsPileAnimHelper.expandTwoCardsForLongPressFirstCard(dragOutline)
            }

            1 -> {
                twoCardsPileAnimHelper.expandTwoCardsForLongPressLastCard(dragOutline)
            }
        }
    }

    /**
     * Picks one of three expand calls by pressed position and hands over the outline, so the cards
     * return from where the drag left them.
     */
    private fun expandThreeCards() {
        val threeCardsPileAnimHelper = threeCardsPileAnimHelper
        if (threeCardsPileAnimHelper == null) {
            return
        }
        AppLog.debugLegacy(
            TAG,
            "expandThreeCards :: translationX =  ${dragOutline.translationX}, translationY = ${dragOutline.translationY}"
        )
        when (longClickCardPosition) {
            0 -> {
                threeCardsPileAnimHelper.expandThreeCardsForLongPressFirstCard(dragOutline)
            }

            1 -> {
                threeCardsPileAnimHelper.expandThreeCardsForLongPressMiddleCard(dragOutline)
            }

            2 -> {
                threeCardsPileAnimHelper.expandThreeCardsForLongPressLastCard(dragOutline)
            }
        }
    }

    /**
     * Each branch also passes the width of the popup bitmap saved by initAnimView, or 0 when none
     * was saved.
     */
    private fun expandMoreThreeCards() {
        val threeMoreCardsPileAnimHelper = threeMoreCardsPileAnimHelper
        if (threeMoreCardsPileAnimHelper == null) {
            return
        }
        AppLog.debugLegacy(
            TAG,
            "expandMoreThreeCards :: translationX =  ${dragOutline.translationX}, translationY = ${dragOutline.translationY}"
        )
        when (longClickCardPosition) {
            0 -> {
                threeMoreCardsPileAnimHelper.expandMoreThreeCards2(
                    dragOutline,
                    JoviDragAnimHelper.getPopupBitmap()?.width ?: 0
                )
            }

            1 -> {
                threeMoreCardsPileAnimHelper.expandMoreThreeCards(
                    dragOutline,
                    JoviDragAnimHelper.getPopupBitmap()?.width ?: 0
                )
            }

            2 -> {
                threeMoreCardsPileAnimHelper.expandMoreThreeCardsForLongPress(
                    dragOutline,
                    JoviDragAnimHelper.getPopupBitmap()?.width ?: 0
                )
            }
        }
    }

    /**
     * Prepares the snapshot views and the helper for the coming pile-up. It needs longClickCard
     * set and the neighbouring items laid out, because it reads them through
     * findViewHolderForAdapterPosition.
     */
    fun initAnimView() {
        val outlineProvider = CardOutlineProvider()
        val highLightHelper: BaseHighLightHelper = HighLightHelper
        // Dismisses the highlight popup first; the long-pressed card image is then taken from the
        // helper's bitmap.
        highLightHelper.dismissPopupLayout(this, true)

        // Throws if longClickCard is null; a card not attached to this list gives
        // RecyclerView.NO_POSITION (-1).
        longClickCardPosition = longClickCard?.let { joviRecyclerView.getChildAdapterPosition(it) }!!
        val childCount = joviRecyclerView.adapter?.itemCount ?: 0

        AppLog.debugLegacy(
            TAG,
            "longClickCardPosition = $longClickCardPosition, childCount = $childCount"
        )
        // Shows one image view per stacked card, up to three; moreView is only made visible when
        // there are more than three items.
        if (childCount == 1) {
            firstView.visibility = VISIBLE
            secondView.visibility = GONE
            thirdView.visibility = GONE
        } else if (childCount == 2) {
            firstView.visibility = VISIBLE
            secondView.visibility = VISIBLE
            thirdView.visibility = GONE
        } else if (childCount == 3) {
            firstView.visibility = VISIBLE
            secondView.visibility = VISIBLE
            thirdView.visibility = VISIBLE
        } else if (childCount > 3) {
            firstView.visibility = VISIBLE
            secondView.visibility = VISIBLE
            thirdView.visibility = VISIBLE
            moreView.visibility = VISIBLE
        }

        firstView.outlineProvider = outlineProvider
        secondView.outlineProvider = outlineProvider
        thirdView.outlineProvider = outlineProvider

        // The long-pressed card's image comes from the highlight bitmap. Its height is stored
        // through setDragPosition and its width through setPileUpOffsetY, and the same height
        // sizes firstView.
        if (childCount > 0) {
            JoviDragAnimHelper.setDragPosition(highLightHelper.bitmap?.height ?: 0)
            JoviDragAnimHelper.setPileUpOffsetY(highLightHelper.bitmap?.width ?: 0)
            JoviDragAnimHelper.setDragBitmap(highLightHelper.bitmap)
            AppLog.debugLegacy(
                TAG,
                "firstBitmapHeight = ${JoviDragAnimHelper.getDragPosition()}, width = ${JoviDragAnimHelper.getPileUpOffsetY()}" + ", firstView = $longClickCard"
            )
            firstView.setImageBitmap(highLightHelper.bitmap)
            firstView.layoutParams = (firstView.layoutParams as FrameLayout.LayoutParams).apply {
                height = JoviDragAnimHelper.getDragPosition()
            }
            // The one-card helper is only built when exactly one item exists; any other count
            // builds its helper below.
            if (childCount == 1) {
                oneCardPileAnimHelper = OneCardPileAnimHelper()
                oneCardPileAnimHelper?.bindViews(
                    dragOutLineBg,
                    dragText,
                    firstView,
                    joviPileUpAnimatorListener!!,
                    joviExpandAnimatorListener!!
                )
            }
        }

        // The second snapshot is the first item other than the pressed one: for example, a press
        // on position 0 takes item 1, and a press on 1 or 2 takes item 0.
        if (childCount > 1) {
            // 找到第二个child
            val secondItem = if (longClickCardPosition == 0) 1 else 0
            (joviRecyclerView.findViewHolderForAdapterPosition(secondItem))?.itemView?.let {
                // Copies the neighbour's height and width into the shared helper and sizes
                // secondView to match. If that item is not laid out, only the error is logged and
                // no helper is created.
                JoviDragAnimHelper.setSwapIndex(it.height)
                JoviDragAnimHelper.setAnchorHeight(it.width)
                JoviDragAnimHelper.setCardBitmap(getViewBitmap(it))
                AppLog.debugLegacy(
                    TAG,
                    " y = ${it.y} , secondBitmap.height = ${JoviDragAnimHelper.getSwapIndex()}" + ",width = ${JoviDragAnimHelper.getAnchorHeight()}, secondView:$it"
                )
                secondView.layoutParams =
                    (secondView.layoutParams as FrameLayout.LayoutParams).apply {
                        height = JoviDragAnimHelper.getSwapIndex()
                        width = JoviDragAnimHelper.getAnchorHeight()
                    }
                secondView.setImageBitmap(JoviDragAnimHelper.getCardBitmap())
                // Uses the attached child count, so the two-card helper exists only when exactly
                // two cards are on screen.
                if (joviRecyclerView.childCount == 2) {
                    twoCardsPileAnimHelper = TwoCardsPileAnimHelper()
                    twoCardsPileAnimHelper?.setViews(
                        dragOutLineBg,
                        dragText,
                        firstView,
                        secondView,
                        joviPileUpAnimatorListener!!,
                        joviExpandAnimatorListener!!
                    )
                }
            } ?: AppLog.error(TAG, "two card:can not find current jovi item :$secondItem")
        }

        // The third snapshot is item 2 unless item 2 was pressed, in which case it is item 1, so
        // positions 0, 1 and 2 give items 2, 2 and 1.
        if (childCount > 2) {
            val thirdItem = if (longClickCardPosition != 2) 2 else 1
            (joviRecyclerView.findViewHolderForAdapterPosition(thirdItem))?.itemView?.let {
                JoviDragAnimHelper.setCardWidth(it.height)
                JoviDragAnimHelper.setInitialDragOffset(it.width)
                JoviDragAnimHelper.setOutlineBitmap(getViewBitmap(it))
                thirdView.layoutParams =
                    (thirdView.layoutParams as FrameLayout.LayoutParams).apply {
                        height = JoviDragAnimHelper.getCardWidth()
                        width = JoviDragAnimHelper.getInitialDragOffset()
                    }
                AppLog.debugLegacy(
                    TAG,
                    "y = ${it.y} , thirdView.height = ${JoviDragAnimHelper.getCardWidth()}" + ",width = ${JoviDragAnimHelper.getInitialDragOffset()}, thirdView:$it"
                )
                thirdView.setImageBitmap(JoviDragAnimHelper.getOutlineBitmap())
            } ?: AppLog.error(TAG, "three cards:can not find current jovi item :$thirdItem")

            // With more than three items, moreView gets its own snapshot of the same third item,
            // and the more-than-three helper is created instead of the three-card one.
            if (childCount > 3) {
                (joviRecyclerView.findViewHolderForAdapterPosition(thirdItem))?.itemView?.let {
                    JoviDragAnimHelper.setDragStartX(it.height)
                    JoviDragAnimHelper.setCardCenterY(it.width)
                    JoviDragAnimHelper.setPopupBitmap(getViewBitmap(it))
                    moreView.setImageBitmap(JoviDragAnimHelper.getPopupBitmap())
                    threeMoreCardsPileAnimHelper = ThreeMoreCardsPileAnimHelper()
                    threeMoreCardsPileAnimHelper?.bindViews(
                        dragOutLineBg,
                        dragText,
                        firstView,
                        secondView,
                        thirdView,
                        moreView,
                        joviPileUpAnimatorListener!!,
                        joviExpandAnimatorListener!!
                    )
                } ?: AppLog.error(TAG, "more than three cards:can not find current jovi item :$thirdItem")
            } else {
                // Exactly three items: the three-card helper is bound whether or not the third
                // snapshot was found.
                threeCardsPileAnimHelper = ThreeCardsPileAnimHelper()
                threeCardsPileAnimHelper?.bindViews(
                    dragOutLineBg,
                    dragText,
                    firstView,
                    secondView,
                    thirdView,
                    joviPileUpAnimatorListener!!,
                    joviExpandAnimatorListener!!
                )
            }
        }
    }

    /**
     * Returns a copy of the view's drawing cache, or null if no cache could be built; the view's
     * original layer type is restored afterwards.
     */
    private fun getViewBitmap(locationView: View): Bitmap? {
        val originLayerType = locationView.layerType
        // Switches temporarily to a hardware layer while the cache is built; the original type is
        // saved above and restored before returning.
        locationView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        locationView.isDrawingCacheEnabled = true
        locationView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        locationView.buildDrawingCache()
        val drawingCache: Bitmap? = locationView.drawingCache
        // The cache is copied with createBitmap before destroyDrawingCache, so the returned bitmap
        // does not depend on the cache.
        val bitmap: Bitmap? =
            drawingCache?.let { Bitmap.createBitmap(it) }
        locationView.destroyDrawingCache()
        bitmap?.let {
            drawingCache?.recycle()
        }
        locationView.setLayerType(originLayerType, null)
        return bitmap
    }

    /**
     * Rounds the outline background through SmoothCornerUtils with the given radius.
     */
    private fun changeRecyclerBgRadius(curRadius: Float) {
        SmoothCornerUtils.B(dragOutLineBg, curRadius)
    }

    /**
     * In night mode the stacked snapshots get a rounded foreground drawable with the widget
     * radius, and all shadows are transparent. In day mode the foregrounds are removed and every
     * shadow uses the fixed ARGB colour.
     */
    private fun changeCardForeground(isNightMode: Boolean) {
        if (isNightMode) {
            val drawable =
                ContextCompat.getDrawable(context, R.drawable.jovi_card_container_foreground)
            val gradientDrawable = drawable as? GradientDrawable
            gradientDrawable?.setCornerRadius(
                LauncherRadiusManager.getWidgetRadius()
            )
            gradientDrawable?.alpha = 6
            secondView.foreground = gradientDrawable
            gradientDrawable?.alpha = 100
            gradientDrawable?.alpha = 8
            thirdView.foreground = gradientDrawable
            firstView.outlineAmbientShadowColor = Color.TRANSPARENT
            firstView.outlineSpotShadowColor = Color.TRANSPARENT
            secondView.outlineAmbientShadowColor = Color.TRANSPARENT
            secondView.outlineSpotShadowColor = Color.TRANSPARENT
            thirdView.outlineAmbientShadowColor = Color.TRANSPARENT
            thirdView.outlineSpotShadowColor = Color.TRANSPARENT
        } else {
            secondView.foreground = null
            thirdView.foreground = null
            firstView.outlineAmbientShadowColor = Color.parseColor("#1F000000")
            firstView.outlineSpotShadowColor = Color.parseColor("#1F000000")
            secondView.outlineAmbientShadowColor = Color.parseColor("#1F000000")
            secondView.outlineSpotShadowColor = Color.parseColor("#1F000000")
            thirdView.outlineAmbientShadowColor = Color.parseColor("#1F000000")
            thirdView.outlineSpotShadowColor = Color.parseColor("#1F000000")
        }
    }

    /**
     * Handles radius updates on the main thread and takes the radius from the event's scaleX; it
     * restyles only when the value differs from the last one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLauncherRadiusChange(message: FloatConfig) {
        val curRadius = message.scaleX
        AppLog.debugLegacy(
            TAG,
            "onLauncherRadiusChange: curRadius = $curRadius, lastRadius = $lastRadius"
        )
        if (lastRadius != curRadius) {
            changeRecyclerBgRadius(curRadius)
            changeCardForeground(NightModeManager.getInstance().isNightMode)
        }
        // Stored even when unchanged, so the next event is compared against the newest value.
        lastRadius = curRadius
    }

    /**
     * Any AppletCardSlotQ event, even null, re-reads the current night mode and reapplies the card
     * styling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNightModeChange(message: AppletCardSlotQ?) {
        AppLog.debugLegacy(TAG, "onNightModeChange")
        changeCardForeground(NightModeManager.getInstance().isNightMode)
    }

}
