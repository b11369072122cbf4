package listener;

import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;

import callback.EmojiActionListener;

/**
 * The comment input as the emoji panel pages see it: text emojis are inserted, the delete key
 * removes text while held, and image emojis go in with their fly animation.
 */
public interface CommentInputListener extends EmojiActionListener {

    String getInputText();

    void insertText(String text);

    void onDeletePress();

    void onDeleteRelease();

    void resetInput();

    void insertImageEmoji(CommentEditImageEmoji emoji);

    void playEmojiAnimation(int startX, int startY, int[] destPosition);
}
