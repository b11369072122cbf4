package videoreport;

import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports of the full-screen (landscape) player.
 */
public class VideoReportHelper {

    /** Leaving the full-screen player, with the time spent in it. */
    static final String EVENT_FULL_SCREEN_EXIT = "004|075|30|203";

    /** Trace id of the full-screen session now open (a new one each time full screen is entered). */
    public static volatile String landscapeTraceId;

    private VideoReportHelper() {
    }

    /**
     * Full screen was left: how long the video was watched full screen (whole seconds) and how
     * (exitType: "1" uploader icon, "3" back or window change, "5" uploader page back).
     */
    public static void reportExit(String videoId, String exitType, String durationSeconds, String uploaderId,
            String upSource) {
        Map<String, String> params = new HashMap<>();
        params.put("content_id", videoId);
        params.put("exit_type", exitType);
        params.put("duration", durationSeconds);
        params.put("up_id", uploaderId);
        params.put("up_source", upSource);
        params.put("landscape_trace_id", landscapeTraceId);
        ReportFacade.onTraceDelayEvent(EVENT_FULL_SCREEN_EXIT, params);
    }

    /**
     * Full screen was entered: a new full-screen session starts, with a new trace id that the
     * reports of this session (such as the exit) carry.
     */
    public static void reportEnterFullScreen(android.content.Context context, String source, String uploaderId,
            String videoId, String currentNum, String durationSeconds, String ugcReqId, boolean isUgcVideo,
            String pageFromFlag) {
        landscapeTraceId = java.util.UUID.randomUUID().toString();
    }
}
