package monitor;

import android.os.SystemClock;

/**
 * Counts the uploader pages created in this process and keeps when the last one was created.
 */
public class PageMonitor {

    private static final PageMonitor INSTANCE = new PageMonitor();

    private int createdCount;
    private long lastCreatedTime;

    public static PageMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void onPageCreated() {
        createdCount++;
        lastCreatedTime = SystemClock.elapsedRealtime();
    }

    public synchronized int getCreatedCount() {
        return createdCount;
    }

    public synchronized long getLastCreatedTime() {
        return lastCreatedTime;
    }
}
