/*
 * A single shared broadcaster of video actions. Lists register a VideoActionListener, and
 * notifyVideoAction calls each registered listener in the order it was added, passing the page
 * flag, video id and action code.
 */
package delegate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the lists showing a video that an action happened on it (e.g. 3: shared), so they can
 * update its item.
 */
public class DividerItemDelegate {

    public interface VideoActionListener {
        void onVideoAction(String pageFromFlag, String videoId, int action);
    }

    private static final DividerItemDelegate INSTANCE = new DividerItemDelegate();

    /**
     * CopyOnWriteArrayList lets a listener add or remove listeners during a notify; the loop walks
     * the snapshot it started with.
     */
    private final List<VideoActionListener> listeners = new CopyOnWriteArrayList<>();

    public static DividerItemDelegate getInstance() {
        return INSTANCE;
    }

    public void addListener(VideoActionListener listener) {
        // Null and duplicate registrations are ignored, so each listener is called once per
        // action.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(VideoActionListener listener) {
        listeners.remove(listener);
    }

    public void notifyVideoAction(String pageFromFlag, String videoId, int action) {
        for (VideoActionListener listener : listeners) {
            listener.onVideoAction(pageFromFlag, videoId, action);
        }
    }
}
