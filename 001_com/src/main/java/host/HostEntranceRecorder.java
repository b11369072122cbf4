package host;

/** The host entrance the last reported content was opened from. */
public class HostEntranceRecorder {

    private static volatile String lastEntrance;

    public static void record(String hostEntrance) {
        lastEntrance = hostEntrance;
    }
}
