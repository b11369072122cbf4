/*
 * Keeps one shared instance that stores the handler the host passes to setHandler and, on each
 * call, reads the id and request id of SmallVideoManager's current video.
 */
package reportcore;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoManager;

/** Keeps the host's {@link ReportModuleHandler} and answers which video the detail page shows. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Volatile, so a handler set on one thread is seen when read on another.
     */
    private volatile ReportModuleHandler mHandler;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setHandler(ReportModuleHandler handler) {
        mHandler = handler;
    }

    /**
     * Returns null when SmallVideoManager has no current video, and getCurrentRequestId does the
     * same.
     */
    public String getCurrentPlayContentId() {
        OnlineVideo video = SmallVideoManager.getInstance().getCurrentVideo();
        return video == null ? null : video.videoId;
    }

    public String getCurrentRequestId() {
        OnlineVideo video = SmallVideoManager.getInstance().getCurrentVideo();
        return video == null ? null : video.reqId;
    }
}
