package com.vivo.hiboard.basemodules.publicwidgets;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;

/**
 * Adapter of the drag-sort card list: one row per card of the cursor, inflated from the given
 * layout. The rows of drag_sort_item show nothing of the card, so binding sets nothing.
 */
public class DragSortAdapter extends ResourceCursorAdapter {

    public DragSortAdapter(Context context, int layout, Cursor c) {
        super(context, layout, c, 0);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }
}
