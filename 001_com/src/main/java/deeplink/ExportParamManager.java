package deeplink;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.HashMap;
import java.util.Map;

/**
 * The listener of each video page the host opened, keyed by the page's pageFromFlag: the opener
 * puts it in, and the page takes it out again when it closes.
 */
public class ExportParamManager {

    private static final ExportParamManager INSTANCE = new ExportParamManager();

    private final Map<String, NewsDeepLinkVideoListener> listeners = new HashMap<>();

    public static ExportParamManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putListener(String pageFromFlag, NewsDeepLinkVideoListener listener) {
        if (pageFromFlag != null && listener != null) {
            listeners.put(pageFromFlag, listener);
        }
    }

    /**
     * The detail page is left on a video: the opener of that video's page hears the position to
     * go on from. The index is the video's place in the page list.
     */
    public void ugcDetailActivityBack(OnlineVideo video, int index, int playPosition) {
        if (video == null) {
            return;
        }
        NewsDeepLinkVideoListener listener;
        synchronized (this) {
            listener = video.pageFromFlag == null ? null : listeners.get(video.pageFromFlag);
        }
        if (listener != null) {
            listener.updateVideoNewsWhenExit(video.videoId, playPosition);
        }
    }

    /** The enter animation of the page opened for this pageFromFlag has completed: its opener hears it. */
    public void onEnterAnimationComplete(String pageFromFlag) {
        NewsDeepLinkVideoListener listener;
        synchronized (this) {
            listener = pageFromFlag == null ? null : listeners.get(pageFromFlag);
        }
        if (listener != null) {
            listener.onEnterAnimationComplete(extra.ExtraArgsProvider.getHostEntrance());
        }
    }

    public synchronized void remove(String pageFromFlag) {
        if (pageFromFlag != null) {
            listeners.remove(pageFromFlag);
        }
    }

    public synchronized void clear() {
        listeners.clear();
    }
}
