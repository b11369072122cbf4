/*
 * Rank list adapter for HotEvent items that registers RankItemDelegate on view type 1 and
 * HotItemDelegate on view type 4, both built with the same listType.
 */
package com.quadedor.vv.search.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.search.model.HotEvent;

import java.util.List;

import carddelegate.HotItemDelegate;

import delegate.RankItemDelegate;

public class SearchRankAdapter extends MultiItemTypeAdapter<HotEvent> {
    public SearchRankAdapter(Context context, List<HotEvent> totalList, int listType) {
        super(context, totalList);
        addItemViewDelegate(1, new RankItemDelegate(context, listType));
        addItemViewDelegate(4, new HotItemDelegate(context, listType));
    }
}
