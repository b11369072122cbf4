package common;

import android.content.Context;
import android.provider.Settings;

import appcontext.AppContextHolder;

/**
 * Whether the system UI demo mode is on (the global setting "sysui_demo_allowed" is 1).
 */
public class DemoModeUtils {

    public static boolean isEnabled() {
        Context context = AppContextHolder.getContext();
        return context != null
                && Settings.Global.getInt(context.getContentResolver(), "sysui_demo_allowed", 0) == 1;
    }
}
