/*
 * Declares four callbacks on one RecyclerView item view: selecting it, clearing it, and drawing it
 * on a canvas at offsets dX and dY with an action state.
 */
package com.vivo.hiboard.news.widget.recyclerView.helper;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchUIUtil {
    void clearView(View view);

    void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);

    void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);

    void onSelected(View view);
}
