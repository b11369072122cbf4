/*
 * The list chooses this delegate through isForViewType, where a null item never matches. It
 * inflates getLayoutId and calls bind for each shown item. bind either resets the cell or loads
 * the image and wires a tap to the listener.
 */
package emoji;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.comment.edit.fragment.CommentEditEmojiFragment;
import com.quadedor.vv.comment.model.CommentEmojiItem;
import com.quadedor.vv.export.R;

import imageloader.ImageLoadManager;

/**
 * A dynamic emoji cell (type 2) of the emoji panel: the picture at the item's path; a tap inserts
 * the emoji's name. A blank cell (empty name) shows nothing and takes no taps.
 */
public class EmojiItemDelegate implements ExtraViewDelegate<CommentEmojiItem> {

    private final Context context;
    private final CommentEditEmojiFragment.EmojiSelectListener listener;

    public EmojiItemDelegate(Context context, CommentEditEmojiFragment.EmojiSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_comment_edit_image_item;
    }

    @Override
    public boolean isForViewType(CommentEmojiItem item, int position) {
        return item != null && item.type == 2;
    }

    @Override
    public void bind(BaseViewHolder holder, CommentEmojiItem item, int position) {
        ImageView imageView = holder.getView(R.id.emoji_icon);
        // Holders are reused, so a blank cell must undo what an earlier bind set; without this it
        // would keep the previous picture and still insert that emoji.
        if (TextUtils.isEmpty(item.name)) {
            imageView.setImageDrawable(null);
            holder.getItemView().setOnClickListener(null);
            // This must follow the null listener, since setting a click listener, even null, marks
            // the view clickable again.
            holder.getItemView().setClickable(false);
            return;
        }
        ImageLoadManager.getInstance().loadImage(context, item.path, imageView);
        holder.getItemView().setOnClickListener(v -> {
            // With no listener, a tap is consumed and does nothing.
            if (listener != null) {
                listener.onEmojiSelected(item.name);
            }
        });
    }
}
