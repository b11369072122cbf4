package adcontrol;

import android.text.TextUtils;

/**
 * Marks the in-feed exposure state by the key of the feed's first item: the ads of a feed count
 * their exposures from the feed whose first item is marked.
 */
public class ExposureRecorder {
    private static final ExposureRecorder INSTANCE = new ExposureRecorder();

    private String firstItemKey;

    public static ExposureRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void markFirstItem(String videoKey) {
        firstItemKey = videoKey;
    }

    public synchronized String getFirstItemKey() {
        return firstItemKey;
    }

    public synchronized boolean isFirstItem(String videoKey) {
        return firstItemKey != null && TextUtils.equals(firstItemKey, videoKey);
    }
}
