package helper;

import com.quadedor.vv.report.ReportFacade;

import java.util.List;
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
    static final String EVENT_STAY_DURATION = "028|001|04|203";
    static final String EVENT_SEARCH_LIST = "028|005|02|203";
    static final String EVENT_SEARCH_CLICK = "028|009|01|203";
    static final String EVENT_HOT_WORDS_EXPOSE = "028|009|02|203";
    static final String EVENT_USER_EXPOSE = "028|010|02|203";
    static final String EVENT_USER_CLICK = "028|010|01|203";
    static final String EVENT_ORIGINAL_QUERY = "028|011|01|203";
    static final String EVENT_CORRECT_SHOW = "028|011|02|203";
    static final String EVENT_TABS_EXPOSE = "028|004|03|203";
    static final String EVENT_VIDEO_EXPOSE = "028|005|06|203";
    static final String EVENT_ITEMS_EXPOSE = "028|005|07|203";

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

    /** Time spent on the search result page of the trace, in seconds. */
    public static void reportStayDuration(String traceId, long seconds) {
        Map<String, String> param = baseParam();
        param.put("trace_id", traceId);
        param.put("duration", String.valueOf(seconds));
        ReportFacade.onTraceDelayEvent(EVENT_STAY_DURATION, param);
    }

    /** A result list was requested or shown; the bean carries the list's fields. */
    public static void reportSearchList(com.quadedor.vv.search.report.SearchListReportBean bean) {
        if (bean == null) {
            return;
        }
        ReportFacade.onTraceDelayEvent(EVENT_SEARCH_LIST, bean);
    }

    /** A click on the search page (history word, hot word, fold toggle); "null" marks no value. */
    public static void reportSearchClick(String pageId, String word, String clickType, String position) {
        Map<String, String> param = baseParam();
        param.put("page_id", pageId);
        param.put("search_word", word);
        param.put("click_type", clickType);
        param.put("position", position);
        ReportFacade.onTraceDelayEvent(EVENT_SEARCH_CLICK, param);
    }

    /** A search was submitted from the search page. */
    public static void reportSearchSubmit(String pageId, String word, int searchFrom, String pageSearchType) {
        Map<String, String> param = baseParam();
        param.put("page_id", pageId);
        param.put("search_word", word);
        param.put("search_from", String.valueOf(searchFrom));
        param.put("search_type", pageSearchType);
        ReportFacade.onTraceDelayEvent(EVENT_SEARCH, param);
    }

    /** The hot words shown, joined with commas in list order. */
    public static void reportHotWordsExpose(List<com.quadedor.vv.search.net.output.SearchHotWordInfo> words) {
        if (words == null || words.isEmpty()) {
            return;
        }
        StringBuilder joined = new StringBuilder();
        for (com.quadedor.vv.search.net.output.SearchHotWordInfo info : words) {
            if (info == null) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(info.word);
        }
        Map<String, String> param = baseParam();
        param.put("hot_words", joined.toString());
        ReportFacade.onTraceDelayEvent(EVENT_HOT_WORDS_EXPOSE, param);
    }

    /** A user shown in the results: its tab, list kind, positions, id and source. */
    public static void reportUserExpose(String pageTab, String listType, int videoPosition, int itemPosition,
                                        String userId, String source) {
        Map<String, String> param = baseParam();
        param.put("page_tab", pageTab);
        param.put("list_type", listType);
        param.put("video_position", String.valueOf(videoPosition));
        param.put("item_position", String.valueOf(itemPosition));
        param.put("up_id", userId);
        param.put("up_source", source);
        ReportFacade.onTraceDelayEvent(EVENT_USER_EXPOSE, param);
    }

    /** An uploader in the result list was clicked; "null" marks no value. */
    public static void reportUserClick(String word, String userId, String source, int position, String clickArea,
                                       String followState, String pageTab, String listType, String contentId) {
        Map<String, String> param = baseParam();
        param.put("search_word", word);
        param.put("up_id", userId);
        param.put("up_source", source);
        param.put("position", String.valueOf(position));
        param.put("click_area", clickArea);
        param.put("follow_state", followState);
        param.put("page_tab", pageTab);
        param.put("list_type", listType);
        param.put("content_id", contentId);
        ReportFacade.onTraceDelayEvent(EVENT_USER_CLICK, param);
    }

    /** A video shown in the results: list kind, position, source, ids, tab; "null" marks no value. */
    public static void reportVideoExpose(int listType, int position, String source, String videoId, String upId,
                                         String pageTab, String topicId, String collectionId, int subPosition,
                                         int videoType) {
        Map<String, String> param = baseParam();
        param.put("list_type", String.valueOf(listType));
        param.put("position", String.valueOf(position));
        param.put("source", source);
        param.put("content_id", videoId);
        param.put("up_id", upId);
        param.put("page_tab", pageTab);
        param.put("topic_id", topicId);
        param.put("collection_id", collectionId);
        param.put("sub_position", String.valueOf(subPosition));
        param.put("video_type", String.valueOf(videoType));
        ReportFacade.onTraceDelayEvent(EVENT_VIDEO_EXPOSE, param);
    }

    /** Rows shown in a result tab: the uploaders, contents and sources of the row at the position. */
    public static void reportItemsExpose(int position, List<String> upIds, String contentType, String pageTab,
                                         List<String> contentIds, int subPosition, List<String> sources) {
        Map<String, String> param = baseParam();
        param.put("position", String.valueOf(position));
        param.put("up_id", android.text.TextUtils.join(",", upIds));
        param.put("content_type", contentType);
        param.put("page_tab", pageTab);
        param.put("content_id", android.text.TextUtils.join(",", contentIds));
        param.put("sub_position", String.valueOf(subPosition));
        param.put("source", android.text.TextUtils.join(",", sources));
        ReportFacade.onTraceDelayEvent(EVENT_ITEMS_EXPOSE, param);
    }

    /** The query as typed went out under the request id; correctedQuery is the server's correction. */
    public static void reportOriginalQuery(String requestId, String from, String correctedQuery) {
        reportQuery(EVENT_ORIGINAL_QUERY, requestId, from, correctedQuery);
    }

    /** The corrected query was shown for the request id. */
    public static void reportCorrectShow(String requestId, String from, String correctedQuery) {
        reportQuery(EVENT_CORRECT_SHOW, requestId, from, correctedQuery);
    }

    private static void reportQuery(String eventId, String requestId, String from, String correctedQuery) {
        Map<String, String> param = baseParam();
        param.put("request_id", requestId);
        param.put("from", from);
        param.put("corrected_query", correctedQuery);
        ReportFacade.onTraceDelayEvent(eventId, param);
    }

    /** The tag tabs shown, joined with commas in order. */
    public static void reportTabs(List<String> tabNames) {
        if (tabNames == null || tabNames.isEmpty()) {
            return;
        }
        Map<String, String> param = baseParam();
        param.put("tabs", android.text.TextUtils.join(",", tabNames));
        ReportFacade.onTraceDelayEvent(EVENT_TABS_EXPOSE, param);
    }

    static Map<String, String> baseParam() {
        Map<String, String> param = MediaStatManager.getInstance().getReportParam();
        if (sPageFrom != null) {
            param.put("page_from", sPageFrom);
        }
        return param;
    }
}
