package com.vivo.mirafen.ui.setting.widget.DorroRia;

import android.graphics.Rect;

/**
 * An area of the quick function setting page that takes a dragged icon; onDrop reports through
 * its boolean whether the drop was taken.
 */
public interface DropTarget {
    void getHitRect(Rect outRect);

    void getLocationInDragLayer(int[] loc);

    void onDragCancel(DragInfo dropInfo);

    void onDragEnter(DragInfo dropInfo);

    void onDragOver(DragInfo dropInfo);

    boolean onDrop(DragInfo dragInfo);
}
