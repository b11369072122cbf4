package util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

/** The status bar over the full-screen player: transparent, so the video shows under it. */
public class StatusBarUtils {

    public static void updateStatusBar(Activity activity) {
        Window window = activity == null ? null : activity.getWindow();
        if (window != null) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
