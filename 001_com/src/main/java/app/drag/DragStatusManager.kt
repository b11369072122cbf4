/*
 * Drives the alpha fades of up to three list cards during a drag: the card dragged from ("from"),
 * the target card ("to") and a grouped card ("together"). Each card is named by an index and a
 * key, where DEFAULT_INDEX and DEFAULT_KEY mean none. Callers set those fields first and then
 * start an animation. Update listeners copy the current alpha, 255 down to 0 or 0 up to 255, into
 * the public alpha fields, and the from-card fades also invalidate serviceFeed so its drawing code
 * picks the new value up. When the from-hide fade ends it resets every index, key and alpha. The
 * object also keeps a dragging flag and a drag type.
 */
package app.drag

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Path
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.view.animation.PathInterpolator
import app.log.AppLog
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.ui.OriginMainViewManager
import com.vivo.mirafen.ui.drag.DragStateManager
import com.vivo.mirafen.ui.drag.stack.StackWidgetManager

/**
 * 拖拽动画管理
 */
object DragStatusManager {
    /**
     * Marks "no card"; each start method returns early when its index still holds this value.
     */
    const val DEFAULT_INDEX = -1
    internal const val DEFAULT_KEY = "-2147483648"
    private const val TAG = "DragStatusManager"
    /**
     * Easing curve with control points (0.25, 0.1) and (0.25, 1), shared by the hide and show
     * fades.
     */
    private val interpolatorPath: Path =
        BezierCurvePath.createPath(PointF(0.25f, 0.1f), PointF(0.25f, 1f))
    private val interpolator = PathInterpolator(interpolatorPath)

    /**
     * Duration in milliseconds: the to and from fades use 400, and the together fade uses half,
     * 200.
     */
    private const val SMALL_ANIMATION_DURATION = 400L

    //透明度动画
    private val fromShowAnimator = ValueAnimator.ofInt(0, 255)
    private val fromHideAnimator = ValueAnimator.ofInt(255, 0)
    private val toHideAnimator = ValueAnimator.ofInt(255, 0)
    private val togetherHideAnimator = ValueAnimator.ofInt(255, 0)

    //目标卡片状态
    var toItemIndex = -1
    var toItemKey = DEFAULT_KEY
    /**
     * Written by the to-hide animator and by reset; drawing code reads it but cannot set it.
     */
    var toItemAlpha = 0
        private set

    var togetherItemIndex = -1
    var togetherItemKey = DEFAULT_KEY
    var togetherItemAlpha = 0
        private set

    var fromItemIndex = -1
    var fromItemKey = DEFAULT_KEY
    var fromItemAlpha = 0
        private set

    //初始落下的插值器
    private val showPath: Path =
        BezierCurvePath.createPath(PointF(0.4f, 0f), PointF(0.6f, 1f))
    private val showInterpolator = PathInterpolator(showPath)


    private val idleAnimator = ValueAnimator.ofInt(255, 0)

    /**
     * Posts work to the main looper, used to restore from-card state after a cancel.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    //待插入卡片消失的动画
    private fun onToItemHideUpdate(animation: ValueAnimator) {
        toItemAlpha = animation.animatedValue as Int
    }

    private fun onTogetherItemHideUpdate(animation: ValueAnimator) {
        togetherItemAlpha = animation.animatedValue as Int
    }

    //fromItem的结束动画
    private fun onFromItemHideUpdate(animation: ValueAnimator) {
        fromItemAlpha = animation.animatedValue as Int
        // Forces a redraw so the new alpha appears on every animation frame.
        OriginMainViewManager.serviceFeed.invalidate()
    }

    /**
     * 恢复fromItem的索引和key
     */
    private fun restoreFromItemState(realIndex: Int, realKey: String) {
        // Writes back the index and key captured before a cancelled hide fade reset them.
        AppLog.debugLegacy(TAG, "update fromIntemIndex, fromItemIndex : $fromItemIndex , realIndex : $realIndex")
        fromItemIndex = realIndex
        fromItemKey = realKey
    }


    private fun onFromItemShowUpdate(animation: ValueAnimator) {
        fromItemAlpha = animation.animatedValue as Int
        OriginMainViewManager.serviceFeed.invalidate()
    }

    //目标item消失
    fun startToItemHideAnim(
        currentList: List<WidgetCardInfo>,
        fromWidgetIndex: Int,
        toWidgetIndex: Int
    ) {
        AppLog.debugLegacy(TAG, "toItemHideAnimStart:toItemIndex = $toItemIndex")
        if (toItemIndex == DEFAULT_INDEX) {
            return
        }
        AppLog.debugLegacy(TAG,
            "fromWidgetIndex ： $fromWidgetIndex, toWidgetIndex : $toWidgetIndex, currentList : ${currentList.size}"
        )
        // 非小改大判定
        if (fromWidgetIndex in currentList.indices && toWidgetIndex in currentList.indices) {
            val fromWidgetInfo = currentList[fromWidgetIndex]
            val toWidgetInfo = currentList[toWidgetIndex]
            // Skips the fade when the target is not a stack and both cards have the same spanX.
            // For example, span 2 onto a non-stack card of span 2 returns early, while span 2 onto
            // span 4 fades.
            if (!toWidgetInfo.isStackWidget && fromWidgetInfo.spanX == toWidgetInfo.spanX) {
                AppLog.debugLegacy(TAG, "fromWidgetInfo is not stack, toWidgetInfo is stack")
                return
            }
        }
        // Cancelling first lets the fade restart from fully opaque instead of continuing the old
        // run.
        if (toHideAnimator.isRunning) {
            toHideAnimator.cancel()
        }
        toItemAlpha = 255
        toHideAnimator.run {
            duration = SMALL_ANIMATION_DURATION
            interpolator = this@DragStatusManager.interpolator
            toHideAnimator.start()
            addUpdateListener { animation: ValueAnimator ->
                onToItemHideUpdate(animation)
            }
        }
    }

