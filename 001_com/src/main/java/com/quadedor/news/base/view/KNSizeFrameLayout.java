/*
 * Frame layout that can hold a fixed width-to-height ratio by turning the height constraint into
 * an exact value derived from the width; a ratio of zero or less leaves the incoming height spec
 * untouched.
 */
package com.quadedor.news.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class KNSizeFrameLayout extends KNFrameLayout {

    private float ratioW2H;

    public KNSizeFrameLayout(@NonNull final Context context) {
        super(context);
    }

    public KNSizeFrameLayout(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public KNSizeFrameLayout(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Height is the width spec's size divided by the ratio, rounded: width 1080 with ratio 1.5
        // gives an exact height of 720.
        super.onMeasure(widthMeasureSpec, ratioW2H > 0 ?
                MeasureSpec.makeMeasureSpec(Math.round(MeasureSpec.getSize(widthMeasureSpec) / ratioW2H), MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    public void setRatioW2H(final float ratio) {
        if (ratioW2H != ratio) {
            ratioW2H = ratio;
            final int width = getMeasuredWidth();
            if (width > 0 && ratioW2H > 0) {
                // Updates the measured size at once, so getMeasuredHeight matches the new ratio
                // before the requested layout pass runs.
                setMeasuredDimension(width, Math.round(width / ratioW2H));
            }
            requestLayout();
        }
    }
}
