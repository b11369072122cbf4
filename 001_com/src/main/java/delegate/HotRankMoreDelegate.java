/*
 * Binds the type 4 row at the end of the hot rank list. It sets a fixed "see more" string resource
 * as the title.
 */
package delegate;

import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;

/**
 * Row (type 4) at the end of a shortened hot rank list that opens the rest of it.
 */
public class HotRankMoreDelegate implements ExtraViewDelegate<HotRankItemBean> {

    public HotRankMoreDelegate() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_topic_tag_item;
    }

    @Override
    public boolean isForViewType(HotRankItemBean item, int position) {
        // Only type 4 items match; the other rank rows go to their own delegates.
        return item != null && item.getType() == 4;
    }

    @Override
    public void bind(BaseViewHolder holder, HotRankItemBean item, int position) {
        TextView title = holder.getView(R.id.title);
        // The text comes from a resource, not from the item, so every type 4 row reads the same.
        title.setText(R.string.news_see_more);
    }
}
