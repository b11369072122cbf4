/*
 * An image view on MaskImageView that darkens its drawable while touched. On down it saves the
 * drawable's existing color filter, applies its own filter and lowers the image alpha. On up or
 * cancel it restores the saved filter and full alpha.
 */
package com.vivo.mirafen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vivo.mirafen.widget.MaskImageView;

/**
 * 自定义ImageView控件
 *
 */
public class ClickableImageView extends MaskImageView {

    private ColorFilter mColorFilter ;
    /**
     * The filter the drawable had before the press, restored on release; it is null when the
     * drawable had none.
     */
    private ColorFilter mLastColorFilter;

    /**
     * 自定义ImageView控件
     *
     * @param context Context
     */
    public ClickableImageView(Context context) {
        this(context, null);

    }

    /**
     * 自定义ImageView控件
     *
     * @param context Context信息
     * @param attrs   attrs信息
     */
    public ClickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built once and reused for every press.
        mColorFilter = new PorterDuffColorFilter(0x6F000000, PorterDuff.Mode.SRC_ATOP);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionType = event.getAction();
        final Drawable drawable = getDrawable();

        switch (actionType) {
            case MotionEvent.ACTION_DOWN: {
                if (drawable != null) {
                    mLastColorFilter = drawable.getColorFilter();
                    drawable.setColorFilter(mColorFilter);
                }
                // Image alpha runs from 0 to 255, so 150 leaves the image about 59% opaque; only
                // the image changes, not the view's background.
                setImageAlpha(150);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (drawable != null) {
                    drawable.setColorFilter(mLastColorFilter);
                }
                setImageAlpha(255);
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
