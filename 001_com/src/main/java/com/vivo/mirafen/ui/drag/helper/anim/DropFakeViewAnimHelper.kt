/*
 * Plays the drop animation for a dragged widget card by putting a bitmap copy of the card into the
 * window's root FrameLayout and springing it from the release point to the card's final slot.
 * animWidgetToPositionWithFakeViewParent checks the drag state, works out the start point, target
 * point, scales and damping, and builds the animator into the shared dropAnimator field. It then
 * posts showFakeViewForDrop, which hides the drag surface, reveals the copy and starts the
 * animation. Each of the four spring end listeners reports its own bit through
 * onDragReleaseAnimEnd; once the holder reports every state done, the copy is removed and the drag
 * is closed, and a 1000 ms main-thread runnable does the same removal if that never happens. Each
 * early return that does not hand off to DropSurfaceAnimHelper calls setDragEnd(true), the
 * callback's onFinish and setDropEnd(true), in that order.
 */
package com.vivo.mirafen.ui.drag.helper.anim

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.DragEvent
import android.view.SurfaceControl
import android.view.View
import android.view.ViewRootImpl
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import app.log.LogHelper
import com.torviria.core.utils.DensityUtils2
import com.torviria.core.utils.VViewUtils
import com.vivo.adsdk.R
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.PerfTraceHelper
import com.vivo.mirafen.basemodules.util.applyCardBlur
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.SurfaceTransactions
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsWrapperView
import com.vivo.mirafen.ktx.enableMaterialG2Style
import com.vivo.mirafen.ktx.setMaterialCornerRadius
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.ui.LauncherFolderBlurStyleManager
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.OriginMainViewManager
import com.vivo.mirafen.ui.drag.DragStateManager
import com.vivo.mirafen.ui.widget.FakeView
import com.vivo.mirafen.utils.common.BlurUtils
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.vanimation.google.SpringAnimator
import com.vivo.vanimation.google.SpringAnimatorListener
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import spring.SpringAnimFactory

@SuppressLint("NewApi")
object DropFakeViewAnimHelper {
    private const val TAG = "DropFakeViewAnimHelper"
    /**
     * Spring animator of the most recent drop; it is replaced each time a drop reaches the
     * fake-view path and is started only from showFakeViewForDrop.
     */
    private var dropAnimator: SpringAnimator<*>? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set true just before the animator starts and false in removeFakeView, so it tells whether a
     * fake view is on screen; it is exposed read-only through isDropAnimating.
     */
    private var dropAnimating = false

    val isDropAnimating: Boolean
        get() = dropAnimating

    /**
     * Cancels the drop spring only while it runs; with no animator or a stopped one this does
     * nothing.
     */
    fun cancelTranslationAlphaAnim() {
        dropAnimator?.apply {
            if (isRunning()) {
                LogHelper.debugLongLegacy(TAG) { "cancelTranslationAlphaAnim" }
                cancel()
            }
        }
    }

