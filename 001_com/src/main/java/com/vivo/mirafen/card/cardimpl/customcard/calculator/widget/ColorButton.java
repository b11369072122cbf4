/*
 * ImageButton that paints circles behind its image: an outline while selected, plus a filled disc
 * in the pressed color while touched or in the selected fill color otherwise. A touch listener
 * sets the pressed flag on down and clears it on up and cancel, requesting a redraw each time, and
 * onDraw reads both flags. Selection is set from outside through setSelect.
 */
package com.vivo.mirafen.card.cardimpl.customcard.calculator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.widgetcard.R;

/**
 * button shape change with selecting status
 */
public class ColorButton extends ImageButton {

    /**
     * Tracked from raw touch events, separate from the View's own pressed state.
     */
    private boolean isPressed = false;
    private boolean isSelected = false;

    private Paint paintStroke; // cirecle stroke
    private Paint paintCircle; //circle pressed
    private Paint paintFillCircle; //circle selected and without pressing

    private int mStokeWidth;
    private int mButtonSelectStrokeColor;
    private int mButtonSelectStrokeFillColor;
    private int mButtonPressedBackgroundColor;

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStokeWidth = BaseUtils.dpToPx(context, 1.0f);
        mButtonSelectStrokeColor = context.getColor(R.color.button_select_stroke_color);
        mButtonSelectStrokeFillColor = context.getColor(R.color.button_select_stroke_fill_color);
        mButtonPressedBackgroundColor = context.getColor(R.color.button_pressed_background_color);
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
                // Returning false leaves the event unconsumed, so normal click handling still
                // runs.
                return false;
            }
        });
        paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFillCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 选中时画描边；按下时画按下色块，未按下但选中时画选中填充色块
        if (isSelected || isPressed) {
            int measuredWidth = getWidth();
            int measuredHeight = getHeight();
            int sql = measuredWidth;
            if (measuredWidth > measuredHeight) {
                sql = measuredHeight;
            }
            // Radius is half the shorter side; each circle is inset by the stroke width so the
            // outline stays inside the view.
            int radius = sql / 2;
            if (isSelected) {
                paintStroke.setStrokeWidth(mStokeWidth);
                paintStroke.setColor(mButtonSelectStrokeColor);
                paintStroke.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, radius - mStokeWidth, paintStroke);
            }
            if (isPressed) {
                paintCircle.setColor(mButtonPressedBackgroundColor);
                canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, radius - mStokeWidth, paintCircle);
            } else if (isSelected) {
                paintFillCircle.setColor(mButtonSelectStrokeFillColor);
                canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, radius - mStokeWidth, paintFillCircle);
            }
        }
        // The circles are drawn before super.onDraw so the button's image sits on top of them.
        super.onDraw(canvas);
    }

    public void setSelect(boolean select) {
        // Only stores the flag; the circle changes on the next draw, so callers need a redraw to
        // see it.
        isSelected = select;
    }
}
