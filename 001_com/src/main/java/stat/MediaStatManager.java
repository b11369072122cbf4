/*
 * Holds the state of the current video search in one shared instance, so search requests and the
 * reports built from it read the same ids, word and origin. Callers fill it in with the setters as
 * a search goes on. getReportParam copies a fixed subset of these fields into a fresh map. Every
 * method that touches a field is synchronized on the instance, so a report never mixes fields from
 * half of one update with the next.
 */
package stat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The state of the current video search that every search request and report carries: session,
 * search, request and page ids, the word, where the search came from and which tab shows it.
 */
public class MediaStatManager {

    /**
     * Created eagerly, so getInstance and get return this same object from the first call on.
     */
    private static final MediaStatManager INSTANCE = new MediaStatManager();

    private String sessionId;
    private String searchId;
    private String requestId;
    private String traceId;
    private String pageId;
    private String keyword;
    private String searchFrom;
    private String pageFrom;
    private String searchType;
    private String searchSource;
    private String reportSource;
    private String queryTag;
    private String title;
    private String positionMessage;
    /**
     * This flag, useOriginalQuery, multipleTab's neighbours pageId, traceId, queryTag,
     * positionMessage, searchPosition and playPosition are not put into getReportParam; they are
     * read only through their own getters or not at all.
     */
    private boolean sourceFixed;
    private boolean useOriginalQuery;
    private boolean multipleTab;
    private int searchTab;
    private int searchIndex;
    private int wordPosition;
    private int searchPosition;
    private int playPosition;

    public static MediaStatManager getInstance() {
        return INSTANCE;
    }

    public static MediaStatManager get() {
        return INSTANCE;
    }

    /** One session per search page stay; made on first use. */
    public synchronized String getSessionId() {
        // Lazily creates a random id that lasts until setSessionId replaces it, possibly with
        // null, which makes the next call mint a new one.
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    public synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** A new id for a search of this word; the search becomes traced under a new trace id. */
    public synchronized String createSearchId(String keyword) {
        // Only the trace id is stored here; the returned search id is not kept, so callers must
        // pass it to setSearchId for reports to carry it.
        traceId = UUID.randomUUID().toString();
        // Builds a name-based UUID from the word plus the current nanoTime, so the same word
        // searched twice gets different ids; a null word becomes the text "null".
        return UUID.nameUUIDFromBytes((String.valueOf(keyword) + System.nanoTime()).getBytes()).toString();
    }

    public String getSearchId(String query) {
        // Not a getter: each call mints a new id and replaces the trace id, unlike getSearchId()
        // with no argument.
        return createSearchId(query);
    }

    public synchronized String getSearchId() {
        return searchId;
    }

    public synchronized void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public synchronized String getRequestId() {
        return requestId;
    }

    public synchronized void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public synchronized String getTraceId() {
        return traceId;
    }

    public synchronized String createPageId(String keyword) {
        // Same derivation as the search id, but it leaves the trace id alone and stores nothing;
        // setPageId must be called to keep the result.
        return UUID.nameUUIDFromBytes((String.valueOf(keyword) + System.nanoTime()).getBytes()).toString();
    }

    public synchronized String getPageId() {
        return pageId;
    }

    public synchronized void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public synchronized void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchWord(String searchWord) {
        setKeyword(searchWord);
    }

    public synchronized String getSearchWord() {
        return keyword;
    }

    /** Where the word came from (typed, history, hot list...). */
    public synchronized void setSearchFrom(String searchFrom) {
        this.searchFrom = searchFrom;
    }

    /** The page the search page was opened from. */
    public synchronized void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    public synchronized String getSearchEntryFrom() {
        return pageFrom;
    }

    public String getEntryFrom() {
        return getSearchEntryFrom();
    }

    public synchronized boolean isSourceFixed() {
        return sourceFixed;
    }

    public synchronized void setSourceFixed(boolean sourceFixed) {
        this.sourceFixed = sourceFixed;
    }

    public synchronized String getSearchType() {
        return searchType;
    }

    public synchronized void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public synchronized void setSearchSource(String searchSource) {
        this.searchSource = searchSource;
    }

    public void setSearchSource(int searchSource) {
        setSearchSource(String.valueOf(searchSource));
    }

    public synchronized void setReportSource(String reportSource) {
        this.reportSource = reportSource;
    }

    public synchronized String getQueryTag() {
        return queryTag;
    }

    public synchronized boolean isUseOriginalQuery() {
        return useOriginalQuery;
    }

    public synchronized void setOriginalQuery(boolean useOriginalQuery) {
        this.useOriginalQuery = useOriginalQuery;
    }

    public synchronized void setMultipleTab(boolean multipleTab) {
        this.multipleTab = multipleTab;
    }

    public synchronized void setSearchTab(int searchTab) {
        this.searchTab = searchTab;
    }

    public synchronized void setSearchIndex(int searchIndex) {
        this.searchIndex = searchIndex;
    }

    public synchronized void setWordPosition(int wordPosition) {
        this.wordPosition = wordPosition;
    }

    public synchronized void setTitle(String title) {
        this.title = title;
    }

    public synchronized void setSearchPosition(String message, int position) {
        // positionMessage is shared with updatePlayPosition, so whichever of the two ran last
        // decides its value.
        this.positionMessage = message;
        this.searchPosition = position;
    }

    public synchronized void updatePlayPosition(String message, int position) {
        this.positionMessage = message;
        this.playPosition = position;
    }

    /** The search state as report parameters. */
    public synchronized Map<String, String> getReportParam() {
        // A new map on each call, so callers such as the report helpers can add their own keys
        // without changing this state; unset strings go in as null values.
        Map<String, String> param = new HashMap<>();
        // Goes through getSessionId rather than the field, so a report made before any session
        // exists still creates and carries one; the lock is reentrant, so the nested synchronized
        // call is allowed.
        param.put("search_session_id", getSessionId());
        param.put("search_id", searchId);
        param.put("search_request_id", requestId);
        param.put("search_word", keyword);
        param.put("search_from", searchFrom);
        param.put("page_from", pageFrom);
        param.put("search_type", searchType);
        param.put("search_source", searchSource);
        param.put("report_source", reportSource);
        // Unset numbers are reported as "0" and multipleTab as "true" or "false".
        param.put("search_tab", String.valueOf(searchTab));
        param.put("search_index", String.valueOf(searchIndex));
        param.put("word_position", String.valueOf(wordPosition));
        param.put("multiple_tab", String.valueOf(multipleTab));
        param.put("title", title);
        return param;
    }
}
