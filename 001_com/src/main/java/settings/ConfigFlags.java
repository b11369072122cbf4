package settings;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window flags a page needs once its content has been moved into a drag container: the container
 * scales and moves the whole content root, so the window is hardware accelerated.
 */
public final class ConfigFlags {

    private ConfigFlags() {
    }

    public static void applyToActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }
}
