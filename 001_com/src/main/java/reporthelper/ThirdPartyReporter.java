/*
 * Builds one event per play milestone of a partner-sourced video and passes it to
 * ReportFacade.onSingleDelayEvent. Both public methods go through the private report, which sets
 * content_id to the video id and action to "start" or "complete".
 */
package reporthelper;

import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/** Reports the start and the end of a partner-sourced video's play. */
public class ThirdPartyReporter {

    static final String EVENT_THIRD_PLAY = "00409|203";

    private static final ThirdPartyReporter INSTANCE = new ThirdPartyReporter();

    public static ThirdPartyReporter getInstance() {
        return INSTANCE;
    }

    public void reportStart(String videoId) {
        report(videoId, "start");
    }

    public void reportComplete(String videoId) {
        report(videoId, "complete");
    }

    private void report(String videoId, String action) {
        // A new map is built for each call, so two reports never share parameters.
        Map<String, String> params = new HashMap<>();
        params.put("content_id", videoId);
        params.put("action", action);
        ReportFacade.onSingleDelayEvent(EVENT_THIRD_PLAY, params);
    }
}
