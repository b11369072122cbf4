package morenews;

/**
 * @ClassName MoreNewsLoadListener
 * @Description Fragment Listener
 */
public interface MoreNewsLoadListener {

    /**
     * Called before a request of type 1 or 8 is posted.
     */
    void onRefreshStart();

    void onRequestFinished();

    /**
     * Called before a request of type 6 is posted.
     */
    void onLoadMoreStart();
}