    /**
     * 执行卡片释放封面效果
     */
    fun animWidgetToPositionWithFakeViewParent(
        dropX: Float,
        dropY: Float,
        dragEvent: DragEvent?,
        wrapperChild: View?,
        viewCache: Bitmap?,
        dragWrapperView: DragWrapperView?,
        callback: DropSurfaceAnimHelper.DropAnimCallback?,
        isDragViewSupportBlur: Boolean
    ) {
        LogHelper.debugLongLegacy(TAG) { "animWidgetToPositionWithFakeViewParent::start anim to final drop position: wrapperChild = $wrapperChild, dragWrapperView = $dragWrapperView" }
        // Without a drag event there are no coordinates, so the drag is closed at once with the
        // same three-call sequence the other bail-outs use.
        dragEvent ?: let {
            LogHelper.debugLongLegacy(TAG) { "drag event is null" }
            DragStateManager.setDragEnd(true)
            callback?.onFinish()
            DragStateManager.setDropEnd(true)
            return
        }

        // The holder is only null-checked here; it is read again with !! further down, which
        // relies on this check having passed earlier in the same call.
        DragStateManager.getDraggingViewHolder() ?: let {
            AppLog.error(TAG, "dragging ViewHolder is null")
            DragStateManager.setDragEnd(true)
            callback?.onFinish()
            DragStateManager.setDropEnd(true)
            return
        }
        // The card's spanX and spanY decide the damping of the scale springs below.
        val widget: WidgetCardInfo = DragStateManager.getDraggingCardInfo() ?: let {
            AppLog.error(TAG, "dragging WidgetInfo is null")
            DragStateManager.setDragEnd(true)
            callback?.onFinish()
            DragStateManager.setDropEnd(true)
            return
        }
        // The fake-view path needs an attached wrapper for its size, window location and root;
        // otherwise the else branch hands the whole drop to animateDragSurfaceToDrop.
        if (dragWrapperView != null && dragWrapperView.isAttachedToWindow) {
            // Without a bitmap there is nothing to show, so above API 30 the drag surface itself
            // is animated instead, and on older levels the drag is simply closed.
            viewCache ?: let {
                AppLog.error(TAG, "cached drag bitmap is null")
                if (Build.VERSION.SDK_INT > 30) {
                    DropSurfaceAnimHelper.getInstance().animateDragSurfaceToPositionWithSurface(
                        dropX,
                        wrapperChild != null,
                        dragEvent,
                        dragWrapperView,
                        isDragViewSupportBlur,
                        callback
                    )
                } else {
                    DragStateManager.setDragEnd(true)
                    callback?.onFinish()
                    DragStateManager.setDropEnd(true)
                }
                return
            }
            PerfTraceHelper.enableAndBeginAsync("animWidgetToPositionWithFakeViewParent", 99996)
            // The copy starts 5 percent larger than the bitmap; a 200 x 100 bitmap gives a 210 x
            // 105 view.
            var surfaceWidth: Int =
                (viewCache.width * 1.05f).roundToInt()
            var surfaceHeight: Int =
                (viewCache.height * 1.05f).roundToInt()
            val sc: SurfaceControl? = DropSurfaceAnimHelper.getInstance().surfaceControl
            // A valid drag SurfaceControl replaces that estimate, so the copy starts at the same
            // size as the surface it replaces.
            if (sc?.isValid == true) {
                LogHelper.debugLongLegacy(TAG) {
                    "surfaceControl is valid, update surface size:from [" + surfaceWidth + "," + surfaceHeight + "] to [" + sc.width + ", " + sc.height + "]"
                }
                surfaceWidth = sc.width
                surfaceHeight = sc.height
            }
            // The default grab point is the wrapper centre. Above API 30 the DragEvent's offsets
            // are used, and on older levels the offsets stored in the wrapper's position tags are
            // used when the X tag is present.
            var offsetX = dragWrapperView.width / 2.0f
            var offsetY = dragWrapperView.height / 2.0f
            val isRtl = BaseUtils.isRtlLayout(dragWrapperView.context)
            BaseUtils.getScreenShortSide(dragWrapperView.context)

            if (Build.VERSION.SDK_INT > 30) {
                offsetX = dragEvent.offsetX
                offsetY = dragEvent.offsetY
            } else if (dragWrapperView.getTag(com.vivo.mirafen.news.R.id.widget_drag_position_x) != null) {
                offsetX = dragWrapperView.getTag(com.vivo.mirafen.news.R.id.widget_drag_position_x) as Float
                offsetY = dragWrapperView.getTag(com.vivo.mirafen.news.R.id.widget_drag_position_y) as Float
            }
            val y = dragEvent.y
            LogHelper.debugLongLegacy(TAG) {
                "animWidgetToPositionWithFakeViewParent:: surfaceWidth:" + surfaceWidth +
                        ", surfaceHeight: " + surfaceHeight + ", offsetX: " + offsetX +
                        ", offsetY: " + offsetY + ", y = " + y
            }

            val holderView = DragStateManager.getDraggingViewHolder()!!.itemView
            val toPos = IntArray(2)
            val width = wrapperChild?.width ?: dragWrapperView.width
            val height = wrapperChild?.height ?: dragWrapperView.height
            // A location of (0,0) is taken to mean the position is not yet known, and the drag
            // state is refreshed.
            dragWrapperView.getLocationInWindow(toPos)
            // 坐标为0时提前获取数据
            if (toPos[0] == 0 && toPos[1] == 0) {
                DragStateManager.refreshDragState()
            }
            // Subtracting the grab offset turns the finger position into the copy's top-left
            // corner, so the copy appears right under the finger; dropX 500 with offsetX 120 gives
            // curX 380.
            val curX = dropX - offsetX
            val curY = dragEvent.y - offsetY
            val originMain = OriginMainViewManager.instance
            val listTopMargin = originMain.titleBarHeight

            // Scale is target size over start size: a 200 px wide card over a 210 px surface gives
            // about 0.952, so the copy shrinks back to the card's own size.
            val targetScaleX: Float = (width * 1.0f) / surfaceWidth
            val targetScaleY: Float = (height * 1.0f) / surfaceHeight
            LogHelper.debugLongLegacy(TAG) {
                ("animWidgetToPositionWithFakeViewParent::" + "targetScaleX: = " + targetScaleX + ", targetScaleY = " + targetScaleY + ","
                        + "surfaceWidth = " + surfaceWidth + ",surfaceHeight = " + surfaceHeight + "," +
                        " targetViewWidth= " + width + ", targetViewHeight = " + height + ","
                        + " curX = " + curX + ",curY = " + curY)
            }

            // Span is mapped into 0..5: spans below 2 give 0, 2 to 5 keep their value and larger
            // spans give 5. Damping is then 0.5 plus 0.15 per step above 1, so a 2x2 card (span 4)
            // gets 0.95, a 1x1 card gets 0.5 and any span above 5 gets 1.1. The value feeds only
            // the two scale springs.
            val span: Int = widget.spanX * widget.spanY
            var stiffness = 0
            if (span in 2..5) {
                stiffness = span
            } else if (span > 5) {
                stiffness = 5
            }
            val dampingRatio: Float =
                if (stiffness > 0) 0.5f + (stiffness - 1) * 0.15f else 0.5f

            //创建fakeview, fakeView是一个imageView，可以设置bitmap
            val root: FrameLayout = dragWrapperView.rootView as FrameLayout
            val fakeDragView: FakeView = FakeView(root.context)
            // Added hidden so it does not flash at its layout origin before showFakeViewForDrop
            // moves it under the finger.
            fakeDragView.visibility = View.INVISIBLE
            // Blur is applied only when the holder is a MiraFenWidgetWrapperView, realtime blur is
            // allowed, widget blur is enabled and the holder has a blur view; the copy then also
            // gets the widget corner radius.
            if (holderView is MiraFenWidgetWrapperView) {
                // 模糊处理
                if (BlurUtils.isRealtimeBlurAllowed()
                    && LauncherFolderBlurStyleManager.isWidgetBlurEnabled()
                    && holderView.getBlurView() != null
                ) {
                    AppLog.info(TAG, "animWidgetToPositionWithFakeViewParent blur")
                    applyCardBlur(fakeDragView)
                    fakeDragView.setMaterialCornerRadius(LauncherRadiusManager.getWidgetRadius())
                    fakeDragView.enableMaterialG2Style(SystemPropertyUtil2.isSupportG2())
                }
            }
            root.addView(
                fakeDragView,
                FrameLayout.LayoutParams(surfaceWidth, surfaceHeight)
            )
            fakeDragView.setImageBitmap(viewCache)
            //把view的旋转点的x,y设置为左上角顶点
            fakeDragView.pivotX = 0f
            fakeDragView.pivotY = 0f

            // 计算描边宽高
            val isStackWidgetView = dragWrapperView is StackWidgetsWrapperView
            // 左侧描边
            val leftEdgeStrokeWidth =
                if (isStackWidgetView && wrapperChild == null) (dragWrapperView as StackWidgetsWrapperView).context.resources.getDimensionPixelSize(
                    com.vivo.mirafen.news.R.dimen.stack_widget_bg_stroke_width
                ) else 0
            // 上侧描边
            val topEdgeStrokeWidth =
                if (isStackWidgetView && wrapperChild == null) (dragWrapperView as StackWidgetsWrapperView).context.resources.getDimensionPixelSize(
                    com.vivo.mirafen.news.R.dimen.stack_widget_bg_stroke_width
                ) else 0
            // 右侧指示器宽度
            val rightIndicatorWidth =
                if (isStackWidgetView && wrapperChild == null) (dragWrapperView as StackWidgetsWrapperView).context.resources.getDimensionPixelSize(
                    com.vivo.mirafen.news.R.dimen.stack_widget_indicator_end
                ) else 0
            var offsetStrokeEdgeX = leftEdgeStrokeWidth
            // In right-to-left layouts the end-side indicator width replaces the left stroke width
            // as the horizontal inset.
            if (isRtl) {
                offsetStrokeEdgeX = rightIndicatorWidth
            }

            val originMainView: RecyclerView = originMain.serviceFeed


            //计算目标位置
            val placeHolderPos: Rect? = DragStateManager.getDragRect(holderView)
            var targetPosX = 0f
            var targetPosY = 0f
            // getLocationInWindow includes the wrapper's translation, so while the list is
            // animating that translation is subtracted to aim at the resting position; the stroke
            // insets are then subtracted on both axes.
            if (placeHolderPos == null) {
                // 找不到占位View时直接使用toPos为目标位置
                targetPosX = toPos[0].toFloat()
                targetPosY = toPos[1].toFloat()
                if (originMainView.isAnimating) {
                    targetPosX -= dragWrapperView.translationX
                    targetPosY -= dragWrapperView.translationY
                }
                targetPosX -= leftEdgeStrokeWidth
                targetPosY -= topEdgeStrokeWidth
                LogHelper.debugLongLegacy(TAG) {
                    "animWidgetToPositionWithFakeViewParent:::" + "place holder is null," + "targetPosX = " + targetPosX + "," + "targetPosY = " + targetPosY + " location[0]: " + toPos[0] + ", location[1]: " + toPos[1]
                }
            } else {
                // On a foldable in a non-compact context with rotation value 1, 16 dp is added to
                // the placeholder's left before the horizontal inset is removed; Y adds the title
                // bar height from OriginMainViewManager.
                targetPosX =
                    ((if (ScreenUtils.isFoldableDevice() && VViewUtils.isNotCompactContext(
                            AppContextProvider.getContext()
                        )
                    ) {
                        if (ScreenUtils.getRotationBySystemService(dragWrapperView.context) == 1)
                        // 横屏加16dp偏移
                            placeHolderPos.left + DensityUtils2.dp2px(16f)
                        else placeHolderPos.left // 竖屏
                    } else placeHolderPos.left) - offsetStrokeEdgeX).toFloat()
                targetPosY = (placeHolderPos.top - topEdgeStrokeWidth + listTopMargin).toFloat()

                LogHelper.debugLongLegacy(TAG) {
                    "animWidgetToPositionWithFakeViewParent::placeHolderPos: " + placeHolderPos + ", " + "targetPosX = " + targetPosX + ", targetPosY = " + targetPosY + ", listTopMargin = " + listTopMargin
                }
            }

            // One runnable does the removal: it is posted as a 1000 ms timeout and also run by the
            // end listeners, which first remove the pending post.
            val runnable = Runnable { removeFakeView(root, fakeDragView, callback) }

            // Scale springs use 150 with the span-based damping and a start velocity of -1;
            // position springs use 350 with damping 1 and a start velocity of 7.
            dropAnimator = SpringAnimFactory.create(fakeDragView)
            dropAnimator?.let {
                it.animateTo(View.SCALE_X, targetScaleX, 150f, dampingRatio)
                it.setStartVelocity(View.SCALE_X, -1f)
                it.animateTo(View.SCALE_Y, targetScaleY, 150f, dampingRatio)
                it.setStartVelocity(View.SCALE_Y, -1f)
                it.animateTo(View.X, targetPosX, 350f, 1f)
                it.setStartVelocity(View.X, 7f)
                it.animateTo(View.Y, targetPosY, 350f, 1f)
                it.setStartVelocity(View.Y, 7f)
                // Each listener reports its own property bit, so the cleanup runs only from the
                // end call after which the holder reports all states done.
                it.addEndListener(View.SCALE_X) { animator, isReverse, value, velocity ->
                    onScaleXAnimation(holderView,runnable, animator, isReverse, value, velocity)
                }
                it.addEndListener(View.SCALE_Y) { animator, isReverse, value, velocity ->
                    onScaleYAnimation(holderView,runnable, animator, isReverse, value, velocity)
                }
                it.addEndListener(View.X) { animator, isReverse, value, velocity ->
                    onPositionXAnimation(holderView,runnable, animator, isReverse, value, velocity)
                }
                it.addEndListener(View.Y) { animator, isReverse, value, velocity ->
                    onPositionYAnimation(holderView,runnable, animator, isReverse, value, velocity)
                }
            }
            // Posting lets the newly added view be laid out before it is placed and the drag
            // surface is hidden.
            fakeDragView.post {
                showFakeViewForDrop(dragWrapperView, holderView, fakeDragView, Ref.FloatRef().apply { element = curX }, curY, runnable)
            }

        } else {
            AppLog.error(TAG, "animView is null or not attached")
            DropSurfaceAnimHelper.getInstance().animateDragSurfaceToDrop(dragEvent, dropX, dropY, isDragViewSupportBlur, callback)
        }
    }
    /**
     * Bit 1 marks the X-scale spring as ended; the three methods below differ only in their bit
     * (2, 4, 8) and log text.
     */
    private fun onScaleXAnimation(
        holderView: View,
        runnable: Runnable,
        animator: SpringAnimatorListener,
        isReverse: Boolean,
        value: Float,
        velocity: Float
    ) {
        onDragReleaseAnimEnd(holderView, 1) {
            AppLog.info(TAG, "animWidgetToPositionWithFakeViewParent::SCALE_X_END:all drop anim end")
            mainHandler.removeCallbacks(runnable)
            runnable.run()
            PerfTraceHelper.endAndDisableAsync("animWidgetToPositionWithFakeViewParent", 99996)
        }
    }

