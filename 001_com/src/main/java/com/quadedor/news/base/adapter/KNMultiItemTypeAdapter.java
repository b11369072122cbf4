/*
 * RecyclerView adapter that chooses a layout and a binding for each item through an
 * ItemViewDelegateManager. getItemViewType asks the manager for a type, onCreateViewHolder asks it
 * for that type's layout id and inflates a KNBaseViewHolder, and onBindViewHolder hands the
 * holder, item and position back to the manager. Delegates have to be registered with
 * addItemViewDelegate; with none registered, getItemViewType returns the base type 0. Each created
 * holder gets a throttled click listener on its root view, which resolves the position at click
 * time, subtracts a configurable offset and forwards the item to the registered
 * OnItemClickListener.
 */
package com.quadedor.news.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.news.base.view.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

import app.log4.LogUtil2;

import itemview.DefaultItemViewDelegate;
import itemview.ItemViewDelegate;
import itemview.ItemViewDelegateManager;

/**
 * RV封装，实现点击回调、多种ViewHolderType。
 */
public class KNMultiItemTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected OnItemClickListener itemClickListener;
    private List<T> items;
    private ItemViewDelegateManager itemViewDelegateManager;
    private int positionOffset;


    public KNMultiItemTypeAdapter(Context context) {
        this(context, null);

    }

    /**
     * A null list is replaced by an empty ArrayList, while a non-null list is kept by reference,
     * so later changes made to it through other references show up in the adapter once it is
     * notified.
     */
    public KNMultiItemTypeAdapter(Context context, List list) {
        this.context = context;
        if (list == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = list;
        }
        itemViewDelegateManager = new ItemViewDelegateManager(this.toString());
    }

    /**
     * 为viewType -1 添加默认的布局代理
     */
    protected void addDefaultItemViewDelegate() {
        addItemViewDelegate(-1, new DefaultItemViewDelegate(context));
    }

    /**
     * Swaps the list reference without notifying RecyclerView, so callers must follow it with a
     * notify call themselves; a null list makes getItemCount return 0.
     */
    public void setData(List list) {
        this.items = list;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, KNBaseViewHolder holder, T t, int position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * The listener reads the holder's position on each click rather than capturing one, so it
     * stays right after inserts, moves or rebinds. A click is dropped when no listener is set, and
     * it is dropped with a debug log when the offset position falls outside the list or the item
     * is null. For example, with offset 1, a click on adapter position 0 gives -1 and only logs.
     */
    private void setupClickListener(KNBaseViewHolder holder, int position) {
        holder.getRootView().setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if(itemClickListener==null) return;
                int adapterPos = getHolderPosition(holder);
                int itemType = holder.getItemViewType();
                if (adapterPos < 0 || adapterPos >= items.size() || items.get(adapterPos) == null) {
                    LogUtil2.debug("MultiItemTypeAdapter", "onClick: " + "{ position : " + adapterPos + ", itemType:" + itemType + ".data is null");
                } else {
                    itemClickListener.onItemClick(view, holder, items.get(adapterPos), adapterPos);
                }
            }
        });
    }

    /**
     * 返回holder的adapter position减去offset后的位置。
     *
     * @see #setOnItemClickListenerWithOffset(OnItemClickListener, int)
     */
    public int getHolderPosition(KNBaseViewHolder holder) {
        // Example: with offset 1 (one header row), adapter position 3 maps to list index 2. For an
        // unbound holder, getAdapterPosition returns NO_POSITION (-1), so the result is negative.
        return holder.getAdapterPosition() - positionOffset;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the adapter's live list, not a copy.
     */
    static List getItems(KNMultiItemTypeAdapter knMultiItemTypeAdapter) {
        return knMultiItemTypeAdapter.items;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // Keeps the base type when no delegate is registered, when the list is null or empty, or
        // when position is past the end, so the manager is only ever asked about an existing item.
        if (itemViewDelegateManager.getDelegateCount() > 0 && items != null && items.size() > 0 && position < items.size()) {
            viewType = itemViewDelegateManager.getItemViewType(items.get(position), position);
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, and the manager is relied on to map it to a layout;
        // the holder receives the adapter's current list reference.
        int layoutId = itemViewDelegateManager.getItemViewLayoutId(viewType);
        KNBaseViewHolder viewHolder = KNBaseViewHolder.create(context, parent, layoutId, items);
        setupClickListener(viewHolder, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds for holders built by onCreateViewHolder above, which only creates
        // KNBaseViewHolder instances.
        itemViewDelegateManager.bindViewHolder((KNBaseViewHolder) holder, items.get(position), position);
    }

    /**
     * Returns this so several delegate registrations can be chained.
     */
    public KNMultiItemTypeAdapter addItemViewDelegate(int viewType, ItemViewDelegate itemViewDelegate) {
        itemViewDelegateManager.addDelegate(viewType, itemViewDelegate);
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        setOnItemClickListenerWithOffset(itemClickListener, 0);
    }

    /**
     * The offset is subtracted from the adapter position both before indexing items and before the
     * position is reported to the listener; setOnItemClickListener passes 0. Both fields are read
     * at click time, so a listener set after holders exist still takes effect.
     */
    public void setOnItemClickListenerWithOffset(OnItemClickListener itemClickListener, int offset) {
        this.positionOffset = offset;
        this.itemClickListener = itemClickListener;
    }

}
