package tracking;

/**
 * Ids of the algorithm request whose content is shown (request_id, content_id of the reports), and
 * whether reports are batched for the aggregated upload (off unless switched on).
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile String requestId;
    private volatile String contentId;
    private volatile boolean aggregationReportEnabled;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setRequest(String requestId, String contentId) {
        this.requestId = requestId;
        this.contentId = contentId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setAggregationReportEnabled(boolean enabled) {
        aggregationReportEnabled = enabled;
    }

    public boolean isAggregationReportEnabled() {
        return aggregationReportEnabled;
    }
}
