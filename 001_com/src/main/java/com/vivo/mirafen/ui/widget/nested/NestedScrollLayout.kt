/*
 * Coordinates vertical nested scrolling between a service feed list and a news card layout, in two
 * modes chosen by setFloated. In floated mode the news card sits under the service feed, and each
 * scroll delta is split across pull-to-refresh, the card's translation and top clip, its scale
 * progress toward fullscreen, and this layout's own scrollY. In classic mode the service feed
 * itself is scaled, and any leftover delta is handed to the pager's main news layout. Progress
 * toward fullscreen is reported through floatedFullscreenListener, while scaleProgress only
 * changes in setScaleProgress, which applies the scale to the views. ViewFlinger animates settling
 * by replaying OverScroller steps as non-touch nested scrolls on the news card, and pullScroller
 * springs pull overscroll back to zero. setServiceFeed and setNewsFeed must run before setFloated
 * and before any scrolling, because most methods read those lateinit children.
 */
package com.vivo.mirafen.ui.widget.nested

import android.animation.LayoutTransition
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.PathInterpolator
import android.widget.OverScroller
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.CustomGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.getOverScroller
import com.vivo.mirafen.ktx.getViewIdName
import com.vivo.mirafen.ui.widget.animation.LayoutTransitionCompat
import com.vivo.mirafen.ui.widget.animation.NewsFloatedLayoutTransition
import com.vivo.mirafen.ui.widget.refresh.MainNewsPullRefresh
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.widgets.R
import app.display3.getInnerScreenWidth
import display.dpToPx
import display.floatDpToPx
import eventbus.EventBus2
import app.log.AppLog
import motion.PullScroller
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Acts as the nested scrolling parent of both feeds and as the anchor that clips a child
 * RecyclerView's visible range to this layout.
 */
class NestedScrollLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedFrameLayout(context, attrs, defStyleAttr), NestedParentCallback,
    RecyclerViewFindVisibleItemPosition.ParentAnchor {

    companion object {
        const val TAG = "NestedScrollLayout"
        /**
         * Default settling duration in milliseconds, passed to OverScroller.startScroll through
         * ViewFlinger.
         */
        const val MAX_SCROLL_DURATION = 350

        // Folding the quick services away takes one full scroll.
        @JvmStatic
        fun getFoldDuration(): Long = MAX_SCROLL_DURATION.toLong()
    }

    // Whether the quick services are shown first when the board opens.
    var isInitiallyShown = false

    // The view a board-driven nested scroll starts from; null means this layout itself.
    private var nestedHostView: View? = null
    /**
     * Read only by setInitialOffset, which decides from its type how to reset.
     */
    private var nestedTargetView: View? = null

    /**
     * Both views are replaced together, and null is accepted for either.
     */
    fun setNestedView(host: View?, target: View?) {
        nestedHostView = host
        nestedTargetView = target
    }

    /** No-op: this layout keeps no news-detail flag in this version. */
    fun resetDetailFlag() {}

    // Puts the nested target back at its start offset.
    fun setInitialOffset() {
        // A RecyclerView target is returned to its first item; for any other target, or null, this
        // layout's own scroll is reset, which clears downward pull overscroll because scrollTo
        // caps y at 0.
        val target = nestedTargetView
        if (target is RecyclerView) {
            target.scrollToPosition(0)
        } else {
            scrollTo(0, 0)
        }
    }

    lateinit var newsLayout: MainNewsLayout
        private set
    private lateinit var serviceFeed: ServiceFeedRecyclerView
    private lateinit var serviceFeedAnimator: ServiceFeedAnimator
    /**
     * Created on first use; its OverScroller needs the context that the constructor has already
     * set.
     */
    private val viewFlinger by lazy { ViewFlinger() }
    /**
     * Extra top padding the news card gains as it moves down to its floated rest position, and
     * also part of floatedHeight.
     */
    private val floatIndicatorSpace by lazy {
        dpToPx(
            context,
            11
        )
    }

    /**
     * Subtracted from a third of the content width in the small-picture height formula.
     */
    private val dp2 by lazy { dpToPx(context, 2) }
    /**
     * Height left below the service feed in floated mode: the service feed is measured against
     * heightMeasureSize minus this value, and calcFloatHeightBasedOnSmallPicNewsItemLayout
     * recomputes it from the card's content width.
     */
    var floatedHeight = floatDpToPx(context, 101f)

    /**
     * isFloatedFieldInitialized lets the first setFloated call run even when it passes the default
     * false, so switchLayoutMode always runs at least once.
     */
    private var isFloated = false
    private var isFloatedFieldInitialized = false

    /**
     * Updated in onMeasure only after both children are set, and used as the full height when
     * sizing both feeds.
     */
    private var heightMeasureSize = 0
    private var widthMeasureSize = 0
    /**
     * Fullscreen progress from 0 (card at rest) to 1 (card fullscreen); clamped to that range by
     * setScaleProgress.
     */
    private var scaleProgress = 0f
    /**
     * Extra downward offset of the news card while it scales; non-zero only when the service feed
     * is shorter than getNewsFeedMaxScaleSize.
     */
    private var scaleHeightInset = 0

    var isAdjustFloatHeight = false
    /**
     * A change here raises isFloadDvChanged so the next float height calculation runs even if the
     * content width has not changed.
     */
    var floatDvSwitch = false
        set (value) {
            if (field != value) {
                field = value
                isFloadDvChanged = true
            }
        }

    private var isFloadDvChanged = false

    var isShadowSwitchOpen: Boolean = false

    /**
     * The getter returns 0 whenever isShadowSwitchOpen is true, which init sets, so the stored
     * divider height only takes effect once that switch is turned off.
     */
    var cardItemSpace: Int = 0
        get() = if (isShadowSwitchOpen) 0 else field
    private var cardItemRadius = 0f

    private val cardMarinLeft: Float
    private val cardMarinRight: Float

    private val fullscreenDistance: Float
    private val fullscreenSmallDistance: Float

    private var lastMaxCropHeight = 0
    private var itemContentWidth = 0
    var itemViewInsetLeft: Int = 0
    var itemViewInsetRight: Int = 0
    /**
     * Set in onStartNestedScroll and passed to serviceFeedAnimator, so the background animation
     * knows which feed started the gesture.
     */
    private var isNestedScrollFromNewsFeed = false
    /**
     * One-shot per nested scroll: lets triggerTranslationListener fire at most once until
     * onNestedScrollAccepted clears it.
     */
    private var isNewsFeedTriggerTranslationUp = false
    private var isInnerScreen: Boolean
    var pagerInterface: NewsFeedHost? = null
    /**
     * One-shot per nested scroll, so makeDisableStopToMiddle runs at most once per service feed
     * fling.
     */
    private var isServiceFeedFlingLinkage = false
    /**
     * Raised by setFloated and consumed by the next floated onLayout, which then dispatches the
     * scaled top even if no position changed.
     */
    private var floatedModeChangedFlag = false
    /**
     * Raised when maxScale changes while progress is non-zero; onLayout then reapplies
     * setScaleProgress so the views use the new scale.
     */
    private var maxScaleChangedFlag = false
    var onChildLocationChangeListener: ChildLocationChangeListener? = null
    var floatedFullscreenListener: FloatedFullscreenListener? = null
    var pendingCropHeight: NewsFeedCropProvider? = null
    var triggerTranslationListener: TriggerTranslationListener? = null

    /**
     * NaN, infinite and sub-1 values are ignored. For example, a width of 1080 px with 24 px
     * margins on each side gives 1080 / 1032, about 1.0465. A change is passed to the pager and to
     * pullRefresh, and returning to exactly 1 clears scaleHeightInset.
     */
    var maxScale = 1f
        private set(value) {
            if (value.isInfinite() || value.isNaN()) {
                return
            }
            if (value < 1) {
                return
            }
            if (field != value) {
                field = value
                if (value == 1f) {
                    scaleHeightInset = 0
                }

                pagerInterface?.onFullscreenScaleFactorChanged(value)

                if (scaleProgress != 0f) {
                    maxScaleChangedFlag = true
                }
                pullRefresh.updateMaxScale(value)
            }
        }

    /**
     * The event is posted only when a child's top or bottom moves, but onChildLayoutChange runs on
     * every layout pass of the child.
     */
    private val onLayoutChangeListener =
        View.OnLayoutChangeListener { v: View, _: Int, top: Int, _: Int, bottom: Int, _: Int, oldTop: Int, _: Int, oldBottom: Int ->
            if (top != oldTop || bottom != oldBottom) {
                AppLog.debugLegacy(TAG, "${v.getViewIdName()} onLayout top:$top, bottom:$bottom")
                EventBus2.getDefault().post(ChildLayoutChangedEvent())
            }
            onChildLayoutChange(v, top, bottom, oldTop, oldBottom)
        }

    /**
     * When this returns true, a service feed fling that still has upward distance left is routed
     * once through makeDisableStopToMiddle.
     */
    var suppressStopToUnstable: () -> Boolean = { false }
    val pullRefresh: MainNewsPullRefresh by lazy {
        MainNewsPullRefresh(this)
    }
    /**
     * Animates this layout's scrollY, which holds pull overscroll, back to 0; it is advanced in
     * computeScroll.
     */
    private val pullScroller = PullScroller(context)
    /**
     * Posted from onStopNestedScroll; it acts only if no new nested child has started since. It
     * settles the card with zero velocity so position alone picks the direction, then springs back
     * any remaining overscroll.
     */
    private val stopNestedScrollRunnableForFloated = Runnable {
        if (isFloated && getParentHelper().nestedScrollChild() == null) {
            AppLog.debugLegacy(TAG, "stopNestedScrollRunnable #dispatchFloatedScrollSettling")
            dispatchFloatedScrollSettling(null, 0f, false)
            if (scrollY != 0) pullScrollerSpringRunnable.run()
        }
    }
    /**
     * Releases an active pull first, so the header is not left dragged while scrollY returns from
     * its negative value to 0.
     */
    private val pullScrollerSpringRunnable = Runnable {
        if (scrollY != 0) {
            if (pullRefresh.isPulling()) {
                pullRefresh.release()
            }
            pullScroller.springBack(scrollY, 0, 0)
            postInvalidateOnAnimation()
        }
    }

    /**
     * Notified from onScrollChanged in insertion order; adding the same listener twice makes it
     * fire twice.
     */
    private val onScrollChangeListeners = ArrayList<View.OnScrollChangeListener>()

    // Classic state: the service feed holds the news card, and the card's top over the last anim
    // range before the feed's top is the fullscreen progress (1 once the card is at the top).
    private val serviceFeedScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (isFloated) return
            // Only attached children are scanned, so once the news card scrolls out of the
            // recycler's attached views, top is null and progress drops to 0.
            val news = (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }.firstOrNull { it is MainNewsLayout }
            val top = news?.let { recyclerView.layoutManager?.getDecoratedTop(it)?.minus(recyclerView.paddingTop) }
            // Example: with an anim range of 300, a card top 150 px below the padding gives 1 -
            // 0.5 = 0.5; a top of 300 or more gives 0, and a top of 0 or less gives 1.
            val progress = if (top == null) 0f else 1f - (top / getNewsFeedAnimRange()).coerceIn(0f, 1f)
            if (progress != scaleProgress) {
                dispatchFullscreenProgressChanged(progress)
            }
        }
    }

    /**
     * isShadowSwitchOpen is set before cardItemSpace is assigned, so the getter reports 0 from the
     * start.
     */
    init {
        isShadowSwitchOpen = true

        cardItemSpace = context.resources.getDimensionPixelSize(R.dimen.card_list_divider_height)
        cardItemRadius = context.resources.getDimension(R.dimen.card_view_radius_new)

        cardMarinLeft =
            context.resources
                .getDimension(R.dimen.main_news_layout_margin_start)
        cardMarinRight =
            context.resources
                .getDimension(R.dimen.main_news_layout_margin_end)
        fullscreenDistance =
            context.resources.getDimension(R.dimen.news_main_view_fullscreen_distance)
        // Used as the whole progress range in handleScaleProgressAtServiceIsEmpty.
        fullscreenSmallDistance = context.resources.getDimension(R.dimen.service_list_padding_top)
        // Kept so checkFoldableChange can detect a switch between screens.
        isInnerScreen = !ScreenUtils.isMainScreen(context)
    }

    /**
     * Derives floatedHeight from the width left for a news item's content after the card's
     * paddings and the item insets.
     */
    private fun calcFloatHeightBasedOnSmallPicNewsItemLayout(widthSize: Int) {
        val itemContentWidth =
            widthSize - this.newsLayout.paddingStart - this.newsLayout.paddingEnd - this.itemViewInsetLeft - this.itemViewInsetRight

        AppLog.debugLegacy(
            TAG,
            "calcFloatHeightBasedOnSmallPicNewsItemLayout isAdjustFloatHeight: $isAdjustFloatHeight " +
                "floatDvSwitch $floatDvSwitch isFloadDvChanged:${this.isFloadDvChanged}"
        )
        // Recomputes when the width is positive and differs from the last one, or whenever
        // floatDvSwitch has changed; otherwise the previous floatedHeight stays.
        if (!((itemContentWidth <= 0 || this.itemContentWidth == itemContentWidth) && !isFloadDvChanged)) {
            isFloadDvChanged = false
            this.itemContentWidth = itemContentWidth
            // Two fixed-ratio formulas; for example, a content width of 852 px in the first branch
            // gives 852 / 284 * 89 = 267 px plus 16 dp.
            val imgHeight =
                if (isAdjustFloatHeight || floatDvSwitch) {
                    (itemContentWidth / 284f * 89 + dpToPx(context, 16)).toInt()
                } else {
                    ((itemContentWidth * 0.3333333f - dp2) * 0.64705884f + dpToPx(
                        context,
                        12
                    ) * 2).roundToInt()
                }
            val floatIndicatorFullH = floatIndicatorSpace + imgHeight
            // floatedHeight becomes the 11 dp indicator space plus the item height plus 4 dp.
            floatedHeight = floatIndicatorFullH + dpToPx(context, 4)
            AppLog.debugLegacy(
                TAG,
                "calcFloatHeightBasedOnSmallPicNewsItemLayout itemHeight: $imgHeight floatIndicatorSpace " +
                    "$floatIndicatorSpace dp4 ${dpToPx(context, 4)} floatedHeight $floatedHeight"
            )
        }

    }

    /**
     * Returns how far current lies from start toward end, as a fraction in [0, 1], and works in
     * either order: start 200, end 300, current 250 gives 0.5, and current 100 clamps to 200 and
     * gives 0. Equal bounds return 1 to avoid dividing by zero.
     */
    private fun calcProgressInRange(start: Float, end: Float, current: Float): Float {
        if (start == end) {
            return 1f
        }
        return Math.abs(
            (current.coerceIn(
                min(start, end),
                max(start, end)
            ) - start) / (end - start)
        )
    }

    private fun dispatchChildLocationChanged(target: View, visibleTop: Int, oldVisibleTop: Int) {
        onChildLocationChangeListener?.onChildLocationChanged(target, visibleTop, oldVisibleTop)
    }

    /**
     * Starts a ViewFlinger animation that carries the news card either to fullscreen or back to
     * its rest position below the service feed; returns false when no animation starts.
     */
    private fun dispatchFloatedScrollSettling(
        target: View?,
        velocityY: Float,
        force: Boolean,
        duration: Int = MAX_SCROLL_DURATION
    ): Boolean {
        // While pulling, settling always proceeds. Otherwise it needs the flinger to be idle, and
        // an unforced call does nothing once the card is already fullscreen.
        if (!pullRefresh.isPulling()) {
            if (force || scaleProgress != 1f) {
                if (viewFlinger.isFlingFinished().not()) return false
            } else {
                return false
            }
        }

        // An unforced call settles only when the card's scaled top lies strictly inside the
        // service feed band, 1 to height - 1 px; a forced call also accepts the band's edges and
        // positions outside it.
        val offset = 1
        val settlingTargetY = if (force) {
            serviceFeed.measuredHeight
        } else {
            serviceFeed.measuredHeight - offset
        }
        // scrollY is added so pull overscroll does not shift the decision.
        val currTopY = getNewsScaledVisibleTopY() + scrollY
        val withinRange = (offset <= currTopY && currTopY <= settlingTargetY)

        if (!withinRange && !force) return false

        AppLog.debugLegacy(TAG, "dispatchFloatedScrollSettling v: $velocityY currTopY: $currTopY")

        // A true value gives a positive distance, which the nested scroll path uses to raise the
        // card toward fullscreen; false gives a negative distance that returns it. Pull release
        // decides by the refresh threshold, zero velocity by whether the top is in the upper half
        // of the band, and otherwise the sign of the velocity decides.
        val targetY = (if (pullRefresh.isPulling()) {
            !pullRefresh.isOverRefreshThreshold()
        } else if (velocityY == 0f) {
            currTopY <= settlingTargetY / 2
        } else {
            velocityY > 0
        }).let { down ->
            if (down) {
                // Example: progress 0.4 over a range of 300 needs ceil(180) = 180 px, unless the
                // card's visible top is further down, in which case that larger distance is used.
                max(getNewsFeedVisibleTopY(), ceil((1 - scaleProgress) * getNewsFeedAnimRange()).toInt())
            } else {
                // The larger of the two amounts of travel is used: back to the feed's bottom edge,
                // or enough to undo all of the current progress over the anim range.
                min(
                    getChildLocationY(newsLayout) + scrollY + getNewsFeedCropHeight() - settlingTargetY,
                    -ceil(scaleProgress * getNewsFeedAnimRange()).toInt()
                )
            }.let {
                // A zero distance means the card is already in place, so no animation is started.
                if (it == 0) {
                    return false
                }
                it
            }
        }

        if (pullRefresh.isPulling()) {
            pullRefresh.release()
        }

        // The translation helpers clamp at their limits, so the extra 2 px past the target is
        // absorbed instead of overshooting.
        viewFlinger.startScroll(
            0,
            if (targetY > 0) {
                targetY + 2
            } else {
                targetY - 2
            },
            duration
        )
        return true
    }

    private fun dispatchFullscreenProgressChanged(progress: Float) {
        floatedFullscreenListener?.onFullscreenProgressChanged(progress)
    }

    /**
     * Floated-only visual update driven by the card's scaled top: pull header position, background
     * progress, indicator alpha, card top padding and the service feed clip.
     */
    private fun dispatchNewsScaledVisibleTopChanged(
        scaledVisibleTop: Int,
        oldScaledVisibleTop: Int,
        scrollType: Int = ViewCompat.TYPE_NON_TOUCH
    ) {
        if (isFloated) {
            if (!pullRefresh.isRefreshing()) {
                pullRefresh.updateNewsTop(scaledVisibleTop)
            }
            val top = scaledVisibleTop.toFloat()
            val floatedTop = serviceFeed.measuredHeight.toFloat()
            // The indicator fades in over the lower third of the band. Example with a height of
            // 600 and a top of 500: centerProgress is (500 - 400) / 200 = 0.5 and floatedProgress
            // is about 0.83.
            val centerTop = floatedTop * 0.6666667f
            val prFloated = 0f
            val centerProgress = calcProgressInRange(centerTop, floatedTop, top)
            val floatedProgress = calcProgressInRange(prFloated, floatedTop, top)
            // The weight 1 - p^4 stays close to 1 for small progress and falls sharply near
            // fullscreen, so the indicator and background effects fade out as the card fills the
            // screen.
            val tempTopIndicatorWeight = 1f - Math.pow(scaleProgress.toDouble(), 4.0).toFloat()
            val bgWeight = tempTopIndicatorWeight
            val bgFloatedProgress = 1 - floatedProgress * bgWeight
            serviceFeedAnimator.updateProgress(
                isNestedScrollFromNewsFeed,
                bgFloatedProgress,
                scaleProgress
            )
            fun floatedIndicatorAnima() {
                val topIndicatorWeight = tempTopIndicatorWeight
                val centerIndicatorAlpha = topIndicatorWeight * centerProgress
                newsLayout.floatedIndicator.setAlpha(centerIndicatorAlpha)
            }
            floatedIndicatorAnima()
            fun newsFeedVerticalAnim() {
                val transFloat = floatIndicatorSpace * floatedProgress
                val transInt = transFloat.roundToInt()
                val oldPaddingTop = newsLayout.paddingTop
                // Top padding grows with floatedProgress, up to floatIndicatorSpace at the bottom
                // of the band.
                newsLayout.setPaddingRelative(
                    newsLayout.paddingStart,
                    transInt,
                    newsLayout.paddingEnd,
                    newsLayout.paddingBottom
                )
                // When the padding grows, the card's content is scrolled back by the same amount,
                // so the items do not move on screen.
                if (transInt > oldPaddingTop) {
                    newsLayout.scrollBy(0, oldPaddingTop - transInt)
                }
            }
            newsFeedVerticalAnim()
            // The clip sits the corner radius above the scaled top, so the service feed is clipped
            // before the rounded corners of the card.
            serviceFeed.setClipSize((getNewsScaledVisibleTopY() - cardItemRadius.roundToInt()).toFloat())

        }
    }

    /**
     * A positive velocity with force makes dispatchFloatedScrollSettling move toward fullscreen;
     * with a duration of 0, OverScroller reaches the end on its first computed step.
     */
    fun enterNewsFullscreenOnlyForFloated(smoothScroll: Boolean = true) {
        if (isFloated) {
            val duration = if (smoothScroll) MAX_SCROLL_DURATION else 0
            dispatchFloatedScrollSettling(newsLayout, 1f, true, duration)
        }
    }

    /**
     * First asks the pager to return its news list to the top; in floated mode it then jumps back
     * to rest in a single step.
     */
    fun exitNewsFullscreen(offset: Int = 0) {
        pagerInterface?.scrollToNewsTop(false)
        if (isFloated) {
            dispatchFloatedScrollSettling(newsLayout, -1f, true, 0)
        } else {
            // A null adapter counts as zero items and takes the smooth-scroll branch. With more
            // than one item, the list is positioned on the second-to-last item, but only when the
            // layout manager is a CustomGridLayoutManager.
            serviceFeed.adapter?.itemCount.let { itemCount ->
                if ((itemCount ?: 0) > 1) {
                    val layoutManager = serviceFeed.layoutManager
                    if (layoutManager is CustomGridLayoutManager) {
                        layoutManager.scrollToPositionWithOffset(itemCount!! - 2, offset)
                    }
                } else {
                    // Starts a non-touch nested scroll so this layout receives the smoothScrollBy
                    // deltas as nested scroll callbacks.
                    serviceFeed.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
                    serviceFeed.smoothScrollBy(0, -(fullscreenDistance.toInt()))
                }
            }
        }
    }

    /**
     * Maps each feed to its counterpart: the service feed pairs with the pager's current list, and
     * the news card pairs with the service feed; any other view has none.
     */
    private fun getAnotherFeed(target: View): RecyclerView? {
        return if (target == serviceFeed) {
            pagerInterface?.getCurrentRecyclerView()
        } else if (target == newsLayout) {
            serviceFeed
        } else null
    }

    /**
     * Returns the child's y in this layout's visible coordinates. View.y includes translationY,
     * and each ancestor's y is added and its scrollY subtracted. Example: child y 50 inside a
     * group at y 100 that is scrolled by 20, with this layout at scrollY -30, gives 50 + 100 - 20
     * + 30 = 160.
     */
    private fun getChildLocationY(child: View): Int {
        var y: Float = child.y
        var parent: ViewParent? = child.parent
        while (parent != this && parent is ViewGroup) {
            val p = parent as ViewGroup
            y = y + p.y - p.scrollY
            parent = p.parent
        }

        // After the loop, a ViewGroup parent can only be this layout, so its own scroll is removed
        // last.
        if (parent is ViewGroup) {
            y -= parent.scrollY
        }

        return y.roundToInt()
    }

    private fun getChildTopY(child: View): Int {
        var childY = getChildLocationY(child)
        // In floated mode the card's top is reported relative to the layout's height minus the
        // card's height; example: a layout 2000 px tall and a card 1800 px tall take 200 off the
        // location.
        if (child === newsLayout && isFloated) {
            childY -= heightMeasureSize - newsLayout.height
        }
        return childY
    }

    /**
     * Example: a fullscreen distance of 300 with a service feed 200 px tall gives a range of 200,
     * so a short feed needs less travel.
     */
    private fun getNewsFeedAnimRange(): Float {
        return min(fullscreenDistance, serviceFeed.measuredHeight.toFloat())
    }

    private fun getNewsFeedCropHeight(): Int {
        return newsLayout.clipInsetTop.roundToInt()
    }

    private fun getNewsFeedHeightInset(): Int {
        val maxScaleSize = getNewsFeedMaxScaleSize()
        return min(maxScaleSize, serviceFeed.measuredHeight)
    }

    /**
     * The height the card gains at maxScale: for 2000 px and maxScale 1.25, 2000 - 1600 = 400.
     */
    fun getNewsFeedMaxScaleSize(): Int {
        return try {
            heightMeasureSize.let { it - it / maxScale }.roundToInt()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Leaves room for the service feed, but never reserves more than the scale growth.
     */
    private fun getNewsFeedNormalHeight(): Int {
        return heightMeasureSize - getNewsFeedHeightInset()
    }

    /**
     * 可视区域的顶部
     */
    private fun getNewsFeedVisibleTopLocationY(): Int {
        // Unlike getNewsFeedVisibleTopY, this uses the raw location, without the floated height
        // correction.
        return getChildLocationY(newsLayout) + getNewsFeedCropHeight()
    }

    /**
     * 可视区域的顶部
     */
    private fun getNewsFeedVisibleTopY(): Int {
        return getChildTopY(newsLayout) + getNewsFeedCropHeight()
    }

    /**
     * 资讯流顶端位置距离屏幕顶端的位置
     */
    private fun getNewsScaledVisibleTopY(): Int {
        // Measures from the card's bottom edge: the uncropped height times scaleY is taken off the
        // bottom. Example: location 500, height 1000, no crop and scaleY 1.1 give 1500 - 1100 =
        // 400.
        val locationY = getChildLocationY(newsLayout)
        val top = (locationY + newsLayout.height)
        val cropSize = (newsLayout.height - getNewsFeedCropHeight())
        return (top - cropSize * newsLayout.scaleY).roundToInt()
    }

    /**
     * Classic-mode path that turns scroll distance straight into fullscreen progress when the
     * pager reports an empty service feed that still needs multiple channels;
     * fullscreenSmallDistance is the full range.
     */
    private fun handleScaleProgressAtServiceIsEmpty(
        isPreScroll: Boolean,
        dy: Int,
        consumed: IntArray
    ) {
        var dyTemp = dy
        if (pagerInterface?.isClassic() == true && pagerInterface?.getMainNewsLayout()?.isAttachedToWindow == true) {
            if (pagerInterface?.isEmptyServiceFeed() == true &&
                pagerInterface?.isNeedShowMultiChannels() == true
            ) {
                val dy = fullscreenSmallDistance
                // Upward deltas are capped at the progress left; example with a distance of 100,
                // progress 0.4 and dy 80: ceil(60) = 60 is used and progress reaches 1. Downward
                // deltas only count in the post-scroll pass.
                dyTemp = if (dyTemp > 0 && scaleProgress < 1f) {
                    val availableY = ceil((1 - scaleProgress) * dy).toInt()
                    if (dyTemp > availableY) availableY else dyTemp
                } else if (dyTemp < 0 && !isPreScroll && scaleProgress > 0f) {
                    val availableY = -ceil(scaleProgress * dy).toInt()
                    if (dyTemp < availableY) availableY else dyTemp
                } else {
                    0
                }

                val transDelta = dyTemp.toFloat()
                if (transDelta != 0f) {
                    // In the pre-scroll pass the progress is reported without marking the distance
                    // consumed, so the child still receives it.
                    if (isPreScroll.not()) {
                        consumed[1] += transDelta.toInt()
                    }
                    dispatchFullscreenProgressChanged((scaleProgress + transDelta / dy).coerceIn(0f, 1f))
                }
            }
        }
    }

    /**
     * Looks at how far the service feed's fling still has to go, plus the leftover delta, minus a
     * fixed 123, and picks between two outcomes.
     */
    private fun makeDisableStopToMiddle(dyUnconsumed: Int, target: View) {
        val overScroller: OverScroller = getOverScroller(serviceFeed)
        val scrollingDistance = overScroller.finalY - overScroller.currY + dyUnconsumed - 123
        AppLog.debugLegacy(TAG, "makeDisableStopToMiddle scrollingDistance:$scrollingDistance")
        // A short remaining fling, when the card is not fullscreen, is cut off at the current
        // position with an overshoot of a fifth of the remaining distance.
        if (scrollingDistance < serviceFeed.height / 2) {
            if (scaleProgress == 1f) return
            val overY = (overScroller.finalY - overScroller.currY) / 5
            AppLog.debugLegacy(
                TAG,
                "makeDisableStopToMiddle to serviceFeed currY:${overScroller.currY} overY:$overY"
            )
            overScroller.notifyVerticalEdgeReached(
                overScroller.currY,
                overScroller.currY - dyUnconsumed,
                overY
            )
        } else if (scrollingDistance < serviceFeed.height * 2 + 123) {
            AppLog.debugLegacy(TAG, "makeDisableStopToMiddle to newsFeed fullscreen")
            dispatchFloatedScrollSettling(target, overScroller.currVelocity, true, 450)
            overScroller.abortAnimation()
        }
    }

    /**
     * Applies a downward (negative) delta in order: pull header during touch, top crop, card
     * translation down to its rest position, then reduction of scale progress. It then pulls the
     * service feed down if a gap has opened above the card.
     */
    private fun newsFeedTranslationDown(
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray?
    ) {
        // 手势下拉
        var dyRemaining = dyUnconsumed
        if (dyRemaining < 0 && type == 0) {
            val maxHeaderDragHeight = pullRefresh.maxDragHeight()
            val translationY = pullRefresh.headerOffset()
            if (pullRefresh.isPulling() && translationY < maxHeaderDragHeight) {
                // The move is capped so the header offset does not pass maxDragHeight.
                val transY = when {
                    (translationY - dyRemaining) > maxHeaderDragHeight -> translationY - maxHeaderDragHeight
                    else -> dyRemaining
                }

                // The card's translation is first filled up to this floor; anything beyond it goes
                // into this layout's scrollY. Example with a floor of 40, translation 30 and
                // transY -20: translation becomes 40 and scrollBy(0, -10) takes the rest.
                val minNewsFeedTranslationY = if (serviceFeed.measuredHeight <
                    getNewsFeedMaxScaleSize()
                ) {
                    scaleHeightInset.toFloat()
                } else {
                    0f
                }
                if (newsLayout.translationY - transY > minNewsFeedTranslationY) {
                    scrollBy(
                        0,
                        transY - (newsLayout.translationY - minNewsFeedTranslationY).roundToInt()
                    )
                    newsLayout.translationY -= (newsLayout.translationY - minNewsFeedTranslationY)
                } else {
                    newsLayout.translationY -= transY
                }
                consumed?.set(1, consumed[1] + transY)
                dyRemaining -= transY
            }
        }

        var newsTopY = getChildTopY(newsLayout)
        val maxCropHeight = getNewsFeedMaxCropHeight()
        val cropHeight = getNewsFeedCropHeight()

        AppLog.debugLegacy(TAG, "信息流 TranslationDown newsTopY:$newsTopY dyUnconsumed:$dyUnconsumed")
        val heightRange = getNewsFeedAnimRange()
        val currentNewsScaledVisibleTopY = newsTopY + newsLayout.clipInsetTop
        val spaceTopY = 0

        // maxCropHeight comes from getNewsFeedMaxCropHeight, which returns 0, so this limit is 0.
        if (dyRemaining < spaceTopY && (newsTopY <= spaceTopY || cropHeight < maxCropHeight)) {
            // 信息流裁切
            val transY = (when {
                (cropHeight - dyUnconsumed) > maxCropHeight -> cropHeight - maxCropHeight
                else -> dyUnconsumed
            })
            newsLayout.clipInsetTop -= transY
            consumed?.set(1, consumed[1] + transY)
            dyRemaining -= transY
        }

        // The card is moved down until its location reaches the service feed's height less the
        // maximum crop.
        val translationBottomSpace = serviceFeed.measuredHeight - maxCropHeight
        if (dyRemaining < 0 && getNewsFeedCropHeight() == maxCropHeight) {
            val newsLocationY = getChildLocationY(newsLayout)
            if (newsLocationY < translationBottomSpace) {
                val transY = (when {
                    (newsLocationY - dyRemaining) > translationBottomSpace -> {
                        newsLocationY - translationBottomSpace
                    }

                    else -> dyRemaining
                })
                // 卡片平移
                newsLayout.translationY -= transY

                consumed?.set(1, consumed[1] + transY)
                dyRemaining -= transY
                newsTopY -= transY
            }
        }

        // Progress is first adjusted for how far the visible top has already moved during this
        // call, measured as a fraction of the anim range.
        val newsScaledVisibleTopY = newsTopY + newsLayout.clipInsetTop
        var progress = (currentNewsScaledVisibleTopY - newsScaledVisibleTopY) / heightRange
        progress = max(scaleProgress + progress, 0f)
        var dyScaled = dyRemaining
        // Any remaining distance lowers progress until it reaches 0. Example with a range of 300,
        // progress 0.5 and -200 left: the delta is capped at -150 and progress goes to 0.
        if (dyScaled < 0 && progress != 0f) {
            val scaledLimitY = -ceil(progress * heightRange).toInt()
            if (dyScaled < scaledLimitY) {
                dyScaled = scaledLimitY
            }
            consumed?.set(1, consumed[1] + dyScaled)
            progress = max(progress + dyScaled / heightRange, 0f)
        }
        dispatchFullscreenProgressChanged(progress)

        // If the card's scaled top, limited to the feed's height, lies below the service feed's
        // bottom, the feed is moved down by the gap. That move is not added to consumed.
        val serviceBottom = getChildLocationY(serviceFeed) + serviceFeed.measuredHeight
        val translationMaxY = getNewsScaledVisibleTopY().let { min(it, serviceFeed.measuredHeight) }
        if (translationMaxY > serviceBottom) {
            serviceFeedTranslationDown(serviceBottom - translationMaxY, null)
        }
    }

    /**
     * Applies an upward (positive) delta in order: refresh overscroll, moving the card up to the
     * top, uncropping, raising scale progress, and finally this layout's scrollY.
     */
    private fun newsFeedTranslationUp(
        dyUnconsumed: Int,
        consumed: IntArray?
    ) {
        var dyRemaining = dyUnconsumed
        val childOfTargetBeforeNewsFeed = getParentHelper().nestedScrollChild()
        // Fires the trigger listener once per gesture, while the card is less than halfway to
        // fullscreen.
        if (isFloated && !isNewsFeedTriggerTranslationUp && childOfTargetBeforeNewsFeed != null &&
            scaleProgress < 0.5f
        ) {
            isNewsFeedTriggerTranslationUp = true
            triggerTranslationListener?.onTriggerTranslation(childOfTargetBeforeNewsFeed)
        }

        // While refreshing, the negative scrollY is reduced first; scrollTo caps it at 0, so at
        // most -scrollY is consumed.
        if (pullRefresh.isRefreshing() && dyRemaining > 0) {
            val preScrollY = scrollY
            scrollBy(0, dyRemaining)
            val scrollConsumed = scrollY - preScrollY
            dyRemaining -= scrollConsumed
            consumed?.set(1, consumed[1] + scrollConsumed)
        }

        var newsTopY = getChildTopY(newsLayout) + scrollY
        val range = getNewsFeedAnimRange()
        // While refreshing, both tops are capped at the anim range, so overscroll beyond the range
        // does not count toward progress.
        val previousTop = if (pullRefresh.isRefreshing()) {
            min((newsTopY + newsLayout.clipInsetTop).toFloat(), range)
        } else {
            (newsTopY + newsLayout.clipInsetTop).toFloat()
        }

        if (newsTopY > 0) {
            // 优先上移卡片
            val transY = (when {
                dyUnconsumed > newsTopY -> {
                    newsTopY
                }

                else -> dyUnconsumed
            })
            newsLayout.translationY -= transY
            consumed?.set(1, consumed[1] + transY)
            dyRemaining -= transY
            newsTopY -= transY
        }

        // Crop is removed only after the card's top has reached exactly 0.
        if (newsTopY == 0 && dyRemaining > 0) {
            // 可视隐藏卡片
            val cropHeight = getNewsFeedCropHeight()
            if (cropHeight > 0) {
                val transY = (when {
                    dyRemaining > cropHeight -> {
                        cropHeight
                    }

                    else -> dyRemaining
                })
                newsLayout.clipInsetTop -= transY
                consumed?.set(1, consumed[1] + transY)
                dyRemaining -= transY
            }
        }

        val currentTop = if (pullRefresh.isRefreshing()) {
            min((newsTopY + newsLayout.clipInsetTop).toFloat(), range)
        } else {
            (newsTopY + newsLayout.clipInsetTop).toFloat()
        }

        var progress = (previousTop - currentTop) / range
        progress = min(scaleProgress + progress, 1f)

        // The leftover delta raises progress to at most 1. Example with a range of 300, progress
        // 0.8 and 100 left: ceil(60) = 60 is consumed, progress becomes 1 and 40 px remain.
        if (dyRemaining > 0 && progress != 1f) {
            // 缩放卡片
            val progressScaledY = ceil((1 - progress) * range).toInt()
            val progressTransY = (when {
                dyRemaining > progressScaledY -> progressScaledY

                else -> dyRemaining
            })
            consumed?.set(1, consumed[1] + progressTransY)
            dyRemaining -= progressTransY
            progress = min(progress + progressTransY / range, 1f)
        }

        // Whatever is still left goes to scrollBy; because scrollY cannot go above 0, this only
        // reduces existing overscroll.
        if (dyRemaining > 0) {
            val beforeTranslationY = scrollY
            scrollBy(0, dyRemaining)
            val afterTranslationY = scrollY
            val result = afterTranslationY - beforeTranslationY
            consumed?.set(1, consumed[1] + result)
        }
        dispatchFullscreenProgressChanged(progress)
    }

    /**
     * Keeps the floated arrangement consistent after either child is laid out again; classic mode
     * ignores layout changes here.
     */
    private fun onChildLayoutChange(
        v: View,
        top: Int,
        bottom: Int,
        oldTop: Int,
        oldBottom: Int
    ) {
        if (isFloated) {
            if (v === serviceFeed) {
                // At fullscreen, the card's top margin follows the service feed's height, so the
                // translation absorbs the change in height; example: a feed that grows by 50 px
                // moves the translation by -50.
                if (scaleProgress == 1f) {
                    val oldHeight = oldBottom - oldTop
                    val height = v.getHeight()
                    newsLayout.translationY -= (height - oldHeight)
                }
            } else if (v === newsLayout) {
                val maxCropHeight = getNewsFeedMaxCropHeight()
                // At zero progress, a moved card is returned to the rest translation and crop of
                // -maxCropHeight.
                if (scaleProgress == 0f && (top != oldTop || (newsLayout.clipInsetTop == 0f &&
                        newsLayout.clipInsetTop != maxCropHeight.toFloat()))
                ) {
                    if (newsLayout.translationY != -maxCropHeight.toFloat()) {
                        newsLayout.translationY = -maxCropHeight.toFloat()
                    }
                    if (newsLayout.clipInsetTop != maxCropHeight.toFloat()) {
                        newsLayout.clipInsetTop = maxCropHeight.toFloat()
                    }
                }

                // The card is never left above this layout's top.
                val newsFeedTopY = getChildTopY(newsLayout)
                if (newsFeedTopY < 0) {
                    newsLayout.translationY -= newsFeedTopY
                }
                val newsScaledVisibleTopY = getNewsScaledVisibleTopY() + scrollY
                val layoutParams = serviceFeed.layoutParams as MarginLayoutParams
                // A card whose scaled top has dropped below the service feed and its margins is
                // returned to the rest translation floor.
                if (newsScaledVisibleTopY > serviceFeed.measuredHeight + layoutParams.topMargin +
                    layoutParams.bottomMargin
                ) {
                    val minNewsFeedTranslationY = if (serviceFeed.measuredHeight <
                        getNewsFeedMaxScaleSize()
                    ) {
                        scaleHeightInset.toFloat()
                    } else {
                        0f
                    }
                    newsLayout.translationY = minNewsFeedTranslationY
                }

                // The service feed's translation is kept within [-height, 0].
                if (serviceFeed.scrollTranslationY > 0) {
                    serviceFeed.scrollTranslationY = 0f
                } else if (serviceFeed.scrollTranslationY < -serviceFeed.height) {
                    serviceFeed.scrollTranslationY = -(serviceFeed.height.toFloat())
                }

                handleServiceFeedClipSize()
                AppLog.debugLegacy(
                    TAG,
                    "服务流(top:" + serviceFeed.top + ", height:" + serviceFeed.height + "), " +
                        "信息流(top:" + newsLayout.top + ", translationY:" + newsLayout.translationY +
                    ", locationY:" + getChildLocationY(newsLayout) + ")"
                )
            }
        }
    }

    /**
     * Applies the parent's share of a delta before the child scrolls, and reports any position
     * changes to listeners afterward.
     */
    private fun onNestedPreScrollInternal(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (isFloated) {
            // While ViewFlinger or the pull spring is animating, the whole delta is consumed, so
            // the child cannot scroll during the animation.
            if (viewFlinger.isFlingFinished() && pullScroller.isFinished()) {
                // The same happens while a CHANGING layout transition runs, so scrolling cannot
                // fight the animated bounds.
                if (layoutTransition?.isChangingLayout == true) {
                    consumed[1] += dy
                    return
                }
                val visibleTop = getNewsFeedVisibleTopY()
                val serviceTop = getChildLocationY(serviceFeed)
                val scaledVisibleTop = getNewsScaledVisibleTopY()
                val dyConsumed = consumed[1]
                super.onNestedPreScroll(target, dx, dy, consumed, type)
                // Only the part left after the base parent's pre-scroll is passed on, calculated
                // from the change in consumed[1].
                onNestedScrollFloatedInternal(
                    true,
                    target,
                    dy - (consumed[1] - dyConsumed),
                    type,
                    consumed
                )
                val newVisibleTop = getNewsFeedVisibleTopY()
                val newScaledVisibleTop = getNewsScaledVisibleTopY()
                if (newVisibleTop != visibleTop) {
                    dispatchChildLocationChanged(newsLayout, newVisibleTop, visibleTop)
                }
                val newServiceTop = getChildLocationY(serviceFeed)
                if (newServiceTop != serviceTop) {
                    dispatchChildLocationChanged(serviceFeed, newServiceTop, serviceTop)
                }
                if (newScaledVisibleTop != scaledVisibleTop) {
                    dispatchNewsScaledVisibleTopChanged(newScaledVisibleTop, scaledVisibleTop, type)
                }
            } else {
                consumed[1] += dy
            }
        } else {
            // In classic mode a touch delta is ignored while the spring runs, but non-touch deltas
            // still pass through.
            if (pullScroller.isFinished() || type != 0) {
                val dyUnused = consumed[1]
                super.onNestedPreScroll(target, dx, dy, consumed, type)
                var dy = dy - (consumed[1] - dyUnused)
                // Upward touch first takes back pull overscroll: with scrollY -50 and dy 80,
                // scrollBy clamps at 0, so 50 is consumed and 30 remains.
                if (dy > 0 && type == 0) {
                    val preScrollY = scrollY
                    scrollBy(0, dy)
                    val transY = scrollY - preScrollY
                    dy -= transY
                    consumed[1] += transY
                }

                handleScaleProgressAtServiceIsEmpty(true, dy, consumed)
            } else {
                consumed[1] += dy
            }
        }
    }

    /**
     * Routes a floated delta by its direction and source feed, adding what it uses to consumed[1].
     */
    private fun onNestedScrollFloatedInternal(
        isPreScroll: Boolean,
        target: View,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        var consumedRef = 0
        if (dyUnconsumed > 0) {
            if (target === newsLayout) {
                // During the pre-scroll pass, an upward touch first collapses the pull header. The
                // amount is capped so the header offset does not drop below 0, and nothing is
                // taken when the header is already beyond maxDragHeight.
                if (isPreScroll && type == 0 && pullRefresh.isPulling()) {
                    val maxHeaderDragHeight = pullRefresh.maxDragHeight()
                    val dyTemp = when {
                        (pullRefresh.headerOffset() - dyUnconsumed) < 0 -> {
                            pullRefresh.headerOffset()
                        }
                        (pullRefresh.headerOffset() - dyUnconsumed) < maxHeaderDragHeight -> {
                            if (pullRefresh.headerOffset() > maxHeaderDragHeight) {
                                pullRefresh.headerOffset() - maxHeaderDragHeight
                            } else {
                                dyUnconsumed
                            }
                        }
                        else -> {
                            0
                        }
                    }
                    if (dyTemp != 0) {
                        // consumeScroll 返回未消耗的部分
                        consumedRef = dyTemp - pullRefresh.consumeScroll(dyTemp)
                        consumed[1] += consumedRef
                    }
                }
                newsFeedTranslationUp(dyUnconsumed - consumedRef, consumed)
            } else if (target === serviceFeed) {
                // Upward service feed deltas are handled only after the feed has scrolled itself,
                // in the post-scroll pass.
                if (isPreScroll) return
                serviceFeedTranslationUp(dyUnconsumed, consumed)
            }
        } else if (dyUnconsumed < 0) {
            if (target === newsLayout) {
                if (isPreScroll) return
                if (type == 0) {
                    if (pullRefresh.isRefreshing()) {
                        val scaledVisibleTop = getNewsScaledVisibleTopY()
                        pullRefresh.onNewsTopScrolled(scaledVisibleTop, scaledVisibleTop - dyUnconsumed)
                    }
                    if (pullRefresh.isPulling()) {
                        val maxHeaderDragHeight = pullRefresh.maxDragHeight()
                        val dyTemp = when {
                            pullRefresh.headerOffset() > maxHeaderDragHeight -> 0

                            (pullRefresh.headerOffset() - dyUnconsumed) > maxHeaderDragHeight -> {
                                pullRefresh.headerOffset() - maxHeaderDragHeight
                            }

                            else -> dyUnconsumed
                        }
                        if (dyTemp != 0) {
                            consumedRef = dyTemp - pullRefresh.consumeScroll(dyTemp)
                            consumed[1] += consumedRef
                        }
                    }
                    // When pull is allowed and the card's scaled top is at or above 0, the entire
                    // delta is marked consumed, so only pull consumption reduces what reaches
                    // newsFeedTranslationDown.
                    if (pullRefresh.pullEnabledCondition().invoke() && (
                            pullRefresh.atTopCondition()
                                .invoke() || pullRefresh.isPullEnabled()
                            ) &&
                        getNewsScaledVisibleTopY() <= 0
                    ) {
                        consumed[1] += dyUnconsumed
                        consumedRef += dyUnconsumed
                    }
                }
                newsFeedTranslationDown(dyUnconsumed - consumedRef, type, consumed)
            } else if (target === serviceFeed) {
                serviceFeedTranslationDown(dyUnconsumed, consumed)
            }
        }
        handleServiceFeedClipSize()
    }

    /**
     * Handles what the child could not scroll, then passes any remainder to the base parent.
     */
    private fun onNestedScrollInternal(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        if (isFloated) {
            // One fling linkage per gesture, and only for service feed non-touch deltas moving
            // upward.
            if (suppressStopToUnstable()) {
                if (target == serviceFeed && type == 1) {
                    if (dyUnconsumed > 0 && !isServiceFeedFlingLinkage) {
                        isServiceFeedFlingLinkage = true
                        makeDisableStopToMiddle(dyUnconsumed, target)
                    }
                }
            }

            val visibleTop = getNewsFeedVisibleTopY()
            val serviceTop = getChildLocationY(serviceFeed)
            val scaledVisibleTop = getNewsScaledVisibleTopY()
            // Non-touch downward deltas from the news card are dropped once its visible top is 0,
            // so a news list fling stops there; only ViewFlinger's own steps pass through.
            if (viewFlinger.isDispatchingScroll().not() &&
                target == newsLayout && dyUnconsumed < 0 &&
                type != 0 && visibleTop == 0
            ) {
                return
            }
            val dyUnused = consumed[1]
            onNestedScrollFloatedInternal(false, target, dyUnconsumed, type, consumed)
            val dyRemaining = dyUnconsumed - (consumed[1] - dyUnused)
            if (dyRemaining != 0) {
                super.onNestedScroll(
                    target,
                    dxConsumed,
                    dyConsumed + (consumed[1] - dyUnused),
                    dxUnconsumed,
                    dyRemaining,
                    type,
                    consumed
                )
            }
            val newVisibleTop = getNewsFeedVisibleTopY()
            val newScaledVisibleTop = getNewsScaledVisibleTopY()
            if (newVisibleTop != visibleTop) {
                dispatchChildLocationChanged(newsLayout, newVisibleTop, visibleTop)
            }
            val newServiceTop = getChildLocationY(serviceFeed)
            if (newServiceTop != serviceTop) {
                dispatchChildLocationChanged(serviceFeed, newServiceTop, serviceTop)
            }
            if (newScaledVisibleTop != scaledVisibleTop) {
                dispatchNewsScaledVisibleTopChanged(newScaledVisibleTop, scaledVisibleTop, type)
            }
        } else {
            val dyUnused = consumed[1]
            handleScaleProgressAtServiceIsEmpty(false, dyUnconsumed, consumed)
            var dySelfConsumed = consumed[1] - dyUnused
            val dyRemaining = dyUnconsumed - dySelfConsumed
            var dxChild = 0
            if (dyRemaining != 0) {
                val mainNewsLayout = pagerInterface?.getMainNewsLayout()
                // Leftover deltas go to the main news layout only when the service feed has no
                // nested parent of its own for this type and that layout is attached and visible.
                if (serviceFeed.parentHelper.nestedScrollParent(type) == null &&
                    mainNewsLayout != null &&
                    mainNewsLayout.isAttachedToWindow && mainNewsLayout.visibility == View.VISIBLE
                ) {
                    val dxBefore = consumed[0]
                    val dyBefore = consumed[1]
                    mainNewsLayout.dispatchNestedScrollBy(
                        dxUnconsumed,
                        dyRemaining,
                        consumed,
                        type
                    )
                    dxChild = consumed[0] - dxBefore
                    dySelfConsumed += consumed[1] - dyBefore
                }
            }

            val dyLeft = dyUnconsumed - dySelfConsumed
            // A downward touch that is still left over while pulling goes into this layout's
            // scrollY as pull overscroll.
            if (dyLeft < 0 && type == 0 && pullRefresh.isPulling()) {
                scrollBy(0, dyLeft)
                dySelfConsumed += dyLeft
                consumed[1] += dyLeft
            }

            super.onNestedScroll(
                target,
                dxConsumed + dxChild,
                dyConsumed + dySelfConsumed,
                dxUnconsumed - dxChild,
                dyUnconsumed - dySelfConsumed,
                type,
                consumed
            )
        }
    }

    /**
     * Moves the service feed down by a negative delta, first revealing any part hidden above the
     * top, and pushes the card down when the feed would overlap it.
     */
    private fun serviceFeedTranslationDown(
        dyUnconsumed: Int,
        consumed: IntArray?
    ) {
        val serviceTopY = getChildLocationY(serviceFeed)
        AppLog.debugLegacy(TAG, "服务流 TranslationDown topLocationY:$serviceTopY dyUnconsumed:$dyUnconsumed")
        if (serviceTopY < 0) {
            // hide top
            var consumedTop = when {
                (serviceTopY - dyUnconsumed) > 0 -> serviceTopY
                else -> dyUnconsumed
            }
            val topScrollTranslationY = serviceFeed.scrollTranslationY
            when {
                (topScrollTranslationY - consumedTop) > 0
                -> {
                    consumedTop = serviceFeed.scrollTranslationY.roundToInt()
                    serviceFeed.scrollTranslationY = 0f
                }

                else -> {
                    serviceFeed.scrollTranslationY -= consumedTop
                }
            }
            consumed?.set(1, consumed[1] + consumedTop)

            val topScrollDyDistance = serviceTopY - consumedTop
            val visibleBottomY = topScrollDyDistance + serviceFeed.measuredHeight

            val serviceBottomCropHeight = visibleBottomY - serviceFeed.clipInsetBottom.roundToInt()
            val targetBottomY = getNewsScaledVisibleTopY()
            // If the feed's clipped bottom plus the card spacing would pass the card's scaled top,
            // the card is pushed down by the full delta, without adding to consumed.
            if (serviceBottomCropHeight + cardItemSpace > targetBottomY) {
                newsFeedTranslationDown(dyUnconsumed, ViewCompat.TYPE_NON_TOUCH, null)
            }
        } else if (serviceTopY == 0) {
            newsFeedTranslationDown(dyUnconsumed, ViewCompat.TYPE_NON_TOUCH, consumed)
        }
    }

    /**
     * Hides the service feed upward by up to its visible bottom, and then pulls the card up into
     * any gap that opens.
     */
    private fun serviceFeedTranslationUp(
        dyUnconsumed: Int,
        consumed: IntArray?
    ) {
        val dyRemaining = dyUnconsumed
        val topY = getChildLocationY(serviceFeed)
        val serviceBottom = topY + serviceFeed.measuredHeight
        if (serviceBottom > 0) {
            // hide bottom
            val consumedBottom = when {
                dyRemaining > serviceBottom -> {
                    serviceBottom
                }

                else -> dyRemaining
            }
            serviceFeed.scrollTranslationY -= consumedBottom
            consumed?.set(1, consumed[1] + consumedBottom)
            val serviceNextBottom = serviceBottom - consumedBottom

            val spaceBottomY = getNewsFeedVisibleTopLocationY()
            // Example: a bottom of 300 hidden by 100 leaves 200; with the card's visible top at
            // 300, the card is raised by 100, and that amount is not added to consumed.
            if (serviceNextBottom < spaceBottomY) {
                newsFeedTranslationUp(spaceBottomY - serviceNextBottom, null)
            }
        }
    }

    private fun setTransitionChangingEnabled(enable: Boolean) {
        if (enable) {
            layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
        } else {
            layoutTransition?.disableTransitionType(LayoutTransition.CHANGING)
        }
    }

    /**
     * Rebuilds the children for the current mode. Floated mode uses a wrap-content service feed, a
     * visible card and an animated layout transition. Classic mode uses a full-height service
     * feed, a hidden card and no transition.
     */
    private fun switchLayoutMode() {
        if (isFloated) {
            serviceFeed.clipInsetBottom = cardItemSpace.toFloat()
            serviceFeed.isFloated = true
            serviceFeed.scrollTranslationY = 0f
            serviceFeed.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            serviceFeed.pagerInterface = null
            serviceFeed.setPivotPercent(0.5f, 0.5f)
            newsLayout.visibility = VISIBLE
            layoutTransition = NewsFloatedLayoutTransition().apply {
                addTransitionListener(object : LayoutTransition.TransitionListener {
                    override fun startTransition(
                        transition: LayoutTransition?,
                        container: ViewGroup?,
                        view: View?,
                        transitionType: Int
                    ) {

                    }

                    override fun endTransition(
                        transition: LayoutTransition?,
                        container: ViewGroup?,
                        view: View?,
                        transitionType: Int
                    ) {
                        // After the card's animated bounds change finishes, the scaled top is
                        // dispatched again so the visuals match the final bounds.
                        if (isFloated() && view == newsLayout && transitionType == LayoutTransition.CHANGING) {
                            AppLog.debugLegacy(TAG, "endTransition do last!")
                            val scaledVisibleTopY = getNewsScaledVisibleTopY()
                            dispatchNewsScaledVisibleTopChanged(
                                scaledVisibleTopY,
                                scaledVisibleTopY
                            )
                        }
                    }
                })
            }
            // Entering floated mode settles the card back to its rest position with the default
            // duration.
            dispatchFloatedScrollSettling(newsLayout, -1f, true)
        } else {
            dispatchFullscreenProgressChanged(0f)
            serviceFeed.clipInsetBottom = 0f
            serviceFeed.isFloated = false
            serviceFeed.scrollTranslationY = 0f
            serviceFeed.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            serviceFeed.pagerInterface = pagerInterface
            serviceFeed.visibility = VISIBLE
            serviceFeed.setPivotPercent(0.5f, 1.0f)
            newsLayout.visibility = GONE
            layoutTransition = null
        }
        resetFeedClipRadius()
        serviceFeedAnimator.reset()
        serviceFeed.requestLayout()
    }

    /**
     * A hardware layer is used while the view is between scales; at full progress the layer is
     * dropped.
     */
    private fun updateLayerType(targetView: View?) {
        targetView ?: return
        val layerType = if (scaleProgress == 1f) View.LAYER_TYPE_NONE else View.LAYER_TYPE_HARDWARE
        if (layerType != targetView.layerType) {
            targetView.setLayerType(layerType, null)
        }
    }

    /**
     * Example: a max scale size of 400, a service feed of 250 and progress 0.5 give an inset of
     * 75; the card is laid out again only when the rounded value changes.
     */
    private fun updateScaleHeightInset() {
        val fullscreenHeight = getNewsFeedMaxScaleSize()
        val totalHeight = serviceFeed.measuredHeight
        if (totalHeight < fullscreenHeight) {
            val latestInset =
                ((fullscreenHeight - totalHeight) * scaleProgress).roundToInt()
            if (scaleHeightInset != latestInset) {
                scaleHeightInset = latestInset
                newsLayout.requestLayout()
            }
        } else if (scaleHeightInset != 0) {
            scaleHeightInset = 0
            newsLayout.requestLayout()
        }
    }

    fun addOnScrollChangeListener(listener: View.OnScrollChangeListener) {
        onScrollChangeListeners.add(listener)
    }

    /**
     * In floated mode the answer comes from the current nested target, falling back to this
     * layout; in classic mode it comes from the service feed alone.
     */
    override fun canScrollVertically(direction: Int): Boolean {
        val canScroll = if (isFloated) {
            val target = getParentHelper().nestedScrollTarget()
            val result = (target?.canScrollVertically(direction) == true)
            result || super.canScrollVertically(direction)
        } else {
            serviceFeed.canScrollVertically(direction)
        }
        return canScroll
    }

    /**
     * Runs on configuration change; the update is posted so it runs after the configuration pass.
     * The inner screen always uses a maxScale of 1.
     */
    fun checkFoldableChange() {
        val isInnerScreen = !ScreenUtils.isMainScreen(context)
        if (this.isInnerScreen != isInnerScreen) {
            this.isInnerScreen = isInnerScreen
            post {
                if (isInnerScreen) {
                    maxScale = 1f
                }
                floatedFullscreenListener?.onResetFullscreenProgress()
                val newsVisibleTop = getNewsScaledVisibleTopY()
                dispatchNewsScaledVisibleTopChanged(newsVisibleTop, newsVisibleTop)
                // A card that was fullscreen is raised to fullscreen again 100 ms later, after the
                // scale has changed.
                if (scaleProgress == 1f) {
                    postDelayed(
                        {
                            enterNewsFullscreenOnlyForFloated()
                        },
                        100
                    )
                }
                // A service feed pushed above the top is repositioned 300 ms later.
                if (getChildLocationY(serviceFeed) < 0) {
                    postDelayed(
                        {
                            serviceFeed.scrollToPosition(-1)
                        },
                        300
                    )
                }
            }
        }
    }

    /**
     * Advances the pull spring, and dispatches the card's scaled top whenever the scroll moves it.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (pullScroller.isFinished().not() && pullScroller.computeScrollOffset()) {
            val newsScaledVisibleTopY = getNewsScaledVisibleTopY()
            scrollTo(0, pullScroller.getCurrY())
            val afterNewsScaledVisibleTopY = getNewsScaledVisibleTopY()
            if (afterNewsScaledVisibleTopY != newsScaledVisibleTopY) {
                dispatchNewsScaledVisibleTopChanged(
                    afterNewsScaledVisibleTopY,
                    newsScaledVisibleTopY
                )
            }
            invalidate()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 回弹动画未结束时不接收新的按下事件
        if (ev.actionMasked == MotionEvent.ACTION_DOWN && !pullScroller.isFinished()) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Supplies the height each child is measured against; until both children are set, it returns
     * the plain measured height.
     */
    override fun getNestedParentMeasureHeight(
        target: View,
        widthSpec: Int,
        heightSpec: Int
    ): Int {
        if (!(this::serviceFeed.isInitialized && this::newsLayout.isInitialized)) {
            return heightMeasureSize
        }

        return if (target === serviceFeed) {
            // In classic mode maxScale is the ratio that widens the margin-inset width to the full
            // width on the main screen, and the service feed takes the whole height from the spec.
            if (isFloated.not()) {
                if (ScreenUtils.isMainScreen(context)) {
                    maxScale = widthMeasureSize /
                        (widthMeasureSize - cardMarinLeft - cardMarinRight)
                } else {
                    maxScale = 1f
                }
            }
            if (isFloated) {
                val size = MeasureSpec.getSize(widthSpec)
                calcFloatHeightBasedOnSmallPicNewsItemLayout(size)
            } else {
                return MeasureSpec.getSize(heightSpec)
            }
            // In floated mode the service feed is measured first for the float height, and then
            // given what remains above floatedHeight.
            heightMeasureSize - floatedHeight
        } else if (target === newsLayout) {
            if (isFloated) {
                maxScale = if (ScreenUtils.isMainScreen(context)) {
                    widthMeasureSize /
                        (widthMeasureSize - cardMarinLeft - cardMarinRight)
                } else {
                    1f
                }
            }
            // The card drops the room reserved for the service feed, and also scaleHeightInset
            // when the feed is shorter than the scale growth.
            if (isFloated) {
                updateScaleHeightInset()
                getNewsFeedNormalHeight() -
                    if (serviceFeed.measuredHeight < getNewsFeedMaxScaleSize()) scaleHeightInset else 0
            } else {
                heightMeasureSize
            }
        } else {
            heightMeasureSize
        }
    }

    fun getNewsFeedMaxCropHeight(): Int {
        return 0
    }

    /**
     * Limits a child list's visible range to the part of it that this layout shows.
     */
    override fun getParentEnd(target: RecyclerView, end: Int): Int {
        return min(end, RecyclerViewFindVisibleItemPosition.getVisibleHeight(this, target))
    }

    override fun getParentStart(target: RecyclerView, start: Int): Int {
        return max(
            start,
            RecyclerViewFindVisibleItemPosition.getHiddenTopHeight(this, target)
        )
    }

    /**
     * Blocks touch dispatch to one feed while its counterpart is being dragged.
     */
    override fun isDisallowDispatchTouchEvent(target: View): Boolean {
        return getAnotherFeed(target)?.scrollState == RecyclerView.SCROLL_STATE_DRAGGING
    }

    fun isFloated(): Boolean {
        return isFloated
    }

    fun isNewsFeedAtTop(): Boolean {
        return scaleProgress == 1f
    }

    override fun measureChildWithMargins(
        child: View,
        wMeasureSpec: Int,
        widthUsed: Int,
        hMeasureSpec: Int,
        heightUsed: Int
    ) {
        // After the service feed is measured, the card's top margin is set to the feed's height;
        // forceLayout marks the card without asking for another layout pass in the middle of
        // measuring.
        super.measureChildWithMargins(child, wMeasureSpec, widthUsed, hMeasureSpec, heightUsed)
        if (child === serviceFeed) {
            val params = newsLayout.layoutParams as MarginLayoutParams
            if (params.topMargin != serviceFeed.measuredHeight) {
                params.topMargin = serviceFeed.measuredHeight
                newsLayout.forceLayout()
            }
        }
    }

    fun onCardItemRadiusChange(newCardItemRadius: Float) {
        if (cardItemRadius != newCardItemRadius) {
            cardItemRadius = newCardItemRadius
            resetFeedClipRadius()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        checkFoldableChange()
    }

    /**
     * Positions are captured before and after layout; changes are dispatched on a post, so
     * listeners read the final positions.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (isFloated) {
            val visibleTop = getNewsFeedVisibleTopY()
            val serviceTop = getChildLocationY(serviceFeed)
            val scaledTop = getNewsScaledVisibleTopY()
            super.onLayout(changed, l, t, r, b)
            val modeChanged = floatedModeChangedFlag
            if (modeChanged || visibleTop != getNewsFeedVisibleTopY() || scaledTop !=
                getNewsScaledVisibleTopY()
            ) {
                floatedModeChangedFlag = false
                post {
                    val newVisibleTop = getNewsFeedVisibleTopY()
                    if (newVisibleTop != visibleTop) {
                        dispatchChildLocationChanged(newsLayout, newVisibleTop, visibleTop)
                    }
                    val newServiceTop = getChildLocationY(serviceFeed)
                    if (newServiceTop != serviceTop) {
                        dispatchChildLocationChanged(serviceFeed, newServiceTop, serviceTop)
                    }

                    val newScaledTop = getNewsScaledVisibleTopY()
                    if (modeChanged || newScaledTop != scaledTop) {
                        dispatchNewsScaledVisibleTopChanged(
                            newScaledTop,
                            scaledTop,
                            ViewCompat.TYPE_NON_TOUCH
                        )
                    }
                }
            }
        } else {
            super.onLayout(changed, l, t, r, b)
        }

        // A maxScale change made during this pass is applied by reapplying the current progress.
        if (maxScaleChangedFlag) {
            maxScaleChangedFlag = false
            if (scaleProgress != 0f) {
                setScaleProgress(scaleProgress)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthBeforeMeasure = measuredWidth
        // Width comes from the inner screen width rather than the width spec.
        widthMeasureSize = getInnerScreenWidth(context)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // A new height forces both children to lay out again, but only once both children exist.
        if (heightMeasureSize != heightSize) {
            if (this::serviceFeed.isInitialized && this::newsLayout.isInitialized) {
                heightMeasureSize = heightSize
                serviceFeed.forceLayout()
                newsLayout.forceLayout()
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        pullRefresh.updateParentHeight(measuredHeight)
        if (isFloated) {
            // CHANGING transitions are turned off at fullscreen, with a hidden card, during nested
            // scrolling, after a width change, or when endTransitionsFor reports true; otherwise
            // they follow the recent-change flag.
            if (scaleProgress >= 1f ||
                newsLayout.visibility != VISIBLE ||
                getParentHelper().nestedScrollTarget() != null ||
                measuredWidth != widthBeforeMeasure ||
                LayoutTransitionCompat.endTransitionsFor(this, LayoutTransition.CHANGING)
            ) {
                setTransitionChangingEnabled(false)
            } else {
                if (NewsFloatedLayoutTransition.TransitionEnable.isRecentChange()) {
                    setTransitionChangingEnabled(true)
                } else {
                    setTransitionChangingEnabled(false)
                }
            }
        }
    }

    override fun onNestedPreFling(
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        if (isFloated) {
            // While a settle is animating, or when a new one starts, the fling is consumed.
            if (!viewFlinger.isFlingFinished() || dispatchFloatedScrollSettling(
                    target,
                    velocityY,
                    false
                )
            ) {
                return true
            }
            // When the news card is the nested child and the service feed has height, the fling is
            // left for the card's own list.
            if (getParentHelper().nestedScrollChild() == newsLayout && serviceFeed.measuredHeight > 0) {
                return false
            }
        }
        return super.onNestedPreFling(target, velocityX, velocityY)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Deltas are attributed to the nested scroll child the parent helper recorded, or to
        // target if there is none.
        val childOfTargetBeforeNewsFeed = getParentHelper().nestedScrollChild() ?: target
        onNestedPreScrollInternal(childOfTargetBeforeNewsFeed, dx, dy, consumed, type)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        if (dxUnconsumed == 0 && dyUnconsumed == 0) return
        // While ViewFlinger is running, its newsLayout target is used as given instead of being
        // remapped.
        when (viewFlinger.isFlingFinished()) {
            true -> {
                val childOfTargetBeforeNewsFeed = getParentHelper().nestedScrollChild() ?: target
                onNestedScrollInternal(
                    childOfTargetBeforeNewsFeed, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                    type, consumed
                )
            }
            else -> {
                onNestedScrollInternal(
                    target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                    type, consumed
                )
            }
        }
    }

    override fun onNestedScrollAccepted(
        child: View,
        target: View,
        axes: Int,
        type: Int
    ) {
        super.onNestedScrollAccepted(child, target, axes, type)
        isNewsFeedTriggerTranslationUp = false
        isServiceFeedFlingLinkage = false
        // A new touch stops the other feed's fling and cancels a running pull animation, so only
        // one motion is active.
        if (type == ViewCompat.TYPE_TOUCH) {
            // 停止另一个列表的滚动
            getAnotherFeed(child)?.let {
                if (it.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    it.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
                }
                if (it.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    it.stopScroll()
                }
            }
            if (pullRefresh.isPullEnabled() && pullRefresh.isAnimating()) {
                pullRefresh.cancelAnimation()
            }
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollChangeListeners.forEach {
            it.onScrollChange(this@NestedScrollLayout, l, t, oldl, oldt)
        }
    }

    /**
     * Only the two feeds themselves are accepted as targets; nested scrolls from deeper views are
     * refused.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        var result = false
        if (target === serviceFeed || target === newsLayout) {
            isNestedScrollFromNewsFeed = newsLayout === target
            result = super.onStartNestedScroll(child, target, axes, type)
        }
        return result
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        super.onStopNestedScroll(target, type)
        if (isFloated) {
            // Posted, so a nested scroll that begins right after this one can stop the floated
            // settle from running.
            post(stopNestedScrollRunnableForFloated)
        } else if (scrollY != 0) {
            post(pullScrollerSpringRunnable)
        }
        AppLog.error("ViewHolderFloatList_TAG", "onStopNestedScroll target:$target")
        EventBus2.getDefault().post(NestedScrollStoppedEvent())
    }

    fun removeOnScrollChangeListener(listener: View.OnScrollChangeListener) {
        onScrollChangeListeners.remove(listener)
    }

    fun resetFeedClipRadius() {
        serviceFeed.setClipRadius(0f, 0f, 0f, 0f)
    }

    fun resetNewsFeedForServiceToTop() {
        pagerInterface?.scrollToNewsTop(false)
        if (isFloated) {
            dispatchFloatedScrollSettling(newsLayout, -1f, true)
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        // scrollY never goes above zero, so this layout's scroll only holds downward pull overscroll.
        super.scrollTo(x, y.coerceAtMost(0))
    }

    /**
     * Forced settle with a positive velocity, so the card moves to fullscreen using the default
     * duration.
     */
    fun scrollToNewsFeedTop() {
        if (isFloated) {
            dispatchFloatedScrollSettling(newsLayout, 1f, true)
        }
    }

    override fun setClipToPadding(clipToPadding: Boolean) {
        // The argument is ignored, so children are never clipped to padding.
        super.setClipToPadding(false)
    }

    /**
     * Repeat calls with the same value do nothing after the first. The order matters: pullRefresh
     * learns the mode before switchLayoutMode settles the views.
     */
    fun setFloated(value: Boolean) {
        if (isFloatedFieldInitialized && isFloated == value) {
            return
        }

        isFloatedFieldInitialized = true
        isFloated = value
        floatedModeChangedFlag = true

        pullRefresh.updateFloated(isFloated)

        switchLayoutMode()

        if (value) {
            if (serviceFeed.layerType != LAYER_TYPE_NONE) {
                serviceFeed.setLayerType(View.LAYER_TYPE_NONE, null)
            }
        }
    }

    /**
     * The layout listener is moved from any previous card to the new one, so only one card reports
     * layout changes.
     */
    fun setNewsFeed(view: MainNewsLayout) {
        if (this::newsLayout.isInitialized) {
            newsLayout.removeOnLayoutChangeListener(onLayoutChangeListener)
        }
        newsLayout = view
        newsLayout.addOnLayoutChangeListener(onLayoutChangeListener)
    }

    /**
     * Example: maxScale 1.05 and progress 0.5 give a scale of 1.025. Floated mode scales the card
     * and offsets it by scaleHeightInset; classic mode scales the service feed.
     */
    fun setScaleProgress(progress: Float) {
        scaleProgress = progress.coerceIn(0f, 1f)
        if (isFloated) {
            updateLayerType(newsLayout)
            val scale = scaleProgress * (maxScale - 1) + 1
            newsLayout.scaleX = scale
            newsLayout.scaleY = scale

            updateScaleHeightInset()
            val fullscreenHeight = getNewsFeedMaxScaleSize()
            if (serviceFeed.measuredHeight < fullscreenHeight &&
                newsLayout.translationY != scaleHeightInset.toFloat()
            ) {
                newsLayout.translationY = scaleHeightInset.toFloat()
            }
        } else {
            updateLayerType(pagerInterface?.getMainNewsLayout())
            val scaleProgress = scaleProgress * (maxScale - 1) + 1

            serviceFeed.scaleX = scaleProgress
            serviceFeed.scaleY = scaleProgress
            serviceFeed.setScaleProgress(this.scaleProgress)

            // The top margin makes up for the height added by scaling; example: a height of 2000
            // at scale 1.05 gives 2000 - 1905 = 95.
            val spaceTopMargin = height - (height / serviceFeed.scaleY).roundToInt()
            AppLog.debugLegacy(TAG, "changeRecyclerViewScaleXY spaceTop:$spaceTopMargin")
            val params = serviceFeed.layoutParams as MarginLayoutParams
            if (spaceTopMargin != params.topMargin) {
                params.topMargin = spaceTopMargin
                serviceFeed.requestLayout()
            }
            // During a layout pass, the extra layout is requested on the next frame instead.
            if (isInLayout) {
                post {
                    requestLayout()
                }
            }
        }

        if (pullRefresh.isPulling()) {
            pullRefresh.updateScaleProgress(progress)
        }
    }

    /**
     * Moves the layout and scroll listeners from any previous feed, and builds a new animator for
     * the new feed.
     */
    fun setServiceFeed(view: ServiceFeedRecyclerView) {
        if (this::serviceFeed.isInitialized) {
            serviceFeed.removeOnLayoutChangeListener(onLayoutChangeListener)
            serviceFeed.removeOnScrollListener(serviceFeedScrollListener)
        }
        serviceFeed = view
        serviceFeed.addOnLayoutChangeListener(onLayoutChangeListener)
        serviceFeed.addOnScrollListener(serviceFeedScrollListener)
        serviceFeedAnimator = ServiceFeedAnimator(serviceFeed)
        serviceFeed.pullRefresh = pullRefresh
    }

    /**
     * Gives the service feed, the card and the pull header the same end padding.
     */
    fun updateMainViePadding(endPadding: Int) {
        serviceFeed.setPaddingRelative(
            serviceFeed.paddingStart,
            serviceFeed.paddingTop, endPadding, serviceFeed.paddingBottom
        )
        newsLayout.setPaddingRelative(
            newsLayout.paddingStart,
            newsLayout.paddingTop, endPadding, newsLayout.paddingBottom
        )
        pullRefresh.headerView().let {
            it.setPaddingRelative(it.paddingStart, it.paddingTop, endPadding, it.paddingBottom)
        }
    }

    private fun handleServiceFeedClipSize() {}

    /**
     * Turns OverScroller positions into per-frame deltas and feeds them into this layout's nested
     * scroll path as non-touch scrolls of the news card.
     */
    inner class ViewFlinger : Runnable {
        private var scroller: OverScroller
        private val interpolator = PathInterpolator(0.28f, 0.4f, 0.2f, 1f)
        private var lastScrollX = 0
        private var lastScrollY = 0
        private var isDispatchingScroll = false
        private val consumedOffsets = IntArray(2)
        private var settlingDispatched = false
        private var flingState = RecyclerView.SCROLL_STATE_IDLE

        init {
            scroller = OverScroller(context, interpolator)
        }

        private fun scheduleNextFrame() {
            ViewCompat.postOnAnimation(this@NestedScrollLayout, this)
        }

        /**
         * Listeners receive RecyclerView scroll state values, and only when the state changes.
         */
        private fun setFlingState(value: Int) {
            if (flingState != value) {
                flingState = value
                floatedFullscreenListener?.onFlingerStateChanged(value)
            }
        }

        fun isDispatchingScroll(): Boolean {
            return isDispatchingScroll
        }

        fun isFlingFinished(): Boolean {
            return scroller.isFinished
        }

        /**
         * Every animation starts from 0, so lastScrollX/Y hold positions relative to its start;
         * settlingDispatched is cleared so that the end of this run may start one follow-up
         * settle.
         */
        fun startScroll(dx: Int, dy: Int, duration: Int) {
            settlingDispatched = false
            lastScrollX = 0
            lastScrollY = 0
            scroller.startScroll(0, 0, dx, dy, duration)
            scheduleNextFrame()
            setFlingState(RecyclerView.SCROLL_STATE_SETTLING)
        }

        override fun run() {
            val scroller = this.scroller
            if (scroller.computeScrollOffset()) {
                val x = scroller.currX
                val y = scroller.currY
                val dx = x - lastScrollX
                val dy = y - lastScrollY
                lastScrollX = x
                lastScrollY = y

                consumedOffsets[0] = 0
                consumedOffsets[1] = 0

                // The flag lets onNestedScrollInternal recognize these steps, so its stop-at-top
                // check does not drop them.
                isDispatchingScroll = true
                onNestedScroll(
                    newsLayout, 0, 0, dx, dy, ViewCompat.TYPE_NON_TOUCH
                )
                isDispatchingScroll = false

                consumedOffsets[0]
                consumedOffsets[1]

                if (x != scroller.finalX || y != scroller.finalY) {
                    scheduleNextFrame()
                } else {
                    // The scroller is aborted first so that isFlingFinished is true when
                    // dispatchFloatedScrollSettling checks it.
                    scroller.abortAnimation()
                    if (settlingDispatched.not()) {
                        // The final offset's sign serves as the velocity. Because startScroll
                        // clears settlingDispatched before this sets it to true, the follow-up
                        // animation reaches the idle branch when it ends.
                        if (!dispatchFloatedScrollSettling(
                                newsLayout,
                                scroller.finalY.toFloat(),
                                true
                            )
                        ) {
                            setFlingState(RecyclerView.SCROLL_STATE_IDLE)
                        }
                        settlingDispatched = true
                    } else {
                        setFlingState(RecyclerView.SCROLL_STATE_IDLE)
                    }
                }
            }
        }
    }

    /**
     * Receives fullscreen progress reports, a reset when the screen changes, and ViewFlinger state
     * changes.
     */
    interface FloatedFullscreenListener {
        fun onResetFullscreenProgress()

        fun onFullscreenProgressChanged(progress: Float)

        fun onFlingerStateChanged(newState: Int)
    }

    /**
     * Receives a child's new and previous top, in this layout's coordinates.
     */
    fun interface ChildLocationChangeListener {
        fun onChildLocationChanged(target: View, top: Int, oldTop: Int)
    }

    fun interface TriggerTranslationListener {
        fun onTriggerTranslation(target: View)
    }

    fun interface NewsFeedCropProvider {
        fun getNewsFeedMaxCropSize(upperLimit: Int): Int
    }
}
