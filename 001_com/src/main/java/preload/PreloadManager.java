package preload;

import com.quadedor.news.player.preload.PlayerCacheManager;

/**
 * Video preloading of the pages that show a video list of their own (the topic page): init turns
 * the player cache preloads on, which a hidden video container may have left off.
 */
public class PreloadManager {

    private static final PreloadManager INSTANCE = new PreloadManager();

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        PlayerCacheManager.getInstance().setCacheEnabled(true);
    }
}
