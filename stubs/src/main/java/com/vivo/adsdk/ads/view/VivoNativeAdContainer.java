// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry): the layout a native ad is bound in; a pre-draw
// listener set on it is registered on its own tree observer and on its root view's (getLastRootView), replacing the
// one set before.
package com.vivo.adsdk.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class VivoNativeAdContainer extends FrameLayout {
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private View lastRootView;

    public VivoNativeAdContainer(Context context) { super(context); }

    public VivoNativeAdContainer(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnPreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        if (preDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            if (lastRootView != null) lastRootView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        preDrawListener = listener;
        if (listener == null) return;
        getViewTreeObserver().addOnPreDrawListener(listener);
        View root = getRootView();
        if (root != null && root != this) {
            lastRootView = root;
            root.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    public View getLastRootView() { return lastRootView; }
}
