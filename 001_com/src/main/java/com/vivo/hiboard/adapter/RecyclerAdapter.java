package com.vivo.hiboard.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that keeps its items in mList: rows that are {@link RecyclerViewHolder}s get their
 * item bound and are told when they are recycled; insertData and removeData change the list and
 * notify the matching range.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<T> mList = new ArrayList<>();

    public RecyclerAdapter(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
    }

    public List<T> getList() {
        return mList;
    }

    /** The item at position, or null outside the list. */
    public T getItem(int position) {
        if (position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T item = getItem(position);
        if (item != null && holder instanceof RecyclerViewHolder) {
            ((RecyclerViewHolder<T>) holder).bindData(item);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof RecyclerViewHolder) {
            ((RecyclerViewHolder<?>) holder).onViewRecycled();
        }
    }

    /** Replaces the items with data (none when null) and redraws the list. */
    public void setDataList(List<? extends T> data) {
        if (data == mList) {
            data = new ArrayList<>(data);
        }
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Drops every item and redraws the list. */
    public void clearListAndRefreshUI() {
        setDataList(null);
    }

    public void insertData(List<T> data) {
        insertData(mList.size(), data);
    }

    public void insertData(int index, List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        mList.addAll(index, data);
        notifyItemRangeInserted(index, data.size());
    }

    /** Removes count items from start (clamped to the list) and notifies that range. */
    public void removeData(int start, int count) {
        int end = Math.min(mList.size(), start + count);
        if (start < 0 || start >= end) {
            return;
        }
        mList.subList(start, end).clear();
        notifyItemRangeRemoved(start, end - start);
    }
}
