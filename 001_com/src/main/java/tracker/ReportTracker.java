package tracker;

import android.os.SystemClock;

import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times a flow by key (e.g. "8", a login started from the long-click menu): trackStart notes the
 * start, trackEnd reports the time taken if the flow was started.
 */
public final class ReportTracker {

    static final String EVENT_FLOW_DURATION = "071|024|04|203";

    private static final Map<String, Long> START_TIMES = new ConcurrentHashMap<>();

    private ReportTracker() {
    }

    public static void trackStart(String key) {
        if (key != null) {
            START_TIMES.put(key, SystemClock.elapsedRealtime());
        }
    }

    public static void trackEnd(String key) {
        Long start = key == null ? null : START_TIMES.remove(key);
        if (start == null) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("flow", key);
        param.put("duration", String.valueOf(SystemClock.elapsedRealtime() - start));
        ReportFacade.onTraceImmediateEvent(EVENT_FLOW_DURATION, param);
    }
}
