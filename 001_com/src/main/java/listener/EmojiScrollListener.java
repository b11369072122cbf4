package listener;

/** How far the emoji grid has been scrolled, in pixels. */
public interface EmojiScrollListener {

    void onScrollOffsetChanged(int offset);
}
