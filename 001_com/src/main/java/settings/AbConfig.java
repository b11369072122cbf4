package settings;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/** A detail-page presenter whose list length is known up front, and the page-switch report of the detail pager. */
public abstract class AbConfig {

    /** Event sent when the user slides from one video to the next. */
    public static final String EVENT_SLIDE_SWITCH = "small_video_slide_switch";

    /** Whether the detail pager opened on a video after the first one. */
    public static boolean startsAfterFirst;

    /** The total number of videos in the list. */
    public abstract int getTotalCount();

    /** Reports that the pager left {@code video}, slid up ({@code autoScroll}) or down. */
    public static void reportSwitch(String fromSource, OnlineVideo video, boolean sourceReported, boolean autoScroll) {
        if (video == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("video_id", video.videoId);
        params.put("from", fromSource);
        params.put("source_reported", sourceReported ? "1" : "0");
        params.put("direction", autoScroll ? "roll_up" : "roll_down");
        ReportFacade.onTraceDelayEvent(EVENT_SLIDE_SWITCH, params);
    }
}
