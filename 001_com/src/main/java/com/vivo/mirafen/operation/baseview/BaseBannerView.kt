/*
 * Hosts a ViewPager2 banner inside a RelativeLayout and decides which of the pager, its parent and
 * a long-press helper gets each touch. onFinishInflate finds the child views, fits the pager's
 * inner RecyclerView with a snap helper and an item animator, and shows the background view while
 * a page is mid-scroll. dispatchTouchEvent stops auto-play on down, decides on each move whether
 * the parent may intercept, and restarts auto-play on up or cancel. onInterceptTouchEvent passes
 * events to LongPressHelper, whose callback runs doLongClick. Auto-play is one AutoPlayRunnable
 * that reposts itself on a main-looper Handler, capped by playedTimes against maxPlayTimes.
 */
package com.vivo.mirafen.operation.baseview

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.VivoPagerSnapHelper
import androidx.viewpager2.widget.ViewPager2

import app.display3.LongPressHelper
import app.log.AppLog

import com.vivo.mirafen.basemodules.animation.BannerItemAnimator
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.animation.HighLightHelper
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.hiboard.operation.OperationCardOpHelper
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.widget.IndicatorLayout
import com.vivo.mirafen.opwindow.DefaultCardOpWindow
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.G2NestScrollLayout3
import com.vivo.mirafen.util.smoothScrollToItem
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.widgetcard.R

import app.event.ViewOperation

import eventbus.EventBus2

import kotlin.math.abs

/**
 * Subclasses override the hooks isExitTimeNews, playIndicatorAnim, isExposed and
 * updateFlipPlayBanner; here each one does nothing or returns a constant, so this class alone
 * never flips, never hides indicators and always counts as exposed.
 */
