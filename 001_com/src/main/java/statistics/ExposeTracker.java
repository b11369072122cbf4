package statistics;

import android.text.TextUtils;

import com.quadedor.vv.report.ReportFacade;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stat.MediaStatManager;

/**
 * Remembers how each word came to be searched (typed, hot word, associate word, entry page ...),
 * so the result reports can tell where the search came from.
 */
public final class ExposeTracker {

    static final String EVENT_EXPOSE_END = "028|006|01|203";
    static final String EVENT_TAB_SELECTED = "028|004|01|203";
    static final String EVENT_PAGE_SELECTED = "028|004|02|203";

    private static final ExposeTracker INSTANCE = new ExposeTracker();

    private final Map<String, Integer> sources = new ConcurrentHashMap<>();
    private volatile String lastWord;
    private int requestedPages;
    private int loadedPages;
    private volatile String reportType;

    public static ExposeTracker getInstance() {
        return INSTANCE;
    }

    public void record(String word, int source) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        sources.put(word, source);
        lastWord = word;
    }

    /** The source recorded for the word, -1 when none. */
    public int getSource(String word) {
        Integer source = TextUtils.isEmpty(word) ? null : sources.get(word);
        return source == null ? -1 : source;
    }

    /** A search started from a result page (related word, tab ...): same as record. */
    public void trackSearch(String word, int scene) {
        record(word, scene);
    }

    /** The kind of result list now shown ("1" mixed, "2" videos, "3" users). */
    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    /**
     * The result page is left: reports the word, how it was searched, the list kind and the pages
     * asked for / loaded.
     */
    public void reportExposeEnd() {
        String word = lastWord;
        if (TextUtils.isEmpty(word)) {
            return;
        }
        Map<String, String> param = MediaStatManager.getInstance().getReportParam();
        param.put("search_word", word);
        param.put("search_scene", String.valueOf(getSource(word)));
        param.put("report_type", reportType);
        synchronized (this) {
            param.put("request_pages", String.valueOf(requestedPages));
            param.put("loaded_pages", String.valueOf(loadedPages));
        }
        ReportFacade.onTraceDelayEvent(EVENT_EXPOSE_END, param);
    }

    /** A result tab was chosen for the word: its source is recorded and the choice reported. */
    public void reportTabSelected(String word, int source) {
        reportWordEvent(EVENT_TAB_SELECTED, word, source);
    }

    /** A result page is shown for the word: its source is recorded and the page reported. */
    public void reportPageSelected(String word, int source) {
        reportWordEvent(EVENT_PAGE_SELECTED, word, source);
    }

    private void reportWordEvent(String eventId, String word, int source) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        record(word, source);
        Map<String, String> param = MediaStatManager.getInstance().getReportParam();
        param.put("search_word", word);
        param.put("search_scene", String.valueOf(source));
        param.put("report_type", reportType);
        ReportFacade.onTraceDelayEvent(eventId, param);
    }

    /** A new result list was asked for (first page): page counting starts again. */
    public synchronized void onRequestFirstPage() {
        requestedPages = 1;
        loadedPages = 0;
    }

    public synchronized void onRequestNextPage() {
        requestedPages++;
    }

    public synchronized void onRequestSuccess() {
        loadedPages++;
    }

    /** Result pages asked for / loaded since the last first-page request. */
    public synchronized int getRequestedPages() {
        return requestedPages;
    }

    public synchronized int getLoadedPages() {
        return loadedPages;
    }

    public String getLastWord() {
        return lastWord;
    }
}
