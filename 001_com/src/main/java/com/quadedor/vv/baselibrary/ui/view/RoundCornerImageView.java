/*
 * ImageView that clips its content to a rectangle with curved corners and can stroke a border
 * along the same outline. onDraw builds the outline path lazily from the current size and mRadius
 * and caches it in mPath; a changed layout or setRadius drops the cache so the next draw rebuilds
 * it. onDrawForeground reuses the cached path for the optional border.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.quadedor.vv.export.R;

/**
 * 圆角Image
 */
public class RoundCornerImageView extends AppCompatImageView {
    /**
     * Used as raw pixels when the radius attribute is absent; getDimension returns pixels for a
     * set attribute.
     */
    private static final float DEFAULT_RADIO = 12f;
    float mRadius = DEFAULT_RADIO;
    float width;
    float height;
    private Path mPath;
    /**
     * Turns on anti-aliasing for paints drawn on the clipped canvas without clearing any flag.
     */
    private PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The three-argument constructor has already run init; this call reads the same attribute
        // again.
        init(context, attrs);
    }

    public RoundCornerImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @SuppressLint("ObsoleteSdkInt")
    private void init(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
            if (typedArray != null) {
                mRadius = typedArray.getDimension(R.styleable.RoundCornerImageView_radius_corner, DEFAULT_RADIO);
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        width = getWidth();
        // Both fields are re-read on every draw; the path below is built once and is rebuilt
        // after a layout change.
        height = this.height = getHeight();
        // A view too small for the radius is not clipped at all: with radius 12, a 10-pixel-wide
        // view draws square. Each corner is a quadratic curve with its control point at the true
        // corner; for 100x50 and radius 12 the top edge runs from (12,0) to (88,0) and then bends
        // to (100,12).
        if (width >= mRadius && height > mRadius) {
            if (mPath == null) {
                mPath = new Path();
                mPath.moveTo(mRadius, 0);
                mPath.lineTo(width - mRadius, 0);
                mPath.quadTo(width, 0, width, mRadius);
                mPath.lineTo(width, height - mRadius);
                mPath.quadTo(width, height, width - mRadius, height);
                mPath.lineTo(mRadius, height);
                mPath.quadTo(0, height, 0, height - mRadius);
                mPath.lineTo(0, mRadius);
                mPath.quadTo(0, 0, mRadius, 0);
            }
            canvas.setDrawFilter(paintFlagsDrawFilter);
            canvas.clipPath(mPath);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Any change of position or size discards the path, since it was built for the old size.
        if (changed) {
            mPath = null;
        }
    }

    /** Corner radius in pixels; the clip path is built again on the next draw. */
    public void setRadius(float radius) {
        mRadius = radius;
        mPath = null;
        invalidate();
    }

    private Paint mBorderPaint;

    /** A one-pixel border of the colour along the rounded edge; 0 (transparent) draws none. */
    public void setBorderColor(int color) {
        if (mBorderPaint == null) {
            mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(1f);
        }
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        // mPath stays null until a draw has built it, so a view smaller than its radius gets no
        // border.
        if (mBorderPaint != null && mBorderPaint.getColor() != 0 && mPath != null) {
            canvas.drawPath(mPath, mBorderPaint);
        }
    }
}
