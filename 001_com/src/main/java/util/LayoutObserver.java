package util;

import android.view.View;
import android.view.ViewTreeObserver;

/** Calls a layout listener on every global layout of a view while the view is attached. */
public class LayoutObserver {

    public void observe(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view == null || listener == null) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                v.removeOnAttachStateChangeListener(this);
            }
        });
    }
}
