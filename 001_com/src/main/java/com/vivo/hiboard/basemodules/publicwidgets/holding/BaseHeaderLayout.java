/*
 * Abstract FrameLayout base that fixes what a header view offers its holding layout: inflating
 * content, tracking a scroll, reset or hold state, reacting to position, alpha and zoom changes,
 * and exposing its sub-views in a string-keyed map. Its constructors only pass their arguments on
 * to FrameLayout.
 */
package com.vivo.hiboard.basemodules.publicwidgets.holding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

public abstract class BaseHeaderLayout extends FrameLayout {

    /**
     * Package-private, so only code in this package can name these values; each implementation
     * picks its own starting state.
     */
    enum State {
        SCROLL, RESET, HOLD
    }

    public BaseHeaderLayout(Context context) {
        super(context);
    }

    public BaseHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseHeaderLayout(Context context, AttributeSet attrs, int defStyle,
                            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public abstract void addSubViews(View customView);

    public abstract void inflateLayout(int layoutId);

    public abstract void setHoldingLayout(HoldingLayout holdingLayout);

    public abstract void setState(State state);

    public abstract int getImageViewBottom();

    public abstract State getState();

    public abstract void onPositionChanged(int currentY, int holdY, boolean isKeyboardShown);

    public abstract void adjuseSubViewsInNoarmalState(int alpha, float scale, int mCurrentY);

    public abstract void onAlphaChanged(int alpha);

    public abstract Map<String, Object> getSubViews();

    public abstract void setZoomEffect(boolean isZoomingOut);
}
