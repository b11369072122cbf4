package preload;

import com.quadedor.vv.player.PlayerBean;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;

/**
 * How far the preload of a video got in the player's proxy cache.
 */
public final class PreloadHelper {

    private PreloadHelper() {
    }

    /**
     * Percent (0 to 100) of the bean's preload target already in the proxy cache; 0 when nothing
     * is cached or the bean has no target size.
     */
    public static float getPreloadedProgress(PlayerBean bean) {
        if (bean == null || bean.ctx() == null) {
            return 0F;
        }
        long cached = VivoVideoEngineUtils.getCacheSize(bean.ctx().getVideoProxyCacheManager(), bean.cacheKey());
        long target = bean.getTargetCacheSize();
        if (cached <= 0 || target <= 0) {
            return 0F;
        }
        return Math.min(100F, cached * 100F / target);
    }
}
