package tracking;

/** Values shared by the video play reports. */
public final class VideoReportHelper {

    /** Position of the video that is playing in the detail list (-1 before the first selection). */
    public static int playPosition = -1;

    private VideoReportHelper() {
    }
}
