package lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Whether a context can still show things: its activity (if it has one) is neither finishing nor
 * destroyed.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    public static boolean isAlive(Context context) {
        if (context == null) {
            return false;
        }
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                Activity activity = (Activity) c;
                return !activity.isFinishing() && !activity.isDestroyed();
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return true;
    }
}
