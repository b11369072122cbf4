/*
 * Binds TYPE_SELECT rows of the TT sheet. bind joins the titles of the row's reasons into one text
 * line. A click marks every reason of the row checked, then hands that same list to the apply
 * listener, not a copy of it.
 */
package com.quadedor.vv.share.dislike;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.base.model.dislike.FeedbackTTItem;

import java.util.ArrayList;
import java.util.List;

import ttfeedback.FeedbackItem2;

/**
 * A reason row of the TT dislike sheet: shows the row's reasons; a click ticks them and hands
 * them to the apply listener.
 */
public class TTSelectItemDelegate implements ExtraViewDelegate<FeedbackTTItem> {
    private final Context context;
    private final FeedbackTTSelectPopupView.FeedbackApplyListener listener;

    public TTSelectItemDelegate(Context context, FeedbackTTSelectPopupView.FeedbackApplyListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_online_item_feedback;
    }

    @Override
    public boolean isForViewType(FeedbackTTItem item, int position) {
        return item != null && item.type == FeedbackDataProvider.TYPE_SELECT;
    }

    @Override
    public void bind(BaseViewHolder holder, final FeedbackTTItem item, int position) {
        // Titles keep the list order, so reasons titled "A" and "B" show as "A / B". A null reason
        // list shows empty text.
        List<String> titles = new ArrayList<>();
        if (item.ntFeedbackDataList != null) {
            for (FeedbackItem2 reason : item.ntFeedbackDataList) {
                titles.add(reason.title);
            }
        }
        TextView tagText = holder.getView(R.id.feedback_item_tag_tv);
        tagText.setText(TextUtils.join(" / ", titles));
        holder.getItemView().setOnClickListener(v -> {
            // A row without a reason list, or a sheet without a listener, ignores the click, so no
            // reason is ticked.
            if (listener == null || item.ntFeedbackDataList == null) {
                return;
            }
            // The checked flag is set on the row's own FeedbackItem2 objects, so it stays set if
            // the row is bound or clicked again.
            for (FeedbackItem2 reason : item.ntFeedbackDataList) {
                reason.checked = true;
            }
            listener.onFeedbackApplied(item.ntFeedbackDataList);
        });
    }
}
