/*
 * Handles the drag callbacks of the widget card list for three kinds of drag. One is a card moved
 * inside the list, one is a card brought in from another page, the launcher or the widget store,
 * and one is a card pulled out of the stack edit page (label edit_stack_inner_drag, the "BellaVel"
 * path). onDragStart parses the clip data and seeds the shared state. onDragMove sends each
 * location event to one of three move handlers; these hit-test the dragged card against the cards
 * it overlaps and either swap places or enter a stack. onDrop picks the cancel, swap or stack
 * animation, and onDragEnd finishes what onDrop left undone. All handlers share many mutable
 * flags, and resetParamExceptLocation clears them before the next drag. Near the trailing screen
 * edge, a guide strip fades in through two reused animators, and holding the card there hands it
 * to the launcher after a delay.
 */
package com.vivo.mirafen.ui.drag

import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.DragEvent
import android.view.SurfaceControl
import android.view.View
import android.view.animation.PathInterpolator
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import event.DragResetEvent
import com.google.gson.Gson
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.PerformanceUtils
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.card.cardimpl.recommandcard.anim.JoviDragAnimHelper
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.SurfaceTransactions
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsWrapperView
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.card.unusewidget.MiraFenCardUnUseManager
import com.vivo.mirafen.card.unusewidget.UnUseRefreshEvent
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.servicerecommend.ui.RecommendServiceAdapter
import com.vivo.mirafen.ui.OriginMainViewManager
import com.vivo.mirafen.ui.drag.helper.anim.DropAnimProxyV5
import com.vivo.mirafen.ui.drag.stack.StackOrSwapResult
import com.vivo.mirafen.ui.drag.stack.StackWidgetManager
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.SurfaceCompat
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper
import com.vivo.mirafen.widgetcard.utils.TouchState
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import com.vivo.mirafen.widgetcard.utils.reportWidgetOperation
import com.vivo.mirafen.widgetcard.utils.reportWidgetRemove
import com.vivo.jovi.remoteservice.launcherclient.OverlayCallbackManager
import display.DisplayUtils
import eventbus.EventBus2
import app.threading.HeavyWorkerThread
import app.drag.DragFromLauncherHelper
import app.drag.DragStatusManager
import app.log.AppLog
import app.math.roundToInt
import app.widget.status.WidgetStatusSystemShare
import app.reflect.WidgetStoreAnimHelper
import app.reflect.isSpecialWidgetId
import app.reflect.isWidgetNeedShowRemoveTip
import java.util.concurrent.TimeUnit

/**
 * Reads and writes many members that are not declared in this class, such as mCurrentX, mCurrentY,
 * mStartPointX/Y, mOffset, isInserted, mDropExecute and mHandler. This subclass adds the stack,
 * edge, launcher and guide-strip state below, and every one of those flags is cleared again in
 * resetParamExceptLocation.
 */
class WidgetDragImplV5 : WidgetDragImplCommon() {
    /**
     * The card that the dragged card would merge into if dropped now. stackOrSwapWidget sets it on
     * a stack result. It is cleared on a swap, when the stack is left, and in
     * resetParamExceptLocation. onDrop takes the stack path only while this, the dragging holder
     * and isInStackState are all set; otherwise it swaps.
     */
    private var stackViewHolder: RecyclerView.ViewHolder? = null

    /**
     * The edge strip whose alpha the two animators drive. It is lateinit and bound by
     * initDragGuideView from onDragStart or onDragEnter. startDragForbiddenAnim,
     * startDragToLauncherAnim, onDrop and onDragEnd read its alpha without an isInitialized check,
     * so they must only run after one of those two callbacks.
     */
    private lateinit var dragGuideView: View

    /**
     * Parent of the guide strip. Only its visibility is toggled: the animators make it VISIBLE,
     * and hideDragGuideView or a finished fade to 0 in the listener classes make it GONE.
     */
    private lateinit var dragGuideViewContainer: View

    //是否已经为叠放拖拽设置dragData
    private var isInitForBellaVelDrag: Boolean = false

    // 上一次识别出的是否在组件堆叠状态
    private var isInStackState: Boolean = false

    /**
     * This flag and topBannerToastShown limit showStackNotSupportToast to one of each of its two
     * toasts per drag. onDragStart and resetParamExceptLocation clear both.
     */
    private var vivoSuggestionToastShown: Boolean = false

    private var topBannerToastShown: Boolean = false

    /**
     * Set when a card dragged in from outside arrives while the list already holds
     * widgetCountLimit cards or more. While it is set, the outside and BellaVel move handlers skip
     * stackOrSwapWidget, because no temporary card was inserted to move.
     */
    private var widgetLimitReached: Boolean = false

    /**
     * When true, the move handlers call updateDragToLauncherGuide (launcher-style strip) instead
     * of checkShowDragForbidden (forbidden-style strip). It is set wherever showDragGuideView is
     * called.
     */
    private var isShowingDragLauncherGuideView: Boolean = false

    //true 代表服务通知可以拖到系统桌面
    private var isSupportDragToLauncher: Boolean = false

    //是否到达到边缘
    private var dragToEdge: Boolean = false

    //是否已经弹出非法区域信息
    private var showForbidden: Boolean = false

    // 是否从统一桌面拖拽组件
    private var dragFromLauncher: Boolean = false

    // 是否从编辑页拖拽
    private var isBellaVelDrag: Boolean = false

    //是否拖拽到系统桌面
    private var dragToLauncher: Boolean = false

    /**
     * Set together with dragToLauncher when the card is handed to the launcher. onDragEnd reads
     * it: with a false drag result, it runs the launcher drop path, and it delays the reset by
     * 1000 ms while keeping mDropExecute as it was.
     */
    private var dropAtLauncher: Boolean = false

    /**
     * Set at the start of onDragEnd. moveToLauncherRunnable checks it, together with mDropExecute,
     * so a hand-off posted 400 ms earlier does nothing once the drag has ended or dropped.
     */
    private var dragEndExecute: Boolean = false

