/*
 * Shared drag logic for cards in the feed list: it turns Android drag events into list
 * coordinates, scrolls the list when the dragged card nears its top or bottom edge, and, for drags
 * out of the recommend area, moves the card into or out of the user widget list as it crosses the
 * recommend title. The listener callbacks only forward to the version's own onDragStart,
 * onDragEnter, onDragMove, onDragExit and onDragEnd. Only recordDragEvent sets lastDragAction and
 * the current position, and isInDragState, scrollIfNecessary and the scroll listener all read that
 * state. Edge scrolling runs as ScrollRunnable reposting itself each frame while scrollIfNecessary
 * returns true; the scroll listener stops it once the first or last widget comes into view.
 * Per-drag flags are cleared by prepareDragStart and clearDragState, and the end-of-drag work in
 * onDropOrDragEnd runs once per drag.
 */
package com.vivo.mirafen.ui.drag

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.DragEvent
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.basemodules.util.ToastUtils as ToastHelper
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.CustomDragWrapperView
import com.vivo.mirafen.card.cardimpl.recommandcard.anim.JoviDragAnimHelper
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.card.servicerecommend.ui.PlaceholderCard
import com.vivo.mirafen.card.servicerecommend.ui.RecommendServiceTitle
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.ktx.PathSmoothScroller
import com.vivo.mirafen.ktx.smoothScrollToPositionWithOffset
import com.vivo.mirafen.news.model.config.CardInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.operation.BannerContainer
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.servicerecommend.ui.RecommendServiceAdapter
import com.vivo.mirafen.ui.OriginMainViewManager
import com.vivo.mirafen.ui.widget.nested.NestedRecyclerView
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.MainThreadHandler
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.widgetcard.utils.TouchState
import com.vivo.mirafen.widgetcard.utils.WidgetPackageManager
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import com.vivo.mirafen.widgetcard.utils.currentShowingWidgetInfo
import eventbus.EventDispatcher
import cardext.isCardForm
import cardext.isCustomCard
import cardext.isWidgetForm
import display.dp2px
import display.getScreenHeight
import event.DragStateEvent
import app.log.AppLog
import app.card2.StaticCardManager
import app.drag.DragStatusManager
import widgetstate.WidgetStateStore
import app.threading.HeavyWorkerThread
import kotlin.math.abs
import kotlin.math.max
import android.os.Bundle
import android.widget.RelativeLayout
import app.download2.CardAddCallback
import com.vivo.mirafen.basemodules.bigdata.FrameDetector
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.widget.NewsTitleLayout
import com.vivo.mirafen.utils.common.RomVersionUtils
import java.util.concurrent.CopyOnWriteArrayList

abstract class WidgetDragImplCommon : DragStateListener, DragEventListener {
    companion object {
        private const val TAG = "WidgetDragImplCommon"
    }

    /**
     * Scale-up set for the cancel area, built on first use by getCancelAnimator and reused for
     * every later drag.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Fades the search layout; created on the first hideOrShowSearchLayout call, then reused with
     * new start and end values.
     */
    private lateinit var mSearchAnimator: ObjectAnimator

