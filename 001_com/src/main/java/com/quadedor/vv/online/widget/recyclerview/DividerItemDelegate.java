/*
 * Shows the fixed divider layout for the VideoLoadingItem.DIVIDER sentinel; bind does nothing, so
 * the row looks exactly as the layout defines it.
 */
package com.quadedor.vv.online.widget.recyclerview;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;

/** A divider row. */
public class DividerItemDelegate implements ExtraViewDelegate<Object> {

    @Override
    public int getLayoutId() {
        return R.layout.kxk_sdk_layout_long_click_divider;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Matches by identity, so only that very constant takes this row type.
        return item == VideoLoadingItem.DIVIDER;
    }

    @Override
    public void bind(BaseViewHolder holder, Object item, int position) {
        // A fixed row: the layout shows it as is.
    }
}
