/*
 * Image view that dims its picture while pressed by putting a color filter on the drawable and
 * lowering the image alpha, then restores both when the touch ends.
 */
package com.vivo.mirafen.basemodules.publicwidgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ClickableImageView extends AppCompatImageView  {

    /**
     * One filter instance is reused for every press. SRC_ATOP paints its color only over the
     * drawable's non-transparent pixels.
     */
    private ColorFilter mColorFilter = new PorterDuffColorFilter(
            0x6F000000, PorterDuff.Mode.SRC_ATOP);
    public ClickableImageView(Context context) {
        this(context, null);
    }

    public ClickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"AlwaysShowAction", "ClickableViewAccessibility"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        // The drawable is read on each event. With no image set, only the alpha changes.
        Drawable drawable = getDrawable();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (drawable != null) {
                    drawable.setColorFilter(mColorFilter);//设置按下时的滤镜
                }
                // Image alpha runs 0 to 255, so 150 draws the image partly transparent until the
                // release sets it back to 255.
                setImageAlpha(150);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drawable != null) {
                    drawable.setColorFilter(null);//清除滤镜
                }
                setImageAlpha(255);
                break;
            default:
                break;
        }


        // Delegating keeps normal click and long-press handling, so the press styling never
        // consumes the event.
        return super.onTouchEvent(event);
    }
}