    private fun onScaleYAnimation(
        holderView: View,
        runnable: Runnable,
        animator: SpringAnimatorListener,
        isReverse: Boolean,
        value: Float,
        velocity: Float
    ) {
        onDragReleaseAnimEnd(holderView, 2) {
            AppLog.info(TAG, "animWidgetToPositionWithFakeViewParent::SCALE_Y_END:all drop anim end")
            mainHandler.removeCallbacks(runnable)
            runnable.run()
            PerfTraceHelper.endAndDisableAsync("animWidgetToPositionWithFakeViewParent", 99996)
        }
    }

    private fun onPositionXAnimation(
        holderView: View,
        runnable: Runnable,
        animator: SpringAnimatorListener,
        isReverse: Boolean,
        value: Float,
        velocity: Float
    ) {
        onDragReleaseAnimEnd(holderView, 4) {
            AppLog.info(TAG, "animWidgetToPositionWithFakeViewParent::X_END:all drop anim end")
            mainHandler.removeCallbacks(runnable)
            runnable.run()
            PerfTraceHelper.endAndDisableAsync("animWidgetToPositionWithFakeViewParent", 99996)
        }
    }

    private fun onPositionYAnimation(
        holderView: View,
        runnable: Runnable,
        animator: SpringAnimatorListener,
        isReverse: Boolean,
        value: Float,
        velocity: Float
    ) {
        onDragReleaseAnimEnd(holderView, 8) {
            AppLog.info(TAG, "animWidgetToPositionWithFakeViewParent::Y_END:all drop anim end")
            mainHandler.removeCallbacks(runnable)
            runnable.run()
            PerfTraceHelper.endAndDisableAsync("animWidgetToPositionWithFakeViewParent", 99996)
        }
    }
    /**
     * Hands the screen over from the drag surface to the fake view and starts the springs from the
     * release point.
     */
    private fun showFakeViewForDrop(
        dragWrapperView: DragWrapperView,
        holderView: View,
        fakeDragView: FakeView,
        curX: Ref.FloatRef,
        curY: Float,
        runnable: Runnable
    ) {
        val currentViewRoot: ViewRootImpl? = dragWrapperView.viewRootImpl
        val sc: SurfaceControl? = DropSurfaceAnimHelper.getInstance().surfaceControl
        // The surface is hidden through a render-thread frame callback only when both a view root
        // and a valid SurfaceControl exist; merging the hide into that frame's transaction makes
        // the surface vanish in the frame that draws the copy.
        val finalSc = if (currentViewRoot != null && (sc != null && sc.isValid())) sc else null
        val alreadyHide = Ref.BooleanRef()
        if (finalSc != null) {
            currentViewRoot!!.registerRtFrameCallback { frame ->
                val t: SurfaceControl.Transaction = SurfaceTransactions.createTransaction()
                t.hide(finalSc)
                AppLog.debugLegacy(TAG, "mergeWithNextTransaction:$t")
                currentViewRoot.mergeWithNextTransaction(t, frame)
                alreadyHide.element = true
            }
            // If no frame callback has fired within 20 ms, the surface is hidden directly;
            // alreadyHide stops it from being hidden twice.
            dragWrapperView.postDelayed({
                if (!alreadyHide.element) {
                    AppLog.debugLegacy(TAG, "delay 20ms to hide surface")
                    DropSurfaceAnimHelper.getInstance().hideSurface()
                }
            }, 20)
        } else {
            // Without a usable surface or view root, hideSurface is simply called after 20 ms.
            dragWrapperView.postDelayed({
                DropSurfaceAnimHelper.getInstance().hideSurface()
            }, 20)
        }
        // Raises the holder above its siblings so the card stays on top of the other list items.
        setDragViewElevation(holderView, OriginMainViewManager.serviceFeed)
        fakeDragView.x = curX.element
        fakeDragView.y = curY
        fakeDragView.visibility = View.VISIBLE
        // The timeout makes sure the copy is removed even if the end listeners never report every
        // state done, as happens when the holder is not a DragWrapperView.
        mainHandler.postDelayed(runnable, 1000)
        dropAnimating = true
        dropAnimator?.start()
    }

