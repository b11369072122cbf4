/*
 * Binds the head row, type 0, of the hot rank list. It writes the rank title from the item's
 * HotRankBean into the title view, or clears it when there is no bean.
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
 * Head row (type 0) of the hot rank list: the title of the rank it heads.
 */
public class HotRankHeaderDelegate implements ExtraViewDelegate<HotRankItemBean> {

    private final Context context;
    private final int containerType;

    public HotRankHeaderDelegate(Context context, int containerType) {
        this.context = context;
        this.containerType = containerType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_topic_tag_item;
    }

    @Override
    public boolean isForViewType(HotRankItemBean item, int position) {
        // Type 0 picks head rows out of the same HotRankItemBean list the other rank delegates
        // read.
        return item != null && item.getType() == 0;
    }

    @Override
    public void bind(BaseViewHolder holder, HotRankItemBean item, int position) {
        TextView title = holder.getView(R.id.title);
        HotRankBean bean = item.getHotRankBean();
        // A null bean sets null text, which clears a title left in a recycled row.
        title.setText(bean != null ? bean.rankTitle : null);
    }
}
