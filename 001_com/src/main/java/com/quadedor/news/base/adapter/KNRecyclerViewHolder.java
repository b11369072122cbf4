/*
 * Base holder that records the item and position it was last bound to in public fields and leaves
 * the actual view filling to onBindItem. On recycle it resets both fields, so a holder waiting in
 * the pool keeps no reference to its old item.
 */
package com.quadedor.news.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import itemview.ExposeTarget;
import itemview.ItemBindable;

public abstract class KNRecyclerViewHolder<T> extends RecyclerView.ViewHolder implements ItemBindable<T>, ExposeTarget {
    public T data;
    /**
     * NO_POSITION (-1) marks the holder as unbound, both before its first bind and again after
     * recycling.
     */
    public int position = RecyclerView.NO_POSITION;

    public KNRecyclerViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutRes) {
        this(inflateItemView(layoutRes, parent));
    }

    public KNRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(T data, int position) {
        this.data = data;
        this.position = position;
        onBindItem(data, position);
    }

    protected abstract void onBindItem(T data, int position);

    protected static View inflateItemView(@LayoutRes int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    @CallSuper
    @Override
    public void onViewRecycled() {
        data = null;
        position = RecyclerView.NO_POSITION;
    }
}
