/*
 * Wraps a single widget card, or a stack of them, in a touch container that turns a press into a
 * long click, an action popup and a drag handed to the launcher through the main-app service.
 * dispatchTouchEvent drives the gesture. A down schedules a card capture at 300 ms and the
 * long-press checker at 400 ms. A move past the slop after a long click starts the drag, and up
 * returns to TouchState.NORMAL through changeState. The long-click listener set in onFinishInflate
 * calls startScaleAnim, whose animation callback opens the menu, and the menu entries lead to the
 * delete dialog, the widget store, recommendation moves and usage reports. mState,
 * isDuringStartDrag, mChildPerformLongClick and hadShowPopupWindow are shared by these paths, and
 * widgetViewParent picks the current page's entry from mWidgetViewParentList.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.SharedMemory
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.annotation.CallSuper
import androidx.core.content.res.ResourcesCompat

import com.torviria.widget.dialog.VDialog
import com.torviria.widget.dialog.VAlertDialogBuilder
import com.vivo.mirafen.BaseCardOpWindow
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.basemodules.util.PerfTraceHelper
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.card.CardCallback
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.card.unusewidget.MiraFenCardUnUseManager
import com.vivo.mirafen.card.unusewidget.UnUseRefreshEvent
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.opwindow.CardOpWindowData
import com.vivo.mirafen.opwindow.DefaultCardOpWindow
import com.vivo.mirafen.opwindow.MultiMenuOpWindow
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.StackWidgetsIndicator
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.BitmapUtils
import com.vivo.mirafen.utils.common.FastClickUtils
import com.vivo.mirafen.utils.common.SurfaceCompat
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.setting.R as SettingR
import com.vivo.mirafen.widgetcard.utils.TouchState
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper
import com.vivo.mirafen.widgetcard.utils.StackWidgetHighLightHelper
import com.vivo.mirafen.widgetcard.utils.reportOperate
import com.vivo.mirafen.widgetcard.utils.reportOperateExtra
import com.vivo.mirafen.widgetcard.utils.currentShowingWidgetInfo
import com.vivo.mirafen.widgetcard.utils.joinComponentNames

import jalsaren.JalsaRenWidgetManager
import suggestion.widget.VivoSuggestionWidgetManager

import app.event.AppletValueState
import event.TouchReleaseEvent
import app.model2.BackKeyEvent
import message.HomeKeyEvent
import message.RecentAppsEvent
import app.reflect.WidgetStoreAnimHelper
import app.reflect.isSpecialWidgetId
import app.log.AppLog
import app.calendar.util.CalendarCardUtils
import widget.download.WidgetDownloadHelper
import talrara.RecommendReporter
import eventbus.AppEventBus
import app.threading.HeavyWorkerThread
import bitmap.BitmapConfigUtils

import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.JvmOverloads

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * HiBoard桌面 Widget 容器壳
 */
open class MiraFenWidgetWrapperView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : DragWrapperView(context, attr, defStyleAttr, defStyleRes), CardCallback {

    /**
     * 容器
     */
    var widgetContentView: ViewGroup? = null

    /**
     * 分页指示器
     */
    private var stackIndicator: StackWidgetsIndicator? = null

    /** Delete button placed on this card in main-view edit mode; null while none is placed. */
    private var deleteButton: View? = null

    /**
     * Delete confirmation dialog last built by showDeleteDialog. onMovingOutMessage dismisses it
     * if it is still showing. The reference stays after dismissal and is replaced the next time
     * the dialog is built.
     */
    private var mAlertDialog: Dialog? = null

    /**
     * 是否正在开始拖拽
     */
    private var isDuringStartDrag = false

    /**
     * 子项是否已经触发了长按操作
     */
    private var mChildPerformLongClick = false

    /**
     * 通知launcher拖拽widget起始点信息
     */
    private val mainAppService =
        ServiceManager2.getInstance().getService<IMainAppModuleService>("mainapp")

    /**
     * Drag-start hook set by setStartDragListener. dispatchTouchEvent calls it directly when no
     * popup was open at drag start. Otherwise dismissPopWindowAndMask calls it, and
     * changeState(DRAG) reaches that method too.
     */
    private var onDispatchStartDrag: (() -> Unit)? = null

    /**
     * View parents of the hosted widgets, indexed by page; a card that isn't a stack resolves to
     * index 0. Lifecycle, scroll, radius and night-mode callbacks are forwarded to every entry,
     * and widgetViewParent returns the entry for the current page.
     */
    var mWidgetViewParentList: MutableList<MirafenWidgetViewParent> = ArrayList()

    /**
     * Parents initialized by the partial branch of initWidgetView. It is cleared at the start of
     * each call and stays empty when that call initializes every parent.
     */
    var widgetInitList: MutableList<MirafenWidgetViewParent> = ArrayList()

    /**
     * Popup window singleton last used: MultiMenuOpWindow.instance for stack cards,
     * DefaultCardOpWindow otherwise. It is reassigned before each show and in
     * dismissPopWindowAndMask, so the window dismissed always matches the card's kind.
     */
    var mBaseCardOpWindow: BaseCardOpWindow? = null

    /**
     * 触摸点是否在widget区域内
     */
    private var touchInWidgetArea = false

    /**
     * 标识是否已经显示了弹窗
     */
    private var hadShowPopupWindow = false

    /**
     * 当前dialog是否由移除提示触发
     */
    private var isAlertDialogShowFromRemoveTip = false

    private val hideSurfaceControlControl: () -> Unit = {
        AppLog.debugLegacy(TAG, "hideSurfaceControlControl")
        mainAppService?.hideDragSurfaceControl()
    }

    // 长按防重复触发使用的id
    private val MIRAFEN_WIDGET_WRAPPERVIEW_ID = 11223344

    /**
     * Posted 300 ms after ACTION_DOWN, before the 400 ms long-press checker, so the capture for
     * the highlight popup is prepared first. Up, cancel and the next down remove it.
     */
    private val cacheRunnable = Runnable {
        StackWidgetHighLightHelper.prepareCardCapture(this, widgetViewParent, mWidgetCardInfo)
    }

    /**
     * Source tags passed to changeWidgetContentViewVisibility and logged there.
     * FROM_DRAG_TO_NORMAL and FROM_RESET_NORMAL_STATE also make that method ask the suggestion
     * component to hide its remote indicator.
     */
    val FROM_AFTER_START_DRAG = "after start drag"
    val FROM_IS_DURING_START_DRAG_CHILD = "isDuringStartDrag-child"
    val FROM_IS_DURING_START_DRAG = "isDuringStartDrag"
    val FROM_DRAG_TO_NORMAL = "drag to normal"
    val FROM_TO_GRAG = "to drag"
    val FROM_TO_GRAG_OUTSIDE = "to drag outside"
    val FROM_RESET_NORMAL_STATE = "resetNormalState"

    /**
     * 删除弹窗点击确定按钮
     */
    private fun onDeleteDialogConfirm(
        i: DialogInterface,
        fromRemoveTip: Boolean,
        widgetCompStr: String,
        currCompStr: String,
        extraInfo: HashMap<String, String>
    ) {
        AppLog.debugLegacy(TAG, "click delete")
        i.dismiss()
        // A dialog opened from the remove tip resets the unused-card tracking on confirm, as the
        // cancel button and onMovingOutMessage also do in that case. The dialog is dismissed
        // before the deletion starts.
        if (fromRemoveTip) {
            MiraFenCardUnUseManager.reset()
        }
        deleteWidget()
        // The report names the operation with the delete label and passes false for the flag that
        // the popup-item reports pass as true.
        reportOperate(
            widgetCompStr,
            currCompStr,
            BaseModuleApplication.getApplication().resources.getString(R.string.delete_card),
            false,
            extraInfo
        )
    }

    private fun deleteWidget() {
        // Does nothing when mWidgetCardInfo is null. Otherwise the removal runs on
        // HeavyWorkerThread in a fixed order: first the card record, then the app widget behind
        // each page (every widgetList entry for a stack, the single id otherwise), and last the
        // WidgetDownloadHelper notices for special widget ids.
        mWidgetCardInfo?.let {
            AppLog.debugLegacy(TAG, "confirm remove widget, widgetId = ${it.widgetId}, component:${it.componentNameStr}")
            HeavyWorkerThread.getInstance().execute {
                MiraFenCardManager.deleteCard(it)
                if (it.isStackWidget) {
                    it.widgetList?.forEach { info ->
                        MirafenWidgetManager.deleteAppWidget(info.widgetId, info.componentName)
                    }
                } else {
                    MirafenWidgetManager.deleteAppWidget(it.widgetId, it.componentName)
                }
                // A list of more than one entry is checked entry by entry for special ids on a
                // further worker task. Otherwise only the card itself is checked, so a single
                // special card with a component gets exactly one onWidgetRemoved call.
                if ((mWidgetCardInfo?.widgetList?.size ?: 0) > 1) {
                    HeavyWorkerThread.getInstance().execute {
                        mWidgetCardInfo?.widgetList?.forEach { info ->
                            if (info.isSpecialWidgetId() && null != info.componentName) {
                                WidgetDownloadHelper.onWidgetRemoved(info.componentName!!)
                            }
                        }
                    }
                } else if (it.isSpecialWidgetId() && null != it.componentName) {
                    HeavyWorkerThread.getInstance().execute {
                        WidgetDownloadHelper.onWidgetRemoved(it.componentName!!)
                    }
                }
            }
        }
        // Runs right away on the calling thread, without waiting for the background removal to
        // finish.
        StackWidgetHighLightHelper.removePopupLayout(this)
    }

