package o8;

/**
 * Lets the host that shows the aggregation page inside a fragment take over closing it (for
 * example to pop its own video detail fragment instead of finishing the activity).
 */
public class AggregationHostManager {

    public interface CloseHandler {
        /** Returns true when the host closed the video detail fragment itself. */
        boolean closeVideoDetailFragment();
    }

    private static final AggregationHostManager INSTANCE = new AggregationHostManager();

    private CloseHandler closeHandler;

    public static AggregationHostManager getInstance() {
        return INSTANCE;
    }

    public void setCloseHandler(CloseHandler closeHandler) {
        this.closeHandler = closeHandler;
    }

    public boolean specialCloseVideoDetailFragment() {
        CloseHandler handler = closeHandler;
        return handler != null && handler.closeVideoDetailFragment();
    }
}
