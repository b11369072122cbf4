/*
 * LinearLayout that hands its grid behaviour to a GridDelegate created in the four-argument
 * constructor, which the shorter constructors all reach. The setters and isSystemIndentSupport
 * pass straight through to that delegate, and configuration changes reach it after the layout's
 * own handling.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose start and end indent follow the grid rules of its window (card style, grid
 * indent), through a {@link GridDelegate}.
 */
public class VGridLinearLayout extends LinearLayout {
    private final GridDelegate mVGridDelegate;

    public VGridLinearLayout(Context context) {
        this(context, null);
    }

    public VGridLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGridLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Every constructor ends here, so the delegate always exists once construction returns. It
        // gets this view and the same attributes and style values, so it can read them itself.
        mVGridDelegate = new GridDelegate(this, context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCardStyle(boolean cardStyle) {
        mVGridDelegate.setCardStyle(cardStyle);
    }

    public void setGridIndent(boolean gridIndent) {
        mVGridDelegate.setGridIndent(gridIndent);
    }

    public boolean isSystemIndentSupport() {
        return mVGridDelegate.isSystemIndentSupport();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mVGridDelegate.onConfigurationChanged(newConfig);
    }
}