    /**
     * Shared easing for the cancel, cancel-container and search animations.
     */
    private val animInterpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)

    protected var lastTouchX = -1.0f

    protected var lastTouchY = -1.0f

    protected var lastDragX = -1.0f

    protected var lastDragY = -1.0f

    protected var mDx = 0f

    protected var mDy = 0f

    /**
     * Action of the last recorded DragEvent, or -1 when no drag is active; isInDragState reads it.
     */
    protected var lastDragAction = -1

    /**
     * Time in ms of the first edge-scroll step of the current scroll, or Long.MIN_VALUE when none
     * runs; the step size grows with the time since it.
     */
    private var mScrollStartTime = Long.MIN_VALUE

    /**
     * True while the dragged card sits over the cancel layout; ScrollRunnable does not scroll
     * then.
     */
    protected var mIsInCancelArea = false

    var isDragReady = false
        protected set

    var isFromEditMode = false

    protected var isDropOutside = false

    /**
     * Window rect of each child taken by preserveChildLocation, keyed by layout position; cleared
     * whenever the list scrolls during a drag, since the rects no longer match the screen.
     */
    protected var mPositionList: HashMap<Int, Rect> = HashMap()

        private set

    private var mDropPosition = -1

    private var mDropAnimating = false

    protected var isListScrolling = false

    protected var checkTopScroll = true

    protected var mDropList: List<WidgetCardInfo> = ArrayList()

    /**
     * Rects saved by saveViewRect, keyed by the view's hashCode.
     */
    protected var mViewPositionList: HashMap<Int, Rect> = HashMap()

        private set

    protected var isDropEnabled = true

    protected var screenHeight = 0

        private set

    protected var touchOffsetX = 0f

    protected var touchOffsetY = 0f

    protected var mSrcPosition = -1

    protected var mDstPosition = -1

    protected var swapTargetViewHolder: RecyclerView.ViewHolder? = null

    protected var isDropped = false

    /**
     * Latest RecyclerView scroll state from onScrollListener; 2 is SCROLL_STATE_SETTLING, during
     * which no new edge-scroll step is issued.
     */
    protected var scrollState = 0

    protected val mHandler = Handler(Looper.getMainLooper())

    protected var isMoving = false

    protected var mDragWidgetCardInfo: WidgetCardInfo? = null

    @SuppressLint("StaticFieldLeak")
    protected var mDraggingViewHolder: RecyclerView.ViewHolder? = null

    private var mDragCallback: DragCallback? = null

    protected var mCurrentX = 0f

    protected var mCurrentY = 0f

    protected var mStartPointX = 0f

    protected var mStartPointY = 0f

    protected var isInserted = false

    /**
     * Title bar height read once when the object is built; subtracted from event y to give list
     * coordinates.
     */
    protected var mOffset = OriginMainViewManager.titleBarHeight

        private set

    /**
     * Cleared when the scroll listener force-stops a scroll so scrollIfNecessary issues no new
     * steps; set again once no scroll is needed, by checkTopRunnable or by resetUpdatingRunnable.
     */
    protected var canScrollOnEdge = true

    private var mDragEnabled = false

    /**
     * Placeholder submit queued by insertOrDeleteRecommend; kept so a newer insert or delete can
     * remove it before it runs.
     */
    private var pendingInsertRunnable: Runnable? = null

    private var pendingDeleteRunnable: Runnable? = null

    protected val scrollRunnable = ScrollRunnable(this)

    /**
     * Resumes edge scrolling after the top-border stop in onScrolled: checkTopScroll is turned off
     * so the next upward scroll is not stopped again, and a step runs at once with a fresh start
     * time. Nothing happens unless an edge scroll was active.
     */
    protected val checkTopRunnable = Runnable {
        if (AppLog.isDebug) {
            AppLog.i(TAG, "checkTopScrollRunnable isListScrolling = $isListScrolling")
        }
        if (isListScrolling) {
            canScrollOnEdge = true
            checkTopScroll = false
            mScrollStartTime = Long.MIN_VALUE
            scrollRunnable.run()
        }
    }

    /**
     * Tracks the scroll state and, while a card is dragged, stops scrolling so the list does not
     * run past the widget area in either direction.
     */
    protected val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (AppLog.isDebug) {
                AppLog.i(TAG, "onScrollStateChanged newState = $newState")
            }
            scrollState = newState
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            AppLog.d(TAG, "onScrolled dy = $dy,isInDragState= ${isInDragState()}, isUpdatingRecyclerView= $isUpdatingRecyclerView")
            // A zero vertical move says nothing about the widget area.
            if (dy == 0) {
                return
            }
            if (!isInDragState()) {
                return
            }
            // While list data is being replaced, any scroll is stopped at once so items do not
            // move under the card.
            if (isInDragState() && isUpdatingRecyclerView) {
                if (AppLog.isDebug) {
                    AppLog.i(TAG, "stop service feed scroll isUpdatingRecyclerView = $isUpdatingRecyclerView,isSwappingItem = $isSwappingItem")
                }
                canScrollOnEdge = false
                cancelAllScrollAnim()
                onStopScroll()
                recyclerView.stopScroll()
                return
            }
            // Rects taken at drag start are stale once the list moves.
            mPositionList.clear()
            if (dy > 0) {
                val childCount = recyclerView.childCount
                // The widget whose bottom bounds downward scrolling: the last recommend widget key
                // for a drag out of the recommendations, else the last entry of the user widget
                // list. The string fallback is compared like any other key.
                val lastWidgetKey = if (isDragFromRecommend && getDragWidgetInfo() != null) {
                    RecommendServiceManager.getLastRecommendWidgetKey()
                } else {
                    OriginMainViewManager.widgetCardAdapter?.currentList?.lastOrNull()?.uniqueKey ?: "-2147483648"
                }
                var lastWidgetIndex = -1
                // Stays large when the last widget is not on screen, so the bottom test below
                // cannot stop the scroll on that ground.
                var lastWidgetBottom = 1073741823
                var foundRecommendTitle = false
                for (i in 0 until childCount) {
                    val childAt = recyclerView.getChildAt(i) ?: continue
                    val childViewHolder = recyclerView.getChildViewHolder(childAt)
                    // lastWidgetIndex ends at the last valid drag wrapper in layout order, even
                    // when its key differs from lastWidgetKey.
                    if (childViewHolder.itemView is DragWrapperView && isValidViewHolder(childViewHolder)) {
                        lastWidgetIndex = i
                        val uniqueKey = (childViewHolder.itemView as DragWrapperView).mWidgetCardInfo?.uniqueKey ?: continue
                        if (uniqueKey == lastWidgetKey) {
                            lastWidgetBottom = childAt.bottom
                        }
                    }
                    if (isDragFromRecommend && childViewHolder.itemView is RecommendServiceTitle) {
                        if (AppLog.isDebug) {
                            AppLog.i(TAG, "onScrolled recommendTitleTop = ${childViewHolder.itemView.top}")
                        }
                        recommendTitleTop = childViewHolder.itemView.top
                        foundRecommendTitle = true
                    }
                }
                // Top of the child right after the last widget; during a recommend drag a
                // recommend title or placeholder there is ignored, and MAX_VALUE means no such
                // child counts.
                val nextChildTop = if (lastWidgetIndex >= 0 && lastWidgetIndex < childCount - 1) {
                    val nextChild = recyclerView.getChildAt(lastWidgetIndex + 1)
                    if (!isDragFromRecommend || nextChild !is RecommendServiceTitle && nextChild !is PlaceholderCard) {
                        nextChild.top
                    } else {
                        Int.MAX_VALUE
                    }
                } else {
                    Int.MAX_VALUE
                }
                // -1000 marks the title as off screen; insertOrDeleteRecommend then treats it as
                // not visible.
                if (!foundRecommendTitle) {
                    recommendTitleTop = -1000
                }
                // Example: lastWidgetBottom 1800 and offset 20 give nowY 1780 for an inner drag
                // and 1820 for a recommend drag; a list bottom of 1850 is past both, so the scroll
                // stops.
                val nowY = if (!isDragFromRecommend) {
                    lastWidgetBottom - offset
                } else {
                    lastWidgetBottom + offset
                }
                val recyclerViewBottom = recyclerView.bottom
                val isScrolling = scrollState == 2
                if (AppLog.isDebug) {
                    AppLog.i(TAG, "nowY: $nowY isUpdatingRecyclerView = $isUpdatingRecyclerView lastWidgetId = $lastWidgetKey recyclerViewBottom = $recyclerViewBottom childCount: $childCount  isListScrolling\uff1a $isListScrolling   scrolling: ${scrollState == 2}")
                }
                // Stops only a scroll started by edge scrolling (isListScrolling) and not while
                // settling: when the next item has reached the list bottom, data is updating, or
                // the last widget's adjusted bottom is inside the list.
                if ((nextChildTop <= recyclerViewBottom || isUpdatingRecyclerView || recyclerViewBottom >= nowY) && isListScrolling && !isScrolling) {
                    if (AppLog.isDebug) {
                        AppLog.i(TAG, "stop service feed scroll")
                    }
                    canScrollOnEdge = false
                    cancelAllScrollAnim()
                    onStopScroll()
                    recyclerView.stopScroll()
                }
            } else {
                val childCount = recyclerView.childCount
                val firstWidgetKey = OriginMainViewManager.widgetCardAdapter?.currentList?.firstOrNull()?.uniqueKey ?: "-2147483648"
                var firstWidgetIndex = -1
                var firstWidget: View? = null
                var bannerView: View? = null
                var foundRecommendTitle = false
                // The range includes childCount; getChildAt gives null there and the loop
                // continues.
                for (i in 0..childCount) {
                    val childAt = recyclerView.getChildAt(i) ?: continue
                    if (childAt is BannerContainer) {
                        bannerView = childAt
                    }
                    val childViewHolder = recyclerView.getChildViewHolder(childAt)
                    if (isDragFromRecommend && childViewHolder.itemView is RecommendServiceTitle) {
                        if (AppLog.isDebug) {
                            AppLog.i(TAG, "onScrolled recommendTitleTop = ${childViewHolder.itemView.top}")
                        }
                        recommendTitleTop = childViewHolder.itemView.top
                        foundRecommendTitle = true
                    }
                    if (childAt is DragWrapperView) {
                        // Only the first child showing the first user widget's key is kept.
                        if (childAt.mWidgetCardInfo?.uniqueKey == firstWidgetKey && firstWidgetIndex == -1) {
                            firstWidget = childAt
                            firstWidgetIndex = i
                        }
                    }
                }
                if (!foundRecommendTitle) {
                    recommendTitleTop = -1000
                }
                // Applies only when something lies above the first widget on screen.
                if (firstWidgetIndex > 0 && recyclerView.getChildAt(firstWidgetIndex - 1) != null && firstWidget != null) {
                    // Example: a 300 px banner plus 170 dp at density 3 (510 px) gives 810; the
                    // scroll stops once the first widget's top reaches 810 while checkTopScroll is
                    // on.
                    val topBorder = if (bannerView != null) {
                        bannerView.height + dp2px(firstWidget.context, 170)
                    } else {
                        dp2px(firstWidget.context, 170)
                    }
                    if (AppLog.isDebug) {
                        AppLog.i(TAG, "firstWidget.top = ${firstWidget.top} topBorder = $topBorder checkTopScroll = $checkTopScroll")
                    }
                    if (firstWidget.top >= topBorder && checkTopScroll) {
                        canScrollOnEdge = false
                        if (AppLog.isDebug) {
                            AppLog.i(TAG, "force stop list scroll")
                        }
                        cancelAllScrollAnim()
                        onStopScroll()
                        recyclerView.stopScroll()
                    }
                }
            }
        }
    }

    /**
     * Running edge-scroll animators. A copy-on-write list, since cancelling one runs its end
     * listener, which removes it while cancelAllScrollAnim is still iterating.
     */
    protected val scrollAnimatorList = CopyOnWriteArrayList<ValueAnimator>()

    protected var isSwappingItem = false

    protected var swapTime = Long.MAX_VALUE

    /**
     * Handed to the swap code; keeps isSwappingItem in step with it.
     */
    protected var swappingUpdateListener: (Boolean) -> Unit = { isSwapping ->
        if (AppLog.isDebug) {
            AppLog.i(TAG, "swappingUpdateListener isSwapping = $isSwapping")
        }
        isSwappingItem = isSwapping
    }

        private set

    private var cancelLayoutLocation = IntArray(2)

    /**
     * -1 until getMaxDragScroll reads the dimension once and caches it.
     */
    private var maxDragScroll = -1

    /**
     * Sign of the last edge-scroll step: 1 down, -1 up, 0 when none runs.
     */
    private var lastDirection = 0

    /**
     * Largest extra pixels an edge-scroll step adds per frame, scaled so the speed per second is
     * the same at any refresh rate. Example: a 2400 px screen at 120 Hz gives 2400 / 40 / 2 = 30
     * px; at 60 Hz it is 60 px.
     */
    val maxScrollDistancePerFPS: Float by lazy {
        val coefficient = FrameDetector.refreshRate / 60f
        ScreenUtils.getScreenHeight(
            WidgetCardApplication.getInstance().applicationContext
        ) / 40f / coefficient
    }

    protected val recyclerView: NestedRecyclerView by lazy {
        OriginMainViewManager.serviceFeed
    }

    /**
     * Half of the stack widget bottom padding on ROM 15 and later, else 0; shifts the last
     * widget's bottom in onScrolled.
     */
    val offset: Int by lazy {
        if (RomVersionUtils.isRomVersionAtLeast15()) {
            (MiraFenApplication.getApplication().getResources()
                .getDimensionPixelSize(R.dimen.stack_widget_bottom_padding) / 2)
        } else {
            0
        }
    }

    var isDragFromRecommend = false

    protected var recommendDropBitmap: Bitmap? = null

    protected var recommendServiceInfo: RecommendServiceInfo? = null

        private set

    protected var isDragFromOtherPage = false

    private var isPlaceholderShown = false

    /**
     * Top of the recommend title in the list, or -1000 when it is not on screen.
     */
    protected var recommendTitleTop: Int = -1000

    /**
     * True from the moment insertOrDeleteRecommend changes a list until resetUpdatingRunnable runs
     * 50 ms after the submit commits; blocks further inserts or deletes and stops scrolling
     * meanwhile.
     */
    protected var isUpdatingRecyclerView = false

    /**
     * Drag state shared by the version implementations: the touch location when the drag started
     * (in list coordinates), the card translation it started from, and the flags and lists they
     * keep between events.
     */
    protected var initialX = -1f

    protected var initialY = -1f

    protected var downX = -1f

    protected var downY = -1f

    protected var initTranslationX = 0f

    protected var initTranslationY = 0f

    /**
     * System.nanoTime() of the last move event.
     */
    protected var lastMoveEventTime = 0L

    protected var joviDragStartPosition = RecyclerView.NO_POSITION

    protected var joviDragEndPosition = RecyclerView.NO_POSITION

    protected var isDragFromWidgetStore = false

    /**
     * At most 20 widgets may be placed in the user widget list.
     */
    protected val widgetCountLimit = 20

    protected var isDragMoved = false

    protected var isEdgeReached = false

    protected var isOuterInserted = false

    protected var pendingDragEvent: DragEvent? = null

    protected var lastOverView: View? = null

    protected var lastScrollOffset = -1000

    protected var scrollDistance = 0

    protected var isInStackMode = false

    protected var isScrollUnlocked = true

    protected var isInsertRequested = false

    protected var isOuterDragHandled = false

    protected var isOuterDragStarted = false

    protected var isOuterDragging = false

    protected var isMainScreen = true

    protected var canStack = false

    protected var isSwapToBottom = false

    protected var isAutoScrollEnabled = true

    protected var autoScrollSpeed = 0

    protected var dragEnterTime = Long.MIN_VALUE

    protected var isEdgeScrolling = false

    protected var isFlingToEdge = false

    protected var isDropHandled = false

    protected var isDragScrolled = false

    protected var dragShadowView: View? = null

    protected var lastMovePosition = -1000

    protected var lastSwapViewHolder: RecyclerView.ViewHolder? = null

    protected var isMovedToLauncher = false

    protected var isPendingSwap = false

    protected var isPortrait = true

    protected var isRecommendInsertEnabled = true

    protected var isSameLineSwap = false

    protected var isScrollLimitReleased = true

    protected var mDropExecute = false

    protected var mEnteredWidgetArea = false

    protected var swappedList: MutableList<WidgetCardInfo> = ArrayList()

    protected var originCardList: MutableList<WidgetCardInfo> = ArrayList()

    protected val originDataList: MutableList<WidgetCardInfo> = ArrayList()

    protected val pendingInsertList: MutableList<WidgetCardInfo> = ArrayList()

    protected val pendingRemoveList: MutableList<WidgetCardInfo> = ArrayList()

    protected val swapHistory: MutableList<Int> = ArrayList()

    protected val stackHistory: MutableList<Int> = ArrayList()

    /**
     * Stops edge scrolling: the queued scroll step and the running scroll animations are dropped
     * and the scroll duration starts from zero again.
     */
    protected fun stopAutoScroll() {
        OriginMainViewManager.serviceFeed.removeCallbacks(scrollRunnable)
        cancelAllScrollAnim()
        setScrollStartTime(Long.MIN_VALUE)
    }

    /**
     * Size of the dragged view, set only for widgetId -1000001 and 0 otherwise; the recommend
     * placeholder takes this size.
     */
    private var dragPlaceholderHeight = 0

    private var dragPlaceholderWidth = 0

    /**
     * Makes onDropOrDragEnd run once per drag; also keeps the list-submit callbacks from notifying
     * the state store once the drag has ended.
     */
    private var hadRunOnDropOrDragEnd = false

    /**
     * The widget-limit toast is shown at most once per drag.
     */
    private var hasShownLimitToast = false

    private var titleAnimRunning = false

    /**
     * Posted 50 ms after a placeholder submit commits, so inserts, deletes and edge scrolling
     * resume only after layout has settled.
     */
    private val resetUpdatingRunnable = Runnable {
        isUpdatingRecyclerView = false
        canScrollOnEdge = true
    }

    /**
     * Returns each visible valid drag wrapper left in a non-normal touch state to NORMAL; used
     * when the dragging view itself cannot be found.
     */
    private fun recoverAllAbnormalWidget() {
        val childCount = recyclerView.childCount
        for (i in 0 until childCount) {
            val childAt = recyclerView.getChildAt(i)
            if (isValidViewHolder(recyclerView.getChildViewHolder(childAt)) && childAt is DragWrapperView) {
                if (childAt.isAbnormalState()) {
                    if (AppLog.isDebug) {
                        AppLog.i(TAG, "recoverAllAbnormalWidget::changeState(TouchState.NORMAL) info=${childAt.mWidgetCardInfo} itemView=$childAt")
                    }
                    childAt.changeState(TouchState.NORMAL)
                }
            }
        }
    }

    /**
     * A running run is cancelled so start or reverse begins from a known point. The set is built
     * only once, so it stays bound to the layout passed on the first call.
     */
    private fun getCancelAnimator(linearLayout: LinearLayout): AnimatorSet {
        if (animatorSet != null) {
            if (animatorSet!!.isRunning) {
                animatorSet!!.cancel()
            }
        }
        if (animatorSet == null) {
            animatorSet = AnimatorSet()
            val scaleX = ObjectAnimator.ofFloat(linearLayout, "scaleX", 1.0f, 1.2f)
            val scaleY = ObjectAnimator.ofFloat(linearLayout, "scaleY", 1.0f, 1.2f)
            animatorSet?.play(scaleX)?.with(scaleY)
            animatorSet?.setInterpolator(animInterpolator)
            animatorSet?.setDuration(250L)
        }
        return animatorSet!!
    }

    /**
     * Positive scrollY checks scrolling down, negative up.
     */
    private fun canScroll(view: RecyclerView, scrollY: Int): Boolean {
        val canScrollVertically = view.canScrollVertically(scrollY)
        if (AppLog.isDebug) {
            AppLog.i(TAG, "can scroll: $canScrollVertically")
        }
        return canScrollVertically
    }

    private fun getMaxDragScroll(view: RecyclerView): Int {
        if (maxDragScroll == -1) {
            maxDragScroll = view.resources
                .getDimensionPixelSize(com.vivo.adsdk.R.dimen.item_touch_helper_max_drag_scroll_per_frame)
        }
        if (AppLog.isDebug) {
            AppLog.i(TAG, "getMaxDragScroll: $maxDragScroll")
        }
        return maxDragScroll
    }

    /**
     * Negative positions are clamped to 0.
     */
    private fun scrollToPosition(position: Int, extraScrollDistance: Int) {
        OriginMainViewManager.serviceFeed.smoothScrollToPositionWithOffset(if (position < 0) 0 else position, extraScrollDistance)
    }

    /**
     * For a non-custom card in a widget wrapper, caches the first parent's hosted widget view in
     * the recommend view cache under the dragged key. Returns true only when a view was stored;
     * custom cards, other views and wrappers without a hosted widget give false.
     */
    private fun findReferenceViewForRecommendDrag(view: View?): Boolean {
        if (view != null && view is MiraFenWidgetWrapperView) {
            val info = mDragWidgetCardInfo
            if (info != null && !isCustomCard(info)) {
                val parent = view.mWidgetViewParentList.firstOrNull()
                if (parent != null) {
                    val mirafenWidget = parent.mirafenWidget
                    if (mirafenWidget != null && mirafenWidget is View) {
                        val uniqueKey = mDragWidgetCardInfo?.uniqueKey
                        if (uniqueKey != null) {
                            RecommendServiceManager.getViewCache()[uniqueKey] = mirafenWidget
                            if (AppLog.isDebug) {
                                AppLog.i(TAG, "findReferenceViewForRecommendDrag find reference for drag:${parent.hashCode()} itemInfoKey = $uniqueKey ${mirafenWidget.hashCode()}")
                            }
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Moves a card dragged out of the recommendations into or out of the user widget list by where
     * it is relative to the recommend title, and keeps a placeholder in the recommend list while
     * it is inserted. Each change sets isUpdatingRecyclerView and queues a delayed recommend
     * submit, so one change completes before the next starts.
     */
    private fun insertOrDeleteRecommend() {
        val adapter = OriginMainViewManager.widgetCardAdapter
        // With no user widgets the title may sit at the very top, so any positive top counts as
        // visible.
        val topLimit = if (adapter?.currentList?.size == 0) 0 else mOffset
        val isRecommendTitleVisible = recommendTitleTop > topLimit && recommendTitleTop < recyclerView.bottom
        // Example: mCurrentY 900 and mStartPointY 100 give 900 - 105 = 795; a title at top 800
        // lies below that point, so the card counts as above the title.
        val isCardTopOverRecommendTitle = recommendTitleTop > mCurrentY - mStartPointY * 1.05f
        // True when the first laid-out valid item belongs to the recommend adapter;
        // isInFullUserArea is true when the last valid item still belongs to the user widgets.
        val isInRecommendArea = findFirstValidViewHolder()?.bindingAdapter is RecommendServiceAdapter
        val isInFullUserArea = findLastValidViewHolder()?.bindingAdapter is WidgetCardAdapter
        // Both runnables below submit this snapshot of the manager's current list, taken once per
        // call.
        RecommendServiceManager.updateRecommendList(RecommendServiceManager.getCurrentList())
        val recommendList = ArrayList<RecommendServiceInfo?>(RecommendServiceManager.getCurrentList())
        // Submits only if the drag is still on; after the commit the title top is read again and
        // the updating flag clears 50 ms later.
        val insertPlaceHolderRunnable = Runnable {
            if (isInDragState()) {
                RecommendServiceManager.submitRecommendList(recommendList, onCommitted = {
                    AppLog.d(TAG, "insertPlaceHolderRunnable:after submit")
                    updateRecommendTitleTop()
                    recyclerView.postDelayed(resetUpdatingRunnable, 50L)
                })
            }
        }
        // Submits the restored list if still dragging; after the commit the state store is told of
        // the key unless the drag has ended, and the updating flag clears 50 ms later.
        val deletePlaceHolderRunnable = Runnable {
            if (isInDragState()) {
                RecommendServiceManager.submitRecommendList(recommendList, onCommitted = {
                    AppLog.d(TAG, "deletePlaceHolderRunnable:after submit")
                    if (!hadRunOnDropOrDragEnd) {
                        WidgetStateStore.setChangedKey(mDragWidgetCardInfo?.uniqueKey ?: "-2147483648")
                        WidgetStateStore.notifyChanged()
                    }
                    recyclerView.postDelayed(resetUpdatingRunnable, 50L)
                    if (AppLog.isDebug) {
                        AppLog.i(TAG, "remove")
                    }
                    updateRecommendTitleTop()
                })
            }
        }
        // In Kotlin && binds tighter than ||: this branch is taken when the card is already
        // inserted, or when it is neither in a list ending with user widgets nor above a visible
        // title; otherwise the card is inserted.
        if (!isInFullUserArea && (!isRecommendTitleVisible || !isCardTopOverRecommendTitle) || isInserted) {
            // Removal needs the card inserted and no update running, plus either the title off
            // screen with the recommend area at the top, or the title visible with the card below
            // it.
            if ((!isRecommendTitleVisible && isInRecommendArea || isRecommendTitleVisible && !isCardTopOverRecommendTitle) && isInserted && !isUpdatingRecyclerView) {
                AppLog.d(TAG, "isInserted = false \u79fb\u9664\u5360\u4f4d isInRecommendArea=$isInRecommendArea isCardTopOverRecommendTitle=$isCardTopOverRecommendTitle $recommendTitleTop")
                recyclerView.removeCallbacks(resetUpdatingRunnable)
                isUpdatingRecyclerView = true
                val widgetList = ArrayList(OriginMainViewManager.widgetCardAdapter?.currentList)
                (widgetList as MutableCollection<WidgetCardInfo?>).remove(mDragWidgetCardInfo)
                val draggingInfo = mDragWidgetCardInfo
                // A widget is deleted through the widget manager on the worker thread; a card is
                // removed through StaticCardManager using the recommend entry's data content.
                if (draggingInfo != null && isWidgetForm(draggingInfo)) {
                    HeavyWorkerThread.getInstance().post {
                        val info = mDragWidgetCardInfo
                        if (info != null) {
                            MirafenWidgetManager.deleteWidgets(listOf(info))
                        }
                    }
                } else {
                    val cardInfo = mDragWidgetCardInfo
                    if (cardInfo != null && isCardForm(cardInfo)) {
                        StaticCardManager.removeCard(recommendServiceInfo?.dataContent as CardInfo)
                    } else {
                        if (AppLog.isDebug) {
                            AppLog.i(TAG, "error cardForm $mDragWidgetCardInfo")
                        }
                    }
                }
                if (AppLog.isDebug) {
                    AppLog.i(TAG, "recommendServiceInfo?.dataContent = ${recommendServiceInfo?.dataContent}")
                }
                // 9998 is the data type of the placeholder item in the recommend list
                val recommendPlaceholderIndex = recommendList.indexOfFirst { it?.dataType == 9998 }
                if (AppLog.isDebug) {
                    AppLog.i(TAG, "recommendPlaceholderIndex = $recommendPlaceholderIndex recommendServiceInfo = $recommendServiceInfo")
                }
                // The placeholder slot gets the recommend entry back, with its widget content
                // marked temporary.
                if (recommendPlaceholderIndex > -1) {
                    recommendList.removeAt(recommendPlaceholderIndex)
                    recommendList.add(recommendPlaceholderIndex, recommendServiceInfo?.apply {
                        (dataContent as? WidgetCardInfo)?.isTemp = true
                    })
                }
                RecommendServiceManager.updateRecommendList(recommendList)
                // At most one delayed submit is pending: the earlier one is dropped before the
                // delete is queued for 500 ms.
                recyclerView.removeCallbacks(pendingInsertRunnable)
                recyclerView.removeCallbacks(pendingDeleteRunnable)
                pendingDeleteRunnable = deletePlaceHolderRunnable
                recyclerView.postDelayed(deletePlaceHolderRunnable, 500L)
                isInserted = false
            }
        } else {
            // No insert at the count limit; the check repeats on each move, but the toast shows
            // once per drag.
            if (getCurrentWidgetCount() >= 20) {
                if (!hasShownLimitToast) {
                    hasShownLimitToast = true
                    ToastHelper.showToast(AppContextHolder.getContext(), com.vivo.mirafen.news.R.string.add_card_limit_mind, 0)
                }
                return
            }
            if (AppLog.isDebug) {
                AppLog.i(TAG, "insert to list when onDragMoveFromInside isInFullUserArea=$isInFullUserArea isCardTopOverRecommendTitle=$isCardTopOverRecommendTitle recommendTitleTop = $recommendTitleTop mCurrentY = $mCurrentY mStartPointY = ${mStartPointY * 1.05f} ${DragStatusManager.getDragWidgetInfo()?.widgetId}_${DragStatusManager.getDragWidgetInfo()?.componentNameStr} ${mDragWidgetCardInfo?.isCustomWidget}")
            }
            // isInserted is set before the list is submitted, so later moves take the removal
            // branch even while the submit is pending.
            isInserted = true
            recyclerView.removeCallbacks(resetUpdatingRunnable)
            isUpdatingRecyclerView = true
            // Runs once the card is in the user list: the recommend entry with the same key is
            // swapped for a placeholder sized like the dragged view, with spans defaulting to 4 by
            // 2, and the submit is queued for 500 ms.
            val callback: (WidgetCardInfo) -> Unit = { _ ->
                if (AppLog.isDebug) {
                    AppLog.i(TAG, "insert to list success recommendTitleTop = $recommendTitleTop")
                }
                if (!hadRunOnDropOrDragEnd) {
                    WidgetStateStore.setChangedKey(mDragWidgetCardInfo?.uniqueKey ?: "-2147483648")
                    WidgetStateStore.notifyChanged()
                }
                val recommendIndex = recommendList.indexOfFirst {
                    TextUtils.equals(recommendServiceInfo?.getRecommendInfoKey(), it?.getRecommendInfoKey())
                }
                if (AppLog.isDebug) {
                    AppLog.i(TAG, "recommendList = $recommendList recommendIndex = $recommendIndex recommendServiceInfo = $recommendServiceInfo")
                }
                if (recommendIndex > -1) {
                    recommendList.removeAt(recommendIndex)
                    val placeholder = RecommendServiceInfo(9998, null)
                    placeholder.placeHolderWidth = dragPlaceholderWidth
                    placeholder.placeHolderHeight = dragPlaceholderHeight
                    placeholder.spanY = mDragWidgetCardInfo?.spanY ?: 2
                    placeholder.spanX = mDragWidgetCardInfo?.spanX ?: 4
                    if (AppLog.isDebug) {
                        AppLog.i(TAG, "insertOrDeleteRecommend:placeHolderWidth = ${placeholder.placeHolderWidth} placeHolderHeight = ${placeholder.placeHolderHeight} spanY = ${placeholder.spanY} spanX = ${placeholder.spanX}")
                    }
                    recommendList.add(recommendIndex, placeholder)
                }
                RecommendServiceManager.updateRecommendList(recommendList)
                recyclerView.removeCallbacks(pendingInsertRunnable)
                recyclerView.removeCallbacks(pendingDeleteRunnable)
                pendingInsertRunnable = insertPlaceHolderRunnable
                recyclerView.postDelayed(insertPlaceHolderRunnable, 500L)
            }
            // For this widgetId the card is added through the card manager, and
            // WidgetDownloadCallback runs the insert callback when its download starts.
            if (mDragWidgetCardInfo?.widgetId == -1000001) {
                val dataContent = recommendServiceInfo?.dataContent
                MiraFenCardManager.addCard(
                    dataContent as? CardInfo,
                    null,
                    4,
                    WidgetDownloadCallback(callback)
                )
            } else {
                val widgetAdapter = OriginMainViewManager.widgetCardAdapter ?: return
                val draggingInfo = mDragWidgetCardInfo
                if (draggingInfo != null) {
                    val currentList = widgetAdapter.currentList
                    val newList = ArrayList(currentList)
                    // A card already in the list is not added twice; the list is still reordered,
                    // saved and submitted.
                    if (currentList.any { it.uniqueKey == draggingInfo.uniqueKey }) {
                        if (AppLog.isDebug) {
                            AppLog.i(TAG, "already have inserted info?")
                        }
                    } else {
                        newList.add(draggingInfo)
                    }
                    // reorderWidgets may return null, so the unsorted list is used then. Saving
                    // runs on the worker thread while the UI list is submitted at once.
                    val sortedList = MirafenWidgetManager.reorderWidgets(newList) ?: newList
                    HeavyWorkerThread.getInstance().post {
                        MirafenWidgetManager.saveWidgetList(sortedList)
                    }
                    OriginMainViewManager.widgetCardAdapter?.submitList(sortedList) {
                        callback(draggingInfo)
                    }
                }
            }
        }
    }

    /**
     * Counts entries with spanX 2 in the user list. With an odd count the index of the last one is
     * returned, else -1, as also for an empty or missing list. Example: spans 4, 2, 2, 2 give
     * count 3 and index 3; spans 2, 2 give -1.
     */
    private fun getLastSingle2x2WidgetIndex(): Int {
        val currentList = OriginMainViewManager.widgetCardAdapter?.currentList
        if (currentList != null && currentList.size != 0) {
            val size = currentList.size
            var lastIndex = -1
            var count = 0
            for (i in 0 until size) {
                if (currentList[i].spanX == 2) {
                    count++
                    lastIndex = i
                }
            }
            if (count % 2 == 0) {
                return -1
            }
            return lastIndex
        }
        return -1
    }

    /**
     * Scans from the last child; holders that are removed or not yet bound are skipped.
     */
    private fun findLastValidViewHolder(): RecyclerView.ViewHolder? {
        for (i in recyclerView.childCount - 1 downTo 0) {
            val childAt = recyclerView.getChildAt(i)
            val childViewHolder = recyclerView.getChildViewHolder(childAt)
            if (isValidViewHolder(childViewHolder)) {
                return childViewHolder
            }
        }
        return null
    }

    /**
     * Turns a card past an edge into one scroll step whose size grows with the time spent
     * scrolling. cappedScroll is only logged; the result depends on the direction, the elapsed
     * time and maxScrollDistancePerFPS, not on how far past the edge the card is.
     */
    private fun interpolateOutOfBoundsScroll(
        view: RecyclerView,
        viewSize: Int,
        viewSizeOutOfBounds: Int,
        msSinceStartScroll: Long
    ): Int {
        if (AppLog.isDebug) {
            AppLog.i(TAG, "interpolateOutOfBoundsScroll")
        }
        val maxScroll = getMaxDragScroll(view)
        val absOutOfBounds = abs(viewSizeOutOfBounds)
        val direction = Math.signum(viewSizeOutOfBounds.toFloat()).toInt()
        var timeRatio = 1.0f
        val cappedScroll = (maxScroll * direction * 1.0f.coerceAtMost(absOutOfBounds * 1.0f / viewSize)).toInt() * 3
        // The time ratio rises linearly over the first second and then stays 1.
        if (msSinceStartScroll <= 1000L) {
            timeRatio = msSinceStartScroll.toFloat() / 1000L
        }
        // A change of direction cancels the running animators so the old direction does not keep
        // scrolling.
        if (lastDirection * direction < 1 && lastDirection != 0) {
            cancelAllScrollAnim()
        }
        lastDirection = direction
        // Example: with maxScrollDistancePerFPS 30 and an interpolated value of 0.5, a downward
        // step is (1 + 0.5 * 30) * 1 = 16 px; toInt truncates toward zero.
        val tmpRes = (1 + PathSmoothScroller.bezierInterpolator.getInterpolation(timeRatio) * maxScrollDistancePerFPS) * direction
        if (AppLog.isDebug) {
            AppLog.i(TAG, "interpolateOutOfBoundsScroll cappedScroll = $cappedScroll, timeRatio = $timeRatio, tmpRes = $tmpRes")
        }
        return tmpRes.toInt()
    }

    /**
     * Each move of a recommend drag: the title top is read again while it is 0 or less, then the
     * insert or delete check runs unless a list update is still pending.
     */
    protected fun onRecommendDragMove() {
        if (isDragFromRecommend) {
            if (recommendTitleTop <= 0) {
                updateRecommendTitleTop()
            }
            if (!isUpdatingRecyclerView) {
                if (AppLog.isDebug) {
                    AppLog.i(TAG, "onRecommendDragMove !isUpdatingRecyclerView, insertOrDeleteRecommend")
                }
                insertOrDeleteRecommend()
            } else {
                if (AppLog.isDebug) {
                    AppLog.i(TAG, "onRecommendDragMove  isUpdatingRecyclerView, do no thing")
                }
            }
        }
    }

    /**
     * Records the window rect of each child by layout position for later comparison with moved
     * positions.
     */
    protected fun preserveChildLocation() {
        if (AppLog.isDebug) {
            AppLog.i(TAG, "preserveChildLocation")
        }
        val view = OriginMainViewManager.serviceFeed
        val childCount = view.childCount
        // The inclusive range reaches childCount, where getChildAt gives null and is skipped.
        for (i in 0..childCount) {
            val childAt = view.getChildAt(i) ?: continue
            val childLayoutPosition = view.getChildLayoutPosition(childAt)
            val location = IntArray(2)
            childAt.getLocationInWindow(location)
            if (AppLog.isDebug) {
                AppLog.i(TAG, "save location[${location[0]},${location[1]}], comp: ${(childAt as? DragWrapperView)?.mWidgetCardInfo?.componentNameStr}, position: $childLayoutPosition")
            }
            mPositionList[childLayoutPosition] = Rect(
                location[0],
                location[1],
                childAt.width + location[0],
                location[1] + childAt.height
            )
        }
    }

    /**
     * Puts the dragging card back to its normal touch state. A missing or detached holder is
     * looked up again first; for outside drags the lookup also requires the holder to be in the
     * list matching isInserted.
     */
    open fun recoverToNormalState(needRecoverDraggingView: Boolean) {
        if (AppLog.isDebug) {
            AppLog.i(TAG, "recoverToNormalState")
        }
        val isDragFromOutside = isDragFromRecommend || isDragFromOtherPage
        val holder = mDraggingViewHolder
        if (!isDragFromOutside && (holder == null || !holder.itemView.isAttachedToWindow)) {
            findDraggingViewHolder()
        } else if (isDragFromOutside && !isRecommendHolderAttached()) {
            findDraggingViewHolder(true)
        }
        val draggingView = mDraggingViewHolder?.itemView as? DragWrapperView
        if (AppLog.isDebug) {
            AppLog.i(TAG, "recoverToNormalState:draggingView = $draggingView getDragState = ${draggingView?.dragState} needRecoverDraggingView = $needRecoverDraggingView")
        }
        if (needRecoverDraggingView) {
            if (AppLog.isDebug) {
                AppLog.i(TAG, "recoverToNormalState::changeState(TouchState.NORMAL) ")
            }
            if (draggingView != null) {
                draggingView.changeState(TouchState.NORMAL)
            } else {
                // With no dragging view found, every visible widget left in an abnormal state is
                // reset instead.
                recoverAllAbnormalWidget()
            }
        }
    }

    /**
     * Reads out the dragged widget's place to accessibility users after a swap, cutting off any
     * speech in progress.
     */
    protected fun announceDragSwapTalkback(view: View, context: Context) {
        AppLog.d(TAG, "announceDragSwapTalkback")
        if (!AccessibilityUtils.isAccessibilityEnabled(context)) {
            return
        }
        (view.context.getSystemService("accessibility") as AccessibilityManager).interrupt()
        val currentList = OriginMainViewManager.widgetCardAdapter?.currentList
        val size = currentList!!.size
        // Row and column are copied from the list entry with the same widgetId, since the list
        // holds the current layout.
        for (i in 0 until size) {
            if (currentList[i].widgetId == mDragWidgetCardInfo!!.widgetId) {
                mDragWidgetCardInfo?.row = currentList[i].row
                mDragWidgetCardInfo?.column = currentList[i].column
                break
            }
        }
        val widgetName = WidgetUtil.getWidgetLabel(context, mDragWidgetCardInfo!!.componentNameStr)
        // Full-width (spanX 4) widgets name only the row; others also name the column.
        val announcement = if (mDragWidgetCardInfo?.spanX == 4) {
            val format = context.resources.getString(com.vivo.mirafen.news.R.string.widget_talkback_drag_location_4)
            String.format(
                format,
                widgetName,
                mDragWidgetCardInfo?.spanX,
                mDragWidgetCardInfo?.spanY,
                mDragWidgetCardInfo?.row
            )
        } else {
            val format = context.resources.getString(com.vivo.mirafen.news.R.string.widget_talkback_drag_location_2)
            String.format(
                format,
                widgetName,
                mDragWidgetCardInfo?.spanX,
                mDragWidgetCardInfo?.spanY,
                mDragWidgetCardInfo?.row,
                mDragWidgetCardInfo?.column
            )
        }
        view.announceForAccessibility(announcement)
    }

    /**
     * Reports a drag operation with the widget's identity. A stack widget reports the widget it
     * shows; other entries report their own id and component, and sug_type is set only for
     * cardForm 1 or 0.
     */
    protected fun reportDragOperation(widgetCardInfo: WidgetCardInfo?, operate: String) {
        if (widgetCardInfo == null) {
            return
        }
        val map: MutableMap<String, String> = HashMap()
        if (widgetCardInfo.isStackWidget) {
            val currentWidget = widgetCardInfo.currentShowingWidgetInfo
            if (currentWidget != null) {
                map["current_component"] = currentWidget.componentNameStr
                map["widget_id"] = currentWidget.widgetId.toString()
            }
            map["sug_type"] = "3"
        } else {
            map["widget_id"] = widgetCardInfo.widgetId.toString()
            map["component_name"] = widgetCardInfo.componentNameStr
            if (widgetCardInfo.cardForm == 1) {
                map["sug_type"] = "5"
            } else if (widgetCardInfo.cardForm == 0) {
                map["sug_type"] = "4"
            }
        }
        map["operate_name"] = operate
        BigDataReporter.getInstance().reportEvent(1, 0, "35|9|16|11", map)
    }

    /**
     * Clears recommend-drag state, including the once-only end guard, so the next drag starts
     * fresh.
     */
    protected fun resetRecommendDragState() {
        isDragFromRecommend = false
        dragPlaceholderHeight = 0
        dragPlaceholderWidth = 0
        recommendServiceInfo = null
        hadRunOnDropOrDragEnd = false
        isPlaceholderShown = false
        pendingInsertRunnable = null
        pendingDeleteRunnable = null
    }

    /**
     * Stores the event position in list coordinates by subtracting mOffset from y.
     */
    open fun updateDragPosition(dragEvent: DragEvent) {
        if (AppLog.isDebug) {
            AppLog.i(TAG, "OnDragListener: dragEvent.action = ${dragEvent.action}, x = ${dragEvent.x}, y = ${dragEvent.y}")
        }
        // ACTION_DRAG_ENTERED (5) is skipped, so its position never replaces the last one.
        if (dragEvent.action == 5) {
            return
        }
        mCurrentX = dragEvent.x
        mCurrentY = dragEvent.y - mOffset
    }

    /**
     * Cancelling an animator ends it, and its end listener removes it; the final clear drops any
     * left.
     */
    protected fun cancelAllScrollAnim() {
        if (AppLog.isDebug) {
            AppLog.i(TAG, "cancelAllScrollAnim scrollAnimatorList.size = ${scrollAnimatorList.size}")
        }
        for (animator in scrollAnimatorList) {
            animator.cancel()
        }
        scrollAnimatorList.clear()
    }

    protected fun getCardGap(): Int {
        return MiraFenCardManager.getCardGap()
    }

    /**
     * Reads the top of the first laid-out recommend title; unlike onScrolled it keeps the old
     * value when none is on screen. The dragging holder is looked up again, as a submit may rebind
     * it.
     */
    open fun updateRecommendTitleTop() {
        val group = OriginMainViewManager.serviceFeed
        val childCount = group.childCount
        for (i in 0 until childCount) {
            val childAt = group.getChildAt(i)
            if (childAt is RecommendServiceTitle) {
                recommendTitleTop = childAt.top
                if (AppLog.isDebug) {
                    AppLog.i(TAG, "updateRecommendTitleTop() found recommendTitleTop = $recommendTitleTop")
                }
                break
            }
        }
        findDraggingViewHolder()
    }

    /**
     * One edge-scroll step. Returns true when the card is past the edge in its direction of motion
     * and the list can scroll that way, so ScrollRunnable posts another step; on false all
     * edge-scroll state is reset.
     */
    protected fun scrollIfNecessary(): Boolean {
        if (AppLog.isDebug) {
            AppLog.i(TAG, "scrollIfNecessary")
        }
        if (!isInDragState()) {
            if (AppLog.isDebug) {
                AppLog.i(TAG, "scrollIfNecessary: isInDragState = FALSE")
            }
            mScrollStartTime = Long.MIN_VALUE
            return false
        }
        if (mDragWidgetCardInfo == null) {
            if (AppLog.isDebug) {
                AppLog.i(TAG, "scrollIfNecessary: mDragWidgetCardInfo = NULL")
            }
            return false
        }
        val isJoviDrag = mDraggingViewHolder?.itemView is JoviDragWrapperView
        val currentTimeMillis = System.currentTimeMillis()
        // Milliseconds since the current edge scroll started, 0 on its first step.
        val scrollDuration = if (mScrollStartTime == Long.MIN_VALUE) 0L else currentTimeMillis - mScrollStartTime
        val view = OriginMainViewManager.serviceFeed
        val currentY = mCurrentY - mStartPointY
        val topDiff = currentY - view.top
        // For a JoviDragWrapperView the height comes from JoviDragAnimHelper; other cards use
        // their preview height.
        val dragViewHeight = if (isJoviDrag) {
            JoviDragAnimHelper.dragViewHeight
        } else {
            mDragWidgetCardInfo!!.previewHeight
        }
        var bottomDiff = 0.0f
        var scrollY: Int
        // Only the edge the card moves toward is checked, and mDy 0 means no scroll. Upward,
        // scrollY is the negative distance past the top.
        if (mDy < 0.0f) {
            scrollY = if (topDiff < 0.0f) topDiff.toInt() else 0
        } else if (mDy > 0.0f) {
            // Downward, the card's bottom is compared with the list bottom less 20 px. Example:
            // currentY 1500, height 400 and bottom 1850 give 1500 + 400 - 1850 - 20 = 30, so the
            // list scrolls.
            bottomDiff = dragViewHeight + currentY - view.bottom - 20
            if (AppLog.isDebug) {
                AppLog.i(TAG, "scrollIfNecessary :currentY = $currentY, dragViewHeight = $dragViewHeight, JoviDragAnimHelper.mDragViewHeight = ${JoviDragAnimHelper.dragViewHeight}  recyclerView.bottom:${view.bottom}")
            }
            scrollY = if (bottomDiff > 0.0f) bottomDiff.toInt() else 0
        } else {
            scrollY = 0
        }
        AppLog.d(TAG, "scrollIfNecessary :mDy = $mDy, topDiff = $topDiff, scrollY = $scrollY, bottomDiff = $bottomDiff, currentY = $currentY, recyclerView.bottom = ${view.bottom} recyclerView.top = ${view.top} ,preViewHeight\uff1a${mDragWidgetCardInfo!!.previewHeight}, scrollDuration = $scrollDuration, mCurrentY = $mCurrentY, mStartPointY = $mStartPointY")
        if (scrollY != 0) {
            scrollY = interpolateOutOfBoundsScroll(view, mDragWidgetCardInfo!!.previewHeight, scrollY, scrollDuration)
        }
        if (scrollY != 0 && canScroll(view, scrollY)) {
            // The start time is set on the first step that can scroll, so the speed curve starts
            // from zero.
            if (mScrollStartTime == Long.MIN_VALUE) {
                mScrollStartTime = currentTimeMillis
            }
            val isInScrollState = scrollState == 2
            if (AppLog.isDebug) {
                AppLog.i(TAG, "scrollIfNecessary:canScrollOnEdge = $canScrollOnEdge, isInScrollState = $isInScrollState, scrollY = $scrollY")
            }
            // Even when no scroll is issued here, because edge scrolling is held or the list is
            // settling, true is returned so ScrollRunnable keeps polling.
            if (canScrollOnEdge && !isInScrollState) {
                isListScrolling = true
                if (mDraggingViewHolder?.itemView is JoviDragWrapperView) {
                    JoviDragAnimHelper.scrollOffsetY = JoviDragAnimHelper.scrollOffsetY + scrollY
                }
                if (AppLog.isDebug) {
                    AppLog.i(TAG, "scrollIfNecessary:recyclerView.scrollBy:scrollY = $scrollY")
                }
                var lastOffset = 0
                // Larger steps are spread over 100 ms; each update scrolls by the change since the
                // last one, so the total equals scrollY. The animator is kept in
                // scrollAnimatorList so a stop or direction change can cancel it.
                if (abs(scrollY) > 5) {
                    val scrollAnimator = ValueAnimator.ofInt(0, scrollY)
                    scrollAnimator.setDuration(100L)
                    scrollAnimator.setInterpolator(LinearInterpolator())
                    scrollAnimator.addUpdateListener { animation ->
                        val value = animation.animatedValue as Int
                        view.scrollBy(0, value - lastOffset)
                        lastOffset = value
                    }
                    scrollAnimator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            scrollAnimatorList.remove(scrollAnimator)
                        }
                    })
                    scrollAnimatorList.add(scrollAnimator)
                    scrollAnimator.start()
                } else {
                    view.scrollBy(0, scrollY)
                }
                // V5 also looks for a swap target while the list moves under the card.
                if (this is WidgetDragImplV5) {
                    this.checkSwapWhileScrolling(null)
                }
            }
            if (AppLog.isDebug) {
                AppLog.i(TAG, "scrollIfNecessary true")
            }
            return true
        }
        // No scroll needed: edge scrolling is allowed again, animations and any scroll started by
        // edge scrolling stop, and onStopScroll runs only if a direction was active.
        canScrollOnEdge = true
        cancelAllScrollAnim()
        if (lastDirection != 0) {
            onStopScroll()
        }
        lastDirection = 0
        if (isListScrolling) {
            view.stopScroll()
        }
        isListScrolling = false
        mScrollStartTime = Long.MIN_VALUE
        if (AppLog.isDebug) {
            AppLog.i(TAG, "scrollIfNecessary false end")
        }
        return false
    }

    /**
     * Scales the cancel layout up when the dragged card's top-left passes left of and above it,
     * and back down when it leaves; the animation only runs on those transitions.
     */
    protected fun checkIsInCancelArea() {
        if (AppLog.isDebug) {
            AppLog.i(TAG, "checkIsInCancelArea")
        }
        val layout = OriginMainViewManager.getWidgetCancelLayout()
        layout.getLocationOnScreen(cancelLayoutLocation)
        val cancelLayoutTop = cancelLayoutLocation[1]
        val cancelLayoutLeft = cancelLayoutLocation[0]
        val cancelLayoutBottom = layout.height + cancelLayoutTop
        // Adds the title bar height back so the top compares with the screen coordinates from
        // getLocationOnScreen.
        val currentDragShadowTop = mCurrentY - mStartPointY + OriginMainViewManager.titleBarHeight
        if (mCurrentX - mStartPointX < cancelLayoutLeft && currentDragShadowTop < cancelLayoutTop) {
            if (!mIsInCancelArea) {
                getCancelAnimator(layout).start()
            }
            mIsInCancelArea = true
            // While in the cancel area the scroll timer is reset, so scrolling restarts slowly
            // after leaving.
            mScrollStartTime = Long.MIN_VALUE
            if (AppLog.isDebug) {
                AppLog.i(TAG, "drag view enter cancel area")
            }
        } else {
            if (mIsInCancelArea) {
                getCancelAnimator(layout).reverse()
            }
            mIsInCancelArea = false
        }
        if (AppLog.isDebug) {
            AppLog.i(TAG, "cancelLayoutBottom: $cancelLayoutBottom  currentDragShadowTop: $currentDragShadowTop  mIsInCancelArea\uff1a$mIsInCancelArea")
        }
    }

    /**
     * Filters the full recommend list on the worker thread and submits the result; a null list
     * submits null.
     */
    protected fun checkRecommendList() {
        if (AppLog.isDebug) {
            AppLog.i(TAG, "checkRecommendList")
        }
        HeavyWorkerThread.getInstance().post {
            AppLog.d(TAG, "checkRecommendList:${RecommendServiceManager.allRecommendList?.size}")
            val list = RecommendServiceManager.allRecommendList
            RecommendServiceManager.submitList(list?.let { RecommendServiceManager.getModel().filterList(it) })
        }
    }

    /**
     * Scrolls so the user widget area is in view when an outside drag starts. With no widgets it
     * goes to the end of the banner items; with no widget on screen, to the last widget or, for a
     * 2-wide card, to the lone 2-wide widget; with widgets on screen but none fully, to the first
     * one or the start of the area; otherwise it does nothing.
     */
    protected fun scrollToWidgetAreaIfNeed(widgetCardInfo: WidgetCardInfo?, currentY: Int) {
        val widgetAdapter = OriginMainViewManager.widgetCardAdapter
        val joviAdapter = OriginMainViewManager.jovi
        val operationAdapter = OriginMainViewManager.getOperationAdapter()
        val view = OriginMainViewManager.serviceFeed
        var widgetListSize = widgetAdapter?.currentList?.size ?: 0
        val joviListSize = joviAdapter?.currentList?.size ?: 0
        val operationListSize = if (!OperationManager.isBannerDisabled()) {
            operationAdapter?.currentList?.size ?: 0
        } else {
            0
        }
        if (AppLog.isDebug) {
            AppLog.i(TAG, "scrollToWidgetAreaIfNeed:widgetListSize = $widgetListSize, joviListSize = $joviListSize, operationListSize = $operationListSize")
        }
        // With a jovi list, one fewer entry counts as a widget.
        if (joviListSize > 0) {
            widgetListSize--
        }
        if (widgetListSize == 0) {
            // Example: two banner items and no jovi entry give position 1; with a jovi entry it is
            // 2.
            val position = operationListSize + (if (joviListSize != 0) 0 else -1)
            if (AppLog.isDebug) {
                AppLog.i(TAG, "widget area is empty scrollTO\uff1a$position")
            }
            scrollToPosition(max(position, 0), 0)
        } else {
            val rect = Rect(view.left, view.top, view.right, view.bottom)
            val childCount = view.childCount
            var fullVisibleCount = 0
            var firstWidgetPosition = -1
            var firstWidgetIndex = -1
            for (i in 0..childCount) {
                val childAt = view.getChildAt(i)
                if (childAt is DragWrapperView) {
                    if (!childAt.isRecommendCard) {
                        if (rect.contains(Rect(childAt.left, childAt.top, childAt.right, childAt.bottom))) {
                            fullVisibleCount++
                        }
                        if (firstWidgetIndex == -1) {
                            firstWidgetPosition = view.getChildLayoutPosition(childAt)
                            firstWidgetIndex = i
                        }
                    }
                }
            }
            if (firstWidgetIndex == -1) {
                // Example: one banner item and five widgets give position 5.
                val lastPosOfWidget = operationListSize + widgetListSize - 1
                if (AppLog.isDebug) {
                    AppLog.i(TAG, "no visible widget, scroll to last position of widget: $lastPosOfWidget operationListSize = $operationListSize widgetListSize = $widgetListSize")
                }
                if (widgetCardInfo != null && widgetCardInfo.spanX == 2) {
                    val lastSingle2x2Index = getLastSingle2x2WidgetIndex()
                    if (lastSingle2x2Index != -1) {
                        val widgetSize = WidgetUtil.getWidgetSize(
                            BaseModuleApplication.getApplication(),
                            widgetCardInfo.spanX,
                            widgetCardInfo.spanY
                        )
                        ScreenUtils.refresh(BaseModuleApplication.getApplication())
                        val widgetHeight = widgetSize[1]
                        val lastIndexOf2x2Widget = lastSingle2x2Index + operationListSize
                        if (AppLog.isDebug) {
                            AppLog.i(TAG, "firstWidgetIndex == -1  is2x2Widget \u6709\u5355\u884c2*2\u7ec4\u4ef6\uff0c\u6ed1\u52a8\u5230\u5355\u884c2*2\u7ec4\u4ef6\u4f4d\u7f6e lastIndexOf2x2Widget = $lastIndexOf2x2Widget")
                        }
                        scrollToPosition(max(0, lastIndexOf2x2Widget), 0)
                    } else {
                        scrollToPosition(max(0, lastPosOfWidget), 0)
                        if (AppLog.isDebug) {
                            AppLog.i(TAG, "firstWidgetIndex == -1  is2x2Widget \u6ca1\u6709\u5355\u884c2*2\u7ec4\u4ef6\uff0c\u76f4\u63a5\u6ed1\u5230\u6700\u540e\u4e00\u4e2a\u7ec4\u4ef6\u7684\u4f4d\u7f6e lastPosOfWidget = $lastPosOfWidget")
                        }
                    }
                } else {
                    if (AppLog.isDebug) {
                        AppLog.i(TAG, "firstWidgetIndex == -1 !is2x2Widget \u4e0d\u662f2*2\u7ec4\u4ef6\uff0c\u76f4\u63a5\u6ed1\u5230\u6700\u540e\u4e00\u4e2a\u7ec4\u4ef6\u7684\u4f4d\u7f6e lastPosOfWidget = $lastPosOfWidget")
                    }
                    scrollToPosition(max(0, lastPosOfWidget), 0)
                }
            } else if (fullVisibleCount == 0) {
                // A partly shown widget that is the top child is scrolled to; otherwise the list
                // goes to the first widget position after the banner items and any jovi entry.
                if (firstWidgetIndex == 0) {
                    if (AppLog.isDebug) {
                        AppLog.i(TAG, "non full visible widget is in top\uff0cscrollTo\uff1a$firstWidgetPosition")
                    }
                    scrollToPosition(firstWidgetPosition, 0)
                } else {
                    val position = operationListSize + (if (joviListSize > 0) 1 else 0)
                    if (AppLog.isDebug) {
                        AppLog.i(TAG, "non full visible widget is in bottom\uff0cscrollTo\uff1a$position")
                    }
                    scrollToPosition(position, 0)
                }
            } else {
                if (AppLog.isDebug) {
                    AppLog.i(TAG, "full visible widget count: $fullVisibleCount")
                }
            }
        }
    }

    /**
     * Found only for a view whose hashCode was used in saveViewRect; null otherwise.
     */
    open fun getViewRect(view: View): Rect? {
        return mViewPositionList[view.hashCode()]
    }

    /**
     * True when the user list has grown since mDropList was set.
     */
    protected fun hasNewWidget(): Boolean {
        val currentList = OriginMainViewManager.widgetCardAdapter?.currentList
        return (currentList ?: ArrayList()).size > mDropList.size
    }

    /**
     * Same size and equal entries at each index; entries are compared with equals.
     */
    protected fun compareDropListSame(): Boolean {
        val currentList = OriginMainViewManager.widgetCardAdapter?.currentList ?: ArrayList()
        if (currentList.size != mDropList.size) {
            return false
        }
        var isSame = true
        currentList.forEachIndexed { index, info ->
            if (mDropList[index] != info) {
                isSame = false
            }
        }
        if (AppLog.isDebug) {
            AppLog.i(TAG, "compareDropListSame : $isSame")
        }
        return isSame
    }

    protected fun getDragCallback(): DragCallback? {
        return mDragCallback
    }

    open fun setDragCallback(dragCallback: DragCallback) {
        mDragCallback = dragCallback
    }

    /**
     * Posts the drag start or end event and updates the shared status. The start event is not
     * posted for widgetId 999999; the end event always is, with the cancel-area flag, and the
     * drop-on-target flag is cleared.
     */
    protected fun dragStateChange(startDrag: Boolean) {
        if (AppLog.isDebug) {
            AppLog.i(TAG, "dragStateChange, startDrag:$startDrag")
        }
        if (startDrag) {
            if (mDragWidgetCardInfo?.widgetId != 999999) {
                EventDispatcher.getDefault().post(
                    DragStateEvent(
                        true,
                        isFromEditMode,
                        mDragWidgetCardInfo?.widgetId ?: Int.MIN_VALUE,
                        mDragWidgetCardInfo?.componentNameStr ?: ""
                    )
                )
            }
            MiraFenStatusManager.getInstance().setWidgetDragging(true)
            MiraFenStatusManager.getInstance().setWidgetDraggingName(mDragWidgetCardInfo?.componentNameStr ?: "")
        } else {
            val event = DragStateEvent(
                false,
                isFromEditMode,
                mDragWidgetCardInfo?.widgetId ?: Int.MIN_VALUE,
                mDragWidgetCardInfo?.componentNameStr ?: ""
            )
            event.setInCancelArea(mIsInCancelArea)
            EventDispatcher.getDefault().post(event)
            MiraFenStatusManager.getInstance().setWidgetDragging(false)
            MiraFenStatusManager.getInstance().setDropOnTarget(false)
            MiraFenStatusManager.getInstance().setWidgetDraggingName("")
        }
    }

    /**
     * Compares y after the same mOffset shift that updateDragPosition applies, so a repeated raw
     * event matches.
     */
    open fun isSameDragEvent(dragEvent: DragEvent): Boolean {
        return dragEvent.x == mCurrentX && dragEvent.y - mOffset == mCurrentY && dragEvent.action == lastDragAction
    }

    /**
     * Counts widgets toward the limit: four reserved widgetIds are skipped and a stack counts each
     * widget in it. Example: a single widget, a stack of three and an entry with id 999999 give 4.
     */
    protected fun getCurrentWidgetCount(): Int {
        val currentList = OriginMainViewManager.widgetCardAdapter?.currentList
        var count = 0
        if (currentList != null) {
            for (info in currentList) {
                if (info.widgetId != 999999 && info.widgetId != -1000000 && info.widgetId != -1000002 && info.widgetId != -1000003) {
                    if (!info.widgetList.isNullOrEmpty()) {
                        count += info.widgetList?.size ?: 0
                        continue
                    }
                    count++
                }
            }
        }
        if (AppLog.isDebug) {
            AppLog.i(TAG, "getCurrentWidgetCount: $count")
        }
        return count
    }

    // A card moved within the list is reported as a drag; one brought in from another page or
    // the recommend area is a newly added card instead.
    protected fun needReportDrop(): Boolean = !isDragFromOtherPage && !isDragFromRecommend

    // Only real widgets (not cards) are reported as added and announced to the launcher.
    protected fun needNotifyWidgetChange(): Boolean = getDragWidgetInfo()?.let { isWidgetForm(it) } == true

    /**
     * Fades the cancel container in or out over 250 ms; it becomes VISIBLE when a show starts and
     * GONE when a hide ends. setListener replaces the listener of any earlier call.
     */
    protected fun hideOrShowCancelLayout(show: Boolean) {
        if (!OriginMainViewManager.hasWidgetCancelLayoutContainer()) {
            return
        }
        if (AppLog.isDebug) {
            AppLog.i(TAG, "hideOrShowCancelLayout: $show")
        }
        val layout = OriginMainViewManager.getWidgetCancelLayoutContainer()
        val animator = layout.animate()
        animator.alpha(if (show) 1.0f else 0.0f)
        animator.setInterpolator(animInterpolator)
        animator.setDuration(250L)
        animator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (show) {
                    layout.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!show) {
                    layout.visibility = View.GONE
                }
            }
        }).start()
    }

    /**
     * The content inside the dragging wrapper: the hosted widget parent for a widget wrapper, the
     * child of a custom card wrapper, null for any other view.
     */
    protected fun getDraggingContentView(): View? {
        val itemView = mDraggingViewHolder?.itemView
        var view: View? = null
        if (itemView is MiraFenWidgetWrapperView) {
            if (AppLog.isDebug) {
                AppLog.i(TAG, "StackWidgetsWrapperView ${(mDraggingViewHolder?.itemView as? MiraFenWidgetWrapperView)?.widgetViewParent?.hashCode() ?: 0}")
            }
            view = (mDraggingViewHolder?.itemView as? MiraFenWidgetWrapperView)?.widgetViewParent
        } else if (itemView is CustomDragWrapperView) {
            if (AppLog.isDebug) {
                AppLog.i(TAG, "CustomDragWrapperView ${(mDraggingViewHolder?.itemView as? CustomDragWrapperView)?.getChildView()?.hashCode() ?: 0}")
            }
            view = (mDraggingViewHolder?.itemView as? CustomDragWrapperView)?.getChildView()
        } else {
            if (AppLog.isDebug) {
                AppLog.i(TAG, "else ")
            }
        }
        return view
    }

    /**
     * The content child the drop animation places the card into: the hosted widget parent or the
     * custom card's child of the dragging wrapper.
     */
    protected fun getInsertTargetView(): View? = getDraggingContentView()

    /** The recommend list title currently laid out in the feed, or null when it is off screen. */
    protected fun getRecommendTitleView(): View? {
        val group = OriginMainViewManager.serviceFeed
        for (i in 0 until group.childCount) {
            val childAt = group.getChildAt(i)
            if (childAt is RecommendServiceTitle) {
                return childAt
            }
        }
        return null
    }

    /**
     * Runs for every drag before its start is handled by label: the per-drag drop and toast state
     * of the previous drag is cleared.
     */
    protected fun prepareDragStart() {
        isDropped = false
        setDropAnimating(false)
        setDropPosition(-1)
        setLimitToastShown(false)
    }

    /**
     * The dragged card's holder is looked up if needed and every child's window rect is kept, so
     * later moves can be measured against where the cards stood at the start.
     */
    protected fun prepareDraggingView() {
        if (mDraggingViewHolder == null) {
            findDraggingViewHolder()
        }
        preserveChildLocation()
    }

    /** An inner drag has its card and holder: recommend drag data is taken and the start is posted. */
    protected fun onInnerDragStarted() {
        initRecommendDragInfoWhileDragStart()
        dragStateChange(true)
    }

    /**
     * An outer drag has its card: the list is scrolled to the widget area when needed and the start
     * is posted.
     */
    protected fun initOuterDragInfo(widgetCardInfo: WidgetCardInfo?, currentY: Int) {
        scrollToWidgetAreaIfNeed(widgetCardInfo, currentY)
        dragStateChange(true)
    }

    /**
     * The card was taken by the launcher: the dragging view goes back to its normal state here,
     * since the launcher removes it from the list.
     */
    protected fun onDropAtLauncher() {
        isDropped = true
        recoverToNormalState(true)
    }

    /**
     * Ends a drop that no drop animation finishes: the drag end is posted, and when isDragEnd the
     * end-of-drag work runs once.
     */
    protected fun finishDrop(isDragEnd: Boolean) {
        setDragEnd(isDragEnd)
        // A finished drop clears the drop-animating flag, so isDragInProgress then rests on the
        // recorded action alone.
        setDropEnd(true)
        dragStateChange(false)
    }

    /**
     * Ignored during a drag unless force is set. The running fade is cancelled and restarted from
     * the title layout's current alpha, and old listeners are removed, so only the latest call
     * sets visibility. Hiding leaves the layout INVISIBLE, so it keeps its space.
     */
    fun hideOrShowSearchLayout(show: Boolean, caller: String, force: Boolean = false) {
        if (AppLog.isDebug) {
            AppLog.i(TAG, "hideOrShowSearchLayout: $show, called from $caller")
        }
        if (!OriginMainViewManager.hasNewsTitleLayout()) {
            return
        }
        val layout = OriginMainViewManager.newsTitleLayout
        if (DragStatusManager.isInDragging() && !force) {
            if (AppLog.isDebug) {
                AppLog.i(TAG, "current is in drag state, return")
            }
            return
        }
        if (!::mSearchAnimator.isInitialized) {
            mSearchAnimator = ObjectAnimator.ofFloat(OriginMainViewManager.searchLayout, View.ALPHA, 0.0f, 1.0f)
            mSearchAnimator.setInterpolator(animInterpolator)
            mSearchAnimator.setDuration(250L)
        }
        mSearchAnimator.cancel()
        mSearchAnimator.setFloatValues(layout.alpha, if (show) 1.0f else 0.0f)
        mSearchAnimator.removeAllListeners()
        mSearchAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (show) {
                    layout.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!show) {
                    layout.visibility = View.INVISIBLE
                }
            }
        })
        mSearchAnimator.start()
    }

    open fun getCurrentDraggingViewHolder(): RecyclerView.ViewHolder? {
        return mDraggingViewHolder
    }

    open fun getDragWidgetInfo(): WidgetCardInfo? {
        return mDragWidgetCardInfo
    }

    open fun initScreenHeight() {
        screenHeight = getScreenHeight(MiraFenApplication.sApplication)
    }

    /**
     * First laid-out child with a valid holder in layout order, or null.
     */
    protected fun findFirstValidViewHolder(): RecyclerView.ViewHolder? {
        val childCount = recyclerView.childCount
        for (i in 0 until childCount) {
            val childAt = recyclerView.getChildAt(i)
            val childViewHolder = recyclerView.getChildViewHolder(childAt)
            if (isValidViewHolder(childViewHolder)) {
                return childViewHolder
            }
        }
        return null
    }

    /**
     * Reads the card from the JSON in the clip description extras and whether it came from the
     * recommendations. A recommend card is marked as a new, temporary entry with dragFrom 3; the
     * manager is told of the drag start either way.
     */
    protected fun parseDragData(dragEvent: DragEvent) {
        val clipDescription = dragEvent.clipDescription
        val dragData = clipDescription.extras.getString("mirafen_drag_data")
        isDragFromRecommend = clipDescription.extras.getBoolean("isRecommend", false)
        val info = Gson().fromJson(dragData, WidgetCardInfo::class.java)
        mDragWidgetCardInfo = info
        if (isDragFromRecommend) {
            info?.dragFrom = 3
            mDragWidgetCardInfo?.isTemp = true
            mDragWidgetCardInfo?.isNewAdd = true
            RecommendServiceManager.updateRecommendList(RecommendServiceManager.getCurrentList())
        }
        RecommendServiceManager.onDragStart(isDragFromRecommend)
    }

    /**
     * For a recommend drag with a known holder: keeps the cached drag bitmap, the recommend entry,
     * the placeholder size and a hosted view reference. The reference comes from the holder first,
     * else from the card view cache entry with the same key.
     */
    protected fun initRecommendDragInfoWhileDragStart() {
        if (isDragFromRecommend) {
            if (mDraggingViewHolder != null) {
                val draggingView = mDraggingViewHolder?.itemView as? DragWrapperView
                val tag = draggingView?.getTag(com.vivo.mirafen.news.R.id.widget_drag_cache_bitmap)
                recommendDropBitmap = tag as? Bitmap
                var hadFoundReference = false
                if (AppLog.isDebug) {
                    AppLog.i(TAG, "isDragFromRecommend recommendDropBitmap = ${recommendDropBitmap?.hashCode() ?: 0} ${recommendDropBitmap?.height} ${recommendDropBitmap?.width} ${mDragWidgetCardInfo?.widgetId} ${draggingView?.isRecommendCard}")
                }
                if (draggingView != null && draggingView.isRecommendCard) {
                    recommendServiceInfo = draggingView.recommendServiceInfo
                }
                if (mDragWidgetCardInfo?.widgetId == -1000001) {
                    dragPlaceholderHeight = draggingView?.height ?: 0
                    dragPlaceholderWidth = draggingView?.width ?: 0
                }
                val itemView = mDraggingViewHolder?.itemView
                if (itemView != null) {
                    if (AppLog.isDebug) {
                        AppLog.i(TAG, "find reference in mDraggingViewHolder")
                    }
                    hadFoundReference = findReferenceViewForRecommendDrag(itemView)
                }
                if (!hadFoundReference) {
                    val uniqueKey = mDragWidgetCardInfo?.uniqueKey
                    val cacheKey = MiraFenCardManager.cardViewCache.keys.firstOrNull {
                        it is WidgetCardInfo && it.uniqueKey == uniqueKey
                    }
                    if (AppLog.isDebug) {
                        AppLog.i(TAG, "initRecommendDragInfoWhileDragStart !hadFoundReference,find it from mCardCacheList key=$uniqueKey")
                    }
                    if (uniqueKey != null) {
                        if ((MiraFenCardManager.cardViewCache as Map<ICardInfo?, Any?>)[cacheKey] as? View != null) {
                            hadFoundReference = findReferenceViewForRecommendDrag(
                                (MiraFenCardManager.cardViewCache as Map<ICardInfo?, Any?>)[cacheKey] as? View
                            )
                        }
                    }
                }
                if (!hadFoundReference && AppLog.isDebug) {
                    AppLog.i(TAG, "some error occurred? not find viewHost for recommend drag")
                }
            } else {
                if (AppLog.isDebug) {
                    AppLog.i(TAG, "isDragFromRecommend mDraggingViewHolder == null drop bitmap == null")
                }
            }
        }
    }

    protected fun setScrollStartTime(time: Long) {
        mScrollStartTime = time
    }

    /**
     * Looks up the holder whose wrapper shows the dragged card's key. With needCheckInsert it must
     * also belong to the user list when inserted, or to the recommend list when not. The last
     * match in layout order wins, nothing is cleared when none matches, and without a card key it
     * returns at once.
     */
    override fun findDraggingViewHolder(needCheckInsert: Boolean) {
        val uniqueKey = mDragWidgetCardInfo?.uniqueKey ?: return
        if (AppLog.isDebug) {
            AppLog.i(TAG, "findDraggingViewHolder : isDragFromRecommend = $isDragFromRecommend widgetInfo = $uniqueKey ------------")
        }
        val view = OriginMainViewManager.serviceFeed
        val childCount = view.childCount
        for (i in 0 until childCount) {
            val childAt = view.getChildAt(i)
            if (childAt is DragWrapperView) {
                val childKey = childAt.mWidgetCardInfo?.uniqueKey
                val childViewHolder = view.getChildViewHolder(childAt)
                val isInExpectedArea = !needCheckInsert ||
                    isInserted && childViewHolder.bindingAdapter is WidgetCardAdapter ||
                    !isInserted && childViewHolder.bindingAdapter is RecommendServiceAdapter
                if (uniqueKey == childKey && isValidViewHolder(childViewHolder) && isInExpectedArea) {
                    if (AppLog.isDebug) {
                        AppLog.i(TAG, "findDraggingViewHolder found dragging viewHolder: ${(childViewHolder.itemView as? DragWrapperView)?.mWidgetCardInfo?.uniqueKey}")
                    }
                    mDraggingViewHolder = childViewHolder
                }
            }
        }
    }

    open fun isInsertToWidgetList(): Boolean {
        return isInserted
    }

    open fun isDraggingFromOtherPage(): Boolean {
        return isDragFromOtherPage
    }

    /**
     * A holder being removed or not yet bound has NO_POSITION (-1) for one of these.
     */
    protected fun isValidViewHolder(holder: RecyclerView.ViewHolder?): Boolean {
        return holder != null && holder.bindingAdapterPosition != -1 && holder.absoluteAdapterPosition != -1
    }

    /**
     * Started (1), location (2) and entered (5) count as dragging; drop, ended, exited and -1 do
     * not.
     */
    open fun isInDragState(): Boolean {
        val action = lastDragAction
        return (action == 1) or (action == 2) or (action == 5)
    }

    /** A card dragged out of the recommendations has been moved on to the launcher in this drag. */
    fun isDraggingRecommendToLauncher(): Boolean = isMovedToLauncher

    /** This drag was started from the widget store. */
    fun isDraggingWidgetStore(): Boolean = isDragFromWidgetStore

    /**
     * True only for a recommend drag whose holder is attached and sits in the list matching
     * isInserted.
     */
    protected fun isRecommendHolderAttached(): Boolean {
        if (AppLog.isDebug) {
            AppLog.i(TAG, "isRecommendHolderAttached mDraggingViewHolder=$mDraggingViewHolder \n itemView=${mDraggingViewHolder?.itemView}")
        }
        val isInsertedToWidgetArea = isInserted && mDraggingViewHolder?.bindingAdapter is WidgetCardAdapter
        val isInRecommendArea = !isInserted && mDraggingViewHolder?.bindingAdapter is RecommendServiceAdapter
        var attached = false
        if (isDragFromRecommend && (isInsertedToWidgetArea || isInRecommendArea)) {
            if (mDraggingViewHolder?.itemView?.isAttachedToWindow == true) {
                attached = true
            }
        }
        return attached
    }

    /**
     * Two widget wrappers match by span; any other pair by pixel width and height.
     */
    protected fun isSameSize(
        draggingViewHolder: RecyclerView.ViewHolder,
        targetViewHolder: RecyclerView.ViewHolder
    ): Boolean {
        val itemView = draggingViewHolder.itemView
        if (itemView is MiraFenWidgetWrapperView && targetViewHolder.itemView is MiraFenWidgetWrapperView) {
            val draggingInfo = itemView.mWidgetCardInfo
            val targetInfo = (targetViewHolder.itemView as MiraFenWidgetWrapperView).mWidgetCardInfo
            return draggingInfo?.spanX == targetInfo?.spanX && draggingInfo?.spanY == targetInfo?.spanY
        }
        return itemView.width == targetViewHolder.itemView.width &&
            draggingViewHolder.itemView.height == targetViewHolder.itemView.height
    }

    /**
     * Both views must be drag wrappers; then component and widgetId must match.
     */
    protected fun isSameWidget(otherItemView: View, draggingView: View): Boolean {
        if ((otherItemView !is DragWrapperView) or (draggingView !is DragWrapperView)) {
            return false
        }
        val otherInfo = (otherItemView as DragWrapperView).mWidgetCardInfo
        val draggingInfo = (draggingView as DragWrapperView).mWidgetCardInfo
        return otherInfo?.componentNameStr == draggingInfo?.componentNameStr &&
            otherInfo?.widgetId == draggingInfo?.widgetId
    }

    protected fun setDropPosition(position: Int) {
        mDropPosition = position
    }

    protected fun setDropAnimating(animating: Boolean) {
        mDropAnimating = animating
    }

    protected fun setLimitToastShown(shown: Boolean) {
        hasShownLimitToast = shown
    }

    open fun saveViewRect(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        mViewPositionList[view.hashCode()] = Rect(left, top, right, bottom)
    }

    /**
     * Later calls in the same drag return at once. The provider and recommend updates run 550 ms
     * after the first call.
     */
    protected fun onDropOrDragEnd() {
        if (AppLog.isDebug) {
            AppLog.i(TAG, "onDropOrDragEnd isDragFromRecommend = $isDragFromRecommend mDragWidgetCardInfo = $mDragWidgetCardInfo isInserted = $isInserted")
        }
        if (hadRunOnDropOrDragEnd) {
            if (AppLog.isDebug) {
                AppLog.i(TAG, "onDropOrDragEnd hadRunOnDropOrDragEnd return")
            }
            return
        }
        hadRunOnDropOrDragEnd = true
        MainThreadHandler.postDelayed({
            WidgetPackageManager.continueProvidersSetChange()
            RecommendServiceManager.onDropAnimationFinish()
        }, 550L)
    }

    fun setDragEnabled(enabled: Boolean) {
        mDragEnabled = enabled
    }

    open fun onStopScroll() {}

    abstract fun checkDragMoveStatus()

    abstract fun resetParams(isAnimFinished: Boolean)

    open fun hideDragGuideView() {}

    open fun resetDragFromLauncherParams() {}

    open fun getStackWidgetPadding(rect: Rect) {}

    /**
     * Called once when DragStateManager is created.
     */
    open fun initialize() {
        initScreenHeight()
    }

    /**
     * A repeat of the last recorded event (same action and position) is swallowed.
     */
    open fun interceptDragEvent(dragEvent: DragEvent): Boolean {
        return isSameDragEvent(dragEvent)
    }

    /**
     * The only place lastDragAction takes an event's action, which isInDragState then reads.
     */
    open fun recordDragEvent(dragEvent: DragEvent) {
        updateDragPosition(dragEvent)
        lastDragAction = dragEvent.action
    }

    override fun onDragStarted(dragEvent: DragEvent): Boolean = onDragStart(dragEvent)

    override fun onDragEntered(dragEvent: DragEvent): Boolean = onDragEnter(dragEvent)

    override fun onDragLocation(dragEvent: DragEvent): Boolean = onDragMove(dragEvent)

    override fun onDragExited(dragEvent: DragEvent): Boolean = onDragExit(dragEvent)

    override fun onDragEnded(dragEvent: DragEvent): Boolean = onDragEnd(dragEvent)

    override fun setAnimFinished(isAnimFinished: Boolean) {
        resetParams(isAnimFinished)
    }

    override fun updateDragRect(rect: Rect) {
        onTouchRectChanged(rect)
    }

    /**
     * Detaches the scroll listener, stops scroll animations and drops all work posted on mHandler
     * before the drag is cancelled.
     */
    override fun release() {
        recyclerView.removeOnScrollListener(onScrollListener)
        cancelAllScrollAnim()
        mHandler.removeCallbacksAndMessages(null)
        onDragCancelled()
    }

    /**
     * Forgets the last action so isInDragState is false, then clears the recommend-drag state.
     */
    override fun clearDragState() {
        lastDragAction = -1
        resetRecommendDragState()
        onDragReset()
    }

    /**
     * Ends the current drag: no drag action stays recorded and the version's state is reset as
     * after a finished animation.
     */
    open fun finishDrag() {
        lastDragAction = -1
        resetParams(true)
    }

    /**
     * Still in progress while a drop animation runs after the drag events have stopped.
     */
    open fun isDragInProgress(): Boolean {
        return isInDragState() || mDropAnimating
    }

    open fun isDragHandled(): Boolean {
        return isDropped
    }

    open fun isDragRunning(): Boolean {
        return isMoving
    }

    /**
     * Set while the title layout's show or hide animation runs.
     */
    fun setTitleAnimRunning(running: Boolean) {
        titleAnimRunning = running
    }

    open fun isDragFinishing(): Boolean {
        return mDropAnimating
    }

    /**
     * Told by the drop animation helpers once the released card has settled; the end-of-drag work
     * then runs once.
     */
    open fun setDragEnd(isDragEnd: Boolean) {
        if (isDragEnd) {
            onDropOrDragEnd()
        }
    }

    /**
     * A finished drop clears the drop-animating flag; an unfinished one sets it.
     */
    open fun setDropEnd(isDropEnd: Boolean) {
        setDropAnimating(!isDropEnd)
    }

    /**
     * One edge-scroll frame: reposts itself on the next animation frame while dragging, outside
     * the cancel area and while scrollIfNecessary returns true. Any queued copy is removed first
     * so only one runs per frame.
     */
    class ScrollRunnable(outObj: WidgetDragImplCommon) : Runnable {
        private val mObj: WidgetDragImplCommon = outObj

        override fun run() {
            if (AppLog.isDebug) {
                AppLog.i(TAG, "ScrollRunnable: isInDragState = ${mObj.isInDragState()} mIsInCancelArea = ${mObj.mIsInCancelArea}")
            }
            if (mObj.isInDragState() && !mObj.mIsInCancelArea && mObj.scrollIfNecessary()) {
                val serviceFeedView: View = OriginMainViewManager.serviceFeed
                serviceFeedView.removeCallbacks(mObj.scrollRunnable)
                ViewCompat.postOnAnimation(serviceFeedView, this)
            }
        }
    }

    /**
     * Bridges the card-add callback: the insert callback runs with the current drag card when the
     * download starts; success and failure do nothing here.
     */
    inner class WidgetDownloadCallback(
        private val callback: (WidgetCardInfo) -> Unit
    ) :
        CardAddCallback {

        override fun onCardStartDownload(downloadParams: Bundle?) {
            val dragViewHolder = getDragWidgetInfo()
            callback.invoke(dragViewHolder!!)
        }

        override fun onCardAddSuccess(downloadParams: Bundle?) {}
        override fun onCardAddFailed(reason: String?, downloadParams: Bundle?) {}

    }

    /**
     * 显隐相关
     */
    class DragVisibilityAnimatorListener(
        private val visible: Boolean,
        private val mRecommendLayout: NewsTitleLayout,
        private val impl: WidgetDragImplCommon
    ) : Animator.AnimatorListener {
        /**
         * Shows the layout at start only when isLoaded2 is false, and marks the title animation
         * running.
         */
        override fun onAnimationStart(animation: Animator) {
            if (visible && mRecommendLayout.visibility != View.VISIBLE && !OriginMainViewManager.instance.isLoaded2()) {
                mRecommendLayout.visibility = View.VISIBLE
            }
            impl.setTitleAnimRunning(true)
        }

        /**
         * Runs after a cancel as well, so the running flag is always cleared; a hide sets GONE.
         */
        override fun onAnimationEnd(animation: Animator) {
            impl.setTitleAnimRunning(false)
            if (!visible && mRecommendLayout.visibility != View.GONE) {
                mRecommendLayout.visibility = View.GONE
            }
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * 显隐相关
     */
    class ViewVisibilityAnimatorAdapter(
        private val visible: Boolean,
        private val mRecommendLayout: RelativeLayout
    ) : AnimatorListenerAdapter() {

        /**
         * Shows the layout when a show starts and sets it GONE when a hide ends.
         */
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (visible && mRecommendLayout.visibility != View.VISIBLE) {
                mRecommendLayout.visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation
            )
            if (!visible && mRecommendLayout.visibility != View.GONE) {
                mRecommendLayout.visibility = View.GONE
            }
        }

    }
}
