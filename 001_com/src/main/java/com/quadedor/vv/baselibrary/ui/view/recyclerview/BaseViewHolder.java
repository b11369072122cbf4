/*
 * Wraps one list row's view and caches its child views by id, so that repeated binds avoid
 * searching the view tree. Rows come from create, or from inflate2. inflate2 first asks
 * AsyncViewManager for a pre-built view of the layout and inflates into the parent only when none
 * is cached. A state listener lets the owner push a mobile or non-mobile flag to the row.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import asyncview.AsyncViewManager;

public class BaseViewHolder extends RecyclerView.ViewHolder {


    /**
     * Holds the same view that was passed to the superclass constructor.
     */
    private View itemView;  // item 视图
        // View的缓存
    private SparseArray<View> viewCache;
    private SparseArray<ImageView> imageCache;

    /**
     * Stored from the constructor; create passes null here.
     */
    private List dataList;


    public BaseViewHolder(Context context, View itemView, List dataList) {
        super(itemView);
        this.itemView = itemView;
        viewCache = new SparseArray<>();
        imageCache = new SparseArray<>();
        this.dataList = dataList;
    }

    public static BaseViewHolder create(Context context, View itemView) {
        BaseViewHolder holder = new BaseViewHolder(context, itemView, null);
        return holder;
    }

    public static BaseViewHolder inflate2(Context context, ViewGroup parent, int layoutId, List dataList) {
        // A cached view skips inflation. Otherwise the layout is inflated with attachToRoot false,
        // because RecyclerView attaches row views itself.
        View itemView = AsyncViewManager.getInstance().getCachedView(layoutId);
        if (itemView != null) {
            BaseViewHolder holder = new BaseViewHolder(context, itemView, dataList);
            return holder;
        } else {
            itemView = LayoutInflater.from(context)
                    .inflate(layoutId, parent, false);
        }
        BaseViewHolder holder = new BaseViewHolder(context, itemView, dataList);
        return holder;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * 暴露已缓存的图片 View。
     */
    public SparseArray<ImageView> getImageViews() {
        return imageCache;
    }

    /**
     * Looks in the general cache, then the image cache, then searches the row. A found view goes
     * into imageCache if it is an ImageView and into viewCache otherwise. A missing id yields
     * null, and the next call searches again. The return is an unchecked cast, so requesting the
     * wrong type fails with ClassCastException at the caller's assignment.
     */
    public <T extends View> T getView(int viewId) {
        View view = viewCache.get(viewId);
        if (view == null) {
            view = imageCache.get(viewId);
            if (view == null){
                view = itemView.findViewById(viewId);
                if (view instanceof ImageView){
                    imageCache.put(viewId, (ImageView) view);
                }else {
                    viewCache.put(viewId, (View) view);
                }
            }
        }
        return (T) view;
    }


    public interface StateListener {
        public void onStateChanged(boolean isMobile);
    }

    private StateListener listener;

    /**
     * Does nothing until setStateListener has supplied a listener.
     */
    public void dispatchState(boolean isMobile) {
        if (listener != null) {
            listener.onStateChanged(isMobile);
        }
    }

    public void setStateListener(StateListener listener) {
        this.listener = listener;
    }

}