    /**
     * Ends the drop: removes the copy from the root, closes the drag state in the same order as
     * the early returns, and clears dropAnimating.
     */
    private fun removeFakeView(
        root: FrameLayout,
        fakeDragView: FakeView,
        callback: DropSurfaceAnimHelper.DropAnimCallback?
    ) {
        AppLog.info(TAG, "remove fake imageview")
        root.removeView(fakeDragView)
        DragStateManager.setDragEnd(true)
        callback?.onFinish()
        DragStateManager.setDropEnd(true)
        dropAnimating = false
    }

    private fun setDragViewElevation(
        holderView: View,
        originMainView: RecyclerView
    ) {
        LogHelper.debugLongLegacy(TAG) { "setDragViewElevation" }
        // The tag works as a guard: the elevation is raised and the old value saved only once, so
        // repeated calls cannot overwrite the saved original with a raised value. Siblings at 0
        // and 2 give the holder 3.
        if (holderView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
            val originalElevation = holderView.elevation
            val newElevation = getMaxChildElevation(originMainView, holderView) + 1f
            holderView.elevation = newElevation
            holderView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation)
        }
    }

    /**
     * Skips curView itself and starts from 0, so an empty list or siblings with only negative
     * elevations give 0.
     */
    private fun getMaxChildElevation(
        recyclerView: RecyclerView,
        curView: View
    ): Float {
        var max = 0f
        val childCount = recyclerView.childCount
        for (i in 0 until childCount) {
            val child: View = recyclerView.getChildAt(i)
            if (child != curView) {
                val elevation = child.elevation
                if (elevation > max) {
                    max = elevation
                }
            }
        }
        return max
    }

    /**
     * Holders that are not a DragWrapperView record nothing and never trigger allAnimFinished
     * here, which leaves cleanup to the 1000 ms timeout. Otherwise the bit is added, and once the
     * holder reports all states ended, the finish block runs, the elevation is restored, and the
     * state and drop-start tag are reset so the next drop starts fresh.
     */
    private fun onDragReleaseAnimEnd(
        holderView: View,
        property: Int,
        allAnimFinished: () -> Unit
    ) {
        LogHelper.debugLongLegacy(TAG) { "dragReleaseEnd" }
        if (holderView !is DragWrapperView) {
            return
        }
        holderView.addDragReleaseAnimState(property)
        if (holderView.isDragReleaseAnimAllEnd()) {
            LogHelper.debugLongLegacy(TAG) { "all anim execute end" }
            allAnimFinished.invoke()
            clearDragView(holderView)
            holderView.resetDragReleaseAnimState()
            holderView.setTag(com.vivo.mirafen.news.R.id.item_drop_anim_start, null)
        }
    }

    /**
     * Restores the elevation saved by setDragViewElevation only when the tag holds a Float, then
     * clears the tag so the next drag saves a fresh value.
     */
    private fun clearDragView(view: View) {
        LogHelper.debugLongLegacy(TAG) { "clearDragView" }
        // 恢复页面z轴高度
        val preElevation = view.getTag(R.id.item_touch_helper_previous_elevation)
        if (preElevation != null && preElevation is Float) {
            view.elevation = preElevation
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null)
    }
}
