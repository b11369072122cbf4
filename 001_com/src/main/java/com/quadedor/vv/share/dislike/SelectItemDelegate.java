/*
 * Binds TYPE_SELECT rows of the first sheet into the shared feedback item layout. The adapter
 * first asks isForViewType to pick this delegate. Then bind sets the row text and a click handler
 * that works out a reason id and makes a single onSelect call on the popup's listener.
 */
package com.quadedor.vv.share.dislike;

import android.content.Context;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.share.base.model.dislike.FeedbackItem;
import com.quadedor.vv.share.base.model.dislike.FeedbackSelectItem;

/**
 * A reason row of the first dislike sheet: shows the row's text; a click picks the row's first
 * reason and reports it (selected = a reason other than the default one, then the reason id).
 */
public class SelectItemDelegate implements ExtraViewDelegate<FeedbackItem> {
    private final Context context;
    private final AlgVideoData videoData;
    private final FeedbackSelectPopupView.ItemClickListener listener;

    public SelectItemDelegate(Context context, AlgVideoData videoData, FeedbackSelectPopupView.ItemClickListener listener) {
        this.context = context;
        this.videoData = videoData;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_online_item_feedback;
    }

    @Override
    public boolean isForViewType(FeedbackItem item, int position) {
        // Null rows and rows of any other type, such as TYPE_TAG, are left to another delegate, so
        // bind never sees a null item.
        return item != null && item.type == FeedbackDataProvider.TYPE_SELECT;
    }

    @Override
    public void bind(BaseViewHolder holder, final FeedbackItem item, int position) {
        TextView tagText = holder.getView(R.id.feedback_item_tag_tv);
        tagText.setText(item.text);
        holder.getItemView().setOnClickListener(v -> {
            // With no listener, the click is dropped and nothing is reported.
            if (listener == null) {
                return;
            }
            // Starting from the default id means a null list, an empty list or a null first entry
            // all end as onSelect(false, 0).
            int id = FeedbackDataProvider.DEFAULT_SELECT_ID;
            if (item.feedbackSelectList != null && !item.feedbackSelectList.isEmpty()) {
                FeedbackSelectItem selectItem = item.feedbackSelectList.get(0);
                if (selectItem != null) {
                    id = selectItem.id;
                }
            }
            // The flag is simply id != 0. With the rows FeedbackDataProvider builds, whose only
            // reason is the default item, a click gives onSelect(false, 0). A first reason with id
            // 5 would give onSelect(true, 5).
            listener.onSelect(id != FeedbackDataProvider.DEFAULT_SELECT_ID, id);
        });
    }
}
