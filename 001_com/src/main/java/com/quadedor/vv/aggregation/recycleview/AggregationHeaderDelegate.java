package com.quadedor.vv.aggregation.recycleview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.bean.AggregationProfileBean;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

/**
 * Head row (type 0) of the aggregation detail list: the aggregation's cover and name. The store
 * state is the page's; the store listener hears when it is changed from this row.
 */
public class AggregationHeaderDelegate implements ExtraViewDelegate<AggregationDetailItemBean> {

    /** What the rows of the aggregation's videos report: a tap on a video, a video shown. */
    public interface AggregationHeaderListener {
        void onVideoClick(AggregationDetailItemBean item, int position);

        /** A video row was shown; pages that report exposures override it. */
        default void onVideoExpose(AggregationDetailItemBean item, int position) {
        }
    }

    private Context context;
    private AggregationVideoDelegate.AggregationVideoListener storeListener;
    private final SmallVideoDetailPageItem pageItem;
    private final int from;
    private final boolean landscape;

    public AggregationHeaderDelegate(Context context, AggregationVideoDelegate.AggregationVideoListener storeListener,
            SmallVideoDetailPageItem pageItem, int from, boolean landscape) {
        this.context = context;
        this.storeListener = storeListener;
        this.pageItem = pageItem;
        this.from = from;
        this.landscape = landscape;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_topic_video_item;
    }

    @Override
    public boolean isForViewType(AggregationDetailItemBean item, int position) {
        return item != null && item.mAggregationType == 0;
    }

    @Override
    public void bind(BaseViewHolder holder, AggregationDetailItemBean item, int position) {
        AggregationProfileBean profile = item.mProfileBean;
        if (profile == null) {
            return;
        }
        ImageView cover = holder.getView(R.id.cover);
        if (context != null && profile.mAggregationCover != null && !TextUtils.isEmpty(profile.mAggregationCover.mUrl)) {
            Glide.with(context).load(profile.mAggregationCover.mUrl).into(cover);
        }
        TextView title = holder.getView(R.id.title);
        title.setText(profile.mAggregationName);
    }

    /** Tells the page that the store state was changed from the head row. */
    public void onStoreChanged(boolean stored) {
        if (storeListener != null) {
            storeListener.onStoreChanged(stored);
        }
    }

    public void release() {
        storeListener = null;
        context = null;
    }
}
