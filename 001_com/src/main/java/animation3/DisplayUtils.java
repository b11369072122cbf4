/*
 * Reads platform data: a system property, fetched through reflection on
 * android.os.SystemProperties, and the default display's refresh rate, rounded into fixed buckets.
 */
package animation3;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Display utilities
 *
 */
public class DisplayUtils {
    public static String getSystemProperty(String key, String defValue) {
        String value = defValue;
        // Any reflection failure is swallowed, so defValue is returned.
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defValue));
        } catch (Exception e) {
        }
        return value;
    }

     public static int getRefreshRateBucket(Context context) {
        int refreshRate;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        float rate = display.getRefreshRate();
        VAnimLog.debug("getRefreshRate", "rate=" + rate);

        // Examples: 59.9 gives 60, 89.9 gives 72 and 143.8 gives 144. Rates outside 20 to 150 are
        // truncated as they are, e.g. 165.0 gives 165.
        if (rate >= 20 && rate < 59) {
            refreshRate = 30;
        } else if (rate >= 59 && rate < 65) {
            refreshRate = 60;
        } else if (rate >= 65 && rate < 90) {
            refreshRate = 72;
        } else if (rate >= 90 && rate < 120) {
            refreshRate = 90;
        } else if (rate >= 120 && rate < 140) {
            refreshRate = 120;
        } else if (rate >= 140 && rate < 150) {
            refreshRate = 144;
        } else {
            refreshRate = (int) rate;
        }

        return refreshRate;
    }
}
