/*
 * The adapter registers delegates with addDelegate. For each position it asks getItemViewType,
 * inflates the layout from getItemViewLayoutId and binds through bindViewHolder, which resolves
 * the type again. Every failure message names the owner string given at construction.
 */
package itemview;

import androidx.collection.SparseArrayCompat;

import com.quadedor.news.base.adapter.KNBaseViewHolder;

/**
 * Keeps the row delegates of one KNMultiItemTypeAdapter by view type and finds the delegate of an
 * item: the first registered delegate that claims it, else the default one under view type -1.
 */
public class ItemViewDelegateManager {

    private final String owner;
    /**
     * SparseArrayCompat keeps its keys sorted, so getItemViewType asks delegates in ascending view
     * type rather than in the order they were added. For example, the delegate under type 2 is
     * asked before the one under type 5.
     */
    private final SparseArrayCompat<ItemViewDelegate> delegates = new SparseArrayCompat<>();

    public ItemViewDelegateManager(String owner) {
        this.owner = owner;
    }

    public int getDelegateCount() {
        return delegates.size();
    }

    public ItemViewDelegateManager addDelegate(int viewType, ItemViewDelegate delegate) {
        // A null delegate is skipped and the chain continues.
        if (delegate == null) {
            return this;
        }
        // Each view type holds one delegate; a second registration under the same type throws
        // instead of replacing the first.
        if (delegates.get(viewType) != null) {
            throw new IllegalArgumentException("view type " + viewType + " already has a delegate in " + owner);
        }
        delegates.put(viewType, delegate);
        return this;
    }

    @SuppressWarnings("unchecked")
    public int getItemViewType(Object item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        if (delegates.get(DefaultItemViewDelegate.VIEW_TYPE) != null) {
            return DefaultItemViewDelegate.VIEW_TYPE;
        }
        throw new IllegalArgumentException("no delegate for position " + position + " in " + owner);
    }

    public int getItemViewLayoutId(int viewType) {
        ItemViewDelegate delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new IllegalArgumentException("no delegate for view type " + viewType + " in " + owner);
        }
        return delegate.getLayoutId();
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(KNBaseViewHolder holder, Object item, int position) {
        // The type is searched again on each bind, so binding costs the same scan as
        // getItemViewType.
        delegates.get(getItemViewType(item, position)).bindViewHolder(holder, item, position);
    }
}
