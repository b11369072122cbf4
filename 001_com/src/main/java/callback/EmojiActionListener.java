package callback;

import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;

/**
 * The comment input as the image emoji tabs see it: a picked emoji goes into the input and the fly
 * animation runs from the tapped cell to the input.
 */
public interface EmojiActionListener {

    void onEmojiPicked(CommentEditImageEmoji emoji);

    void startFlyAnimation(int startX, int startY, int[] destPosition);
}
