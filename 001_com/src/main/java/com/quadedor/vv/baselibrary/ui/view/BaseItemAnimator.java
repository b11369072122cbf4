package com.quadedor.vv.baselibrary.ui.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose removals a subclass animates in animateRemoveImpl; adds, moves and changes
 * run as in DefaultItemAnimator. Removal animations in progress are kept in mRemoveAnimations;
 * the subclass calls dispatchFinishedWhenDone when one ends.
 */
public class BaseItemAnimator extends DefaultItemAnimator {

    protected final List<RecyclerView.ViewHolder> mRemoveAnimations = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        List<RecyclerView.ViewHolder> removals = new ArrayList<>(pendingRemovals);
        pendingRemovals.clear();
        for (RecyclerView.ViewHolder holder : removals) {
            animateRemoveImpl(holder);
        }
        super.runPendingAnimations();
    }

    /** Animates the removal of the holder; by default it is removed at once. */
    public void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        dispatchRemoveFinished(holder);
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        item.itemView.animate().cancel();
        if (pendingRemovals.remove(item)) {
            dispatchRemoveFinished(item);
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            dispatchRemoveFinished(holder);
        }
        pendingRemovals.clear();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRemoveAnimations)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !mRemoveAnimations.isEmpty() || super.isRunning();
    }

    /** Tells the listeners all animations are over once none is left running. */
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
