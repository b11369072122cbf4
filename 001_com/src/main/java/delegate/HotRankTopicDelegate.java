/*
 * Binds hot-rank rows of type 2 into the topic tag layout and writes only the topic name into its
 * title view. isForViewType picks the rows, getLayoutId names the layout and bind fills it.
 */
package delegate;

import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;

/**
 * Row (type 2) of a hot topic in the hot rank list: the topic name.
 */
public class HotRankTopicDelegate implements ExtraViewDelegate<HotRankItemBean> {

    private final int containerType;

    public HotRankTopicDelegate(int containerType) {
        this.containerType = containerType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_topic_tag_item;
    }

    @Override
    public boolean isForViewType(HotRankItemBean item, int position) {
        // A null item never matches, so bind can read from the item without checking it again.
        return item != null && item.getType() == 2;
    }

    @Override
    public void bind(BaseViewHolder holder, HotRankItemBean item, int position) {
        TextView title = holder.getView(R.id.title);
        // With no topic info the title is set to null, which empties any text a recycled row still
        // showed.
        title.setText(item.getHotTopicBasicInfos() != null ? item.getHotTopicBasicInfos().topicName : null);
    }
}
