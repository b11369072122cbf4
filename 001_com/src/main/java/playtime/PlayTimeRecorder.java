package playtime;

/** When a video last played (ms since the epoch). */
public final class PlayTimeRecorder {
    private static volatile long sLastPlayTime;

    private PlayTimeRecorder() {
    }

    public static void setLastPlayTime(long time) {
        sLastPlayTime = time;
    }

    public static long getLastPlayTime() {
        return sLastPlayTime;
    }
}
