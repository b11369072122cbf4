/*
 * Keeps a touch inside this layout from leaving the enclosing card looking pressed. On each touch
 * event it climbs the parent chain to the nearest AbstractCardView, clears that card's pressed
 * state, and then handles the event as a normal RelativeLayout.
 */
package com.vivo.hiboard.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.hiboard.ui.card.AbstractCardView;

public class UnClickableRelativeLayout extends RelativeLayout {
    public UnClickableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final ViewGroup parent = (ViewGroup)getParent();
        ViewGroup grandParent = parent;
        while (null != grandParent) {
            if (grandParent instanceof AbstractCardView) {
                break;
            }
            grandParent = (ViewGroup)grandParent.getParent();
        }
        // When no card ancestor exists the loop ends with null and nothing is cleared.
        if (null != grandParent) {
            grandParent.setPressed(false);
        }
        return super.onTouchEvent(event);
    }
}
