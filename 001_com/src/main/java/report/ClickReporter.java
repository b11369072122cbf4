package report;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.HashMap;
import java.util.Map;

/** Extra parameters sent with the requests and clicks about a video. */
public class ClickReporter {

    /** The video's id, type and trace id (only those that are set). */
    public static Map<String, String> getExtraParams(OnlineVideo video) {
        Map<String, String> params = new HashMap<>();
        if (video == null) {
            return params;
        }
        if (video.getVideoId() != null) {
            params.put("videoId", video.getVideoId());
        }
        params.put("videoType", String.valueOf(video.type));
        return params;
    }

    private static volatile String sSharedVideoId;
    private static volatile String sPageName;

    /** The video whose player is shared between the feed and its detail page (null: none). */
    public static void setSharedVideoId(String videoId) {
        sSharedVideoId = videoId;
    }

    public static String getSharedVideoId() {
        return sSharedVideoId;
    }

    /** Name of the page the clicks are reported for, as the page sets it. */
    public static void setPageName(String pageName) {
        sPageName = pageName;
    }

    public static String getPageName() {
        return sPageName;
    }

    /** Click event reported for a video (the ids are the app's "004" trace group). */
    private static final String CLICK_EVENT_ID = "004|001|01|203";

    /** Reports a click on the video (null: none) with its extra parameters and the page name. */
    public static void report(OnlineVideo video) {
        Map<String, String> params = getExtraParams(video);
        if (sPageName != null) {
            params.put("page", sPageName);
        }
        com.quadedor.vv.report.ReportFacade.onTraceImmediateEvent(CLICK_EVENT_ID, params);
    }
}
