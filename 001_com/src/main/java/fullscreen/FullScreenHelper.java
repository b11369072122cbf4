package fullscreen;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the seconds played per page source since the player last entered full screen.
 */
public class FullScreenHelper {

    private static final FullScreenHelper INSTANCE = new FullScreenHelper();

    private final Map<Integer, Integer> mPlayedSeconds = new HashMap<>();

    public static FullScreenHelper getInstance() {
        return INSTANCE;
    }

    /** Adds played seconds to the page source's count. */
    public synchronized void increase(int pageSource, int seconds) {
        Integer count = mPlayedSeconds.get(pageSource);
        mPlayedSeconds.put(pageSource, (count == null ? 0 : count) + seconds);
    }

    /** Full screen was entered again: counting starts over. */
    public synchronized void reset() {
        mPlayedSeconds.clear();
    }
}
