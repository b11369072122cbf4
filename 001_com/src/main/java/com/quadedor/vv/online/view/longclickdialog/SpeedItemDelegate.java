/*
 * Binds one choice in the long-click menu's speed row. It sets the text from the item's label
 * resource and passes the item to the LongClickListener on a tap. It claims items by position,
 * taking only positions below the count given when it was built.
 */
package com.quadedor.vv.online.view.longclickdialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.ShareItem;

import listener.OnViewClickListener;

/** One speed choice of the long-click menu's speed row; a tap hands it to the listener. */
public class SpeedItemDelegate implements ExtraViewDelegate<ShareItem> {

    private final Context context;
    /** Number of speed choices, taken when the row was built. */
    private final int count;
    private final LongClickDialogBuilder.LongClickListener listener;

    public SpeedItemDelegate(Context context, int count, LongClickDialogBuilder.LongClickListener listener) {
        this.context = context;
        this.count = count;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_share_short_play_speed_item;
    }

    @Override
    public boolean isForViewType(ShareItem item, int position) {
        // Claims non-null items at positions 0 to count-1; with a count of 5, position 5 and
        // beyond are not claimed here.
        return item != null && position < count;
    }

    @Override
    public void bind(BaseViewHolder holder, ShareItem item, int position) {
        View content = holder.getView(R.id.tv_content);
        // The instanceof check makes sure tv_content is a TextView; a labelId of 0 leaves the text
        // as it was.
        if (content instanceof TextView && item.labelId != 0) {
            ((TextView) content).setText(context.getString(item.labelId));
        }
        holder.getItemView().setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With a null listener the tap does nothing.
                if (listener != null) {
                    listener.onItemSelected(item);
                }
            }
        });
    }
}
