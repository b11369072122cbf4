package cache;

import app.host.HostConfigHolder;

/** The host's no-image mode as the video module's pages read it. */
public class ShareCacheManager {

    private static final ShareCacheManager INSTANCE = new ShareCacheManager();

    public static ShareCacheManager getInstance() {
        return INSTANCE;
    }

    /** Whether the host shows no images now (its no-picture mode). */
    public boolean isNoImageMode() {
        return HostConfigHolder.getHostConfig().isNoPictureMode();
    }
}
