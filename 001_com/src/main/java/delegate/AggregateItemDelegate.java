/*
 * Binds each video of an aggregate list to a cell showing its cover and title, and routes a tap to
 * the small-video detail page with the tapped video's id in the bundle.
 */
package delegate;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;

import provider.ContextProvider;
import router.Router;

/**
 * Cell of one video of a mixed aggregate page (topic, music, inspiration): cover and title; a tap
 * opens the video in the small-video detail page, which pages on through the aggregate's feed.
 */
public class AggregateItemDelegate implements ExtraViewDelegate<OnlineVideo> {

    private final Context context;
    private final ContextProvider contextProvider;
    private final String referId;
    private final int displayType;

    public AggregateItemDelegate(Context context, ContextProvider contextProvider, String referId, int displayType) {
        this.context = context;
        this.contextProvider = contextProvider;
        this.referId = referId;
        this.displayType = displayType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_topic_video_item;
    }

    @Override
    public boolean isForViewType(OnlineVideo item, int position) {
        // Claims every non-null item, so all videos in the list use this cell layout.
        return item != null;
    }

    @Override
    public void bind(BaseViewHolder holder, OnlineVideo item, int position) {
        ImageView cover = holder.getView(R.id.cover);
        // The cover loads with the delegate's context rather than the view, so the request follows
        // that context's lifecycle.
        Glide.with(context).load(item.getCoverUrl()).into(cover);
        TextView title = holder.getView(R.id.title);
        title.setText(item.title);
        // The listener captures item, so each rebinding sets a new listener for the cell's current
        // video.
        holder.getItemView().setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The detail page receives only the video id, under preload_video_id.
            bundle.putString("preload_video_id", item.getVideoId());
            Router.navigate(context, "kxksdkvideo://small_video_detail_contain_activity", bundle);
        });
    }
}
