package playerutil;

import com.quadedor.vv.player.PlayerBean;

/**
 * Whether a play bean is a live stream.
 */
public class LiveChecker {

    public static boolean isLive(PlayerBean bean) {
        return bean != null && bean.isLive();
    }
}
