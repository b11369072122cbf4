/*
 * Image button that paints a circle behind its image to show selected and pressed states. A touch
 * listener tracks press and release and redraws, while setSelect sets the selection. onDraw draws
 * a ring for selection and a filled disc for press or selection, then the normal image on top.
 */
package com.vivo.hiboard.card.customcard.calculator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.util.ViewUtils;

public class ColorButton extends ImageButton {

    private boolean isPressed = false;
    private boolean isSelected = false;

    private Paint paintStroke;
    private Paint paintCircle;
    private Paint paintFillCircle;

    private int mStokeWidth;
    private int mButtonSelectStrokeColor;
    private int mButtonSelectStrokeFillColor;  // 填充圆
    private int mButtonPressedBackgroundColor;

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mStokeWidth = ViewUtils.dp2px(context, 1.0F);
        mButtonSelectStrokeColor = context.getColor(R.color.button_select_stroke_color);
        mButtonSelectStrokeFillColor = context.getColor(R.color.button_select_stroke_fill_color);
        mButtonPressedBackgroundColor = context.getColor(R.color.button_pressed_background_color);
        // Returns false so the touch still reaches the button's own handling and clicks still
        // fire. CANCEL clears the press like UP, so a finger dragged off the button does not leave
        // it pressed.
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
                return false;
            }
        });

        paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFillCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Only stores the flag and does not invalidate, so the change shows on the next redraw.
     */
    public void setSelect(boolean flag) {
        isSelected = flag;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (isSelected || isPressed) {
            int width = getWidth();
            int height = getHeight();

            // The radius is half the shorter side, so the circle fits a button that is not square.
            // Example: 120 by 90 gives 45, drawn at 45 minus the stroke width.
            int newR;
            if (width > height) {
                newR = height / 2;
            } else {
                newR = width / 2;
            }
            // 画笔属性设置
            if (isSelected) {
                paintStroke.setStrokeWidth(mStokeWidth);
                paintStroke.setColor(mButtonSelectStrokeColor);
                paintStroke.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(width / 2, height / 2, newR - mStokeWidth, paintStroke);
            }

            // The pressed colour takes priority over the selected fill, and both use the same
            // radius as the ring.
            if (isPressed) {
                paintCircle.setColor(mButtonPressedBackgroundColor);
                canvas.drawCircle(width / 2, height / 2, newR - mStokeWidth, paintCircle);
            }else if (isSelected) {
                paintFillCircle.setColor(mButtonSelectStrokeFillColor);
                canvas.drawCircle(width / 2, height / 2, newR - mStokeWidth, paintFillCircle);
            }

        }
        // Called last so the image is drawn over the circles.
        super.onDraw(canvas);
    }
}
