package playerbean;

import com.quadedor.vv.player.PlayerBean;

/** Readies player beans for inline play in a list card. */
public final class PlayerBeanUtils {

    private PlayerBeanUtils() {
    }

    /**
     * A card starts a fresh playback of the bean: the load/error/retry counts of an earlier play
     * are cleared and the video starts by itself. The same bean is returned; null stays null.
     */
    public static PlayerBean prepareBean(PlayerBean bean) {
        if (bean == null) {
            return null;
        }
        bean.loadCount = 0;
        bean.errorCount = 0;
        bean.retryCount = 0;
        bean.autoPlay = true;
        return bean;
    }
}
