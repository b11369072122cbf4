package drag;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

import java.util.WeakHashMap;

/**
 * Status bar set-up of full-screen pages: a registered activity gets a transparent status bar,
 * and its earlier status bar color is given back when it unregisters.
 */
public final class DragItemInfo {
    private static final WeakHashMap<Activity, Integer> sStatusBarColors = new WeakHashMap<>();

    private DragItemInfo() {
    }

    public static void register(Activity activity) {
        if (activity == null || sStatusBarColors.containsKey(activity)) {
            return;
        }
        Window window = activity.getWindow();
        sStatusBarColors.put(activity, window.getStatusBarColor());
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void unregister(Activity activity) {
        Integer color = activity == null ? null : sStatusBarColors.remove(activity);
        if (color != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
