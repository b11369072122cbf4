/*
 * Search history list: history entries use SearchHistoryDelegate on view type 2 and the
 * clear-history row uses ClearHistoryDelegate on view type 1, both reporting to the same
 * HistoryItemListener.
 */
package com.quadedor.vv.search.adapter;

import listener.HistoryItemListener;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.search.storage.SearchHistoryBean;

import java.util.List;

import delegate.ClearHistoryDelegate;
import delegate.SearchHistoryDelegate;

/**
 * @Description: 搜索历史、清除
 */
public class UgcSearchHistoryAdapter extends MultiItemTypeAdapter<SearchHistoryBean> {

    public UgcSearchHistoryAdapter(Context context, List datas, HistoryItemListener listener) {
        super(context, datas);
        addItemViewDelegate(2, new SearchHistoryDelegate(context, listener));
        addItemViewDelegate(1, new ClearHistoryDelegate(listener));
    }
}