    // 应用推荐卡片列表移入用户区域
    fun addRecommendToUserArea() {
        // The limit check and the card moves run off the UI thread. The toasts, the mask hide and
        // the delayed add are posted back to the UI thread.
        HeavyWorkerThread.getInstance().execute {
            RecommendReporter.reportClick(RecommendReporter.addType(), recommendServiceInfo)
            val cardCount = WidgetUtil.getUserAreaCardCount()
            val cardLimit = MiraFenCardManager.getMaxCardCount()
            if (cardCount >= cardLimit) {
                // removeCount is how many cards must go before one more fits. With a limit of 20
                // and 22 cards it is 22 - 20 + 1 = 3, and the plural toast gives that number. At
                // exactly 20 cards it is 1, and the plain limit toast shows instead.
                val removeCount = cardCount - cardLimit + 1
                post {
                    if (removeCount == 1) {
                        ToastUtils.showToast(context, R.string.add_card_limit_mind, 0)
                    } else {
                        ToastUtils.showToastText(
                            context,
                            context.resources.getQuantityString(
                                SettingR.plurals.add_card_limit_remove_mind, removeCount, removeCount
                            ),
                            0
                        )
                    }
                }
            } else {
                // The mask is hidden without animation, and the card leaves the recommendation
                // list before it is added to the user area.
                mUiHandler.post { StackWidgetHighLightHelper.maskHideNoAnim() }
                RecommendServiceManager.removeRecommendCard(RecommendServiceInfo(1, mWidgetCardInfo))
                // The add waits for the recycler's remove animation, or 350 ms when no item
                // animator is set, so the removal plays out before the card appears. The card's
                // spans go into the bundle under spanX and spanY.
                val removeDuration =
                    mainAppModuleService.originMainViewCustomRecyclerView.itemAnimator?.removeDuration ?: 350L
                mUiHandler.postDelayed({
                    mWidgetCardInfo?.let {
                        MiraFenCardManager.addCard(it, Bundle().apply {
                            putInt("spanX", it.spanX)
                            putInt("spanY", it.spanY)
                        }, 4)
                    }
                }, removeDuration)
            }
        }
    }

    private fun announceTalkback() {
        // Speaks only while accessibility is enabled. The text goes out through the current page's
        // view parent, and nothing is spoken when there is none. mWidgetCardInfo must be non-null
        // here, or the !! throws.
        if (!AccessibilityUtils.isAccessibilityEnabled(context)) {
            return
        }

        val view: MirafenWidgetViewParent?
        val widgetLabel = WidgetUtil.getWidgetName(context, mWidgetCardInfo!!.componentNameStr)
        // A card four cells wide uses a format with size and row only. Narrower cards also get
        // their column, e.g. a 2×2 card at row 3, column 2 fills in all four values.
        if (mWidgetCardInfo?.spanX == 4) {
            val format = resources.getString(R.string.widget_talkback_drag_location_4)
            val l = String.format(format, widgetLabel, mWidgetCardInfo?.spanX,
                mWidgetCardInfo?.spanY, mWidgetCardInfo?.row)
            view = widgetViewParent
            if (view != null) {
                view.announceForAccessibility(l)
            }
        } else {
            val format = resources.getString(R.string.widget_talkback_drag_location_2)
            val l = String.format(format, widgetLabel, mWidgetCardInfo?.spanX,
                mWidgetCardInfo?.spanY, mWidgetCardInfo?.row, mWidgetCardInfo?.column)
            view = widgetViewParent
            if (view != null) {
                view.announceForAccessibility(l)
            }
        }
    }

    private fun checkWidgetRadius() {
        // Asks every hosted parent to recheck its corner radius. Called on attach and on every
        // card radius change.
        mWidgetViewParentList.forEach { it.checkWidgetRadius() }
    }

    /**
     * Does nothing here; it is open so subclasses can react to a new WidgetCardInfo.
     */
    open fun checkInfoChange(newInfo: WidgetCardInfo) {
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        AppLog.debugLegacy(TAG, "dispatchTouchEvent, action: ${event?.action}")

        // Read before the switch, so the branch at the end follows the handled flag as it stood
        // before this event. Up and cancel clearing it therefore take effect for the next gesture.
        val eventHandled = mEventHandled
        var result = true
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                // The down point is the reference for the slop check in MOVE and is also handed to
                // setStartTouchPoint.
                mStartDownX = event.x
                mStartDownY = event.y
                mCurrentX = event.x
                mCurrentY = event.y

                //【Widgets长按优化】 跟随手指触控点，记录触摸点的坐标
                setStartTouchPoint(mStartDownX, mStartDownY)

                // Both pending tasks are cleared first, so a new down never leaves a timer from
                // the previous gesture running.
                removeCallbacks(mLongPressChecker)
                removeCallbacks(cacheRunnable)
                postDelayed(cacheRunnable, 300L)

                // Stack cards start the long-press timer only when the down lands inside the
                // stroke edge, and the bottom strip excluded is three edges tall. With a 4 px edge
                // on a 400×300 card, x must be in 4..396 and y in 4..288. Outside that box no
                // checker is posted and touchInWidgetArea is left as it was.
                if (this is StackWidgetsWrapperView) {
                    val edge = resources.getDimension(R.dimen.stack_widget_bg_stroke_width)
                    if (mStartDownX >= edge && mStartDownX <= width - edge
                        && mStartDownY >= edge && mStartDownY <= height - 3 * edge) {
                        touchInWidgetArea = true
                        AppLog.debugLegacy(
                            TAG, "mStartDownX = $mStartDownX,mStartDownY = $mStartDownY, "
                                + "[ $edge,${width - edge}],[$edge, ${height - 3 * edge}]"
                        )
                        postDelayed(mLongPressChecker, 400L)
                    }
                } else {
                    AppLog.debugLegacy(
                        TAG, "mStartDownX = $mStartDownX,mStartDownY = $mStartDownY, width = $width,height = $height"
                    )
                    touchInWidgetArea = true
                    postDelayed(mLongPressChecker, 400L)
                }
            }

            // Up returns to NORMAL through changeState, which also sets mDispatchIntercept. It
            // then clears the handled, area and child long-click flags and posts
            // TouchReleaseEvent.
            MotionEvent.ACTION_UP -> {
                //【Widgets长按优化】 跟随手指触控点，首先删除长按检测任务
                removeCallbacks(mLongPressChecker)
                removeCallbacks(cacheRunnable)
                AppLog.debugLegacy(TAG, " ACTION_UP::TouchState.NORMAL")
                changeState(TouchState.NORMAL)
                mEventHandled = false
                touchInWidgetArea = false
                AppEventBus.getDefault().post(TouchReleaseEvent())
                mChildPerformLongClick = false
            }

            // Cancel clears the same flags as up but never calls changeState, so the current
            // state, including DRAG, is kept.
            MotionEvent.ACTION_CANCEL -> {
                //【Widgets长按优化】 跟随手指触控点，首先删除长按检测任务
                removeCallbacks(mLongPressChecker)
                removeCallbacks(cacheRunnable)

                mEventHandled = false
                touchInWidgetArea = false
                AppEventBus.getDefault().post(TouchReleaseEvent())
                mChildPerformLongClick = false
            }

            MotionEvent.ACTION_MOVE -> {
                mCurrentX = event.x
                mCurrentY = event.y
                // mLongPressDistance is the slop. A move within it only shifts the start point
                // reported through setStartTouchPoint, so a slowly drifting finger can still
                // long-press.
                val touchSlop = mLongPressDistance

                val deltaX = Math.abs(mCurrentX - mStartDownX)
                val deltaY = Math.abs(mCurrentY - mStartDownY)

                if (deltaX > touchSlop || deltaY > touchSlop) {
                    //如果在移动时，发现触点不在手势操作区域内，打印下相应的信息，然后交给父类处理
                    if (!isTouchInView(event)) {
                        AppLog.error(TAG, "isTouchInView:false,view = $this, mCurrentX = $mCurrentX, mCurrentY = $mCurrentY")
                        return super.dispatchTouchEvent(event)
                    }

                    removeCallbacks(mLongPressChecker)
                    AppLog.debugLegacy(
                        TAG, "dispatchTouchEvent  move,mState:$mState  mChildPerformLongClick:$mChildPerformLongClick, "
                            + "isDuringStartDrag = $isDuringStartDrag"
                    )

                    // A drag starts at most once per gesture: isDuringStartDrag blocks repeats.
                    // Either this view's LONG_CLICK state or a child's long click reported through
                    // childPerformLongClick qualifies.
                    if (!isDuringStartDrag && ((mState == TouchState.LONG_CLICK) || mChildPerformLongClick)) {
                        //如果正处于长按状态，或者子项提前进入长按状态，则在移动时开启startDrag，进入widget拖动逻辑
                        val isStackWidget = this is StackWidgetsWrapperView
                        if (isStackWidget) {
                            val stackView = this as StackWidgetsWrapperView
                            stackView.hideOutlineBgImmediately()
                            // The indicator shows for stacks with more than one page. A one-page
                            // stack shows it only for the suggestion component.
                            if (mWidgetViewParentList.size <= 1) {
                                if (mWidgetCardInfo?.componentNameStr == COMP_NAME_VIVO_SUGGESTION) {
                                    stackView.showIndicatorImmediately()
                                }
                            } else {
                                stackView.showIndicatorImmediately()
                            }
                            AppLog.debugLegacy(
                                TAG, "long click to move: location view is $this, hash code = ${hashCode()}"
                            )
                            StackWidgetHighLightHelper.changeWidgetWrapperViewVisibility("long click to move", this, 0)
                        }

                        isDuringStartDrag = true

                        // With the popup open, the dismissal is posted 10 ms later, and
                        // dismissPopWindowAndMask then fires the drag hook. Without a popup the
                        // hook is called here directly.
                        if (hadShowPopupWindow) {
                            postDelayed({ dismissPopWindowAndMask() }, 10L)
                        } else {
                            onDispatchStartDrag?.invoke()
                        }

                        // The drag view size falls back to 2×2 cells when no card info is set.
                        val blurView = getBlurView()
                        val spanX = mWidgetCardInfo?.spanX ?: 2
                        val spanY = mWidgetCardInfo?.spanY ?: 2
                        startDrag(blurView = blurView, dragViewSpanSize = intArrayOf(spanX, spanY))

                        // After startDrag a stack hides its indicator and content, but only while
                        // the finger is still inside the view. Otherwise it just logs.
                        if (isStackWidget) {
                            if (isTouchInView(event)) {
                                val stackView = this as StackWidgetsWrapperView
                                stackView.hideIndicatorImmediately()
                                changeWidgetContentViewVisibility(FROM_AFTER_START_DRAG, View.INVISIBLE)
                            } else {
                                AppLog.error(TAG, "isTouchInView:false,view = $this, mCurrentX = $mCurrentX, mCurrentY = $mCurrentY")
                            }
                        }

                        // With one-shot support the drag bitmap is rendered and sent to the
                        // launcher from a worker thread.
                        if (WidgetStoreAnimHelper.isOneShotSupported()) {
                            transferDragBitmapToLauncher()
                        }
                    }
                } else {
                    setStartTouchPoint(mCurrentX, mCurrentY)
                }
            }

