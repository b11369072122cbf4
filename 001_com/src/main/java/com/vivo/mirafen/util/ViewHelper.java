package com.vivo.mirafen.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import com.vivo.mirafen.ui.TouchDelegateGroup;
import com.vivo.mirafen.ui.VisibilityTouchDelegate;
import com.vivo.mirafen.ui.widget.viewgroup.PressAlphaHelper;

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

    /**
     * Gives a clickable view the pressed look of the clickable alpha views: dimmed while a touch is
     * down on it. The touch is not consumed, so the view's own click handling stays.
     */
    public static void applyStyle(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        PressAlphaHelper.applyPressEffect(v, true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        PressAlphaHelper.applyPressEffect(v, false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }
}
