/*
 * bind loads each item's emojiUrl into the cell's image and sets a tap handler. The cell's screen
 * position is measured only when it is tapped, so it reflects where the cell sits then, after any
 * scrolling.
 */
package emojisearch;

import android.content.Context;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;
import com.quadedor.vv.export.R;

import commentcallback.ImageEmojiClickListener;
import imageloader.ImageLoadManager;

/**
 * An image emoji of the comment box's image search results; a tap hands the emoji, its position,
 * its file type and the cell's place on screen to the listener.
 */
public class EmojiSearchDelegate implements ExtraViewDelegate<CommentEditImageEmoji> {

    private final Context context;
    private final ImageEmojiClickListener listener;

    public EmojiSearchDelegate(Context context, ImageEmojiClickListener listener, String type) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_comment_edit_image_item;
    }

    @Override
    public boolean isForViewType(CommentEditImageEmoji item, int position) {
        // Matches every item, null included, without looking at its fields.
        return true;
    }

    @Override
    public void bind(BaseViewHolder holder, CommentEditImageEmoji item, int position) {
        ImageView imageView = holder.getView(R.id.emoji_icon);
        ImageLoadManager.getInstance().loadImage(context, item.emojiUrl, imageView);
        holder.getItemView().setOnClickListener(v -> {
            // Without a listener, the tap does nothing and no location is measured.
            if (listener != null) {
                // getLocationOnScreen fills this as x then y: the cell's top-left corner in screen
                // pixels.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // position is the value captured when this cell was bound.
                listener.onImageEmojiClick(item, position, item.fileType, location);
            }
        });
    }
}
