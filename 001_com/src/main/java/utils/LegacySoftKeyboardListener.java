package utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes by watching how much of the activity's window
 * stays visible (for systems without window insets animation). A drop of more than a fifth of
 * the root height counts as the keyboard; its height goes to the listener.
 */
public class LegacySoftKeyboardListener {
    private final View rootView;
    private Listener listener;
    private int visibleHeight;
    private int keyboardHeight;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            onLayoutChanged();
        }
    };

    public interface Listener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int keyboardHeight);
    }

    public LegacySoftKeyboardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /** Stops watching the window; the listener hears nothing more. */
    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        listener = null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void onLayoutChanged() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        if (visibleHeight == 0) {
            visibleHeight = height;
            return;
        }
        if (height == visibleHeight) {
            return;
        }
        int threshold = rootView.getHeight() / 5;
        if (visibleHeight - height > threshold) {
            keyboardHeight = visibleHeight - height;
            visibleHeight = height;
            if (listener != null) {
                listener.onKeyboardShow(keyboardHeight);
            }
        } else if (height - visibleHeight > threshold) {
            visibleHeight = height;
            if (listener != null) {
                listener.onKeyboardHide(keyboardHeight);
            }
        } else {
            visibleHeight = height;
        }
    }
}
