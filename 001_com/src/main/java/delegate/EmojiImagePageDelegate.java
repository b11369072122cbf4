/*
 * Binds the head cell, commentEditImageType 2, of the image emoji grid. It always shows a fixed
 * "more" drawable, and a tap asks the listener to reset the input. This works only when the
 * listener also implements CommentEditImageCallback.
 */
package delegate;

import android.content.Context;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;
import com.quadedor.vv.export.R;

import callback.EmojiItemListener;
import listener.CommentEditImageCallback;

/**
 * The head cell (commentEditImageType 2) of the recommend grid, which also stands alone when the
 * first page fails: a tap hands the input back to the listener's reset.
 */
public class EmojiImagePageDelegate implements ExtraViewDelegate<CommentEditImageEmoji> {

    private final EmojiItemListener listener;

    public EmojiImagePageDelegate(Context context, EmojiItemListener listener, int tabType, String pageKey) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_comment_edit_image_item;
    }

    @Override
    public boolean isForViewType(CommentEditImageEmoji item, int position) {
        return item != null && item.commentEditImageType == 2;
    }

    @Override
    public void bind(BaseViewHolder holder, CommentEditImageEmoji item, int position) {
        ImageView imageView = holder.getView(R.id.emoji_icon);
        // A fixed drawable replaces any image a recycled holder showed; no item data is read.
        imageView.setImageResource(R.drawable.vv_comment_default_more);
        holder.getItemView().setOnClickListener(v -> {
            // instanceof is false for null and for listeners without CommentEditImageCallback, so
            // in those cases the tap does nothing.
            if (listener instanceof CommentEditImageCallback) {
                ((CommentEditImageCallback) listener).onInputReset();
            }
        });
    }
}
