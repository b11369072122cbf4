package smallevent;

import android.content.Context;

/**
 * Asks the short-video page of this context to close its author page (closeType says how).
 */
public class CloseRightPageEvent {
    public final Context context;
    public int closeType;

    public CloseRightPageEvent(Context context) {
        this.context = context;
    }
}
