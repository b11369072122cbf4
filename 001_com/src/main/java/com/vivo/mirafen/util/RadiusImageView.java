/*
 * Shows an image clipped to a rounded rectangle through a view outline, with an optional stroked
 * border drawn on top. The constructor reads the radius, border width and border colour from XML
 * attributes, installs the outline provider and prepares a reusable stroke paint. During draw the
 * superclass renders first and the border is stroked afterwards. setRadius installs a new outline
 * provider because each provider keeps the radius it was built with.
 */
package com.vivo.mirafen.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.mirafen.R;

public class RadiusImageView extends AppCompatImageView {
    private static final String TAG = "RadiusImageView";
    private float mRadius;
    private Path mPath;
    private Paint mPaint;
    private RectF mRectF;
    private float mBorderWidth;
    private int mBorderColor;

    public RadiusImageView(Context context) {
        this(context, null);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The one-argument constructor passes null attrs; the array still resolves, so the
        // fallbacks below apply.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusImageView);
        mRadius = 12f;
        if (typedArray != null) {
            // The fallback 12 is raw pixels, not dp, and the dimension is rounded to whole pixels,
            // so this replaces the 12f set above with an integral value.
            mRadius = typedArray.getDimensionPixelSize(R.styleable.RadiusImageView_radiusSize, 12);
            mBorderWidth = typedArray
                    .getDimensionPixelSize(R.styleable.RadiusImageView_borderSize, 0);
            mBorderColor = typedArray
                    .getColor(R.styleable.RadiusImageView_borderColor, Color.parseColor("#14000000"));
            typedArray.recycle();
        }
        setOutlineProvider(new RadiusOutlineProvider(mRadius));
        // Clipping to the outline rounds the corners of the image; invalidateOutline makes the
        // view query the new provider.
        setClipToOutline(true);
        invalidateOutline();

        mRectF = new RectF();
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A stroke is centred on its path, so half of it would fall outside the view edge.
        // drawBorder clips to the same rounded rectangle, leaving only the inner half visible: a 4
        // px border shows as 2 px.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setColor(mBorderColor);
    }

    /**
     * super.draw runs first so the border is painted over the image rather than underneath it.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        drawBorder(canvas);
    }

    public float getRadius() {
        return mRadius;
    }

    public void setRadius(float radius) {
        mRadius = radius;
        // The provider copies the radius when it is built, so a new one is needed. drawBorder
        // reads mRadius directly, so the border follows the new radius on its next draw.
        setOutlineProvider(new RadiusOutlineProvider(mRadius));
        setClipToOutline(true);
        invalidateOutline();
    }

    private void drawBorder(Canvas canvas) {
        // A zero or negative width skips both the clip and the stroke.
        if (mBorderWidth <= 0) {
            return;
        }
        mPath.reset();
        mRectF.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CW);
        canvas.clipPath(mPath);
        canvas.drawRoundRect(mRectF, mRadius, mRadius, mPaint);
    }

    private class RadiusOutlineProvider extends ViewOutlineProvider {

        private float radius;

        public RadiusOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // The outline is given in the view's own coordinates, from 0,0 to its current size.
            outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), radius);
        }
    }
}
