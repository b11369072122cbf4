package listener;

import callback.EmojiItemListener;

/** Image emoji cells of the recommend tab; its reset cell clears the input. */
public interface CommentEditImageCallback extends EmojiItemListener {

    void onInputReset();
}
