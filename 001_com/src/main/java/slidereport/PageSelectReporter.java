package slidereport;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of the full-screen pager was left for another: the page it belonged to, its video, whether
 * the pager moved by itself (auto play next) and whether it moved up.
 */
public class PageSelectReporter {
    static final String EVENT_PAGE_LEAVE = "004|114|01|203";

    public static void report(String pageLink, OnlineVideo video, boolean programmatic, boolean slideUp) {
        Map<String, String> params = new HashMap<>();
        params.put("page_link", pageLink == null ? "" : pageLink);
        params.put("content_id", video == null || video.getVideoId() == null ? "" : video.getVideoId());
        params.put("slide_type", programmatic ? "auto" : "hand");
        params.put("slide_direction", slideUp ? "up" : "down");
        ReportFacade.onTraceImmediateEvent(params, EVENT_PAGE_LEAVE);
    }
}
