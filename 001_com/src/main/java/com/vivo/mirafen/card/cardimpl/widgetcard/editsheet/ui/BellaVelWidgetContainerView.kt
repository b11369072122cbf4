/*
 * A FrameLayout that watches raw touch events on a widget in an edit sheet and turns a held press
 * into a system drag-and-drop of that widget. dispatchTouchEvent drives everything: a down
 * schedules mLongPressChecker, a move past the touch slop cancels it or, once touchState is
 * LONG_CLICK, calls startDrag, and any other action resets the state. Each state change is
 * forwarded to dragWrapperView. mirafenWidgetViewParent supplies the WidgetCardInfo, which is sent
 * as JSON in the clip data, and an optional blur view. Scale changes also switch rounded-outline
 * clipping on and off.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui

import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.graphics.Outline
import android.graphics.Point
import android.os.Build
import android.os.PersistableBundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

import app.log.AppLog
import app.reflect.generateDragBlurParams
import app.reflect.isSpecialWidgetId

import com.google.gson.Gson
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.utils.getBellaVelPressScale
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MirafenWidgetViewParent
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.widgetcard.utils.TouchState
import com.vivo.mirafen.widgetcard.utils.WidgetUtil

class BellaVelWidgetContainerView : FrameLayout {
    /**
     * This class only reads touchState and never sets it. A drag starts only while it is
     * LONG_CLICK, and up or cancel skip the NORMAL reset while it is DRAG.
     */
    var touchState: TouchState = TouchState.NORMAL
    private var mStartTouchX = 0
    private var mStartTouchY = 0
    private var mCurrentTouchX = 0
    private var mCurrentTouchY = 0
    var dragWrapperView: BellaVelDragWrapperView? = null
    var mirafenWidgetViewParent: MirafenWidgetViewParent? = null

    /**
     * Posted 400 ms after each down and removed on movement past slop or on any other action, so
     * it runs only for a held, nearly still finger. Disallowing interception keeps later moves
     * coming here.
     */
    val mLongPressChecker = Runnable {
        AppLog.d(TAG, "edit stack item long click")
        dragWrapperView?.changeState(TouchState.LONG_CLICK, true)
        performLongClick()
        requestDisallowInterceptTouchEvent(true)
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    ) {
        initView()
    }

    private fun changeDragWrapperViewState(newState: TouchState, needWrapperViewAnim: Boolean = false) {
        AppLog.d(TAG, "changeDragWrapperViewState, newState = $newState")
        dragWrapperView?.changeState(newState, needWrapperViewAnim)
    }

    private fun initView() {
        // The empty click listener makes the view clickable, and the long-click listener returns
        // true, so performLongClick in mLongPressChecker reports the event as handled.
        setOnClickListener {}
        setOnLongClickListener { true }
    }

    /**
     * Clips to a rounded rect inset 1 px on every side; a 200x100 view gets the outline
     * (1,1)-(199,99).
     */
    private fun setOutlineProviderForWidget(radius: Float) {
        if(!this.clipToOutline)
            this.clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(1, 1, view.width - 1, view.height - 1, radius)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        AppLog.d(TAG, "dispatchTouchEvent: ${ev.action}")
        // Updated on every event, so startDrag anchors the shadow at the latest finger position.
        mCurrentTouchX = ev.x.toInt()
        mCurrentTouchY = ev.y.toInt()
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                changeDragWrapperViewState(TouchState.NORMAL)
                removeCallbacks(mLongPressChecker)
                // Removing before posting keeps a repeated down from leaving two pending checks.
                postDelayed(mLongPressChecker, 400L)
                mStartTouchX = ev.x.toInt()
                mStartTouchY = ev.y.toInt()
                val widgetCardInfo = mirafenWidgetViewParent?.getWidgetCardInfo()
                // only special widgets pass the down event on to the children
                if (widgetCardInfo == null || !widgetCardInfo.isSpecialWidgetId()) {
                    // Returning true without calling super keeps this view as the target for the
                    // rest of the gesture while its children never see the down.
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Distances are measured from the down point, not from the last move. With slop 8,
                // a start at (10,10) and a finger at (19,12), moveX is 9 > 8, so the long press is
                // cancelled.
                val moveX = Math.abs(mCurrentTouchX - mStartTouchX)
                val moveY = Math.abs(mCurrentTouchY - mStartTouchY)
                AppLog.d(TAG, "moveX : $moveX, moveY : $moveY, mTouchState : $touchState")
                val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
                if (moveX > mTouchSlop || moveY > mTouchSlop) {
                    removeCallbacks(mLongPressChecker)
                    if (touchState == TouchState.LONG_CLICK) {
                        startDrag()
                        // With a blur view present, the wrapper is not switched to DRAG here.
                        if (mirafenWidgetViewParent?.blurView == null) {
                            changeDragWrapperViewState(TouchState.DRAG)
                        }
                    }
                } else {
                    // While the finger stays within slop, the wrapper's start point follows it.
                    dragWrapperView?.setStartTouchPoint(mCurrentTouchX.toFloat(), mCurrentTouchY.toFloat())
                }
            }
            else -> {
                // This branch covers UP, CANCEL and every other action, including extra pointers.
                if (touchState != TouchState.DRAG) {
                    changeDragWrapperViewState(TouchState.NORMAL, true)
                }
                removeCallbacks(mLongPressChecker)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
        if (alpha == 0f) {
            AppLog.e(TAG, "stack edit widget container view alpha 0f", Throwable())
        } else if (alpha == 1f) {
            AppLog.d(TAG, "stack edit widget container view alpha 1f")
        }
    }

    override fun setScaleX(scaleX: Float) {
        super.setScaleX(scaleX)
        // Only scaleX is watched: clipping with radius 0 is installed when the scale leaves 1 and
        // removed when it returns to exactly 1.
        if (scaleX != 1f && outlineProvider == null) {
            setOutlineProviderForWidget(0f)
        }
        if (scaleX == 1f && outlineProvider != null) {
            outlineProvider = null
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            AppLog.e(TAG, "stack edit widget container view gone or invisible", Throwable())
        } else {
            AppLog.d(TAG, "stack edit widget container view visible")
        }
    }

    fun startDrag() {
        val widgetCardInfo = mirafenWidgetViewParent?.getWidgetCardInfo()
        AppLog.d(TAG, "edit stack item start drag")
        // Preview size is taken from this view's current layout size.
        widgetCardInfo?.previewWidth = this.width
        widgetCardInfo?.previewHeight = this.height
        
        if(widgetCardInfo?.previewHeight == 0){
            // A zero height is recomputed from the spans, which default to 2, so missing spans
            // give a 2x2 content size; index 1 is the height.
            val widgetSize = widgetCardInfo?.spanY ?: 2
            val spanX = widgetCardInfo?.spanX ?: 2
            val contentSize = WidgetUtil.calcWidgetContentSize(context, spanX, widgetSize)
            widgetCardInfo?.previewHeight = contentSize[1]
            AppLog.d(TAG, "preview height is 0, re-check preview height: ${contentSize[1]}")
        }

        val mimeTypes = arrayOf("mirafen_card_drag/*")
        val description = ClipDescription("edit_stack_inner_drag", mimeTypes)
        val extras = PersistableBundle()
        val gson = Gson()
        val data = gson.toJson(widgetCardInfo)
        extras.putString("mirafen_drag_data", data)

        // The card info must be non-null here, or the !! throws before any drag starts.
        val pressScale = getBellaVelPressScale(widgetCardInfo!!.spanX, false)
        val blurView = mirafenWidgetViewParent?.blurView
        if (blurView != null) {
            // Single-row widgets (spanY 1) use the Nx1 corner radius, and all others use the
            // regular widget radius.
            generateDragBlurParams(blurView, this, if (widgetCardInfo.spanY == 1) LauncherRadiusManager.getWidgetRadiusNx1() else LauncherRadiusManager.getWidgetRadius(), extras, mCurrentTouchX.toFloat(), mCurrentTouchY.toFloat(), pressScale, true)
        } else {
            AppLog.d(TAG, "blur view is null")
        }
        // extras is attached only after generateDragBlurParams has had the bundle.
        description.extras = extras
        val item = ClipData.Item(data)
        val dragData = ClipData(description, item)
        // 0x800 has no public constant in the SDK
        val meta = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            View.DRAG_FLAG_GLOBAL or
                    View.DRAG_FLAG_OPAQUE or
                    0x800
        } else {
            View.DRAG_FLAG_GLOBAL or
                    View.DRAG_FLAG_OPAQUE
        }

        // The shadow is anchored at the current touch point and scaled by pressScale, the same
        // factor passed to the blur params.
        startDragAndDrop(dragData, BellaVelDragWrapperView.DragShadowBuilder(this, Point(mCurrentTouchX, mCurrentTouchY), pressScale), BellaVelManager.dragLocalState(), meta)

    }

    companion object {
        const val TAG = "BellaVelWidgetContainerView"
    }
}
