package report;

import java.util.HashMap;
import java.util.Map;

/**
 * When each video entered its detail page (ms since the epoch, as text), for the detail reports
 * that measure the stay.
 */
public class DetailReportManager {
    private static final DetailReportManager INSTANCE = new DetailReportManager();

    private final Map<String, String> intoDetailTimes = new HashMap<>();

    public static DetailReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void reportIntoDetail(String time, String videoId) {
        if (videoId != null) {
            intoDetailTimes.put(videoId, time);
        }
    }

    public synchronized String getIntoDetailTime(String videoId) {
        return intoDetailTimes.get(videoId);
    }
}
