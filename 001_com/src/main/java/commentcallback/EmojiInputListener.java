package commentcallback;

/**
 * The comment input as the emoji panel drives it: text emojis go in, the delete key deletes while
 * held (started / stopped), the panel's scroll offset and the fly animation of a picked emoji.
 */
public interface EmojiInputListener {

    String getInputText();

    void insertText(String text);

    void onInputStarted();

    void onInputStopped();

    void onInputScrollChanged(int scrollOffset);

    void playEmojiClickAnimation(int rawX, int rawY, int[] location);
}
