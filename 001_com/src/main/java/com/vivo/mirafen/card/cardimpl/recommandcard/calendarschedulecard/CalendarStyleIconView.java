/*
 * Draws a filled, anti-aliased circle centered in the view, sized to its shorter half-dimension.
 * Every constructor runs init, which takes the default color from an application-level color
 * resource. setCircleColor replaces that color and getCircleColor reports the current value.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.calendarschedulecard;

import android.annotation.Nullable;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.widgetcard.R;

/**
 * 圆点图标控件
 */
public class CalendarStyleIconView extends View {
    private Paint mPaint;
    private int mColor;

    public CalendarStyleIconView(Context context) {
        super(context);
        init();
    }

    public CalendarStyleIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarStyleIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mColor = BaseModuleApplication.getApplication().getColor(R.color.color_0F77FF);
        mPaint.setColor(mColor);
    }

    public int getCircleColor() {
        return mColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer halves: a 41x30 view gives center (20,15) and radius min(20,15) = 15.
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        canvas.drawCircle(centerX, centerY, Math.min(centerX, centerY), mPaint);
    }

    /**
     * Updates both mColor and the paint so the getter matches what is drawn, then invalidates to
     * redraw.
     */
    public void setCircleColor(int color) {
        mColor = color;
        mPaint.setColor(color);
        invalidate();
    }
}
