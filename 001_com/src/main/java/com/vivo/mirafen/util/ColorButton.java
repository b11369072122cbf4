/*
 * An image button that paints circles behind its image to show selected and pressed states. A
 * touch listener flips the pressed flag on down, up and cancel and requests a redraw, while
 * setSelect sets the selected flag. onDraw reads both flags and draws an outline ring when
 * selected. It also draws a filled circle whose color depends on pressed versus selected, then
 * draws the normal button content on top.
 */
package com.vivo.mirafen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.vivo.mirafen.R;

/**
 * 自定义按钮控件
 */
public class ColorButton extends AppCompatImageButton {
    private boolean isPressed = false;
    private boolean isSelected = false;
    private int mButtonSelectStrokeColor;
    private int mButtonSelectStrokeFillColor;
    private int mButtonPressedBackgroundColor;
    /**
     * Stroke width in pixels, from CommonUtils.dpToPx for 1.0f; it is also the inset applied to
     * the radius of every circle.
     */
    private int mStokeWidth;
    private Paint paintStroke;
    private Paint paintCircle;
    private Paint paintFillCircle;

    /**
     * 自定义按钮控件
     *
     * @param context Context
     * @param attrs 属性
     */
    @SuppressLint("ClickableViewAccessibility")
    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStokeWidth = CommonUtils.dpToPx(context, 1.0f);
        mButtonSelectStrokeColor = context.getColor(R.color.button_select_stroke_color);
        mButtonSelectStrokeFillColor = context.getColor(R.color.button_select_stroke_fill_color);
        mButtonPressedBackgroundColor = context.getColor(R.color.button_pressed_background_color);

        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isPressed = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isPressed = false;
                } else {
                    // Other actions, such as moves, skip the redraw because the flags are
                    // unchanged.
                    return false;
                }
                invalidate();
                // Returning false lets the button's own onTouchEvent still handle clicks.
                return false;
            }
        });
        paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFillCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isSelected || isPressed) {
            int width = getWidth();
            int height = getHeight();
            int radius;
            if (width > height) {
                // Radius is half the shorter side so the circle fits. For example, a 48x40 view
                // gives 20, and with a 3px stroke every circle is drawn at radius 17, centered at
                // (24, 20).
                radius = height / 2;
            } else {
                radius = width / 2;
            }

            if (isSelected) {
                paintStroke.setStrokeWidth(mStokeWidth);
                paintStroke.setColor(mButtonSelectStrokeColor);
                paintStroke.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(width / 2, height / 2, radius - mStokeWidth, paintStroke);
            }

            // The pressed fill takes priority over the selected fill; the ring drawn above still
            // shows when both flags are set.
            if (isPressed) {
                paintCircle.setColor(mButtonPressedBackgroundColor);
                canvas.drawCircle(width / 2, height / 2, radius - mStokeWidth, paintCircle);
            } else if (isSelected) {
                paintFillCircle.setColor(mButtonSelectStrokeFillColor);
                canvas.drawCircle(width / 2, height / 2, radius - mStokeWidth, paintFillCircle);
            }
        }

        // Called last so the image is drawn above the circles.
        super.onDraw(canvas);
    }

    /**
     * 设置按钮选中状态
     *
     * @param isSelect 是否被选中
     */
    public void setSelect(boolean isSelect) {
        // Invalidate so the selected ring is shown or cleared right away.
        isSelected = isSelect;
        invalidate();
    }
}
