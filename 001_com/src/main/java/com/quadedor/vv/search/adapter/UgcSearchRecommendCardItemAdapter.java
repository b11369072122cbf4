/*
 * Shows strings as recommend card items through a single RecommendCardItemDelegate, which is given
 * the RecommendCardListener.
 */
package com.quadedor.vv.search.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import itemcallback.RecommendCardListener;

import delegate.RecommendCardItemDelegate;

public class UgcSearchRecommendCardItemAdapter extends MultiItemTypeAdapter<String> {
    public UgcSearchRecommendCardItemAdapter(Context context, List datas, RecommendCardListener cardListener) {
        super(context, datas);
        addItemViewDelegate(new RecommendCardItemDelegate(context, cardListener));
    }
}
