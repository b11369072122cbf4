/*
 * Binds one feedback category row. It sets the title and shows the chosen mark from the item's
 * selected flag. A tap hands the row's current position and the item to the adapter's click
 * listener.
 */
package com.quadedor.vv.online.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.feedback.ClassifyChildDTO;

/** One play-problem category of the feedback page: its title, a mark when chosen; a tap chooses it. */
public class CommonEditItemDelegate implements ExtraViewDelegate<ClassifyChildDTO> {
    private final Context context;
    private final CommonEditAdapter.OnItemClickListener listener;

    public CommonEditItemDelegate(Context context, CommonEditAdapter.OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_online_item_feedback;
    }

    @Override
    public boolean isForViewType(ClassifyChildDTO item, int position) {
        // Always true: this delegate accepts any ClassifyChildDTO at any position.
        return true;
    }

    @Override
    public void bind(BaseViewHolder holder, ClassifyChildDTO item, int position) {
        TextView title = holder.getView(R.id.feedback_item_tag_tv);
        title.setText(item.title);
        // Visibility is set on every bind, so a recycled row shows this item's mark, not the last
        // one's; this delegate never changes selected itself.
        holder.getView(R.id.feedback_chosen_icon).setVisibility(item.selected ? View.VISIBLE : View.GONE);
        holder.getItemView().setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, not taken from bind, so it stays right after
                // items move; RecyclerView gives -1 (NO_POSITION) while the row is being removed.
                listener.onItemClick(holder.getAdapterPosition(), item);
            }
        });
    }
}
