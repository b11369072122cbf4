/*
 * Shows small-video items of a collection card through one delegate registered under view type
 * 106, and forwards exposure start and end to ExposeReporter along with the current data list. It
 * also fires a one-time HolderAttachListener callback. That callback runs the first time an
 * attached holder's item-view tag equals pendingTag.
 */
package com.quadedor.vv.aggregation.aggregationcard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.recyclerview.ExposeListener;

import expose.ExposeReporter;

public class AggregationCardSmallVideoAdapter extends CommonExposeAdapter<OnlineVideo>
        implements ExposeListener {

    private AggregationCardSmallVideoAdapter.HolderAttachListener holderAttachListener;
    /**
     * Compared with equals against each attached holder's itemView tag, and while it is null no
     * callback fires.
     */
    private String pendingTag;
    private boolean autoPlay;
    /**
     * Set to true after the first match, so later attaches of a matching holder do not call the
     * listener again.
     */
    private boolean tagHandled;

    public AggregationCardSmallVideoAdapter(Context context, AggregationCardSmallVideoAdapter.ItemEventListener itemEventListener,
                                            boolean autoPlay) {
        super(context, "SlideUploaderSmallVideoAdapter", true);
        this.autoPlay = autoPlay;
        // The autoPlay flag reaches the item delegate only here, at construction.
        addItemViewDelegate(106,
                new AggregationCardSmallVideoItemDelegate(context, itemEventListener,
                        autoPlay));
        addReleaseDelegate();

    }

    @Override
    public void onExposeStart(String reportSource, int index) {
        // Passes the index together with the adapter's live list, so the reporter looks up the
        // item at report time.
        ExposeReporter.reportExposeStart(reportSource, index, getDataList());
    }

    @Override
    public void onExposeEnd(String reportSource, int index) {
        ExposeReporter.reportExposeEnd(reportSource, index, getDataList());
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Every null check comes before equals, so holders without a tag, or an adapter with no
        // listener set, are skipped.
        if (holderAttachListener != null && holder.itemView != null&&holder.itemView.getTag()!=null ) {
            if(pendingTag!=null&&!tagHandled&&pendingTag.equals(holder.itemView.getTag())){
                holderAttachListener.onHolderAttached(holder);
                tagHandled=true;
            }
        }
    }

    public void setHolderAttachListener(AggregationCardSmallVideoAdapter.HolderAttachListener holderAttachListener) {
        this.holderAttachListener = holderAttachListener;
    }

    public interface HolderAttachListener {
        void onHolderAttached(RecyclerView.ViewHolder holder);
    }

    public interface ItemEventListener {
        void onHolderBound(RecyclerView.ViewHolder holder);
        void onItemClick(BaseViewHolder holder, OnlineVideo video, int position);
    }

}
