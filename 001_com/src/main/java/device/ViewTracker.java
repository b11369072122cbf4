package device;

import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Keeps (weakly) the root views of the video pages built so far, so live pages can be counted. */
public class ViewTracker {
    private static final Set<View> VIEWS = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<>()));

    public static void track(View view) {
        if (view != null) {
            VIEWS.add(view);
        }
    }

    /** Tracked views still alive. */
    public static int getTrackedCount() {
        return VIEWS.size();
    }
}
