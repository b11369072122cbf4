/*
 * Both keyboard calls go through the input method service of the view's own context, and the last
 * positive height is kept in one static field shared by every caller; it is never reset.
 */
package utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view, and remembers the keyboard height last measured
 * (0 until one is saved).
 */
public class KeyboardUtils {
    /**
     * Volatile, so a height saved on one thread is seen by readers on another.
     */
    private static volatile int sKeyboardHeight;

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus comes first because the input method shows input for the focused view.
        view.requestFocus();
        InputMethodManager imm = inputMethodManager(view);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = inputMethodManager(view);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getKeyboardHeight() {
        return sKeyboardHeight;
    }

    public static void saveKeyboardHeight(int height) {
        // Zero and negatives are ignored, so measuring 0 after the keyboard closes keeps an
        // earlier 840.
        if (height > 0) {
            sKeyboardHeight = height;
        }
    }

    private static InputMethodManager inputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
