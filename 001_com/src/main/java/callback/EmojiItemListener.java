package callback;

import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;

/**
 * Taps on the image emoji cells of the comment box: a pick with the centre of the tapped cell on
 * screen and the cell's top-left corner, and the collection's remove and move-to-top operations.
 */
public interface EmojiItemListener {

    void onEmojiSelected(CommentEditImageEmoji emoji, int x, int y, int[] location);

    /** Only the collection tab holds removable emojis; other tabs leave this as is. */
    default void onEmojiRemoved(CommentEditImageEmoji emoji, int position) {
    }

    default void onEmojiMovedToTop(CommentEditImageEmoji emoji, int position) {
    }
}
