package helper;

import com.quadedor.vv.report.ReportFacade;

import java.util.Map;

import stat.MediaStatManager;

/**
 * Trace events of the search page; each carries the current search state of MediaStatManager.
 */
public final class SearchReporter {

    static final String EVENT_BACK = "028|001|30|203";
    static final String EVENT_HINT_EXPOSE = "028|002|02|203";
    static final String EVENT_SEARCH = "028|002|01|203";
    static final String EVENT_PAGE_SHOW = "028|001|02|203";
    static final String EVENT_HISTORY_EXPOSE = "028|007|02|203";
    static final String EVENT_CHANGE_CLICK = "028|008|01|203";
    static final String EVENT_CLEAR_DIALOG = "028|007|01|203";
    static final String EVENT_ASSOCIATE_EXPOSE = "028|003|02|203";
    static final String EVENT_ASSOCIATE_ITEM_EXPOSE = "028|003|03|203";

    private static volatile String sPageFrom;

    private SearchReporter() {
    }

    /** The page the search was opened from, sent with every later event. */
    public static void setPageFrom(String pageFrom) {
        sPageFrom = pageFrom;
    }

    public static String getPageFrom() {
        return sPageFrom;
    }

    /** Back pressed; type says where (3 result page, 6 history page, 7 associate page). */
    public static void reportBack(int type) {
        Map<String, String> param = baseParam();
        param.put("back_type", String.valueOf(type));
        ReportFacade.onTraceDelayEvent(EVENT_BACK, param);
    }

    /** The hint word shown in the search field. */
    public static void reportHint(String hint) {
        Map<String, String> param = baseParam();
        param.put("hint_word", hint);
        ReportFacade.onTraceDelayEvent(EVENT_HINT_EXPOSE, param);
    }

    /** A search sent from the field; traceType 1 = search button, 2 = keyboard search key. */
    public static void reportSearch(String word, String searchId, String pageFrom, int traceType) {
        Map<String, String> param = baseParam();
        param.put("search_word", word);
        param.put("search_id", searchId);
        param.put("page_from", pageFrom);
        param.put("click_type", String.valueOf(traceType));
        ReportFacade.onTraceDelayEvent(EVENT_SEARCH, param);
    }

    /** The search page (history and discovery) shown. */
    public static void reportPageShow() {
        ReportFacade.onTraceDelayEvent(EVENT_PAGE_SHOW, baseParam());
    }

    /** The search history rows shown. */
    public static void reportHistoryExpose() {
        ReportFacade.onTraceDelayEvent(EVENT_HISTORY_EXPOSE, baseParam());
    }

    /** "Change" tapped on the discovery words. */
    public static void reportChangeClick() {
        ReportFacade.onTraceDelayEvent(EVENT_CHANGE_CLICK, baseParam());
    }

    /** Answer of the clear-history dialog: "1" cancel, "2" clear. */
    public static void reportClearDialog(String button) {
        Map<String, String> param = baseParam();
        param.put("button", button);
        ReportFacade.onTraceDelayEvent(EVENT_CLEAR_DIALOG, param);
    }

    /** The suggestion list shown for a word: its words and which of them are hot ones. */
    public static void reportAssociateExpose(String word, String sugWords, String hotWords) {
        Map<String, String> param = baseParam();
        param.put("search_word", word);
        param.put("sug_words", sugWords);
        param.put("hot_words", hotWords);
        ReportFacade.onTraceDelayEvent(EVENT_ASSOCIATE_EXPOSE, param);
    }

    /** One suggestion row shown: whether it is hot, its position and text, for the typed word. */
    public static void reportAssociateItemExpose(boolean hot, int position, String sug, String word,
                                                 Map<String, String> searchParam) {
        Map<String, String> param = searchParam == null ? baseParam() : new java.util.HashMap<>(searchParam);
        param.put("is_hot", hot ? "1" : "0");
        param.put("position", String.valueOf(position));
        param.put("sug_word", sug);
        param.put("search_word", word);
        ReportFacade.onTraceDelayEvent(EVENT_ASSOCIATE_ITEM_EXPOSE, param);
    }

    static Map<String, String> baseParam() {
        Map<String, String> param = MediaStatManager.getInstance().getReportParam();
        if (sPageFrom != null) {
            param.put("page_from", sPageFrom);
        }
        return param;
    }
}
