package tips.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import com.vivo.tipssdk.TipsSdk;

/**
 * Window setup of the sdk's pages: drawn under a transparent status bar, dark status-bar icons
 * on light pages, and the navigation bar's colour.
 */
public class SystemUiUtils {

    /** Lays the page out under a transparent status bar. */
    public static void initWindow(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Dark status-bar icons when light is true, light ones otherwise. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setNavigationBarColor(color);
    }

    /** Status bar height in pixels, from the sdk's context; 0 when unknown. */
    public static int getStatusBarHeight() {
        return TipsUtil.getStatusBarHeight(TipsSdk.getInstance().getAppContext());
    }
}
