package manager;

import android.graphics.drawable.Drawable;

import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.news.model.OutOfTimeAppManager;

/**
 * Icons and labels of apps whose screen time is used up: such an app shows a dark icon and a
 * time mark in its label.
 */
public class IconLoader {
    private static final IconLoader sInstance = new IconLoader();

    public static IconLoader getInstance() {
        return sInstance;
    }

    public boolean isOutOfTimePackage(String packageName) {
        return OutOfTimeAppManager.getInstance().isInOutOfTimeApps(packageName);
    }

    public Drawable getOutOfTimeIcon(Drawable icon) {
        return OutOfTimeAppManager.getInstance().getDrakIcon(icon);
    }

    public CharSequence getOutOfTimeLabel(String label) {
        return OutOfTimeAppManager.getInstance().getLabelWithTimeIcon(label,
                !NightModeManager.getInstance().isNightMode());
    }
}
