/*
 * Watches IME insets on a dialog's window, or on the activity's window when the dialog has none,
 * and reports the keyboard opening, resizing and closing to one listener. Only the last shown flag
 * and height are kept between inset passes. Release detaches the insets listener and drops the
 * listener.
 */
package util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Tells when the soft keyboard opens or closes over a dialog, from the IME insets of the
 * dialog's window (systems with window insets); the keyboard's height goes to the listener.
 */
public class SoftKeyboardListener {

    public interface Listener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int keyboardHeight);
    }

    private final View decorView;
    private Listener listener;
    private boolean shown;
    private int keyboardHeight;

    public SoftKeyboardListener(Dialog dialog, Activity activity) {
        Window window = dialog.getWindow();
        decorView = window != null ? window.getDecorView() : activity.getWindow().getDecorView();
        // Replaces any earlier insets listener of the decor view; the insets still go on to the
        // view's default handling.
        ViewCompat.setOnApplyWindowInsetsListener(decorView, (view, insets) -> {
            onInsets(insets);
            return ViewCompat.onApplyWindowInsets(view, insets);
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Stops watching the window. */
    public void release() {
        ViewCompat.setOnApplyWindowInsetsListener(decorView, null);
        listener = null;
    }

    private void onInsets(WindowInsetsCompat insets) {
        boolean visible = insets.isVisible(WindowInsetsCompat.Type.ime());
        if (visible) {
            int height = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            // A height change while shown is reported as another show, for example 600 to 650 px.
            if (!shown || height != keyboardHeight) {
                shown = true;
                keyboardHeight = height;
                if (listener != null) {
                    listener.onKeyboardShow(height);
                }
            }
        } else if (shown) {
            shown = false;
            if (listener != null) {
                listener.onKeyboardHide(keyboardHeight);
            }
        }
    }
}
