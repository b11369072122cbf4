/*
 * Static helpers that add or remove a global layout listener on a view's ViewTreeObserver. They do
 * nothing when the view is null.
 */
package ui.snackbar;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutListenerUtils {
    public LayoutListenerUtils() {
    }

    public static void addGlobalLayoutListener(@Nullable View view, @NonNull ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }

    }

    /**
     * Fetches the view's current observer and removes the listener from it.
     */
    public static void removeGlobalLayoutListener(@Nullable View view, @NonNull ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view != null) {
            removeGlobalLayoutListenerFrom(view.getViewTreeObserver(), listener);
        }

    }

    /**
     * Takes the observer directly, for callers that kept the observer the listener was added to.
     */
    public static void removeGlobalLayoutListenerFrom(@NonNull ViewTreeObserver viewTreeObserver, @NonNull ViewTreeObserver.OnGlobalLayoutListener listener) {
        viewTreeObserver.removeOnGlobalLayoutListener(listener);
    }
}
