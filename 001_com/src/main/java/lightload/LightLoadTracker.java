package lightload;

/** When the light-loaded second detail page started showing; paused pages start over. */
public class LightLoadTracker {

    private static final LightLoadTracker INSTANCE = new LightLoadTracker();

    private long startTime;

    public static LightLoadTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        startTime = 0L;
    }
}