            else -> {}
        }

        // Once an event is handled, children stop receiving events. On the first such event after
        // changeState sets mDispatchIntercept, they get one copy turned into ACTION_CANCEL so they
        // drop their own gesture. The original action is then restored and the flag cleared.
        // Handled events always return true.
        if (eventHandled) {
            if (mDispatchIntercept) {
                val oldAction = event.action
                event.action = MotionEvent.ACTION_CANCEL
                super.dispatchTouchEvent(event)
                event.action = oldAction
                mDispatchIntercept = false
            }
        } else {
            result = super.dispatchTouchEvent(event)
        }

        return result
    }

    /**
     * 判断是否触摸在自身
     */
    private fun isTouchInView(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        val left = 0.0f
        val top = 0.0f
        val right = width.toFloat()
        val bottom = height.toFloat()
        // Bounds are the view's own coordinates, edges included. The result is also stored in
        // touchInWidgetArea, so a move outside makes the long-click listener's area check fail as
        // well.
        touchInWidgetArea = x in left..right && y in top..bottom
        return (x in left..right && y in top..bottom)
    }

    /**
     * 更改widgetContentView的visibility属性
     */
    fun changeWidgetContentViewVisibility(from: String, visibility: Int) {
        AppLog.debugLegacy(TAG, "changeWidgetContentViewVisibility:from = $from, visibility = $visibility")
        if (widgetContentView?.visibility != visibility) {
            widgetContentView?.visibility = visibility
        }

        // VivoSuggestion分页点相关逻辑
        if (mWidgetCardInfo?.componentNameStr == COMP_NAME_VIVO_SUGGESTION) {
            VivoSuggestionWidgetManager.changeIndicatorVisibility(visibility)
            if ((from == FROM_DRAG_TO_NORMAL || from == FROM_RESET_NORMAL_STATE) && null != widgetViewParent) {
                VivoSuggestionWidgetManager.notifyVivoSuggestionHideIndicatorRemote()
            }
        }

        // When the content becomes visible, a stack resizes its widgets to the card info, and the
        // last parent checks that its widget view is attached.
        if (View.VISIBLE == visibility) {
            if (this is StackWidgetsWrapperView) {
                mWidgetCardInfo?.let { WidgetUtil.adjustWidgetSize(this, it) }
            }
            mWidgetViewParentList.lastOrNull()?.checkWidgetViewAdded()
        }
    }

    /**
     * 子项请求打开蒙层的回调通知
     */
    fun childMaskShow(onMaskShow: (Int) -> Unit) {
        AppLog.debugLegacy(TAG, "childMaskShow")
        // A child's mask request is ignored during a drag, so the popup layout is not rebuilt over
        // the drag.
        if (mState == TouchState.DRAG) {
            AppLog.debugLegacy(TAG, "childMaskShow current is drag, return.")
            return
        }

        AppLog.debugLegacy(TAG,
            "childMaskShow :create pop: location view is $this, location view hash code = ${hashCode()}, "
                    + "info hash code = ${mWidgetCardInfo?.hashCode() ?: 0}"
        )

        // VivoSuggestion相关分页器处理
        val indicatorView = if (mWidgetCardInfo?.componentNameStr == COMP_NAME_VIVO_SUGGESTION) {
            VivoSuggestionWidgetManager.indicatorContainer
        } else {
            stackIndicator
        }
        // Passes a fixed span of 8, the product a 4×2 card gives in startScaleAnim, together with
        // mChildPerformLongClick. The offset reported by the animation goes back to the child
        // through onMaskShow. mWidgetCardInfo must be set, or the !! throws.
        StackWidgetHighLightHelper.createPopupLayoutAndAnim(
            this,
            widgetViewParent,
            8,
            mWidgetCardInfo!!,
            indicatorView,
            mChildPerformLongClick
        ) { offsetY ->
            onMaskShow(offsetY)
        }
    }

    /**
     * 子项请求item进入长按状态的回调通知
     */
    fun childPerformLongClick() {
        AppLog.debugLegacy(TAG, "childPerformLongClick")
        // Marks the launcher as being in pre-drag and lets the next move past the slop start a
        // drag even though this view never reached LONG_CLICK. Clearing isDuringStartDrag keeps
        // that drag from being blocked, and the bitmap is sent ahead as in the view's own
        // long-click path.
        mainAppModuleService.setInPreDragState(true)
        mChildPerformLongClick = true
        isDuringStartDrag = false
        onWidgetLongClickTransferBitmap()
    }

    /**
     * 改变触控状态
     */
    override fun changeState(state: TouchState) {
        // Set on every call, including those that return early, so dispatchTouchEvent sends the
        // children a single CANCEL on the next handled event.
        mDispatchIntercept = true
        // When a child's long click is released, the release animation runs here. When it ends,
        // content hidden by a drag start is shown again and the capture bitmap is freed. The
        // NORMAL branch below can schedule a second release for the same case.
        if (TouchState.NORMAL == state && mChildPerformLongClick) {
            AppLog.debugLegacy(TAG, "child long click release.")
            val cellSpan = (mWidgetCardInfo?.spanX ?: 4) * (mWidgetCardInfo?.spanY ?: 2)
            StackWidgetHighLightHelper.releaseScaleView(this, cellSpan, widgetViewParent) {
                AppLog.debugLegacy(TAG, "child long click release anim end")
                if (isDuringStartDrag) {
                    changeWidgetContentViewVisibility(FROM_IS_DURING_START_DRAG_CHILD, View.VISIBLE)
                    isDuringStartDrag = false
                }

                StackWidgetHighLightHelper.clearBitmap()
            }
        }

        // A repeated state returns here, unless isAbnormalState reports a NORMAL card that is
        // hidden, translucent or missing content; then a NORMAL request can still repair the card.
        val isAbnormalState = isAbnormalState()

        if (state == mState && !isAbnormalState) {
            AppLog.debugLegacy(TAG, " state no change, return!")
            return
        }

        /**
         * 收口widget触发事件
         */
        if (!isRecommendCard) {
            if (TouchState.LONG_CLICK == state) {
                widgetViewParent?.onCommandToWidgetExtra(2000)
            } else if (TouchState.NORMAL == state) {
                if (mState != TouchState.NORMAL) {
                    widgetViewParent?.onCommandToWidgetExtra(2001)

                    // VivoSuggestion相关分页器处理
                    if (mWidgetCardInfo?.componentNameStr == COMP_NAME_VIVO_SUGGESTION
                        && mState == TouchState.DRAG) {
                        onCloseShortcutPop(0)
                    }
                }
            }
        }

        when (state) {
            TouchState.NORMAL -> {
                val previousState = mState
                mState = TouchState.NORMAL
                if (alpha != 1f) {
                    alpha = 1f
                }

                //从长按/long click状态转为普通状态。需要变换回来
                if (previousState == TouchState.LONG_CLICK || mChildPerformLongClick) {
                    val cellSpan = (mWidgetCardInfo?.spanX ?: 4) * (mWidgetCardInfo?.spanY ?: 2)
                    StackWidgetHighLightHelper.releaseScaleView(this, cellSpan, widgetViewParent) {
                        AppLog.debugLegacy(
                            TAG,"child long click release anim end: isDuringStartDrag = $isDuringStartDrag"
                        )
                        if (isDuringStartDrag) {
                            changeWidgetContentViewVisibility(FROM_IS_DURING_START_DRAG, View.VISIBLE)
                            if (visibility != View.VISIBLE) {
                                visibility = View.VISIBLE
                            }
                            isDuringStartDrag = false
                        }

                        StackWidgetHighLightHelper.clearBitmap()
                        SurfaceCompat.endTrace()
                    }
                } else if (previousState == TouchState.DRAG || previousState == TouchState.DRAG_OUTSIDE || isAbnormalState) {
                    changeWidgetContentViewVisibility(FROM_DRAG_TO_NORMAL, View.VISIBLE)
                    if (visibility != View.VISIBLE) {
                        visibility = VISIBLE
                    }
                    announceTalkback()
                }
            }

            // Resets mHasDrag and the popup offset and stops the parent from intercepting. It then
            // fires performLongClick, which runs the listener set in onFinishInflate, and marks
            // the gesture handled so dispatchTouchEvent stops passing events down.
            TouchState.LONG_CLICK -> {
                mHasDrag = false
                mPopupOffsetY  = 0
                mState = TouchState.LONG_CLICK
                disallowInterceptTouchEvent(true)
                performLongClick()
                mEventHandled = true
            }

            // Lets the parent intercept again on a later loop pass, hides the content and closes
            // any popup and mask. mHasDrag then keeps startScaleAnim's callback from opening a
            // popup afterwards.
            TouchState.DRAG -> {
                mState = TouchState.DRAG
                post { this.disallowInterceptTouchEvent(false) }
                changeWidgetContentViewVisibility(FROM_TO_GRAG, View.INVISIBLE)
                dismissPopWindowAndMask()
                mHasDrag = true
            }

            // DRAG_OUTSIDE is recorded as DRAG and hides the content, but leaves the popup and
            // mHasDrag untouched.
            TouchState.DRAG_OUTSIDE -> {
                mState = TouchState.DRAG
                post { this.disallowInterceptTouchEvent(false) }
                changeWidgetContentViewVisibility(FROM_TO_GRAG_OUTSIDE, View.INVISIBLE)
            }
            else -> {}
        }
    }

    /**
     * 拦截touch事件
     */
    private fun disallowInterceptTouchEvent(disallowIntercept: Boolean) {
        AppLog.debugLegacy(TAG, "disallowInterceptTouchEvent:$disallowIntercept, parent = $parent")
        // No-op while the view has no parent.
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }

    /**
     * 弹框、模糊层清除
     */
    private fun dismissPopWindowAndMask() {
        AppLog.debugLegacy(TAG, "dismissPopWindowAndMask")
        // Picks the window kind from the card type rather than reusing whatever mBaseCardOpWindow
        // last held. It then dismisses that window, drops the popup layout for dragging and fires
        // the drag hook.
        mBaseCardOpWindow = if (mWidgetCardInfo?.isStackWidget == true) {
            MultiMenuOpWindow.instance
        } else {
            DefaultCardOpWindow.getInstance()
        }
        mBaseCardOpWindow?.dismissIfShowing()
        StackWidgetHighLightHelper.dragDismissPopupLayout(this)
        onDispatchStartDrag?.invoke()
    }

    /**
     * 分页点、模糊层、弹框清除
     */
    fun dismissPopupLayout(isNeedAnim: Boolean = true) {
        AppLog.debugLegacy(TAG, "dismissPopupLayout")
        StackWidgetHighLightHelper.dismissPopupLayout(this, isNeedAnim)
        // The indicator is restored only for multi-page cards. The shared popup layout then goes
        // GONE, and startScaleAnim makes it VISIBLE again on the next long click.
        if (mWidgetViewParentList.size > 1) {
            StackWidgetHighLightHelper.restoreIndicator()
        }
        val v = StackWidgetHighLightHelper.getPopupLayout()
        if (v.visibility == View.VISIBLE) {
            v.visibility = View.GONE
        }
    }

    override fun refreshCard(cardInfo: ICardInfo?, extraInfo: Bundle?) {
    }

    private fun getWidgetPopContent(
        widgetViewParent: MirafenWidgetViewParent,
        labels: MutableList<String>,
        icons: MutableList<Drawable?>,
        clickable: MutableList<BaseCardOpWindow.OnItemClickListener>
    ) {
        // Appends one entry per shortcut that has both a non-empty title and a drawable, keeping
        // label, icon and listener at the same index in the three lists. Other shortcuts are
        // skipped without a placeholder.
        for (shortcutInfo in widgetViewParent.getWidgetShortcutInfoList()) {
            if (!TextUtils.isEmpty(shortcutInfo.mTitle) && shortcutInfo.mDrawable != null) {
                val item = shortcutInfo.mTitle!!
                labels.add(item)
                icons.add(shortcutInfo.mDrawable)
                val onClickListener: BaseCardOpWindow.OnItemClickListener = object : BaseCardOpWindow.OnItemClickListener {
                    override fun onItemClick() {
                        if (shortcutInfo.mIntent != null) {
                            try {
                                // FLAG_ACTIVITY_NEW_TASK is added when missing, since
                                // startActivity needs it from a context that isn't an Activity.
                                // The intent also carries the current widget id, and a failed
                                // launch is only logged.
                                if (shortcutInfo.mIntent!!.flags and Intent.FLAG_ACTIVITY_NEW_TASK == 0) {
                                    shortcutInfo.mIntent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK or shortcutInfo.mIntent!!.flags
                                }
                                shortcutInfo.mIntent!!.putExtra(
                                    "widget_id",
                                    this@MiraFenWidgetWrapperView.widgetViewParent?.getWidgetCardInfo()?.widgetId
                                )
                                context.startActivity(shortcutInfo.mIntent)
                            } catch (e: Exception) {
                                AppLog.error(TAG, "startActivity error: $e")
                            }
                        } else {
                            // A shortcut without an intent is passed to the owning widget's
                            // manager, only for type 2 on the two suggestion components.
                            if (TextUtils.equals(widgetViewParent.getWidgetCardInfo()?.componentNameStr,
                                    COMP_NAME_VIVO_SUGGESTION)
                                && shortcutInfo.mWidgetShortcutType == 2) {
                                VivoSuggestionWidgetManager.notifyVivoSuggestionShortCutClick(shortcutInfo, widgetViewParent)
                            }

                            if (TextUtils.equals(widgetViewParent.getWidgetCardInfo()?.componentNameStr,
                                    COMP_NAME_APP_SUGGESTION)
                                && shortcutInfo.mWidgetShortcutType == 2) {
                                JalsaRenWidgetManager.onWidgetShortcutClick(shortcutInfo, widgetViewParent)
                            }
                        }

                        val extraInfo = HashMap<String, String>()

                        if (TextUtils.equals(mWidgetCardInfo?.componentNameStr, COMP_NAME_SUGGEST)) {
                            extraInfo["widget_id"] = "${mWidgetCardInfo?.widgetId ?: ""}"
                        }

                        if (mWidgetCardInfo?.componentNameStr != null) {
                            val componentName = mWidgetCardInfo?.componentNameStr!!
                            if (componentName.startsWith("stack_")) {
                                extraInfo["stack_component"] = mWidgetCardInfo?.widgetList.joinComponentNames
                                extraInfo["sug_type"] = "3"
                            }
                        }
                    }
                }
                clickable.add(onClickListener)
            }
        }
    }

    /**
     * 创建堆叠widget编辑入口的opData
     */
    fun createBellaVelOpData(enterBellaVelCallback: (() -> Unit)? = null,
                              extraInfo: Map<String, String>? = null): CardOpWindowData {
        // Builds the stack menu data: an edit entry that opens BellaVelManager for this view and
        // then runs the callback, and a delete entry that opens the stack delete dialog. The cast
        // means the edit click throws unless this is a StackWidgetsWrapperView.
        val cardOpLabels: MutableList<String> = ArrayList()
        val cardOpIcons: MutableList<Drawable?> = ArrayList()
        val cardOpClickListeners: MutableList<BaseCardOpWindow.OnItemClickListener> = ArrayList()

        cardOpLabels.add(resources.getString(R.string.stack_widget_edit))

        cardOpIcons.add(
            if (NightModeManager.getInstance().isNightMode()) {
                ResourcesCompat.getDrawable(resources, R.drawable.edit_stack_night, null)
            } else {
                ResourcesCompat.getDrawable(resources, R.drawable.edit_stack, null)
            }
        )

        cardOpClickListeners.add(object : BaseCardOpWindow.OnItemClickListener {
            override fun onItemClick() {
                BellaVelManager.enterBellaVel(context, this@MiraFenWidgetWrapperView as StackWidgetsWrapperView)
                enterBellaVelCallback?.invoke()
            }
        })

        cardOpLabels.add(resources.getString(R.string.stack_widget_delete))
        val tempDrawable = ResourcesCompat.getDrawable(
            resources,
            if (NightModeManager.getInstance().isNightMode()) R.drawable.widget_remove_icon_night else R.drawable.widget_remove_icon,
            null
        )

        cardOpIcons.add(tempDrawable)
        cardOpClickListeners.add(object : BaseCardOpWindow.OnItemClickListener {
            override fun onItemClick() {
                showDeleteDialog(true)
            }
        })

        //对listener进行包装：item 原始点击 + 上报
        val wrapperListeners: MutableList<BaseCardOpWindow.OnItemClickListener> = ArrayList()
        // Each listener is wrapped so the item action runs first and a report follows. The report
        // carries the label at the same index, the page component, sug_type 3, any caller extras
        // and the widget id when one is known.
        for (position in cardOpClickListeners.indices) {
            val normalListener = cardOpClickListeners[position]
            wrapperListeners.add(
                object : BaseCardOpWindow.OnItemClickListener {
                    override fun onItemClick() {
                        normalListener.onItemClick()
                        val popItemName = if (position < cardOpLabels.size) cardOpLabels[position] else ""

                        val pageInfo = widgetViewParent?.getWidgetCardInfo()?.componentNameStr ?: ""

                        val map = HashMap<String, String>()
                        if (extraInfo != null && extraInfo.isNotEmpty()) {
                            map.putAll(extraInfo)
                        }
                        map["sug_type"] = "3"

                        val widgetId = widgetViewParent?.getWidgetCardInfo()?.widgetId
                        if (widgetId != null) {
                            map["widget_id"] = widgetId.toString()
                        }

                        reportOperate("", pageInfo, popItemName, true, map)
                    }
                })
        }
        // This menu is given no split positions.
        return CardOpWindowData(
            cardOpLabels,
            cardOpIcons,
            listOf(),
            wrapperListeners
        )
    }

    /**
     * 创建普通桌面卡片弹框
     */
    private fun showPopWindow() {
        AppLog.debugLegacy(TAG, "showPopWindow")
        if (mWidgetCardInfo == null) {
            AppLog.error(TAG, "widgetCardInfo is null, return")
        }

        val listSize: Int = mWidgetCardInfo?.widgetList?.size ?: 0

        //1. 首先同步一下当前的page
        StackWidgetDraggingHelper.checkCurrentPage("showPopWindow", mWidgetCardInfo)
        // checkCurrentPage syncs the page before it is read. A page outside the widget list is
        // logged, and the page picks which stacked entry decides the store entry.
        val currentPage: Int = mWidgetCardInfo?.currentPage ?: 0
        if (listSize != 0 && (currentPage < 0 || currentPage >= listSize)) {
            AppLog.error(TAG, "currentPage is wrong, listSize: $listSize "
                + "currentPage: $currentPage,mWidgetCardInfo = $mWidgetCardInfo")
        }
        // Only lists with more than one entry are indexed by page. A single card, or a list with
        // one entry, uses the card info itself.
        val currentWidgetInfo = if (listSize > 1 && mWidgetCardInfo?.widgetList != null) {
            mWidgetCardInfo?.widgetList!!.get(mWidgetCardInfo?.currentPage ?: 0)
        } else {
            mWidgetCardInfo
        }

        if (currentWidgetInfo == null) {
            AppLog.error(TAG, "currentWidgetInfo is null, return, mWidgetCardInfo = $mWidgetCardInfo")
        }

        // The stack menu needs both the stacked flag and a stack wrapper view.
        val isStackWidget = mWidgetCardInfo?.isStackWidget == true && this is StackWidgetsWrapperView

        // 是否显示更多小部件入口
        val isDelayAvailable = WidgetUtil.isMoreWidgetsEnabled(context) &&
                !TextUtils.equals(currentWidgetInfo?.componentName?.packageName, PKG_EFFECT_ENGINE)
        // Entries are added in this order: more widgets when the store is enabled and the package
        // isn't PKG_EFFECT_ENGINE, delete for cards that aren't stacks, then the widget's own
        // shortcuts.
        val labels: MutableList<String> = ArrayList()

        // 图标Drawables
        val icons: MutableList<Drawable?> = ArrayList()
        val clickable: MutableList<BaseCardOpWindow.OnItemClickListener> = ArrayList()
        if (currentWidgetInfo != null) {
            val tempComponentName = currentWidgetInfo.componentName
            if (isDelayAvailable && tempComponentName != null) {
                labels.add(context.getString(R.string.more_widgets))
                val tempDraw = ResourcesCompat.getDrawable(
                    context.resources,
                    if (NightModeManager.getInstance().isNightMode()) R.drawable.more_widgets_night else R.drawable.more_widgets,
                    null
                )
                icons.add(tempDraw)
                val onClickListener: BaseCardOpWindow.OnItemClickListener = object : BaseCardOpWindow.OnItemClickListener {
                    override fun onItemClick() {
                        // Opens the widget store on the current component's package and class. The
                        // top search is hidden only when the store actually opened.
                        if (WidgetUtil.openWidgetStore(
                                context,
                                5,
                                tempComponentName.packageName,
                                tempComponentName.className
                            )) {
                            WidgetUtil.hideTopSearch()
                        }
                    }
                }

                clickable.add(onClickListener)
            }
        }

        if (!isStackWidget) {
            labels.add(resources.getString(R.string.delete_card))
            val tempDrawable = ResourcesCompat.getDrawable(
                resources,
                if (NightModeManager.getInstance().isNightMode()) R.drawable.widget_remove_icon_night else R.drawable.widget_remove_icon,
                null
            )
            icons.add(tempDrawable)
            clickable.add(object : BaseCardOpWindow.OnItemClickListener {
                override fun onItemClick() {
                    showDeleteDialog(false)
                }
            })
        }

        // The page's parent is told its shortcut popup is opening before the shortcuts are
        // collected. The dismiss listeners below tell the same page it closed.
        onShowShortcutPop(currentPage)
        widgetViewParent?.let { getWidgetPopContent(it, labels, icons, clickable) }

        // Each split value matches the number of fixed entries before the shortcuts. It is 2 for
        // more widgets plus delete and 1 for delete alone or for more widgets on a stack. A stack
        // without the store entry gets none.
        val enableSplit = if (isStackWidget) {
            if (isDelayAvailable) {
                listOf(1)
            } else {
                listOf()
            }
        } else {
            if (isDelayAvailable) {
                listOf(2)
            } else {
                listOf(1)
            }
        }

        // 包装需要上报的
        val tempListeners2: MutableList<BaseCardOpWindow.OnItemClickListener> = ArrayList()
        // The wrappers run the item action, then report the label. Stacks report the component as
        // the destination with sug_type 3, while single cards report it as the origin.
        for (position in clickable.indices) {
            val item = clickable[position]
            tempListeners2.add(object : BaseCardOpWindow.OnItemClickListener {
                override fun onItemClick() {
                    item.onItemClick()
                    val popItemName = if (position < labels.size) labels[position] else ""
                    val map = HashMap<String, String>()
                    var originInfo = ""
                    val destInfo: String
                    if (isStackWidget) {
                        destInfo = widgetViewParent?.getWidgetCardInfo()?.componentNameStr ?: ""
                        map["sug_type"] = "3"
                    } else {
                        originInfo = widgetViewParent?.getWidgetCardInfo()?.componentNameStr ?: ""
                        destInfo = ""
                    }
                    val widgetId = widgetViewParent?.getWidgetCardInfo()?.widgetId
                    if (widgetId != null) {
                        map["widget_id"] = widgetId.toString()
                    }
                    reportOperate(originInfo, destInfo, popItemName, true, map)
                }
            })
        }

        //显示操作弹框
        if (isStackWidget) {
            // A stack shows two menus: the edit and delete data from createBellaVelOpData plus the
            // widget entries. A single card shows only the widget entries. Both dismiss listeners
            // clear hadShowPopupWindow, dismiss the layout and close the page's shortcut popup.
            mBaseCardOpWindow = MultiMenuOpWindow.instance
            val stackMultiMenuOpData: CardOpWindowData = createBellaVelOpData()
            val stackWidgetsOpData = CardOpWindowData(
                labels, icons, enableSplit, tempListeners2
            )
            mBaseCardOpWindow?.setListeners(null, null) { needAnim ->
                hadShowPopupWindow = false
                AppLog.debugLegacy(TAG, "dismiss for stack")
                dismissPopupLayout(needAnim)
                onCloseShortcutPop(currentPage)
            }
            mBaseCardOpWindow?.showWithOffset(
                StackWidgetHighLightHelper.getPopupLayout(), true, mPopupOffsetY,
                stackMultiMenuOpData, stackWidgetsOpData
            )
        } else {
            mBaseCardOpWindow = DefaultCardOpWindow.getInstance()
            val widgetOpData = CardOpWindowData(
                labels, icons, enableSplit, tempListeners2
            )
            mBaseCardOpWindow?.setListeners(null, null) { needAnim ->
                hadShowPopupWindow = false
                AppLog.debugLegacy(TAG, "dismiss for single")
                dismissPopupLayout(needAnim)
                onCloseShortcutPop(currentPage)
            }

            mBaseCardOpWindow?.showWithOffset(StackWidgetHighLightHelper.getPopupLayout(), true, mPopupOffsetY, widgetOpData)
        }
        // Read by dispatchTouchEvent to decide how a drag start closes the popup.
        hadShowPopupWindow = true
    }

    /**
     * 应用推荐弹框
     */
    private fun showPopWindowForRecommend() {
        // Offers add, which moves the card to the user area, and not-recommend, which hides the
        // mask and removes the card on a worker thread. The items are not wrapped for reporting;
        // each reports through RecommendReporter instead.
        mBaseCardOpWindow = DefaultCardOpWindow.getInstance()
        val labels = mutableListOf<String>()
        val icons = mutableListOf<Drawable?>()
        val clickable = mutableListOf<BaseCardOpWindow.OnItemClickListener>()
        labels.add(resources.getString(R.string.verb_add))
        val tempDrawable = if (!NightModeManager.getInstance().isNightMode()) {
            ResourcesCompat.getDrawable(resources, R.drawable.add_icon_black, null)
        } else {
            ResourcesCompat.getDrawable(resources, R.drawable.add_icon_white, null)
        }

        icons.add(tempDrawable)
        clickable.add(object : BaseCardOpWindow.OnItemClickListener {
            override fun onItemClick() {
                addRecommendToUserArea()
            }
        })
        labels.add(resources.getString(R.string.not_recommend_widget))
        val tempDrawable2 = if (NightModeManager.getInstance().isNightMode()) {
            ResourcesCompat.getDrawable(resources, R.drawable.widget_remove_icon_night, null)
        } else {
            ResourcesCompat.getDrawable(resources, R.drawable.widget_remove_icon, null)
        }

        icons.add(tempDrawable2)
        clickable.add(object : BaseCardOpWindow.OnItemClickListener {
            override fun onItemClick() {
                StackWidgetHighLightHelper.maskHideNoAnim()

                RecommendReporter.reportClick(RecommendReporter.notRecommendType(), recommendServiceInfo)

                HeavyWorkerThread.getInstance().execute(Runnable {
                    RecommendServiceManager.removeNotRecommendCard(RecommendServiceInfo(1, mWidgetCardInfo))
                })
            }
        })

        mBaseCardOpWindow = DefaultCardOpWindow.getInstance()

        // The recommendation menu has no split positions, and its dismiss listener only dismisses
        // the popup layout.
        val widgetOpData = CardOpWindowData(labels, icons, listOf(), clickable)
        mBaseCardOpWindow?.setListeners(null, null) { needAnim ->
            AppLog.debugLegacy(TAG, "dismiss for single")
            dismissPopupLayout(needAnim)
        }

        //显示操作弹框
        mBaseCardOpWindow?.showWithOffset(StackWidgetHighLightHelper.getPopupLayout(), true, mPopupOffsetY, widgetOpData)

        if (isRecommendCard) {
            RecommendReporter.reportClick(RecommendReporter.menuShowType(), recommendServiceInfo)
        }
    }

    /**
     * 上报桌面用户操作
     */
    fun onWidgetLongClick(extraReportInfo: Map<String, String>? = null) {
        // Reports only for COMP_NAME_SUGGEST or a stack. A stack reports the current page's widget
        // id and component with sug_type 3; getOrNull means a bad page just leaves them out. The
        // suggest card reports its id and the flattened component name.
        if (TextUtils.equals(COMP_NAME_SUGGEST, mWidgetCardInfo?.componentNameStr) || mWidgetCardInfo?.isStackWidget == true) {
            val tempMap = HashMap<String, String>()
            if (extraReportInfo != null && extraReportInfo.isNotEmpty()) {
                tempMap.putAll(extraReportInfo)
            }
            if (mWidgetCardInfo?.isStackWidget == true) {
                //1. 首先同步一下当前的page
                StackWidgetDraggingHelper.checkCurrentPage("onFinishInflate", mWidgetCardInfo)
                val currentWidgetInfo: WidgetCardInfo? =
                    mWidgetCardInfo?.widgetList?.getOrNull(mWidgetCardInfo?.currentPage ?: 0)
                if (currentWidgetInfo != null) {
                    tempMap["widget_id"] = currentWidgetInfo.widgetId.toString()
                    tempMap["current_component"] = currentWidgetInfo.componentNameStr
                }
                tempMap["sug_type"] = "3"
            } else if (TextUtils.equals(COMP_NAME_SUGGEST, mWidgetCardInfo?.componentNameStr)) {
                tempMap["widget_id"] = mWidgetCardInfo?.widgetId.toString()
                // Parsing and flattening the constant gives its canonical form. The constant must
                // parse as a component name, or the !! throws.
                val componentName = ComponentName.unflattenFromString(COMP_NAME_SUGGEST)!!.flattenToString()
                if (!componentName.isNullOrEmpty()) {
                    tempMap["component_name"] = componentName
                }
            }

            reportOperateExtra(tempMap)
        }
    }

    private fun onWidgetLongClickTransferBitmap() {
        // Runs only with one-shot support. The current parent is captured with the launcher
        // radius, using the Nx1 radius for one-row cards. Its window location and cell size are
        // sent at once, and the bitmap is sent afterwards at scale 1.0.
        if (WidgetStoreAnimHelper.isOneShotSupported()) {
            val radius = if (mWidgetCardInfo?.spanY?.equals(1) == true) {
                LauncherRadiusManager.getWidgetRadiusNx1()
            } else {
                LauncherRadiusManager.getWidgetRadius()
            }
            val bitmap = BitmapUtils.viewToBitmap(widgetViewParent, radius)

            val location = IntArray(2)
            widgetViewParent?.getLocationInWindow(location)
            val sourceBound = WidgetUtil.getWidgetSize(context, mWidgetCardInfo?.spanX ?: 4, mWidgetCardInfo?.spanY ?: 2)

            mainAppModuleService.notifyLauncherWidgetLocation(location, sourceBound, false, true, false)

            // The capture happens on the calling thread; only the send moves to the worker, and a
            // null capture sends nothing.
            HeavyWorkerThread.getInstance().execute {
                if (bitmap != null) {
                    mainAppModuleService.notifyLauncherDragBitmap(bitmap,
                        null, mWidgetCardInfo?.spanY ?: 2, 1.0f, width * 1.05f, false)
                }
            }
        }
    }

    override fun onCardDelete() {
        AppLog.debugLegacy(TAG, "onCardDelete, viewParentList size = ${mWidgetViewParentList.size}")
        mWidgetViewParentList.forEach { it.onCardDelete() }
        // Besides forwarding the deletion, this drops the event-bus registration, so back, home
        // and recent-apps events no longer reset this view.
        if (AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().unregister(this)
        }
    }

    override fun onCardForbidden() {
        mWidgetViewParentList.forEach { it.onCardForbidden() }
    }

    override fun onCardInit(cardInfo: ICardInfo) {
    }

    @CallSuper
    override fun onCardInVisible(extraInfo: Bundle?) {
        mWidgetViewParentList.forEach { it.onCardInVisible(extraInfo) }
    }

    override fun onCardVisible(extraInfo: Bundle?) {
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        AppLog.debugLegacy(TAG, "onFinishInflate")

        // Listener fired by performLongClick. A second press within 700 ms under the same id is
        // refused. The bitmap goes to the launcher before the area check, so it is sent even when
        // the long click is then refused.
        setOnLongClickListener {
            if (FastClickUtils.isRapidClickOnButtonWithin(MIRAFEN_WIDGET_WRAPPERVIEW_ID, 700L)) {
                AppLog.info(TAG, "onLongClick: fastDoubelClick return!!!")
                return@setOnLongClickListener false
            }
            SurfaceCompat.beginTrace("widget_long_press_anim_begin")
            onWidgetLongClickTransferBitmap()

            // Accepted only when the down landed in the widget area and the main-app service
            // reports no ancestor or descendant of this view as animating.
            if (touchInWidgetArea &&
                !mainAppService.isViewAncestorOrDescendantAnimating(this)) {
                AppLog.debugLegacy(TAG, "mirafen widget trigger long click")
                if (this is StackWidgetsWrapperView) {
                    //长按widget动效之前先把stack背景框隐藏
                    this.hideOutlineBg(0L)
                    if (mWidgetCardInfo?.componentNameStr == COMP_NAME_VIVO_SUGGESTION) {
                        if (null != widgetViewParent) {
                            VivoSuggestionWidgetManager.notifyVivoSuggestionShowIndicatorRemote()
                        }
                    } else {
                        this.hideIndicator(0L)
                    }
                }

                // 当前显示的是否为应用推荐widget
                val showCardOpRecommend =
                    TextUtils.equals(COMP_NAME_SUGGEST, mWidgetCardInfo?.componentNameStr) ||
                            (mWidgetCardInfo?.isStackWidget == true &&
                                    TextUtils.equals(COMP_NAME_SUGGEST,
                                        mWidgetCardInfo?.widgetList?.get(
                                            mWidgetCardInfo?.currentPage ?: 0
                                        )?.componentNameStr))
                // The root view tag records whether the shown widget is COMP_NAME_SUGGEST, either
                // the card itself or the current page of a stack.
                rootView.setTag(R.id.app_recommend_widget_long_click, showCardOpRecommend)

                // The scale animation opens the menu when it ends. Clearing isDuringStartDrag lets
                // the next move past the slop start a drag, and returning true consumes the long
                // click.
                startScaleAnim()
                onWidgetLongClick()
                isDuringStartDrag = false

                return@setOnLongClickListener true
            }

            AppLog.info(TAG, "widget is animating or not touch in widget area")
            return@setOnLongClickListener false
        }
    }

    /**
     * 开启拖拽widget短暂缩小动画后创建卡片操作弹框
     */
    private fun startScaleAnim() {
        SurfaceCompat.beginTrace("widget_start_scale_anim")

        // cellSpan is spanX × spanY, 8 for the 4×2 default.
        val cellSpan = (mWidgetCardInfo?.spanX ?: 4) * (mWidgetCardInfo?.spanY ?: 2)
        AppLog.debugLegacy(
            TAG, "create pop: location view is $this, location view hash code = ${hashCode()}, "
                + "info hash code = ${mWidgetCardInfo?.hashCode() ?: 0}"
        )
        val indicatorView = if (mWidgetCardInfo?.componentNameStr == COMP_NAME_VIVO_SUGGESTION) {
            VivoSuggestionWidgetManager.indicatorContainer
        } else {
            stackIndicator
        }
        // The animation callback stores the popup offset and opens the recommendation or normal
        // menu, unless a drag began in the meantime (mHasDrag). mWidgetCardInfo must be set, or
        // the !! throws.
        StackWidgetHighLightHelper.createPopupLayoutAndAnim(this, widgetViewParent,
            cellSpan, mWidgetCardInfo!!, indicatorView) { i ->
            mPopupOffsetY = i
            if (!mHasDrag) {
                if (isRecommendCard) {
                    showPopWindowForRecommend()
                } else {
                    showPopWindow()
                }
            }
            SurfaceCompat.endTrace()
        }

        // The shared layout is made visible again after dismissPopupLayout left it GONE.
        val v = StackWidgetHighLightHelper.getPopupLayout()
        if (v.visibility == View.GONE) {
            v.visibility = View.VISIBLE
        }
    }

    private fun transferDragBitmapToLauncher() {
        // On a worker thread, renders the widget and, when visible, the indicator at 1.05 scale
        // and hands both to the launcher. Nothing is sent when there is no parent or no widget
        // bitmap.
        HeavyWorkerThread.getInstance().execute {
            widgetViewParent?.let {
                val widget = it.mirafenWidget
                val dragNode = BitmapUtils.viewToBitmap(widget as? View, 0f, scale = 1.05f)
                if (dragNode != null) {
                    var indicatorBitmap: Bitmap? = null
                    if (stackIndicator?.visibility == View.VISIBLE) {
                        indicatorBitmap = BitmapUtils.viewToBitmap(stackIndicator!!, 0f, scale = 1.05f)
                    }
                    mainAppModuleService.notifyLauncherDragBitmap(dragNode,
                        indicatorBitmap, mWidgetCardInfo?.spanY ?: 2, 1.05f, it.width * 1.05f, false)
                }
            }
        }
    }

    @CallSuper
    override fun onMovingInMiraFen(inMode: Int) {
        mWidgetViewParentList.forEach {
            it.onMovingInMiraFen(inMode)
        }
    }

    @CallSuper
    override fun onMovingOutMiraFen(outMode: Int) {
        mWidgetViewParentList.forEach {
            it.onMovingOutMiraFen(outMode)
        }
    }

    override fun onDarkIconSwitchChange(switch: Boolean) {
        super.onDarkIconSwitchChange(switch)
    }

    override fun onNightModeChanged(nightMode: Boolean) {
        mWidgetViewParentList.forEach {
            it.onNightModeChanged(nightMode)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        checkWidgetRadius()
    }

    /**
     * Returns this; it is open so a subclass can return a different callback.
     */
    open fun getRealCardImpl(): CardCallback? {
        return this
    }

    override fun onListScrollStart() {
        mWidgetViewParentList.forEach { it.onListScrollStart() }
    }

    override fun onListScrollStop() {
        mWidgetViewParentList.forEach { it.onListScrollStop() }
    }

    // 卡片横向滑动回调
    override fun onCardListHorizontalScrollStart(reasons: Bundle?) {
        // The superclass handles the scroll before each parent is told.
        super.onCardListHorizontalScrollStart(reasons)
        mWidgetViewParentList.forEach { it.onCardListHorizontalScrollStart(reasons) }
    }

    override fun onCardListHorizontalScrollStop(reasons: Bundle?) {
        super.onCardListHorizontalScrollStop(reasons)
        mWidgetViewParentList.forEach { it.onCardListHorizontalScrollStop(reasons) }
    }

    override fun onCardRadiusChange(radius: Float) {
        checkWidgetRadius()
    }

    /**
     * 设置分页点Container
     */
    fun setStackIndicator(stackIndicator: StackWidgetsIndicator?) {
        this.stackIndicator = stackIndicator
    }

    /**
     * Replaces any earlier hook; only one listener is held at a time.
     */
    fun setStartDragListener(onStartDrag: () -> Unit) {
        onDispatchStartDrag = onStartDrag
    }

    fun getStackIndicator(): StackWidgetsIndicator? {
        return stackIndicator
    }

    fun setDeleteButton(deleteButton: View?) {
        this.deleteButton = deleteButton
    }

    fun getDeleteButton(): View? {
        return deleteButton
    }

    fun showWidgetContentView() {
        // Shows the content without the suggestion-indicator, resize and attach steps that
        // changeWidgetContentViewVisibility adds.
        if (widgetContentView?.visibility != View.VISIBLE) {
            widgetContentView?.visibility = View.VISIBLE
        }
    }

    fun resetNormalState() {
        // Ignored while dragging. Otherwise it forces NORMAL without changeState, so there is no
        // release animation, no widget command and no intercept flag; only the content and alpha
        // are restored.
        if (mState == TouchState.DRAG) {
            return
        }
        AppLog.debugLegacy(TAG, "resetNormalState")
        mState = TouchState.NORMAL
        changeWidgetContentViewVisibility(FROM_RESET_NORMAL_STATE, View.VISIBLE)
        isDuringStartDrag = false
        if (alpha != 1f) {
            alpha = 1f
        }
    }

    fun getCurrentState(): TouchState {
        return mState
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // Only requests that disallow are logged; every request still goes to the superclass.
        if (disallowIntercept) {
            AppLog.debugLegacy(TAG, "requestDisallowInterceptTouchEvent: $disallowIntercept")
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    fun onDragImageUpdated(bundle: Bundle) {
        // Reads a shared-memory descriptor, width, height and config name from the bundle. A
        // missing config throws before the try, while a missing descriptor throws inside it and is
        // logged.
        val fd = bundle.getParcelable<ParcelFileDescriptor>("shm_fd")
        val width = bundle.getInt("width")
        val height = bundle.getInt("height")
        val config = Bitmap.Config.valueOf(bundle.getString("config")!!)
        AppLog.debugLegacy(TAG, "onDragImageUpdated bundle:$bundle")
        var sharedMemory: SharedMemory? = null
        var buffer: ByteBuffer? = null
        try {
            sharedMemory = SharedMemory.fromFileDescriptor(
                fd!!
            )
            buffer =
                sharedMemory.mapReadOnly()
            val bitmap = Bitmap.createBitmap(width, height, config)
            // The limit caps the read at width × height × bytes per pixel, e.g. 100 × 50 × 4 =
            // 20000 bytes when getBytesPerPixel gives 4, before copyPixelsFromBuffer fills the
            // bitmap.
            buffer.limit(width * height * BitmapConfigUtils.getBytesPerPixel(config))
            bitmap.copyPixelsFromBuffer(buffer)
            var cornerRadius: Float? = null
            if (bundle.containsKey("radius")) {
                cornerRadius = bundle.getFloat("radius")
            }
            val indicatorBitmap: Bitmap? = null
            if (bundle.containsKey("indicator_width")
                && bundle.containsKey("indicator_height")
                && bundle.containsKey("indicator_config")
            ) {
                val indicatorWidth = bundle.getInt("indicator_width")
                val indicatorHeight = bundle.getInt("indicator_height")
                val indicatorConfig = bundle.getString("indicator_config")
                Bitmap.createBitmap(
                    indicatorWidth, indicatorHeight, Bitmap.Config.valueOf(
                        indicatorConfig!!
                    )
                )
                AppLog.debugLegacy(
                    TAG, "onDragBitmap:indicator:" + indicatorBitmap
                        + " indicatorBitmap widget = " + indicatorBitmap!!
                )
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "onDragImageUpdated exception:", e)
        } finally {
            // The mapping and descriptor are released before returning, also when an exception
            // above is logged.
            buffer?.let { SharedMemory.unmap(it) }
            sharedMemory?.close()
        }
    }

    override fun getBlurView(): View? {
        return widgetViewParent?.blurView
    }

    /**
     * The press scale animation runs on the current page's parent rather than on the whole
     * wrapper.
     */
    override val pressScaleAnimView: View?
        get() = widgetViewParent

    /**
     * Resolves the current parent from the stack's paged view first, then from the card info's
     * page. It returns null when the list is empty or no page is known. A page out of range falls
     * back to index 0, e.g. page 5 in a list of 3 gives entry 0.
     */
    val widgetViewParent: MirafenWidgetViewParent?
        get() {
            if (mWidgetViewParentList.isEmpty()) {
                return null
            }
            StackWidgetDraggingHelper.checkCurrentPage("getWidgetViewParent", mWidgetCardInfo)
            var currentPage: Int? = 0
            if (this is StackWidgetsWrapperView) {
                currentPage = stackWidgetsPagedView?.currentPage
            }
            if (currentPage == null) {
                currentPage = mWidgetCardInfo?.currentPage
            }
            if (currentPage == null) {
                return null
            }
            AppLog.error(TAG, "getWidgetViewParent: $currentPage, mWidgetCardInfo = $mWidgetCardInfo")
            return if (currentPage >= 0 && currentPage < mWidgetViewParentList.size) {
                mWidgetViewParentList[currentPage]
            } else {
                mWidgetViewParentList[0]
            }
        }

    private fun getWidgetViewParent(index: Int): MirafenWidgetViewParent? {
        // Range-checked access that logs and returns null instead of throwing.
        return if (index >= 0 && index < mWidgetViewParentList.size) {
            mWidgetViewParentList[index]
        } else {
            AppLog.error(TAG, "out of index : $index,limit :${mWidgetViewParentList.size}")
            null
        }
    }

    /**
     * Blur view of the parent at the given page, or null for an index out of range.
     */
    fun getCurrentBlurView(index: Int): View? {
        val view: View? = getWidgetViewParent(index)?.blurView
        AppLog.debugLegacy(TAG, "index = $index,widget = $mWidgetCardInfo,view = $view")
        return view
    }

    fun initWidgetView() {
        AppLog.debugLegacy(TAG, "initWidgetView")
        PerfTraceHelper.beginSection("create_init_widget")

        widgetInitList.clear()
        // Cards dragged from the launcher with more than three parents initialize only the current
        // page and its neighbours, wrapping at the ends, and record them in widgetInitList; other
        // cards initialize every parent. With 5 parents, page 0 gives 0, 1 and 4, page 4 gives 0,
        // 3 and 4, and page 2 gives 1 to 3.
        if ((mWidgetCardInfo?.dragFromLauncher() == true)
            && mWidgetViewParentList.size > 3
        ) {
            var i = 0
            for (parent in mWidgetViewParentList) {
                val position = i++
                var currentPage = mWidgetCardInfo?.currentPage ?: 0
                val maxPage = mWidgetViewParentList.size - 1
                if (position == mWidgetCardInfo?.currentPage ) {
                    AppLog.debugLegacy(TAG, "init current page widget:$parent")
                    parent.initWidgetView()
                    widgetInitList.add(parent)
                }
                if (currentPage == 0) {
                    if (position == maxPage || position == ++currentPage) {
                        AppLog.debugLegacy(TAG, "current page is at first,init current page widget before and after position:$parent")
                        parent.initWidgetView()
                        widgetInitList.add(parent)
                    }
                } else if (currentPage == maxPage) {
                    if (position == 0 || position == --currentPage) {
                        AppLog.debugLegacy(TAG, "current page is at last,init current page widget before and after position:$parent")
                        parent.initWidgetView()
                        widgetInitList.add(parent)
                    }
                } else {
                    if (position >= currentPage-1 && position <= ++currentPage) {
                        AppLog.debugLegacy(TAG, "current page is at middle,init current page widget before and after position:$parent")
                        parent.initWidgetView()
                        widgetInitList.add(parent)
                    }
                }
            }
        }else {
            for (parent in mWidgetViewParentList) {
                parent.initWidgetView()
            }
        }

        PerfTraceHelper.endSection()
    }

    override fun isAbnormalState(): Boolean {
        // True only in NORMAL when the view or its content is hidden or translucent, or the
        // content is missing. changeState uses it to let a repeated NORMAL through.
        val isAbNormalState =
            mState == TouchState.NORMAL && (visibility != View.VISIBLE || alpha != 1f || null == widgetContentView
                    || widgetContentView?.visibility != View.VISIBLE || widgetContentView?.alpha != 1f)
        AppLog.debugLegacy(
            TAG,
            "mState = $mState isAbnormalState = $isAbNormalState alpha = $alpha vis = $visibility " +
                "widgetContentView?.visibility = ${widgetContentView?.visibility} " +
                "widgetContentView?.alpha = ${widgetContentView?.alpha} " +
                "widgetContentView = null? ${widgetContentView == null} ${mWidgetCardInfo?.uniqueKey}"
        )
        return isAbNormalState
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingOutMessage(message: AppletValueState) {
        // Dismisses the delete dialog if it is still showing. Unused-card tracking is reset when
        // that dialog was opened from the remove tip.
        if (mAlertDialog != null && mAlertDialog!!.isShowing) {
            if (isAlertDialogShowFromRemoveTip) {
                MiraFenCardUnUseManager.reset()
            }
            mAlertDialog?.dismiss()
        }
    }

    /**
     * Back, home and recent-apps events all return the card to normal through resetNormalState,
     * which skips a card that is being dragged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackKeyClicked(message: BackKeyEvent) {
        AppLog.debugLegacy(TAG, "onBackKeyClicked")
        resetNormalState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeKeyClicked(message: HomeKeyEvent) {
        AppLog.debugLegacy(TAG, "onHomeKeyClicked")
        resetNormalState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMenuClick(message: RecentAppsEvent) {
        AppLog.debugLegacy(TAG, "onMenuClick")
        resetNormalState()
    }


    fun removeLongClick() {
        AppLog.debugLegacy(TAG, "remove longclick checker")
        // Cancels a pending long-press check and leaves the other touch state as it is.
        removeCallbacks(mLongPressChecker)

    }

    /**
     * 显示删除卡片弹窗
     */
    fun showDeleteDialog(isInStack: Boolean, fromRemoveTip: Boolean = false) {
        // Builds, shows and records the dialog. Any exception while building or showing is logged,
        // and then nothing shows.
        try {
            val builder = VAlertDialogBuilder(context, -3)
            var widgetCompStr = ""
            var currCompStr = ""
            val extraInfo = HashMap<String, String>()
            // Stack deletion uses fixed texts and reports the joined component names, the current
            // page's widget id and sug_type 3. A single card puts its own label in the title.
            if (isInStack) {
                builder.D(R.string.stack_widget_delete_pop_title)
                builder.o(R.string.stack_widget_delete_pop_content)
                currCompStr = mWidgetCardInfo?.widgetList.joinComponentNames
                val currentWidgetInfo = mWidgetCardInfo?.let { it.currentShowingWidgetInfo }
                if (null != currentWidgetInfo?.widgetId) {
                    extraInfo["widget_id"] = currentWidgetInfo.widgetId.toString()
                }

                extraInfo["sug_type"] = "3"

            } else {
                val packageName = mWidgetCardInfo?.componentName?.packageName
                var stringFormat: String
                // PKG_EFFECT_ENGINE cards get their own title, and a message naming the app
                // labelled for PKG_THEME.
                if (TextUtils.equals(PKG_EFFECT_ENGINE, packageName)) {
                    val strFormat = resources.getString(R.string.remove_someone_widget)
                    stringFormat = String.format(strFormat, resources.getString(R.string.effectengine_widget))
                } else {
                    stringFormat = context.getString(R.string.widget_delete_pop_title)
                    val widgetName = mWidgetCardInfo?.let { WidgetUtil.getWidgetLabel(context, it) }
                    stringFormat = String.format(stringFormat, widgetName)
                }
                builder.E(stringFormat)

                stringFormat = if (TextUtils.equals(PKG_EFFECT_ENGINE, mWidgetCardInfo?.componentName?.packageName)) {
                    val strFormat = resources.getString(R.string.remove_effectengine_widget_mind)
                    String.format(strFormat, BaseUtils.getAppLabel(context, PKG_THEME))
                } else {
                    // In a Chinese locale, the suggestion component's message starts with its app
                    // name and a newline when that name isn't blank.
                    if (CalendarCardUtils.isChineseLocale()) {
                        if (TextUtils.equals(COMP_NAME_VIVO_SUGGESTION, mWidgetCardInfo?.componentNameStr)) {
                            val appName = BaseUtils.getComponentAppName(context, mWidgetCardInfo?.componentName)!!
                            if (appName.isNotBlank()) {
                                appName + '\n' + resources.getString(R.string.widget_delete_pop_content)
                            } else {
                                resources.getString(R.string.widget_delete_pop_content)
                            }
                        } else {
                            resources.getString(R.string.widget_delete_pop_content)
                        }
                    } else {
                        resources.getString(R.string.widget_delete_pop_content)
                    }
                }
                builder.p(stringFormat)
                widgetCompStr = widgetViewParent?.getWidgetCardInfo()?.componentNameStr ?: ""
                extraInfo["widget_id"] = "${mWidgetCardInfo?.widgetId ?: ""}"
            }
            builder.l(false)

            // Confirm calls onDeleteDialogConfirm with the values gathered above. Cancel reports a
            // cancel and, for the remove tip, resets the tracking and posts UnUseRefreshEvent.
            builder.z(R.string.delete_card) { dialog: DialogInterface, _: Int ->
                onDeleteDialogConfirm(dialog, fromRemoveTip, widgetCompStr, currCompStr, extraInfo)
            }

            builder.r(
                R.string.cancel
            ) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                val operateStr = BaseModuleApplication.getApplication().resources.getString(R.string.cancel)
                reportOperate(widgetCompStr, currCompStr, operateStr, false, extraInfo)
                if (fromRemoveTip) {
                    MiraFenCardUnUseManager.reset()
                    AppEventBus.getDefault().post(UnUseRefreshEvent())
                }
            }

            mAlertDialog = builder.a()

            if (mAlertDialog is VDialog) {
                (mAlertDialog as VDialog).v(false)
                (mAlertDialog as VDialog).y(false)
            }

            // Touches outside the dialog don't cancel it.
            mAlertDialog?.setCanceledOnTouchOutside(false)

            if (mAlertDialog?.window == null) {
                AppLog.debugLegacy(TAG, "showUnBindDialog getWindow is null!")
                return
            }

            val window = mAlertDialog?.window
            // TYPE_APPLICATION_OVERLAY shows the dialog as an overlay window instead of one tied
            // to an activity. Without a window the dialog is never shown, and
            // isAlertDialogShowFromRemoveTip keeps its old value.
            window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            mAlertDialog?.show()
            // Set only after show, so onMovingOutMessage resets the tracking only for a dialog
            // that actually appeared from the remove tip.
            isAlertDialogShowFromRemoveTip = fromRemoveTip
        } catch (e: Exception) {
            AppLog.error(TAG, "showDeleteDialog EXCEPTION : " + e.message)
        }

    }

    private fun onShowShortcutPop(currentPage: Int) {
        // Both shortcut-popup notices check the page against the list and log instead of throwing.
        if (currentPage < mWidgetViewParentList.size && currentPage >= 0) {
            mWidgetViewParentList[currentPage].onShowShortcutPop()
        } else {
            AppLog.error(TAG, "onShowShortcutPop:invalid currentPage: $currentPage, "
                + "mWidgetViewParentList.size: ${mWidgetViewParentList.size}")
        }
    }

    private fun onCloseShortcutPop(currentPage: Int) {
        if (currentPage < mWidgetViewParentList.size && currentPage >= 0) {
            mWidgetViewParentList[currentPage].onCloseShortcutPop()
        } else {
            AppLog.error(TAG, "onCloseShortcutPop:invalid currentPage: $currentPage, "
                + "mWidgetViewParentList.size: ${mWidgetViewParentList.size}")
        }
    }

    /** Root view this wrapper is shown in; null until set. */
    var mirafenRootView: MiraFenRootView? = null
        private set

    /** True while the timer of the shown widget runs. */
    var isRunning = false

    /**
     * Written by setPageFinished and updateRingTimerFinished. Of the two, only a change to the
     * ring flag triggers a redraw.
     */
    private var pageFinished = true
    private var ringTimerFinished = true

    open fun setMiraFenRootView(parentView: MiraFenRootView?) {
        mirafenRootView = parentView
    }

    /** Shows the timer of the shown widget when the model holds any timer. */
    open fun updateTime(model: BeanWidgetTimer) {
        widgetViewParent?.mirafenWidgetView?.updateTimerVisible(!model.getTimerLists().isEmpty())
    }

    fun setPageFinished(finished: Boolean) {
        pageFinished = finished
    }

    fun updateRingTimerFinished(finished: Boolean) {
        // Redraws only when the value actually changes, so repeated updates with the same value
        // skip invalidate.
        if (ringTimerFinished != finished) {
            ringTimerFinished = finished
            invalidate()
        }
    }

    /**
     * The component and package strings below are compared with componentNameStr and packageName
     * to single out particular widgets.
     */
    companion object {
        private const val TAG = "MiraFenWidgetWrapperView"

        private const val COMP_NAME_SUGGEST =
            "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider"
        private const val COMP_NAME_VIVO_SUGGESTION =
            "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
        private const val COMP_NAME_APP_SUGGESTION =
            "com.vivo.jalsaren/com.vivo.jalsaren.component.JalsaRenCompWidget"
        private const val PKG_EFFECT_ENGINE = "com.vivo.effectengine"
        private const val PKG_THEME = "com.evmerel.theme"
    }
}
