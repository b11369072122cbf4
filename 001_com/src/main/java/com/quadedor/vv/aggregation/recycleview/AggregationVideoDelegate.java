package com.quadedor.vv.aggregation.recycleview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Video row (type 2) of the aggregation detail list: cover and title. The row is tagged with the
 * video id (the adapter finds the current video by it); showing it and tapping it go to the
 * page's video listener.
 */
public class AggregationVideoDelegate implements ExtraViewDelegate<AggregationDetailItemBean> {

    /** The store state of the aggregation was changed. */
    public interface AggregationVideoListener {
        void onStoreChanged(boolean stored);
    }

    private final Context context;
    private final AggregationHeaderDelegate.AggregationHeaderListener videoListener;

    public AggregationVideoDelegate(Context context, AggregationHeaderDelegate.AggregationHeaderListener videoListener) {
        this.context = context;
        this.videoListener = videoListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_topic_video_item;
    }

    @Override
    public boolean isForViewType(AggregationDetailItemBean item, int position) {
        return item != null && item.mAggregationType == 2;
    }

    @Override
    public void bind(BaseViewHolder holder, AggregationDetailItemBean item, int position) {
        OnlineVideo video = item.mOnlineVideo;
        if (video == null) {
            return;
        }
        ImageView cover = holder.getView(R.id.cover);
        Glide.with(context).load(video.getCoverUrl()).into(cover);
        TextView title = holder.getView(R.id.title);
        title.setText(video.title);
        holder.getItemView().setTag(video.getVideoId());
        if (videoListener == null) {
            return;
        }
        if (!item.mIsExpose) {
            item.mIsExpose = true;
            videoListener.onVideoExpose(item, position);
        }
        holder.getItemView().setOnClickListener(v -> videoListener.onVideoClick(item, position));
    }
}
