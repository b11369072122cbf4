/*
 * An ImageView that can round its corners. setViewRadius(int) sets all four radii equal, calls
 * SmoothCornerUtils.B and turns on useOutlineProvider, which stops onDraw from masking. Otherwise
 * onDraw draws the image into an offscreen layer and clears everything outside a rounded rect
 * built from the four per-corner radii. The per-corner setters only store values and do not
 * invalidate, so new radii show on the next draw.
 */
package com.vivo.mirafen.operation.engine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.torviria.core.utils.SmoothCornerUtils;

import app.log.AppLog;

/**
 * 圆弧绘制的ImageView
 */
public class RoundImageView extends AppCompatImageView {

    private static final String TAG = "CustomRoundImageView";

    private final Path mPath = new Path();
    private final Paint mPaint = new Paint();
    private final RectF mRectF = new RectF();
    /**
     * Eight floats, an x/y pair for each corner, in the order Path.addRoundRect expects.
     */
    private final float[] mRadii = new float[8];

    private int leftTopRadius;
    private int leftBottomRadius;
    private int rightTopRadius;
    private int rightBottomRadius;

    private int radius;

    /**
     * Once true, onDraw always draws the image without its own corner mask.
     */
    private boolean useOutlineProvider = false;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public void setViewRadius(int radius) {
        this.radius = radius;
        leftTopRadius = leftBottomRadius = rightTopRadius = rightBottomRadius = radius;
        useOutlineProvider = true;
        SmoothCornerUtils.B(this, radius);
    }

    private void buildPath() {
        mPath.reset();
        mRectF.set(0, 0, getWidth(), getHeight());
        // Each corner uses the same value for x and y, giving circular arcs. The order is
        // top-left, top-right, bottom-right, bottom-left.
        mRadii[0] = mRadii[1] = leftTopRadius;
        mRadii[2] = mRadii[3] = rightTopRadius;
        mRadii[4] = mRadii[5] = rightBottomRadius;
        mRadii[6] = mRadii[7] = leftBottomRadius;
        mPath.addRoundRect(mRectF, mRadii, Path.Direction.CW);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        // With CLEAR, drawing the path erases pixels, so the paint colour has no effect on the
        // result.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The inverse fill makes the path cover everything outside the rounded rect, so clearing
        // it leaves only the inside.
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        leftTopRadius = 0;
        leftBottomRadius = 0;
        rightTopRadius = 0;
        rightBottomRadius = 0;
    }

    public int getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Masking needs the width to be at least the sum of the largest left and largest right
        // radii, and the height strictly greater than the sum of the largest top and bottom radii.
        // Example: all radii 20 on a 40x40 view pass the width test (40 >= 40) but fail the height
        // test (40 > 40), so the image is drawn unmasked.
        int leftRadiusMax = Math.max(leftTopRadius, leftBottomRadius);
        int rightRadiusMax = Math.max(rightTopRadius, rightBottomRadius);
        int horizontalRadiusMax = leftRadiusMax + rightRadiusMax;
        int topRadiusMax = Math.max(leftTopRadius, rightTopRadius);
        int bottomRadiusMax = Math.max(leftBottomRadius, rightBottomRadius);
        int verticalRadiusMax = topRadiusMax + bottomRadiusMax;
        if (getWidth() >= horizontalRadiusMax
                && getHeight() > verticalRadiusMax
                && !useOutlineProvider) {
            // The offscreen layer limits CLEAR to the image's own pixels rather than what lies
            // under the view; restoreToCount composites the result back.
            int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(),
                    canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            try {
                // A drawing exception is logged, so the mask is still drawn and the layer is still
                // restored.
                super.onDraw(canvas);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "error drawing:", e);
            }
            // The path is rebuilt on every draw from the current size and radii.
            buildPath();
            canvas.drawPath(mPath, mPaint);
            canvas.restoreToCount(saveCount);
        } else {
            try {
                super.onDraw(canvas);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "error drawing:", e);
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap is ignored, so it does not clear the current image. A recycled bitmap is
        // logged and also ignored.
        if (bm == null) {
            return;
        }
        if (!bm.isRecycled()) {
            super.setImageBitmap(bm);
        } else {
            AppLog.error(TAG, "try to set a recycled bitmap to ImageView");
        }
    }

    public void setLeftBottomRadius(int leftBottomRadius) {
        this.leftBottomRadius = leftBottomRadius;
    }

    public void setLeftTopRadius(int leftTopRadius) {
        this.leftTopRadius = leftTopRadius;
    }

    public void setRightBottomRadius(int rightBottomRadius) {
        this.rightBottomRadius = rightBottomRadius;
    }

    public void setRightTopRadius(int rightTopRadius) {
        this.rightTopRadius = rightTopRadius;
    }

    /**
     * Arguments run clockwise from top-left. useOutlineProvider is left unchanged, so after
     * setViewRadius(int) these values are not masked by onDraw.
     */
    public void setViewRadius(int leftTopRadius, int rightTopRadius, int rightBottomRadius, int leftBottomRadius) {
        this.leftBottomRadius = leftBottomRadius;
        this.leftTopRadius = leftTopRadius;
        this.rightBottomRadius = rightBottomRadius;
        this.rightTopRadius = rightTopRadius;
    }
}
