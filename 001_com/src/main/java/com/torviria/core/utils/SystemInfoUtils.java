package com.torviria.core.utils;

import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * View shadow helpers. The system's own shadow extensions (a light center and shadow alphas per
 * view) are not part of the Android framework, so setLightCenter and setShadowAlpha report
 * false and callers fall back to plain elevation.
 */
public class SystemInfoUtils {

    private SystemInfoUtils() {
    }

    /**
     * @return true if the system accepted a light center for this view's shadow
     */
    public static boolean setLightCenter(View view, float x, float y, float dx, float dy) {
        return false;
    }

    /**
     * @return true if the system accepted the ambient and spot shadow alphas for this view
     */
    public static boolean setShadowAlpha(View view, float ambientAlpha, float spotAlpha) {
        return false;
    }

    /**
     * Gives the view an outline so that its elevation casts a shadow.
     */
    public static void enableShadow(View view) {
        if (view != null && view.getOutlineProvider() == null) {
            view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        }
    }

    public static void setElevation(View view, float elevation) {
        if (view != null) {
            view.setElevation(elevation);
        }
    }
}
