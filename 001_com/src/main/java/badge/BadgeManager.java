/*
 * Keeps one process-wide badge for the signed-in user, set through applyBadge and read back
 * through getUserBadge.
 */
package badge;

import com.quadedor.vv.comment.model.IVideoCommentBadge;

/** The signed-in user's badge, taken from their latest sent comment. */
public class BadgeManager {
    private static final BadgeManager INSTANCE = new BadgeManager();

    private volatile IVideoCommentBadge userBadge;

    public static BadgeManager getInstance() {
        return INSTANCE;
    }

    public void applyBadge(IVideoCommentBadge badge) {
        // A null badge keeps the last one, so nothing here clears it.
        if (badge != null) {
            userBadge = badge;
        }
    }

    public IVideoCommentBadge getUserBadge() {
        return userBadge;
    }
}
