/*
 * Image view that darkens its image while pressed. On touch down it tints the drawable read at
 * construction with a fixed color filter and lowers image alpha to 150. On up or cancel it clears
 * the filter and restores alpha 255. Every path ends in the superclass handler, so normal click
 * handling still runs.
 */
package com.vivo.mirafen.ui.widget.imageview;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ClickableImageView extends AppCompatImageView {
    private ClickActionListener mClickActionListener;
    private ColorFilter mColorFilter = new PorterDuffColorFilter(1862270976, PorterDuff.Mode.SRC_ATOP);
    /**
     * Read once during construction; the touch handler works only on this reference and skips
     * tinting when it is null.
     */
    private Drawable drawable = getDrawable();

    public interface ClickActionListener {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionCode = event.getAction();
        if (this.drawable != null) {
            // mutate() comes before tinting so the filter changes this drawable's own state and
            // not state it may share with other drawables from the same resource.
            this.drawable.mutate();
        }
        switch (actionCode) {
            // 0 is ACTION_DOWN: the filter goes on and alpha drops to 150 of 255.
            case 0:
                if (this.drawable != null) {
                    this.drawable.setColorFilter(this.mColorFilter);
                }
                setImageAlpha(150);
                break;
            // 1 (ACTION_UP) and 3 (ACTION_CANCEL) both undo the press look, so a cancelled gesture
            // also resets it; moves fall to default with no change.
            case 1:
            case 3:
                if (this.drawable != null) {
                    this.drawable.setColorFilter(null);
                }
                setImageAlpha(255);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnClickActionListener(ClickActionListener clickActionListener) {
    }

    public ClickableImageView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ClickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
