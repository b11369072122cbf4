/*
 * Each public method fills a new AggregationReportBean and sends it at once through
 * ReportFacade.onTraceImmediateEvent under one fixed event id. Most reports carry only the
 * aggregation id; video and related-aggregation reports get their extra fields from the two
 * private builders. reportPageEnter and reportDuration share sEnterPositions, keyed by page hash:
 * the enter stores the from position and the stay removes it, so for one page the enter report
 * must come before the duration report.
 */
package pagereport;

import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports of the aggregation (collection) detail page: entering and staying on it, the store
 * button and its dialog, the videos and related aggregations shown on it, the location guide and
 * the jump to the theater. Each report goes out at once; the page instance (its hash) joins the
 * enter report to the stay report of the same page.
 */
public class PageStayReporter {

    /**
     * Event ids handed unchanged to ReportFacade; each public report method sends under exactly
     * one of them.
     */
    static final String EVENT_PAGE_ENTER = "004|100|02|203";
    static final String EVENT_PAGE_DURATION = "004|100|01|203";
    static final String EVENT_STORE_CLICK = "004|101|01|203";
    static final String EVENT_STORE_DIALOG_SHOW = "004|101|02|203";
    static final String EVENT_VIDEO_CLICK = "004|102|01|203";
    static final String EVENT_VIDEO_EXPOSE = "004|102|02|203";
    static final String EVENT_SAME_AGGREGATION_CLICK = "004|103|01|203";
    static final String EVENT_SAME_AGGREGATION_EXPOSE = "004|103|02|203";
    static final String EVENT_FIND_LOCATION_CLICK = "004|104|01|203";
    static final String EVENT_GUIDE_SHOW = "004|104|02|203";
    static final String EVENT_JUMP_THEATER_CLICK = "004|105|01|203";
    static final String EVENT_JUMP_THEATER_SHOW = "004|105|02|203";

    /** Where the page was entered from, by page instance, kept until its stay is reported. */
    private static final Map<Integer, String> sEnterPositions = new HashMap<>();

    private PageStayReporter() {
    }

    /**
     * fromPosition is kept as text, e.g. 3 becomes "3", both in the bean and in sEnterPositions
     * under pageHash; a second enter with the same hash overwrites the first.
     */
    public static void reportPageEnter(String aggregationId, int fromPosition, String extraId,
                                       boolean isAutoPlay, int pageHash) {
        AggregationReportBean bean = new AggregationReportBean(aggregationId, null);
        bean.fromPosition = String.valueOf(fromPosition);
        // sEnterPositions is a plain HashMap shared by all pages, so every put and remove is done
        // while holding its monitor.
        synchronized (sEnterPositions) {
            sEnterPositions.put(pageHash, bean.fromPosition);
        }
        ReportFacade.onTraceImmediateEvent(EVENT_PAGE_ENTER, bean);
    }

    /**
     * @param duration stay time in seconds
     */
    public static void reportDuration(String aggregationId, String videoId, float duration,
                                      boolean fromPlayerBack, int pageHash) {
        AggregationReportBean bean = new AggregationReportBean(aggregationId, videoId);
        // The float is written as text, e.g. 12.5f gives "12.5" and 3f gives "3.0".
        bean.duration = String.valueOf(duration);
        // pageSource is "1" when fromPlayerBack is true, else "0".
        bean.pageSource = fromPlayerBack ? "1" : "0";
        synchronized (sEnterPositions) {
            // remove both reads and forgets the entry, so the map does not keep growing; with no
            // earlier enter for this hash, or on a second stay report, fromPosition is null.
            bean.fromPosition = sEnterPositions.remove(pageHash);
        }
        ReportFacade.onTraceImmediateEvent(EVENT_PAGE_DURATION, bean);
    }

    public static void reportStoreToggle(String aggregationId, boolean stored) {
        AggregationReportBean bean = new AggregationReportBean(aggregationId, null);
        // store is "1" when stored is true, else "0".
        bean.store = stored ? "1" : "0";
        ReportFacade.onTraceImmediateEvent(EVENT_STORE_CLICK, bean);
    }

    public static void reportStoreDialogShow(String aggregationId) {
        ReportFacade.onTraceImmediateEvent(EVENT_STORE_DIALOG_SHOW,
                new AggregationReportBean(aggregationId, null));
    }

    public static void reportVideoClick(String aggregationId, String videoId, String traceId, int position) {
        ReportFacade.onTraceImmediateEvent(EVENT_VIDEO_CLICK, videoBean(aggregationId, videoId, traceId, position));
    }

    public static void reportVideoExpose(String aggregationId, String videoId, String traceId, int position) {
        ReportFacade.onTraceImmediateEvent(EVENT_VIDEO_EXPOSE, videoBean(aggregationId, videoId, traceId, position));
    }

    public static void reportItemClick(int position, String sameAggregationId, String aggregationId) {
        ReportFacade.onTraceImmediateEvent(EVENT_SAME_AGGREGATION_CLICK,
                sameAggregationBean(position, sameAggregationId, aggregationId));
    }

    public static void reportItemExpose(int position, String sameAggregationId, String aggregationId) {
        ReportFacade.onTraceImmediateEvent(EVENT_SAME_AGGREGATION_EXPOSE,
                sameAggregationBean(position, sameAggregationId, aggregationId));
    }

    public static void reportFindLocationClick(String aggregationId) {
        ReportFacade.onTraceImmediateEvent(EVENT_FIND_LOCATION_CLICK,
                new AggregationReportBean(aggregationId, null));
    }

    public static void reportGuideShow(String aggregationId) {
        ReportFacade.onTraceImmediateEvent(EVENT_GUIDE_SHOW,
                new AggregationReportBean(aggregationId, null));
    }

    public static void reportJumpTheater(String aggregationId) {
        ReportFacade.onTraceImmediateEvent(EVENT_JUMP_THEATER_CLICK,
                new AggregationReportBean(aggregationId, null));
    }

    public static void reportJumpTheaterShow(String aggregationId) {
        ReportFacade.onTraceImmediateEvent(EVENT_JUMP_THEATER_SHOW,
                new AggregationReportBean(aggregationId, null));
    }

    /**
     * Shared by video click and expose so both carry the same fields: traceId goes into requestId
     * and the position as text, e.g. 0 gives "0".
     */
    private static AggregationReportBean videoBean(String aggregationId, String videoId, String traceId, int position) {
        AggregationReportBean bean = new AggregationReportBean(aggregationId, videoId);
        bean.requestId = traceId;
        bean.posId = String.valueOf(position);
        return bean;
    }

    /**
     * The related aggregation's id and position go out with the page's own aggregation id; the
     * video id is null.
     */
    private static AggregationReportBean sameAggregationBean(int position, String sameAggregationId, String aggregationId) {
        AggregationReportBean bean = new AggregationReportBean(aggregationId, null);
        bean.sameAggregationId = sameAggregationId;
        bean.sameAggregationPos = String.valueOf(position);
        return bean;
    }
}
