package commentsdk;

import com.quadedor.vv.small.SmallVideoSettings;

/**
 * Settings of the comment pages; they follow the short-video settings.
 */
public class CommentConfig {

    private static volatile CommentConfig sInstance;

    public static CommentConfig getInstance() {
        if (sInstance == null) {
            synchronized (CommentConfig.class) {
                if (sInstance == null) {
                    sInstance = new CommentConfig();
                }
            }
        }
        return sInstance;
    }

    /** Whether the emoji panel shows only the TouTiao dynamic emojis (then the emoji detail button is hidden). */
    public boolean isOpenTouTiaoDynamicEmoji() {
        return SmallVideoSettings.getInstance().isOpenTouTiaoDynamicEmoji();
    }
}
