/*
 * Wraps a banner container so that a long press highlights it and a later move drags the whole
 * card. dispatchTouchEvent posts delayed long-press and cache runnables on down, removes them on
 * up or cancel, and calls startDrag on a large enough move while in the long-click state.
 * changeState moves between NORMAL, LONG_CLICK and DRAG, toggling content visibility, the
 * highlight and parent interception. Once an event is marked handled, children get a single
 * synthetic CANCEL, and later events are consumed here without reaching them. onFinishInflate must
 * run before any banner-touching method, since bannerView and bannerIndicator are lateinit.
 */
package com.vivo.mirafen.operation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import android.view.ViewGroup
import com.vivo.mirafen.ktx.adjustLayoutParams
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.operation.widget.IndicatorLayout
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.TouchState
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import event.TouchEndEvent
import eventbus.EventBus2
import kotlin.math.abs
import app.log.AppLog
import logging.DebugLog

class BannerDragWrapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : DragWrapperView(context, attrs, defStyleAttr, defStyleRes) {

    private val TAG = "BannerDragWrapView"

    private val mainAppService = ServiceManager2.getInstance().getService<IMainAppModuleService>("mainapp")

    private lateinit var bannerView: BannerContainer
    /**
     * Guards onFirstBind, so the banner data is shown through it only once per view instance.
     */
    private var hadBind = false
    private lateinit var bannerIndicator: IndicatorLayout<Any>
    /**
     * Reused by cacheDragBitmap for the rounded clip on each call.
     */
    private val widgetPath = Path()

    /**
     * Forces the view height to the expected card height: a dimension resource for one specific
     * widget id, otherwise the height computed from the span counts. When mWidgetCardInfo is null
     * it only logs.
     */
    private fun checkBannerSize() {
        if (mWidgetCardInfo == null) {
            DebugLog.isDebugByFrequency(TAG) {
                "checkBannerSize bannerCardInfo == null"
            }
            return
        }
        val bannerCardInfo = mWidgetCardInfo ?: return
        val standHeight = if (bannerCardInfo.widgetId == -1000003) {
            resources.getDimensionPixelSize(R.dimen.operation_card_height)
        } else {
            WidgetUtil.calcWidgetContentSize(context, bannerCardInfo.spanX, bannerCardInfo.spanY)[1]
        }
        // Layout params are only touched when the height differs.
        if (height != standHeight) {
            DebugLog.isDebugByFrequency(TAG) {
                "checkBannerSize height not equal? showing height = $height standHeight = $standHeight, info = $mWidgetCardInfo"
            }
            adjustLayoutParams<ViewGroup.LayoutParams> {
                height = standHeight
            }
        }
    }

    private fun disallowInterceptTouchEvent(b: Boolean) {
        parent?.requestDisallowInterceptTouchEvent(b)
    }

    private fun dismissPopWindowAndMask() {
        AppLog.debugLegacy(TAG, "dismissPopWindowAndMask")
        bannerView.dragDismissOPWindow()
    }

    private fun setContentVisible(visibility: Int) {
        AppLog.debugLegacy(TAG, "setContentVisible visibility = $visibility")
        bannerView.visibility = visibility
    }

    /**
     * The currently shown banner item is the view the press-scale animation acts on, and it may be
     * null.
     */
    override val pressScaleAnimView: View?
        get() = bannerView.getCurrentItemView()

    override fun onFinishInflate() {
        super.onFinishInflate()
        bannerView = findViewById(R.id.operation_banner_container)
        bannerIndicator = findViewById(R.id.banner_indicator)
    }

    fun showOperationData() {
        bannerView.showOperationData()
    }

    fun onFirstBind() {
        AppLog.debugLegacy(TAG, "onFirstBind hadBind = $hadBind ${hashCode()}")
        if (hadBind) {
            return
        }
        hadBind = true
        bannerView.showOperationData()
    }

    fun getBannerContainer(): BannerContainer {
        return bannerView
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        checkBannerSize()
    }

