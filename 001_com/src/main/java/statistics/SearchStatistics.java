package statistics;

import com.quadedor.vv.report.ReportFacade;

import com.quadedor.vv.search.model.HotEvent;

import java.util.List;
import java.util.Map;

import stat.MediaStatManager;

/**
 * Page statistics of the search page.
 */
public final class SearchStatistics {

    static final String EVENT_STAY_TIME = "028|001|28|203";
    static final String EVENT_HOT_LIST_EXPOSE = "028|005|01|203";

    private SearchStatistics() {
    }

    /** Time spent on the search page, in seconds, with the page it was opened from. */
    public static void reportStayTime(int pageSource, long seconds) {
        Map<String, String> param = MediaStatManager.getInstance().getReportParam();
        param.put("page_from", String.valueOf(pageSource));
        param.put("duration", String.valueOf(seconds));
        ReportFacade.onTraceDelayEvent(EVENT_STAY_TIME, param);
    }

    /** The rows of a hot list shown: the list type and the event names in rank order. */
    public static void reportHotListExpose(int listType, List<HotEvent> events) {
        if (events == null || events.isEmpty()) {
            return;
        }
        StringBuilder names = new StringBuilder();
        for (HotEvent event : events) {
            if (event == null) {
                continue;
            }
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(event.hotEventName);
        }
        Map<String, String> param = MediaStatManager.getInstance().getReportParam();
        param.put("list_type", String.valueOf(listType));
        param.put("hot_words", names.toString());
        ReportFacade.onTraceDelayEvent(EVENT_HOT_LIST_EXPOSE, param);
    }
}
