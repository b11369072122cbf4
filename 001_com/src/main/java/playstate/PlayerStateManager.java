package playstate;

/**
 * Whether the detail pages have already queried the collect/like state once in this process; later
 * pages skip the query unless their item forces one.
 */
public class PlayerStateManager {
    private static final PlayerStateManager INSTANCE = new PlayerStateManager();

    private volatile boolean queried;

    public static PlayerStateManager getInstance() {
        return INSTANCE;
    }

    public boolean hasQueried() {
        return queried;
    }

    public void setQueried(boolean queried) {
        this.queried = queried;
    }
}
