package stats;

import com.quadedor.vv.report.ReportFacade;

import java.util.Map;

import stat.MediaStatManager;

/**
 * State of the search result page shown last (its tab, result count and source) and the events
 * reported with it.
 */
public final class SearchStats {

    static final String EVENT_RESULT_SHOW = "028|005|03|203";
    static final String EVENT_RESULT_ACTION = "028|005|04|203";

    private static final SearchStats INSTANCE = new SearchStats();

    /** Number of results of the page shown last. */
    public int resultCount;
    private String source;
    private String pageTab;

    private SearchStats() {
    }

    public static SearchStats getInstance() {
        return INSTANCE;
    }

    /** Which result page produced the results ("1" combined, "2" videos, "3" users). */
    public void setSource(String source) {
        this.source = source;
    }

    public void setPageTab(String pageTab) {
        this.pageTab = pageTab;
    }

    /** The result page of the tab was shown with resultCount results. */
    public void reportShow(String pageTab) {
        this.pageTab = pageTab;
        Map<String, String> param = baseParam();
        ReportFacade.onTraceDelayEvent(EVENT_RESULT_SHOW, param);
    }

    /** An action (e.g. "1" the list pulled up past its end) on the result page of the tab. */
    public void report(String pageTab, int position, int subPosition, String action) {
        this.pageTab = pageTab;
        Map<String, String> param = baseParam();
        param.put("position", String.valueOf(position));
        param.put("sub_position", String.valueOf(subPosition));
        param.put("action", action);
        ReportFacade.onTraceDelayEvent(EVENT_RESULT_ACTION, param);
    }

    private Map<String, String> baseParam() {
        Map<String, String> param = MediaStatManager.getInstance().getReportParam();
        param.put("page_tab", String.valueOf(pageTab));
        param.put("result_count", String.valueOf(resultCount));
        param.put("source", String.valueOf(source));
        return param;
    }
}
