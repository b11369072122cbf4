package commonutil;

/**
 * Start-up times of the first video: when its play was asked for and when its first frame showed.
 */
public class StartupTracker {
    private static volatile long startTime;
    private static volatile long firstFrameTime;

    public static void setStartTime(long timeMillis) {
        startTime = timeMillis;
    }

    public static void setFirstFrameTime(long timeMillis) {
        firstFrameTime = timeMillis;
    }

    public static long getStartTime() {
        return startTime;
    }

    /** Milliseconds from the play request to the first frame; 0 until both are known. */
    public static long getFirstFrameCost() {
        long start = startTime;
        long frame = firstFrameTime;
        return start > 0 && frame >= start ? frame - start : 0;
    }
}
