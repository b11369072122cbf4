/*
 * Linear layout that, while touched, marks its nearest AbstractCardLinearLayoutView ancestor as
 * pressed and clears that state on release or cancel, so the whole card shows feedback for a touch
 * on this child.
 */
package com.vivo.mirafen.basemodules.publicwidgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;

public class ClickableLinearLayout extends LinearLayout {

    /**
     * Starts as the direct parent and later holds the card ancestor found by the first touch.
     */
    private ViewGroup parent = null;

    public ClickableLinearLayout(Context context) {
        this(context, null);
    }

    public ClickableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only for views built from XML, so an instance created in code keeps
        // a null parent and never presses any ancestor.
        parent = (ViewGroup) getParent();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // The search walks up once and caches its result in the field. If no card ancestor is
        // found, the walk stops at the first non-ViewGroup parent and leaves the field null.
        while (parent != null && !(parent instanceof AbstractCardLinearLayoutView)) {
            // If the chain ends without a card, this sets the field to null, so later touches give
            // no pressed feedback to any ancestor.
            parent = parent.getParent() instanceof ViewGroup ? (ViewGroup) parent.getParent() : null;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    // Pressed state on the card ancestor drives its pressed drawable state, which
                    // is how the whole card shows feedback.
                    parent.setPressed(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) {
                    parent.setPressed(false);
                }
                break;
            default:
                break;
        }
        // Touch handling of this layout itself is unchanged, so clicks set on it still fire.
        return super.onTouchEvent(event);
    }
}
