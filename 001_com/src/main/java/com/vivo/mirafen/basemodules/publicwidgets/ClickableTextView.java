/*
 * Text view that, while touched, marks an enclosing AbstractCardLinearLayoutView as pressed and
 * clears that state on release or cancel, so the card reacts to a tap on its text.
 */
package com.vivo.mirafen.basemodules.publicwidgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;

@SuppressLint("AppCompatCustomView")
public class ClickableTextView extends TextView {

    /**
     * Set to the direct parent after inflation, then replaced by the ancestor the first touch walk
     * stops at, which is kept for later touches.
     */
    private ViewGroup parent = null;

    public ClickableTextView(Context context) {
        this(context, null);
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only called for inflated views; a text view built in code keeps a null parent and skips
        // the pressed handling.
        parent = (ViewGroup) getParent();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // The walk climbs until it hits a card layout or the parent above is not a ViewGroup.
        while (parent != null && !(parent instanceof AbstractCardLinearLayoutView)) {
            if (parent.getParent() instanceof ViewGroup) {
                parent = (ViewGroup) parent.getParent();
            } else {
                // Unlike the layout variant, stopping here keeps the last ViewGroup reached. With
                // no card ancestor, that outermost ViewGroup is the one whose pressed state is
                // toggled.
                break;
            }
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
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
        // The super call keeps the text view's own click and selection behavior.
        return super.onTouchEvent(event);
    }
}
