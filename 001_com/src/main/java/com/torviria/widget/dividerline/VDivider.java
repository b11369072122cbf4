package com.torviria.widget.dividerline;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin line that separates two areas (the title of a bottom sheet from its content, a tab bar
 * from a list): the view is filled with the divider colour.
 */
public class VDivider extends View {
    /** Colour of the line when none is set: black at 10 % alpha. */
    private static final int DEFAULT_COLOR = 0x1A000000;

    private int dividerColor = DEFAULT_COLOR;
    private boolean followColor = true;

    public VDivider(Context context) {
        this(context, null);
    }

    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether the line takes the system theme colour; callers that set their own colour turn it off. */
    public void setFollowColor(boolean followColor) {
        this.followColor = followColor;
    }

    public boolean isFollowColor() {
        return followColor;
    }

    public void setDividerColor(int color) {
        if (dividerColor != color) {
            dividerColor = color;
            invalidate();
        }
    }

    /** Colour resource ids; the line takes the first. */
    public void setDividerColors(int[] colorResIds) {
        if (colorResIds != null && colorResIds.length > 0) {
            setDividerColor(getContext().getColor(colorResIds[0]));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(dividerColor);
    }
}
