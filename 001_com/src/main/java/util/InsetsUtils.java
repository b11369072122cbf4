package util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** Tells a view about the window insets it receives: the soft keyboard and the system bars. */
public final class InsetsUtils {

    /** Receives the bottom inset of a view. */
    public interface InsetsListener {
        /**
         * @param bottomInset the keyboard height when isKeyboard, else the system bars' bottom inset
         * @param isKeyboard  whether the keyboard inset changed (shown, resized or hidden: then 0)
         * @param root        the view the insets arrived at
         */
        void onInsetsChanged(int bottomInset, boolean isKeyboard, View root);
    }

    /** Receives the bottom inset of a page's content view. */
    public interface Callback {
        /**
         * @param bottomHeight the system bars' bottom inset when realInset, else the keyboard height
         * @param realInset    whether this is the system bars' inset (not the keyboard's)
         * @param decorView    the view the insets arrived at
         */
        void onInsetsChanged(int bottomHeight, boolean realInset, View decorView);
    }

    private InsetsUtils() {
    }

    /**
     * Listens for the insets of root (replacing its earlier insets listener): the system bars'
     * bottom inset each time insets arrive, and, with withKeyboard, keyboard height changes too.
     */
    public static void observe(Activity activity, View root, Callback callback, boolean withKeyboard) {
        if (root == null || callback == null) {
            return;
        }
        final int[] lastImeBottom = {0};
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
            if (ime.bottom != lastImeBottom[0]) {
                lastImeBottom[0] = ime.bottom;
                if (withKeyboard) {
                    callback.onInsetsChanged(ime.bottom, false, v);
                }
            }
            callback.onInsetsChanged(insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom, true, v);
            return insets;
        });
        ViewCompat.requestApplyInsets(root);
    }

    /** Asks for the insets of the activity's content view again (after a configuration change). */
    public static void update(Activity activity) {
        if (activity == null) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            ViewCompat.requestApplyInsets(content);
        }
    }

    /** Same as addInsetsListener. */
    public static void observeInsets(Activity activity, View root, InsetsListener listener) {
        addInsetsListener(activity, root, listener);
    }

    /**
     * Listens for the insets of root (replacing its earlier insets listener) and asks for them at
     * once. Insets are passed on unconsumed.
     */
    public static void addInsetsListener(Activity activity, View root, InsetsListener listener) {
        if (root == null || listener == null) {
            return;
        }
        final int[] lastImeBottom = {0};
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
            if (ime.bottom != lastImeBottom[0]) {
                lastImeBottom[0] = ime.bottom;
                listener.onInsetsChanged(ime.bottom, true, v);
            } else {
                listener.onInsetsChanged(insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom, false, v);
            }
            return insets;
        });
        ViewCompat.requestApplyInsets(root);
    }

    /** Whether window insets have reached the view (it is attached and has root insets). */
    public static boolean hasInsetsApplied(View view) {
        return view != null && ViewCompat.getRootWindowInsets(view) != null;
    }

    /** Whether the view has no top padding of its own yet, so the status bar height must be added. */
    public static boolean needAdjustPadding(View view) {
        return view != null && view.getPaddingTop() == 0;
    }

    /** Colours the activity's navigation bar. */
    public static void setNavigationBarColor(Activity activity, int color) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().setNavigationBarColor(color);
    }

    /**
     * Whether the view gets its insets the legacy way: the platform before R, whose insets carry no
     * typed keyboard inset, or a view that no insets have reached yet.
     */
    public static boolean isLegacyInsets(View view) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || !hasInsetsApplied(view);
    }
}
