/*
 * Binds an image emoji cell, commentEditImageType 1. bind loads the emoji's URL into the icon
 * through ImageLoadManager with the stored context. A tap reports the emoji to the listener
 * together with where the cell sits on screen. cellLocation reads that position when the tap
 * happens.
 */
package delegate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;
import com.quadedor.vv.export.R;

import callback.EmojiItemListener;
import imageloader.ImageLoadManager;

/**
 * An image emoji cell (commentEditImageType 1) of the recommend (tabType 1) or collection
 * (tabType 2) grid. A tap hands the emoji to the listener with the centre of the cell on screen
 * and the cell's top-left corner.
 */
public class EmojiImageDelegate implements ExtraViewDelegate<CommentEditImageEmoji> {

    private final Context context;
    private final EmojiItemListener listener;

    public EmojiImageDelegate(Context context, EmojiItemListener listener, int tabType) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_comment_edit_image_item;
    }

    @Override
    public boolean isForViewType(CommentEditImageEmoji item, int position) {
        return item != null && item.commentEditImageType == 1;
    }

    @Override
    public void bind(BaseViewHolder holder, CommentEditImageEmoji item, int position) {
        ImageView imageView = holder.getView(R.id.emoji_icon);
        ImageLoadManager.getInstance().loadImage(context, item.emojiUrl, imageView);
        holder.getItemView().setOnClickListener(v -> {
            if (listener != null) {
                // The location is read when the tap happens, not when the row is bound, so it
                // matches where the cell is after any scrolling.
                int[] location = cellLocation(v);
                // The centre is the top-left corner plus half the size, using integer division.
                // For example, a cell at (100, 400) that is 120 by 80 reports (160, 440), and the
                // corner array is passed as well.
                listener.onEmojiSelected(item, location[0] + v.getWidth() / 2,
                        location[1] + v.getHeight() / 2, location);
            }
        });
    }

    private static int[] cellLocation(View view) {
        int[] location = new int[2];
        // Fills index 0 with x and index 1 with y, in screen pixels.
        view.getLocationOnScreen(location);
        return location;
    }
}
