package com.vivo.mirafen.ui.drag

import android.graphics.Rect
import android.view.DragEvent

interface DragEventListener {
    /**
     * 接受事件结果：
     * 如：拖动开始
     * 则返回 true，代表接受 DragEvent.ACTION_DROP 事件
     */
    fun onDragStarted(dragEvent: DragEvent): Boolean

    /**
     * 拖动的 View  进入到目标 View, 返回是否接收 DragEvent.ACTION_DROP 事件
     */
    fun onDragEntered(dragEvent: DragEvent): Boolean

    /**
     * 拖动的 View 在目标 View 内移动，返回是否接收 DragEvent.ACTION_DROP 事件
     */
    fun onDragLocation(dragEvent: DragEvent): Boolean

    /**
     * 拖动的 View 退出 目标View，返回是否接收 DragEvent.ACTION_DROP 事件
     */
    fun onDragExited(dragEvent: DragEvent): Boolean

    /**
     * 松手时调用：是否处理 dragging
     */
    fun onDrop(dragEvent: DragEvent): Boolean

    fun onDragEnded(dragEvent: DragEvent): Boolean

    fun dragToLauncher(): Boolean

    fun setAnimFinished(isAnimFinished: Boolean)

    /**
     * With the default false, no insert check is done while searching.
     */
    fun findDraggingViewHolder(needCheckInsert: Boolean = false)


    fun updateDragRect(rect: Rect)


    /**
     * release tears the listener down, while clearDragState only resets the current drag.
     */
    fun release()
    fun clearDragState()
}
