package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;

import com.quadedor.vv.export.R;

/**
 * The row kept under view type -1: it claims no item itself and draws, as an empty row, the items
 * that no other delegate of the adapter claims (see FullPlayerApi.getItemViewType).
 */
public class DetailPageHost implements ExtraViewDelegate<Object> {

    public static final int VIEW_TYPE = -1;

    private final Context context;

    public DetailPageHost(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_sdk_small_empty_view_layout;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return false;
    }

    @Override
    public void bind(BaseViewHolder holder, Object item, int position) {
    }
}
