/*
 * Shows one RecommendInterest in the interest_item layout and toggles it on tap. The text is the
 * emoji followed by the tag name, or the tag alone when there is no emoji. The root view's
 * selected state mirrors selectStatus == 1. A tap flips the status, updates the view and then
 * reports the item to the listener.
 */
package com.quadedor.vv.small.interest;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.interest.RecommendInterest;

import listener.OnViewClickListener;

/**
 * One tag of the interest card: shows the emoji and name, and a tap flips the tag between
 * selected (selectStatus 1) and not selected (0).
 */
public class InterestCardItemDelegate implements ExtraViewDelegate<RecommendInterest> {
    private final Context context;
    private final InterestItemClickListener listener;

    public InterestCardItemDelegate(Context context, InterestItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.interest_item;
    }

    @Override
    public boolean isForViewType(RecommendInterest item, int position) {
        // Every item matches, so this delegate serves all positions of its list.
        return true;
    }

    @Override
    public void bind(BaseViewHolder holder, RecommendInterest item, int position) {
        final View root = holder.getView(R.id.item_interest_more_root_view);
        TextView text = holder.getView(R.id.item_text);
        // A null item, or a layout lacking either view, leaves the row as it was.
        if (item == null || root == null || text == null) {
            return;
        }
        text.setText(TextUtils.isEmpty(item.emoji) ? item.tag : item.emoji + item.tag);
        root.setSelected(item.selectStatus == 1);
        // Each bind sets a new listener, so a recycled row toggles only the item bound last.
        root.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Any status other than 1 becomes 1; for example, a tag at 2 turns selected on its
                // first tap.
                item.selectStatus = item.selectStatus == 1 ? 0 : 1;
                root.setSelected(item.selectStatus == 1);
                if (listener != null) {
                    // The listener gets the item after the flip, so it sees the new status.
                    listener.clickInterestTag(item);
                }
            }
        });
    }
}