    /**
     * The bitmap is wider than the target by the indicator end offset, but only the target-sized
     * rounded rect is drawn, so the extra width stays transparent. The result is kept as a tag on
     * this view.
     */
    override fun cacheDragBitmap() {
        val target = bannerView.getHighLightTargetView()
        val radius = LauncherRadiusManager.getWidgetRadius()
        val addWidth = resources.getDimensionPixelOffset(R.dimen.stack_widget_indicator_end)
        val bmp = Bitmap.createBitmap(target.width + addWidth, target.height, Bitmap.Config.ARGB_8888)
        val cv = Canvas(bmp)
        widgetPath.reset()
        widgetPath.addRoundRect(
                RectF(0f, 0f, target.width.toFloat(), target.height.toFloat()),
                radius, radius, Path.Direction.CW)
        cv.clipPath(widgetPath)
        target.draw(cv)
        AppLog.debugLegacy(TAG, "cacheDragBitmap, result: ${bmp.height} ${bmp.width} ${target.visibility}")
        setTag(R.id.widget_drag_cache_bitmap, bmp)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        AppLog.debugLegacy(TAG, "dispatchTouchEvent, action: ${ev?.action}")
        // Captured before the when, so UP and CANCEL, which reset mEventHandled, are still
        // consumed when the gesture was already handled.
        val eventHandled = mEventHandled
        var result = true
        // A null event throws here.
        when (ev!!.action) {
            MotionEvent.ACTION_DOWN -> {
                // A long click left by a cancelled touch is released here, so a drag needs a new
                // long press. Cancel itself keeps the state, as it also arrives when a drag starts.
                if (mState == TouchState.LONG_CLICK) {
                    changeState(TouchState.NORMAL)
                }
                mStartDownX = ev.x
                mStartDownY = ev.y
                mCurrentX = ev.x
                mCurrentY = ev.y
                // Arms the one-time CANCEL that is sent to children once the gesture becomes
                // handled.
                mDispatchIntercept = true
                setStartTouchPoint(mStartDownX, mStartDownY)
                // 如果当前的Banner所处的位置有动画在执行，则不触发长按
                if (mainAppService.isViewAncestorOrDescendantAnimating(this)) {
                    AppLog.info(TAG, "is animation, can not trigger long click runnable")
                } else {
                    removeCallbacks(mLongPressChecker)
                    // The banner's cache runnable is posted 100 ms before the long-press check at
                    // 400 ms.
                    postDelayed(mLongPressChecker, 400L)
                    postDelayed(bannerView.cacheRunnable, 300L)
                }
            }

            MotionEvent.ACTION_UP -> {
                removeCallbacks(mLongPressChecker)
                removeCallbacks(bannerView.cacheRunnable)
                AppLog.debugLegacy(TAG, " ACTION_UP::TouchState.NORMAL")
                // From LONG_CLICK this releases the highlight and shows the content again; from
                // DRAG it also restores the indicator.
                changeState(TouchState.NORMAL)
                mEventHandled = false
                EventBus2.getDefault().post(TouchEndEvent())
            }

            MotionEvent.ACTION_MOVE -> {
                mCurrentX = ev.x
                mCurrentY = ev.y
                val xDiff = abs(mCurrentX - mStartDownX)
                val yDiff = abs(mCurrentY - mStartDownY)
                AppLog.debugLegacy(TAG, "ACTION_MOVE xDiff = $xDiff $yDiff $mLongPressDistance")
                // Movement beyond mLongPressDistance on either axis cancels the pending long
                // press, e.g. a threshold of 10 with dx 12 and dy 3. A drag then starts only if
                // the long click already fired and the banner is not scrolling.
                if (!mainAppService.isViewAncestorOrDescendantAnimating(this) && (xDiff > mLongPressDistance || yDiff > mLongPressDistance)) {
                    removeCallbacks(mLongPressChecker)
                    AppLog.debugLegacy(TAG, "dispatchTouchEvent  move,mState:$mState")
                    if (mState == TouchState.LONG_CLICK) {
                        if (!bannerView.mBannerScrolling) {
                            startDrag(blurView = getBlurView(), dragViewSpanSize = intArrayOf(4, 2))
                        }
                    }
                } else {
                    AppLog.debugLegacy(TAG, "ACTION_MOVE setStartTouchPoint")
                    // Small moves, and any move while an ancestor or descendant is animating, hand
                    // the current point to setStartTouchPoint instead.
                    setStartTouchPoint(mCurrentX, mCurrentY)
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                removeCallbacks(mLongPressChecker)
                removeCallbacks(bannerView.cacheRunnable)
                mEventHandled = false
                EventBus2.getDefault().post(TouchEndEvent())
            }
        }
        if (eventHandled) {
            // 事件已被处理时，仅向子 View 分发一次 CANCEL
            if (true == mDispatchIntercept) {
                val action = ev.action
                // The action is swapped only for this call and then restored, so the caller's
                // event object is left unchanged.
                ev.action = MotionEvent.ACTION_CANCEL
                super.dispatchTouchEvent(ev)
                ev.action = action
                mDispatchIntercept = false
            }
        } else {
            // Only unhandled gestures reach children with their real action and return their
            // result.
            result = super.dispatchTouchEvent(ev)
        }
        return result
    }

    override fun changeState(state: TouchState) {
        // Repeating the current state is ignored, so its side effects run only on a real
        // transition.
        if (state == mState) {
            AppLog.debugLegacy(TAG, " state no change, return! newState = $state")
            return
        }
        AppLog.debugLegacy(TAG, "changeState  state:$state  mState:$mState")
        when (state) {
            TouchState.NORMAL -> {
                val oldState = mState
                mState = TouchState.NORMAL
                if (this.alpha != 1.0f) {
                    this.alpha = 1.0f
                }
                bannerView.bannerLongClick = false
                // Leaving LONG_CLICK undoes the highlight; leaving DRAG also shows the indicator.
                // From other states only the alpha and the long-click flag are reset.
                if (oldState == TouchState.LONG_CLICK) {
                    bannerView.releaseHighLight()
                    setContentVisible(View.VISIBLE)
                } else if (oldState == TouchState.DRAG) {
                    setContentVisible(View.VISIBLE)
                    bannerIndicator.visibility = View.VISIBLE
                }
            }

            TouchState.LONG_CLICK -> {
                // While the banner scrolls, the long click is refused and mState keeps its
                // previous value.
                if (bannerView.mBannerScrolling) {
                    DebugLog.isDebugByFrequency(TAG) {
                        "Avoid execute change state to LONG_CLICK while mBannerScrolling"
                    }
                    return
                }
                bannerView.doLongClick()
                mHasDrag = false
                bannerView.bannerLongClick = true
                mPopupOffsetY = 0
                mState = TouchState.LONG_CLICK
                // The parent may not intercept during a long click, so moves keep coming here;
                // mEventHandled makes dispatchTouchEvent consume later events and cancel children.
                disallowInterceptTouchEvent(true)
                mEventHandled = true
            }

            TouchState.DRAG -> {
                mState = TouchState.DRAG
                // Interception is allowed again on a later message-loop pass rather than within
                // this call.
                post { disallowInterceptTouchEvent(false) }
                setContentVisible(View.INVISIBLE)
                dismissPopWindowAndMask()
                mHasDrag = true
            }

            // DRAG_OUTSIDE records DRAG and hides the content but, unlike DRAG, leaves the popup
            // and mHasDrag as they are.
            TouchState.DRAG_OUTSIDE -> {
                mState = TouchState.DRAG
                post { disallowInterceptTouchEvent(false) }
                setContentVisible(View.INVISIBLE)
            }

            else -> {
                // do nothing!
            }
        }
    }

    override fun isAbnormalState(): Boolean {
        // NORMAL state combined with a hidden or translucent banner or view counts as abnormal,
        // e.g. NORMAL with bannerView alpha 0.5, or content still invisible after a drag.
        return mState == TouchState.NORMAL && (bannerView.visibility != View.VISIBLE || bannerView.alpha != 1f || visibility == View.GONE || alpha != 1f)
    }

}
