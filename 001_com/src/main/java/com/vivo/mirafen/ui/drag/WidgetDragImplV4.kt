/*
 * Drives the drag-and-drop of widget cards within the card feed and from other pages into it. The
 * framework's drag callbacks run in the order onDragStart, onDragEnter/onDragMove/onDragExit, then
 * onDrop and onDragEnd. They share mutable drag state held in WidgetDragImplCommon. Each move
 * updates the pointer position, may request an outer insert, and runs moveIfNecessary. That method
 * gathers overlapping cards with findSwapTargets or findSwapTargetsForFoldScreen, picks one, and
 * asks the drag callback to swap them. onDrop chooses among a cancel, disappear or land-in-place
 * animation, and resetParams clears the shared state for the next drag.
 */
package com.vivo.mirafen.ui.drag

import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import android.graphics.Rect
import android.os.Build
import android.view.DragEvent
import android.view.View
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.basemodules.bigdata.DataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.CompatibleUtils
import com.vivo.mirafen.basemodules.util.PerformanceUtils
import com.vivo.mirafen.basemodules.util.ToastUtils as ToastHelper
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.CustomDragWrapperView
import com.vivo.mirafen.card.cardimpl.recommandcard.anim.JoviDragAnimHelper
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.QSDragWrapperView
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.ui.OriginMainViewManager
import com.vivo.mirafen.ui.drag.helper.anim.DropAnimProxyV4
import com.vivo.mirafen.ui.drag.stack.StackWidgetManager
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.SurfaceCompat
import com.vivo.mirafen.widgetcard.utils.TouchState
import com.vivo.mirafen.widgetcard.utils.reportWidgetOperation
import com.vivo.mirafen.widgetcard.utils.reportWidgetRemove
import display.dpToPx
import app.drag.DragStatusManager
import event.DragResetEvent
import eventbus.EventBus2
import java.util.concurrent.TimeUnit
import app.log.AppLog
import app.math.roundToInt

/**
 * Concrete drag handler; every field it reads besides the three below comes from
 * WidgetDragImplCommon, so resetParams must clear both sets between drags.
 */
class WidgetDragImplV4 : WidgetDragImplCommon() {
    /**
     * Set once the right-edge toast has been shown; it suppresses further checkInRightEdge calls
     * until resetParams clears it.
     */
    private var edgeToastShown = false
    /**
     * Candidate holders for a swap, reused across calls: each find method clears and refills this
     * same list rather than allocating a new one.
     */
    private var swapTargets: ArrayList<RecyclerView.ViewHolder>? = null
    /**
     * Squared centre distances kept index-aligned with swapTargets; chooseFoldDropTarget reads
     * them by index, so every add to one list must be matched in the other.
     */
    private var swapTargetDistances: ArrayList<Int>? = null

    /**
     * 默认不允许跨屏拖拽
     */
    override fun dragToLauncher(): Boolean {
        return false
    }

    override fun checkDragMoveStatus() {
        // Watchdog for a stalled drag: the time since the last move event is measured, and if the
        // pointer has sat still for more than 500 ms a swap check and a scroll step are forced,
        // because those otherwise only run from onDragMove.
        val now = System.nanoTime()
        val millBetween = now - lastMoveEventTime
        val millSeconds = TimeUnit.NANOSECONDS.toMillis(millBetween)
        AppLog.debugLegacy(
            "WidgetDragImplV4",
            "checkDragMoveStatus millBetween = $millSeconds now = $now lastMoveEventTime = ${lastMoveEventTime}"
        )
        if (millSeconds > 500) {
            // Restarting the clock here means the forced check repeats at most once per further
            // 500 ms of stillness rather than on every call.
            lastMoveEventTime = now
            AppLog.debugLegacy("WidgetDragImplV4", "millBetween > 500 长时间没有move，导致无法触发换位逻辑，这里主动触发一次stackOrSwapWidget")
            moveIfNecessary()
            // The scroll step runs 35 ms later on the feed's queue, after moveIfNecessary has had
            // a chance to start its swap.
            OriginMainViewManager.serviceFeed.postDelayed({
                scrollRunnable.run()
            }, 35)
        }
    }

    override fun resetParams(isAnimFinished: Boolean) {
        AppLog.debugLegacy("WidgetDragImplV4", "resetParams")
        // Only a finished animation resets the global drag status and broadcasts DragResetEvent;
        // the cancel and no-surface paths pass false so that work is left to the animation's
        // completion.
        if (isAnimFinished) {
            DragStatusManager.reset()
            EventBus2.getDefault().post(DragResetEvent())
        }
        // Everything below returns per-drag state to its idle value so the next onDragStart begins
        // clean; the -1 positions and coordinates mean "not set yet".
        swapTargetViewHolder = null
        mDstPosition = -1
        lastDragAction = -1
        touchOffsetX = 0f
        touchOffsetY = 0f
        mCurrentX = -1f
        mCurrentY = -1f
        downX = -1f
        downY = -1f
        isScrollUnlocked = true
        isDragMoved = false
        edgeToastShown = false
        isEdgeReached = false
        isDragFromOtherPage = false
        isOuterDragStarted = false
        // Pending insert and remove lists are emptied so queued changes from an aborted drag are
        // not applied to the next one.
        pendingInsertList.clear()
        isInsertRequested = false
        isOuterDragHandled = false
        isAutoScrollEnabled = true
        isMainScreen = true
        pendingRemoveList.clear()
        mDstPosition = -1
        canStack = false
        JoviDragAnimHelper.setDragMode(0)
        lastScrollOffset = -1000
        isOuterInserted = false
        pendingDragEvent = null
        // Pairs with addOnScrollListener in onDragStart; without this the listener would stay
        // attached and keep reacting after the drag.
        OriginMainViewManager.serviceFeed.removeOnScrollListener(onScrollListener)
        scrollDistance = 0
        mDragWidgetCardInfo = null
        lastOverView = null
        // Cancels any pending top check so it cannot fire against the cleared state.
        mHandler.removeCallbacks(checkTopRunnable)
        isListScrolling = false
        stopAutoScroll()
        isInStackMode = false
        StackWidgetManager.enterStackState = false
    }

