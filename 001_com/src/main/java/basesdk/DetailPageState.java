package basesdk;

/** Whether a small-video detail page is active; VExport marks it inactive before opening one. */
public class DetailPageState {
    private static final DetailPageState INSTANCE = new DetailPageState();

    private volatile boolean mActive;

    public static DetailPageState getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        mActive = active;
    }
}
