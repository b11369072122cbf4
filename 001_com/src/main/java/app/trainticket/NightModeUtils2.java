package app.trainticket;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import java.lang.reflect.Method;

/**
 * Night-mode switch of single views. The maker's ROM lets a view opt out of the system's
 * automatic night colors (mode 0) through View.setNightMode(int); on other systems the call does
 * nothing.
 */
public final class NightModeUtils2 {
    private static Method setNightMode;
    private static boolean looked;

    private NightModeUtils2() {
    }

    public static void applyNightMode(View view, int mode) {
        if (view == null) {
            return;
        }
        Method method = nightModeMethod();
        if (method == null) {
            return;
        }
        try {
            method.invoke(view, mode);
        } catch (Exception e) {
            // not supported on this system
        }
    }

    private static synchronized Method nightModeMethod() {
        if (!looked) {
            looked = true;
            try {
                setNightMode = View.class.getMethod("setNightMode", int.class);
            } catch (Exception e) {
                setNightMode = null;
            }
        }
        return setNightMode;
    }

    /** Whether the context shows the night theme. */
    public static boolean isNightModeUsed(Context context) {
        if (context == null) {
            return false;
        }
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
