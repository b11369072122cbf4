/*
 * Binds an emoji cell, type 1, of the quick-comment box. bind puts the item's string into the
 * title view, and a tap on that view goes to the AdapterView item click listener with the cell's
 * position.
 */
package delegate;

import android.widget.AdapterView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.comment.model.DefaultEmojiAndComment;
import com.quadedor.vv.export.R;

/**
 * One emoji (type 1) cell of the comment box; a tap hands the position to the item click listener.
 */
public class CommentClickWrapper implements ExtraViewDelegate<DefaultEmojiAndComment> {

    private final AdapterView.OnItemClickListener listener;

    public CommentClickWrapper(AdapterView.OnItemClickListener listener, boolean showAllItems) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_comment_quick_comment_item;
    }

    @Override
    public boolean isForViewType(DefaultEmojiAndComment item, int position) {
        // Type 1 goes here and type 2 goes to CommentItemDelegate; the two classes share this bean
        // class and this layout.
        return item != null && item.type == 1;
    }

    @Override
    public void bind(BaseViewHolder holder, DefaultEmojiAndComment item, int position) {
        TextView textView = holder.getView(R.id.title);
        textView.setText(item.mString);
        textView.setOnClickListener(v -> {
            if (listener != null) {
                // There is no AdapterView here, so the parent argument is null and the position is
                // also passed as the id.
                listener.onItemClick(null, v, position, position);
            }
        });
    }
}
