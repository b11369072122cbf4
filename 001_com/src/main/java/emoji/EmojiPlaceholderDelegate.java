package emoji;

import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.comment.model.CommentEmojiItem;
import com.quadedor.vv.export.R;

/**
 * A section title row (type 0) of the emoji panel; it is the panel's first view type, which the
 * grid lets span the whole row.
 */
public class EmojiPlaceholderDelegate implements ExtraViewDelegate<CommentEmojiItem> {

    @Override
    public int getLayoutId() {
        return R.layout.vv_comment_quick_comment_item;
    }

    @Override
    public boolean isForViewType(CommentEmojiItem item, int position) {
        return item != null && item.type == 0;
    }

    @Override
    public void bind(BaseViewHolder holder, CommentEmojiItem item, int position) {
        TextView textView = holder.getView(R.id.title);
        textView.setText(item.name);
    }
}
