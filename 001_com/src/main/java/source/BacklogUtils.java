package source;

import android.text.TextUtils;

import com.quadedor.vv.report.ReportFacade;

/**
 * The backlog reports a partner video asks for: its backlogConfig lists the event ids
 * (comma-separated) that are sent, as delayed events, for it.
 */
public final class BacklogUtils {
    private BacklogUtils() {
    }

    public static boolean contains(String backlogConfig, String eventId) {
        if (TextUtils.isEmpty(backlogConfig) || TextUtils.isEmpty(eventId)) {
            return false;
        }
        for (String item : backlogConfig.split(",")) {
            if (eventId.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    public static void report(String eventId, Object data) {
        ReportFacade.onSingleDelayEvent(eventId, data);
    }
}
