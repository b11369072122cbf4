/*
 * ConstraintLayout that rounds the corners of its drawn children by drawing them into an offscreen
 * layer. RoundedViewDelegate then erases the corner areas, using radius attributes from XML.
 */
package com.vivo.mirafen.ui.widget.viewgroup;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 圆角ConstraintLayout
 */
public class RoundedConstraintLayout extends ConstraintLayout {
    private final RoundedViewDelegate delegate;

    public RoundedConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundedConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new RoundedViewDelegate(context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The layer must open before the children draw and the masks must follow them, since
        // drawCornerMasks erases what is already in the layer and then restores it.
        delegate.beginLayer(canvas);
        super.dispatchDraw(canvas);
        delegate.drawCornerMasks(canvas);
    }
}
