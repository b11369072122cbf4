/*
 * Handles TYPE_TAG rows of the first sheet, reusing the reason row's layout and text view. Only
 * the tag text is set and no click handler is attached, so a title row never reaches the listener.
 */
package com.quadedor.vv.share.dislike;

import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.base.model.dislike.FeedbackItem;

/** A section title row of the first dislike sheet, showing the row's tag. */
public class TagItemDelegate implements ExtraViewDelegate<FeedbackItem> {

    @Override
    public int getLayoutId() {
        return R.layout.vv_online_item_feedback;
    }

    @Override
    public boolean isForViewType(FeedbackItem item, int position) {
        // TYPE_SELECT rows are matched by SelectItemDelegate instead, so each row type has one
        // delegate.
        return item != null && item.type == FeedbackDataProvider.TYPE_TAG;
    }

    @Override
    public void bind(BaseViewHolder holder, FeedbackItem item, int position) {
        TextView tagText = holder.getView(R.id.feedback_item_tag_tv);
        tagText.setText(item.tag);
    }
}
