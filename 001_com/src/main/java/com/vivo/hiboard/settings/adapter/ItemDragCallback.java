/*
 * Drives ItemTouchHelper for the resident services list with vertical drags only and no swiping.
 * Each move goes straight to PermanentServiceAdapter.moveItem. Pick-up and release go to an
 * optional ItemDragListener, which must be set through setDragListener before a drag for it to
 * hear either.
 */
package com.vivo.hiboard.settings.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.settings.drag.ItemDragListener;

/**
 * Lets the rows of the resident services list be dragged up and down (started from a row's
 * handle, never by swiping); each place a row passes is taken in the adapter at once.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    private final PermanentServiceAdapter adapter;
    /**
     * Null until setDragListener is called; rows still move then, but none is lifted and no final
     * move is reported.
     */
    private ItemDragListener dragListener;

    public ItemDragCallback(PermanentServiceAdapter adapter) {
        this.adapter = adapter;
    }

    public void setDragListener(ItemDragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags are up and down and swipe flags are zero, so rows never move sideways.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press is off, so a drag begins only when startDrag is called on the helper for a
        // row.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // moveItem ignores any position below zero, such as NO_POSITION (-1). Returning true lets
        // the helper keep following the row under the finger.
        adapter.moveItem(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // rows are not swiped away
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start of a drag is forwarded. On release the helper calls this with a null
        // holder and the idle state, which clearView handles instead.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null && dragListener != null) {
            dragListener.onDragPicked(viewHolder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs once the helper lets go of the row. The listener then reads the row's final
        // position and resets its scale.
        if (dragListener != null) {
            dragListener.onDragReleased(viewHolder);
        }
    }
}
