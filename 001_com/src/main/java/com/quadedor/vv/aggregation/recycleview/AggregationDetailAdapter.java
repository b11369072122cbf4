/*
 * Multi-type RecyclerView adapter for the aggregation detail list, built from four delegates keyed
 * by view type: 0 header, 1 related aggregations, 2 video rows and 3 extra item. It keeps the id
 * of the current video and, whenever a row whose view tag equals that id is attached to the
 * window, tells the registered listener. release passes clean-up on to the delegates that need it.
 */
package com.quadedor.vv.aggregation.recycleview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

import delegate.AggregationExtraItemDelegate;
import logging.Logger;
import utils.StringUtils2;

public class AggregationDetailAdapter extends MultiItemTypeAdapter<AggregationDetailItemBean> {

    private OnCurrentVideoAttachedListener mCurrentVideoListener;
    private AggregationHeaderDelegate mHeaderDelegate;
    public String mCurrentVideoId;
    private SameAggregationDelegate mSameAggregationDelegate;
    public AggregationVideoDelegate mVideoDelegate;

    /**
     * The int and the two booleans are passed through unchanged: the header delegate receives i
     * and z2, and the extra delegate receives i, z and z2.
     */
    public AggregationDetailAdapter(Context context, SameAggregationAdapter.ItemEventListener itemEventListener, AggregationHeaderDelegate.AggregationHeaderListener aggregationHeaderListener, AggregationVideoDelegate.AggregationVideoListener aggregationVideoListener, SmallVideoDetailPageItem smallVideoDetailPageItem, int i, boolean z, boolean z2) {
        super(context);
        this.mHeaderDelegate = new AggregationHeaderDelegate(context, aggregationVideoListener,smallVideoDetailPageItem, i, z2);
        addItemViewDelegate(0, this.mHeaderDelegate);
        this.mSameAggregationDelegate = new SameAggregationDelegate(context, itemEventListener);
        addItemViewDelegate(1, this.mSameAggregationDelegate);
        addItemViewDelegate(3, new AggregationExtraItemDelegate(i,z,z2));
        this.mVideoDelegate =new AggregationVideoDelegate(context,aggregationHeaderListener);
        addItemViewDelegate(2, this.mVideoDelegate);
        addReleaseDelegate();

    }

    /**
     * Only the related-aggregation and header delegates are released here; the null checks make
     * repeated or early calls harmless.
     */
    public void release(){
        SameAggregationDelegate sameAggregationDelegate =  this.mSameAggregationDelegate;
        if(sameAggregationDelegate !=null){
            sameAggregationDelegate.release();
        }
        AggregationHeaderDelegate aggregationHeaderDelegate = this.mHeaderDelegate;
        if(aggregationHeaderDelegate !=null){
            aggregationHeaderDelegate.release();
        }
    }

    /**
     * Set this before the matching row attaches, because the check in onViewAttachedToWindow runs
     * only at attach time.
     */
    public void setCurrentVideoId(String str) {
        this.mCurrentVideoId = str;
    }

    public void setOnCurrentVideoAttachedListener(OnCurrentVideoAttachedListener onCurrentVideoAttachedListener) {
        this.mCurrentVideoListener = onCurrentVideoAttachedListener;
    }

    /**
     * Fires only when a listener is set, the id is not empty and the row's tag is a String equal
     * to the id, since String.equals returns false for other types. Example: id "v1" and a row
     * tagged "v1" produce onCurrentVideoAttached(view, "v1"); a null tag or an id of "" produces
     * nothing. The log line runs on every attach while a listener is set.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        if (this.mCurrentVideoListener != null) {
            Logger.log("AggregationDetailFragment", "mCurrentVideoId: " + this.mCurrentVideoId + "====" + viewHolder.itemView.getTag());
            if (!StringUtils2.isEmpty(this.mCurrentVideoId) && viewHolder.itemView != null && viewHolder.itemView.getTag() != null && this.mCurrentVideoId.equals(viewHolder.itemView.getTag())) {
                this.mCurrentVideoListener.onCurrentVideoAttached(viewHolder.itemView, String.valueOf(viewHolder.itemView.getTag()));
            }
        }
    }

    public interface OnCurrentVideoAttachedListener {
        void onCurrentVideoAttached(View view, String str);
    }
}
