/*
 * Sets up a MultiItemTypeAdapter with seven delegates, named for loading, empty, error, divider,
 * more, header and footer items. They are registered under the distinct negative keys -1 through
 * -7.
 */
package com.quadedor.vv.online.widget.recyclerview;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class VideoLoadingAdapter extends MultiItemTypeAdapter {

    public VideoLoadingAdapter(Context context, List datas) {
        super(context, datas);

        addItemViewDelegate(-1, new LoadingItemDelegate());
        addItemViewDelegate(-2, new EmptyItemDelegate());
        addItemViewDelegate(-3, new ErrorItemDelegate());
        addItemViewDelegate(-4, new DividerItemDelegate());
        addItemViewDelegate(-5, new MoreItemDelegate());
        addItemViewDelegate(-6, new HeaderItemDelegate());
        addItemViewDelegate(-7, new FooterItemDelegate());
    }
}
