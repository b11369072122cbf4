/*
 * Contract for a drop region that gets enter, over, drop and cancel callbacks during a drag, found
 * through its hit rect and its position in the drag layer.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget;

import android.graphics.Rect;

public interface DropTarget {
    void getHitRect(Rect outRect);
    void onDragEnter(DragObject dragObject);
    void onDragOver(DragObject dragObject);
    boolean onDrop(DragObject dragObject);
    void onDragCancel(DragObject dragObject);
    void getLocationInDragLayer(int[] loc);
}
