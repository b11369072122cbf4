package commentcallback;

import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;

/** Image emojis of the emoji panel: one was picked for the comment, or the image search was asked for. */
public interface ImageEmojiListener {

    void onEmojiPreviewSelected(CommentEditImageEmoji emoji);

    void showImageSearch();
}