    /**
     * Insets that separate an item view's bounds from the visible card: a stroke on the leading
     * and top sides, plus marginEnd and bottomPadding on the trailing and bottom sides. For inner
     * drags, the hit tests subtract them from both rectangles. The horizontal and vertical strokes
     * read the same dimension.
     */
    private val horizontalStrokeWidth = BaseModuleApplication.getApplication().resources
        .getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)

    private val marginEnd = BaseModuleApplication.getApplication().resources
        .getDimensionPixelSize(R.dimen.stack_widget_margin_end)

    private val verticalStrokeWidth = BaseModuleApplication.getApplication().resources
        .getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)

    private val bottomPadding = BaseModuleApplication.getApplication().resources
        .getDimensionPixelSize(R.dimen.stack_widget_bottom_padding)

    /**
     * Fraction of the overlapped card's visible width used by isLeftRightSwapWithOffset. For a
     * card 400 px wide, it moves the swap threshold 20 px in from that card's edge.
     */
    private val startPointOffset = 0.05f

    /**
     * Cubic curve with control points (0.33, 0) and (0.67, 1), shared by both 150 ms guide-strip
     * fades.
     */
    private val interpolatorPath = BezierCurvePath.createPath(PointF(0.33f, 0f), PointF(0.67f, 1f))

    private val interpolator = PathInterpolator(interpolatorPath)

    /**
     * Each animator is reused across fades. The start methods cancel it, strip its old listeners
     * and set new values before start(), so updates from two fades never run at once on the same
     * animator.
     */
    private val launcherAnimator: ValueAnimator = ValueAnimator()

    private val forbiddenAnimator: ValueAnimator = ValueAnimator()

    /**
     * Target alpha of the last forbidden fade that started. A new request toward the same target
     * returns early, so repeated move events do not restart the fade. The starting value 100 lies
     * outside the 0..1 alpha range, so it matches no real target.
     */
    private var lastForbiddenAlpha = 100.0f

    private var lastLauncherAlpha = 100.0f

    /**
     * Used by StartDragForbiddenAnimListener to record a started target, and to put back 100 (no
     * target) when the fade ends.
     */
    fun setLastForbiddenAlpha(alpha: Float) {
        lastForbiddenAlpha = alpha
    }

    /**
     * Counterpart of setLastForbiddenAlpha for the launcher fade, called from
     * StartDragToLauncherAnimListener.
     */
    fun setLauncherAlpha(alpha: Float) {
        lastLauncherAlpha = alpha
    }

    /**
     * Posted 400 ms after the card is handed to the launcher at the screen edge, and removed in
     * resetParamExceptLocation. When it runs, it closes the overlay so the launcher shows under
     * the finger. For a card dragged from the recommendation list, it also adds that card to the
     * user's widget area.
     */
    private val moveToLauncherRunnable = Runnable {
        AppLog.debugLegacy(
            TAG, "moveToLauncherRunnable: close overlay" +
                        ":mDropExecute = $mDropExecute, dragEndExecute = $dragEndExecute"
        )
        // A drop or drag end that arrives within the 400 ms cancels the hand-off here; without
        // this check, the overlay would close after the card had already landed.
        if (mDropExecute || dragEndExecute) {
            return@Runnable
        }
        OriginMainViewManager.getWorkspace()?.closeOverlay(true)
        // isMovedToLauncher later makes onDragEnd, dropToSwap and dropToStack refresh the
        // recommendation list through checkRecommendList.
        if (isDragFromRecommend) {
            isMovedToLauncher = true
            // The recommendation is only added while the list holds fewer than 20 cards. At 20 or
            // more, the overlay still closes but nothing is inserted, matching the limit toast in
            // onDragEnter.
            if (getCurrentWidgetCount() < 20) {
                isRecommendInsertEnabled = false
                // A recommendation not yet inserted is appended, persisted and removed from the
                // recommendation list. One already inserted during the drag only has the
                // recommendation list resubmitted and checked.
                if (!isInserted) {
                    // 推荐服务被插入统一桌面
                    insertIntoUserAreaWhileDragToLauncherDirectly()
                } else {
                    val mRecommendManager = RecommendServiceManager
                    mRecommendManager.updateRecommendList(
                        mRecommendManager.getCurrentList()
                    )
                    checkRecommendList()
                }
            }
        }
    }

    /**
     * Deferred reset posted by onDragEnd, 1000 ms after a launcher drop and 2000 ms after a
     * launcher-origin drag. onDragStart and cancelPendingReset remove it, so a late reset cannot
     * wipe the state of a newer drag.
     */
    private var resetParamsRunnable: Runnable = Runnable {
        resetParams(false)
    }

    /**
     * Time of the last fallback swap in isTopBottomSwap. Together with swapIntervalMillis, it
     * allows at most one fallback swap per 100 ms while the finger rests in the trigger zone.
     */
    private var lastSwapTime = System.currentTimeMillis()

    // 兜底换位的最小间隔时间
    private val swapIntervalMillis = 100

    /**
     * checkDragMoveStatus compares against this timestamp to force a swap check after 500 ms
     * without location events. The BellaVel flag is tested first, so those drags never reach the
     * other two handlers even if isDragFromOtherPage is also set.
     */
    override fun onDragMove(dragEvent: DragEvent): Boolean {
        // 记录每次接收移动的时间
        lastMoveEventTime = System.nanoTime()
        if (isBellaVelDrag) {
            return onDragMoveFromBellaVel(dragEvent)
        }
        return if (isDragFromOtherPage) {
            onDragMoveFromOutside(dragEvent)
        } else {
            onDragMoveFromInside(dragEvent)
        }
    }

    /**
     * Move handler for a card picked up inside the list. It updates the edge strip, hands the card
     * to the launcher once it has dwelt at the edge, leaves a stack when stacking is forbidden
     * over the recommendation area, and otherwise runs the swap or stack test against the
     * overlapped cards.
     */
    private fun onDragMoveFromInside(dragEvent: DragEvent): Boolean {
        AppLog.debugLegacy(TAG, "onDragMoveFromInside:dragToEdge = $dragToEdge" +
                "，dragToLauncher = $dragToLauncher" +
                ", dropAtLauncher = $dropAtLauncher" +
                ", isShowingDragLauncherGuideView = $isShowingDragLauncherGuideView" +
                ",isSupportDragToLauncher = $isSupportDragToLauncher" +
                ", showForbidden = $showForbidden")
        // Location events can still arrive after ACTION_DROP. Returning true without work keeps
        // them from swapping cards under a drop animation.
        if (lastDragAction == DragEvent.ACTION_DROP) {
            AppLog.debugLegacy(TAG, "drag move after drop, ignore")
            return true
        }
        lastDragAction = dragEvent.action

        val clipDescription = dragEvent.clipDescription
        // The clip description is dereferenced with !!; only drags carrying the mirafen card mime
        // type are handled.
        if (!clipDescription!!.hasMimeTypeSafe("mirafen_card_drag/*")) {
            AppLog.warn(TAG, "onDragMove，not mirafen drag")
            return false
        }
        // Despite its name, isListScrolling is true when the list is idle. Swaps run only then,
        // because during a scroll the item positions being compared are still moving.
        val recyclerView = OriginMainViewManager.serviceFeed
        val isListScrolling = recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE

        // The strip shows the launcher hint when the card may go to the launcher, and the
        // forbidden hint otherwise.
        if (isShowingDragLauncherGuideView) {
            updateDragToLauncherGuide()
        } else {
            checkShowDragForbidden()
        }
        // The dragging holder can be lost to recycling or a swap, so it is looked up again before
        // anything reads it.
        if (getCurrentDraggingViewHolder() == null) {
            findDraggingViewHolder()
        }
        onRecommendDragMove()

        // The first move within 70 px of the trailing edge only sets dragToEdge, in
        // checkIsInRightEdge. On a later move, while dragToEdge still holds, the card is handed to
        // the launcher once: both launcher flags are set, the launcher is told the location, the
        // overlay close is scheduled and the operation is reported. The early return skips
        // swapping for that event.
        if (!dragToEdge) {
            checkIsInRightEdge()
        } else if (!dragToLauncher && isSupportDragToLauncher) {
            AppLog.debugLegacy(TAG, "drag to launcher from inside: ${getDragWidgetInfo()}")
            dragToLauncher = true
            dropAtLauncher = true
            // Scaling is turned off for the suggestion widget. dragOffset grows by the stack's
            // widget count, or by 1 when the list is null: a three-widget stack adds 3, a plain
            // card adds 1, and an empty list adds 0.
            StackWidgetDraggingHelper.apply {
                isScaleFlag = (
                    !(getDragWidgetInfo()?.componentNameStr ?: "").equals(
                        "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
                    )
                )
                dragOffset += getDragWidgetInfo()?.widgetList?.size ?: 1
            }
            DragFromLauncherHelper.notifyLauncherDragLocation(dragEvent)
            mHandler.postDelayed(moveToLauncherRunnable, 400L)
            reportDragOperation(getDragWidgetInfo(), "4")
            return true
        }

        // Offset of the finger from where the drag began, in list coordinates.
        mDx = mCurrentX - initialX
        mDy = mCurrentY - initialY
        // This wrapper type is moved by JoviDragAnimHelper instead of the drag shadow, so its
        // offset also carries the initial translation computed in onDragStart.
        if (getCurrentDraggingViewHolder()?.itemView is JoviDragWrapperView) {
            mDx = initTranslationX + mCurrentX - initialX
            mDy = initTranslationY + mCurrentY - initialY
            AppLog.debugLegacy(TAG, "on drag move mdy = ${mDy}")
            JoviDragAnimHelper.moveDrag(mDx, mDy)
        }

        // The recommendation title counts as in range when its top lies below mOffset and above
        // the title view's bottom; a missing view gives 0, which puts it out of range. The card's
        // top is estimated as mCurrentY - 1.05 * mStartPointY. Swaps and stacks are forbidden in
        // two cases: a recommended card over the recommendation area with the title out of range,
        // or the title in range while the card's top has not passed above it.
        val inTitleRange = recommendTitleTop > mOffset &&
                recommendTitleTop < (getRecommendTitleView()?.bottom ?: 0)
        val cardTopOverTitle = recommendTitleTop > mCurrentY - mStartPointY * 1.05f
        val inRecommendArea = findFirstValidViewHolder()?.bindingAdapter is RecommendServiceAdapter
        val forbidSwapStack = (isDragFromRecommend && !inTitleRange && inRecommendArea)
                || (inTitleRange && !cardTopOverTitle)

        AppLog.debugLegacy(TAG,
            "onDragMove mCurrentX: ${mCurrentX}  mCurrentY: ${mCurrentY}" +
                    ", mIsInCancelArea: ${mIsInCancelArea}" +
                    ", isListScrolling: ${isListScrolling}" +
                    "，recyclerview.scrollState = ${recyclerView.scrollState} " +
                    ",isRecommendTitleVisible= $inTitleRange" +
                    ", isInRecommendArea = $inRecommendArea" +
                    ",isCardTopOverRecommendTitle = $cardTopOverTitle" +
                    ", mIsInStackState = $isInStackState" +
                    ", mStackVH= $stackViewHolder" +
                    ", recommendForbidSwapStack= $forbidSwapStack"
        )
        // Entering the forbidden zone while in a stack first undoes the stack preview, so a drop
        // there cannot merge cards.
        if (forbidSwapStack &&
            isInStackState && getCurrentDraggingViewHolder() != null) {
            stackViewHolder?.let { stackVH ->
                AppLog.debugLegacy(TAG,"drag in recommend area,exit widget stack")
                StackWidgetManager.onExitWidgetStack(
                    getCurrentDraggingViewHolder()!!,
                    stackVH
                )
                stackViewHolder = null
            }
            isInStackState = false
        }

        // The swap or stack test needs the card outside the cancel area, stacking allowed, and the
        // list idle.
        if (!mIsInCancelArea &&
            !forbidSwapStack &&
            isListScrolling) {
            stackOrSwapWidget()
        }

        // The pending auto-scroll step is dropped and one is run at once, so the scroll speed
        // follows this position instead of the previous one.
        recyclerView.run {
            removeCallbacks(scrollRunnable)
            scrollRunnable.run()
        }
        // Forces a redraw so overlay decorations follow the new position even when no item moved.
        recyclerView.invalidate()
        return true
    }

    /**
     * Move handler for a card brought in from another page, the launcher or the widget store. On
     * the first idle event, it inserts a temporary card into the list, or shows a limit toast.
     * Each event then tracks the cancel area, the edge strip and launcher hand-off, and runs the
     * swap or stack test once a card exists to move.
     */
    private fun onDragMoveFromOutside(dragEvent: DragEvent): Boolean {
        AppLog.debugLegacy(TAG, "onDragMoveFromOutside:dragToEdge = $dragToEdge" +
                "，dragToLauncher = $dragToLauncher" +
                ", dropAtLauncher = $dropAtLauncher" +
                ", isShowingDragLauncherGuideView = $isShowingDragLauncherGuideView" +
                ",isSupportDragToLauncher = $isSupportDragToLauncher" +
                ", showForbidden = $showForbidden")
        if (lastDragAction == DragEvent.ACTION_DROP) {
            AppLog.debugLegacy(TAG, "drag move after drop, ignore")
            return true
        }
        lastDragAction = dragEvent.action
        val clipDescription = dragEvent.clipDescription
        if (!clipDescription!!.hasMimeTypeSafe("mirafen_card_drag/*")) {
            AppLog.warn(TAG, "onDragMove，not mirafen drag")
            return false
        }

        val recyclerView = OriginMainViewManager.serviceFeed
        val isScrollIdleState = recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE
        AppLog.debugLegacy(TAG,"onDragMoveFromOutside:" +
                "isScrollIdleState: $isScrollIdleState" +
                ", mEnteredWidgetArea = $mEnteredWidgetArea" +
                ",mIsInCancelArea = ${mIsInCancelArea}" +
                "," +
                "isListScrolling = ${isListScrolling} ")

        // mEnteredWidgetArea is set before the delayed block runs, so only one insertion is queued
        // even if many events arrive during the delay. Launcher drags wait 300 ms before
        // inserting.
        if (!mEnteredWidgetArea && isScrollIdleState) {
            val delay = if (dragFromLauncher) 300L else 0L
            // 进入了Recyclerview区域, 直接赋值为true
            mEnteredWidgetArea = true
            // 从外部拖拽, 直接插入一个临时组件
            val index = getCurrentWidgetCount()
            mHandler.postDelayed({
                // The position is refreshed from the captured event, because the base state may
                // have been changed by a location event seen during the delay.
                mCurrentX = dragEvent.x
                mCurrentY = dragEvent.y - mOffset
                if (index < widgetCountLimit) {
                    AppLog.debugLegacy(
                        TAG,
                        "onDragMoveFromOutside: insert drag info: ${getDragWidgetInfo()}," +
                                "isInserted = ${isInserted}"
                    )
                    // isInserted guards against a second temporary card. onDragEnd and dropToSwap
                    // check it too, and insert a permanent card when no temporary one was made.
                    if (!isInserted) {
                        isInserted = true
                        getDragCallback()?.onDragEnterOuter(
                            getDragWidgetInfo(),
                            mCurrentX,
                            mCurrentY,
                            mStartPointY,
                            mStartPointX,
                            isTemp = true,
                            isFromWidgetStore = isDragFromWidgetStore
                        )
                    }
                } else {
                    AppLog.debugLegacy(TAG, "current widget count already reach limit: $index")
                    widgetLimitReached = true
                    // How many cards the user must remove. With a limit of 20, an index of 20
                    // gives 1 and the plain limit toast; an index of 22 gives 3 and the plural
                    // toast.
                    val count = index - widgetCountLimit + 1
                    if (count == 1) {
                        ToastUtils.showToast(
                            MiraFenApplication.sApplication,
                            R.string.add_card_limit_mind,
                            0
                        )
                    } else {
                        val application = MiraFenApplication.sApplication
                        val toastString = application.resources.getQuantityString(
                            R.plurals.add_card_limit_remove_mind,
                            count,
                            count
                        )
                        ToastUtils.showToastText(application, toastString, 0)
                    }
                }
                // Support is checked only after the card entered the list, and the guide appears
                // only while the last action is still started, location or entered. A guide
                // requested after a drop or end stays hidden.
                isSupportDragToLauncher = checkIfSupportDragToLauncher()
                if (!isShowingDragLauncherGuideView && isSupportDragToLauncher &&
                    (lastDragAction == DragEvent.ACTION_DRAG_STARTED ||
                            lastDragAction == DragEvent.ACTION_DRAG_LOCATION ||
                            lastDragAction == DragEvent.ACTION_DRAG_ENTERED)) {
                    showDragGuideView()
                    isShowingDragLauncherGuideView = true
                }
            }, delay)
        }

        // The temporary card inserted above gets its holder here once the list has bound it.
        if (getCurrentDraggingViewHolder() == null) {
            findDraggingViewHolder()
        }
        updateWidgetIndicatorBitmapForAnim()
        // The cancel area is tracked only for drags from the widget store, the only outside drags
        // whose onDragEnter shows the cancel layout.
        if (clipDescription.label == "mirafen_outer_widget_drag" ||
            clipDescription.label == "launcher_widget_store_drag") {
            checkIsInCancelArea()
        }
        if (isShowingDragLauncherGuideView) {
            updateDragToLauncherGuide()
        } else {
            checkShowDragForbidden()
        }
        // Same edge hand-off as the inside handler, with one extra branch: when the launcher
        // cannot take the card, one toast is shown per drag. It explains the reason when launcher
        // drags are supported, or gives the generic edge hint otherwise.
        if (!dragToEdge) {
            checkIsInRightEdge()
        }else if (!dragToLauncher && isSupportDragToLauncher) {
            AppLog.debugLegacy(TAG, "drag to launcher from outside: ${getDragWidgetInfo()}")
            dragToLauncher = true
            dropAtLauncher = true
            StackWidgetDraggingHelper.apply {
                isScaleFlag = (
                    !(getDragWidgetInfo()?.componentNameStr ?: "").equals(
                        "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
                    )
                )
                dragOffset += getDragWidgetInfo()?.widgetList?.size ?: 1
            }
            DragFromLauncherHelper.notifyLauncherDragLocation(dragEvent)
            mHandler.postDelayed(moveToLauncherRunnable, 400L)
            reportDragOperation(getDragWidgetInfo(), "4")
            return true
        }else if (!isSupportDragToLauncher && !showForbidden) {
            if (DragFromLauncherHelper.isSupportDragFromLauncher()) {
                // Reports result 1 to the launcher for this card before the toast.
                DragFromLauncherHelper.notifyLauncherDragResult(1, getDragWidgetInfo())
                showForbiddenDragToLauncherToast()
            } else {
                ToastUtils.showToast(
                    MiraFenApplication.sApplication,
                    R.string.drag_to_edge_toast,
                    0
                )
            }
            showForbidden = true
            AppLog.debugLegacy(TAG, "drag to launcher :show toast")
        }

        mDx = mCurrentX - initialX
        mDy = mCurrentY - initialY
        // An outside card that hit the limit was never inserted, so there is nothing to swap.
        if (!mIsInCancelArea &&
            isScrollIdleState &&
            !widgetLimitReached) {
            stackOrSwapWidget()
        }

        recyclerView.run {
            removeCallbacks(scrollRunnable)
            scrollRunnable.run()
        }
        recyclerView.invalidate()
        return true
    }

    /**
     * Finishes a drop on the list in a fixed order: cancel any deferred reset, fade out the guide
     * strip, stop auto-scroll, refresh the dragging holder, clear stack highlights, tell the
     * launcher helper about an inserted launcher widget, and then run exactly one of the cancel,
     * swap or stack paths.
     */
    @RequiresApi(29)
    override fun onDrop(dragEvent: DragEvent): Boolean {
        // Setting mDropExecute tells moveToLauncherRunnable to stand down. It also makes onDragEnd
        // skip its own finishing block unless this method clears the flag again.
        cancelPendingReset()// 在拖拽结束之前，取消重置任务
        mDropExecute = true

        lastDragAction = dragEvent.action
        val surfaceControl = SurfaceCompat.getDragSurface(dragEvent)
        AppLog.debugLegacy(
            TAG,
            "onDrop: X = " + dragEvent.x
                    + ", y = " + dragEvent.y
                    + ", offsetX = " + dragEvent.offsetX
                    + ", offsetY = " + dragEvent.offsetY
        )
        AppLog.debugLegacy(TAG, "onDrop surfaceControl is $surfaceControl, valid: ${surfaceControl?.isValid}")
        // The drop surface is passed to the animation proxy before any branch uses it. Without a
        // surface, the swap or stack drop is left for the drag-end path to finish.
        DropAnimProxyV5.animToSurfaceControl(surfaceControl)
        // The strip fades to 0 with the animator of the mode it was shown in, so the running fade
        // of that mode is replaced instead of racing a second one.
        if (isSupportDragToLauncher) {
            startDragToLauncherAnim(dragGuideView.alpha, 0f)
        } else {
            startDragForbiddenAnim(dragGuideView.alpha, 0f)
        }

        stopAutoScroll()
        AppLog.debugLegacy(
            TAG,
            "mCurrentX: " + mCurrentX + ", mCurrentY: " + mCurrentY
                    + ", mStartPointX: " + mStartPointX + ", mStartPointY: " + mStartPointY
                    + ", mIsInStackState: $isInStackState"
                    + "  mDraggingViewHolder: ${getCurrentDraggingViewHolder()}"
                    + "  mStackVH: $stackViewHolder"
        )
        // A holder whose view was detached during the drag is stale, so it is replaced before the
        // drop animation reads its bounds.
        if (getCurrentDraggingViewHolder() != null) {
            if (getCurrentDraggingViewHolder()?.itemView?.isAttachedToWindow == false) {
                findDraggingViewHolder()
            }
        } else {
            findDraggingViewHolder()
        }
        // Outside the stack edit page, the stack card that was highlighted during the drag loses
        // its outline and indicator. A stack with more than one widget hides both together after a
        // delay; a single widget hides them one at a time.
        if(!BellaVelManager.isInBellaVel()) {
            StackWidgetManager.cachedOriginalHolder?.let {
                AppLog.debugLegacy(TAG,"mEnteredStackWidgetVH is not null")
                val itemView = it.get()?.itemView
                if (itemView is StackWidgetsWrapperView) {
                    AppLog.debugLegacy(TAG, "onDrop:hide outline and indicator")
                    if (itemView.mWidgetViewParentList.size > 1) {
                        itemView.hideOutlineBgAndIndicatorTogetherDelay()
                    } else {
                        itemView.hideOutlineBg()
                        itemView.hideIndicator()
                    }
                }
            }
        }

        // A widget taken from the launcher and already inserted here, with a matching widgetId, is
        // reported as dropped so the launcher side can finish its part. Widget store drags and
        // drops in the cancel area are excluded.
        if (!mIsInCancelArea && dragFromLauncher && !isDragFromWidgetStore && isDraggingLauncherWidgetInsertedIntoMirafen()) {
            val dragFromLauncherHelper = DragFromLauncherHelper
            AppLog.debugLegacy(TAG,
                "onDrop: insertedWidgetInfoFromLauncher = " +
                dragFromLauncherHelper.getInsertedWidgetInfo() +
                ", mDragWidgetCardInfo= " +
                getDragWidgetInfo()
            )
            dragFromLauncherHelper.onInsertedWidgetDropped(dragFromLauncherHelper.getInsertedWidgetInfo()!!)
        }

        // A drop in the cancel area plays the cancel animation. When it ends, it notifies the
        // exit, removes a widget store component from the recommendation manager, finishes the
        // drop and resets state. The operation is reported as "2" and the method returns true.
        if (mIsInCancelArea) {
            AppLog.debugLegacy(TAG, "drop widget in cancel area: ${getDragWidgetInfo()?.componentNameStr}")
            DropAnimProxyV5.animToCancel(
                OriginMainViewManager.getWidgetCancelLayout(),
                dragEvent, mCurrentX, mCurrentY
            ) {
                // 拖拽取消动画结束，直接重置拖拽状态
                getDragCallback()?.onDragExit(getDragWidgetInfo())
                if (isDragFromWidgetStore) {
                    RecommendServiceManager.onComponentRemoved(getDragWidgetInfo()?.componentNameStr)
                }
                finishDrop(false)
                resetParams(false)
            }
            reportDragOperation(getDragWidgetInfo(), "2")
            return true
        }
        // Without a drop surface, none of the animations can run. Clearing mDropExecute lets
        // onDragEnd retry with its own surface and finish the drop.
        if (surfaceControl == null) {
            AppLog.error(TAG, "onDrop: can not get surfaceControl, finish on drag end")
            mDropExecute = false
            return true
        }
        // Missing any of the three stack fields means a swap drop.
        if (!isInStackState || getCurrentDraggingViewHolder() == null || stackViewHolder == null) {
            return dropToSwap(dragEvent, surfaceControl)
        } else {
            return dropToStack(dragEvent, surfaceControl)
        }
    }

    /**
     * True from the moment the card was handed to the launcher at the screen edge until the next
     * reset or resetDragFromLauncherParams.
     */
    override fun dragToLauncher(): Boolean {
        return dragToLauncher
    }

    /**
     * 判断当前位置是否可以触发组件换位
     *
     * @param draggingView        当前拖拽的view
     * @param concatWidget        与当前拖拽组件有重叠的组件view
     * @param isSameSizeWidget    两个组件尺寸是否相同
     * @param curX                当前x位置
     * @param curY                当前y位置
     * @return 如果满足换位的要求，则返回true，否则返回false
     */
    private fun checkSwapOrStackWidget(
        draggingView: View, concatWidget: RecyclerView.ViewHolder, isSameSizeWidget: Boolean,
        curX: Int, curY: Int
    ): Boolean {
        val draggingRight = if (isDragFromOtherPage || isBellaVelDrag)
            curX + draggingView.width
        else
            curX + draggingView.width + horizontalStrokeWidth - marginEnd
        val draggingBottom = if (isDragFromOtherPage || isBellaVelDrag)
            curY + draggingView.height
        else
            curY + draggingView.height + verticalStrokeWidth - bottomPadding

        val dragWidgetSize: Int?
        val concatWidgetSize: Int?
        dragWidgetSize = getDragWidgetInfo()?.spanX
        // Only cards wrapped in DragWrapperView carry a card info; any other view gives null and
        // fails the test.
        concatWidgetSize = (concatWidget.itemView as? DragWrapperView)?.mWidgetCardInfo?.spanX
        if (dragWidgetSize != null && concatWidgetSize != null) {
            AppLog.debugLegacy(
                TAG,
                "dragWidgetSize: $dragWidgetSize  concatWidgetSize: $concatWidgetSize"
            )
        } else {
            AppLog.error(TAG,
                "widget size is null, draggingInfo: ${getDragWidgetInfo()}" +
                        " concat widget info: ${(concatWidget.itemView as? DragWrapperView)?.mWidgetCardInfo}")
            return false
        }

        if (isSameSizeWidget) {
            if (dragWidgetSize == 4 && concatWidgetSize == 4) {
                return isTopBottomSwap(draggingView, concatWidget, curY, draggingBottom)
            } else if (dragWidgetSize == 2 && concatWidgetSize == 2) {
                if (isLeftRightSwap(draggingView, concatWidget, curX, draggingRight)) {
                    return true
                }
                if (isTopBottomSwap(draggingView, concatWidget, curY, draggingBottom)) {
                    return true
                }
            }
        } else {
            return isTopBottomSwap(draggingView, concatWidget, curY, draggingBottom)
        }

        return false
    }

    /**
     * 判断当前位置是否可以触发组件换位
     *
     * @param draggingView        当前拖拽的view
     * @param concatWidget        与当前拖拽组件有重叠的组件view
     * @param curX                当前x位置
     * @param curY                当前y位置
     * @return 如果满足换位的要求，则返回true，否则返回false
     */
    private fun checkSwapOrStack4x4(
        draggingView: View, concatWidget: RecyclerView.ViewHolder,
        curX: Int, curY: Int
    ): Boolean {
        val draggingRight = if (isDragFromOtherPage || isBellaVelDrag)
            curX + draggingView.width
        else
            curX + draggingView.width + horizontalStrokeWidth - marginEnd
        val draggingBottom = if (isDragFromOtherPage || isBellaVelDrag)
            curY + draggingView.height
        else
            curY + draggingView.height + verticalStrokeWidth - bottomPadding

        val dragWidgetSize: Int?
        val concatWidgetSize: Int?
        dragWidgetSize = getDragWidgetInfo()?.spanX
        concatWidgetSize = (concatWidget.itemView as? DragWrapperView)?.mWidgetCardInfo?.spanX
        if (dragWidgetSize != null && concatWidgetSize != null) {
            AppLog.debugLegacy(
                TAG,
                "dragWidgetSize: $dragWidgetSize  concatWidgetSize: $concatWidgetSize"
            )
        } else {
            AppLog.error(TAG,
                "widget size is null, draggingInfo: ${getDragWidgetInfo()}" +
                        " concat widget info: ${(concatWidget.itemView as? DragWrapperView)?.mWidgetCardInfo}")
            return false
        }

        if (dragWidgetSize == 4 && concatWidgetSize == 4) {
            return isTopBottomSwapQuarter(draggingView, concatWidget, curY, draggingBottom)
        } else if (dragWidgetSize == 2 && concatWidgetSize == 2) {
            if (isLeftRightSwapWithOffset(draggingView, concatWidget, curX, draggingRight)) {
                return true
            }
            if (isTopBottomSwapQuarter(draggingView, concatWidget, curY, draggingBottom)) {
                return true
            }
        } else {
            return isTopBottomSwapQuarter(draggingView, concatWidget, curY, draggingBottom)
        }

        return false
    }

    /**
     * Center rule for horizontal swaps. The visible center of the other card is its left plus
     * stroke plus half its visible width. For example, with a visible left of 100 and width 400,
     * the center is 300. A card coming from the right swaps once its left edge passes 300
     * leftward; a card coming from the left swaps once its right edge passes 300 rightward. Equal
     * lefts give false.
     */
    private fun isLeftRightSwap(
        draggingView: View,
        concatWidget: RecyclerView.ViewHolder,
        leftEdge: Int,
        rightEdge: Int
    ): Boolean {
        val realConcatWidgetWidth = concatWidget.itemView.width - horizontalStrokeWidth - marginEnd
        val realConcatWidgetLeft = concatWidget.itemView.left + horizontalStrokeWidth
        val realConcatWidgetRight = concatWidget.itemView.right - marginEnd
        AppLog.debugLegacy(
            TAG, "isLeftRightSwap: draggingView.left = " + draggingView.left +
                    ", concatWidget.itemView.left = ${concatWidget.itemView.left}" +
                    ", leftEdge = $leftEdge" +
                    ", rightEdge = $rightEdge"
        )
        AppLog.error(
            TAG, "realConcatWidgetWidth = $realConcatWidgetWidth" +
                    ",realConcatWidgetLeft = $realConcatWidgetLeft" +
                    ", realConcatWidgetRight = $realConcatWidgetRight" + " "
        )
        if (draggingView.left > concatWidget.itemView.left) {
            // From the right: the dragged left edge must be left of the center.
            return leftEdge - (realConcatWidgetLeft + realConcatWidgetWidth / 2) < 0
        } else if (draggingView.left < concatWidget.itemView.left) {
            return rightEdge - (realConcatWidgetLeft + realConcatWidgetWidth / 2) > 0
        }
        return false
    }

    /**
     * Looser horizontal rule. Coming from the right, the dragged right edge must lie more than 5%
     * of the visible width inside the other card's right edge; coming from the left, the dragged
     * left edge must lie more than 5% inside its left edge. With a visible left of 100, right of
     * 500 and width 400, the thresholds are 480 and 120.
     */
    private fun isLeftRightSwapWithOffset(
        draggingView: View,
        concatWidget: RecyclerView.ViewHolder,
        leftEdge: Int,
        rightEdge: Int
    ): Boolean {
        val realConcatWidgetWidth = concatWidget.itemView.width - horizontalStrokeWidth - marginEnd
        val realConcatWidgetLeft = concatWidget.itemView.left + horizontalStrokeWidth
        val realConcatWidgetRight = concatWidget.itemView.right - marginEnd
        AppLog.debugLegacy(
            TAG, "isLeftRightSwap: draggingView.left = " + draggingView.left +
                    ", concatWidget.itemView.left = ${concatWidget.itemView.left}" +
                    ", leftEdge = $leftEdge" +
                    ", rightEdge = $rightEdge"
        )
        AppLog.error(
            TAG, "realConcatWidgetWidth = $realConcatWidgetWidth" +
                    ",realConcatWidgetLeft = $realConcatWidgetLeft" +
                    ", realConcatWidgetRight = $realConcatWidgetRight" + " "
        )
        if (draggingView.left > concatWidget.itemView.left) {
            return realConcatWidgetRight - (realConcatWidgetWidth * startPointOffset) - rightEdge > 0
        } else if (draggingView.left < concatWidget.itemView.left) {
            return leftEdge - (realConcatWidgetLeft + realConcatWidgetWidth * startPointOffset) > 0
        }
        return false
    }

    /**
     * Quarter rule for vertical swaps. With a visible top of 100, bottom of 500 and height 400, a
     * card coming from below swaps once its bottom is above 400, and a card coming from above
     * swaps once its top is below 200. Equal tops give false.
     */
    private fun isTopBottomSwapQuarter(
        draggingView: View,
        concatWidget: RecyclerView.ViewHolder,
        topEdge: Int,
        bottomEdge: Int
    ): Boolean {
        val realConcatWidgetHeight =
            concatWidget.itemView.height - verticalStrokeWidth - bottomPadding
        val realConcatWidgetTop = concatWidget.itemView.top + verticalStrokeWidth
        val realConcatWidgetBottom = concatWidget.itemView.bottom - bottomPadding
        if (draggingView.top > concatWidget.itemView.top) {
            return realConcatWidgetBottom - (realConcatWidgetHeight / 4) - bottomEdge > 0
        } else if (draggingView.top < concatWidget.itemView.top) {
            return topEdge - (realConcatWidgetTop + realConcatWidgetHeight / 4) > 0
        }
        return false
    }

    /**
     * Compares the full component string, so a null card info gives false.
     */
    private fun isSuggestionWidget(): Boolean {
        return getDragWidgetInfo()?.componentNameStr ==
                "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
    }

    /**
     * Center rule for vertical swaps, with one fallback case. The fallback applies when the other
     * card uses the JoviDragWrapperView wrapper, begins above the list top, is taller than the
     * screen, and has the dragged card's top inside it. In that case, the center may never come
     * into view, so a swap fires once the dragged top reaches 70% of the other card's visible
     * bottom. Otherwise, a card from below needs its top above the center, and a card from above
     * needs its bottom below the center.
     */
    private fun isTopBottomSwap(
        draggingView: View,
        concatWidget: RecyclerView.ViewHolder,
        topEdge: Int,
        bottomEdge: Int
    ): Boolean {
        val realConcatWidgetHeight =
            concatWidget.itemView.height - verticalStrokeWidth - bottomPadding
        val realConcatWidgetTop = concatWidget.itemView.top + verticalStrokeWidth
        val realConcatWidgetBottom = concatWidget.itemView.bottom - bottomPadding
        if (draggingView.top in realConcatWidgetTop..realConcatWidgetBottom
            && (concatWidget.itemView is JoviDragWrapperView)
        ) {
            val screenHeight: Int = ScreenUtils.getScreenHeight(AppContextProvider.getContext())
            AppLog.debugLegacy(
                TAG,
                "screenHeight = $screenHeight draggingView.top = ${draggingView.top} " +
                        "realConcatWidgetTop = $realConcatWidgetTop" +
                        " realConcatWidgetHeight = $realConcatWidgetHeight" +
                        " topEdge = $topEdge"
            )
            if (realConcatWidgetTop < 0 && (realConcatWidgetHeight > screenHeight)) {
                // Example: a visible bottom of 2000 with topEdge at 1500 gives 0.75, which is
                // above 0.7, so a swap follows if more than 100 ms have passed since the last
                // fallback swap.
                val ratio = topEdge.toFloat() / realConcatWidgetBottom.toFloat()
                AppLog.debugLegacy(TAG, "topEdge / realConcatWidgetBottom = ratio = $ratio")
                if (ratio > 0.7f) {
                    val curTime = System.currentTimeMillis()
                    // Without this throttle, each move event in the zone would swap the two cards
                    // back and forth.
                    if (curTime - lastSwapTime > swapIntervalMillis) {
                        lastSwapTime = curTime
                        AppLog.debugLegacy(TAG, "命中兜底条件，触发换位")
                        return true
                    } else {
                        AppLog.debugLegacy(TAG, "命中兜底条件，间隔过短，不做处理")
                        return false
                    }
                }
            }
        }
        // Center rule: with a visible top of 100 and height 400, the center is 300.
        if (draggingView.top > concatWidget.itemView.top) {
            return realConcatWidgetTop + realConcatWidgetHeight / 2 - topEdge > 0
        } else if (draggingView.top < concatWidget.itemView.top) {
            return bottomEdge - (realConcatWidgetTop + realConcatWidgetHeight / 2) > 0
        }
        return false
    }

    /**
     * Move handler for a card pulled out of the stack edit page. The card data is not read at drag
     * start: the first move event parses it and inserts a temporary card through
     * initBellaVelDragData. After that, it runs the same edge, launcher and swap logic as the
     * outside handler, without the cancel area or the delayed insertion.
     */
    private fun onDragMoveFromBellaVel(dragEvent: DragEvent): Boolean {
        AppLog.debugLegacy(
            TAG,
            "onDragMoveFromBellaVel:dragToEdge = $dragToEdge" +
                    "，dragToLauncher = $dragToLauncher" +
                    ", dropAtLauncher = $dropAtLauncher" +
                    ", isShowingDragLauncherGuideView = $isShowingDragLauncherGuideView" +
                    ",isSupportDragToLauncher = $isSupportDragToLauncher" +
                    ", showForbidden = $showForbidden" +
                    ", isInitForBellaVelDrag = $isInitForBellaVelDrag" +
                    ", ${isInserted} = ${isInserted}"
        )
        val clipDescription = dragEvent.clipDescription
        // Here the mime check runs before the after-drop check, the reverse of the other two
        // handlers.
        if (!clipDescription!!.hasMimeTypeSafe("mirafen_card_drag/*")) {
            AppLog.warn(TAG, "onDragMove，not mirafen drag")
            return false
        }
        if (lastDragAction == DragEvent.ACTION_DROP) {
            AppLog.debugLegacy(TAG, "drag move after drop, ignore")
            return true
        }
        // Runs once per drag, or again after onDragEnterFromBellaVel cleared the init flag, as
        // long as no card is inserted yet.
        if (!isInitForBellaVelDrag && !isInserted) {
            initBellaVelDragData(dragEvent, true)
        }
        lastDragAction = dragEvent.action
        val recyclerView = OriginMainViewManager.serviceFeed
        val isListScrolling = recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE

        if (getCurrentDraggingViewHolder() == null) {
            findDraggingViewHolder()
        }
        if (isShowingDragLauncherGuideView) {
            updateDragToLauncherGuide()
        } else {
            checkShowDragForbidden()
        }
        // Same one-shot edge hand-off and one-shot forbidden toast as onDragMoveFromOutside.
        if (!dragToEdge) {
            checkIsInRightEdge()
        }else if (!dragToLauncher && isSupportDragToLauncher) {
            AppLog.debugLegacy(TAG, "drag to launcher from stack: ${getDragWidgetInfo()}")
            dragToLauncher = true
            dropAtLauncher = true
            StackWidgetDraggingHelper.apply {
                isScaleFlag = (
                    !(getDragWidgetInfo()?.componentNameStr ?: "").equals(
                        "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
                    )
                )
                dragOffset += getDragWidgetInfo()?.widgetList?.size ?: 1
            }
            DragFromLauncherHelper.notifyLauncherDragLocation(dragEvent)
            mHandler.postDelayed(moveToLauncherRunnable, 400L)
            reportDragOperation(getDragWidgetInfo(), "4")
            return true
        }else if (!isSupportDragToLauncher && !showForbidden) {
            if (DragFromLauncherHelper.isSupportDragFromLauncher()) {
                DragFromLauncherHelper.notifyLauncherDragResult(1, getDragWidgetInfo())
                showForbiddenDragToLauncherToast()
            } else {
                ToastUtils.showToast(
                    MiraFenApplication.sApplication,
                    R.string.drag_to_edge_toast,
                    0
                )
            }
            showForbidden = true
        }
        mDx = mCurrentX - initialX
        mDy = mCurrentY - initialY
        if (!mIsInCancelArea &&
            isListScrolling &&
            !widgetLimitReached
        ) {
            stackOrSwapWidget()
        }

        recyclerView.run {
            removeCallbacks(scrollRunnable)
            scrollRunnable.run()
        }
        recyclerView.invalidate()
        return true
    }

    /**
     * Clearing the init flag lets a later move call initBellaVelDragData again. That call is still
     * skipped while isInserted is set.
     */
    private fun onDragEnterFromBellaVel(dragEvent: DragEvent): Boolean {
        AppLog.debugLegacy(
            TAG,
            "onDragEnter from stack edit"
        )
        isInitForBellaVelDrag = false
        return true
    }

    /**
     * Runs each time the drag enters the list view. It binds the guide views if needed and re-arms
     * the launcher hand-off by clearing both launcher flags; dragToEdge is not cleared here. It
     * also warns once per entry when a recommended card meets a full list, marks BellaVel drags,
     * and shows the cancel layout for widget store drags.
     */
    override fun onDragEnter(dragEvent: DragEvent) : Boolean {
        AppLog.debugLegacy(TAG, "onDragEnter")
        if (!this::dragGuideView.isInitialized || !this::dragGuideViewContainer.isInitialized) {
            initDragGuideView()
        }
        dragToLauncher = false
        dropAtLauncher = false
        val clipDescription = dragEvent.clipDescription
        if (!clipDescription!!.hasMimeTypeSafe("mirafen_card_drag/*")) {
            AppLog.warn(TAG, "not mirafen drag")
            return false
        }
        // 统一桌面推荐服务拐到组件区，数量超限弹Toast
        if (isDragFromRecommend && getCurrentWidgetCount() >= 20) {
            ToastUtils.showToast(AppContextProvider.getContext(), R.string.add_card_limit_mind, 0)
        }

        // The BellaVel flag is set here and not in onDragStart, whose BellaVel branch only logs.
        // Move events before the first entry therefore use the inside or outside handlers.
        if (TextUtils.equals(clipDescription.label, "edit_stack_inner_drag")) {
            isBellaVelDrag = true
            onDragEnterFromBellaVel(dragEvent)
        }

        if (clipDescription.label == "mirafen_outer_widget_drag" ||
            clipDescription.label == "launcher_widget_store_drag") {
            AppLog.debugLegacy(TAG, "onDragEnter:drag event from widget store: ${getDragWidgetInfo()}")
            val originMainViewManager = OriginMainViewManager
            if (!originMainViewManager.isWidgetCancelLayoutVisible) {
                hideOrShowCancelLayout(true)
            }
            // The search layout is hidden so it does not sit over the drop area while a widget
            // store card is held.
            if (originMainViewManager.isSearchLayoutVisible()) {
                hideOrShowSearchLayout(
                    false,
                    "drag start move",
                    true
                )
            }
        }

        // dragEnterTime is set to its lowest value on each entry.
        dragEnterTime = Long.MIN_VALUE

        lastDragAction = dragEvent.action
        return true
    }

    /**
     * 在drag move内执行的检查是否在长时间无移动
     */
    override fun checkDragMoveStatus() {
        // Forces one swap check when no move event has arrived for over 500 ms, so a finger
        // resting on a card still triggers a swap. Because the timestamp is reset when it fires,
        // it fires at most once per 500 ms of stillness. onDragStart sets the timestamp to
        // Long.MAX_VALUE, which keeps the difference negative until the first move event.
        val currentTime = System.nanoTime()
        val millBetween = TimeUnit.NANOSECONDS.toMillis(currentTime - lastMoveEventTime)
        AppLog.debugLegacy(
            TAG,
            "checkDragMoveStatus millBetween = $millBetween now = $currentTime lastMoveEventTime = ${lastMoveEventTime}"
        )
        if (millBetween > 500) {
            lastMoveEventTime = currentTime// 更新最后一次移动时间
            AppLog.debugLegacy(
                TAG,
                "millBetween > 500 长时间没有move，导致无法触发换位逻辑，这里主动触发一次stackOrSwapWidget"
            )
            stackOrSwapWidget()
        }
    }

    /**
     * Ends every drag, whether or not onDrop ran. It stops scrolling and boosts, and restores the
     * search and cancel layouts for outside drags. When onDrop did not finish, it lands the card:
     * on the launcher, back into the list, or by inserting it. It then refreshes status caches on
     * a worker thread and schedules or skips the deferred reset.
     */
    @RequiresApi(29)
    override fun onDragEnd(dragEvent: DragEvent): Boolean {
        cancelPendingReset()// 在拖拽结束之前，取消重置任务
        // The auto-scroll step is removed first, so no scroll runs while the card settles.
        OriginMainViewManager.serviceFeed.removeCallbacks(scrollRunnable)
        dragEndExecute = true
        if (isSupportDragToLauncher) {
            startDragToLauncherAnim(dragGuideView.alpha, 0f)
        } else {
            startDragForbiddenAnim(dragGuideView.alpha, 0f)
        }
        // Releases the CPU boost requested in onDragStart.
        PerformanceUtils.releaseCpuBoost()
        lastDragAction = dragEvent.action
        // Both flags are copied before any call below can reset them, for example finishDrop or
        // resetParams.
        val isDragFromOutside = isDragFromOtherPage
        val isDragFromBellaVel = isBellaVelDrag
        AppLog.debugLegacy(
            TAG,
            "onDragEnd， drag result: " + dragEvent.result
                    + " draggingViewHolder: " + getCurrentDraggingViewHolder()
                    + ",isDragFromOutSide: " + isDragFromOtherPage
                    + ",isDragFromLauncher = " + dragFromLauncher
                    + ", isInserted = " + isInserted
                    + ", dropAtLauncher = " + dropAtLauncher
                    + ", isSuggestionWidget() = ${isSuggestionWidget()}"
        )
        isMoving = false

        stopAutoScroll()
        if (isDragFromOutside) {
            AppLog.debugLegacy(TAG, "onDragEnd: hide cancel layout")
            hideOrShowCancelLayout(false)
            hideOrShowSearchLayout(
                true,
                "on drag end",
                true
            )
        }
        // This block runs when onDrop did not complete (no drop, a drop without a surface, or a
        // drop outside the list), or when a launcher-origin card was never inserted.
        if (!mDropExecute || (dragFromLauncher && !isInserted)) {
            val surfaceControl = SurfaceCompat.getDragSurface(dragEvent)
            AppLog.debugLegacy(TAG, "onDragEnd: surfacecontrol: $surfaceControl")
            if (surfaceControl != null) {
                with(DropAnimProxyV5) {
                    animToSurfaceControl(surfaceControl)
                    // A false result with dropAtLauncher set means the launcher took the card: the
                    // drop is finished on that side, and a recommendation card refreshes the
                    // recommendation list.
                    if (!dragEvent.result && dropAtLauncher) {
                        onDropAtLauncher()
                        if (isDragFromRecommend || isMovedToLauncher) {
                            checkRecommendList()
                        }
                        finishDrop(true)
                    } else if (getCurrentDraggingViewHolder() != null) {
                        updateWidgetIndicatorBitmapForAnim()
                        val stackTargetView = if (isBellaVelDrag || isDragFromRecommend || isMovedToLauncher)
                            getInsertTargetView() else null
                        animToPosition(mCurrentX, mCurrentY, dragEvent, getCurrentDraggingViewHolder()?.itemView, stackTargetView,
                            recommendDropBitmap,
                            needSpecialDropAnim(), isBellaVelDrag, isDragFromWidgetStore, isDragFromOtherPage,
                            dragFromLauncher, isDragFromRecommend, isMovedToLauncher) {
                            if (isDragFromRecommend || isMovedToLauncher) {
                                checkRecommendList()
                            }
                        }
                    }
                }
            } else {
                AppLog.error(TAG, "onDragEnd:drag exit and can not get surfaceControl")
                val index = getCurrentWidgetCount()
                // Without a surface, an outside card that was never inserted becomes a permanent
                // card while the list is under the limit. A BellaVel card that was never
                // initialised is inserted through initBellaVelDragData. Any other case just
                // finishes the drop.
                if (isDragFromOutside && !isInserted && index < widgetCountLimit) {
                    getDragCallback()?.onDragEnterOuter(
                        getDragWidgetInfo(),
                        mCurrentX,
                        mCurrentY,
                        mStartPointY,
                        mStartPointX,
                        isTemp = false,
                        isFromWidgetStore = isDragFromWidgetStore
                    )

                    if (!mIsInCancelArea && dragFromLauncher && !isDragFromWidgetStore && isDraggingLauncherWidgetInsertedIntoMirafen()) {
                        val dragFromLauncherHelper = DragFromLauncherHelper
                        AppLog.debugLegacy(TAG,
                            "onDragEnd: insertedWidgetInfoFromLauncher = " +
                            dragFromLauncherHelper.getInsertedWidgetInfo() +
                            ", mDragWidgetCardInfo= " +
                            getDragWidgetInfo()
                        )
                        dragFromLauncherHelper.onInsertedWidgetDropped(dragFromLauncherHelper.getInsertedWidgetInfo()!!)
                    }
                    finishDrop(true)
                } else {
                    if (isDragFromBellaVel && !isInitForBellaVelDrag) {
                        initBellaVelDragData(dragEvent, false)
                    } else {
                        finishDrop(true)
                    }
                }
                // Launcher-origin drags are not reset here; the 2000 ms deferred reset at the end
                // of this method covers them.
                if (!dragFromLauncher) {
                    resetParams(false)
                }
            }
            if (needReportDrop()) {
                reportDragOperation(getDragWidgetInfo(), "2")
            } else {
                getDragWidgetInfo()?.let {
                    // A drop that is not reported as operation "2" may instead tell the launcher
                    // overlay that this component now exists in the list. The bundle holds a
                    // single-entry "widgetList".
                    if (needNotifyWidgetChange()) {
                        reportWidgetOperation(it.componentNameStr, 1)
                        OverlayCallbackManager.getInstance()?.launcherOverlayCallback?.let { it1 ->
                            val bundle = Bundle()
                            bundle.putStringArrayList(
                                "widgetList",
                                arrayListOf(it.componentNameStr)
                            )
                            it1.onMirafenExistWidgetChange(
                                0,
                                bundle
                            )
                        }
                    }
                }
            }
            DragStatusManager.reset()
        }
        // Starts a fresh list for the next drag; the old one is replaced, not cleared.
        swappedList = ArrayList()
        // The end position of this wrapper type is kept for the position trace that dropToSwap
        // reports.
        if (getCurrentDraggingViewHolder()?.itemView is JoviDragWrapperView) {
            joviDragEndPosition = getCurrentDraggingViewHolder()?.layoutPosition ?: RecyclerView.NO_POSITION
        }
        // Refreshes the cached package and widget status for the dragged card on a worker thread.
        // The card info is read when the task runs, after the code below may already have
        // scheduled a reset.
        HeavyWorkerThread.getInstance().execute {
            val componentName = getDragWidgetInfo()?.componentName
            if (componentName != null && componentName.packageName != null) {
                val packageStatus = WidgetStatusSystemShare.getPackageStatus(
                    AppContextProvider.getContext(),
                    componentName.packageName
                )
                BellaVelManager.getPackageStatusMap()[componentName.packageName] = packageStatus
            }
            getDragWidgetInfo()?.let { info ->
                BellaVelManager.getWidgetStatusMap()[info] =
                    WidgetStatusSystemShare.getWidgetStatus(
                        AppContextProvider.getContext(),
                        info
                    )
            }
        }

        // After a launcher drop, mDropExecute stays true and the reset waits 1000 ms. A
        // launcher-origin drag waits 2000 ms. In both other cases mDropExecute is cleared now, and
        // a card dragged inside the list gets no deferred reset here.
        if (dropAtLauncher) {
            mHandler.postDelayed(resetParamsRunnable, 1000)
        } else {
            if (dragFromLauncher) {
                mHandler.postDelayed(resetParamsRunnable, 2000)
            }
            mDropExecute = false
        }
        return true
    }

    /**
     * Leaving the list view removes the stack highlight in the same way as onDrop, with one
     * combined delayed hide for a stack of several widgets. No drag state is reset, so the drag
     * can re-enter.
     */
    override fun onDragExit(dragEvent: DragEvent): Boolean {
        AppLog.debugLegacy(TAG, "onDrag Exit, currentX: ${mCurrentX}" + " currentY: ${mCurrentY}")
        lastDragAction = dragEvent.action
        if(!BellaVelManager.isInBellaVel()) {
            StackWidgetManager.cachedOriginalHolder?.let {
                AppLog.debugLegacy(TAG,"onDragExit mEnteredStackWidgetVH is not null")
                val itemView = it.get()?.itemView
                if (itemView is StackWidgetsWrapperView) {
                    AppLog.debugLegacy(TAG, "onDragExit:hide outline and indicator")
                    if (itemView.mWidgetViewParentList.size > 1) {
                        itemView.hideOutlineBgAndIndicatorTogetherDelay()
                    } else {
                        itemView.hideOutlineBg()
                        itemView.hideIndicator()
                    }
                }
            }
        }
        return true
    }

    /**
     * 从外部拖组件时, 提前tag组件图标缓存图片
     * */
    // Two cards are on one line of the grid when their item views are laid out at the same top.
    private fun isSameLine(first: RecyclerView.ViewHolder, second: RecyclerView.ViewHolder): Boolean {
        return first.itemView.top == second.itemView.top
    }

    /**
     * For outside drags, tags the dragging holder's view with the widget store bitmap and
     * indicator snapshot, so the drop animation can draw them. Each tag is set only while empty,
     * so repeated calls from move events cost one lookup. resetParamExceptLocation clears the
     * bitmap tag.
     */
    private fun updateWidgetIndicatorBitmapForAnim(){
        with(WidgetStoreAnimHelper) {
            if (!isOneShotSupported()) {
                return
            }
            if (AppLog.isDebug) {
                AppLog.debug("WidgetDragImplV5","updateWidgetIndicatorBitmapForAnim")
            }
            val holder = getCurrentDraggingViewHolder() ?: return
            val itemView = holder.itemView ?: return
            if (!isDragFromOtherPage) {
                if (AppLog.isDebug) {
                    AppLog.debug("WidgetDragImplV5","updateWidgetIndicatorBitmapForAnim: isDragFromOutSide return")
                }
                return
            }
            if (cachedBitmap != null && itemView.getTag(R.id.widget_drag_cache_bitmap) == null) {
                if (AppLog.isDebug) {
                    AppLog.debug("WidgetDragImplV5","set widget bitmap: ${cachedBitmap}, $itemView")
                }
                itemView.setTag(R.id.widget_drag_cache_bitmap, cachedBitmap)
            }
            if (snapshot != null && itemView.getTag(R.id.widget_drag_indicator_cache_bitmap) == null) {
                if (AppLog.isDebug) {
                    AppLog.debug("WidgetDragImplV5","set indicator bitmap: ${snapshot}, ${getCurrentDraggingViewHolder()?.itemView}")
                }
                itemView.setTag(R.id.widget_drag_indicator_cache_bitmap, snapshot)
            }
        }
    }

    /**
     * Drops into the flow of the list. When the card came from inside the list, or when some
     * widget card is on screen, it animates to the holder's slot and reports the operation. When
     * no widget card is visible, it first makes sure the card exists in the list, then plays a
     * disappear animation and clears the temporary mark on every adapter item. Both paths end with
     * DragStatusManager.onDropFinished.
     */
    @RequiresApi(29)
    private fun dropToSwap(dragEvent: DragEvent, surfaceControl: SurfaceControl): Boolean {
        val isInsideHeavyGuide = needSpecialDropAnim()
        // Counts as inside only for a non-recommended card whose view is still attached.
        val isDragFromInside = !isDragFromRecommend &&
                (getCurrentDraggingViewHolder()?.itemView?.isAttachedToWindow == true)
        AppLog.debugLegacy(
            TAG, "mCurrentX: ${mCurrentX}, mCurrentY: ${mCurrentY}"
                    + ", mStartPointX: ${mStartPointX}, mStartPointY: ${mStartPointY}"
                    + ", isSuggestionWidget = ${isSuggestionWidget()}"
        )
        if (isDragFromInside || isWidgetAreaVisible()) {
            AppLog.debugLegacy(
                TAG, "drop widget in widget area: ${getDragWidgetInfo()?.componentNameStr}"
                        + ", isDragFromOutSide: ${isDragFromOtherPage}"
            )
            updateWidgetIndicatorBitmapForAnim()
            // Cards that enter the list from somewhere else fly to the insert target view, because
            // their own holder may not be on screen.
            val recyclerView = if (isBellaVelDrag || isDragFromRecommend || isMovedToLauncher)
                getInsertTargetView()
            else null

            DropAnimProxyV5.animToPosition(
                mCurrentX,
                mCurrentY,
                dragEvent,
                getCurrentDraggingViewHolder()?.itemView,
                recyclerView,
                recommendDropBitmap,
                isInsideHeavyGuide,
                isBellaVelDrag,
                isDragFromWidgetStore,
                isDragFromOtherPage,
                dragFromLauncher,
                isDragFromRecommend,
                isMovedToLauncher
            ) {
                if (isDragFromRecommend || isMovedToLauncher) {
                    checkRecommendList()
                }
            }
            if (needReportDrop()) {
                reportDragOperation(getDragWidgetInfo(), "2")
            } else {
                getDragWidgetInfo()?.let {
                    if(needNotifyWidgetChange())
                    {
                        reportWidgetOperation(it.componentNameStr, 1)
                        OverlayCallbackManager.getInstance()?.launcherOverlayCallback?.let { it1 ->
                            val bundle = Bundle()
                            bundle.putStringArrayList(
                                "widgetList",
                                arrayListOf(it.componentNameStr)
                            )
                            it1.onMirafenExistWidgetChange(
                                0,
                                bundle
                            )
                        }
                    }
                }
            }
        } else {
            AppLog.debugLegacy(
                TAG, "widget area is not visible, drop widget: ${getDragWidgetInfo()?.componentNameStr}"
            )
            val index = getCurrentWidgetCount()
            // An outside card that was never inserted is inserted now, permanently, if the count
            // is under the limit. At the limit, it is not added.
            if (isDragFromOtherPage && !isInserted && index < widgetCountLimit) {
                AppLog.debugLegacy(TAG, "insert to list when drop without insert")
                isInserted = true
                getDragCallback()?.onDragEnterOuter(
                    getDragWidgetInfo(),
                    mCurrentX,
                    mCurrentY,
                    mStartPointY,
                    mStartPointX,
                    isTemp = false,
                    isFromWidgetStore = isDragFromWidgetStore
                )

                if (!mIsInCancelArea && dragFromLauncher && !isDragFromWidgetStore && isDraggingLauncherWidgetInsertedIntoMirafen()) {
                    val dragFromLauncherHelper = DragFromLauncherHelper
                    AppLog.debugLegacy(TAG,
                        "dropToSwap: insertedWidgetInfoFromLauncher = " +
                                dragFromLauncherHelper.getInsertedWidgetInfo() +
                                ", mDragWidgetCardInfo= " +
                                getDragWidgetInfo()
                    )
                    dragFromLauncherHelper.onInsertedWidgetDropped(dragFromLauncherHelper.getInsertedWidgetInfo()!!)
                }
            } else {
                // 考虑编辑页叠放拖拽的场景
                if (isBellaVelDrag && !isInitForBellaVelDrag) {
                    AppLog.debugLegacy(TAG, "insert to list when drop without insert for bellavel drag")
                    initBellaVelDragData(dragEvent, false)
                }
            }
            DropAnimProxyV5.animToDisappear(
                mCurrentX, mCurrentY, dragEvent, getCurrentDraggingViewHolder()?.itemView
            ) {
                if (isDragFromRecommend || isMovedToLauncher) {
                    checkRecommendList()
                }
            }
            if (needReportDrop()) {
                reportDragOperation(getDragWidgetInfo(), "2")
            } else {
                getDragWidgetInfo()?.let {
                    if(needNotifyWidgetChange())
                    {
                        reportWidgetOperation(it.componentNameStr, 1)
                        OverlayCallbackManager.getInstance()?.launcherOverlayCallback?.let { it1 ->
                            val bundle = Bundle()
                            bundle.putStringArrayList(
                                "widgetList",
                                arrayListOf(it.componentNameStr)
                            )
                            it1.onMirafenExistWidgetChange(
                                0,
                                bundle
                            )
                        }
                    }
                }
            }
            // Every adapter item loses its temporary mark, so a temporary card inserted during the
            // drag stays in the list.
            OriginMainViewManager.widgetCardAdapter?.currentList?.forEach { item ->
                item.isTemp = false
            }
        }
        DragStatusManager.onDropFinished()
        // For this wrapper type, reports whether the card ended where it started: "0" when the
        // start and end positions match, "1" otherwise. The trace is skipped if either position is
        // NO_POSITION.
        if(getCurrentDraggingViewHolder()?.itemView is JoviDragWrapperView){
            joviDragEndPosition = getCurrentDraggingViewHolder()?.layoutPosition ?: RecyclerView.NO_POSITION
            AppLog.debugLegacy(TAG,"joviDragStartPosiiton = " +
                    "${joviDragStartPosition}, joviDragEndPosition = ${joviDragEndPosition}")
            if(joviDragStartPosition != RecyclerView.NO_POSITION && joviDragEndPosition != RecyclerView.NO_POSITION)
            {
                val params: HashMap<String, String> = HashMap()
                params["is_riginal"] = if (joviDragStartPosition == joviDragEndPosition) "0" else "1"
                VivoDataReporter.getInstance().reportTraceEvent(1,0, "35|48|9|13", params)
            }
        }
        return true
    }

    /**
     * Plays the merge animation into the stack target, and the runnable then joins the two cards
     * through StackWidgetManager. The target's highlight is hidden first, and a pending "unused
     * widget" tip is reset when the target is a single, non-stack card that needs it. Inside the
     * stack edit page, or with no target, nothing is animated, but the drop still returns true.
     */
    @RequiresApi(29)
    private fun dropToStack(dragEvent: DragEvent, surfaceControl: SurfaceControl): Boolean {
        AppLog.debugLegacy(
            TAG, "dropToStack, stackVH: $stackViewHolder" +
                    ",mDraggingViewHolder = ${getCurrentDraggingViewHolder()}" +
                    ", isSuggestionWidget = ${isSuggestionWidget()}"
        )
        if (stackViewHolder != null &&
            !BellaVelManager.isInBellaVel()) {
            // Hide bg
            val isMultiStack = stackViewHolder!!.itemView is StackWidgetsWrapperView
            if(isMultiStack) {
                val stackWidgetWrapperView = stackViewHolder!!.itemView as? StackWidgetsWrapperView
                stackWidgetWrapperView?.let {
                    AppLog.debugLegacy(TAG, "dropToStack:hide outline and indicator")
                    if (it.mWidgetViewParentList.size > 1) {
                        it.hideOutlineBgAndIndicatorTogetherDelay()
                    } else {
                        it.hideOutlineBg()
                        it.hideIndicator()
                    }
                }
            }
            val unUseManager = MiraFenCardUnUseManager
            if (unUseManager.isTipClicked()) {
                val widgetInfo =
                    (stackViewHolder?.itemView as? StackWidgetsWrapperView)?.mWidgetCardInfo
                if (widgetInfo?.isStackWidget == false && widgetInfo.isWidgetNeedShowRemoveTip()) {
                    unUseManager.reset()
                    EventBus2.getDefault().post(UnUseRefreshEvent())
                }
            }
            // The merge runs after the animation, so the two holders must still be valid then;
            // both are dereferenced with !!.
            val runnable = Runnable {
                StackWidgetManager.onWidgetStack(getCurrentDraggingViewHolder()!!, stackViewHolder!!)
                if (isDragFromRecommend || isMovedToLauncher) {
                    checkRecommendList()
                }
            }
            DropAnimProxyV5.animToStack(
                mCurrentX,
                mCurrentY,
                dragEvent,
                getCurrentDraggingViewHolder()?.itemView,
                stackViewHolder!!.itemView,
                runnable,
                needSpecialDropAnim(),
                isBellaVelDrag,
                isDragFromOtherPage,
                isDragFromRecommend,
                isMovedToLauncher,
                dragFromLauncher
            )
        }
        return true
    }

    /**
     * Guarded because it can be called before any drag has bound the view.
     */
    override fun hideDragGuideView() {
        if (this::dragGuideViewContainer.isInitialized) {
            dragGuideViewContainer.visibility = View.GONE
        }
    }

    /**
     * Decides whether this card may be handed to the launcher. It refuses when launcher drags are
     * unsupported, when the card has one of five listed widget ids, when it is or holds a
     * downloading widget, or when the launcher, or for the suggestion widget the suggestion count,
     * is at its maximum.
     */
    private fun checkIfSupportDragToLauncher(): Boolean {
        if (!DragFromLauncherHelper.isSupportDragFromLauncher()) {
            AppLog.debugLegacy(TAG, "checkIfSupportDragToLauncher: not support drag from launcher")
            return false
        }
        AppLog.debugLegacy(TAG, "checkIfSupportDragToLauncher:" + getDragWidgetInfo())
        // For a stack, the card counts as downloading unless its widget list exists and has no
        // special widget id. A stack with a null list therefore counts as downloading. A plain
        // card is tested on its own id.
        val isDownloadingWidget =
            if (getDragWidgetInfo()?.isStackWidget != null &&
                getDragWidgetInfo()!!.isStackWidget) {
                val downLoadWidgetList =
                    getDragWidgetInfo()?.widgetList?.filter {
                        it.isSpecialWidgetId()
                    }
                if (downLoadWidgetList != null && downLoadWidgetList.size == 0) {
                    false
                } else {
                    true
                }
            }
            else {
                getDragWidgetInfo() != null && getDragWidgetInfo()!!.isSpecialWidgetId()
            }
        if (getDragWidgetInfo()?.widgetId == 999999 ||
            getDragWidgetInfo()?.widgetId == -1000000 ||
            getDragWidgetInfo()?.widgetId == -1000001 ||
            getDragWidgetInfo()?.widgetId == -1000002 ||
            getDragWidgetInfo()?.widgetId == -1000003 || isDownloadingWidget) {
            AppLog.debugLegacy(
                TAG,
                "checkIfSupportDragToLauncher:dragging jovi or qs or static card or contained downloading widget"
            )
            return false
        }
        if (getDragWidgetInfo()?.componentNameStr.equals("com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget")) {//推荐问答组件
            AppLog.debugLegacy(
                TAG,
                "checkIfSupportDragToLauncher:dragging jovi or qs or downloading:dragging suggestion"
            )
            if (DragFromLauncherHelper.isSuggestionReachMax() ||
                DragFromLauncherHelper.isLauncherReachMax(getDragWidgetInfo())) {
                return false
            }
        } else {
            AppLog.debugLegacy(TAG, "checkIfSupportDragToLauncher:launcher is reached max")
            if (DragFromLauncherHelper.isLauncherReachMax(getDragWidgetInfo())) {
                return false
            }
        }
        return true
    }

    /**
     * Measures the finger's distance from the trailing edge: in RTL layouts it is the x value
     * itself, otherwise the screen's short side minus x. Within 70 px, dragToEdge is set and a
     * removal is reported on every such event. If the launcher cannot take the card, one toast is
     * shown per drag.
     */
    private fun checkIsInRightEdge() {
        AppLog.debugLegacy(TAG, "checkIsInRightEdge:" + mCurrentX)
        val width = BaseUtils.getScreenShortSide(MiraFenApplication.sApplication)
        val dis: Float
        if (BaseUtils.isRtlLayout(BaseModuleApplication.getApplication())) {
            dis = mCurrentX
        } else {
            dis = width - mCurrentX
        }
        if (dis < 70) {
            dragToEdge = true
            reportWidgetRemove(getDragWidgetInfo()?.componentNameStr ?: "")
            if (!isSupportDragToLauncher && !showForbidden) {
                if (DragFromLauncherHelper.isSupportDragFromLauncher()) {
                    DragFromLauncherHelper.notifyLauncherDragResult(1, getDragWidgetInfo())
                    showForbiddenDragToLauncherToast()
                } else {
                    ToastUtils.showToast(
                        MiraFenApplication.sApplication,
                        R.string.drag_to_edge_toast,
                        0
                    )
                }
                showForbidden = true
            }
        }
    }

    /**
     * Only used when the launcher cannot take the card. Within 70 px of the trailing edge, the
     * forbidden strip fades toward 0.2; elsewhere it fades back to 0. Repeated requests for the
     * same target are skipped inside startDragForbiddenAnim.
     */
    private fun checkShowDragForbidden() {
        if (!isSupportDragToLauncher) {
            val width = BaseUtils.getScreenShortSide(MiraFenApplication.sApplication)
            val dis = if (BaseUtils.isRtlLayout(BaseModuleApplication.getApplication())) { mCurrentX
            } else { width - mCurrentX }
            if (dis < 70) {
                startDragForbiddenAnim(0f, .2f)
            } else {
                startDragForbiddenAnim(dragGuideView.alpha, 0f)
            }
        }
    }

    /**
     * Launcher strip brightness: 0.2 in day mode and 0.25 at night while away from the edge,
     * rising to 0.4 or 0.6 within 70 px of it. The distance is the short side minus x in every
     * layout direction.
     */
    private fun updateDragToLauncherGuide() {
        val isNight = NightModeManager.getInstance().isNightMode
        val normalAlpha = if (isNight) .25f else .2f
        val hoverAlpha = if (isNight) .6f else .4f
        if (isShowingDragLauncherGuideView) {
            val width = BaseUtils.getScreenShortSide(MiraFenApplication.sApplication)
            val dis = width - mCurrentX
            if (dis < 70) {
                startDragToLauncherAnim(dragGuideView.alpha, hoverAlpha)
            } else {
                startDragToLauncherAnim(dragGuideView.alpha, normalAlpha)
            }
        }
    }

    // The widget area counts as visible while any card of the widget list is laid out on screen.
    private fun isWidgetAreaVisible(): Boolean {
        val recyclerView = OriginMainViewManager.serviceFeed
        for (i in 0 until recyclerView.childCount) {
            if (recyclerView.getChildViewHolder(recyclerView.getChildAt(i))?.bindingAdapter is WidgetCardAdapter) {
                return true
            }
        }
        return false
    }

    // Auto-scroll moves the cards under a resting finger; one swap check is queued per scroll step.
    private val swapCheckRunnable = Runnable { stackOrSwapWidget() }

    /**
     * Removing before posting keeps at most one queued check, however often scrolling calls this.
     */
    fun checkSwapWhileScrolling(dragEvent: DragEvent?) {
        mHandler.removeCallbacks(swapCheckRunnable)
        mHandler.post(swapCheckRunnable)
    }

    /**
     * 判断拖拽组件与重叠组件能否换位或形成堆叠
     */
    private fun stackOrSwapWidget() {
        AppLog.debugLegacy(
            TAG,
            "isDragFromRecommend = ${isDragFromRecommend} isInserted = ${isInserted}" +
                    " isUpdatingRecyclerView = ${isUpdatingRecyclerView}"
        )
        val recyclerView = OriginMainViewManager.serviceFeed
        if (recyclerView.isLayoutRequested) {
            AppLog.debugLegacy(TAG, "stackOrSwapWidget serviceRecyclerView.isLayoutRequested. return")
            return
        }
        if (recyclerView.isAnimating) {
            AppLog.debugLegacy(TAG, "stackOrSwapWidget serviceRecyclerView.isAnimating. return")
            return
        }
        if (getDragWidgetInfo() == null) {
            AppLog.debugLegacy(TAG, "stackOrSwapWidget mDragWidgetCardInfo == null. return")
            return
        }
        if (isDragFromRecommend && (!isInserted || isUpdatingRecyclerView)) {
            AppLog.debugLegacy(
                TAG,
                "stackOrSwapWidget isDragFromRecommend && (!isInserted || isUpdatingRecyclerView). return"
            )
            return
        }
        if (isSwappingItem) {
            AppLog.debugLegacy(TAG, "stackOrSwapWidget isSwappingItem return")
            return
        }
        // Top-left corner of the dragged card, found by subtracting the grab point inside the card
        // from the finger position.
        val curX = (mCurrentX - mStartPointX).toInt()
        val curY = (mCurrentY - mStartPointY).toInt()
        if (getCurrentDraggingViewHolder() == null) {
            AppLog.debugLegacy(TAG, "stackOrSwapWidget mDraggingViewHolder == null. return")
            return
        }
        val draggingViewHolder = getCurrentDraggingViewHolder()!!
        // Dead zone around the card's own slot. The test is skipped only when the card is both
        // within half a row height vertically and within half its visible width horizontally. With
        // a 300 px row and a 400 px visible width, it resumes once the card moves 150 px up or
        // down, or 200 px sideways.
        if (Math.abs(curY - draggingViewHolder.itemView.top) < JoviDragAnimHelper.getRowHeight() * 0.5f
            && Math.abs(curX - draggingViewHolder.itemView.left) <
            (draggingViewHolder.itemView.width - horizontalStrokeWidth - marginEnd) * 0.5f) {
            AppLog.debugLegacy(TAG, "move distance to small, no need check stack")
            return
        }
        val concatWidgets = findConcatWidget(getCurrentDraggingViewHolder())
        // The candidates are ordered by overlap area, and the target finder walks them from the
        // largest.
        val result = findStackOrSwapTarget(draggingViewHolder.itemView, concatWidgets, curX, curY)
        AppLog.debugLegacy(
            TAG,
            "concat widget size: ${concatWidgets.size}  stackOrSwapWidget result：" +
                    (if (result != null && result.moveType == 1) "触发交换"
                    else if (result != null && result.moveType == 2) "形成堆叠" else "nothing")
        )
        AppLog.debugLegacy(
            TAG,
            "stackOrSwapWidget result = $result, mIsInStackState = $isInStackState, mStackVH = $stackViewHolder"
        )
        if (result != null) {
            swapTargetViewHolder = result.target
            isSameLineSwap = isSameLine(getCurrentDraggingViewHolder()!!, result.target)
            if (result.moveType == 1) {
                AppLog.debugLegacy(TAG, "trigger items swap")
                // A swap always leaves a stack preview first, passing 1 to onExitWidgetStack.
                stackViewHolder = null
                if (isInStackState) {
                    StackWidgetManager.onExitWidgetStack(draggingViewHolder, result.target, 1)
                    isInStackState = false
                }
                // This wrapper type is given destination -1 instead of its layout position.
                mDstPosition = (
                    if (result.target.itemView is JoviDragWrapperView) -1
                    else result.target.layoutPosition
                )
                isSwapToBottom = (
                    (getCurrentDraggingViewHolder()?.layoutPosition ?: -1) < result.target.layoutPosition
                )
                getDragCallback()?.onDragSwap(recyclerView, getCurrentDraggingViewHolder()!!, result.target, swappingUpdateListener)
                AppLog.debugLegacy(
                    TAG,
                    "MOVE_TYPE_SWAP, 发生交换，放开滚动限制 isSwapToBottom = ${isSwapToBottom}"
                )
                // The scroll limit is released and a scroll step runs 35 ms later, so the list can
                // follow a card swapped to the screen edge.
                isScrollLimitReleased = true
                OriginMainViewManager.serviceFeed.postDelayed({
                    scrollRunnable.run()
                }, 35L)
                // The swap moved the dragged card, so its holder is looked up again before the
                // next event.
                findDraggingViewHolder()
                announceDragSwapTalkback(draggingViewHolder.itemView, draggingViewHolder.itemView.context)
            } else {
                AppLog.debugLegacy(TAG, "trigger item stack")
                mDstPosition = getCurrentDraggingViewHolder()!!.layoutPosition
                // Entering the same target again does nothing, so the enter animation is not
                // replayed on every move.
                if (stackViewHolder != result.target) {
                    stackViewHolder = result.target
                    isInStackState = true
                    StackWidgetManager.onEnterWidgetStack(draggingViewHolder, result.target)
                }
            }
        } else {
            if (isInStackState) {
                stackViewHolder?.let { stackVH ->
                    StackWidgetManager.onExitWidgetStack(draggingViewHolder, stackVH)
                    stackViewHolder = null
                }
                isInStackState = false
            }
            val stackWidgetManager = StackWidgetManager
            // Fallback for a highlight left behind: if the stack card cached when the drag entered
            // is no longer among the overlapped cards, its outline and indicator are hidden at
            // once. The drag is then recorded as a plain move from the current slot, and the cache
            // is cleared.
            if (stackWidgetManager.cachedOriginalHolder != null) {
                val enteredHolder = stackWidgetManager.cachedOriginalHolder?.get()
                if (enteredHolder != null && !concatWidgets.contains(enteredHolder)) {
                    val itemView = enteredHolder.itemView
                    if (itemView is StackWidgetsWrapperView) {
                        AppLog.info(
                            TAG,
                            "兜底退出堆叠态， target：" + itemView.mWidgetCardInfo?.componentNameStr
                        )
                        isInStackState = false
                        stackViewHolder = null
                        stackWidgetManager.enterStackState = false
                        if (itemView.mWidgetViewParentList.size > 1) {
                            itemView.hideOutlineBgAndIndicatorTogether()
                        } else {
                            itemView.hideOutlineBg(0L)
                            itemView.hideIndicator(0L)
                        }
                        DragStatusManager.fromItemIndex = draggingViewHolder.layoutPosition
                        DragStatusManager.fromItemKey =
                            getDragWidgetInfo()?.uniqueKey ?: "-2147483648"
                        DragStatusManager.updateDragType(0)
                    }
                    stackWidgetManager.cachedOriginalHolder?.clear()
                    stackWidgetManager.cachedOriginalHolder = null
                }
            }
        }
    }

    /**
     * Explains why a stack cannot form. The suggestion widget message wins over the top banner
     * message, and each is shown at most once per drag through its flag.
     */
    private fun showStackNotSupportToast(
        isVivoSuggestionWidgetConcat: Boolean,
        isTopBannerWidgetConcat: Boolean
    ) {
        if (isVivoSuggestionWidgetConcat && !vivoSuggestionToastShown) {
            vivoSuggestionToastShown = true
            ToastUtils.showToast(
                MiraFenApplication.sApplication,
                R.string.vivo_suggestion_widget_not_support,
                0
            )
        } else if (isTopBannerWidgetConcat && !topBannerToastShown) {
            topBannerToastShown = true
            ToastUtils.showToast(
                MiraFenApplication.sApplication,
                R.string.top_banner_widget_not_support,
                0
            )
        }
    }

    /**
     * Fades the strip with the forbidden background, picking the RTL variant as needed. It returns
     * early in two cases: when the strip already shows the target alpha (a running fade is
     * cancelled then), or when the last fade started toward the same target. The start listener
     * records the target, and this record is not reset when the fade ends.
     */
    private fun startDragForbiddenAnim(from: Float, to: Float) {
        if (dragGuideView.alpha == to) {
            if (forbiddenAnimator.isRunning) {
                forbiddenAnimator.cancel()
            }
             AppLog.debugLegacy(TAG, "startDragForbiddenAnim: return 1")
            return
        } else if (lastForbiddenAlpha == to) {
             AppLog.debugLegacy(TAG, "startDragForbiddenAnim: return")
            return
        }
         AppLog.debugLegacy(TAG, "startDragForbiddenAnim: ${dragGuideView.alpha} -> $to")
        if (BaseUtils.isRtlLayout(BaseModuleApplication.getApplication())) {
            dragGuideView.setBackgroundResource(R.drawable.drag_forbidden_bg_rtl)
        } else {
            dragGuideView.setBackgroundResource(R.drawable.drag_forbidden_bg)
        }
        if (forbiddenAnimator.isRunning) {
            forbiddenAnimator.cancel()
        }
        // The container may have been hidden by a fade to 0, so it is shown again before fading
        // in.
        if (dragGuideViewContainer.visibility != View.VISIBLE) {
            dragGuideViewContainer.visibility = View.VISIBLE
        }
        forbiddenAnimator.run {
            removeAllUpdateListeners()
            removeAllListeners()
            setFloatValues(from, to)
            interpolator = this@WidgetDragImplV5.interpolator
            duration = 150
            addUpdateListener {
                dragGuideView.alpha = it.animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    lastForbiddenAlpha = to
                }
            })
            start()
        }
    }

    /**
     * Same as startDragForbiddenAnim for the launcher strip, except that it keeps the current
     * background and does not cancel a running fade when the alpha already matches.
     */
    private fun startDragToLauncherAnim(from: Float, to: Float) {
        if (dragGuideView.alpha == to) {
             AppLog.debugLegacy(TAG, "startDragToLauncherAnim: return")
            return
        } else if (lastLauncherAlpha == to) {
             AppLog.debugLegacy(TAG, "startDragToLauncherAnim: return")
            return
        }
         AppLog.debugLegacy(TAG, "startDragToLauncherAnim: ${dragGuideView.alpha} -> $to")
        if (launcherAnimator.isRunning) {
            launcherAnimator.cancel()
        }
        if (dragGuideViewContainer.visibility != View.VISIBLE) {
            dragGuideViewContainer.visibility = View.VISIBLE
        }
        launcherAnimator.run {
            removeAllUpdateListeners()
            removeAllListeners()
            setFloatValues(from, to)
            interpolator = this@WidgetDragImplV5.interpolator
            duration = 150
            addUpdateListener {
                dragGuideView.alpha = it.animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    lastLauncherAlpha = to
                }
            })
            start()
        }
    }

    /**
     * Looks up the strip and its container under the workspace root, so the workspace must already
     * exist; both lookups use !!.
     */
    private fun initDragGuideView() {
        dragGuideView = OriginMainViewManager.getWorkspace()!!.rootView.findViewById(R.id.drag_guide_view)
        dragGuideViewContainer = OriginMainViewManager.getWorkspace()!!.rootView.findViewById(
            R.id.drag_guide_view_container
        )
        dragGuideView.visibility = View.VISIBLE
    }

    /**
     * Adds a recommended card to the user's widget area when it is handed to the launcher before
     * being inserted here. The card is appended to a copy of the adapter list and reordered, or
     * left in append order if reordering returns null. The result is saved on a worker thread and
     * submitted. The recommendation with the same key is then removed from the recommendation
     * list.
     */
    private fun insertIntoUserAreaWhileDragToLauncherDirectly() {
        AppLog.debugLegacy(TAG, "insertIntoUserAreaWhileDragToLauncherDirectly: " + recommendServiceInfo)
        val originMainViewManager = OriginMainViewManager
        val listAdapter = originMainViewManager.widgetCardAdapter
        if ((getDragWidgetInfo() != null) && (listAdapter != null)) {
            var currentApdaterData: List<WidgetCardInfo> =
                listAdapter.currentList as List<WidgetCardInfo>

            val tempData = ArrayList<WidgetCardInfo>(currentApdaterData)
            tempData.add(getDragWidgetInfo()!!)
            currentApdaterData = tempData

            // 在这里需要重现计算布局，并且持久化数据库
            with(MirafenWidgetManager) {
                val sorted = reorderWidgets(tempData)
                val dataRes: List<WidgetCardInfo> = sorted ?: currentApdaterData
                HeavyWorkerThread.getInstance().execute {
                    saveWidgetList(dataRes)
                }
                originMainViewManager.widgetCardAdapter?.submitList(dataRes)
            }

            RecommendServiceManager.run {
                val data = ArrayList<RecommendServiceInfo>(getCurrentList())
                data.removeIf { itemInfo ->
                    TextUtils.equals(
                        recommendServiceInfo?.getRecommendInfoKey(),
                        itemInfo.getRecommendInfoKey()
                    )
                }
                submitList(data)
            }

        }
    }

    /**
     * The suggestion widget, and cards with motion blur enabled, get the special drop animation.
     */
    private fun needSpecialDropAnim() : Boolean {
        return isSuggestionWidget() || WidgetUtil.isMotionBlurEnabled(getDragWidgetInfo()?.currentShowWidget)
    }

    /**
     * True only when the launcher helper holds an inserted widget and its widgetId equals the
     * dragged card's.
     */
    private fun isDraggingLauncherWidgetInsertedIntoMirafen(): Boolean {
        val dragFromLauncherHelper = DragFromLauncherHelper
        AppLog.debugLegacy(TAG,
            "isDraggingLauncherWidgetInsertedIntoMirafen:" +
                    dragFromLauncherHelper.getInsertedWidgetInfo() +
                    ", mDragWidgetCardInfo = " +
                    getDragWidgetInfo()
        )
        if (null != dragFromLauncherHelper.getInsertedWidgetInfo() &&
            null != getDragWidgetInfo() &&
            dragFromLauncherHelper.getInsertedWidgetInfo()!!.widgetId == getDragWidgetInfo()!!.widgetId
        ) {
            return true
        }
        return false
    }

    private fun onDragStartBellaVel(dragEvent: DragEvent) {
        AppLog.debugLegacy(
            TAG,
            "onDragStart bellaVel initial location：[" + mCurrentX + ", " + mCurrentY + "]"
        )
    }

    /**
     * Starts a drag of a card already in the list. It parses the card from the drag data, takes
     * the grab point from it, binds the holder and prepares its view, then switches the view to
     * the DRAG state. When the clip extras ask for it, the drag surface is shown in the same
     * transaction as the next render-thread frame, so it appears together with the view change.
     */
    private fun onDragStartInner(dragEvent: DragEvent) {
        AppLog.debugLegacy(
            TAG,
            "onDragStart inner " + "initial location：[" +
                    mCurrentX +
                    ", " +
                    mCurrentY +
                    "]"
        )
        parseDragData(dragEvent)
        // A missing card info falls back to a grab point of (0, 0).
        mStartPointX = getDragWidgetInfo()?.startDragPointX ?: 0f
        mStartPointY = getDragWidgetInfo()?.startDragPointY ?: 0f
        findDraggingViewHolder()
        prepareDraggingView()

        AppLog.debugLegacy(
            TAG,
            "onDragStartInner, drag card info: ${getDragWidgetInfo()?.toString()}, dragging viewHolder: ${getCurrentDraggingViewHolder()}"
        )

        reportDragOperation(getDragWidgetInfo(), "1")
        val draggingView = getCurrentDraggingViewHolder()?.itemView as? DragWrapperView
        if (draggingView?.dragState != TouchState.DRAG) {
            AppLog.debugLegacy(TAG, "onDragStartInner::changeState(TouchState.DRAG)")
            draggingView?.changeState(TouchState.DRAG)
            val needHideWhenInit = dragEvent.clipDescription.extras.getBoolean("needHideWhenInit", false)
            val viewRootImpl = draggingView?.viewRootImpl
            val surface = dragEvent.dragSurface
            if (needHideWhenInit && viewRootImpl != null && surface != null
                && surface.isValid) {
                try {
                    AppLog.debugLegacy(TAG, "surface is hide, mergeWithNextTransaction show")
                    viewRootImpl.registerRtFrameCallback {
                        val transaction = SurfaceTransactions.createTransaction()
                        transaction.show(surface)
                        viewRootImpl.mergeWithNextTransaction(transaction, it)
                    }
                } catch (error: Exception) {
                    AppLog.error(TAG, "")
                }
            }
        }

        onInnerDragStarted()
    }

    /**
     * Starts a drag that began outside the list. The card comes from JSON in the clip extras under
     * "mirafen_drag_data"; other labels are only logged. Widget store labels set
     * isDragFromWidgetStore, and launcher labels mark the card and every child with dragFrom 2.
     * Both kinds of label set the grab point and the initial outer drag info.
     */
    private fun onDragStartOuter(dragEvent: DragEvent) {
        isDragFromOtherPage = true
        val clipDescription = dragEvent.clipDescription
        AppLog.debugLegacy(
            TAG,
            "onDragStartOuter:clipDescription =  $clipDescription, label = ${clipDescription.label}"
        )
        if (clipDescription!!.hasMimeTypeSafe("mirafen_card_drag/*")) {
            if (clipDescription.label == "mirafen_outer_widget_drag" ||
                clipDescription.label == "launcher_widget_drag" ||
                clipDescription.label == "launcher_widget_store_drag" ||
                clipDescription.label == "launcher_edit_stack_drag"
            ) {
                if (clipDescription.label == "mirafen_outer_widget_drag" ||
                    clipDescription.label == "launcher_widget_store_drag"
                ) {
                    isDragFromWidgetStore = true
                }
                val dragExtra = clipDescription.extras
                val dragData = dragExtra.getString("mirafen_drag_data")
                AppLog.debugLegacy(TAG, "onDragStartOuter:original dragData from launcher: $dragData")
                mDragWidgetCardInfo = (
                    Gson()
                        .fromJson(dragData, WidgetCardInfo::class.java)
                )
                if (clipDescription.label == "launcher_widget_drag" ||
                    clipDescription.label == "launcher_widget_store_drag" ||
                    clipDescription.label == "launcher_edit_stack_drag"
                ) {
                    // dragFromLauncher later delays the insertion by 300 ms, hides the guide at
                    // start, and defers the reset by 2000 ms.
                    dragFromLauncher = true
                    getDragWidgetInfo()?.dragFrom = 2
                    getDragWidgetInfo()?.widgetList?.forEach { widgetInfo ->
                        widgetInfo.dragFrom = 2
                    }
                }
                mStartPointX = getDragWidgetInfo()?.startDragPointX ?: 0f
                mStartPointY = getDragWidgetInfo()?.startDragPointY ?: 0f
                initOuterDragInfo(getDragWidgetInfo(), mCurrentY.toInt())
                if (clipDescription.label == "mirafen_outer_widget_drag" ||
                    clipDescription.label == "launcher_widget_store_drag") {
                    AppLog.debugLegacy(TAG, "onDragStartOuter:drag event from widget store: ${getDragWidgetInfo()}")
                    hideOrShowCancelLayout(true)
                    hideOrShowSearchLayout(
                        false,
                        "drag start outer",
                        true
                    )
                }
                AppLog.info(TAG, "onDragStartOuter:drag event from launcher: ${getDragWidgetInfo()}")
            }
        } else {
            AppLog.warn(TAG, "onDragStartOuter:not mirafen drag")
        }
    }

    /**
     * 判断当前位置是否可以形成组件堆叠
     *
     * @param draggingView        当前拖拽的view
     * @param concatWidget        与当前拖拽组件有重叠的组件view
     * @param curX                当前x位置
     * @param curY                当前y位置
     * @return 如果有重叠组件，且可以满足形成堆叠的要求，则返回true，否则返回false
     */
    private fun checkHorizontalConcat(
        draggingView: View, concatWidget: RecyclerView.ViewHolder,
        curX: Int, curY: Int, isVivoSuggestionWidgetConcat: Boolean,
        isTopBannerWidgetConcat: Boolean
    ): Boolean {
        val isNeededToast: Boolean =
            (isVivoSuggestionWidgetConcat || isTopBannerWidgetConcat)
        val draggingRight = if (isDragFromOtherPage || isBellaVelDrag)
            curX + draggingView.width
        else
            curX + draggingView.width + horizontalStrokeWidth - marginEnd
        val draggingBottom = if (isDragFromOtherPage || isBellaVelDrag)
            curY + draggingView.height
        else
            curY + draggingView.height + verticalStrokeWidth - bottomPadding

        val realConcatWidgetWidth = concatWidget.itemView.width - horizontalStrokeWidth - marginEnd
        val realConcatWidgetRight = concatWidget.itemView.right - marginEnd

        val realConcatWidgetHeight = concatWidget.itemView.height - verticalStrokeWidth - bottomPadding
        val realConcatWidgetTop = concatWidget.itemView.top + verticalStrokeWidth

        if (draggingView.left > concatWidget.itemView.left) {
            // From the right: the dragged left edge is left of the other card's visible center.
            if (realConcatWidgetRight - (realConcatWidgetWidth / 2) - curX > 0) {
                showStackNotSupportToast(
                    isVivoSuggestionWidgetConcat,
                    isTopBannerWidgetConcat
                )
                return !isNeededToast
            }
        } else if (draggingView.left < concatWidget.itemView.left) {
            if (draggingRight - (realConcatWidgetRight - (realConcatWidgetWidth / 2)) > 0) {
                showStackNotSupportToast(
                    isVivoSuggestionWidgetConcat,
                    isTopBannerWidgetConcat
                )
                return !isNeededToast
            }
        }
        if (draggingView.top > concatWidget.itemView.top) {
            if (realConcatWidgetTop + (realConcatWidgetHeight / 2) - curY > 0) {
                showStackNotSupportToast(
                    isVivoSuggestionWidgetConcat,
                    isTopBannerWidgetConcat
                )
                return !isNeededToast
            }
        } else if (draggingView.top < concatWidget.itemView.top) {
            if (draggingBottom - (realConcatWidgetTop + (realConcatWidgetHeight / 2)) > 0) {
                showStackNotSupportToast(
                    isVivoSuggestionWidgetConcat,
                    isTopBannerWidgetConcat
                )
                return !isNeededToast
            }
        }
        return false
    }

    /**
     * 从重叠面积最大的组件开始，查找可以换位或形成堆叠的组件
     */
    private fun findStackOrSwapTarget(
        draggingView: View,
        concatWidgets: ArrayList<RecyclerView.ViewHolder>,
        curX: Int,
        curY: Int
    ): StackOrSwapResult? {
        val draggingWidgetInfo = (draggingView as? DragWrapperView)?.mWidgetCardInfo ?: return null
        // Both widget lists are dereferenced with !!, so the card info must carry non-null lists.
        // Any entry in either list counts as a stack.
        val isStackWidgetInvolved = draggingWidgetInfo.widgetList!!.size > 0 ||
                getDragWidgetInfo()!!.widgetList!!.size > 0
        AppLog.debugLegacy(TAG, "draggingWidgetInfo: $draggingWidgetInfo")
        var isDownloadingWidgetConcat = getDragWidgetInfo()?.let { it.isSpecialWidgetId() } ?: false
        var isVivoSuggestionWidgetConcat =
            "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget" ==
                    getDragWidgetInfo()?.componentNameStr
        var isTopBannerWidgetConcat = "top_banner" == getDragWidgetInfo()?.componentNameStr
        for (index in concatWidgets.size - 1 downTo 0) {
            val concatWidget = concatWidgets[index]
            val concatWidgetInfo = (concatWidget.itemView as? DragWrapperView)?.mWidgetCardInfo
            if (concatWidgetInfo == null) {
                AppLog.error(TAG, "choose stack widget with widget info is null, concatWidget: $concatWidget")
                continue
            }
            val isDifferentWrapperType = !(draggingView is MiraFenWidgetWrapperView
                    && concatWidget.itemView is MiraFenWidgetWrapperView)
            // The flags build up over the loop: once a suggestion or top banner card has been
            // seen, later candidates also carry the flag and cannot form a stack.
            isDownloadingWidgetConcat = isDownloadingWidgetConcat || concatWidgetInfo.isSpecialWidgetId()
            isVivoSuggestionWidgetConcat = isVivoSuggestionWidgetConcat ||
                    "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget" ==
                    concatWidgetInfo.componentNameStr
            isTopBannerWidgetConcat = isTopBannerWidgetConcat ||
                    "top_banner" == concatWidgetInfo.componentNameStr
            AppLog.debugLegacy(
                TAG,
                "concatWidgetInfo.componentNameStr = ${concatWidgetInfo.componentNameStr}" +
                        "  mDragWidgetCardInfo?.componentNameStr = ${getDragWidgetInfo()?.componentNameStr}" +
                        " isTopBannerWidgetConcat = $isTopBannerWidgetConcat"
            )
            AppLog.debugLegacy(
                TAG,
                "concat widget info: $concatWidgetInfo  isDownloadingWidgetConcat = $isDownloadingWidgetConcat" +
                        ", isVivoSuggestionWidgetConcat = $isVivoSuggestionWidgetConcat"
            )
            AppLog.debugLegacy(
                TAG,
                "concat widget position: [${concatWidget.itemView.left}, ${concatWidget.itemView.top}]" +
                        "  curX: $curX  curY: $curY"
            )
            val isSameSizeWidget = concatWidgetInfo.spanX == draggingWidgetInfo.spanX &&
                    concatWidgetInfo.spanY == draggingWidgetInfo.spanY
            if (isSameSizeWidget && !isStackWidgetInvolved && !isDifferentWrapperType) {
                if (checkSwapOrStack4x4(draggingView, concatWidget, curX, curY)) {
                    return StackOrSwapResult(1, concatWidget)
                }
                if (checkHorizontalConcat(
                        draggingView, concatWidget, curX, curY,
                        isVivoSuggestionWidgetConcat, isTopBannerWidgetConcat
                    )
                ) {
                    return StackOrSwapResult(2, concatWidget)
                }
            } else if (checkSwapOrStackWidget(draggingView, concatWidget, isSameSizeWidget, curX, curY)) {
                return StackOrSwapResult(1, concatWidget)
            }
        }
        return null
    }

    /**
     * 获取所有的与拖拽view有重叠的view，并按照重叠面积在集合中做排序
     *
     * @param draggingViewHolder
     */
    private fun findConcatWidget(draggingViewHolder: RecyclerView.ViewHolder?): ArrayList<RecyclerView.ViewHolder> {
        if (!isDragFromOtherPage && draggingViewHolder == null) {
            AppLog.error(TAG, "drag inner with null dragging holder")
            return ArrayList()
        }
        val recyclerView = OriginMainViewManager.serviceFeed
        // The dragged rectangle uses the preview size for outside drags, the full view for
        // BellaVel drags, and the view minus its insets for inner drags.
        val draggingProxyWidth: Int = if (isDragFromOtherPage) {
            getDragWidgetInfo()!!.previewWidth
        } else if (isBellaVelDrag) {
            draggingViewHolder!!.itemView.width
        } else {
            draggingViewHolder!!.itemView.width - horizontalStrokeWidth - marginEnd
        }
        val draggingProxyHeight: Int = if (isDragFromOtherPage) {
            getDragWidgetInfo()!!.previewHeight
        } else if (isBellaVelDrag) {
            draggingViewHolder!!.itemView.height
        } else {
            draggingViewHolder!!.itemView.height - verticalStrokeWidth - bottomPadding
        }
        // Inner drags shift the left and top by the stroke, so both rectangles describe visible
        // card areas.
        val draggingProxyLeft = (
            if (isDragFromOtherPage || isBellaVelDrag)
                mCurrentX - mStartPointX
            else
                mCurrentX - mStartPointX + horizontalStrokeWidth
        ).roundToInt()
        val draggingProxyTop = (
            if (isDragFromOtherPage || isBellaVelDrag)
                mCurrentY - mStartPointY
            else
                mCurrentY - mStartPointY + verticalStrokeWidth
        ).roundToInt()
        val draggingProxyRect = Rect(
            draggingProxyLeft, draggingProxyTop,
            draggingProxyLeft + draggingProxyWidth, draggingProxyTop + draggingProxyHeight
        )
        val canScrollVertically = recyclerView.canScrollVertically(-1)
        val layoutManager = recyclerView.layoutManager!!

        val childCount = layoutManager.childCount
        val concatWidgets = ArrayList<RecyclerView.ViewHolder>()
        val orderedOverlapAreaList = ArrayList<Int>()

        var recentlyConcatWidgetsTop = Int.MAX_VALUE
        val recentlyConcatWidgets: java.util.ArrayList<RecyclerView.ViewHolder> = java.util.ArrayList()

        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            if (child is DragWrapperView) {
                if (child.isRecommendCard) {
                    AppLog.debugLegacy(TAG, "findConcatWidget : isFromRecommend")
                    continue
                }
            } else {
                AppLog.debugLegacy(TAG, "findConcatWidget : IS NOT MiraFenWidgetWrapperView")
                continue
            }
            if (draggingViewHolder != null) {
                if (isSameWidget(child, draggingViewHolder.itemView)) {
                    AppLog.debugLegacy(TAG, "findConcatWidget : isSameWidget")
                    continue
                }
            }
            if (isDragFromRecommend) {
                if (getDragWidgetInfo()?.uniqueKey == child.mWidgetCardInfo?.uniqueKey) {
                    AppLog.debugLegacy(
                        TAG,
                        "findConcatWidget : isDragFromRecommend isSameWidget"
                    )
                    continue
                }
            }
            val concatWidgetView = recyclerView.getChildViewHolder(child)
            // 去除描边和边距后的组件区域
            val concatWidgetProxyRect = Rect(
                concatWidgetView.itemView.left + horizontalStrokeWidth,
                concatWidgetView.itemView.top + verticalStrokeWidth,
                concatWidgetView.itemView.right - marginEnd,
                concatWidgetView.itemView.bottom - bottomPadding
            )
            if (isRectOverlap(draggingProxyRect, concatWidgetProxyRect)) {
                val concatOverlapArea = calcOverlapArea(draggingProxyRect, concatWidgetProxyRect)
                // 根据重叠面积，获取插入位置
                var realInsertIndex = 0
                val size = orderedOverlapAreaList.size
                for (k in 0 until size) {
                    val insertArea = orderedOverlapAreaList[k]
                    if (concatOverlapArea <= insertArea) {
                        break
                    }
                    realInsertIndex++
                }
                // 在应该插入的位置插入属性
                concatWidgets.add(realInsertIndex, concatWidgetView)
                orderedOverlapAreaList.add(realInsertIndex, concatOverlapArea)
            }

            // Collects each card whose top is at or above the smallest top seen so far, in layout
            // order. Tops of 500, 100 and 100 therefore add all three cards.
            if (!canScrollVertically) {
                if (recentlyConcatWidgetsTop >= concatWidgetProxyRect.top) {
                    recentlyConcatWidgets.add(concatWidgetView)
                    recentlyConcatWidgetsTop = concatWidgetProxyRect.top
                }
            }
        }

        if (concatWidgets.size == 0 && !canScrollVertically && recentlyConcatWidgets.size > 0) {
            //组件置顶，并且列表无法再向上滚动，也无交集组件，那么将最上方的组件打入其中，执行兜底
            concatWidgets.addAll(recentlyConcatWidgets)
            AppLog.debugLegacy(TAG, "组件拖拽出顶部，且无法继续向上滚动，且无交集组件，执行兜底，将最靠近顶部的组件加进集合 recentlyConcatWidgets.size = "+recentlyConcatWidgets.size+" recentlyConcatWidgetsTop = ${recentlyConcatWidgetsTop}")
        }

        return concatWidgets
    }

    /**
     * 判断两矩形是否重叠,传入的left等值为越往左/上面越小
     *
     * @param r0 矩形r0
     * @param r1 矩形r1
     * @return true为相交, 否则为false
     */
    private fun isRectOverlap(r0: Rect, r1: Rect): Boolean {
        val r0Left = r0.left
        val r0Right = r0.right
        val r1Left = r1.left
        val r1Right = r1.right
        val r0Top = r0.top
        val r0Bottom = r0.bottom
        val r1Top = r1.top
        val r1Bottom = r1.bottom
        return r0Left <= r1Right && r0Right >= r1Left && r0Top <= r1Bottom && r0Bottom >= r1Top
    }

    /**
     * 计算两矩形相交的面积
     *
     * @param r0
     * @param r1
     * @return
     */
    private fun calcOverlapArea(r0: Rect, r1: Rect): Int {
        // Each side is clamped at 0, so disjoint rectangles give 0. For example, (0,0,100,100) and
        // (50,50,200,200) overlap by 50 × 50 = 2500.
        val left = Math.max(0, Math.min(r0.right, r1.right) - Math.max(r0.left, r1.left))
        val top = Math.max(0, Math.min(r0.bottom, r1.bottom) - Math.max(r0.top, r1.top))
        return left * top
    }

    /**
     * Sets up a BellaVel drag from the clip extras and inserts its card into the list, as a
     * temporary card on the first move or a permanent one at drop or end. Both flags are set
     * before parsing, so extras without a parsable card end the call and it is not retried. The
     * card is marked dragFrom 1 at position 0, and the common start steps and launcher guide
     * follow.
     */
    private fun initBellaVelDragData(dragEvent: DragEvent, isTemp: Boolean) {
        isInserted = true
        isInitForBellaVelDrag = true
        mCurrentX = dragEvent.x
        mCurrentY = dragEvent.y - mOffset
        initialX = mCurrentX
        initialY = mCurrentY
        isPortrait = ScreenUtils.isPortrait(MiraFenApplication.getApplication())
        val dragData = dragEvent.clipDescription?.extras?.getString("mirafen_drag_data")
        val widgetInfo = Gson().fromJson(dragData, WidgetCardInfo::class.java) ?: return
        mDragWidgetCardInfo = widgetInfo
        mStartPointX = getDragWidgetInfo()?.startDragPointX ?: 0f
        mStartPointY = getDragWidgetInfo()?.startDragPointY ?: 0f
        getDragWidgetInfo()?.apply {
            this.isTemp = isTemp
            dragFrom = 1
            position = 0
        }
        AppLog.info(
            TAG,
            "init dragdata info for bellavel drag, dragEvent = $dragEvent, dragWidgetInfo = ${getDragWidgetInfo()}"
        )
        getDragCallback()?.onDragEnterOuter(
            getDragWidgetInfo(),
            mCurrentX,
            mCurrentY,
            mStartPointY,
            mStartPointX,
            isTemp,
            true,
            isDragFromWidgetStore
        )
        onDragStartCommonOperation()
        isSupportDragToLauncher = checkIfSupportDragToLauncher()
        if (!isShowingDragLauncherGuideView && isSupportDragToLauncher) {
            showDragGuideView()
            isShowingDragLauncherGuideView = true
        }
    }

    /**
     * Start steps shared by the normal and BellaVel paths. It records the starting slot and key,
     * attaches the scroll listener, tags the list as dragging, and copies the current adapter list
     * into originDataList. resetParams removes that tag, and resetParamExceptLocation removes the
     * listener.
     */
    private fun onDragStartCommonOperation() {
        isMoving = true
        if (getCurrentDraggingViewHolder() != null) {
            DragStatusManager.fromItemIndex = getCurrentDraggingViewHolder()?.layoutPosition ?: -1
            DragStatusManager.fromItemKey = getDragWidgetInfo()?.uniqueKey ?: "-2147483648"
            AppLog.debugLegacy(
                TAG,
                "onDragStartCommonOperation DragStatusManager.fromItemKey = ${DragStatusManager.fromItemKey}"
            )
        }
        AppLog.debugLegacy(TAG, " fromItemIndex = ${getCurrentDraggingViewHolder()?.layoutPosition ?: -1}")
        DragStatusManager.onDragStarted()
        val recyclerView = OriginMainViewManager.serviceFeed
        recyclerView.addOnScrollListener(onScrollListener)
        recyclerView.setTag(R.id.widget_is_dragging, 1.0f)
        originDataList.clear()
        originDataList.addAll(OriginMainViewManager.widgetCardAdapter?.currentList ?: ArrayList())
        if (getCurrentDraggingViewHolder()?.itemView is JoviDragWrapperView) {
            joviDragStartPosition = getCurrentDraggingViewHolder()?.layoutPosition ?: -1
        }
    }

    /**
     * Picks the first matching reason for refusing a launcher hand-off. In order: the widget id
     * 999999, a downloading widget (judged as in checkIfSupportDragToLauncher), a full launcher, a
     * full suggestion count for the suggestion widget, then the ids -1000000 and -1000001.
     * Anything else gets the generic edge toast.
     */
    private fun showForbiddenDragToLauncherToast() {
        val isDownloadingWidget = if(getDragWidgetInfo()?.isStackWidget != null &&
            getDragWidgetInfo()!!.isStackWidget){
            val downloadingWidgetList = getDragWidgetInfo()?.widgetList?.filter {
                it.isSpecialWidgetId()
            }
            if(downloadingWidgetList != null && downloadingWidgetList.size == 0){
                false
            }else{
                true
            }
        } else {
            getDragWidgetInfo() != null && getDragWidgetInfo()!!.isSpecialWidgetId()
        }
        val hint = if(getDragWidgetInfo()?.widgetId == 999999){
            R.string.forbidden_drag_to_launcher_jovi_OS5
        }else if (isDownloadingWidget){
            R.string.forbidden_drag_to_launcher_uninstalled_widget
        }else if(DragFromLauncherHelper.isLauncherReachMax(getDragWidgetInfo())){
            R.string.forbidden_drag_to_launcher_exceed_limit
        } else if(getDragWidgetInfo()?.componentNameStr.equals("com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget") && DragFromLauncherHelper.isSuggestionReachMax()){
            R.string.forbidden_drag_to_launcher_vivo_suggestion_exceed_limit
        }else if (getDragWidgetInfo()?.widgetId == -1000000) {
            R.string.forbidden_drag_to_launcher_QS
        }else if (getDragWidgetInfo()?.widgetId == -1000001) {
            R.string.forbidden_drag_to_launcher_static_card
        } else {
            R.string.drag_to_edge_toast
        }

        ToastUtils.showToast(
            MiraFenApplication.sApplication,
            hint,
            0
        )
    }

    /**
     * Shows the launcher strip with a background chosen for night mode and layout direction. It
     * fades from 0 to 0.4 at night or 0.2 by day; later moves adjust it through
     * updateDragToLauncherGuide.
     */
    private fun showDragGuideView() {
        AppLog.debugLegacy(TAG, "showDragGuideView")
        if (dragGuideViewContainer.visibility != View.VISIBLE) {
            dragGuideViewContainer.visibility = View.VISIBLE
        }
        if (NightModeManager.getInstance().isNightMode) {
            if (BaseUtils.isRtlLayout(BaseModuleApplication.getApplication())) {
                dragGuideView.setBackgroundResource(R.drawable.drag_to_launcher_bg_night_rtl)
            } else {
                dragGuideView.setBackgroundResource(R.drawable.drag_to_launcher_bg_night)
            }
            startDragToLauncherAnim(0f, .4f)
        } else {
            if (BaseUtils.isRtlLayout(BaseModuleApplication.getApplication())) {
                dragGuideView.setBackgroundResource(R.drawable.drag_to_launcher_bg_rtl)
            } else {
                dragGuideView.setBackgroundResource(R.drawable.drag_to_launcher_bg)
            }
            startDragToLauncherAnim(0f, .2f)
        }
    }

    /**
     * Begins a drag. It drops any pending reset, clears the state of the previous drag, and
     * records the start point in list coordinates (y minus mOffset). Only drags with the card mime
     * type go further. Those request performance boosts, dispatch on the clip label, show the
     * launcher guide where allowed, and position cards of the JoviDragWrapperView type under the
     * finger. Any other drag returns false.
     */
    override fun onDragStart(dragEvent: DragEvent): Boolean {
        AppLog.debugLegacy(TAG, "onDrag start")
        if (!this::dragGuideView.isInitialized || !this::dragGuideViewContainer.isInitialized) {
            initDragGuideView()
        }
        // A reset still queued from the previous drag would otherwise clear the state set below.
        mHandler.removeCallbacks(resetParamsRunnable)
        resetParamExceptLocation()
        StackWidgetManager.cachedOriginalHolder?.clear()
        StackWidgetManager.cachedOriginalHolder = null
        vivoSuggestionToastShown = false
        topBannerToastShown = false
        showForbidden = false
        mCurrentX = dragEvent.x
        mCurrentY = dragEvent.y - mOffset
        initialX = mCurrentX
        initialY = mCurrentY
        isPortrait = ScreenUtils.isPortrait(MiraFenApplication.getApplication())
        val clipDescription = dragEvent.clipDescription
        if (clipDescription != null && clipDescription.hasMimeTypeSafe("mirafen_card_drag/*")) {
            lastDragAction = dragEvent.action
            PerformanceUtils.boostCpuFrequency(10000)
            PerformanceUtils.bindSurfaceFlingerToBigCores(10000)
            PerformanceUtils.improveMainThread(10000, 7)
            PerformanceUtils.improveRenderThread(10000, 7)
            prepareDragStart()
            when (clipDescription.label) {
                "mirafen_inner_widget_drag" -> onDragStartInner(dragEvent)
                "mirafen_outer_widget_drag" -> onDragStartOuter(dragEvent)
                "launcher_widget_drag", "launcher_widget_store_drag", "launcher_edit_stack_drag" -> {
                    DragFromLauncherHelper.setLauncherDragging(true)
                    onDragStartOuter(dragEvent)
                }
                "edit_stack_inner_drag" -> onDragStartBellaVel(dragEvent)
                else -> AppLog.error(TAG, "invalid label: ${clipDescription.label}")
            }
            isSupportDragToLauncher = checkIfSupportDragToLauncher()
            // Launcher-origin drags and mirafen_outer_widget_drag skip the guide here; the outside
            // move handler shows it after the card enters the list.
            if (!dragFromLauncher && !isShowingDragLauncherGuideView && isSupportDragToLauncher &&
                !clipDescription.label.equals("mirafen_outer_widget_drag")) {
                showDragGuideView()
                isShowingDragLauncherGuideView = true
            }
            if (getCurrentDraggingViewHolder()?.itemView is JoviDragWrapperView) {
                // Aligns this wrapper type with the finger. X is the helper's translation plus the
                // finger's move since its down event, minus 24 dp. Y is the helper's translation
                // plus the gap between the finger's screen y and the card top less 4 dp.
                val translationX = JoviDragAnimHelper.getTranslationX() + mCurrentX - JoviDragAnimHelper.getDownX()
                val itemView = getCurrentDraggingViewHolder()?.itemView!!
                initTranslationX = translationX - DisplayUtils.dp2px(itemView.context, 24)
                val newTopY = mCurrentY + mOffset
                val cardTop = JoviDragAnimHelper.getCardTop() + JoviDragAnimHelper.getFirstTopMargin()
                val view = getCurrentDraggingViewHolder()?.itemView!!
                val oldTopY = cardTop - DisplayUtils.dp2px(view.context, 4)
                val yDiff = newTopY - oldTopY
                initTranslationY = JoviDragAnimHelper.getTranslationY() + yDiff
                AppLog.error(
                    TAG,
                    "onDrag start,newTopY = $newTopY， oldTopY = $oldTopY,yDiff = $yDiff" +
                            ", JoviDragAnimHelper.getTranslationY() = ${JoviDragAnimHelper.getTranslationY()}" +
                            ",JoviDragAnimHelper.getYdelta() = ${JoviDragAnimHelper.getYdelta()}" +
                            ", JoviDragAnimHelper.getFirstTopMarginAfterScale() = ${JoviDragAnimHelper.getFirstTopMarginAfterScale()}" +
                            "initTranslationX = ${initTranslationX}, initTranslationY = ${initTranslationY}"
                )
                JoviDragAnimHelper.moveDrag(initTranslationX, initTranslationY)
            }
            onDragStartCommonOperation()
            // Long.MAX_VALUE keeps checkDragMoveStatus from forcing a swap before the first move
            // event.
            lastMoveEventTime = Long.MAX_VALUE
            return true
        }
        AppLog.error(TAG, "not mirafen drag, clipDesc: $clipDescription")
        return false
    }

    /**
     * Full reset, run after drop animations finish and from the deferred runnable. With
     * isAnimFinished set, it also resets DragStatusManager and posts DragResetEvent. It then
     * clears the list translation, the drag mode, the widget store helper and the dragging tag
     * before clearing the rest of the state.
     */
    override fun resetParams(isAnimFinished: Boolean) {
        AppLog.debugLegacyWithThrowable(TAG, "resetParams", Throwable())
        if (isAnimFinished) {
            DragStatusManager.reset()
            EventBus2.getDefault().post(DragResetEvent())
        }

        recyclerView.translationX = 0f
        recyclerView.translationY = 0f
        JoviDragAnimHelper.setDragMode(
            0
        )
        WidgetStoreAnimHelper.reset()

        // 回到正常状态
        OriginMainViewManager.serviceFeed.setTag(R.id.widget_is_dragging, null)

        resetParamExceptLocation()
    }

    /**
     * Returns every field that the drag handlers set to its idle value and clears the launcher
     * helper. It also removes the queued hand-off and swap checks and the scroll listener, so
     * nothing from this drag runs during the next one.
     */
    private fun resetParamExceptLocation() {
        AppLog.debugLegacy("WidgetDragImplV5","resetParamExceptLocation")
        mHandler.removeCallbacks(moveToLauncherRunnable)
        swapTargetViewHolder = null
        mDstPosition = RecyclerView.NO_POSITION
        lastDragAction = -1
        mCurrentX = -1f
        mCurrentY = -1f
        initialX = -1f
        initialY = -1f
        isScrollLimitReleased = true
        isDragScrolled = false
        dragToEdge = false
        isEdgeScrolling = false
        isDragFromOtherPage = false
        swapHistory.clear()
        isInserted = false
        mEnteredWidgetArea = false
        isAutoScrollEnabled = true
        isPortrait = true
        stackHistory.clear()
        isSameLineSwap = false
        lastMovePosition = -1000
        isPendingSwap = false
        lastSwapViewHolder = null
        isMovedToLauncher = false
        OriginMainViewManager.serviceFeed.removeOnScrollListener(onScrollListener)
        autoScrollSpeed = 0
        // The cached bitmap tag is cleared before mDragWidgetCardInfo is set to null below.
        getCurrentDraggingViewHolder()?.itemView?.setTag(R.id.widget_drag_cache_bitmap, null)
        mDragWidgetCardInfo = null
        dragShadowView = null
        stackViewHolder = null
        isInStackState = false
        widgetLimitReached = false
        mHandler.removeCallbacks(swapCheckRunnable)
        vivoSuggestionToastShown = false
        topBannerToastShown = false
        isBellaVelDrag = false
        isInitForBellaVelDrag = false
        StackWidgetDraggingHelper.dragStartIndex = -1
        StackWidgetDraggingHelper.dragEndIndex = -1
        DragStatusManager.fromItemIndex = -1
        DragStatusManager.fromItemKey = "-2147483648"
        showForbidden = false
        dragToLauncher = false
        dragFromLauncher = false
        dropAtLauncher = false
        isShowingDragLauncherGuideView = false
        isSupportDragToLauncher = false
        val dragFromLauncherHelper = DragFromLauncherHelper
        dragFromLauncherHelper.setLauncherDropped(false)
        dragFromLauncherHelper.setLauncherDragging(false)
        dragFromLauncherHelper.setLauncherDragInfo(null)
        dragFromLauncherHelper.setLauncherDragSurface(null)
        isDragFromWidgetStore = false
        dragEndExecute = false
        mDropExecute = false
        isFlingToEdge = false
        isDropHandled = false
        stopAutoScroll()
        StackWidgetManager.enterStackState = false
    }

    /**
     * Clears only the hand-off and edge flags, so the card can reach the edge again and be handed
     * over a second time.
     */
    override fun resetDragFromLauncherParams() {
        AppLog.debugLegacy(TAG, "resetDragFromLauncherParams")
        dragToLauncher = false
        dragToEdge = false
    }

    /**
     * Writes the four insets into rect, with the stroke widths as left and top and the margin and
     * padding as right and bottom.
     */
    override fun getStackWidgetPadding(rect: Rect) {
        rect.left = horizontalStrokeWidth
        rect.right = marginEnd
        rect.top = verticalStrokeWidth
        rect.bottom = bottomPadding
    }

    /**
     * Drops a reset still queued from an earlier drag end.
     */
    private fun cancelPendingReset() {
        mHandler.removeCallbacks(resetParamsRunnable)
    }

    /**
     * Lets other code set the stack target, which onDrop then uses to choose between the swap and
     * stack paths.
     */
    fun setStackViewHolder(holder: RecyclerView.ViewHolder?){
        stackViewHolder = holder
    }

    companion object {
        private const val TAG = "WidgetDragImplV5"
    }

    /**
     * Listener for a forbidden fade toward a given alpha. At start it records that alpha as the
     * last target. At end or cancel it hides the container when the alpha is 0. Only at end does
     * it put back 100, so a later request toward the same alpha is not skipped.
     */
    class StartDragForbiddenAnimListener(
        private val lastDragToLauncherAlpha: Float,
        private val impl: WidgetDragImplV5
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            AppLog.debugLegacy("WidgetDragImplV5", "startDragForbiddenAnim:onAnimationStart: lastDragToLauncherAlpha = ${lastDragToLauncherAlpha}")
            impl.setLastForbiddenAlpha(lastDragToLauncherAlpha)
        }

        override fun onAnimationEnd(animation: Animator) {
            AppLog.debugLegacy("WidgetDragImplV5", "startDragForbiddenAnim:onAnimationEnd")
            if (lastDragToLauncherAlpha == 0.toFloat()) {
                impl.dragGuideViewContainer.visibility = View.GONE
            }
            impl.setLastForbiddenAlpha(100f)
        }

        override fun onAnimationCancel(animation: Animator) {
            AppLog.debugLegacy("WidgetDragImplV5", "startDragForbiddenAnim:onAnimationCancel")
            if (lastDragToLauncherAlpha == 0.toFloat()) {
                impl.dragGuideViewContainer.visibility = View.GONE
            }
        }

        override fun onAnimationRepeat(animation: Animator) {
            AppLog.debugLegacy("WidgetDragImplV5", "startDragForbiddenAnim:onAnimationRepeat")
        }
    }

    /**
     * Same as StartDragForbiddenAnimListener for the launcher fade, recording the target through
     * setLauncherAlpha.
     */
    class StartDragToLauncherAnimListener(
        private val lastDragToLauncherAlpha: Float,
        private val impl: WidgetDragImplV5
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            AppLog.debugLegacy("WidgetDragImplV5", "startDragToLauncherAnim:onAnimationStart:lastDragToLauncherAlpha = ${lastDragToLauncherAlpha}")
            impl.setLauncherAlpha(lastDragToLauncherAlpha)
        }

        override fun onAnimationEnd(animation: Animator) {
            AppLog.debugLegacy("WidgetDragImplV5", "startDragToLauncherAnim:onAnimationEnd")
            if (lastDragToLauncherAlpha == 0.toFloat()) {
                impl.dragGuideViewContainer.visibility = View.GONE
            }
            impl.setLauncherAlpha(100f)
        }

        override fun onAnimationCancel(animation: Animator) {
            AppLog.debugLegacy("WidgetDragImplV5", "startDragToLauncherAnim:onAnimationCancel")
            if (lastDragToLauncherAlpha == 0.toFloat()) {
                impl.dragGuideViewContainer.visibility = View.GONE
            }
        }

        override fun onAnimationRepeat(animation: Animator) {
            AppLog.debugLegacy("WidgetDragImplV5", "startDragToLauncherAnim:onAnimationRepeat")
        }
    }
}
