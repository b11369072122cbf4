/*
 * Hot-word list for the all-search page: one HotWordDelegate, given the SearchActionListener, is
 * registered without an explicit view type, then the base class's release delegate is added.
 */
package com.quadedor.vv.search.adapter;

import listener.SearchActionListener;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.search.net.output.SearchHotWordInfo;

import java.util.List;

import delegate.HotWordDelegate;

/**
 * @Description:搜索全部页面数据加载的adapter
 */
public class UgcAllSearchingAdapter extends MultiItemTypeAdapter<SearchHotWordInfo> {

    public UgcAllSearchingAdapter(Context context, List datas, SearchActionListener listener) {
        super(context, datas);
        addItemViewDelegate(new HotWordDelegate(context, listener));
        addReleaseDelegate();
    }
}
