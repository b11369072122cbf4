package common;

/** Start time of the video detail page, kept by the shared startup tracker. */
public class StartupTracker {

    public static void recordStartTime(long timeMillis) {
        commonutil.StartupTracker.setStartTime(timeMillis);
    }
}
