/*
 * Binds a type 1 cell of the emoji panel. A cell with a name is turned into a spannable, passed to
 * EmojiSpanProcessor and shown in the title view. A tap on the whole cell then sends the name to
 * the select listener. A cell with an empty name is blanked and made unclickable.
 */
package delegate;

import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.comment.edit.fragment.CommentEditEmojiFragment;
import com.quadedor.vv.comment.model.CommentEmojiItem;
import com.quadedor.vv.comment.widget.EmojiSpanProcessor;
import com.quadedor.vv.export.R;

/**
 * A normal emoji cell (type 1) of the emoji panel: the emoji text drawn with its picture; a tap
 * inserts the emoji text. A blank cell (empty name) shows nothing and takes no taps.
 */
public class EmojiClickWrapper implements ExtraViewDelegate<CommentEmojiItem> {

    private final CommentEditEmojiFragment.EmojiSelectListener listener;

    public EmojiClickWrapper(CommentEditEmojiFragment.EmojiSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_comment_quick_comment_item;
    }

    @Override
    public boolean isForViewType(CommentEmojiItem item, int position) {
        return item != null && item.type == 1;
    }

    @Override
    public void bind(BaseViewHolder holder, CommentEmojiItem item, int position) {
        TextView textView = holder.getView(R.id.title);
        // A blank cell clears both the text and the tap. A recycled holder would otherwise keep an
        // earlier emoji's text and listener.
        if (TextUtils.isEmpty(item.name)) {
            textView.setText("");
            holder.getItemView().setOnClickListener(null);
            holder.getItemView().setClickable(false);
            return;
        }
        SpannableString text = new SpannableString(item.name);
        // The span processor gets the view's context and its text size in pixels, cast to int,
        // before the text is set.
        EmojiSpanProcessor.getInstance().convertEmoji(textView.getContext(), text,
                (int) textView.getTextSize());
        textView.setText(text);
        // setOnClickListener also makes the view clickable again after a blank bind turned that
        // off.
        holder.getItemView().setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmojiSelected(item.name);
            }
        });
    }
}
