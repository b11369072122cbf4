/*
 * Sends each gesture at once through ReportFacade under its own event id, with a parameter map
 * that always holds the video's content_id.
 */
package gesturereport;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/** Gestures on the full-screen player: seek let go (with its key code), brightness and volume taps. */
public class GestureReporter {
    static final String EVENT_STOP_TRACKING = "004|111|01|203";
    static final String EVENT_BRIGHTNESS_CLICK = "004|112|01|203";
    static final String EVENT_VOLUME_CLICK = "004|113|01|203";

    public static void reportStopTracking(OnlineVideo video, int keyEventCode) {
        Map<String, String> params = params(video);
        // Only the seek release adds the key code to the shared parameters.
        params.put("key_code", String.valueOf(keyEventCode));
        ReportFacade.onTraceImmediateEvent(params, EVENT_STOP_TRACKING);
    }

    public static void reportBrightnessClick(OnlineVideo video) {
        ReportFacade.onTraceImmediateEvent(params(video), EVENT_BRIGHTNESS_CLICK);
    }

    public static void reportVolumeClick(OnlineVideo video) {
        ReportFacade.onTraceImmediateEvent(params(video), EVENT_VOLUME_CLICK);
    }

    private static Map<String, String> params(OnlineVideo video) {
        Map<String, String> params = new HashMap<>();
        // A null video or null id gives an empty content_id instead of dropping the key, so every
        // event carries it.
        params.put("content_id", video == null || video.getVideoId() == null ? "" : video.getVideoId());
        return params;
    }
}
