/*
 * Maps view types to the row delegates of a multi-type list adapter. The adapter registers
 * delegates, asks getItemViewType for each item, and uses that key again to fetch the delegate for
 * span size and binding. Lookup walks the delegates in ascending view-type order and returns the
 * first that claims the item. If none claims it, the -1 row takes it when that row is registered;
 * otherwise an exception names the owner.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import androidx.collection.SparseArrayCompat;

/**
 * Keeps the row delegates of one MultiItemTypeAdapter by view type and finds the delegate of an
 * item: the first registered delegate that claims it.
 */
public class FullPlayerApi {
    private final String owner;
    private final SparseArrayCompat<ExtraViewDelegate> delegates = new SparseArrayCompat<>();

    public FullPlayerApi(String owner) {
        this.owner = owner;
    }

    public int getDelegateCount() {
        return delegates.size();
    }

    /** Registers the delegate under the next free view type. */
    public FullPlayerApi addDelegate(ExtraViewDelegate delegate) {
        // The search starts at the current count and skips taken keys. Example: with types 0 and 2
        // taken the count is 2, which is taken, so 3 is used.
        int viewType = delegates.size();
        while (delegates.get(viewType) != null) {
            viewType++;
        }
        return addDelegate(viewType, delegate);
    }

    public FullPlayerApi addDelegate(int viewType, ExtraViewDelegate delegate) {
        // A null delegate is dropped without error, and the count does not change.
        if (delegate == null) {
            return this;
        }
        // Each view type holds one delegate; registering a second one under the same type throws
        // instead of replacing the first.
        if (delegates.get(viewType) != null) {
            throw new IllegalArgumentException("view type " + viewType + " already has a delegate in " + owner);
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public boolean containsViewType(int viewType) {
        return delegates.get(viewType) != null;
    }

    public ExtraViewDelegate getItemViewDelegate(int viewType) {
        return delegates.get(viewType);
    }

    @SuppressWarnings("unchecked")
    public int getItemViewType(Object item, int position) {
        // SparseArrayCompat keeps its keys sorted, so lower view types are tried first, whatever
        // the registration order was.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        if (delegates.get(DetailPageHost.VIEW_TYPE) != null) {
            return DetailPageHost.VIEW_TYPE;
        }
        throw new IllegalArgumentException("no delegate for position " + position + " in " + owner);
    }

    @SuppressWarnings("unchecked")
    public int getSpanSize(Object item, int position) {
        // The view type is found again by a full scan, so each call costs one pass over the
        // delegates.
        return delegates.get(getItemViewType(item, position)).getSpanSize(item, position);
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(BaseViewHolder holder, Object item, int position) {
        delegates.get(getItemViewType(item, position)).bind(holder, item, position);
    }
}