    /**
     * Accepts the drag only when the clip carries the card MIME type; on acceptance it snapshots
     * the card list, attaches the scroll listener and marks the feed as dragging, all of which
     * onDragEnd and resetParams undo.
     */
    override fun onDragStart(dragEvent: DragEvent): Boolean {
        isDropped = false
        AppLog.debugLegacy("WidgetDragImplV4", "onDrag start")
        mCurrentX = dragEvent.x
        // mCurrentY is stored relative to the feed by removing mOffset; later code adds mOffset
        // back when it needs the raw event coordinate.
        mCurrentY = dragEvent.y - mOffset
        downX = initialX
        downY = initialY
        val app = MiraFenApplication.getApplication()
        isMainScreen = ScreenUtils.isMainScreen(app)
        lastDragAction = dragEvent.action

        val clipDescription = dragEvent.clipDescription
        // Only mirafen card clips are accepted. Returning false for others tells the framework
        // this view wants no further events for that drag.
        if (clipDescription != null && clipDescription.hasMimeTypeSafe("mirafen_card_drag/*")) {
            // The core binding started here is released in onDragEnd.
            PerformanceUtils.bindSurfaceFlingerToBigCores(10 * 1000)

            // Common preparation runs before the label branch so both inner and outer drags start
            // from the same base state.
            prepareDragStart()
            val label = clipDescription.label
            if (label == "mirafen_inner_widget_drag") {
                // inner drag
                onDragStartInner(dragEvent)
            } else if (label == "mirafen_outer_widget_drag") {
                // outer drag
                onDragStartOuter(dragEvent)
            } else {
                AppLog.error("WidgetDragImplV4", "invalid label: " + clipDescription.label)
            }
            // JoviDragWrapperView cards are moved by JoviDragAnimHelper, so their starting
            // translation must be computed from the helper's recorded down point and card top
            // rather than from the view.
            if (getCurrentDraggingViewHolder()?.itemView is JoviDragWrapperView) {
                val mJoviDragAnimHelper = JoviDragAnimHelper
                val translationX = mJoviDragAnimHelper.getTranslationX() + this.mCurrentX -
                    mJoviDragAnimHelper.getDownX()
                // Example: helper translationX 10, mCurrentX 300, helper downX 280 gives 30, from
                // which 24 dp is subtracted; onDragMove adds this base to every later pointer
                // delta.
                initTranslationX = translationX - dpToPx(getCurrentDraggingViewHolder()!!.itemView.context, 24)
                val newTopY = this.mCurrentY + mOffset
                val oldTopY = mJoviDragAnimHelper.getCardTop() + mJoviDragAnimHelper.getFirstTopMargin() -
                    dpToPx(getCurrentDraggingViewHolder()!!.itemView.context, 4)
                // yDiff is how far the pointer's top position sits below the card's recorded top
                // (less 4 dp); it is added onto the helper's current translationY.
                val yDiff = newTopY - oldTopY
                initTranslationY = mJoviDragAnimHelper.getTranslationY() + yDiff
                AppLog.error(
                    "WidgetDragImplV4",
                    "onDrag start,newTopY = " + newTopY +
                        "，" + " oldTopY = " + oldTopY + ",yDiff = " + yDiff + ", JoviDragAnimHelper.getTranslationY() = " +
                        mJoviDragAnimHelper.getTranslationY() + ",JoviDragAnimHelper.getYdelta() = " +
                        mJoviDragAnimHelper.getYdelta() + ", " +
                        "JoviDragAnimHelper.getFirstTopMarginAfterScale() = " +
                        mJoviDragAnimHelper.getFirstTopMarginAfterScale() +
                        "initTranslationX = " + initTranslationX + ", initTranslationY = " + initTranslationY
                )
                mJoviDragAnimHelper.moveDrag(initTranslationX, initTranslationY)
            }
            isMoving = true
            // Records where the drag began; with no holder the index becomes NO_POSITION and the
            // key falls back to the same fixed string onDrop writes.
            DragStatusManager.fromItemIndex = getCurrentDraggingViewHolder()?.layoutPosition ?: RecyclerView.NO_POSITION
            DragStatusManager.fromItemKey = getDragWidgetInfo()?.uniqueKey ?: "-2147483648"
            AppLog.debugLegacy(
                "WidgetDragImplV4",
                "onDragStart fromItemIndex = ${
                getCurrentDraggingViewHolder()?.layoutPosition
                    ?: RecyclerView.NO_POSITION
                } DragStatusManager.fromItemKey=${
                DragStatusManager.fromItemKey
                }"
            )
            DragStatusManager.startFromItemShowAnim()

            val serviceFeed = OriginMainViewManager.serviceFeed
            serviceFeed.addOnScrollListener(onScrollListener)

            // The tag marks the feed as mid-drag; onDragEnd sets it back to null.
            serviceFeed.setTag(R.id.widget_is_dragging, 1.0f)
            val cardList = originCardList
            // Snapshot of the adapter's list at drag start; onDragEnd replaces originCardList with
            // a fresh empty list.
            cardList.addAll(
                OriginMainViewManager
                    .widgetCardAdapter?.currentList ?: arrayListOf()
            )
            if (getCurrentDraggingViewHolder()?.itemView is JoviDragWrapperView) {
                // Compared against joviDragEndPosition in onDrop to report whether the card ended
                // at its original slot.
                joviDragStartPosition = getCurrentDraggingViewHolder()?.layoutPosition ?: RecyclerView.NO_POSITION
            }
            // Until the first onDragMove stores a real timestamp, checkDragMoveStatus never fires.
            lastMoveEventTime = Long.MAX_VALUE
            return true
        } else {
            AppLog.error("WidgetDragImplV4", "not mirafen drag, clipDesc: $clipDescription")
            return false
        }
    }

    /**
     * A null workspace counts as not folded.
     */
    private fun isFoldState(): Boolean = OriginMainViewManager.getWorkspace()?.isFlodState() == true

    // The widget area counts as visible while any card of the widget list is laid out on screen.
    private fun isInWidgetArea(): Boolean {
        val recyclerView = OriginMainViewManager.serviceFeed
        for (i in 0 until recyclerView.childCount) {
            if (recyclerView.getChildViewHolder(recyclerView.getChildAt(i))?.bindingAdapter is WidgetCardAdapter) {
                return true
            }
        }
        return false
    }

    /**
     * An outer drag shows the cancel layout while the search layout is hidden, and the reverse
     * when it ends.
     */
    private fun updateOuterDragState(show: Boolean, caller: String, force: Boolean = false) {
        // Note the inversion: show=true hides the cancel layout and shows the search layout.
        hideOrShowCancelLayout(!show)
        hideOrShowSearchLayout(show, caller, force)
    }

    // A card taller than the visible feed needs only a fifth of its height to trigger a swap.
    private fun getContentHeight(): Int = OriginMainViewManager.serviceFeed.height

    // Long.MAX_VALUE makes the elapsed time in checkDragMoveStatus negative, so no stall is seen.
    private fun stopMoveStatusCheck() {
        lastMoveEventTime = Long.MAX_VALUE
    }

    private fun onDragStartInner(dragEvent: DragEvent) {
        AppLog.debugLegacy("WidgetDragImplV4", "onDragStart inner initial location：[" + initialX + ", " + initialY + "]")
        // Drag data must be parsed first, because the start points and holder lookup below read
        // from it.
        parseDragData(dragEvent)
        mStartPointX = getDragWidgetInfo()?.startDragPointX ?: 0.0F
        mStartPointY = getDragWidgetInfo()?.startDragPointY ?: 0.0F
        // The holder must be found before prepareDraggingView, which works on it.
        findDraggingViewHolder()
        prepareDraggingView()

        AppLog.debugLegacy(
            "WidgetDragImplV4",
            "onDragStartInner" +
                ", drag card info: " + getDragWidgetInfo().toString() +
                ", dragging viewHolder: " + getCurrentDraggingViewHolder()
        )

        // The start of a drag reports "1"; the drop and end paths report "2" for the same card.
        reportDragOperation(getDragWidgetInfo(), "1")
        val dragWrapper = getCurrentDraggingViewHolder()?.itemView as? DragWrapperView
        // The state change is skipped when the wrapper is already dragging or is not a
        // DragWrapperView (null safe call).
        if (dragWrapper?.dragState != TouchState.DRAG) {
            AppLog.debugLegacy("WidgetDragImplV4", "onDragStartInner::changeState(TouchState.DRAG)")
            dragWrapper?.changeState(TouchState.DRAG)
        }
        onInnerDragStarted()
    }

    private fun onDragStartOuter(dragEvent: DragEvent) {
        AppLog.debugLegacy("WidgetDragImplV4", "onDragStartOuter, x: ${dragEvent.x} y: ${dragEvent.y}")
        // Both flags stay true until resetParams; isDragFromOtherPage also decides onDragEnd's
        // outer clean-up and onDrop's late insert.
        isDragFromOtherPage = true
        isOuterDragStarted = true
        // Non-null is assumed here because onDragStart only reaches this method after checking
        // clipDescription for the MIME type.
        val clipDescription = dragEvent.clipDescription!!
        if (clipDescription.hasMimeTypeSafe("mirafen_card_drag/*")) {
            if ("mirafen_outer_widget_drag" == clipDescription.label) {
                // The card description arrives as JSON in the clip extras and is parsed into a
                // WidgetCardInfo with Gson.
                val dataString = clipDescription.extras.getString("mirafen_drag_data")
                AppLog.debugLegacy("WidgetDragImplV4", "original dragData from launcher: $dataString")
                val dataObject = Gson().fromJson(dataString, WidgetCardInfo::class.java)
                mDragWidgetCardInfo = dataObject
                mStartPointX = getDragWidgetInfo()?.startDragPointX ?: 0.0F
                mStartPointY = getDragWidgetInfo()?.startDragPointY ?: 0.0F
                // Initial outer-drag info uses the feed-relative Y already stored by onDragStart.
                initOuterDragInfo(getDragWidgetInfo(), mCurrentY.toInt())
                isOuterDragging = true
                // Forced so the cancel layout appears and the search layout hides immediately at
                // the start of an outer drag.
                updateOuterDragState(false, "drag start outer", true)
                AppLog.info("WidgetDragImplV4", "drag event from launcher: " + getDragWidgetInfo())
            }
        } else {
            AppLog.warn("WidgetDragImplV4", "not mirafen drag")
        }
    }

    override fun onDragEnter(dragEvent: DragEvent): Boolean {
        AppLog.debugLegacy("WidgetDragImplV4", "onDrag Enter")
        val clipDescription = dragEvent.clipDescription!!
        // Rejecting a foreign clip tells the framework this view is not a drop target for it.
        if (!clipDescription.hasMimeTypeSafe("mirafen_card_drag/*")) {
            AppLog.warn("WidgetDragImplV4", "not mirafen drag")
            return false
        }
        // Resets the enter timestamp to the minimum long value on each entry.
        dragEnterTime = Long.MIN_VALUE
        lastDragAction = dragEvent.action
        return true
    }

    override fun onDragExit(dragEvent: DragEvent): Boolean {
        AppLog.debugLegacy("WidgetDragImplV4", "onDrag Exit, currentX: " + mCurrentX + " currentY: " + mCurrentY)
        // Recording the action lets onDragMove and onDrop see the last phase the drag was in.
        lastDragAction = dragEvent.action
        return true
    }

    override fun onDragMove(dragEvent: DragEvent): Boolean {
        AppLog.debugLegacy("WidgetDragImplV4", "onDragMove")
        // Once a drop has been recorded, a stray late move must not restart swaps or scrolling.
        if (lastDragAction == DragEvent.ACTION_DROP) {
            AppLog.debugLegacy("WidgetDragImplV4", "drag move after drop, ignore")
            return true
        }

        lastDragAction = dragEvent.action
        val clipDescription = dragEvent.clipDescription!!
        if (!clipDescription.hasMimeTypeSafe("mirafen_card_drag/*")) {
            AppLog.warn("WidgetDragImplV4", "onDragMove，not mirafen drag")
            return false
        }

        // Feeds the stall watchdog in checkDragMoveStatus.
        lastMoveEventTime = System.nanoTime()

        val serviceFeed = OriginMainViewManager.serviceFeed
        // Swaps and the outer insert only run while the feed is idle; during a scroll the layout
        // positions they read are still changing.
        val layoutACF = serviceFeed.scrollState == RecyclerView.SCROLL_STATE_IDLE

        var draggingViewHolder = getCurrentDraggingViewHolder()
        // The holder can be missing when its view was recycled or not yet bound; it is looked up
        // again before and after the outer-insert step.
        if (draggingViewHolder == null) {
            findDraggingViewHolder()
        }
        updateDragPosition(dragEvent)

        // Outer drags handle the insert once: isOuterDragHandled keeps later moves from requesting
        // it again.
        if ("mirafen_outer_widget_drag" == clipDescription.label) {
            // outer drag
            if (!isOuterDragHandled) {
                // If the feed is scrolling, nothing is marked handled, so the insert is retried on
                // a later move.
                if (layoutACF) {
                    isOuterDragHandled = true
                    mCurrentX = dragEvent.x
                    mCurrentY = dragEvent.y - mOffset
                    val currentWidgetCount = getCurrentWidgetCount()
                    // Below the limit the callback is asked to insert the dragged card at the
                    // initial point; at or above it only a toast is shown and no insert is
                    // requested.
                    if (currentWidgetCount < widgetCountLimit) {
                        this.getDragCallback()?.onDragEnterOuter(getDragWidgetInfo(), initialX, initialY, mStartPointY, mStartPointX, true)
                        isInsertRequested = true
                    } else {
                        AppLog.debugLegacy(
                            "WidgetDragImplV4",
                            "current widget count already reach limit: $currentWidgetCount"
                        )
                        // number counts cards to remove to make room: count 8 with limit 8 gives 1
                        // and the short message, count 10 gives 3 and the plural text.
                        val number = currentWidgetCount - widgetCountLimit + 1
                        if (number == 1) {
                            ToastHelper.showToast(
                                MiraFenApplication.sApplication,
                                R.string.add_card_limit_mind,
                                Toast.LENGTH_SHORT
                            )
                        } else {
                            ToastHelper.showToastText(
                                MiraFenApplication.sApplication,
                                MiraFenApplication.sApplication.resources
                                    .getQuantityString(R.plurals.add_card_limit_remove_mind, number, number),
                                Toast.LENGTH_SHORT
                            )
                        }
                    }
                }
            }
            // Only outer drags can end in the cancel area, so only they track it.
            checkIsInCancelArea()
        }
        draggingViewHolder = getCurrentDraggingViewHolder()
        if (draggingViewHolder == null) {
            findDraggingViewHolder()
        }

        // Checked until the toast has been shown once in this drag.
        if (!edgeToastShown) {
            checkInRightEdge()
        }

        // Offsets from the down point; for JoviDragWrapperView cards they are replaced below by
        // the base translation plus the delta.
        mDx = mCurrentX - downX
        mDy = mCurrentY - downY

        val draggingViewHolderTmp = getCurrentDraggingViewHolder()
        if (draggingViewHolderTmp?.itemView is JoviDragWrapperView) {
            mDx = initTranslationX + mCurrentX - downX
            mDy = initTranslationY + mCurrentY - downY
            AppLog.debugLegacy("WidgetDragImplV4", "on drag move mdy = ${mDy}")
            JoviDragAnimHelper.moveDrag(mDx, mDy)
        }

        AppLog.debugLegacy(
            "WidgetDragImplV4",
            "onDragMove mCurrentX: ${mCurrentX}  mCurrentY: ${mCurrentY}" +
                ", mIsInCancelArea: ${mIsInCancelArea}, isListScrolling: ${isListScrolling}"
        )
        // Dropping into the cancel area should not reorder cards, and swaps wait for an idle feed.
        if (!mIsInCancelArea && layoutACF) {
            moveIfNecessary()
        }
        // Removing the pending copy before running once keeps only one scroll step queued per
        // move.
        serviceFeed.removeCallbacks(scrollRunnable)
        scrollRunnable.run()
        serviceFeed.invalidate()
        return true
    }

    /**
     * onDrop needs API 29 because it takes the drag surface from the event.
     */
    @RequiresApi(29)
    override fun onDrop(dragEvent: DragEvent): Boolean {
        // After a drop the stall watchdog must stay silent.
        stopMoveStatusCheck()
        isDropped = true
        lastDragAction = dragEvent.action
        AppLog.error("WidgetDragImplV4", "onDrop SDK_INT :${Build.VERSION.SDK_INT}")

        // The drag shadow's surface is handed to the drop animation before any of the three
        // branches animates it.
        val surfaceControl = SurfaceCompat.getDragSurface(dragEvent)
        DropAnimProxyV4.animToSurfaceControl(surfaceControl)

        stopAutoScroll()
        AppLog.debugLegacy(
            "WidgetDragImplV4",
            "mCurrentX: " + mCurrentX + ", mCurrentY: " + mCurrentY +
                ", mStartPointX: " + mStartPointX + ", mStartPointY: " + mStartPointY
        )
        // A detached item view means the cached holder is stale, so it is found again.
        if (getCurrentDraggingViewHolder() != null) {
            if (getCurrentDraggingViewHolder() != null && getCurrentDraggingViewHolder()?.itemView != null && getCurrentDraggingViewHolder()?.itemView?.isAttachedToWindow == false) {
                findDraggingViewHolder()
            }
        } else {
            findDraggingViewHolder()
        }
        // needSmash is true only for non-recommend drags whose item view is still on screen; it
        // keeps the in-place branch even when isInWidgetArea is false.
        val needSmash = !isDragFromRecommend && getCurrentDraggingViewHolder()?.itemView?.isAttachedToWindow == true
        // Cancel area: the card flies to the cancel layout and the runnable then exits the drag,
        // removes recommend cards, restores views and resets without the finished-animation work.
        if (mIsInCancelArea) {
            AppLog.debugLegacy("WidgetDragImplV4", "drop widget in cancel area: " + getDragWidgetInfo()?.componentNameStr)
            val drop2DeleteRunnable = Runnable {
                this.getDragCallback()?.onDragExit(getDragWidgetInfo())
                if (isDragFromRecommend) {
                    RecommendServiceManager
                        .onComponentRemoved(getDragWidgetInfo()?.componentNameStr)
                }
                recoverToNormalState(false)
                resetParams(false)
            }
            DropAnimProxyV4.animToCancel(
                OriginMainViewManager.getWidgetCancelLayout(),
                dragEvent, mCurrentX, mCurrentY, drop2DeleteRunnable
            )
            reportDragOperation(getDragWidgetInfo(), "2")
        } else if (!(needSmash || isInWidgetArea())) {
            AppLog.debugLegacy("WidgetDragImplV4", "widget area is not visible, drop widget: " + getDragWidgetInfo()?.componentNameStr)
            val curWidgetCount = getCurrentWidgetCount()
            // An outer card that was never inserted is added now, as long as the limit still
            // allows it.
            if (isDragFromOtherPage && !this.isInserted && curWidgetCount < widgetCountLimit) {
                AppLog.debugLegacy("WidgetDragImplV4", "insert to list when drop without insert")
                this.getDragCallback()?.onDragEnterOuter(getDragWidgetInfo(), mCurrentX, mCurrentY, mStartPointY, mStartPointX, false)
            }
            DragStatusManager.fromItemKey = "-2147483648"
            DropAnimProxyV4.animToDisappear(
                mCurrentX,
                mCurrentY, dragEvent,
                getCurrentDraggingViewHolder()?.itemView
            ) {
                if (this.isDragFromRecommend) {
                    onDropOrDragEnd()
                }
            }
            // Each branch reports the drop one of two ways: a drag report when needReportDrop is
            // true, otherwise a widget-operation report when there is info and
            // needNotifyWidgetChange allows it.
            if (needReportDrop()) {
                reportDragOperation(getDragWidgetInfo(), "2")
            } else {
                val info = getDragWidgetInfo()
                if (info != null && needNotifyWidgetChange()) {
                    reportWidgetOperation(info.componentNameStr, 1)
                }
            }
            // Clears the temporary flag on every current card; a null adapter means an empty loop.
            val list = OriginMainViewManager.widgetCardAdapter?.currentList
                ?: emptyList()
            for (info in list) {
                info.isTemp = false
            }
        } else {
            // Widget area visible or the card still attached: the card animates into its slot.
            AppLog.debugLegacy(
                "WidgetDragImplV4",
                "drop widget in widget area: " +
                    "" + getDragWidgetInfo()?.componentNameStr + ", isDragFromOutSide: " + isDragFromOtherPage
            )

            // Only recommend drags animate towards an insert target view; others pass null.
            val tailView: View? = if (isDragFromRecommend) getInsertTargetView() else null
            DropAnimProxyV4.animToPosition(
                mCurrentX,
                mCurrentY,
                dragEvent,
                getCurrentDraggingViewHolder()?.itemView,
                tailView,
                recommendDropBitmap,
                false,
                false,
                isDragFromWidgetStore,
                isDragFromOtherPage,
                false,
                isDragFromRecommend,
                isMovedToLauncher
            ) {
                AppLog.debugLegacy(
                    "WidgetDragImplV4",
                    "DragAnimWrapper.animToPosition isDragFromRecommend = ${isDragFromRecommend}"
                )
                if (isDragFromRecommend) {
                    onDropOrDragEnd()
                }
            }
            if (needReportDrop()) {
                reportDragOperation(getDragWidgetInfo(), "2")
            } else {
                val info = getDragWidgetInfo()
                if (info != null && needNotifyWidgetChange()) {
                    reportWidgetOperation(info.componentNameStr, 1)
                }
            }
        }

        // Runs after whichever drop branch was chosen.
        DragStatusManager.onDrop()

        // For JoviDragWrapperView cards, start and end positions are compared; "1" is reported
        // when the card moved and "0" when it ended at its start slot, and nothing is reported if
        // either is NO_POSITION.
        if (getCurrentDraggingViewHolder()?.itemView is JoviDragWrapperView) {
            joviDragEndPosition = getCurrentDraggingViewHolder()?.layoutPosition ?: RecyclerView.NO_POSITION
            AppLog.debugLegacy(
                "WidgetDragImplV4",
                "joviDragStartPosiiton = ${joviDragStartPosition}, joviDragEndPosition = ${joviDragEndPosition}"
            )
            if (joviDragStartPosition != RecyclerView.NO_POSITION && joviDragEndPosition != RecyclerView.NO_POSITION) {
                val map = HashMap<String, String>()
                map["is_riginal"] =
                    if (joviDragStartPosition == joviDragEndPosition) "0" else "1"
                DataReporter.getInstance().reportEntrance(
                    1,
                    0, "35|48|9|13", map
                )
            }
        }
        return true
    }

    @RequiresApi(29)
    override fun onDragEnd(dragEvent: DragEvent): Boolean {
        // onDragEnd also runs after a drop, so the watchdog is stopped again and the core binding
        // from onDragStart is released.
        stopMoveStatusCheck()
        PerformanceUtils.releaseSurfaceFlingerBigCores()
        lastDragAction = dragEvent.action

        // Captured before any reset so the outer clean-up below still runs if resetParams clears
        // the flag.
        val fromOuterDrag = isDragFromOtherPage
        OriginMainViewManager.serviceFeed.setTag(R.id.widget_is_dragging, null)
        AppLog.debugLegacy(
            "WidgetDragImplV4",
            ("onDrag End， " +
                "drag result: " + dragEvent.result + " draggingViewHolder: ${getCurrentDraggingViewHolder()}") +
                "   isDragFromOutSide: ${isDragFromOtherPage}"
        )
        isMoving = false
        stopAutoScroll()
        // Only a drag that ended without onDrop needs its own landing here; after a drop, onDrop
        // has already animated.
        if (!isDropped) {
            val surfaceControl = SurfaceCompat.getDragSurface(dragEvent)
            DropAnimProxyV4.animToSurfaceControl(surfaceControl)
            AppLog.debugLegacy("WidgetDragImplV4", "onDragEnd surfacecontrol: $surfaceControl")
            // With a surface and a holder the card animates into place; with a surface but no
            // holder nothing is animated here.
            if (surfaceControl != null) {
                if (getCurrentDraggingViewHolder() != null) {
                    val tailView: View? = if (isDragFromRecommend) getInsertTargetView() else null
                    DropAnimProxyV4.animToPosition(
                        mCurrentX,
                        mCurrentY,
                        dragEvent,
                        getCurrentDraggingViewHolder()?.itemView,
                        tailView,
                        recommendDropBitmap,
                        false,
                        false,
                        isDragFromWidgetStore,
                        isDragFromOtherPage,
                        false,
                        isDragFromRecommend,
                        isMovedToLauncher
                    ) {
                        AppLog.debugLegacy(
                            "WidgetDragImplV4",
                            "DragAnimWrapper.animToPosition isDragFromRecommend = ${isDragFromRecommend}"
                        )
                        if (isDragFromRecommend) {
                            onDropOrDragEnd()
                        }
                    }
                }
            } else {
                AppLog.error("WidgetDragImplV4", "drag exit and can not get surfaceControl")
                val currentWidgetCount = getCurrentWidgetCount()
                // No surface: an outer card not yet inserted is inserted if the limit allows;
                // otherwise views are restored, with JoviDragWrapperView cards animated by their
                // own helper.
                if (fromOuterDrag && !isInserted && currentWidgetCount < widgetCountLimit) {
                    this.getDragCallback()?.onDragEnterOuter(getDragWidgetInfo(), initialX, initialY, mStartPointY, mStartPointX, false)
                } else {
                    if (getCurrentDraggingViewHolder() != null) {
                        if (getCurrentDraggingViewHolder()?.itemView is JoviDragWrapperView) {
                            DropAnimProxyV4.animJoviCardToPosition()
                        } else {
                            recoverToNormalState(true)
                        }
                    } else {
                        recoverToNormalState(true)
                    }
                }
                // Reset here without the finished-animation work, because no drop animation will
                // complete to do it.
                resetParams(false)
            }
            if (needReportDrop()) {
                reportDragOperation(getDragWidgetInfo(), "2")
            } else {
                val info = getDragWidgetInfo()
                if (info != null && needNotifyWidgetChange()) {
                    reportWidgetOperation(info.componentNameStr, 1)
                }
            }
            // Global drag status is reset directly on this no-drop path.
            DragStatusManager.reset()
        }
        // Discards the snapshot taken in onDragStart.
        originCardList = ArrayList()
        // Ends the outer drag and swaps the cancel layout back for the search layout.
        if (fromOuterDrag) {
            isOuterDragging = false
            updateOuterDragState(true, "on drag end")
        }
        if (getCurrentDraggingViewHolder()?.itemView is JoviDragWrapperView) {
            joviDragEndPosition = getCurrentDraggingViewHolder()?.layoutPosition ?: RecyclerView.NO_POSITION
        }
        // Cleared so the next drag's onDragEnd does not see this drag's drop.
        isDropped = false
        return true
    }

    /**
     * Cancellation, touch-rect changes and resets need no handling here.
     */
    override fun onDragCancelled() {}

    override fun onTouchRectChanged(rect: Rect) {}

    override fun onDragReset() {}

    private fun checkInRightEdge() {
        // Distance from the right edge in pixels; example: width 1080 and mCurrentX 1020 give 60,
        // under both thresholds, so the toast shows and a remove report is sent once.
        val screenWidth = BaseUtils.getScreenShortSide(MiraFenApplication.sApplication)
        val rightDistance = screenWidth - mCurrentX
        val thresholdValue = if (CompatibleUtils.isSupportMirafenWidget(MiraFenApplication.sApplication)) {
            70
        } else {
            75
        }
        AppLog.debugLegacy(
            "WidgetDragImplV4",
            "checkIsInRightEdge rightGap:" +
                rightDistance + "  thresholdValue:$thresholdValue  mCurrentX:" +
                mCurrentX + "  screenWidth:" + screenWidth
        )
        if (rightDistance < thresholdValue) {
            edgeToastShown = true
            ToastHelper.showToast(
                MiraFenApplication.sApplication,
                R.string.drag_to_edge_toast,
                Toast.LENGTH_SHORT
            )
            // With no info the report is sent with an empty key.
            val cardKey = getDragWidgetInfo()?.componentNameStr ?: ""
            reportWidgetRemove(cardKey)
        }
    }

    // 计算需要替换位置的目标ViewHolder
    private fun chooseDropTarget(draggingView: View, dropTargets: ArrayList<RecyclerView.ViewHolder>, curX: Int, curY: Int): RecyclerView.ViewHolder? {
        // Picks the overlapping card the dragged card has moved furthest into, judged separately
        // on each axis by the drag direction; the target with the largest overshoot past its
        // midpoint wins, and null means no target qualifies.
        AppLog.debugLegacy("WidgetDragImplV4", "chooseDropTarget")
        val right = curX + draggingView.width
        val bottom = curY + draggingView.height
        // The offsets are the dragged card's shift from its laid-out position: positive leftOffset
        // means it moved right, negative topOffset means it moved up.
        val leftOffset = curX - draggingView.left
        val topOffset = curY - draggingView.top
        var winner: RecyclerView.ViewHolder? = null
        var bestScore = -1
        val size = dropTargets.size
        for (i in 0 until size) {
            val target = dropTargets[i]

            // Horizontal checks only consider MiraFenWidgetWrapperView targets whose span is not
            // 4; a target with no card info is still considered.
            if (leftOffset > 0) {
                if (target.itemView is MiraFenWidgetWrapperView) {
                    val cardInfo: WidgetCardInfo? = (target.itemView as? DragWrapperView)?.mWidgetCardInfo
                    if (cardInfo == null || cardInfo.spanX != 4) {
                        // 从左向右挪, 看看当前view的边缘是否已经进入下一个holder的中点了
                        val diff = target.itemView.right - target.itemView.width / 2 - right
                        // Moving right: diff is the target's midpoint minus the dragged card's
                        // right edge, so it turns negative once that edge passes the midpoint; the
                        // target must also lie further right.
                        if (diff < 0 && target.itemView.right > draggingView.right) {
                            val score = Math.abs(diff)
                            if (score > bestScore) {
                                AppLog.debugLegacy("WidgetDragImplV4", "drag from left to right: winner = $target")
                                bestScore = score
                                winner = target
                            }
                        }
                    }
                }
            }
            if (leftOffset < 0) {
                if (target.itemView is MiraFenWidgetWrapperView) {
                    val cardInfo: WidgetCardInfo? = (target.itemView as? DragWrapperView)?.mWidgetCardInfo
                    if (cardInfo == null || cardInfo.spanX != 4) {
                        // 从右向左挪,看看当前view的边缘是否已经进入前一个holder的中点了
                        val diff = target.itemView.left + target.itemView.width / 2 - curX
                        AppLog.debugLegacy("WidgetDragImplV4", "chooseDropTarget target.itemView.left = " + target.itemView.left + ", target.itemView.width / 2 = " + target.itemView.width / 2 + ", curX = " + curX)
                        AppLog.debugLegacy("WidgetDragImplV4", "chooseDropTarget diff = $diff, target.itemView.left = ${target.itemView.left}, draggingView.left = ${draggingView.left}")
                        // Moving left: diff is the target's midpoint minus the dragged card's left
                        // edge, positive once that edge has passed left of the midpoint; the
                        // target must also lie further left.
                        if (diff > 0 && target.itemView.left < draggingView.left) {
                            val score = Math.abs(diff)
                            if (score > bestScore) {
                                AppLog.debugLegacy("WidgetDragImplV4", "drag from right to left: winner = $target")
                                bestScore = score
                                winner = target
                            }
                        }
                    }
                }
            }

            if (topOffset < 0) {
                // 从下向上挪, 看看当前view的边缘是否已经进入上一个holder的一半高度了
                val offset = if (target.itemView.height > getContentHeight()) target.itemView.height / 5 else target.itemView.height / 2
                val diff = target.itemView.top + offset - curY
                // Example moving up: target top 100, height 200, curY 150 gives diff 100+100-150 =
                // 50, so it qualifies with score 50 if it sits above the dragged card.
                if (diff > 0 && target.itemView.top < draggingView.top) {
                    val score = Math.abs(diff)
                    if (score > bestScore) {
                        AppLog.debugLegacy("WidgetDragImplV4", "drag from bottom to top: winner = $target")
                        bestScore = score
                        winner = target
                    }
                }
            }
            if (topOffset > 0) {
                // 从上向下挪, 看看当前view的边缘是否已经进入下一个holder的一半高度了
                val offset = if (target.itemView.height > getContentHeight()) target.itemView.height / 5 else target.itemView.height / 2
                // Example moving down: curY 320 and dragged height 200 give bottom 520; a target
                // from 400 to 600 with offset 100 gives diff 600-100-520 = -20, scoring 20.
                val diff = target.itemView.bottom - offset - bottom
                if (diff < 0 && target.itemView.bottom > draggingView.bottom) {
                    val score = Math.abs(diff)
                    if (score > bestScore) {
                        AppLog.debugLegacy("WidgetDragImplV4", "drag from top to bottom: winner = $target")
                        bestScore = score
                        winner = target
                    }
                }
            }
        }
        // With several qualifying targets the one with the greatest overshoot is returned,
        // whichever axis produced it.
        return winner
    }

    // 计算需要替换位置的目标ViewHolder
    private fun chooseFoldDropTarget(draggingView: View, dropTargets: ArrayList<RecyclerView.ViewHolder>): RecyclerView.ViewHolder? {
        // Returns the target with the smallest stored squared distance; on a tie the first one in
        // the list wins because only a strictly smaller distance replaces it.
        AppLog.debugLegacy("WidgetDragImplV4", "chooseDropTargetForFoldInnerScreen")
        var winner: RecyclerView.ViewHolder? = null
        // Picks the nearest candidate. It relies on swapTargetDistances staying index-aligned with
        // dropTargets. That holds when the list came from findSwapTargetsForFoldScreen.
        var winnerDistance = -1
        val size = dropTargets.size
        // Without distances there is nothing to compare, so no target is chosen.
        if (swapTargetDistances == null) {
            AppLog.error("WidgetDragImplV4", "distance is null")
            return null
        }
        for (i in 0 until size) {
            val target = dropTargets[i]
            // Each target has its distance at the same index, including top-edge fallback targets.
            val distance = swapTargetDistances!![i]
            if (winnerDistance == -1 || distance < winnerDistance) {
                winnerDistance = distance
                winner = target
            }
        }
        return winner
    }

    /**
     * Collects cards whose bounds overlap the dragged card's current rectangle and that the
     * callback allows dropping over, sorted nearest first; returns null when the callback, feed or
     * layout manager is missing.
     */
    private fun findSwapTargets(viewHolder: RecyclerView.ViewHolder): ArrayList<RecyclerView.ViewHolder>? {
        val mainViewManager = OriginMainViewManager
        val serviceRecyclerView = mainViewManager.serviceFeed
        val dragCallback = getDragCallback()
        if (dragCallback == null || serviceRecyclerView == null || serviceRecyclerView.layoutManager == null) {
            AppLog.error("WidgetDragImplV4", "DragCallback is null")
            return null
        }
        // Both lists are created together and cleared together so their indexes stay aligned.
        if (swapTargets == null) {
            swapTargets = ArrayList()
            swapTargetDistances = ArrayList()
        } else {
            swapTargets?.clear()
            swapTargetDistances?.clear()
        }
        // canScrollVertically(-1) is false when the feed is already at its top; the top-edge
        // fallback below only applies then.
        val canScrollToTop = serviceRecyclerView.canScrollVertically(-1)
        AppLog.debugLegacy("WidgetDragImplV4", "canScrollToTop = " + serviceRecyclerView.canScrollVertically(-1))

        //  用于记录最上方组件，当前组件拖出时，将其加入到集合中
        val recentlyConcatWidgets = ArrayList<RecyclerView.ViewHolder>()
        // The dragged rectangle is derived from the pointer minus the touch point inside the card,
        // so it tracks where the card is drawn, not the view's laid-out bounds.
        val dragLeft = (mCurrentX - mStartPointX).roundToInt()
        val dragTop = (mCurrentY - mStartPointY).roundToInt()
        val dragRight: Int = dragLeft + viewHolder.itemView.width
        val dragBottom: Int = dragTop + viewHolder.itemView.height
        val dragCenterH = (dragLeft + dragRight) / 2
        val dragCenterV = (dragTop + dragBottom) / 2
        val layoutManager = serviceRecyclerView.layoutManager!!
        val childCount = layoutManager.childCount
        var recentlyConcatWidgetsTop = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val other = layoutManager.getChildAt(i)
            AppLog.debugLegacy("WidgetDragImplV4", "findSwapTargets : other = $other")
            // Only DragWrapperView cards can be swap targets; recommend cards, the dragged card
            // itself and, for recommend drags, a card with the same unique key are all skipped.
            if (other !is DragWrapperView) {
                AppLog.debugLegacy("WidgetDragImplV4", "findSwapTargets : IS NOT MiraFenWidgetWrapperView")
                continue
            }
            val dragWrapper = other as DragWrapperView
            if (dragWrapper.isRecommendCard) {
                continue
            }
            if (isSameWidget(other, viewHolder.itemView)) {
                AppLog.debugLegacy("WidgetDragImplV4", "findSwapTargets : isSameWidget")
                continue
            }
            if (isDragFromRecommend) {
                if (getDragWidgetInfo()?.uniqueKey == dragWrapper.mWidgetCardInfo?.uniqueKey) {
                    AppLog.debugLegacy(
                        "WidgetDragImplV4",
                        "findConcatWidget : isDragFromRecommend isSameWidget"
                    )
                    continue
                }
            }
            // Edges are inclusive, so a card merely touching the dragged rectangle counts as
            // overlapping.
            if (other.bottom >= dragTop && other.top <= dragBottom && other.right >= dragLeft && other.left <= dragRight) {
                val otherVH = serviceRecyclerView.getChildViewHolder(other)
                AppLog.debugLegacy("WidgetDragImplV4", "findSwapTargets : otherVh = $otherVH")
                if (getDragCallback()!!.canDropOver(serviceRecyclerView, viewHolder, otherVH)) {
                    val otherCenterH = (other.left + other.right) / 2
                    val otherCenterV = (other.top + other.bottom) / 2

                    //  最中间卡片同时排序
                    val distanceH = Math.abs(dragCenterH - otherCenterH)
                    val distanceV = Math.abs(dragCenterV - otherCenterV)
                    // Squared Euclidean distance between centres, with no square root; example:
                    // offsets 30 and 40 give 900 + 1600 = 2500.
                    val distance = distanceH * distanceH + distanceV * distanceV
                    var pos = 0
                    val size = swapTargets!!.size
                    // Insertion into a list already sorted ascending: pos stops at the first entry
                    // that is not closer, so an equal distance goes before the existing one.
                    for (j in 0 until size) {
                        if (distance <= swapTargetDistances!![j]) {
                            break
                        }
                        pos++
                    }
                    AppLog.debugLegacy("WidgetDragImplV4", "findSwapTargets :: pos = $pos,otherVh = ${otherVH.bindingAdapterPosition}")
                    swapTargets?.add(pos, otherVH)
                    swapTargetDistances?.add(pos, distance)
                }
            } else {
                AppLog.debugLegacy("WidgetDragImplV4", "findSwapTargets : NOT OVER")
                // Non-overlapping cards are remembered as fallbacks when the feed is at its top or
                // edge scrolling is off; only those sharing the smallest top are kept.
                if (!canScrollToTop || !canScrollOnEdge) {
                    if (recentlyConcatWidgetsTop >= other.top) {
                        AppLog.debugLegacy("WidgetDragImplV4", "for i = $i canScrollOnEdge = ${canScrollOnEdge} recentlyConcatWidgetsTop = $recentlyConcatWidgetsTop other.top = ${other.top}")

                        //  保存到集合中的是等待交集的,如果更靠近顶部，先清空，保证集合中大部分都是最接近顶部的组件
                        if (recentlyConcatWidgetsTop > other.top) {
                            recentlyConcatWidgets.clear()
                        }
                        recentlyConcatWidgetsTop = other.top
                        val otherVh = serviceRecyclerView.getChildViewHolder(other)
                        recentlyConcatWidgets.add(otherVh)
                    }
                }
            }
        }

        //  兜底处理组件拖拽到顶部时无法触发交集情况
        //  需要满足的条件，当前没有能交换的组件 且 待插入的卡片列表含有可排序元素 则将距离顶部最近的卡片存放到集合
        if (swapTargets!!.size == 0 && !canScrollToTop && recentlyConcatWidgets.size > 0) {
            // Fallback targets are added without distances, so swapTargetDistances stays shorter
            // than swapTargets here; chooseDropTarget does not read distances.
            swapTargets!!.addAll(recentlyConcatWidgets)
            AppLog.debugLegacy("WidgetDragImplV4", "组件拖拽出顶部，且无法继续向上滚动，且无交集组件，执行兜底，将最靠近顶部的组件加进集合 recentlyConcatWidgets.size = ${recentlyConcatWidgets.size} recentlyConcatWidgetsTop = $recentlyConcatWidgetsTop")
        }
        // Returns the shared field, so a later call clears what this caller holds.
        return swapTargets
    }

    /**
     * Variant for a drag beyond the content width: every eligible card is ranked by centre
     * distance with no overlap test, so the nearest card is always a candidate.
     */
    private fun findSwapTargetsForFoldScreen(viewHolder: RecyclerView.ViewHolder): ArrayList<RecyclerView.ViewHolder>? {
        AppLog.debugLegacy("WidgetDragImplV4", "findSwapTargetsForFoldInnerScreen")
        val mainViewManager = OriginMainViewManager
        val serviceRecyclerView = mainViewManager.serviceFeed
        val dragCallback = getDragCallback()
        if (dragCallback == null || serviceRecyclerView == null || serviceRecyclerView.layoutManager == null) {
            AppLog.error("WidgetDragImplV4", "findSwapTargetsForFoldDevice DragCallback is null")
            return null
        }
        if (swapTargets == null) {
            swapTargets = ArrayList()
            swapTargetDistances = ArrayList()
        } else {
            swapTargets?.clear()
            swapTargetDistances?.clear()
        }
        val canScrollToTop = serviceRecyclerView.canScrollVertically(-1)

        //  用于记录最上方组件，当前组件拖出时，将其加入到集合中
        val recentlyConcatWidgets = ArrayList<RecyclerView.ViewHolder>()
        val dragLeft = (mCurrentX - mStartPointX).roundToInt()
        val dragTop = (mCurrentY - mStartPointY).roundToInt()
        val dragRight: Int = dragLeft + viewHolder.itemView.width
        val dragBottom: Int = dragTop + viewHolder.itemView.height
        val dragCenterH = (dragLeft + dragRight) / 2
        val dragCenterV = (dragTop + dragBottom) / 2
        val layoutManager = serviceRecyclerView.layoutManager!!
        val childCount = layoutManager.childCount
        var recentlyConcatWidgetsTop = Int.MAX_VALUE
        // Unlike findSwapTargets there is no same-view check here; canDropOver decides whether the
        // dragged holder itself is acceptable.
        for (i in 0 until childCount) {
            val other: View? = layoutManager.getChildAt(i)
            if (other !is DragWrapperView) {
                continue
            }
            val dragWrapperView = other as DragWrapperView
            if (dragWrapperView.isRecommendCard) {
                continue
            }
            if (isDragFromRecommend) {
                if (getDragWidgetInfo()?.uniqueKey == dragWrapperView.mWidgetCardInfo?.uniqueKey) {
                    AppLog.debugLegacy(
                        "WidgetDragImplV4",
                        "findConcatWidget : isDragFromRecommend isSameWidget"
                    )
                    continue
                }
            }
            val otherVH = serviceRecyclerView.getChildViewHolder(other)
            if (getDragCallback()!!.canDropOver(serviceRecyclerView, viewHolder, otherVH)) {
                val otherCenterH = (other.left + other.right) / 2
                val otherCenterV = (other.top + other.bottom) / 2

                //  最中间卡片同时排序
                val distanceH = Math.abs(dragCenterH - otherCenterH)
                val distanceV = Math.abs(dragCenterV - otherCenterV)
                val distance = distanceH * distanceH + distanceV * distanceV
                var pos = 0
                val size = swapTargets!!.size
                for (j in 0 until size) {
                    if (distance <= swapTargetDistances!![j]) {
                        break
                    }
                    pos++
                }
                swapTargets?.add(pos, otherVH)
                swapTargetDistances?.add(pos, distance)
            }
            // At the top of the feed every eligible card is also tracked as a fallback, keeping
            // only the cards with the smallest top.
            if (!canScrollToTop) {
                if (recentlyConcatWidgetsTop >= other.top) {
                    //  保存到集合中的是等待交集的,如果更靠近顶部，先清空，保证集合中大部分都是最接近顶部的组件
                    if (recentlyConcatWidgetsTop > other.top) {
                        recentlyConcatWidgets.clear()
                    }
                    recentlyConcatWidgetsTop = other.top
                    recentlyConcatWidgets.add(otherVH)
                }
            }

            //  兜底处理组件拖拽到顶部时无法触发交集情况
            //  需要满足的条件，当前没有能交换的组件 且 待插入的卡片列表含有可排序元素 则将距离顶部最近的卡片存放到集合
            if (swapTargets!!.size == 0 && !canScrollToTop && recentlyConcatWidgets.size > 0) {
                // This check runs inside the loop; once fallbacks are added the list is no longer
                // empty, so it triggers at most once per call, and each fallback gets a matching
                // distance.
                swapTargets!!.addAll(recentlyConcatWidgets)
                for (concatVh in recentlyConcatWidgets) {
                    val concatView = concatVh.itemView
                    val concatDistanceH = Math.abs(dragCenterH - (concatView.left + concatView.right) / 2)
                    val concatDistanceV = Math.abs(dragCenterV - (concatView.top + concatView.bottom) / 2)
                    swapTargetDistances?.add(concatDistanceH * concatDistanceH + concatDistanceV * concatDistanceV)
                }
                AppLog.debugLegacy("WidgetDragImplV4", "组件拖拽出顶部，且无法继续向上滚动，且无交集组件，执行兜底，将最靠近顶部的组件加进集合 recentlyConcatWidgets.size = ${recentlyConcatWidgets.size} recentlyConcatWidgetsTop = $recentlyConcatWidgetsTop")
            }
        }
        return swapTargets
    }

    /**
     * Swaps the holder one position in a given direction.
     */
    private fun moveIfNecessary() {
        // Single swap step: returns early while the feed is laying out or animating, when there is
        // no card info or holder, when a recommend card is not yet inserted, when the pointer is
        // still within half of the card, or while a swap is running.
        AppLog.debugLegacy("WidgetDragImplV4", "moveIfNecessary isDragFromRecommend = ${isDragFromRecommend} isInserted = ${isInserted} isUpdatingRecyclerView = ${isUpdatingRecyclerView}")
        val mainviewManager = OriginMainViewManager
        val serviceRecyclerView = mainviewManager.serviceFeed
        // Positions read during a pending layout or an item animation would be stale, which could
        // pick the wrong target.
        if (serviceRecyclerView.isLayoutRequested) {
            AppLog.debugLegacy("WidgetDragImplV4", "moveIfNecessary serviceRecyclerView.isLayoutRequested. return")
            return
        }
        if (serviceRecyclerView.isAnimating) {
            AppLog.debugLegacy("WidgetDragImplV4", "moveIfNecessary serviceRecyclerView.isAnimating == null. return")
            return
        }
        if (getDragWidgetInfo() == null) {
            AppLog.debugLegacy("WidgetDragImplV4", "moveIfNecessary mDragWidgetCardInfo == null. return")
            return
        }

        if (isDragFromRecommend && (!isInserted || isUpdatingRecyclerView)) {
            // new card not be inserted
            AppLog.debugLegacy("WidgetDragImplV4", "moveIfNecessary isDragFromRecommend && (!isInserted || isUpdatingRecyclerView). return")
            return
        }

        // Top-left corner where the card is drawn, truncated to whole pixels and compared with the
        // view's laid-out corner below.
        val x = (mCurrentX - mStartPointX).toInt()
        val y = (mCurrentY - mStartPointY).toInt()
        if (getCurrentDraggingViewHolder() == null) {
            AppLog.debugLegacy("WidgetDragImplV4", "stackOrSwapWidget mDraggingViewHolder == null. return")
            return
        }

        val draggingHolder = getCurrentDraggingViewHolder()
        val mMirafenWorkSpace = mainviewManager.getWorkspace()
        // The workspace is assumed present; its content width decides whether the fold-screen
        // target search is used.
        val mContentWidth = mMirafenWorkSpace!!.contentWidth
        val x1 = draggingHolder!!.itemView.left
        val y1 = draggingHolder.itemView.top
        AppLog.debugLegacy(
            "WidgetDragImplV4",
            "x: $x y: $y, itemTop: $y1, itemLeft: $x1  contentWidth: $mContentWidth"
        )

        // 拖拽点仍在卡片自身一半范围内时不执行换位
        val draggingViewItem = getCurrentDraggingViewHolder()?.itemView
        // Example: item at left 0, top 400, size 500 by 300; a drawn corner at 100, 500 is within
        // 250 and 150, so no swap happens yet.
        if (draggingViewItem is MiraFenWidgetWrapperView ||
            draggingViewItem is QSDragWrapperView ||
            draggingViewItem is CustomDragWrapperView
        ) {
            if (Math.abs(y - y1) < draggingHolder.itemView.height * 0.5f &&
                Math.abs(x - x1) < draggingHolder.itemView.width * 0.5f
            ) {
                AppLog.debugLegacy("WidgetDragImplV4", "moveIfNecessary CHECK FAILED")
                return
            }
        }
        val draggingViewItemTmp = getCurrentDraggingViewHolder()?.itemView
        var isJoviPileUpHit = false
        // JoviDragWrapperView cards only check vertical movement, against half of the helper's
        // item height.
        if (draggingViewItemTmp is JoviDragWrapperView) {
            val joviNumsY = Math.abs(y - y1)
            val threshold = JoviDragAnimHelper.getItemHeight() * 0.5f
            isJoviPileUpHit = (joviNumsY < threshold)
            if (isJoviPileUpHit) {
                AppLog.debugLegacy("WidgetDragImplV4", "moveIfNecessary CHECK FAILED")
                return
            }
        }

        // A swap still in progress must finish before another starts, or the holder positions
        // would be mixed up.
        if (isSwappingItem) {
            AppLog.debugLegacy("WidgetDragImplV4", "stackOrSwapWidget isSwappingItem return")
            return
        }

        // Beyond the content width in the unfolded state, the distance-based search and chooser
        // are used; otherwise the overlap search with directional choice.
        val targets: ArrayList<RecyclerView.ViewHolder>?
        if (!isFoldState() && x > mContentWidth) {
            targets = findSwapTargetsForFoldScreen(getCurrentDraggingViewHolder()!!)
        } else {
            targets = findSwapTargets(getCurrentDraggingViewHolder()!!)
        }
        AppLog.debugLegacy(
            "WidgetDragImplV4",
            "targets size: ${targets?.size}" +
                " isFoldState: ${isFoldState()}"
        )
        // Null covers a missing callback, feed or layout manager.
        if (targets == null || targets.size == 0) {
            AppLog.debugLegacy("WidgetDragImplV4", "no item concat with dragging itemView")
            return
        }

        val target: RecyclerView.ViewHolder?
        if (!isFoldState() && x > mContentWidth) {
            target = chooseFoldDropTarget(draggingHolder.itemView, targets)
        } else {
            target = chooseDropTarget(draggingHolder.itemView, targets, x, y)
        }
        AppLog.debugLegacy("WidgetDragImplV4", "target is $target")
        // No winner: both shared lists are emptied so stale candidates are not kept.
        if (target == null) {
            swapTargets!!.clear()
            swapTargetDistances!!.clear()
            return
        }
        swapTargetViewHolder = target
        // canStack records whether the two cards have the same size; it is cleared in resetParams.
        canStack = isSameSize(getCurrentDraggingViewHolder()!!, target)
        // A JoviDragWrapperView target gets no destination position (-1); any other target uses
        // its layout position.
        mDstPosition = if (swapTargetViewHolder!!.itemView is JoviDragWrapperView) -1 else target.layoutPosition
        // Example: dragging from position 2 onto position 5 sets isSwapToBottom; a missing holder
        // position counts as -1.
        isSwapToBottom = (getCurrentDraggingViewHolder()?.layoutPosition ?: -1) < target.layoutPosition

        AppLog.debugLegacy("WidgetDragImplV4", "trigger items swap")
        // The callback performs the swap and reports progress through swappingUpdateListener.
        getDragCallback()?.onDragSwap(serviceRecyclerView, getCurrentDraggingViewHolder()!!, target, swappingUpdateListener)
        AppLog.debugLegacy("WidgetDragImplV4", "moveIfNecessary onMove, 发生交换，放开滚动限制 isSwapToBottom = ${isSwapToBottom}")
        // After a swap, scrolling is unlocked again and the dragging holder is looked up again in
        // the new order.
        isScrollUnlocked = true
        findDraggingViewHolder()
        // The announcement uses the holder captured before the swap, not the one found again.
        announceDragSwapTalkback(draggingHolder.itemView, draggingHolder.itemView.context)
    }

    companion object
}
