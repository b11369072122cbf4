package appevent;

/**
 * Scroll state of a detail page's vertical pager (ViewPager.SCROLL_STATE_*), tagged with the hash
 * of the page's activity so that only the pages of that activity react.
 */
public class ViewPagerScrollEvent {
    public int state;
    public int activityHash;
    /** Same value as activityHash, under the name some pages read. */
    public int activityHashCode;

    public ViewPagerScrollEvent(int state, int activityHash) {
        this.state = state;
        this.activityHash = activityHash;
        this.activityHashCode = activityHash;
    }
}
