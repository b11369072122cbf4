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
            transferredPlayers.remove(pageFromFlag);
        }
    }

    public synchronized void clear() {
        listeners.clear();
        transferredPlayers.clear();
    }

    /** The player each page handed back to its opener (by pageFromFlag), so it plays on there. */
    private final Map<String, com.vivo.playengine.engine.IRealPlayer> transferredPlayers = new HashMap<>();

    private synchronized NewsDeepLinkVideoListener getListener(String pageFromFlag) {
        return pageFromFlag == null ? null : listeners.get(pageFromFlag);
    }

    /**
     * The page hands its video back to its opener: the opener hears the position to go on from,
     * and the player (null: none) is kept for it.
     */
    public void transferPlayer(String pageFromFlag, OnlineVideo video, int position,
            com.vivo.playengine.engine.IRealPlayer player) {
        synchronized (this) {
            if (pageFromFlag != null) {
                if (player != null) {
                    transferredPlayers.put(pageFromFlag, player);
                } else {
                    transferredPlayers.remove(pageFromFlag);
                }
            }
        }
        NewsDeepLinkVideoListener listener = getListener(pageFromFlag);
        if (listener != null && video != null) {
            listener.updateVideoNewsWhenExit(video.videoId, position);
        }
    }

    /** The copy of a shared file goes on at this position: the opener of the video hears it for the partner video. */
    public void updateExportParam(OnlineVideo video, String partnerVideoId, int position) {
        NewsDeepLinkVideoListener listener = video == null ? null : getListener(video.pageFromFlag);
        if (listener != null && partnerVideoId != null) {
            listener.updateVideoNewsWhenExit(partnerVideoId, position);
        }
    }

    /** A play of a transferred video: the opener of the page (by its key) hears where it got to. */
    public void reportBatchPlay(String pageKey, String videoId, long playPosition, boolean autoPlay) {
        NewsDeepLinkVideoListener listener = getListener(pageKey);
        if (listener != null && videoId != null) {
            listener.updateVideoNewsWhenExit(videoId, playPosition);
        }
    }
}