@Suppress("SpellCheckingInspection")
open class BaseBannerView<T>(mContext: Context, attrs: AttributeSet?) :
    RelativeLayout(mContext, attrs) {
    companion object {
        const val TAG = "BaseBannerView"
    }

    /**
     * Bezier control points for the PathInterpolator held in mIndicatorIntercept.
     */
    private val sIndicatorPath: Path = BezierCurvePath.createPath(
        PointF(0.33f, 0.0f),
        PointF(0.67f, 1.0f)
    )

    /**
     * When false, startAutoPlay refuses to schedule; nothing in this class changes it from its
     * initial true.
     */
    protected var mInMirafen = true

    /**
     * Carries both the auto-play runnable and mSlipBannerRunnable; stopAutoPlay clears every
     * message on it.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    protected var mLastHighlightTargetView: View? = null

    private val mIndicatorIntercept = PathInterpolator(sIndicatorPath)

    /**
     * Counts auto-play steps since the last resetPlayTimes; once it reaches maxPlayTimes,
     * startAutoPlay stops scheduling and the runnable stops reposting.
     */
    private var playedTimes = 0

    /**
     * Set when startAutoPlay schedules a step and cleared by stopAutoPlay; a touch-down stops play
     * only while it is set.
     */
    private var mAutoPlaying = false

    /**
     * When true, main-axis drags always keep the parent from intercepting; when false, the parent
     * may take a drag that pushes past the first or last page.
     */
    private var scrollCycle = true

    private var maxPlayTimes = 6

    protected lateinit var mBgView: View

    protected lateinit var mNestedScrollLayout: G2NestScrollLayout3

    protected var mInnerBean: InnerBaseBean? = null

    /**
     * Easing curve for the 500 ms auto-play scroll; each step wraps it in a new PathInterpolator.
     */
    private val sPlayPath: Path = BezierCurvePath.createPath(PointF(0.25f, 0.1f), PointF(0.25f, 1.0f))

    private var mLayerRect = RectF()

    /**
     * Seconds between auto-play steps, multiplied by 1000 for Handler delays: the default 6 gives
     * 6000 ms.
     */
    private var interval = 6

    private var isAutoPlay = true

    protected var mIsLargeBanner = false

    protected var mShowOpAbility = false

    var mBannerScrolling = false

    /**
     * Seconds used instead of interval when startAutoPlay(slideFirst = true): 4 means the first
     * step comes after 4000 ms.
     */
    private var autoSlideFirst = 4

    /**
     * startAutoPlay schedules only when this is above 1; at exactly 1 it settles the pager on its
     * current item instead.
     */
    private var listSize = 0

    private var lastPosition = 0

    protected var mIndicatorLayout: IndicatorLayout<T>? = null

    protected lateinit var mViewPager2: ViewPager2

    /**
     * Posted 300 ms after each ACTION_DOWN and removed on up or cancel, so it runs only for
     * touches held at least that long.
     */
    val cacheRunnable = Runnable {
        HighLightHelper.onWidgetClick(
            getHighLightTargetView()
        )
    }

    private var mOpAbility: OperationCardOpHelper? = null

    protected var mIndicatorAlphaAnimator: ObjectAnimator? = null

    /**
     * Set by doLongClick and cleared on up or cancel; while true, moves skip the paging logic,
     * auto-play is refused, and while the op window shows every event goes straight to super.
     */
    var bannerLongClick = false

    /**
     * Down position in this view's pixels; moves measure drag distance and direction from it.
     */
    private var startX = 0

    private var startY = 0

    /**
     * True from doLongClick until the next up or cancel, even when the operation id was invalid;
     * it keeps mBgView hidden while scrolling and makes release call releaseHighLight.
     */
    private var mIsLongClickState = false

    protected open fun isExitTimeNews(): Boolean {
        return false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Must run before any touch or auto-play code, which uses these views without null checks.
        mNestedScrollLayout = findViewById(R.id.nested_layout)
        mIndicatorLayout = findViewById(R.id.banner_indicator)
        mViewPager2 = findViewById(R.id.view_pager)
        mBgView = findViewById(R.id.bg_view)

        //设置空的点击监听，由本控件消费点击事件
        setOnClickListener { }

        // ViewPager2 holds its RecyclerView as child 0, and the cast throws if it does not; the
        // same snap helper is also handed to mNestedScrollLayout.
        val rv = mViewPager2.getChildAt(0) as RecyclerView
        val snapHelper = VivoPagerSnapHelper()
        snapHelper.attachToRecyclerView(rv)
        mNestedScrollLayout.setVivoPagerSnapHelper(snapHelper)
        rv.setAccessibilityDelegateCompat(null)
        mNestedScrollLayout.setVelocityMultiplier(0.1f)
        rv.setItemAnimator(BannerItemAnimator())

        // All four animation durations become 300 ms; the ?. calls skip them if no item animator
        // is set.
        rv.itemAnimator?.removeDuration = 300
        rv.itemAnimator?.moveDuration = 300
        rv.itemAnimator?.addDuration = 300
        rv.itemAnimator?.changeDuration = 300

        // A cache size of 0 sends pages that leave the screen straight to the recycled pool
        // instead of keeping them bound for reuse.
        rv.setItemViewCacheSize(0)
        mViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (positionOffset == 0f) {
                    AppLog.debugLegacy(TAG, "onPageScrolled: $position, $positionOffset")
                }
                // The background shows only while a page is offset and no long press is active: at
                // rest, offset 0 gives INVISIBLE. The comparison avoids setting an unchanged
                // visibility.
                val visibility = if (positionOffsetPixels == 0 || mIsLongClickState) View.INVISIBLE else View.VISIBLE
                if (mBgView.visibility != visibility) {
                    AppLog.debugLegacy(TAG, "onPageScrolled: visibility:$visibility")
                    mBgView.visibility = visibility
                }

                // Large banners set the background to half opacity on every scroll callback.
                if (mIsLargeBanner) {
                    mBgView.alpha = 0.5f
                }
            }
        })
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        AppLog.debugLegacy(TAG, "changed = $changed, (l -r) = ${abs(r - l)}")
    }

    /**
     * Corner radius read by buildClipPath; setClipRadius updates it and invalidates.
     */
    var mClipRadius = LauncherRadiusManager.getWidgetRadius().toInt()

    private var mClipMarginLeft = mContext.resources
        .getDimensionPixelSize(R.dimen.card_list_margin_start)

    /**
     * DST_OUT erases destination pixels wherever this paint draws.
     */
    private var mPaint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
        style = Paint.Style.FILL
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    private var mClipPath: Path? = null

    private var mOriginPaint: Paint = Paint().apply {
        xfermode = null
    }

    /**
     * Traces one closed contour along the top, around four rounded corners inset by
     * mClipMarginLeft, down the right edge, back along the bottom and up to the start. With width
     * 1000, margin 40 and radius 20, the first arc sits in box (40,0)-(80,40) and goes from
     * (40,20) to (60,0), and the top edge runs on to x 940. INVERSE_EVEN_ODD fills the complement
     * of the even-odd region. It reads the view's current height, so a path built before a resize
     * keeps the old bottom corners.
     */
    private fun buildClipPath(width: Int) {
        mClipPath = Path()
        AppLog.debugLegacy(TAG, "buildClipPath width = $width")
        mClipPath?.apply {
            fillType = Path.FillType.INVERSE_EVEN_ODD
            moveTo(0f, 0f)
            lineTo(mClipMarginLeft.toFloat(), 0f)
            lineTo(mClipMarginLeft.toFloat(), mClipRadius.toFloat())
            arcTo(
                RectF(
                    mClipMarginLeft.toFloat(),
                    0f,
                    mClipMarginLeft + (mClipRadius * 2).toFloat(),
                    (mClipRadius * 2).toFloat()
                ), 180f, 90f
            )
            lineTo((width - mClipRadius - mClipMarginLeft).toFloat(), 0f)
            arcTo(
                RectF(
                    (width - mClipRadius * 2 - mClipMarginLeft).toFloat(),
                    0f,
                    (width - mClipMarginLeft).toFloat(),
                    (mClipRadius * 2).toFloat()
                ), 270f, 90f
            )
            lineTo((width - mClipMarginLeft).toFloat(), 0f)
            lineTo(width.toFloat(), 0f)
            lineTo(width.toFloat(), height.toFloat())
            lineTo((width - mClipMarginLeft).toFloat(), height * 1f)
            lineTo((width - mClipMarginLeft).toFloat(), (height - mClipRadius).toFloat())
            arcTo(
                RectF(
                    (width - mClipRadius * 2 - mClipMarginLeft).toFloat(),
                    (height - mClipRadius * 2).toFloat(),
                    (width - mClipMarginLeft).toFloat(),
                    height.toFloat()
                ), 0f, 90f
            )
            lineTo((mClipMarginLeft + mClipRadius).toFloat(), height.toFloat())
            arcTo(
                RectF(
                    mClipMarginLeft.toFloat(),
                    (height - mClipRadius * 2).toFloat(),
                    mClipMarginLeft + (mClipRadius * 2).toFloat(),
                    height.toFloat()
                ), 90f, 90f
            )
            lineTo(mClipMarginLeft.toFloat(), height.toFloat())
            lineTo(0f, height.toFloat())
            close()
        }
    }

    /**
     * doLongClick calls this with true; the base version does nothing.
     */
    protected open fun playIndicatorAnim(hide: Boolean) {
    }

    /**
     * startAutoPlay passes half the operation-card height; the base always returns true.
     */
    open fun isExposed(percentHeight: Int = 0): Boolean {
        return true
    }

    protected fun getListSize(): Int {
        return listSize
    }

    protected fun setListSize(listSize: Int) {
        this.listSize = listSize
    }

    /**
     * Looked up once at construction; the unchecked cast throws if the "mainapp" service is absent
     * or of another type.
     */
    private val mMainAppService = ServiceManager2.getInstance()
        .getService("mainapp") as IMainAppModuleService

    /**
     * Steps run in a fixed order: op-window bypass, the 300 ms timer on down, long-press cleanup
     * on up or cancel, the long-press move bypass, the single-page and animating bails, and only
     * then the paging logic.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        AppLog.debugLegacy(TAG, "dispatchTouchEvent " + ev.action)
        // Events taken here skip everything below, including the up and cancel cleanup.
        if (OperationManager.isOpWindowShowing && bannerLongClick) {
            return super.dispatchTouchEvent(ev)
        }

        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Re-enabled on every down, so an earlier animating or long-press lock does not carry
            // over; the checks below may disable it again.
            mViewPager2.isUserInputEnabled = true
            this.postDelayed(cacheRunnable, 300)
        }

        // Placed before the early returns so the timer and long-press flags reset even for
        // single-page or animating banners.
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(cacheRunnable)
            if (mIsLongClickState) {
                releaseHighLight()
            }
            mIsLongClickState = false
            mLongPressHelper?.onRelease()
            bannerLongClick = false
        }

        // During a long press, moves keep the parent out and bypass the paging and auto-play
        // handling.
        if (ev.action == MotionEvent.ACTION_MOVE && bannerLongClick) {
            parent.requestDisallowInterceptTouchEvent(true)
            return super.dispatchTouchEvent(ev)
        }

        // With input disabled or an item count of 0 or 1, the down and up handling below (stopping
        // and restarting auto-play, releasing the parent) is skipped.
        if (!mViewPager2.isUserInputEnabled
            || (mViewPager2.adapter != null && mViewPager2.adapter!!.itemCount <= 1)
        ) {
            handleAnimatingException()
            return super.dispatchTouchEvent(ev)
        }

        if (mMainAppService.isViewAncestorOrDescendantAnimating(this)) {
            handleAnimatingException()
            return super.dispatchTouchEvent(ev)
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                AppLog.debugLegacy(TAG, "dispatchTouchEvent action down")
                startX = ev.x.toInt()
                startY = ev.y.toInt()
                parent.requestDisallowInterceptTouchEvent(true)
                // Banners reporting isExitTimeNews freeze flipping on touch and cancel a pending
                // restart; up posts the restart one second later.
                if (isExitTimeNews()) {
                    updateFlipPlayBanner(true)
                    mHandler.removeCallbacks(mSlipBannerRunnable)
                }
                if (mAutoPlaying) {
                    stopAutoPlay()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val endX = ev.x.toInt()
                val endY = ev.y.toInt()
                val disX = abs(endX - startX)
                val disY = abs(endY - startY)
                // Feeds LongPressHelper the absolute distances from the down point, so direction
                // is not passed on.
                if (mLongPressHelper != null) {
                    mLongPressHelper!!.checkMoved(disX.toFloat(), disY.toFloat())
                }
                // RecyclerView's VERTICAL and HORIZONTAL constants match ViewPager2's orientation
                // values.
                if (mViewPager2.orientation == RecyclerView.VERTICAL) {
                    onVerticalActionMove(endY, disX, disY)
                } else if (mViewPager2.orientation == RecyclerView.HORIZONTAL) {
                    onHorizontalActionMove(endX, disX, disY)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Resets the flag so the next gesture may again hand horizontal drags to the
                // parent.
                mIsInterceptHorizontalEvent = true
                bannerLongClick = false

                AppLog.debugLegacy(TAG, "dispatchTouchEvent action up or cancel")
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
                if (isExitTimeNews()) {
                    mHandler.postDelayed(mSlipBannerRunnable, 1000L)
                }
                // Runs on every up or cancel that gets here; startAutoPlay rejects the call itself
                // when limits or flags forbid.
                startAutoPlay()
            }
            else -> {}
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Cleared by a vertical drag on a cycling vertical pager; while cleared, later
     * horizontal-dominant moves in the same gesture do not release the parent.
     */
    private var mIsInterceptHorizontalEvent = true

    private fun handleAnimatingException() {
        if (mMainAppService.isViewAncestorOrDescendantAnimating(this)) {
            AppLog.debugLegacy(TAG, "dispatchTouchEvent view animating,forbid swipe")
            mViewPager2.isUserInputEnabled = false
        }
    }

    /**
     * Without cycling, on page 0 with startY 200 and endY 300 (dragging down) the parent may
     * intercept, and on the last page dragging up also lets it; every other vertical drag keeps it
     * out. Moves with equal disX and disY change nothing.
     */
    private fun onVerticalActionMove(endY: Int, disX: Int, disY: Int) {
        if (mViewPager2.adapter == null) {
            return
        }
        val currentPosition: Int = mViewPager2.currentItem
        val count = mViewPager2.adapter!!.itemCount
        if (disY > disX) {
            if (scrollCycle) {
                //不左右滑动时，只允许在上下拖动,父容器禁止拦截
                mIsInterceptHorizontalEvent = false
                parent.requestDisallowInterceptTouchEvent(true)
            } else {
                //在第一项且向下滑动时，允许父容器拦截
                if (currentPosition == 0 && endY - startY > 0) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    //否则仅在最后一项且向上滑动时允许父容器拦截
                    parent.requestDisallowInterceptTouchEvent(!(currentPosition == count - 1 && endY - startY < 0))
                }
            }
        } else if (disX > disY) {
            if (mIsInterceptHorizontalEvent) {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
    }

    /**
     * Mirrors the vertical case on the x axis, but a vertical-dominant move always releases the
     * parent. Example with cycling off and 5 pages: on page 4 with endX below startX, the parent
     * may intercept.
     */
    private fun onHorizontalActionMove(endX: Int, disX: Int, disY: Int) {
        if (mViewPager2.adapter == null) {
            return
        }
        val currentPosition: Int = mViewPager2.currentItem
        val count = mViewPager2.adapter!!.itemCount
        if (disX > disY) {
            if (scrollCycle) {
                parent.requestDisallowInterceptTouchEvent(true)
            } else {
                //在第一项且向右滑动时，允许父容器拦截
                if (currentPosition == 0 && endX - startX > 0) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    //否则仅在最后一项且向左滑动时允许父容器拦截
                    parent.requestDisallowInterceptTouchEvent(!(currentPosition == count - 1 && endX - startX < 0))
                }
            }
        } else if (disY > disX) {
            parent.requestDisallowInterceptTouchEvent(false)
        }
    }

    /**
     * One shared instance, so one removeCallbacks(runnable) cancels any pending step.
     */
    private val runnable = AutoPlayRunnable(mContext, this)
    private val mSlipBannerRunnable = Runnable { updateFlipPlayBanner(false) }

    protected open fun updateFlipPlayBanner(flipBanner: Boolean) {
    }

    /**
     * Each run stops auto-play at the first of: accessibility on, animation, long press, op
     * ability. Otherwise it counts a step, scrolls one page over 500 ms and reposts after interval
     * seconds. With maxPlayTimes 6, the sixth run still scrolls and then stops instead of
     * reposting.
     */
    internal class AutoPlayRunnable(private val context: Context, private val view: BaseBannerView<*>) : Runnable {
        override fun run() {
            if (AccessibilityUtils.isAccessibilityEnabled(context)) {
                view.stopAutoPlay()
                AppLog.debugLegacy(TAG, "Forbid auto play operation banner when accessibility is enabled. in runnable")
                return
            }
            if (view.mMainAppService.isViewAncestorOrDescendantAnimating(view)) {
                AppLog.info(TAG, "run auto play, banner viewAncestorOrDescendantAnimating, stop play")
                view.stopAutoPlay()
                return
            }
            if (view.bannerLongClick) {
                AppLog.debugLegacy(TAG, "run auto play, bannerLongClick return")
                view.stopAutoPlay()
                return
            }
            AppLog.debugLegacy(TAG, "mShowOpAbility: ${view.mShowOpAbility}")
            if (view.mShowOpAbility) {
                view.stopAutoPlay()
                return
            }

            view.playedTimes++

            AppLog.debugLegacy(
                TAG,
                "play runnable, played times:" + view.playedTimes + "   maxPlayTimes:" +
                        view.maxPlayTimes + "   hashcode:" + hashCode()
            )
            val currentItem: Int = view.mViewPager2.currentItem
            view.mViewPager2.smoothScrollToItem(
                currentItem + 1,
                500, PathInterpolator(view.sPlayPath)
            )

            if (view.playedTimes < view.maxPlayTimes) {
                view.mHandler.postDelayed(this, view.interval * 1000L)
            } else {
                view.stopAutoPlay()
            }
        }
    }

    /**
     * Only schedules; the first step runs after the delay. Besides the early guards, it needs more
     * than one page, exposure, a count under the limit, accessibility off, and mInMirafen and
     * isAutoPlay both set. Example: slideFirst true posts after 4 × 1000 = 4000 ms, otherwise
     * interval 6 gives 6000 ms.
     */
    fun startAutoPlay(slideFirst: Boolean = false) {
        if (mShowOpAbility) {
            AppLog.debugLegacy(TAG, "startAutoPlay mShowOpAbility: $mShowOpAbility")
            return
        }
        if (mMainAppService.isViewAncestorOrDescendantAnimating(this)) {
            AppLog.info(TAG, "startAutoPlay, banner viewAncestorOrDescendantAnimating, return")
            return
        }
        if (bannerLongClick) {
            AppLog.debugLegacy(TAG, "startAutoPlay bannerLongClick return")
            return
        }
        val heightOffset = resources.getDimensionPixelOffset(R.dimen.operation_card_height) / 2

        AppLog.debugLegacy(TAG, "startAutoPlay mAutoPlaying:$mAutoPlaying,  listSize:${listSize}" +
            "  isExposed:" + isExposed(heightOffset))
        if (listSize > 1 && isExposed(heightOffset)) {
            if (playedTimes < maxPlayTimes) {
                if (AccessibilityUtils.isAccessibilityEnabled(context)) {
                    AppLog.debugLegacy(TAG, "Forbid auto play operation banner when accessibility is enabled.")
                    return
                }
                if (!mInMirafen) {
                    AppLog.debugLegacy(TAG, "mInMirafen is false, return!")
                    return
                }
                if (!isAutoPlay) {
                    AppLog.debugLegacy(TAG, "isAutoPlay is false, return!")
                    return
                }
                mAutoPlaying = true
                // Removing first keeps at most one pending step when this is called again, such as
                // on every touch-up.
                mHandler.removeCallbacks(runnable)
                mHandler.postDelayed(runnable, (if (slideFirst) autoSlideFirst else interval) * 1000L)
                return
            }
        } else if (listSize == 1) {
            // With a single page, any fake drag ends and the pager snaps to its current item
            // without animation.
            mViewPager2.endFakeDrag()
            mViewPager2.setCurrentItem(mViewPager2.currentItem, false)
        }

        AppLog.debugLegacy(TAG, "startAutoPlay return. playedTimes:${playedTimes}, maxPlayTimes:${maxPlayTimes}")
    }

    fun stopAutoPlay() {
        AppLog.debugLegacy(TAG, "stopAutoPlay: $mAutoPlaying")
        mAutoPlaying = false
        mHandler.removeCallbacks(runnable)
        // Clears every message on mHandler, so a pending mSlipBannerRunnable is dropped too.
        mHandler.removeCallbacksAndMessages(null)
    }

    fun setInnerBean(innerBean: InnerBaseBean?) {
        mInnerBean = innerBean
    }

    fun setInterval(interval: Int) {
        this.interval = interval
    }

    /**
     * A value at or below playedTimes makes startAutoPlay skip, and the runnable stops after its
     * current step.
     */
    fun setMaxPlayTimes(maxPlayTimes: Int) {
        this.maxPlayTimes = maxPlayTimes
    }

    /**
     * The only way here to allow auto-play again once maxPlayTimes steps have run.
     */
    fun resetPlayTimes() {
        this.playedTimes = 0
    }

    fun isAutoPlay(support: Boolean) {
        this.isAutoPlay = support
    }

    fun isScrollCycle(scrollCycle: Boolean) {
        this.scrollCycle = scrollCycle
    }

    /**
     * mClipPath is not rebuilt here; buildClipPath reads the new radius on its next call.
     */
    fun setClipRadius(radius: Int) {
        mClipRadius = radius
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        AppLog.debugLegacy(TAG, "onDetachedFromWindow to remove long press.")
        mLongPressHelper?.removeLongPressCallback()
    }

    private var mLongPressHelper: LongPressHelper? = null

    /**
     * Initializers run in declaration order, so the helper exists before any touch arrives; it
     * uses the system long-press timeout and calls doLongClick.
     */
    init {
        mLongPressHelper = LongPressHelper(ViewConfiguration.getLongPressTimeout().toLong()) {
            doLongClick()
        }
    }

    /**
     * Returning true takes the gesture from the pager whenever LongPressHelper reports handling
     * it; while anything animates, the helper is not consulted at all.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (mMainAppService.isViewAncestorOrDescendantAnimating(this)) {
            return super.onInterceptTouchEvent(ev)
        }
        if (mLongPressHelper != null && mLongPressHelper!!.handleTouchEvent(ev)) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * A missing bean or an operationId of 0 or less skips the highlight popup but still enters the
     * long-click state.
     */
    fun doLongClick() {
        val id: Int = mInnerBean?.operationId ?: 0
        AppLog.debugLegacy(TAG, "Current operateId is $id, templateName = ${mInnerBean?.templateName}, mBannerScrolling = $mBannerScrolling")
        if (mBannerScrolling) {
            AppLog.debugLegacy(TAG, "Avoid execute long press when flipping banner.")
            return
        }

        if (id > 0) {
            if (mIsLargeBanner) {
                // Large banners also lock paging; the next down re-enables it.
                mViewPager2.isUserInputEnabled = false
            }
            bannerLongClick = true
            playIndicatorAnim(true)
            mLastHighlightTargetView = getHighLightTargetView()
            // The !! holds because the line above assigned a non-null View. The popup callback
            // posts a ViewOperation with the pager, the id and the callback value.
            HighLightHelper.createPopupLayoutAndAnim(mLastHighlightTargetView!!, 8192) {
                EventBus2.getDefault().post(ViewOperation(mViewPager2, id, it))
            }
        } else {
            AppLog.debugLegacy(TAG, "operateId is invalid...")
        }
        mIsLongClickState = true
    }

    /**
     * Resolves the target again, so it acts on the page current at release time.
     */
    fun releaseHighLight() {
        HighLightHelper.releaseScaleView(getHighLightTargetView(), 8192) {
            HighLightHelper.clearBitmap()
        }
    }

    fun dragDismissOPWindow() {
        HighLightHelper.dragDismissPopupLayout(getHighLightTargetView())
        DefaultCardOpWindow.getInstance().dismissIfShowing()
    }

    /**
     * Falls back to the pager's parent when no current page content is found.
     */
    fun getHighLightTargetView(): View {
        val view = getCurrentItemView() ?: mViewPager2.parent as ViewGroup
        return view
    }


    @SuppressWarnings("unchecked")
    fun getCurrentItemView(): View? {
        val currentPosition: Int = mViewPager2.currentItem
        if (currentPosition != RecyclerView.NO_POSITION) {
            val childAt = mViewPager2.getChildAt(0)
            val layoutManager = (childAt as? RecyclerView)?.layoutManager
            val view = layoutManager?.findViewByPosition(currentPosition)
            return if (view is BaseWrapperView) {
                view.getRealContentView()
            } else null
        }
        return null
    }

}
