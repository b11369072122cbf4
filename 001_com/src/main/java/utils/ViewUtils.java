package utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import appcontext.AppContextHolder;
import skin.ResourceAware;

/**
 * View helpers of the video side: whether the UI is in night mode, and visibility changes that
 * touch a view only when it changes.
 */
public class ViewUtils {

    public static boolean isNightMode() {
        return isNightMode(AppContextHolder.getContext());
    }

    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Whether the system (the application's configuration) is in dark mode. */
    public static boolean isSystemDarkMode() {
        return isNightMode();
    }

    public static boolean isContextNightMode(Context context) {
        return isNightMode(context);
    }

    /** Sets the vendor night mode of the view (0 = the framework leaves it as drawn). */
    public static void setNightMode(View view, int nightMode) {
        if (view != null) {
            com.torviria.core.utils.CanvasUtils.setNightMode(view, nightMode);
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** Views that reload their own resources; held weakly. */
    private static final Set<ResourceAware> sResourceViews = Collections.newSetFromMap(new WeakHashMap<>());

    /** The night mode of the last applyNightMode pass; null before the first one. */
    private static Boolean sAppliedNightMode;

    /** Keeps the view so applyNightMode reloads its resources. */
    public static void register(ResourceAware view) {
        if (view != null) {
            synchronized (sResourceViews) {
                sResourceViews.add(view);
            }
        }
    }

    public static void registerAware(ResourceAware view) {
        register(view);
    }

    public static void registerResourceView(ResourceAware view) {
        register(view);
    }

    /** Reloads the resources of every registered view for the current day/night mode. */
    public static void applyNightMode() {
        sAppliedNightMode = isNightMode();
        ArrayList<ResourceAware> views;
        synchronized (sResourceViews) {
            views = new ArrayList<>(sResourceViews);
        }
        for (ResourceAware view : views) {
            view.applyResource();
        }
    }

    /**
     * Whether a view attached again must reload its resources: true until a first applyNightMode
     * pass, and whenever the mode has changed since the last one.
     */
    public static boolean shouldApplyOnAttach() {
        Boolean applied = sAppliedNightMode;
        return applied == null || applied != isNightMode();
    }

    public static boolean shouldRefreshOnAttach() {
        return shouldApplyOnAttach();
    }

    /**
     * Marks a view that draws its own day/night resources, so the vendor night rendering leaves
     * it as drawn (night mode 0).
     */
    public static void adaptNightMode(View view) {
        setNightMode(view, 0);
    }

    /** Styles a kit view for the video side, which draws its own day/night colours (see adaptNightMode). */
    public static void applyViewStyle(View view) {
        adaptNightMode(view);
    }
}
