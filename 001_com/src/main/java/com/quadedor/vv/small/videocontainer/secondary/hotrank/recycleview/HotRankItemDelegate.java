package com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview;

import android.content.Context;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankBean;

/**
 * Row (type 1) of one rank of the hot rank list: its place and title. The page source the row
 * belongs to is asked from the adapter when needed, as it is set after the rows are made.
 */
public class HotRankItemDelegate implements ExtraViewDelegate<HotRankItemBean> {

    /** Gives the page source of the list the rows are in. */
    public interface SourceProvider {
        String getPageSource();
    }

    private final Context context;
    private final SourceProvider sourceProvider;
    private final int containerType;

    public HotRankItemDelegate(Context context, SourceProvider sourceProvider, int containerType) {
        this.context = context;
        this.sourceProvider = sourceProvider;
        this.containerType = containerType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_topic_tag_item;
    }

    @Override
    public boolean isForViewType(HotRankItemBean item, int position) {
        return item != null && item.getType() == 1;
    }

    @Override
    public void bind(BaseViewHolder holder, HotRankItemBean item, int position) {
        TextView title = holder.getView(R.id.title);
        HotRankBean bean = item.getHotRankBean();
        if (bean == null) {
            title.setText(null);
            return;
        }
        title.setText(bean.rankSeq != null ? bean.rankSeq + " " + bean.rankTitle : bean.rankTitle);
    }
}
