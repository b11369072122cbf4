package pagestate;

/**
 * When the small-video page was last shown to the user (0 before it was ever shown).
 */
public class PageStateManager {

    private static final PageStateManager INSTANCE = new PageStateManager();

    private volatile long lastVisibleTime;

    public static PageStateManager getInstance() {
        return INSTANCE;
    }

    public void onPageVisible() {
        lastVisibleTime = System.currentTimeMillis();
    }

    public long getLastVisibleTime() {
        return lastVisibleTime;
    }
}
