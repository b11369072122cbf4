/*
 * Shows one topic tag whose selected look follows the item's selected flag, and hands a tap to the
 * listener as the bind position. Any non-null tag matches.
 */
package delegate;

import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.VisionTopicTag;
import com.quadedor.vv.small.topic.TopicTagListener;

/**
 * One tag of the topic page; the selected tag shows selected, a tap hands its index on.
 */
public class VisionTopicTagDelegate implements ExtraViewDelegate<VisionTopicTag> {

    private final TopicTagListener listener;

    public VisionTopicTagDelegate(TopicTagListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_topic_tag_item;
    }

    @Override
    public boolean isForViewType(VisionTopicTag item, int position) {
        return item != null;
    }

    @Override
    public void bind(BaseViewHolder holder, VisionTopicTag item, int position) {
        TextView tagView = holder.getView(R.id.title);
        tagView.setText(item.tagName);
        // Set on every bind, so a recycled view never keeps the previous tag's selected look.
        tagView.setSelected(item.selected);
        tagView.setOnClickListener(v -> {
            if (listener != null) {
                // Only the index is passed; the listener must find the tag by position.
                listener.onClick(position);
            }
        });
    }
}