    /**
     * 同组卡片消失动画
     */
    fun startTogetherItemHideAnim() {
        AppLog.debugLegacy(TAG, "togetherItemHideAnimStart :togetherIndex = $togetherItemIndex")
        if (togetherItemIndex == DEFAULT_INDEX) {
            return
        }
        if (togetherHideAnimator.isRunning) {
            togetherHideAnimator.cancel()
        }
        togetherItemAlpha = 255
        togetherHideAnimator.run {
            duration = SMALL_ANIMATION_DURATION / 2
            interpolator = this@DragStatusManager.interpolator
            togetherHideAnimator.start()
            addUpdateListener { animation: ValueAnimator ->
                onTogetherItemHideUpdate(animation)
            }
        }
    }

    /**
     * 从原位置消失
     */
    fun startFromItemHideAnim() {
        AppLog.debugLegacy(TAG, "fromItemHideAnimStart, fromItemIndex $fromItemIndex")
        if (fromItemIndex == DEFAULT_INDEX) {
            return
        }
        // Both from animators write fromItemAlpha, so both are stopped before the hide fade
        // begins.
        if (fromHideAnimator.isRunning) fromHideAnimator.cancel()
        if (fromShowAnimator.isRunning) fromShowAnimator.cancel()
        fromItemAlpha = 255
        fromHideAnimator.run {
            duration = SMALL_ANIMATION_DURATION
            interpolator = this@DragStatusManager.interpolator
            start()
            // Clears the listeners from earlier runs so this run has exactly one update listener
            // and one end listener.
            removeAllUpdateListeners()
            addUpdateListener { animation: ValueAnimator ->
                onFromItemHideUpdate(animation)
            }
            removeAllListeners()
            // When the fade finishes, ResetOnEndListener calls reset, clearing the state of all
            // three cards.
            addListener(ResetOnEndListener())
        }
    }


    /**
     * fromItem在原位置重新显示的动画，[moveType] 为 1 时不执行
     */
    fun startFromItemShowAnim(moveType: Int = 0) {
        AppLog.debugLegacy(TAG,"fromShowAnimStart moveType : $moveType  fromItemIndex : $fromItemIndex")
        //运行中的数据缓存，动画回调状态动态改变，回调中取值来自于类成员变量
        val realIndex = fromItemIndex
        val realKey = fromItemKey

        // No show fade runs while the stack state is active.
        if (StackWidgetManager.enterStackState) {
            AppLog.debugLegacy(TAG, "is enter Stack")
            return
        }
        if (moveType == 1) {
            return
        }
        if (fromItemIndex == DEFAULT_INDEX) {
            return
        }
        if (fromHideAnimator.isRunning) {
            fromHideAnimator.cancel()
            // Puts the captured index and key back on the main thread after the cancel has reset
            // them.
            mainHandler.post { restoreFromItemState(realIndex, realKey) }
        }
        if (fromShowAnimator.isRunning) {
            fromShowAnimator.cancel()
        }
        // The show fade starts fully transparent and rises to 255.
        fromItemAlpha = 0
        fromShowAnimator.run {
            duration = SMALL_ANIMATION_DURATION
            interpolator = this@DragStatusManager.interpolator
            fromShowAnimator.start()
            addUpdateListener { animation: ValueAnimator ->
                onFromItemShowUpdate(animation)
            }
        }
    }

    /**
     * Set by onDragStarted and cleared by both onDrop and onDropFinished.
     */
    private var inDragging = false
    var dragType = 0
        private set

    fun onDragStarted() {
        inDragging = true
    }

    fun onDrop() {
        inDragging = false
    }

    fun onDropFinished() {
        inDragging = false
    }

    fun isInDragging(): Boolean = inDragging

    fun updateDragType(type: Int) {
        dragType = type
    }

    fun getDragWidgetInfo(): WidgetCardInfo? = DragStateManager.getDraggingCardInfo()

    /**
     * Only clears fields; any animator still running keeps writing its alpha on later frames.
     */
    fun reset() {
        AppLog.debugLegacy(TAG, "reset")
        fromItemIndex = DEFAULT_INDEX
        toItemIndex = DEFAULT_INDEX
        togetherItemIndex = DEFAULT_INDEX
        fromItemKey = DEFAULT_KEY
        toItemKey = DEFAULT_KEY
        togetherItemKey = DEFAULT_KEY
        fromItemAlpha = 0
        toItemAlpha = 0
        togetherItemAlpha = 0
    }

    /**
     * Attached only to the from-hide fade, so its end, whether natural or by cancel, clears all
     * drag card state.
     */
    private class ResetOnEndListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            reset()
        }
    }
}
