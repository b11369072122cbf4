package util;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

import appcontext.AppContextHolder;

/**
 * Whether the device runs as a retail demo (the demo user of a shop display).
 */
public class DemoModeUtils {

    public static boolean isDemoMode() {
        Context context = AppContextHolder.getContext();
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false;
        }
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        return userManager != null && userManager.isDemoUser();
    }
}
