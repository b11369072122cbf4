/*
 * Linear layout that fades itself to 30 percent alpha on touch down and returns to full alpha on
 * release or cancel, then lets LinearLayout handle the event.
 */
package com.vivo.mirafen.basemodules.publicwidgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class ClickableViewGroupAlpha extends LinearLayout {
    private Context mContext;

    public ClickableViewGroupAlpha(Context context) {
        this(context, null);
    }

    public ClickableViewGroupAlpha(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass 0 for each missing style argument, so all of them end in the
     * four-argument constructor.
     */
    public ClickableViewGroupAlpha(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ClickableViewGroupAlpha(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @SuppressLint({"AlwaysShowAction", "ClickableViewAccessibility"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // View alpha covers the layout and all its children, so the whole group fades, not
                // one image.
                setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is restored too, so a touch taken over by a scrolling parent does not
                // leave the group faded.
                setAlpha(1f);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
