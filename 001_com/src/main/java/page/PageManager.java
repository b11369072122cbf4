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
}
