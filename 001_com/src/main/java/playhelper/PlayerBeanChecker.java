package playhelper;

import com.quadedor.vv.player.PlayerBean;

/**
 * Checks on the bean a controller holds: a bean marked "not to play" (isNotPlay) is only shown, so
 * the controller starts it no further and passes no errors of it on.
 */
public class PlayerBeanChecker {

    public static boolean shouldSkipPlay(PlayerBean bean) {
        return bean != null && bean.isNotPlay;
    }
}
