package player;

import android.app.Activity;
import android.content.Context;

/**
 * Decides whether the full-screen player is restored after the full comment panel closed: only
 * while its page is still alive.
 */
public class FullCommentChecker {
    private static final FullCommentChecker INSTANCE = new FullCommentChecker();

    public static FullCommentChecker getInstance() {
        return INSTANCE;
    }

    public boolean shouldRestore(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
