package com.vivo.mirafen.ui.widget.viewgroup;

import android.os.Build;
import android.view.View;

/**
 * Pressed look of the clickable alpha views: dimmed while pressed, fully opaque otherwise. From
 * API 29 the transition alpha is used, which the views' resetAlpha puts back to 1.
 */
public final class PressAlphaHelper {
    private static final float PRESSED_ALPHA = 0.3f;

    private PressAlphaHelper() {
    }

    public static void applyPressEffect(View view, boolean pressed) {
        applyPressEffectWithAlpha(view, pressed, PRESSED_ALPHA);
    }

    public static void applyPressEffectWithAlpha(View view, boolean pressed, float pressedAlpha) {
        if (view == null) {
            return;
        }
        float alpha = pressed ? pressedAlpha : 1.0f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setTransitionAlpha(alpha);
        } else {
            view.setAlpha(alpha);
        }
    }
}
