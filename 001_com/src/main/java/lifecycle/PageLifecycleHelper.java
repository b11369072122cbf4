package lifecycle;

import android.os.SystemClock;

/**
 * Keeps when a video page last paused (elapsed realtime, 0 before any pause).
 */
public class PageLifecycleHelper {

    private static final PageLifecycleHelper INSTANCE = new PageLifecycleHelper();

    private volatile long lastPauseTime;

    public static PageLifecycleHelper getInstance() {
        return INSTANCE;
    }

    public void onPagePause() {
        lastPauseTime = SystemClock.elapsedRealtime();
    }
}
