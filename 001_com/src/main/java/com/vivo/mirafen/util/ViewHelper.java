package com.vivo.mirafen.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.vivo.mirafen.ui.TouchDelegateGroup;
import com.vivo.mirafen.ui.VisibilityTouchDelegate;

/**
 * View helpers of the main view.
 */
public class ViewHelper {

    private static final int CLICK_AREA_EXTRA_DP = 8;

    /**
     * Enlarges the touch area of {@code view} by 8 dp on each side, once its parent has laid it
     * out. Several views of one parent share the parent's delegate group.
     */
    public static void enlargeClickArea(final View view) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                int extra = (int) (CLICK_AREA_EXTRA_DP * view.getResources().getDisplayMetrics().density + 0.5f);
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.inset(-extra, -extra);
                TouchDelegate current = parent.getTouchDelegate();
                if (current instanceof TouchDelegateGroup) {
                    ((TouchDelegateGroup) current).addDelegate(new VisibilityTouchDelegate(bounds, view));
                } else {
                    parent.setTouchDelegate(new TouchDelegateGroup(bounds, view));
                }
            }
        });
    }
}
