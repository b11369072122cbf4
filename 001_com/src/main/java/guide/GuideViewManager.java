package guide;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * The creation guide banner that replaces the empty own-works list. It leads to the host's
 * creation tool; this app carries none, so no guide view is made and the empty message shows.
 */
public class GuideViewManager {
    private static final GuideViewManager INSTANCE = new GuideViewManager();

    /** What the guide tells the page that shows it; every step is optional. */
    public interface GuideCallback {
    }

    public static GuideViewManager getInstance() {
        return INSTANCE;
    }

    /** Whether a guide view can be made. */
    public boolean canShow() {
        return false;
    }

    /** The guide view, or null when none can be made. */
    public RelativeLayout createView(Activity activity, GuideCallback callback) {
        return null;
    }

    /** The page came back while the guide shows. */
    public void resumeView(RelativeLayout view) {
    }
}
