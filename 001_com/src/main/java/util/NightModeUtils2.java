/*
 * Applies a night-mode value to views by calling a setNightMode(int) method found through
 * reflection, and reads from a system setting whether night mode is in use. setNightStyle flattens
 * a view tree and passes 0 to every view through setNightMode. Two static flags remember a failed
 * reflective lookup or call so that later calls return at once.
 */
package util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import app.util2.Logger;

public class NightModeUtils2 {
    /**
     * Cleared when the method lookup or the invoke throws, and never set back to true.
     */
    private static boolean reflectionAvailable = true;
    /**
     * Set at the end of every setNightMode call that gets past the null-view check, so a failure
     * in the first call already stops the second.
     */
    private static boolean reflectionAttempted = false;

    /**
     * Returns the view itself followed by all its descendants in depth-first pre-order; a view
     * that is not a ViewGroup yields a one-element list.
     */
    private static ArrayList<View> getAllChildViews(View view) {
        if (!(view instanceof ViewGroup)) {
            ArrayList<View> arrayList = new ArrayList<>();
            arrayList.add(view);
            return arrayList;
        }
        ArrayList<View> arrayList2 = new ArrayList<>();
        ViewGroup viewGroup = (ViewGroup) view;
        arrayList2.add(view);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            arrayList2.addAll(getAllChildViews(viewGroup.getChildAt(i)));
        }
        return arrayList2;
    }

    public static boolean isNightModeUsed(Context context) {
        if (context == null) {
            return false;
        }
        // A missing setting reads as -2, so only an explicit 1 counts as in use.
        return Settings.System.getInt(context.getContentResolver(), "vivo_nightmode_used", -2) == 1;
    }

    public static void setNightMode(View view, int nightMode) {
        Class<?> viewClass;

        if (view == null) {
            Logger.debug("NightModeUtils", "setNightMode Exception: view is null");
            return;
        }
        // Once the reflective lookup or call has failed, later calls are skipped
        if (!reflectionAvailable && reflectionAttempted) {
            return;
        }
        Method setNightModeMethod;
        try {
            // Above API 28 the method is looked up on android.view.View, otherwise on
            // android.view.VivoBaseView; the lookup repeats on every call because the Method is
            // not kept.
            if (Build.VERSION.SDK_INT > 28) {
                viewClass = Class.forName("android.view.View");
            } else {
                viewClass = Class.forName("android.view.VivoBaseView");
            }
            setNightModeMethod = viewClass.getMethod("setNightMode", new Class[]{Integer.TYPE});
        } catch (Exception e) {
            Logger.errorWithThrowable("NightModeUtils", "setNightMode Exception:", (Throwable) e);
            reflectionAvailable = false;
            setNightModeMethod = null;
        }
        if (setNightModeMethod != null) {
            try {
                setNightModeMethod.invoke(view, Integer.valueOf(nightMode));
            } catch (Exception e) {
                Logger.errorWithThrowable("NightModeUtils", "setNightMode Exception:", (Throwable) e);
                reflectionAvailable = false;
            }
        }
        reflectionAttempted = true;
    }

    public static void setNightStyle(ViewGroup viewGroup) {
        if (viewGroup == null) {
            Logger.debug("NightModeUtils", "setNightStyle viewGroup = " + viewGroup);
            return;
        }
        Iterator<View> it = getAllChildViews(viewGroup).iterator();  // get view children


        while (it.hasNext()) {
            setNightMode(it.next(), 0);
        }
    }
}
