package page;

import app.log.AppLog;

/**
 * Watches the video pages' costs and failures (request failures, load costs) and writes them to
 * the log while monitoring is on.
 */
public class PageManager {
    private static final String TAG = "PageManager";
    private static final PageManager INSTANCE = new PageManager();

    private volatile boolean mEnabled = AppLog.isEngBuild;

    public static PageManager getInstance() {
        return INSTANCE;
    }

    private volatile basesdk.SdkVideoCallback mCallback;

    /** The video module's callback for the video pages. */
    public void setCallback(basesdk.SdkVideoCallback callback) {
        mCallback = callback;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /** A request to url failed with the given reason. */
    public void reportRequestFailure(String url, String reason) {
        if (mEnabled) {
            AppLog.warn(TAG, "request failure: " + url + " reason: " + reason);
        }
    }

    /** A step named key took cost ms; url (may be null) says which request. */
    public void reportCost(String key, long cost, String url) {
        if (mEnabled) {
            AppLog.info(TAG, "cost " + key + ": " + cost + "ms" + (url == null ? "" : " url: " + url));
        }
    }

    /** Pages (held weakly) whose costs are watched. */
    private final java.util.Set<Object> mPages = java.util.Collections.synchronizedSet(
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>()));

    public void register(Object page) {
        if (page != null) {
            mPages.add(page);
        }
    }

    /** The page is gone: its costs are no longer watched. */
    public void unregister(Object page) {
        mPages.remove(page);
    }

    /** Writes the pages still watched to the log. */
    public void flush() {
        if (mEnabled) {
            AppLog.info(TAG, "pages watched: " + mPages.size());
        }
    }

    /** A page callback arrived: the pages still watched are written to the log again. */
    public void refresh() {
        flush();
    }

    /** A report event went out with these params; logged while monitoring is on. */
    public void onEvent(String eventId, java.util.Map<String, String> params) {
        if (mEnabled) {
            AppLog.info(TAG, "event " + eventId + " " + params);
        }
    }
}
