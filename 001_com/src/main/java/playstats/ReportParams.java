package playstats;

import android.util.SparseArray;

/**
 * What a player's play statistics are reported under: the app id, the video (id and uuid) and the
 * four event ids (start, play end with play time, first frame, completion; null for image sets).
 * The parameter names of the reported figures (e.g. key 7 = "play_time") and the report switch are
 * shared by all players.
 */
public class ReportParams {

    public static final int KEY_PLAY_TIME = 7;

    private static volatile SparseArray<String> eventKeys = new SparseArray<>();
    private static volatile boolean reportEnabled;

    public final String appId;
    public final String videoId;
    public final String videoUuid;
    public final String startEventId;
    public final String endEventId;
    public final String firstFrameEventId;
    public final String completeEventId;

    public ReportParams(String appId, String videoId, String videoUuid, String startEventId,
            String endEventId, String firstFrameEventId, String completeEventId) {
        this.appId = appId;
        this.videoId = videoId;
        this.videoUuid = videoUuid;
        this.startEventId = startEventId;
        this.endEventId = endEventId;
        this.firstFrameEventId = firstFrameEventId;
        this.completeEventId = completeEventId;
    }

    public static void setEventKeys(SparseArray<String> keys) {
        eventKeys = keys == null ? new SparseArray<>() : keys;
    }

    public static String getEventKey(int key, String fallback) {
        return eventKeys.get(key, fallback);
    }

    public static void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    public static boolean isReportEnabled() {
        return reportEnabled;
    }
}
