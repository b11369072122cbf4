/*
 * Wraps a RecyclerView item view and memoizes id lookups, so repeated getView calls for the same
 * id are answered from a map instead of walking the view tree again. The static create inflates a
 * layout into the parent without attaching it and builds the holder around the result.
 */
package com.quadedor.news.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * ViewHolder缓存已查找过的View，避免重复调用findViewById
 */
public class KNBaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds non-image views by id; ImageViews are stored in imageCache instead, so a given id sits
     * in at most one of the two maps.
     */
    private SparseArray<View> viewCache;
    private SparseArray<ImageView> imageCache;
    private List data;
    private View rootView;

    public KNBaseViewHolder(Context context, View rootView, List data) {
        super(rootView);
        this.rootView = rootView;
        viewCache = new SparseArray();
        imageCache = new SparseArray();
        this.data = data;
    }

    public static KNBaseViewHolder create(Context context, ViewGroup parent, int layoutId, List data) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new KNBaseViewHolder(context, itemView, data);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Looks in viewCache, then imageCache, and only then calls findViewById on the root, storing
     * the result in whichever map fits its type. A lookup that finds nothing stores null in
     * viewCache, and SparseArray.get cannot tell that apart from a missing key, so the next call
     * searches the tree again. The cast to T is unchecked, so asking for the wrong type fails with
     * a ClassCastException at the caller's assignment.
     */
    public <T extends View> T getView(int elementId) {
        View resultView = viewCache.get(elementId);
        if (resultView == null) {
            resultView = imageCache.get(elementId);
            if (resultView == null) {
                resultView = rootView.findViewById(elementId);
                if (resultView instanceof ImageView) {
                    imageCache.put(elementId, (ImageView) resultView);
                } else {
                    viewCache.put(elementId, resultView);
                }
            }
        }
        return (T) resultView;
    }
}
