/*
 * A FrameLayout that clips itself and its children to a rounded rectangle whose corner radius
 * comes from the rcRadius attribute.
 */
package com.vivo.mirafen.ui.card.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.vivo.mirafen.R;

public class RoundCornerLayout extends FrameLayout {
    private int mRoundRadius;

    public RoundCornerLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout);
        // A missing attribute gives 0, which keeps the corners square.
        mRoundRadius = a.getDimensionPixelSize(R.styleable.RoundCornerLayout_rcRadius, 0);
        a.recycle();
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is rebuilt from the current width and height each time it is
                // requested, so it follows resizes.
                outline.setRoundRect(0, 0, getWidth(), getHeight(), mRoundRadius);
            }
        });
        // Without this the outline would only shape the shadow and would not clip the drawn
        // content.
        setClipToOutline(true);
    }
}
