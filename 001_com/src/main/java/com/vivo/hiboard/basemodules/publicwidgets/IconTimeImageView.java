/*
 * Shows a sweeping image effect: a fixed drawable bitmap is moved diagonally across the view by a
 * ValueAnimator and drawn clipped to a rounded rectangle the size of the view. The constructor
 * reads the corner radius, duration and a flag from XML, then sets up the bitmap, paint and
 * animator. The animator needs mDuration, so the attributes must be read first. onSizeChanged
 * supplies the width and height that both the sweep and the clip use, and start, pause and stop
 * drive the animation.
 */
package com.vivo.hiboard.basemodules.publicwidgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import com.vivo.hiboard.AppResourceIds;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.util.CardUtils;

public class IconTimeImageView extends AnimImageView {
    private ValueAnimator mValueAnimator;
    private Resources mResources;

    /**
     * Set in onSizeChanged and 0 before it runs. Frames computed before then place the bitmap at
     * (0, 0), where the still-empty clip hides it.
     */
    private int mTotalWidth;
    private int mTotalHeight;
    private float currentLeft;
    private float currentTop;

    private RectF mRectF;
    private float mRadius;
    private Path mPath = new Path();
    private float[] cornerRadii;

    private Bitmap mBitmap;
    private Paint mBitPaint;

    private Rect mSrcRect;
    private RectF mDestRect;
    private int mBitWidth;
    private int mBitHeight;

    private int mDuration;
    private boolean isSetting;

    public IconTimeImageView(Context context) {
        this(context, null);
    }

    public IconTimeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTimeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRectF = new RectF();
        // Without attrs, mRadius and mDuration stay 0, which gives square corners and a
        // zero-length animation.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResourceIds.HealthCardStyleable.IconTimeImageView);
            // Indices follow the styleable array: 1 is the corner radius (default 10dp), 0 the
            // duration in ms (default 2000), and 2 the flag.
            mRadius = typedArray.getDimension(1, CardUtils.dpToPx(context, 10.0F));
            mDuration = typedArray.getInt(0, 2000);
            isSetting = typedArray.getBoolean(2, false);

            typedArray.recycle();
        }
        // Path.addRoundRect takes an x,y radius pair for each of the four corners, so eight equal
        // values round every corner alike.
        cornerRadii = new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius};
        mResources = getResources();
        initBitmap();
        initPaint();
        initAnimator();
    }

    private void initPaint() {
        mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitPaint.setFilterBitmap(true);
        mBitPaint.setDither(true);
    }

    private void initBitmap() {
        // The cast requires the drawable to be a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) mResources.getDrawable(R.drawable.lifelife, null);
        mBitmap = bd.getBitmap();
        mBitHeight = mBitmap.getHeight();
        mBitWidth = mBitmap.getWidth();

        // bitmap的源区域
        mSrcRect = new Rect(0, 0, mBitWidth, mBitHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPath.reset();
        mPath.addRoundRect(mRectF, cornerRadii, Path.Direction.CW);
        // Clipping before drawing keeps the moving bitmap inside the rounded outline. Until the
        // first size change mRectF is empty, so nothing shows.
        canvas.clipPath(mPath);
        // mDestRect is created on the first animation frame, so no bitmap is drawn before start.
        if (mDestRect != null) {
            canvas.drawBitmap(mBitmap, mSrcRect, mDestRect, mBitPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTotalWidth = w;
        mTotalHeight = h;
        // A fresh rect is allocated, and onDraw uses it for the clip on the next pass.
        mRectF = new RectF(0, 0, mTotalWidth, mTotalHeight);
    }

    public void initAnimator() {
        mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        mValueAnimator.setDuration(mDuration);
        mValueAnimator.setInterpolator(new AccelerateInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (float) animation.getAnimatedValue();
                final int offset = 100;
                // Maps factor 0..1 to -W..+W, so the bitmap enters from beyond the top-left and
                // leaves past the bottom-right. With W = 200, factor 0 gives -200, 0.5 gives 0 and
                // 1 gives 200. AccelerateInterpolator makes the sweep speed up as it goes.
                currentLeft = -mTotalWidth + mTotalWidth * factor * 2;
                currentTop = -mTotalHeight + mTotalHeight * factor * 2;
                if (mDestRect == null) {
                    mDestRect = new RectF(currentLeft, currentTop, currentLeft + mBitWidth + offset, currentTop + mBitHeight + offset);
                }
                // The rect keeps the bitmap's own width and height on every frame, so the bitmap
                // is drawn unscaled.
                mDestRect.left = currentLeft;
                mDestRect.right = currentLeft + mBitWidth;
                mDestRect.top = currentTop;
                mDestRect.bottom = currentTop + mBitHeight;
                postInvalidate();
            }
        });

        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * The repeat count is the number of extra plays after the first, so start(2) runs three
     * sweeps; ValueAnimator.INFINITE (-1) repeats until stopped.
     */
    public void start(int times) {
        mValueAnimator.setRepeatCount(times);
        mValueAnimator.start();
    }

    public void pause() {
        mValueAnimator.pause();
    }

    /**
     * end() jumps to the final value, factor 1, which puts the bitmap past the bottom-right corner
     * and outside the clip.
     */
    public void stop() {
        mValueAnimator.end();
    }
}
