/*
 * Acts as the single entry point for widget drag and drop and owns one drag implementation chosen
 * by OS version. Platform drag events arrive through one shared OnDragListener, pass two early
 * filters and are dispatched by action. Queries and commands from other UI code are forwarded to
 * the same implementation. The only state kept here is the pre-drag flag, which callers set and
 * which the first event that gets past the filters clears.
 */
package com.vivo.mirafen.ui.drag

import android.graphics.Rect
import android.view.DragEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.drag.DragStatusManager
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.recommandcard.anim.JoviDragAnimHelper
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView
import com.vivo.mirafen.news.model.config.WidgetCardInfo

/**
 * 拖拽状态管理器
 */
object DragStateManager {
    private var inPreDragState = false
    /**
     * Picked once when the object is initialized: WidgetDragImplV5 when SystemPropertyUtil2
     * reports OS 15 or newer, otherwise WidgetDragImplV4.
     */
    private var dragImpl: WidgetDragImplCommon = if (SystemPropertyUtil2.isOsAtLeast15()) {
        WidgetDragImplV5()
    } else {
        WidgetDragImplV4()
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below dragImpl or it would read an uninitialized field.
     */
    init {
        dragImpl.initialize()
    }

    /**
     * A single listener instance is handed out by getDragListener, so every view that registers it
     * feeds the same dispatcher.
     */
    private val dragListener: View.OnDragListener =
        View.OnDragListener { _, event -> onDragEvent(event) }

    /**
     * 分发拖拽事件
     */
    private fun onDragEvent(dragEvent: DragEvent): Boolean {
        AppLog.debugLegacy("WidgetDragManager", "onDragEvent: ${dragEvent.action}")
        // While BellaVelManager reports its mode, events are consumed with true and never reach
        // dragImpl, and the pre-drag flag stays unchanged.
        if (BellaVelManager.isInBellaVel()) {
            AppLog.debugLegacy("WidgetDragManager", "receive dragevent but in stack edit")
            return true
        }

        // The implementation may consume an event before it is recorded or dispatched; such events
        // also leave the pre-drag flag set.
        if (dragImpl.interceptDragEvent(dragEvent)) {
            return true
        }

        // 收到拖拽事件后，已不需要保持在预拖拽的状态
        inPreDragState = false
        // Every event that gets this far is recorded before its handler runs, including actions
        // that fall into the else branch.
        dragImpl.recordDragEvent(dragEvent)

        // Under the platform drag contract, the value returned for ACTION_DRAG_STARTED decides
        // whether this listener keeps receiving events for that drag; actions not listed return
        // false.
        return when (dragEvent.action) {
            // 拖拽开始
            DragEvent.ACTION_DRAG_STARTED -> dragImpl.onDragStarted(dragEvent)
            // 拖拽过程中，手势移动的位置
            DragEvent.ACTION_DRAG_LOCATION -> dragImpl.onDragLocation(dragEvent)
            // 拖拽松手
            DragEvent.ACTION_DROP -> dragImpl.onDrop(dragEvent)
            // 拖拽结束
            DragEvent.ACTION_DRAG_ENDED -> dragImpl.onDragEnded(dragEvent)
            // 拖动的 View 进入
            DragEvent.ACTION_DRAG_ENTERED -> dragImpl.onDragEntered(dragEvent)
            // 拖动的 View 退出
            DragEvent.ACTION_DRAG_EXITED -> dragImpl.onDragExited(dragEvent)
            else -> false
        }
    }

    fun finishDrag() {
        dragImpl.finishDrag()
    }

    fun isDragToLauncher(): Boolean {
        return dragImpl.dragToLauncher()
    }

    fun refreshDraggingState() {
        dragImpl.findDraggingViewHolder()
    }

    fun getDraggingViewHolder(): RecyclerView.ViewHolder? {
        return dragImpl.getCurrentDraggingViewHolder()
    }

    fun getDraggingCardInfo(): WidgetCardInfo? {
        return dragImpl.getDragWidgetInfo()
    }

    fun getDragListener(): View.OnDragListener {
        return dragListener
    }

    fun getDragRect(view: View): Rect? {
        return dragImpl.getViewRect(view)
    }

    fun setDragRect(rect: Rect) {
        dragImpl.updateDragRect(rect)
    }

    fun clearDragState() {
        dragImpl.clearDragState()
    }

    /**
     * Forwards exactly as updateTitleVisibility does.
     */
    fun requestDragVisibility(
        show: Boolean,
        caller: String, force: Boolean
    ) {
        dragImpl.hideOrShowSearchLayout(show, caller, force)
    }

    fun isDragInProgress(): Boolean {
        return dragImpl.isDragInProgress()
    }

    fun isInWidgetDragState(): Boolean {
        return dragImpl.isInDragState()
    }

    /**
     * 拖拽的组件是否已插入组件列表
     */
    fun isDragInfoInserted(): Boolean {
        return dragImpl.isInsertToWidgetList()
    }

    /**
     * 是否从推荐区域发起的拖拽
     */
    fun isDragFromRecommend(): Boolean {
        return dragImpl.isDragFromRecommend
    }

    fun updateRecommendTitleTop() {
        dragImpl.updateRecommendTitleTop()
    }

    fun isDragHandled(): Boolean {
        return dragImpl.isDragHandled()
    }

    fun isDragRunning(): Boolean {
        return dragImpl.isDragRunning()
    }

    fun isDragReady(): Boolean {
        return dragImpl.isDragReady
    }

    /**
     * 是否处于预拖拽状态，收到拖拽事件后即为 false
     */
    fun isInPreDragState(): Boolean {
        return inPreDragState
    }

    fun isRecommendAnimRunning(): Boolean {
        return JoviDragAnimHelper.instance.isPileUpAnimating2()
    }

    fun isDragFinishing(): Boolean {
        return dragImpl.isDragFinishing()
    }

    fun recoverDraggingView(needRecoverDraggingView: Boolean) {
        dragImpl.recoverToNormalState(needRecoverDraggingView)
    }

    fun releaseDrag() {
        dragImpl.release()
    }

    fun setAnimFinished(isAnimFinished: Boolean) {
        dragImpl.setAnimFinished(isAnimFinished)
    }

    fun setDragCallback(dragCallback: DragCallback) {
        dragImpl.setDragCallback(dragCallback)
    }

    fun setInPreDragState(isInPreDragState: Boolean) {
        this.inPreDragState = isInPreDragState
    }

    fun setDragViewBounds(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        dragImpl.saveViewRect(view, left, top, right, bottom)
    }

    /**
     * Makes the same call as refreshDraggingState.
     */
    fun refreshDragState() {
        dragImpl.findDraggingViewHolder()
    }

    /**
     * 拖拽到桌面失败后结束本次拖拽，按需恢复被拖拽的 View
     */
    fun endDrag(needRecoverDraggingView: Boolean) {
        // Restores the dragged view first and then finishes the drag, whereas recoverDraggingView
        // only restores it.
        dragImpl.recoverToNormalState(needRecoverDraggingView)
        dragImpl.finishDrag()
    }

    fun setDragEnd(isDragEnd: Boolean) {
        dragImpl.setDragEnd(isDragEnd)
    }

    fun setDropEnd(isDropEnd: Boolean) {
        dragImpl.setDropEnd(isDropEnd)
    }

    fun setDropAnimating(isDropAnimating: Boolean) {
        // The flag is inverted: setDropAnimating(true) records the drop as not ended, and false
        // records it as ended.
        dragImpl.setDropEnd(!isDropAnimating)
    }

    /**
     * Fills the insets around a stack widget's card that the drop target size leaves out.
     */
    fun fillDragMargin(rect: Rect) {
        dragImpl.getStackWidgetPadding(rect)
    }

    /**
     * 桌面通知拖拽到达桌面屏幕边界，清除拖往桌面的状态以便重新判断
     */
    fun onDragToLauncherBorder() {
        dragImpl.resetDragFromLauncherParams()
    }

    fun updateTitleVisibility(show: Boolean, caller: String, force: Boolean) {
        dragImpl.hideOrShowSearchLayout(show, caller, force)
    }

    /** No-op: the drag classes of this version keep no slide animation state to reset. */
    fun resetSlideAnimState() {}

    /**
     * 拖拽中，且本次交换带有同组的半卡（DragStatusManager 记录了 together item）
     */
    fun isTogetherDragging(): Boolean {
        // Returns true only while dragImpl is in drag state and DragStatusManager holds a together
        // index other than DEFAULT_INDEX.
        return dragImpl.isInDragState() && DragStatusManager.togetherItemIndex != DragStatusManager.DEFAULT_INDEX
    }

    /**
     * 松手动画中，且本次交换带有同组的半卡
     */
    fun isTogetherDropping(): Boolean {
        // Makes the same together-index check as isTogetherDragging, but requires the finishing
        // phase instead of the drag state.
        return dragImpl.isDragFinishing() && DragStatusManager.togetherItemIndex != DragStatusManager.DEFAULT_INDEX
    }

    fun isDraggingRecommendToLauncher(): Boolean {
        return dragImpl.isDraggingRecommendToLauncher()
    }

    fun isDraggingWidgetStore(): Boolean {
        return dragImpl.isDraggingWidgetStore()
    }

    /**
     * 拖拽中，且被拖拽的是 Jovi 卡片
     */
    fun isJoviCasdInDragState(): Boolean {
        // If there is no current holder, the ?. call yields null, which is not a
        // JoviDragWrapperView, so the result is false.
        return dragImpl.isInDragState() && dragImpl.getCurrentDraggingViewHolder()?.itemView is JoviDragWrapperView
    }


}
