package com.vivo.hiboard.card.customcard.dorroria.widget;

import android.graphics.Rect;

/**
 * An area of an editing page that takes a dragged icon; onDrop reports through its boolean
 * whether the drop was taken.
 */
public interface DropTarget {
    void getHitRect(Rect outRect);

    void getLocationInDragLayer(int[] loc);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    boolean onDrop(DragObject dragObject);

    void onDragCancel(DragObject dragObject);
}
