/*
 * A ConstraintLayout that derives its own height from its width once it has a positive
 * width-to-height ratio. onMeasure replaces the parent's height spec with width divided by the
 * ratio. setRatioW2H stores a changed ratio, applies it at once to the last measured width, then
 * asks for a new layout. A ratio of zero or less leaves the parent's height spec untouched.
 */
package com.quadedor.news.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 通过viewgroup统一控制宽高比
 */
public class KnAdConstraintLayout extends ConstraintLayout {

    private float ratioW2H;

    public KnAdConstraintLayout(@NonNull Context context) {
        super(context);
    }

    public KnAdConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KnAdConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KnAdConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec's size is the width's size divided by the ratio and rounded; e.g. width
        // 300 with ratio 1.5 gives a height of 200.
        super.onMeasure(widthMeasureSpec, ratioW2H > 0
                ? MeasureSpec.makeMeasureSpec(Math.round(MeasureSpec.getSize(widthMeasureSpec) / ratioW2H), 1073741824)
                : heightMeasureSpec);
    }

    public void setRatioW2H(float ratio) {
        if (ratioW2H != ratio) {
            ratioW2H = ratio;
            // Applying the new height to the last measured width lets getMeasuredHeight reflect
            // the ratio before the requested layout pass runs. An unchanged ratio skips both
            // steps.
            int measuredWidth = this.getMeasuredWidth();
            if (measuredWidth > 0 && ratioW2H > 0) {
                this.setMeasuredDimension(measuredWidth, Math.round(measuredWidth / ratioW2H));
            }
            this.requestLayout();
        }
    }
}
