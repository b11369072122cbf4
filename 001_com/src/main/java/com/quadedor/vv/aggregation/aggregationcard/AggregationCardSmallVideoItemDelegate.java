/*
 * Handles every non-null OnlineVideo in the strip. bind loads the cover with Glide, sets the title
 * and tags the row view with the video id. With an ItemEventListener it then reports the bound
 * holder and sets a click listener. Without one the row gets neither.
 */
package com.quadedor.vv.aggregation.aggregationcard;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * One episode cell of the aggregation card strip: cover and title. The row is tagged with the
 * video id, the listener hears each bind and a tap hands the episode to the card area.
 */
public class AggregationCardSmallVideoItemDelegate implements ExtraViewDelegate<OnlineVideo> {

    private final Context context;
    private final AggregationCardSmallVideoAdapter.ItemEventListener itemEventListener;
    private final boolean autoPlay;

    public AggregationCardSmallVideoItemDelegate(Context context,
            AggregationCardSmallVideoAdapter.ItemEventListener itemEventListener, boolean autoPlay) {
        this.context = context;
        this.itemEventListener = itemEventListener;
        this.autoPlay = autoPlay;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_topic_video_item;
    }

    @Override
    public boolean isForViewType(OnlineVideo item, int position) {
        // Null items are refused, so bind can use item without a null check.
        return item != null;
    }

    @Override
    public void bind(BaseViewHolder holder, OnlineVideo item, int position) {
        ImageView cover = holder.getView(R.id.cover);
        // Glide.with is given the context passed at construction, so the load is tied to that
        // context and not to the row's view.
        Glide.with(context).load(item.getCoverUrl()).into(cover);
        TextView title = holder.getView(R.id.title);
        title.setText(item.title);
        // The tag lets code that holds only a row view find which video that row shows.
        holder.getItemView().setTag(item.getVideoId());
        // Without a listener, bind returns before onHolderBound and before any click listener is
        // set.
        if (itemEventListener == null) {
            return;
        }
        itemEventListener.onHolderBound(holder);
        // The lambda captures the holder, item and position of this bind. Binding the row again
        // replaces it.
        holder.getItemView().setOnClickListener(v -> itemEventListener.onItemClick(holder, item, position));
    }
}
