/*
 * Clips the centre-cropped image to an oval through the view's outline. Once setBorderColor is
 * called, onDraw adds a stroked circle after the image, so the ring sits on top of it.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image shown in a circle (avatars), with an optional thin ring around it.
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasBorder;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without this the oval outline would only shape shadows, not what is drawn.
        setClipToOutline(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        // One density unit, i.e. a 1 dp ring in pixels.
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /** Draws a 1 dp ring in the colour of the colour resource. */
    public void setBorderColor(int colorRes) {
        borderPaint.setColor(getContext().getColor(colorRes));
        hasBorder = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasBorder) {
            // A stroke is centred on its path, so the radius is pulled in by half the width to
            // keep the ring inside the view; e.g. a 100 px view at density 3 gives radius 50 - 1.5
            // = 48.5.
            float half = borderPaint.getStrokeWidth() / 2f;
            float radius = Math.min(getWidth(), getHeight()) / 2f - half;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
        }
    }
}
