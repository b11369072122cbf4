package display;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Display state the video pages lay out by. In landscape the video fills the screen, so the
 * page's bottom bar is hidden.
 */
public final class DisplayState {

    private DisplayState() {
    }

    public static boolean shouldHideBottomView(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
