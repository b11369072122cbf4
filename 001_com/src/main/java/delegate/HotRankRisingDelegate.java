/*
 * Binds a row, type 3, of the rising hot rank. It reads the item's rising HotRankBean and writes
 * its place followed by its title into the title view, or only the title when no place is set.
 */
package delegate;

import android.content.Context;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankBean;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;

/**
 * Row (type 3) of the rising hot rank: its place and title.
 */
public class HotRankRisingDelegate implements ExtraViewDelegate<HotRankItemBean> {

    private final Context context;
    private final int containerType;

    public HotRankRisingDelegate(Context context, int containerType) {
        this.context = context;
        this.containerType = containerType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_topic_tag_item;
    }

    @Override
    public boolean isForViewType(HotRankItemBean item, int position) {
        return item != null && item.getType() == 3;
    }

    @Override
    public void bind(BaseViewHolder holder, HotRankItemBean item, int position) {
        TextView title = holder.getView(R.id.title);
        HotRankBean bean = item.getRisingHotRankBean();
        // A missing bean clears the recycled title, then stops.
        if (bean == null) {
            title.setText(null);
            return;
        }
        // For example, rankSeq 3 with title "Weekend" shows "3 Weekend"; a null rankSeq shows
        // "Weekend" alone.
        title.setText(bean.rankSeq != null ? bean.rankSeq + " " + bean.rankTitle : bean.rankTitle);
    }
}
