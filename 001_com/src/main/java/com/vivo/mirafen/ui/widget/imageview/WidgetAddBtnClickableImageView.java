/*
 * Image view for a button that shows a press tint and reports each touch down to an optional
 * listener. On down it tints the drawable read at construction with a fixed color filter, sets
 * image alpha to 150 and calls onPress. On up or cancel it removes the filter and restores alpha
 * 255. Every path returns the superclass result, so normal click handling still runs.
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

public class WidgetAddBtnClickableImageView extends AppCompatImageView {
    private ClickActionListener mClickActionListener;
    private ColorFilter mColorFilter = new PorterDuffColorFilter(1862270976, PorterDuff.Mode.SRC_ATOP);
    private Drawable drawable = getDrawable();

    public interface ClickActionListener {
        /**
         * Called on each ACTION_DOWN, after the tint and before the superclass handles the event.
         */
        void onPress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionCode = event.getAction();
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.mutate();
        }
        // Actions other than down come first: up (1) and cancel (3) undo the tint, and move and
        // any other code go straight to the superclass with no visual change.
        if (actionCode != 0) {
            if (actionCode != 1 && actionCode != 3) {
                return super.onTouchEvent(event);
            }
            Drawable drawable2 = this.drawable;
            if (drawable2 != null) {
                drawable2.setColorFilter(null);
            }
            setImageAlpha(255);
            return super.onTouchEvent(event);
        }
        Drawable drawable3 = this.drawable;
        if (drawable3 != null) {
            drawable3.setColorFilter(this.mColorFilter);
        }
        setImageAlpha(150);
        // The listener fires on touch down only, so it runs even when the gesture later cancels
        // and no click follows.
        ClickActionListener clickActionListener = this.mClickActionListener;
        if (clickActionListener != null) {
            clickActionListener.onPress();
        }
        return super.onTouchEvent(event);
    }

    public void setOnClickActionListener(ClickActionListener listener) {
        // Only one listener is kept; null removes it, and onPress is then skipped.
        this.mClickActionListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public WidgetAddBtnClickableImageView(Context context) {
        this(context, null);
    }

    public WidgetAddBtnClickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
