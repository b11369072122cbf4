/*
 * Provides an abstract FrameLayout base for draggable widget card wrappers: it tracks touch state,
 * builds the clip data and scaled shadow for a system drag-and-drop, and manages a tips popup
 * offering to add a recommended card. Subclasses implement changeState, which the base calls from
 * checkWidgetStatus (on attach and after the add animation) and from the long-press runnable. For
 * recommended cards, dispatchTouchEvent records an ACTION_UP time and key, onWindowFocusChanged
 * flags a focus loss within 500 ms, and onMovingInToMiraFen with position 1 then waits for a
 * launch animation callback that calls showPop. The view registers with EventBus2 on attach and
 * dismisses the popup on several events and on configuration changes. Drag release animation
 * progress is kept as OR-ed bit flags checked against a four-bit mask.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ScrollView
import app.event.AppletSelectState
import event.CloseOverlayMessage as CloseOverlayEvent
import event.WidgetDragState
import app.log.AppLog
import log.AppLogExt
import app.reflect.generateDragBlurParams
import app.reflect.isCardFormOne
import app.reflect.isWidgetNeedShowRemoveTip
import app.threading.HeavyWorkerThread
import com.google.gson.Gson
import com.torviria.widget.tipspopupwindow.VTipsPopupWindow
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemodules.util.ViewAnimationUtils
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.CustomDragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.card.unusewidget.MiraFenCardUnUseManager
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.ktx.getClassName
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.mainapp.api.LaunchAnimListener
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.utils.common.BitmapUtils
import com.vivo.mirafen.utils.common.MainThreadHandler
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.TouchState
import eventbus.EventBus2
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class DragWrapperView : FrameLayout {
    private var mAddRecommendWidgetPop: VTipsPopupWindow? = null
    protected var mStartDownX = 0f
    protected var mStartDownY = 0f
    /**
     * Read by startDrag as the drag start point inside this view and by the default shadow builder
     * as its touch point; this class reads these fields but never assigns them.
     */
    var mCurrentX = 0f
    var mCurrentY = 0f
    /**
     * When true, the drag shadow, its touch point and the stored start point are enlarged by
     * DRAG_ICON_SCALE (1.05); when false a factor of 1 is used everywhere.
     */
    var isEnableScale: Boolean = true

    /**
     * Set in dispatchTouchEvent on ACTION_UP of a recommended card and cleared on every other
     * event, so the 500 ms focus-loss window in onWindowFocusChanged only counts from an UP that
     * was the last event seen.
     */
    private var isRunTouchUp = false
    private var runTouchUpTime = 0L
    protected var mHasDrag = false
    protected var mDispatchIntercept = false
    protected var mEventHandled = false
    /**
     * Subtracted from the shadow touch point and from the blur y coordinate in startDrag, so both
     * stay aligned under the finger.
     */
    protected var mPopupOffsetY = 0

    private var mDraggingViewOriginalPos = Point()

    /**
     * Resolved once when the view is constructed and cast to a non-null type; it drives the
     * pre-drag state and the launch animation listener registration.
     */
    val mainAppModuleService: IMainAppModuleService = ServiceManager2.getInstance()
        .findService("mainapp") as IMainAppModuleService


    var mWidgetCardInfo: WidgetCardInfo? = null
        set(value) {
            // The value is stored even when null; the Throwable only gives the log a stack trace
            // of the caller.
            field = value
            if (value == null) {
                AppLog.errorWithThrowable(TAG, "set mWidgetCardInfo is null", Throwable())
            }
        }

    /**
     * isRecommendCard gates the popup, the alpha dimming, the touch-up recording and the focus
     * timing; for other cards all of these are skipped.
     */
    var recommendServiceInfo: RecommendServiceInfo? = null
    var isRecommendCard = false

    companion object {
        const val LONG_CLICK_TIME_OUT: Long = 400
        /**
         * X_END, Y_END, SCALE_X_END and SCALE_Y_END are distinct bits (4, 8, 1 and 2) OR-ed into
         * mDragReleaseAnimState; together they form the mask 15.
         */
        const val X_END: Int = 1 shl 2
        const val Y_END: Int = 1 shl 3

        private const val TAG: String = "DragWrapperView"

        const val SCALE_X_END: Int = 1 shl 0
        const val SCALE_Y_END: Int = 1 shl 1
        const val MAX_INIT_WIDGET_COUNT = 3
        const val DRAG_ICON_SCALE = 1.05f
        const val MAX_SHOW_TIP_TIME_GAP = 500
        /**
         * 3600 * 1000 * 48 gives 172,800,000 ms; showPop refuses to show again while less time
         * than this has passed since the last show.
         */
        const val MAX_SHOW_RECOMMEND_POP_GAP = 3600 * 1000 * 48L//最大时间间隔，48小时

        // 最近一次抬手的推荐卡片key，所有实例共用
        private var lastTouchUpWidgetKey = ""
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )


    /**
     * Starts at NORMAL; checkWidgetStatus compares against it before and after calling
     * changeState, so the DRAG check sees the state left by a NORMAL reset.
     */
    protected var mState = TouchState.NORMAL

    /**
     * Accumulates the release animation bits until resetDragReleaseAnimState sets it back to 0.
     */
    private var mDragReleaseAnimState = 0
    private val DRAG_RELEASE_ANIM_ALL_END = X_END or Y_END or SCALE_X_END or SCALE_Y_END

    /**
     * The base calls this with NORMAL, DRAG and LONG_CLICK; checkWidgetStatus reads mState right
     * after the NORMAL call, before deciding on DRAG.
     */
    abstract fun changeState(state: TouchState)

    val dragState: TouchState
        get() = mState

    /**
     * Default false; a subclass returning true forces the NORMAL reset in checkWidgetStatus even
     * when mState is already NORMAL.
     */
    open fun isAbnormalState(): Boolean = false

    /**
     * Example: after bits 1, 2 and 4 arrive the state is 7, and 7 and 15 is 7, so this is false;
     * once bit 8 is added the state is 15 and it returns true.
     */
    fun isDragReleaseAnimAllEnd(): Boolean =
        (mDragReleaseAnimState and DRAG_RELEASE_ANIM_ALL_END) == DRAG_RELEASE_ANIM_ALL_END

    /**
     * 检查小部件的状态
     *
     * 此函数用于检查小部件的当前状态，根据状态更新小部件的内容和状态
     *
     */
    private fun checkWidgetStatus() {
        // 当前正在拖动的小部件信息
        val ifShowFloating = mainService?.getDraggingWidgetInfo()
        // 检查是否来自推荐
        val isDragFromRecommend = mainService?.isDragFromRecommend() ?: false
        // 检查是否处于在桌面内部拖动组件状态或者从加号拖拽到桌面状态
        val isDraggingSelf = mainService?.isInWidgetDragState() == true ||
                mainService?.isDraggingRecommendToLauncher() == true

        // 检查是否拖动自身
        val isDragSelf = ifShowFloating?.uniqueKey == mWidgetCardInfo?.uniqueKey &&
                isDraggingSelf

        // 检查系统拖动状态
        val isSystemDrag = MiraFenStatusManager.getInstance().isFullScreen

        // 打印调试信息
        AppLog.debugLegacy(
            TAG, "onAttachedToWindow, widget: ${mWidgetCardInfo?.componentNameStr}, " +
                    "isTemp: ${mWidgetCardInfo?.isTemp}, isInDragState: $isDraggingSelf, joviDragStatus: $isSystemDrag"
        )

        // 当小部件状态不是正常状态或者处于异常状态，且没有正在拖动的小部件时，切换到正常状态
        if ((mState != TouchState.NORMAL || isAbnormalState()) && ifShowFloating == null) {
            // This resets only when no widget is being dragged at all. The reset also clears
            // isTemp when mWidgetCardInfo is set, and skips that step when it is null at this
            // point.
            changeState(TouchState.NORMAL)
            AppLog.debugLegacy(TAG, "onAttachedToWindow::changeState(TouchState.NORMAL)")
            mWidgetCardInfo?.isTemp = false
        }

        // 从推荐拖动的正是自身时，切换到拖动状态
        if (isDragFromRecommend && isDraggingSelf && isDragSelf && mState == TouchState.NORMAL) {

            // Reached only when a drag from the recommend area is in progress, the dragged
            // widget's key equals this card's key and the card is in NORMAL, possibly just reset
            // above; a card attached during its own drag thus goes back to DRAG.
            changeState(TouchState.DRAG)
            AppLog.error(
                TAG,
                "isDragFromRecommend isInDragState isDraggingSelf" +
                        " onAttachedToWindow::changeState(TouchState.DRAG)"
            )
        }

        // Other recommended cards drop to 0.3 alpha while any widget drag or full-screen state is
        // active; the card being dragged keeps its alpha, and non-recommended cards never change
        // alpha here.
        if (isRecommendCard && !isDragSelf) {
            // 既不在拖动小部件状态也不是系统拖动状态时，透明度为1，否则为0.3
            alpha = if (!isDraggingSelf && !isSystemDrag) 1f else 0.3f
        }
    }

    /**
     * Same lookup as mainAppModuleService but lazy and nullable, so checkWidgetStatus treats a
     * missing service as no drag in progress.
     */
    private val mainService: IMainAppModuleService? by lazy {
        ServiceManager2.getInstance()
            .findService("mainapp") as IMainAppModuleService?
    }

    /**
     * Returns early when the stored show count is above 1 or the last show is too recent, so the
     * popup passes these checks only while the count is 0 or 1; both limits are checked before the
     * card's position.
     */
    internal fun showPop() {
        val showCount = PrefsUtils.getIntPreference(
            BaseModuleApplication.getApplication(), "mirafen_setting_prefs",
            "show_recommend_add_pop_count"
        )
        //若showCount大于1，不显示
        if (showCount > 1) {
            AppLog.debugLegacy(TAG, "showCount over limit: $showCount")
            return
        }

        //若时间间隔小于48小时，不显示
        val showTime = PrefsUtils.getLongPreference(
            BaseModuleApplication.getApplication(), "mirafen_setting_prefs",
            "show_recommend_add_pop_time"
        )
        // Example: a show 47 hours ago gives a timeGap of 169,200,000 ms, which is below
        // 172,800,000, so the method returns.
        val timeGap = System.currentTimeMillis() - showTime
        if (MAX_SHOW_RECOMMEND_POP_GAP > timeGap) {
            AppLog.debugLegacy(TAG, "showTime gap to small: $timeGap")
            return
        }

        //若时间间隔大于48小时
        AppLog.debugLegacy(TAG, "showPop()")
        // 图标位置
        val location = IntArray(2)
        // Screen coordinates: x decides whether the card is still on screen, and y picks the arrow
        // direction further down.
        getLocationOnScreen(location)

        //判断widget是否已移出屏幕左侧（可能已退出hiboard页面），是则不显示
        if (location[0] + measuredWidth < 0) {
            AppLogExt.logDebugWithFlag(TAG, "widget location x < 0,maybe exited mirafen? ${location[0]} $measuredWidth")
            return
        }

        // Cards for which isCardFormOne holds get the card wording; every other case, including a
        // null mWidgetCardInfo, gets the widget wording.
        val resId: Int = if (mWidgetCardInfo != null && mWidgetCardInfo!!.isCardFormOne()) {
            R.string.add_recommend_card_to_user_area_tip
        } else {
            R.string.add_recommend_widget_to_user_area_tip
        }
        val builder = VTipsPopupWindow.HelpButtonBuilder(
            context, resId,
            BaseUtils.dpToPx(context, 167f)
        )
            .setMainButton(
                R.string.verb_add
            ) {
                // The add button reaches addRecommendToUserArea through a type check on the two
                // known subclasses; any other subclass only dismisses the popup.
                if (this is MiraFenWidgetWrapperView) {
                    AppLog.debugLegacy(TAG, "on click add MiraFenWidgetWrapperView")
                    this.addRecommendToUserArea()
                } else if (this is CustomDragWrapperView) {
                    AppLog.debugLegacy(TAG, "on click add CustomDragWrapperView")
                    this.addRecommendToUserArea()
                }
                // An animated dismissal that also clears the popup reference.
                dismissPop(false)
            }

        this.mAddRecommendWidgetPop = builder.build()
        mAddRecommendWidgetPop?.setOutsideTouchable(true)
        mAddRecommendWidgetPop?.setTouchable(true)
        mAddRecommendWidgetPop?.setFocusable(true)
        // Over-scroll effects on the popup's scroll container only appear when its content is
        // actually scrollable.
        val anchorView = mAddRecommendWidgetPop?.viewHolder?.anchorView
        if (anchorView != null && anchorView is ScrollView) {
            anchorView.overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
        }

        //设置字体色
        mAddRecommendWidgetPop?.apply {
            viewHolder?.apply {
                messageView?.apply {
                    // The message colour follows the night mode setting at the moment the popup is
                    // built; it is not updated while the popup is showing.
                    val textColor = if (NightModeManager.getInstance().isNightMode) {
                        R.color.color_FF2785FF
                    } else {
                        R.color.color_FF0F77FF
                    }
                    setTextColor(this@DragWrapperView.context.getColor(textColor))
                }
            }
        }

        // Example: with a long side of 2400 px and a card top y of 1500, 1200 < 1500 holds, so the
        // arrow points to the bottom and the popup sits above the card.
        val screenHeight = BaseUtils.getScreenLongSide(AppContextProvider.getContext())
        val gravity =
            screenHeight / 2 < location[1] //若图标位置y超过中线，弹窗箭头向下
        if (gravity) {
            mAddRecommendWidgetPop?.setArrowGravity(Gravity.BOTTOM)
        }
        val offsetY: Int
        // Only stack and Jovi wrappers shift the popup: by the stroke width when the arrow points
        // down, or by the negative bottom padding when it points up.
        if (this is StackWidgetsWrapperView || this is JoviDragWrapperView) {
            offsetY = if (gravity) {
                context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
            } else {
                -context.resources.getDimensionPixelSize(R.dimen.stack_widget_bottom_padding)
            }
        } else {
            offsetY = 0
        }
        AppLog.debugLegacy(
            TAG,
            "screenHeight = $screenHeight location[0] = ${location[0]} location = ${location[1]}" +
                    " offsetY = $offsetY"
        )

        // The count and time are written on a worker thread before the show is attempted, so they
        // are updated even when the view has no window token; the new count is the value read at
        // the start plus 1.
        val mainHandler = HeavyWorkerThread.getInstance()
        mainHandler.post {
            PrefsUtils.putIntPreference(
                BaseModuleApplication.getApplication(),
                "mirafen_setting_prefs", "show_recommend_add_pop_count",
                showCount + 1
            )
            PrefsUtils.putLongPreference(
                BaseModuleApplication.getApplication(),
                "mirafen_setting_prefs", "show_recommend_add_pop_time", System.currentTimeMillis()
            )
        }
        if (windowToken != null) { //在View与屏幕断开后，不show气泡
            try {
                // Exceptions thrown while showing are caught and logged, so a failed show does not
                // reach the caller.
                mAddRecommendWidgetPop?.showPointToAdaptive(this, 0, offsetY)
            } catch (exception: Exception) {
                AppLog.info(TAG, "showPop: exception = $exception")
            }
        } else {
            AppLog.info(TAG, "View is not attached to window, cannot show popup")
        }
    }


    /**
     * Only recommended cards react, closing the popup without animation when the overlay closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseOverlay(msg: CloseOverlayEvent) {
        if (isRecommendCard) {
            dismissPop(true)
        }
    }

    /**
     * The reference is cleared after dismissal, so later calls do nothing until showPop builds a
     * new popup; immediately selects dismissImmediately over the animated dismiss.
     */
    private fun dismissPop(immediately: Boolean = false) {
        AppLogExt.logDebugWithFlag(TAG, "dismissPop()")
        if (immediately) {
            mAddRecommendWidgetPop?.dismissImmediately()
        } else {
            mAddRecommendWidgetPop?.dismiss()
        }
        mAddRecommendWidgetPop = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingInToMiraFen(message: AppletSelectState?) {
        if (!isRecommendCard) {
            return
        }
        // The callback is unregistered on every message, before either branch acts.
        mainAppModuleService.unregisterLaunchAnimListener(callback)
        if (message?.position == 1) {
            AppLog.debugLegacy(
                TAG, "onMovingInToMiraFen, isRunFocusChangeIn500ms = $isRunFocusChangeIn500ms" +
                        " lastTouchUpWidgetKey = $lastTouchUpWidgetKey this.key = ${mWidgetCardInfo?.uniqueKey}"
            )
            // Requires a focus loss shortly after this card's own touch-up; clearing the flag lets
            // one touch-up lead to at most one pending popup, requested 100 ms later through the
            // exit animation hook whose callback runs showPop.
            if (isRunFocusChangeIn500ms && lastTouchUpWidgetKey == mWidgetCardInfo?.uniqueKey) {
                isRunFocusChangeIn500ms = false
                MainThreadHandler.postDelayed({
                    mainAppModuleService.executeAfterOS6ExitAnimation(this,callback)
                }, 100L)
            }
        } else {
            // Any other position drops the pending touch-up state and closes the popup with
            // animation.
            isRunTouchUp = false
            isRunFocusChangeIn500ms = false
            dismissPop(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onWidgetDragStateMessage(message: WidgetDragState) {
        if (isRecommendCard) {
            ViewAnimationUtils.setAlphaAnimated(this, message.isStartDragWidget)
        }
        dismissPop(true)
    }

    /**
     * Set by onWindowFocusChanged and consumed by onMovingInToMiraFen; dispatchTouchEvent clears
     * it on every touch of a recommended card.
     */
    private var isRunFocusChangeIn500ms = false
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (!isRecommendCard) {
            return
        }
        // A recommend card counts as having handed focus off because of its own tap only when
        // focus is lost within 500 ms of an ACTION_UP recorded in dispatchTouchEvent.
        // onMovingInToMiraFen reads this flag later to decide whether to show the popup.
        if (isRunTouchUp && System.currentTimeMillis() - runTouchUpTime < 500 && !hasWindowFocus) {
            // Example: an ACTION_UP at time t and a focus loss at t + 300 ms set the flag; a loss
            // at t + 600 ms does not.
            isRunFocusChangeIn500ms = true
            AppLog.debugLegacy(TAG, "lost focus in 500ms after touch up")
        }
        AppLog.debugLegacy(TAG, "onWindowFocusChanged hasWindowFocus = $hasWindowFocus")
    }

    /**
     * 添加动画结束后重新检查小部件状态
     */
    fun onAddAnimationEnd() {
        AppLog.debugLegacy(TAG, "onAddAnimationEnd checkWidgetStatus")
        checkWidgetStatus()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRegistered guard keeps a repeated attach from registering the view a second time.
        if (!EventBus2.getBus().isRegistered(this)) {
            EventBus2.getBus().register(this)
        }
        AppLog.debugLegacy(TAG, "onAttachedToWindow checkWidgetStatus")
        checkWidgetStatus()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Jovi wrappers stay registered after detaching; every other subclass unregisters here.
        if (this !is JoviDragWrapperView && EventBus2.getBus().isRegistered(this)) {
            EventBus2.getBus().unregister(this)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // The popup position was computed from screen coordinates at show time, so it is closed
        // without animation when the configuration changes.
        dismissPop(true)
    }

    /**
     * Shifts the touch point by half the extra size of the scaled shadow. Example: with width 400
     * and scaling on, 400 * 0.05 / 2 = 10, so x = 50 is stored as 60.
     */
    open fun setStartTouchPoint(x: Float, y: Float) {
        val realDragScaleWidth =
            if (isEnableScale) measuredWidth * (DRAG_ICON_SCALE - 1) / 2 else 0f
        val realDragScaleHeight =
            if (isEnableScale) measuredHeight * (DRAG_ICON_SCALE - 1) / 2 else 0f
        mWidgetCardInfo?.startDragPointX = x + realDragScaleWidth
        mWidgetCardInfo?.startDragPointY = y + realDragScaleHeight
    }

    /**
     * Drag shadow built from the DragWrapperView.
     */
    open class WidgetDragShadowBuilder(view: View) : View.DragShadowBuilder(view) {
        /**
         * startPoint stays null when only the view is given, and onProvideShadowMetrics then
         * leaves the shadow metrics untouched.
         */
        private var startPoint: Point? = null // 拖动widget时，点击点（拖动点）在widget内的位置
        private var offsetY: Int = 0
        private var enableScale = true
        private var shadowSize: Point? = null

        /**
         * Constructs the drag shadow built from the DragWrapperView.
         *
         * @param view The view to be dragged.
         * @param startPoint Start drag point offset, the drag point is the point
         * on drag view which user touches.
         * @param offsetY Popup windows offset.
         */
        constructor(view: View, startPoint: Point, offsetY: Int, isEnableScale: Boolean) : this(view) {
            this.startPoint = startPoint
            this.enableScale = isEnableScale
            this.offsetY = offsetY
        }

        protected fun getStartPoint(): Point? {
            return startPoint
        }

        protected fun getOffsetY(): Int {
            return offsetY
        }

        protected fun setEnableScale2(enableScale: Boolean) {
            this.enableScale = enableScale
        }

        protected fun setShadowSize(shadowSize: Point?) {
            this.shadowSize = shadowSize
        }

        protected fun setStartPoint(startPoint: Point?) {
            this.startPoint = startPoint
        }

        protected fun setOffsetY(offsetY: Int) {
            this.offsetY = offsetY
        }

        /**
         * 绘制阴影在画布上
         * 此方法按阴影尺寸缩放后，将缓存的位图或视图本身绘制到画布上
         * @param canvas 要绘制阴影的画布对象
         */
        override fun onDrawShadow(canvas: Canvas) {
            // shadowSize is filled in by onProvideShadowMetrics, so content drawn at view size is
            // scaled up to the enlarged shadow. Example: view width 400 and shadow width 420 give
            // scaleX 1.05; before the metrics are known the scale is 1.
            if (view != null) { // 如果视图不为空
                // 从视图中获取标记为 "拖动位图" 的标签值
                val tagBitmap = view.getTag(R.id.widget_drag_cache_bitmap)
                // 如果标签值是位图
                if (tagBitmap is Bitmap) {
                    // 使用位图进行绘制
                    // 计算缩放比例
                    val scaleX = shadowSize?.x?.toFloat()?.div(view.width) ?: 1f
                    // The scale is derived from the view size, not the bitmap size, and the cached
                    // bitmap is drawn from its top-left corner.
                    val scaleY = shadowSize?.y?.toFloat()?.div(view.height) ?: 1f
                    canvas.scale(scaleX, scaleY)
                    canvas.drawBitmap(tagBitmap, 0f, 0f, Paint(Paint.ANTI_ALIAS_FLAG))
                } else { // 如果标签值不是位图
                    // 使用视图进行绘制
                    // 计算缩放比例
                    val scaleX = shadowSize?.x?.toFloat()?.div(view.width) ?: 1f
                    val scaleY = shadowSize?.y?.toFloat()?.div(view.height) ?: 1f
                    canvas.scale(scaleX, scaleY)
                    view.draw(canvas)
                }
            } else {
                AppLog.error(TAG, "Asked for drag thumb metrics but no view")
            }
        }

        /**
         * Override this method to set the drag view metrics
         * and touch point. The touch point is the point which
         * will follow the movement of the finger immediately during
         * the drag operation, and should return a point defined
         * using coordinate system of the drag view.
         *
         * @param outShadowSize mirafen drag view width and height size.
         * @param outShadowTouchPoint drag view start touch point.
         */
        override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
            // With no start point the output points keep whatever values the framework passed in.
            if (startPoint == null) return
            // Example: a 400 x 200 view with scaling gives a 420 x 210 shadow; the touch x is
            // startPoint.x + (441 - 420) / 2 = +10, and the touch y is startPoint.y + (int)10.5 /
            // 2 = +5, minus offsetY.
            val dragViewWidth =
                (view.width * if (enableScale) DRAG_ICON_SCALE else 1f).toInt()
            val dragViewHeight =
                (view.height * if (enableScale) DRAG_ICON_SCALE else 1f).toInt()

            AppLog.debugLegacy(
                TAG,
                "onProvideShadowMetrics dragViewWidth = $dragViewWidth, " +
                        "dragViewHeight = $dragViewHeight, offsetY = $offsetY, " +
                        "mStartPoint!!.x = ${startPoint!!.x}, mStartPoint!!.y = ${startPoint!!.y}"
            )

            // Set the drag view and touch point.
            outShadowSize.x = dragViewWidth
            outShadowSize.y = dragViewHeight
            outShadowTouchPoint.x = (startPoint!!.x + (dragViewWidth * (if (enableScale) DRAG_ICON_SCALE else 1f) - dragViewWidth).toInt() / 2)
            outShadowTouchPoint.y = (startPoint!!.y + (dragViewHeight * (if (enableScale) DRAG_ICON_SCALE else 1f) - dragViewHeight).toInt() / 2 - offsetY)
            // A negative size is replaced by 0 x 0; if either touch coordinate is negative, both
            // touch coordinates are reset to 0.
            if (outShadowSize.x < 0 || outShadowSize.y < 0) {
                outShadowSize.x = 0
                outShadowSize.y = 0
            }
            if (outShadowTouchPoint.x < 0 || outShadowTouchPoint.y < 0) {
                outShadowTouchPoint.x = 0
                outShadowTouchPoint.y = 0
            }
            // Kept so that onDrawShadow can compute its scale from the size the system will
            // actually use.
            shadowSize = outShadowSize
        }
    }

    /**
     * build drag data.
     */
    open fun buildDragWidgetData(): String {
        // The measured size is written into the shared info before serializing, so startDrag's
        // later extras JSON carries the same preview size; a null info serializes to "null".
        mWidgetCardInfo?.previewWidth = measuredWidth
        mWidgetCardInfo?.previewHeight = measuredHeight
        AppLog.debugLegacy(
            TAG,
            "buildDragWidgetData measuredWidth = $measuredWidth, measuredHeight = $measuredHeight"
        )
        return Gson().toJson(mWidgetCardInfo)
    }

    /**
     * The default is the wrapper itself; subclasses can return another view or null.
     */
    open val pressScaleAnimView: View?
        get() = this

    /**
     * 将当前视图转换为位图并存储到视图中
     *
     * 此方法用于将当前视图转换为位图，以便进行拖动操作时显示。
     * 特别地，它考虑了某些特殊情况下的圆角处理，以增强视觉效果。
     */
    open fun cacheDragBitmap() {
        // Wrappers with a blur view skip capture and set no new bitmap tag, so onDrawShadow draws
        // either an earlier tag or the view itself.
        if (this is MiraFenWidgetWrapperView && getBlurView() != null) {
            AppLog.debugLegacy(
                TAG,
                "widget ${this.mWidgetCardInfo?.widgetId}_${mWidgetCardInfo?.componentNameStr} support blur not capture"
            )
            return
        }

        // The replacement bitmap is held by a weak reference on the root view; if it has been
        // collected, the method falls through and captures the view instead.
        if ((rootView.getTag(R.id.app_recommend_widget_long_click) as? Boolean) == true) {
            val replaceBitmap =
                (rootView.getTag(R.id.app_recommend_replace_bitmap) as? WeakReference<*>)?.get() as? Bitmap
            if (replaceBitmap != null) {
                AppLog.debugLegacy(TAG, "set drag bitmap with cache bitmap")
                setTag(R.id.widget_drag_cache_bitmap, replaceBitmap)
                return
            }
        }

        // 初始化一些用于调整位图的变量
        var adjustLeft = 0f
        var adjustRight = 0f
        var adjustTop = 0f
        var adjustBottom = 0f

        // 如果拖动的是HiBoardWidgetWrapperView且满足特定条件，计算调整值
        if (this is MiraFenWidgetWrapperView &&
            SystemPropertyUtil2.isOsAtLeast15()
            &&!isRecommendCard){//不是推荐卡片
            // Padding only applies to non-recommended wrappers when isOsAtLeast15 is true; in RTL
            // layouts the left and right values swap between the margin end and the stroke width.
            adjustLeft = (if (BaseUtils.isRtlLayout(context)) context.resources.getDimensionPixelSize(R.dimen.stack_widget_margin_end)
                    else context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)).toFloat()
            adjustTop = context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width).toFloat()
            adjustRight = (if (BaseUtils.isRtlLayout(context)) context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
                    else context.resources.getDimensionPixelSize(R.dimen.stack_widget_margin_end)).toFloat()
            adjustBottom = context.resources.getDimensionPixelSize(R.dimen.stack_widget_bottom_padding).toFloat()
        }

        // 计算圆角半径
        val radius = if (this is MiraFenWidgetWrapperView && mWidgetCardInfo?.spanY == 1) {
            // One-row widgets (spanY 1) use the Nx1 corner radius, and all other cases use the
            // regular widget radius.
            LauncherRadiusManager.getWidgetRadiusNx1()
        } else {
            LauncherRadiusManager.getWidgetRadius()
        }

        // 将当前视图转换为位图，并应用调整和圆角处理
        val bitmap =
            BitmapUtils.viewToBitmapWithPadding(
                this,
                radius,
                adjustLeft,
                adjustTop,
                adjustRight,
                adjustBottom
            )

        // 记录日志
        AppLog.debugLegacy(TAG, "cacheDragBitmap, result: $bitmap")
        // 将生成的位图存储到视图中
        setTag(R.id.widget_drag_cache_bitmap, bitmap)
    }

    /**
     * The drag data is built first, which records the preview size into mWidgetCardInfo before the
     * extras serialize it again. dragViewSpanSize[1] is only read when a blur view is given, and
     * then selects the one-row radius.
     */
    fun startDrag(
        shadowBuilder: WidgetDragShadowBuilder? = null,
        blurView: View? = null,
        dragViewSpanSize: IntArray
    ) {
        AppLog.info(
            TAG,
            "start drag, blurView = ${blurView?.getClassName()}, " +
                    "mCurrentX = $mCurrentX, mCurrentY = $mCurrentY," +
                    " isRecommendCard = $isRecommendCard, mWidgetCardInfo = $mWidgetCardInfo"
        )
        val item = ClipData.Item(buildDragWidgetData())
        val description = ClipDescription(
            "mirafen_inner_widget_drag",
            arrayOf("mirafen_card_drag/*")
        )
        val extras = PersistableBundle()
        extras.putString("mirafen_drag_data", Gson().toJson(mWidgetCardInfo))
        extras.putBoolean("isRecommend", isRecommendCard)
        // The blur origin uses the same point as the default shadow touch point, with the popup
        // offset removed and the same scale factor.
        blurView?.apply {
            generateDragBlurParams(
                this,
                this@DragWrapperView,
                if (dragViewSpanSize[1] == 1) LauncherRadiusManager.getWidgetRadiusNx1() else LauncherRadiusManager.getWidgetRadius(),
                extras,
                mCurrentX,
                mCurrentY - mPopupOffsetY,
                if (isEnableScale) DRAG_ICON_SCALE else 1f,
                false
            )
        }
        // 设置剪贴板描述的额外数据
        description.extras = extras
        val dragData = ClipData(description, item)
        // Without a given builder, the shadow is anchored at the current touch point inside this
        // view.
        val finalShadowBuilder: WidgetDragShadowBuilder = shadowBuilder ?: WidgetDragShadowBuilder(
            this, Point(mCurrentX.toInt(), mCurrentY.toInt()),
            mPopupOffsetY, isEnableScale
        )
        // 拖动标记，SDK 32以上追加额外标记位
        val dragFlags =
            if (Build.VERSION.SDK_INT > 32) 2816 else 768

        // 拖动开始前，缓存当前组件位图
        cacheDragBitmap()

        // 拖动开始前，保存拖动起点坐标
        setTag(R.id.widget_drag_position_x, mWidgetCardInfo?.startDragPointX)
        // The start point comes from setStartTouchPoint via mWidgetCardInfo; both tags are null
        // when the info is null.
        setTag(R.id.widget_drag_position_y, mWidgetCardInfo?.startDragPointY)
        startDragAndDrop(dragData, finalShadowBuilder, null, dragFlags)
    }

    /**
     * Base wrappers have no blur view, so startDrag callers pass null and cacheDragBitmap always
     * captures for them.
     */
    open fun getBlurView(): View? {
        return null
    }

    private fun removeCache() {
        MirafenWidgetManager.getRecyclerView()?.let { recyclerView ->
            recyclerView.findContainingViewHolder(this)?.let {
                mUiHandler.postDelayed({
                    val recycledViewPool = recyclerView.recycledViewPool
                    recycledViewPool.getRecycledView(it.itemViewType)
                    AppLog.info(TAG, "destroyWidgetView, recycle $it")
                }, 10000)
            }
        }
    }

    /**
     * Posts to the main thread.
     */
    protected var mUiHandler = Handler(Looper.getMainLooper())
    /**
     * A single lazily created listener per view, so the object unregistered in onMovingInToMiraFen
     * is the same one handed to executeAfterOS6ExitAnimation.
     */
    private val callback by lazy {
        object : LaunchAnimListener {
            override fun onAnimationCallback() {
                showPop()
            }
        }
    }
    /**
     * When the card needs a remove tip and that tip was already clicked, the runnable returns
     * without entering pre-drag or LONG_CLICK; otherwise it marks pre-drag in the main app,
     * switches state and closes the popup at once.
     */
    val mLongPressChecker: Runnable = Runnable {
        AppLog.debugLegacy(TAG, "trigger long click event")
        if (mWidgetCardInfo != null && mWidgetCardInfo!!.isWidgetNeedShowRemoveTip() && MiraFenCardUnUseManager.isTipClicked()) {
            AppLog.debugLegacy(TAG, "trigger long isNeedShowRemove return")
            return@Runnable
        }
        mainAppModuleService.setInPreDragState(true)
        changeState(TouchState.LONG_CLICK)
        // 进入长按状态后，立即关闭推荐添加气泡
        dismissPop(true)
        AppLog.debugLegacy(TAG, "mLongPressChecker：：changeState(TouchState.LONG_CLICK)")
    }


    /**
     * The system touch slop in pixels for this context.
     */
    var mLongPressDistance = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * For recommended cards each event first clears both timing flags, so only an ACTION_UP with
     * no later event can lead to the focus-loss flag and the popup.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (isRecommendCard) {
            isRunTouchUp = false
            isRunFocusChangeIn500ms = false
            if (event?.action == MotionEvent.ACTION_UP) {
                isRunTouchUp = true
                runTouchUpTime = System.currentTimeMillis()
                // When the key is null, a fixed placeholder is stored so that the comparison in
                // onMovingInToMiraFen still has a non-empty value.
                lastTouchUpWidgetKey = mWidgetCardInfo?.uniqueKey ?: "-2147483648"
                AppLog.debugLegacy(TAG, "isRecommend = $isRecommendCard record up time")
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Bits are OR-ed in, so repeating a bit changes nothing and bits only accumulate until
     * resetDragReleaseAnimState.
     */
    fun addDragReleaseAnimState(dragReleaseAnimState: Int) {
        mDragReleaseAnimState = dragReleaseAnimState.or(mDragReleaseAnimState)
    }

    /**
     * Clears every bit, so isDragReleaseAnimAllEnd is false until all four bits arrive again.
     */
    fun resetDragReleaseAnimState() {
        mDragReleaseAnimState = 0
    }
}
