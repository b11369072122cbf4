package pager;

/**
 * A pager page that can prepare its player before it is shown.
 */
public interface PreloadableView {

    /**
     * Whether the page may prepare its player now; position is the page's place in the pager.
     */
    void setCanPreloadVideoPlayer(boolean canPreload, int position);

    /** The user slid back down to the page before: prepare its player again. */
    void preloadPlayerWhenMoveDown();
}
