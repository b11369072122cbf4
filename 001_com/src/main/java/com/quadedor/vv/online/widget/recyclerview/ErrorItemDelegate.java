package com.quadedor.vv.online.widget.recyclerview;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;

/** The row shown when loading failed. */
public class ErrorItemDelegate implements ExtraViewDelegate<Object> {

    @Override
    public int getLayoutId() {
        return R.layout.news_video_error_layout;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item == VideoLoadingItem.ERROR;
    }

    @Override
    public void bind(BaseViewHolder holder, Object item, int position) {
        // A fixed row: the layout shows it as is.
    }
}
