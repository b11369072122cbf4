package com.quadedor.vv.online.widget.recyclerview;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;

/** The load-more row at the end of the list. */
public class MoreItemDelegate implements ExtraViewDelegate<Object> {

    @Override
    public int getLayoutId() {
        return R.layout.vv_base_online_video_load_more_view;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item == VideoLoadingItem.MORE;
    }

    @Override
    public void bind(BaseViewHolder holder, Object item, int position) {
        // A fixed row: the layout shows it as is.
    }
}
