package com.vivo.mirafen.ui.drag

import android.graphics.Rect
import android.view.DragEvent

/**
 * The per-version drag steps that WidgetDragImplCommon forwards the DragEventListener events to.
 */
interface DragStateListener {
    fun onDragStart(dragEvent: DragEvent): Boolean

    fun onDragEnter(dragEvent: DragEvent): Boolean

    fun onDragMove(dragEvent: DragEvent): Boolean

    fun onDragExit(dragEvent: DragEvent): Boolean

    fun onDragEnd(dragEvent: DragEvent): Boolean

    fun onDragCancelled() {}

    fun onTouchRectChanged(rect: Rect) {}

    fun onDragReset() {}
}
