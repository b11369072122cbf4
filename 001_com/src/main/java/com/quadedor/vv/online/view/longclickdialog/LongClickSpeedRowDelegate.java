package com.quadedor.vv.online.view.longclickdialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.ShareItem;

import utils.ListUtils;

import java.util.List;

/**
 * The play speed entry (R.id.play_speed): a row of the speed choices; a tap on one hands that
 * speed entry to the listener. Without speed choices no delegate claims the entry and the
 * adapter's empty row stands in for it.
 */
public class LongClickSpeedRowDelegate implements ExtraViewDelegate<ShareItem> {

    private final Context context;
    private final LongClickDialogBuilder.LongClickListener listener;
    private final List<ShareItem> speedItems;

    public LongClickSpeedRowDelegate(
            Context context,
            LongClickDialogBuilder.LongClickListener listener,
            List<ShareItem> speedItems) {
        this.context = context;
        this.listener = listener;
        this.speedItems = speedItems;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_long_click_share;
    }

    @Override
    public boolean isForViewType(ShareItem item, int position) {
        return item != null && item.id == R.id.play_speed && !ListUtils.isEmpty(speedItems);
    }

    @Override
    public void bind(BaseViewHolder holder, ShareItem item, int position) {
        RecyclerView recyclerView = holder.getView(R.id.item_recycler_view);
        if (recyclerView == null) {
            return;
        }
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new LongClickSpeedItemAdapter(context, speedItems, listener));
    }
}
