/*
 * Used for every non-null OnlineVideo. bind loads the cover with Glide, sets the title and
 * installs listeners that capture this bind's item and position. Whether the feedback panel is
 * open is read from the item itself, and the SmallVideoDataProvider drives the panel: select on a
 * long press, remove on a tap.
 */
package itemview;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDataProvider;
import com.quadedor.vv.online.storage.OnlineVideo;

import provider.ContextProvider;
import router.Router;

/**
 * Cell of one video of the small-video grid: cover and title. A tap opens the video in the
 * small-video detail page; a long press asks the page to show the feedback panel on this item,
 * and a tap while the panel is open hides it.
 */
public class SmallVideoItemView implements ExtraViewDelegate<OnlineVideo> {

    private final Context context;
    private final ContextProvider contextProvider;
    private final int sceneType;
    private final SmallVideoDataProvider dataProvider;

    public SmallVideoItemView(Context context, ContextProvider contextProvider, int sceneType,
            SmallVideoDataProvider dataProvider) {
        this.context = context;
        this.contextProvider = contextProvider;
        this.sceneType = sceneType;
        this.dataProvider = dataProvider;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_topic_video_item;
    }

    @Override
    public boolean isForViewType(OnlineVideo item, int position) {
        return item != null;
    }

    @Override
    public void bind(BaseViewHolder holder, OnlineVideo item, int position) {
        ImageView cover = holder.getView(R.id.cover);
        Glide.with(context).load(item.getCoverUrl()).into(cover);
        TextView title = holder.getView(R.id.title);
        title.setText(item.title);
        // Each bind sets the listeners anew, replacing the ones left from the item the reused
        // holder showed before.
        holder.getItemView().setOnClickListener(v -> {
            // While the panel is open a tap only closes it and never navigates. If no data
            // provider was given, such a tap does nothing at all.
            if (item.isSmallFeedbackShowing()) {
                if (dataProvider != null) {
                    dataProvider.remove();
                }
                return;
            }
            Bundle bundle = new Bundle();
            // The detail page receives the video id under the preload_video_id key.
            bundle.putString("preload_video_id", item.getVideoId());
            Router.navigate(context, "kxksdkvideo://small_video_detail_contain_activity", bundle);
        });
        holder.getItemView().setOnLongClickListener(v -> {
            if (dataProvider == null) {
                return false;
            }
            // Returning true consumes the long press, so the click listener does not also fire.
            // Without a provider, false leaves the event unhandled.
            dataProvider.select(position);
            return true;
        });
    }
}
