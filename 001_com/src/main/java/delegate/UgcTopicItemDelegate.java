/*
 * Shows one topic video as a cell with its cover and title, and hands a tap to the topic callback
 * with the bind position and the video. Every non-null video matches, with no type test.
 */
package delegate;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.topic.TopicItemCallback;

import provider.ContextProvider;

/**
 * Cell of one video of a topic list (grid or list): cover and title; a tap hands the video and its index to the page.
 */
public class UgcTopicItemDelegate implements ExtraViewDelegate<OnlineVideo> {

    private final Context context;
    private final TopicItemCallback itemCallback;

    /**
     * The context is used for Glide loads, and the callback receives taps.
     */
    public UgcTopicItemDelegate(Context context, String pageLink, String tag, ContextProvider contextProvider, String topicId, TopicItemCallback itemCallback, boolean fromSearch) {
        this.context = context;
        this.itemCallback = itemCallback;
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
        // Glide loads the cover URL into the cell on every bind. The request is tied to the
        // constructor's context.
        Glide.with(context).load(item.getCoverUrl()).into(cover);
        TextView title = holder.getView(R.id.title);
        // The title is read from the title field.
        title.setText(item.title);
        // Each bind replaces the click listener, so a tap carries this bind's position and video.
        // With a null callback a tap does nothing.
        holder.getItemView().setOnClickListener(v -> {
            if (itemCallback != null) {
                itemCallback.onItemClick(position, item);
            }
        });
    }
}
