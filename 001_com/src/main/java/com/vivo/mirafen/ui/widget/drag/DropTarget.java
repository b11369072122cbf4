/*
 * Contract for a drag drop target: it fills a caller-supplied Rect and int array with its hit
 * bounds and drag-layer location, and gets enter, over, cancel and drop callbacks.
 */
package com.vivo.mirafen.ui.widget.drag;

import android.graphics.Rect;

public interface DropTarget {
    void getHitRect(Rect rect);

    void getLocationInDragLayer(int[] iArr);

    void onDragCancel(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    boolean onDrop(DragObject dragObject);
}
