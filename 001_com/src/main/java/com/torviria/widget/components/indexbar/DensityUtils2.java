/*
 * Density helpers: dpToPx converts dp to whole pixels, getSystemDensityDpi reads the device
 * density from system properties, and setDensityDpi and applyDensityDpi rewrite the densityDpi of
 * a context's Resources configuration in place. applyDensityDpi returns the dpi it replaced, so a
 * caller can later hand it to setDensityDpi to restore the earlier density.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemProperties;

import com.torviria.core.utils.LogUtils2;

public class DensityUtils2 {
    /**
     * convert dp to px
     * @param dpValue num to be converted
     * @param fontScale density number
     * @return distance in pixels
     */
    public static int dpToPx(float dpValue, float fontScale) {
        // The negated test also catches NaN, so zero, negative or NaN scales all fall back to the
        // system display density.
        if (!(fontScale > 0)) {
            fontScale = Resources.getSystem().getDisplayMetrics().density;
        }
        float px = dpValue * fontScale;
        // Magnitudes up to 0.2 px become 0; otherwise the value is rounded with Math.round, so 10 dp at
        // density 2.0 gives 20.
        final int res = Math.round(Math.abs(px) <= 0.2f ? 0 : px);
        return res;
    }

    public static int getSystemDensityDpi() {
        // Starts at 160 when ro.sf.lcd_density is missing; a set qemu.sf.lcd_density then
        // overrides it.
        int densityDpi = SystemProperties.getInt("ro.sf.lcd_density", 160);
        densityDpi = SystemProperties.getInt("qemu.sf.lcd_density", densityDpi);
        return densityDpi;
    }

    public static void setDensityDpi(Context context, int densityDpi) {
        if (densityDpi <= 0 || context == null) {
            LogUtils2.logError("recoverDefaultDensityDpi", "error：densityDpiTemp=" + densityDpi + " mContext=" + (context != null));
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // updateConfiguration runs only on a real change; the Configuration object is the one the
        // Resources holds, edited in place.
        if (resources.getDisplayMetrics().densityDpi != densityDpi) {
            configuration.densityDpi = densityDpi;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
    /**
     * @param readListener 修改完densityDpi回调监听
     * @return 修改前的densityDpi, context为空时返回-1
     */
    public static int applyDensityDpi(Context context, DensityListener readListener) {
        if (context == null) {
            return -1;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Read before any change; this is the value handed back to the caller.
        int densityDpi = configuration.densityDpi;
        int decDensityDpi = getSystemDensityDpi();
        if (resources.getDisplayMetrics().densityDpi != decDensityDpi) {
            configuration.densityDpi = decDensityDpi;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            // The listener hears only of an actual change and gets the new density factor, e.g.
            // 3.0 for 480 dpi.
            if (readListener != null) {
                LogUtils2.logMessage("updateNewDensityDpi", "newDensity= " + resources.getDisplayMetrics().density);
                readListener.onDensityChanged(resources.getDisplayMetrics().density);
            }
        }
        return densityDpi;
    }

    public interface DensityListener {
        public void onDensityChanged(float density);
    }
}
