/*
 * Unrelated static helpers for quiet closing, status-bar size and a reflective feature query; none
 * of them keeps state.
 */
package app.util3;

import android.content.res.Resources;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Method;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
    /**
     * Whether the system's status bar is the compact one, 24dp high or less (no notch to clear).
     */
    public static boolean hasCompactStatusBar() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Without the system dimension resource, the bar is not treated as compact.
        if (id <= 0) {
            return false;
        }
        // Compares pixels with 24dp converted at the current density: at density 3 the limit is
        // 72px, so a 66px bar counts as compact.
        return resources.getDimensionPixelSize(id) <= 24 * resources.getDisplayMetrics().density;
    }

    public static boolean isFeatureSupported() {
        boolean support;
        try {
            Class<?> systemProperties = Class.forName("android.util.FtFeature");
            Object target = systemProperties.newInstance();
            Method get = systemProperties.getMethod("isFeatureSupport", int.class);
            // Any failure in the lookup, instantiation or call yields false, including a null or
            // non-Boolean result.
            support = (Boolean) get.invoke(target, 32);
        } catch (Exception e) {
            Logger.error("AppUtils", "get featureSupport Exception : ", e);
            support = false;
        }
        return support;
    }


}
