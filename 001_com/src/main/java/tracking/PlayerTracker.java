package tracking;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;

/**
 * Switches of the comment side read from the gray config.
 */
public class PlayerTracker {
    private static final PlayerTracker INSTANCE = new PlayerTracker();

    public static PlayerTracker getInstance() {
        return INSTANCE;
    }

    /** New comments ask for the author's badge when the gray config sets kxkCommentBadge to 1. */
    public boolean isCommentBadgeEnabled() {
        return ConfigReader.getGrayValue(KxkGrayConfig.kxkCommentBadge) == 1;
    }
}
