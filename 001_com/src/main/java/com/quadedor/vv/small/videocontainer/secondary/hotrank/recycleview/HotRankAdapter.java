/*
 * Shows a hot-rank list in which each row type has its own delegate: 0 header, 1 rank item, 2
 * topic, 3 rising, 4 more and 5 filter. The constructor builds every delegate with the same
 * context and container type and registers it under those fixed numbers. The item delegate reads
 * the page source through a callback each time it needs it, while the filter delegate receives the
 * field's value at construction. The adapter passes itself to the filter delegate and relays
 * whatever onItemClick receives to its own registered listener.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import delegate.HotRankFilterDelegate;
import delegate.HotRankHeaderDelegate;
import delegate.HotRankMoreDelegate;
import delegate.HotRankRisingDelegate;
import delegate.HotRankTopicDelegate;
import utils.ResourceUtils;

public class HotRankAdapter extends MultiItemTypeAdapter<HotRankItemBean> implements MultiItemTypeAdapter.OnItemClickListener {

    private String pageSource;

    public HotRankAdapter(Context context, int containerType) {
        super(context);
        HotRankHeaderDelegate hotRankHeaderDelegate =
                new HotRankHeaderDelegate(context, containerType);
        // The SourceProvider returns the field on every call, so a setPageSource made after
        // construction is seen by this delegate.
        HotRankItemDelegate hotRankItemDelegate =
                new HotRankItemDelegate(context, new HotRankItemDelegate.SourceProvider() {
                    @Override
                    public String getPageSource() {
                        return pageSource;
                    }
                }, containerType);
        HotRankTopicDelegate hotRankTopicDelegate = new HotRankTopicDelegate(containerType);
        HotRankRisingDelegate risingDelegate =
                new HotRankRisingDelegate(context, containerType);
        HotRankMoreDelegate moreDelegate = new HotRankMoreDelegate();
        // pageSource 此时尚未设置
        HotRankFilterDelegate hotRankFilterDelegate =
                new HotRankFilterDelegate(context, containerType, pageSource, this);
        addItemViewDelegate(0, hotRankHeaderDelegate);
        addItemViewDelegate(1, hotRankItemDelegate);
        addItemViewDelegate(2, hotRankTopicDelegate);
        addItemViewDelegate(3, risingDelegate);
        addItemViewDelegate(4, moreDelegate);
        addItemViewDelegate(5, hotRankFilterDelegate);
        addReleaseDelegate();
    }
    /**
     * Only the item delegate sees this later value; the filter delegate keeps what it was given in
     * the constructor.
     */
    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    // 间距调整
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only a header at the first position gets the 16dp left margin; the type check leaves any
        // other type that lands at position 0 untouched.
        if (position == 0 && getItemViewType(position) == 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            params.leftMargin = ResourceUtils.dp2px(16f);
            holder.itemView.setLayoutParams(params);
        }
    }


    /**
     * Does nothing when no listener is set on the adapter.
     */
    @Override
    public void onItemClick(View v, BaseViewHolder holder, Object object, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, holder, object, position);
        }
    }
}
