/*
 * Reads Android system properties through reflection and sorts the display refresh rate into
 * common rate buckets.
 */
package sybenix.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DeviceUtils {

    /**
     * The default is passed as a string, so parseFloat throws NumberFormatException if the
     * property holds non-numeric text.
     */
    public static float getFloatProperty(String name, float defaultValue) {
        String value = String.valueOf(defaultValue);
        value = getSystemProperty(name, value);
        return Float.parseFloat(value);
    }

    /**
     * Any reflection or invocation failure is swallowed and the caller's default is returned. The
     * static get method is invoked with the class object as receiver, which a static call ignores.
     */
    public static String getSystemProperty(String name, String defaultValue) {
        try {
            Class<?> systemPropMClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropMClass.getMethod("get", String.class, String.class);
            defaultValue = (String) method.invoke(systemPropMClass, name, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static int getRefreshRateBucket(Context context) {
        final WindowManager wm = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE));
        final Display display = wm.getDefaultDisplay();
        float refreshRate = display.getRefreshRate();
        SybeNixLog.verbose("getRefreshRate", "rate=" + refreshRate);
        // Each band includes its lower bound and excludes its upper one. Example: 59.94 Hz gives
        // 60, 119.9 gives 90 and 144 gives 144.
        if (refreshRate >= 20 && refreshRate < 59) {
            return 30;
        } else if (refreshRate >= 59 && refreshRate < 65) {
            return 60;
        } else if (refreshRate >= 65 && refreshRate < 90) {
            return 72;
        } else if (refreshRate >= 90 && refreshRate < 120) {
            return 90;
        } else if (refreshRate >= 120 && refreshRate < 140) {
            return 120;
        } else if (refreshRate >= 140 && refreshRate < 150) {
            return 144;
        }

        // Rates below 20 or from 150 up are returned unbucketed and truncated, so 165.0 gives 165
        // and 10.5 gives 10.
        return (int) refreshRate;
    }
}
