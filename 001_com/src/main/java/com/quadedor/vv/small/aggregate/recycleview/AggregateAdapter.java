/*
 * Shows the OnlineVideo items of an aggregate page in a RecyclerView through a
 * CommonExposeAdapter, with a single delegate that renders view type 13.
 */
package com.quadedor.vv.small.aggregate.recycleview;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;

import provider.ContextProvider;

import delegate.AggregateItemDelegate;

public class AggregateAdapter extends CommonExposeAdapter<OnlineVideo> {

    /**
     * referId and displayType go unchanged to the AggregateItemDelegate, so every item this
     * adapter draws shares them.
     */
    public AggregateAdapter(
            Context context,
            ContextProvider contextProvider,
            String referId,
            int displayType
    ) {
        // The cast gives access to addItemViewDelegate on the MultiItemTypeAdapter type.
        super(context, "AggregateAdapter", true);
        // 混合聚合页
        ((MultiItemTypeAdapter) this).addItemViewDelegate(
                13,
                new AggregateItemDelegate(
                        context,
                        contextProvider,
                        referId,
                        displayType));
        addReleaseDelegate();
    }
}
