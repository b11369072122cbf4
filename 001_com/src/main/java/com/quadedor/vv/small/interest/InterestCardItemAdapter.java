/*
 * Multi-type list adapter for RecommendInterest items with a single InterestCardItemDelegate. The
 * click listener is handed to that delegate, so tag clicks reach whoever built the adapter.
 */
package com.quadedor.vv.small.interest;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.online.interest.RecommendInterest;

import java.util.List;

public class InterestCardItemAdapter extends MultiItemTypeAdapter<RecommendInterest> {
    InterestCardItemDelegate itemDelegate;

    public InterestCardItemAdapter(Context context, List<RecommendInterest> datas, InterestItemClickListener itemClickListener) {
        super(context, datas);

        itemDelegate = new InterestCardItemDelegate(context, itemClickListener);
        addItemViewDelegate(itemDelegate);
    }
}
