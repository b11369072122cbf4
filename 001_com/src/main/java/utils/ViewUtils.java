package utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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

    /** Whether the UI shows the default (light) theme, i.e. is not in night mode. */
    public static boolean isDefaultTheme() {
        return !isNightMode();
    }

    /** As isDefaultTheme. */
    public static boolean isDefaultStyle() {
        return isDefaultTheme();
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

    /** Dims the view to the press alpha (0.3) while it is pressed, without taking its touch listener. */
    public static void setTouchFeedback(View view) {
        if (view == null) {
            return;
        }
        android.animation.StateListAnimator animator = new android.animation.StateListAnimator();
        animator.addState(new int[]{android.R.attr.state_pressed},
                android.animation.ObjectAnimator.ofFloat(view, View.ALPHA, 0.3f));
        animator.addState(new int[0], android.animation.ObjectAnimator.ofFloat(view, View.ALPHA, 1f));
        view.setStateListAnimator(animator);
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
    /** Shows the view in the current day/night mode: a view with its own resources reloads them. */
    public static void applyNightMode(View view) {
        if (view instanceof ResourceAware) {
            ((ResourceAware) view).applyResource();
        } else {
            adaptNightMode(view);
        }
    }

    /** Redraws a blank page in the colours of the current day/night mode. */
    public static void applyTheme(com.torviria.widget.blank.VBlankView blankView) {
        if (blankView != null) {
            blankView.darkModeChange();
        }
    }

    /** Shows a kit view in the current day/night mode (see applyNightMode). */
    public static void applyTheme(View view) {
        applyNightMode(view);
    }

    public static void adaptNightMode(View view) {
        setNightMode(view, 0);
    }

    /** Styles a kit view for the video side, which draws its own day/night colours (see adaptNightMode). */
    public static void applyViewStyle(View view) {
        adaptNightMode(view);
    }

    /** As applyViewStyle. */
    public static void applyStyle(View view) {
        applyViewStyle(view);
    }

    /** Styles a tab strip like the other kit views, which draw their own day/night colours (see adaptNightMode). */
    public static void adaptTabLayout(View view) {
        adaptNightMode(view);
    }

    /** Styles a divider line like the other kit views, which draw their own day/night colours (see adaptNightMode). */
    public static void setupDivider(View view) {
        adaptNightMode(view);
    }

    /** Lays the view out again on the next pass, even where its size did not change. */
    public static void forceLayout(View view) {
        if (view != null) {
            view.forceLayout();
            view.requestLayout();
        }
    }

    /** Keeps the view as drawn in night mode: the framework does not recolour it. */
    public static void adaptView(View view) {
        setNightMode(view, 0);
    }

    public static void setLayoutMode(android.view.ViewGroup viewGroup, int layoutMode) {
        if (viewGroup != null) {
            viewGroup.setLayoutMode(layoutMode);
        }
    }

    /** Removes every child of the group. */
    public static void clearChildren(android.view.ViewGroup group) {
        if (group != null) {
            group.removeAllViews();
        }
    }

    /**
     * Whether the vendor night rendering recolours views by itself. The video side draws its own
     * day/night resources (see adaptNightMode), so pages re-apply them themselves: false.
     */
    public static boolean isNightModeSupported() {
        return false;
    }

    /** The night mode the context shows; null without a context. */
    public static Boolean getNightMode(Context context) {
        return context == null ? null : isNightMode(context);
    }

    /**
     * Gives a text view the medium-weight system font (TextViewUtils.applyTypeface); other views
     * keep theirs.
     */
    public static void applyFontStyle(View view) {
        if (view instanceof android.widget.TextView) {
            TextViewUtils.applyTypeface((android.widget.TextView) view);
        }
    }

    /** Told of the current theme: dark (night mode) or light. */
    public interface ThemeCallback {
        void onDark();

        void onLight();
    }

    /** Tells the callback the current theme. */
    public static void observeTheme(ThemeCallback callback) {
        if (callback == null) {
            return;
        }
        if (isNightMode()) {
            callback.onDark();
        } else {
            callback.onLight();
        }
    }

    /**
     * Sets up a comment edit field: the keyboard never takes the whole screen (landscape), so the
     * field and its send button stay in sight.
     */
    public static void initEditText(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setImeOptions(editText.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    /** Gives a view and the mantle view laid over it the same click listener (ViewUtils2.setClickWithMantle). */
    public static void setOnClickListener(View view, View mantle, View.OnClickListener listener) {
        ViewUtils2.setClickWithMantle(view, mantle, listener);
    }

    /** As setupDivider. */
    public static void applyDivideLineStyle(View view) {
        setupDivider(view);
    }

    /** As setupDivider. */
    public static void initDivider(View view) {
        setupDivider(view);
    }

    /** Hides the view (GONE). */
    public static void hideView(View view) {
        setVisibility(view, View.GONE);
    }
}
