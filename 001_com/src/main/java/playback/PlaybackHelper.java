/*
 * One shared registry of RefreshListener objects: addListener skips null and duplicates, and
 * refreshAll or refreshVideo call every registered listener in the order they were added. All
 * methods synchronize on the instance.
 */
package playback;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

/** Tells registered players to refresh after a video's state changed. */
public final class PlaybackHelper {
    /** Listener notified on refresh requests. */
    public interface RefreshListener {
        void onRefreshAll();

        void onRefreshVideo(OnlineVideo video);
    }

    private static final PlaybackHelper INSTANCE = new PlaybackHelper();

    private final List<RefreshListener> listeners = new ArrayList<>();

    private PlaybackHelper() {
    }

    public static PlaybackHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(RefreshListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(RefreshListener listener) {
        listeners.remove(listener);
    }

    public synchronized void refreshAll() {
        // Iterates a copy, so a listener that adds or removes listeners in its callback does not
        // break the loop; such changes take effect from the next refresh.
        for (RefreshListener l : new ArrayList<>(listeners)) {
            l.onRefreshAll();
        }
    }

    public synchronized void refreshVideo(OnlineVideo video) {
        // A null video is dropped before any listener is called.
        if (video == null) {
            return;
        }
        for (RefreshListener l : new ArrayList<>(listeners)) {
            l.onRefreshVideo(video);
        }
    }
}
