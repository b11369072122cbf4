/*
 * Both entry points report the same delayed event for the immersive video page, told apart only by
 * the action parameter ("enter" or "exit") and carrying the shown video's id.
 */
package eg;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/** Reports entering and leaving the immersive video page, with the video shown. */
public class ImmersiveTracker {

    static final String EVENT_IMMERSIVE = "00410|203";

    public static void onEnterImmersive(OnlineVideo video) {
        report(video, "enter");
    }

    public static void onExitImmersive(OnlineVideo video) {
        report(video, "exit");
    }

    private static void report(OnlineVideo video, String action) {
        Map<String, String> params = new HashMap<>();
        // A null video is still reported, with content_id mapped to null.
        params.put("content_id", video == null ? null : video.videoId);
        params.put("action", action);
        ReportFacade.onSingleDelayEvent(EVENT_IMMERSIVE, params);
    }
}
