package utils;

import android.view.View;

/** Runs a callback each time a view is laid out with new bounds. */
public class LayoutChangeObserver {

    public void observe(View view, Runnable onChanged) {
        if (view == null || onChanged == null) {
            return;
        }
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                onChanged.run();
            }
        });
    }
}
