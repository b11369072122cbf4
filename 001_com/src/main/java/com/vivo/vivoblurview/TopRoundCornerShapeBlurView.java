/*
 * Draws a blurred snapshot as a shape with only the top corners rounded, extending
 * RealtimeBlurView. The constructor reads the blur radius (default 10dp), the overlay color
 * (default semi-transparent white) and the corner radius (default 0) from styled attributes.
 * drawBlurredBitmap scales the blurred bitmap up to the view through a shader matrix. It fills a
 * rounded rectangle taller than the view by the corner radius, so the bottom corners fall outside
 * the view, and then paints the overlay color over the same shape. makeDst and makeSrc build
 * offscreen bitmaps for a mask-based variant of the same shape.
 */
package com.vivo.vivoblurview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

public class TopRoundCornerShapeBlurView extends RealtimeBlurView {
    float corner;
    Paint mPaint = new Paint();
    RectF mRectF = new RectF();

    public TopRoundCornerShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopRoundCornerShapeBlurView,
                0, R.style.HalfRoundCornerShapeBlurView);
        // mBlurRadius and mOverlayColor are fields of the parent view, set here to override its
        // defaults.
        mBlurRadius = a.getDimension(R.styleable.TopRoundCornerShapeBlurView_half_round_radius, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        mOverlayColor = a.getColor(R.styleable.TopRoundCornerShapeBlurView_half_round_overlay_color, 0xaaffffff);
        corner = a.getDimension(R.styleable.TopRoundCornerShapeBlurView_half_round_corner, 0);
        a.recycle();
    }

    static Bitmap makeDst(int w, int h) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xffff0000);
        // The rectangle is twice the bitmap height, so only its rounded top corners land inside
        // the bitmap; the corner radius is fixed at 80 pixels, not the corner field.
        c.drawRoundRect(new RectF(0, 0, w, (h * 2)), 80, 80, p);
        // DST_IN with an opaque rectangle over the whole bitmap keeps the existing rounded shape
        // where it overlaps.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        p.setColor(0xff66AAFF);
        c.drawRect(new RectF(0, 0, w, h), p);
        p.setXfermode(null);
        return bm;
    }

    @Override
    protected void drawBlurredBitmap(Canvas canvas, Bitmap blurredBitmap, int overlayColor) {

        if (blurredBitmap != null) {
            // left and top stay at 0 from construction; right and bottom track the current view
            // size on each draw.
            mRectF.right = getWidth();
            mRectF.bottom = getHeight();
            mPaint.reset();
            mPaint.setAntiAlias(true);
            Shader ss = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Example: a 400x200 view with a 100x50 blurred bitmap gives a scale of 4 on both
            // axes, so the small bitmap fills the view.
            matrix.postScale(mRectF.width() / blurredBitmap.getWidth(), mRectF.height() / blurredBitmap.getHeight());
            ss.setLocalMatrix(matrix);
            mPaint.setShader(ss);
            // The rect reaches below the view by the corner size so only the top corners show rounded
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), (getHeight() + corner)), corner, corner, mPaint);
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(overlayColor);
            // The overlay uses the same rounded shape so the tint matches the blurred area
            // exactly.
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), (getHeight() + corner)), corner, corner, mPaint);
        }
    }

    public float getCorner() {
        return corner;
    }

    Bitmap makeSrc(int w, int h, Bitmap blurredBitmap, int overlayColor) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        Shader ss = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // mRectF holds the size from the last drawBlurredBitmap call; before any draw it is empty,
        // and the returned bitmap stays transparent.
        matrix.postScale(mRectF.width() / blurredBitmap.getWidth(), mRectF.height() / blurredBitmap.getHeight());
        ss.setLocalMatrix(matrix);
        p.setShader(ss);
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        c.drawRect(mRectF, p);

        p.reset();
        p.setAntiAlias(true);
        p.setColor(overlayColor);
        c.drawRect(mRectF, p);

        return bm;
    }

    /**
     * invalidate schedules a redraw so the new radius takes effect.
     */
    public void setCorner(float corner) {
        this.corner = corner;
        invalidate();
    }
}
