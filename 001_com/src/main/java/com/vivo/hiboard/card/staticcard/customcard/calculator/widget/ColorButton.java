/*
 * Draws a round highlight behind the button's image: a ring while the button is marked selected
 * and a filled disc while a finger is down on it. The constructor resolves the stroke width and
 * three colors once and installs a touch listener that sets the pressed flag. onDraw reads that
 * flag and the selected flag from setSelect, paints the circles, then lets ImageButton draw the
 * image on top.
 */
package com.vivo.hiboard.card.staticcard.customcard.calculator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.BaseUtils;

public class ColorButton extends ImageButton {

    private boolean isPressed = false;

    private boolean isSelected = false;

    private Paint paintCircle;

    private Paint paintStroke;

    private Paint paintFillCircle;

    /**
     * One density-independent pixel in pixels, used as the ring width and as the inset of every
     * circle.
     */
    private int mStokeWidth;

    private int mButtonSelectStrokeColor;

    private int mButtonSelectStrokeFillColor;

    private int mButtonPressedBackgroundColor;

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStokeWidth = BaseUtils.dip2px(context, 1.0F);
        mButtonSelectStrokeColor =
                context.getColor(R.color.button_select_stroke_color);
        mButtonSelectStrokeFillColor =
                context.getColor(R.color.button_select_stroke_fill_color);
        mButtonPressedBackgroundColor =
                context.getColor(R.color.button_pressed_background_color);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isPressed = true;
                    invalidate();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isPressed = false;
                    invalidate();
                }
                // Returning false leaves the event to normal ImageButton handling, so clicks still
                // fire.
                return false;
            }
        });
        paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFillCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Does not invalidate, so the ring appears only on the next redraw.
     */
    public void setSelect(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isSelected || isPressed) {
            int width = getWidth();
            int height = getHeight();
            // Radius is half the shorter side, e.g. a 100 by 80 view gives 40, centered at (50,
            // 40).
            int r = 0;
            if (width > height) {
                r = height / 2;
            } else {
                r = width / 2;
            }

            if (isSelected) {
                paintStroke.setStrokeWidth(mStokeWidth);
                paintStroke.setColor(mButtonSelectStrokeColor);
                paintStroke.setStyle(Paint.Style.STROKE);
                // A stroke is centered on its path, so insetting the radius by the stroke width
                // keeps the whole ring inside the view.
                canvas.drawCircle(width / 2, height / 2, r - mStokeWidth, paintStroke);
            }

            // The pressed disc has the same radius and is drawn after the ring, covering its inner
            // half; the selected fill is used only when not pressed.
            if (isPressed) {
                paintCircle.setColor(mButtonPressedBackgroundColor);
                canvas.drawCircle(width / 2, height / 2, r - mStokeWidth, paintCircle);
            } else if (isSelected) {
                paintFillCircle.setColor(mButtonSelectStrokeFillColor);
                canvas.drawCircle(width / 2, height / 2, r - mStokeWidth, paintFillCircle);
            }
        }
        // Called last so the image is painted over the circles.
        super.onDraw(canvas);
    }
}
