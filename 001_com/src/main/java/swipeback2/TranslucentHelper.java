/*
 * Switches an activity's window between translucent and opaque at run time. From API 30 on it uses
 * the public Activity.setTranslucent; below that it calls the activity's hidden conversion methods
 * by reflection. Every failure is caught and ignored, so callers never see an error.
 */
package swipeback2;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

public class TranslucentHelper {

    /**
     * Convert a translucent themed Activity
     * {@link android.R.attr#windowIsTranslucent} to a fullscreen opaque
     * Activity.
     */
    public static void makeOpaque(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                activity.setTranslucent(false);
            } catch (Exception ignored) {

            }
        } else {
            try {
                // Below API 30 the conversion method is not public, so it is looked up by name and
                // made accessible.
                @SuppressWarnings("JavaReflectionMemberAccess")
                Method m = Activity.class.getDeclaredMethod("convertFromTranslucent");
                m.setAccessible(true);
                m.invoke(activity);

            } catch (Throwable ignored) {

            }
        }
    }

    /**
     * Convert a translucent themed Activity
     * {@link android.R.attr#windowIsTranslucent} back from opaque to
     * translucent.
     */
    public static void makeTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setTranslucentApi30(activity);
        } else {
            convertToTranslucentLegacy(activity);
        }
    }

    @RequiresApi(16)
    private static void convertToTranslucentLegacy(Activity activity) {
        try {
            // The hidden call needs the activity's current options, fetched reflectively, and a
            // listener type that is a nested class of Activity, found by matching its simple name.
            final Method options = Activity.class.getDeclaredMethod("getActivityOptions");
            options.setAccessible(true);
            final Object ok = options.invoke(activity);

            Class[] classes = Activity.class.getDeclaredClasses();
            Class translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            final Class[] pram = {
                    translucentConversionListenerClazz,
                    ActivityOptions.class
            };
            final Method method = Activity.class.getDeclaredMethod("convertToTranslucent", pram);
            //noinspection ConstantConditions
            method.setAccessible(true);
            // Passes a null listener, so no completion callback is requested, together with the
            // fetched options.
            method.invoke(activity, null, ok);
        } catch (Throwable ignored) {

        }
    }

    @RequiresApi(30)
    private static void setTranslucentApi30(Activity activity) {
        try {
            // setTranslucent returns whether the change took effect; that result is ignored here.
            activity.setTranslucent(true);
        } catch (Exception ignored) {

        }
    }
}
