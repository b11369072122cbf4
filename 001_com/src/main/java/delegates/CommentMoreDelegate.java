/*
 * Binds the "more" row of the comment list, the comment whose commentType is 2, and sends a tap to
 * the listener as a user icon click. The row has no text to fill; bind only attaches the click
 * handler.
 */
package delegates;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.export.R;

/**
 * The "more" row (commentType 2) of the comment list: a tap goes to the uploader icon listener.
 */
public class CommentMoreDelegate implements ExtraViewDelegate<Comment> {

    /** commentType of the more row. */
    public static final int TYPE_MORE = 2;

    /**
     * Held by the delegate but not read in bind.
     */
    private final OnlineVideoCopy copy;
    private final SmallCommentDetailPopupView.AdsUserIconClickListener listener;

    public CommentMoreDelegate(OnlineVideoCopy copy, SmallCommentDetailPopupView.AdsUserIconClickListener listener) {
        this.copy = copy;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_comment_more_item;
    }

    @Override
    public boolean isForViewType(Comment item, int position) {
        // Only comments whose commentType equals TYPE_MORE match.
        return item != null && item.commentType == TYPE_MORE;
    }

    @Override
    public void bind(BaseViewHolder holder, Comment item, int position) {
        ((androidx.recyclerview.widget.RecyclerView.ViewHolder) holder).itemView.setOnClickListener(v -> {
            // With a null listener a tap does nothing. The callback gets no arguments, so it
            // cannot tell which row was tapped.
            if (listener != null) {
                listener.onUserIconClick();
            }
        });
    }
}
