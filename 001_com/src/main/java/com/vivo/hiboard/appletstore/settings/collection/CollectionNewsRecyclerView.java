/*
 * A RecyclerView for the saved-news list that remembers the context it was built with and the
 * adapter it is given. setAdapter casts that adapter to CollectionNewsAdapter before passing it on
 * to RecyclerView, so handing it any other adapter type throws ClassCastException.
 */
package com.vivo.hiboard.appletstore.settings.collection;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 用户收藏新闻列表RecyclerView
 */
public class CollectionNewsRecyclerView extends RecyclerView {
    /**
     * 上下文.
     */
    private Context mContext;
    private CollectionNewsAdapter mAdapter;

    public CollectionNewsRecyclerView(Context context) {
        this(context, null);
    }

    public CollectionNewsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionNewsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = (CollectionNewsAdapter) adapter;
        super.setAdapter(mAdapter);
    }
}
