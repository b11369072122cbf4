package com.vivo.hiboard.settings.drag;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.settings.adapter.PermanentServiceAdapter;

/**
 * Follows one drag of the touch helper: the row is lifted while it is held, and when it is let go
 * the adapter hears from which place to which it moved, so that the new order is stored once.
 */
public class ItemDragListener {

    private static final float LIFTED_SCALE = 1.05F;

    private final PermanentServiceAdapter adapter;
    private int pickedPosition = RecyclerView.NO_POSITION;

    /** itemTouchHelper is the helper whose drags this listener follows; it starts and ends them itself. */
    public ItemDragListener(ItemTouchHelper itemTouchHelper, PermanentServiceAdapter adapter) {
        this.adapter = adapter;
    }

    public void onDragPicked(RecyclerView.ViewHolder holder) {
        pickedPosition = holder.getBindingAdapterPosition();
        holder.itemView.setScaleX(LIFTED_SCALE);
        holder.itemView.setScaleY(LIFTED_SCALE);
    }

    public void onDragReleased(RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleX(1.0F);
        holder.itemView.setScaleY(1.0F);
        int releasedPosition = holder.getBindingAdapterPosition();
        if (pickedPosition != RecyclerView.NO_POSITION && releasedPosition != RecyclerView.NO_POSITION) {
            adapter.finishMove(pickedPosition, releasedPosition);
        }
        pickedPosition = RecyclerView.NO_POSITION;
    }
}
