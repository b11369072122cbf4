/*
 * A RecyclerView that keeps a typed reference to its adapter when the adapter is set.
 */
package com.vivo.hiboard.collection;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class CollectionNewsRecyclerView extends RecyclerView {
    private Context mContext;
    private NewsCollectionAdapter mAdapter;

    // 构造相关
    public CollectionNewsRecyclerView(Context context) {
        this(context, null);
    }

    public CollectionNewsRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionNewsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The cast runs before super.setAdapter. Any adapter that is not a NewsCollectionAdapter
        // throws ClassCastException and is never attached, while null passes the cast.
        mAdapter = (NewsCollectionAdapter)adapter;
        super.setAdapter(adapter);
    }
}
