/*
 * Draws a plain long-click menu entry: the icon when it has one, the label text with an optional
 * color, and a tap that passes the item to the LongClickListener. isForViewType leaves out the
 * play speed entry, the bottom dislike entry and any item with a subtitle. Subclasses override
 * isForViewType and getLabel to reuse the same binding for those entries.
 */
package com.quadedor.vv.online.view.longclickdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.ShareItem;

import listener.OnViewClickListener;

/**
 * A plain entry of the long-click menu: its icon and label; a tap hands the entry to the listener.
 * Entries with a subtitle, the play speed entry and the bottom dislike entry have their own
 * delegates.
 */
public class LongClickItemDelegate implements ExtraViewDelegate<ShareItem> {

    protected final Context context;
    protected final LongClickDialogBuilder.LongClickListener listener;

    public LongClickItemDelegate(Context context, LongClickDialogBuilder.LongClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_share_item;
    }

    @Override
    public boolean isForViewType(ShareItem item, int position) {
        // These tests are the exact opposite of the subtitle delegate's, so every entry that is
        // neither speed nor dislike matches just one of the two.
        return item != null
                && item.id != R.id.play_speed
                && item.id != R.id.bottom_negative_feedback
                && TextUtils.isEmpty(item.subTitle);
    }

    @Override
    public void bind(BaseViewHolder holder, ShareItem item, int position) {
        ImageView icon = holder.getView(R.id.app_icon);
        TextView label = holder.getView(R.id.app_name);
        if (icon != null) {
            // An iconRes of 0 means no icon; the view is hidden rather than left alone, so a
            // recycled row doesn't keep another entry's image.
            if (item.iconRes != 0) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(item.iconRes);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
        if (label != null) {
            label.setText(getLabel(item));
            if (item.textColor != 0) {
                // The color is resolved against the context's theme; a textColor of 0 skips this
                // call and leaves the text color as it is.
                label.setTextColor(context.getResources().getColor(item.textColor, context.getTheme()));
            }
        }
        holder.getItemView().setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(item);
                }
            }
        });
    }

    /** The entry's label text; empty without a label. */
    protected CharSequence getLabel(ShareItem item) {
        // A labelId of 0 gives "", so the subtitle subclass then builds "\n" plus the subtitle
        // alone.
        return item.labelId != 0 ? context.getString(item.labelId) : "";
    }
}
