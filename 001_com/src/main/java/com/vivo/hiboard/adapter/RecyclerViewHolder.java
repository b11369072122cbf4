package com.vivo.hiboard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List row that keeps the item it shows: bindData stores the item and hands it to onBindData;
 * onViewRecycled drops it again.
 */
public abstract class RecyclerViewHolder<T> extends RecyclerView.ViewHolder {
    private T data;

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public RecyclerViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    /** Inflates a row layout with the parent's context, for subclasses that pick the view first. */
    public static View inflate(@LayoutRes int layoutId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, attachToRoot);
    }

    /** The item bound last, or null before the first bind and after recycling. */
    public T getData() {
        return data;
    }

    public View getRootView() {
        return itemView;
    }

    public void bindData(T data) {
        this.data = data;
        onBindData(data);
    }

    protected abstract void onBindData(T data);

    public void onViewRecycled() {
        data = null;
    }
}
