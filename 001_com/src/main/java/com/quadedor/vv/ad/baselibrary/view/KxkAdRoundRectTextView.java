/*
 * Text view that paints a filled rounded rectangle behind its text. The corner radius and fill
 * colour come from the KxkAdRoundRectTextView styleable attributes and default to 0 and
 * transparent. setBgColor changes the colour at runtime.
 */
package com.quadedor.vv.ad.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.quadedor.vv.ad.R;

public class KxkAdRoundRectTextView extends AppCompatTextView {
    private Paint bgPaint;
    private int mBgColor;
    private int mRadius;
    /**
     * Reused by every onDraw, so drawing allocates no new rectangle.
     */
    private final RectF mRectF;

    public KxkAdRoundRectTextView(@NonNull Context context) {
        this(context, null);
    }

    public KxkAdRoundRectTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KxkAdRoundRectTextView);
        if (typedArray != null) {
            mRadius = typedArray.getDimensionPixelOffset(R.styleable.KxkAdRoundRectTextView_bg_radius, 0);
            mBgColor = typedArray.getColor(R.styleable.KxkAdRoundRectTextView_bg_color, Color.TRANSPARENT);
            typedArray.recycle();
        }
        mRectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Created on the first draw and kept; only its colour is set each frame, so a new colour
        // from setBgColor shows on the next draw.
        if (bgPaint == null) {
            bgPaint = new Paint();
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setAntiAlias(true);
        }
        bgPaint.setColor(mBgColor);
        mRectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Drawn before super.onDraw so the text lands on top of the fill; the rectangle spans the
        // measured size.
        canvas.drawRoundRect(mRectF, mRadius, mRadius, bgPaint);
        super.onDraw(canvas);
    }

    public void setBgColor(@ColorInt int color) {
        // An equal colour causes no invalidate, so repeated calls with the same value trigger no
        // redraw.
        if (color != mBgColor) {
            mBgColor = color;
            invalidate();
        }
    }
}
