package app;

/** Times of the app's process: when the first video was played (ms, 0 until then). */
public class AppTimeStore {
    private static volatile long sFirstPlayTime;

    public static long getFirstPlayTime() {
        return sFirstPlayTime;
    }

    public static void setFirstPlayTime(long time) {
        sFirstPlayTime = time;
    }
}
