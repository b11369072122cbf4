package baseutil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Display state for the detail page: whether the launcher can go back to the news page, and the
 * mock display info used by the debug pages.
 */
public class DisplayUtils {
    private static volatile boolean mockEnabled;

    public static boolean supportNewsBack(Context context) {
        if (mockEnabled || context == null) {
            return false;
        }
        // Back to the news page works when this app is the default launcher (the news page lives in it).
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    public static void setMockEnabled(boolean enabled) {
        mockEnabled = enabled;
    }

    public static boolean isMockEnabled() {
        return mockEnabled;
    }

    public static void resetMockInfo() {
        mockEnabled = false;
    }
}
