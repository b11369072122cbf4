/*
 * Static wrappers that start or cancel caching of a player item through the shared cache manager
 * singleton, using its default preload size. A null item is ignored.
 */
package app.preload;

import com.quadedor.news.player.model.KNPlayerBean;
import com.quadedor.news.player.preload.PlayerCacheManager;

public class PlayerPreloader {
    public static void preload(final KNPlayerBean kNPlayerBean) {
        if (kNPlayerBean == null) {
            return;
        }
        PlayerCacheManager.getInstance().preloadWithDefaultSize(kNPlayerBean);
    }

    public static void cancelPreload(final KNPlayerBean kNPlayerBean) {
        if (kNPlayerBean == null) {
            return;
        }
        PlayerCacheManager.getInstance().cancelPreload2(kNPlayerBean);
    }
}
