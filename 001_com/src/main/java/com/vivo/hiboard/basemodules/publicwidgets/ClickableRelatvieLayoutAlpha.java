/*
 * Gives a RelativeLayout press feedback by dropping its opacity to 0.3 on touch down and restoring
 * full opacity on release or cancel, while leaving all click handling to the parent class.
 */
package com.vivo.hiboard.basemodules.publicwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ClickableRelatvieLayoutAlpha extends RelativeLayout
{
    /**
     * Each shorter constructor passes null or 0 defaults down to the four-argument constructor.
     */
    public ClickableRelatvieLayoutAlpha(Context context)
    {
        this(context, null);
    }

    public ClickableRelatvieLayoutAlpha(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ClickableRelatvieLayoutAlpha(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, 0);
    }

    public ClickableRelatvieLayoutAlpha(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Dim the layout while it is pressed
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.3f);
                break;
            // Cancel is handled like release so the layout does not stay dimmed when a parent
            // takes over the gesture.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setAlpha(1f);
                break;
        }
        // The alpha change does not consume the event; returning the parent's result keeps normal
        // click and long-click behavior.
        return super.onTouchEvent(event);
    }
}
