package com.quadedor.vv.online.widget.recyclerview;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;

/** An empty header row. */
public class HeaderItemDelegate implements ExtraViewDelegate<Object> {

    @Override
    public int getLayoutId() {
        return R.layout.kxk_sdk_small_empty_view_layout;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item == VideoLoadingItem.HEADER;
    }

    @Override
    public void bind(BaseViewHolder holder, Object item, int position) {
        // A fixed row: the layout shows it as is.
    }
}
