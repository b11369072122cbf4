/*
 * Binds the related-aggregations row of the aggregation detail list, picked by mAggregationType 1,
 * showing the first aggregation's name. Exposures and clicks go to the ItemEventListener given at
 * construction, with an index and aggregation id. After release drops that listener, bind only
 * sets the text, and clicks already wired do nothing.
 */
package com.quadedor.vv.aggregation.recycleview;

import android.content.Context;
import android.widget.TextView;

import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.bean.SameAggregationBean;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;

import java.util.List;

/**
 * Row (type 1) of the aggregation detail list naming the related aggregations; a tap on the row
 * opens the first of them and the row reports each one it shows.
 */
public class SameAggregationDelegate implements ExtraViewDelegate<AggregationDetailItemBean> {

    private final Context context;
    /**
     * Not final because release sets it to null.
     */
    private SameAggregationAdapter.ItemEventListener itemEventListener;

    public SameAggregationDelegate(Context context, SameAggregationAdapter.ItemEventListener itemEventListener) {
        this.context = context;
        this.itemEventListener = itemEventListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.aggregation_item;
    }

    @Override
    public boolean isForViewType(AggregationDetailItemBean item, int position) {
        return item != null && item.mAggregationType == 1;
    }

    @Override
    public void bind(BaseViewHolder holder, AggregationDetailItemBean item, int position) {
        List<SameAggregationBean> list = item.mSameAggregations;
        TextView name = holder.getView(R.id.aggregation_same_name);
        // Clearing the text keeps a recycled view from showing the name of the row it held before.
        if (list == null || list.isEmpty() || list.get(0) == null) {
            name.setText(null);
            return;
        }
        SameAggregationBean first = list.get(0);
        name.setText(first.mAggregationName);
        if (itemEventListener == null) {
            return;
        }
        // The flag on the item reports exposure once per item, not on every rebind; a list of
        // three with a null at index 1 reports indices 0 and 2.
        if (!item.mIsExpose) {
            item.mIsExpose = true;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    itemEventListener.onItemExpose(i, list.get(i).mAggregationId);
                }
            }
        }
        holder.getItemView().setOnClickListener(v -> {
            // Checked again because release may run after bind has set this listener.
            if (itemEventListener != null) {
                itemEventListener.onItemClick(0, first.mAggregationId);
            }
        });
    }

    public void release() {
        itemEventListener = null;
    }
}
