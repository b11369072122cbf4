package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

/**
 * 基于{@link KxkImageView} 重写{@link KxkImageView#setImageResource(int)}, 提高性能
 */

public class KxkHighlyPerformanceImageView extends KxkImageView {
    /**
     * Id of the image currently shown; 0 until set.
     */
    private int mImageResourceId;

    /**
     * Drawable the view held when {@link #mImageResourceId} was recorded.
     */
    private Drawable mImageDrawable;

    public KxkHighlyPerformanceImageView(Context context) {
        super(context);
    }

    public KxkHighlyPerformanceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KxkHighlyPerformanceImageView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    /**
     * @param resId 仅支持资源文件方式
     */
    public void setDefImageResource(@DrawableRes int resId) {
        // Records the id only and does not load it, so a later setImageResource with the same id
        // is skipped. Call it with the id the layout already shows.
        mImageResourceId = resId;
        mImageDrawable = getDrawable();
    }

    @Override
    public void setImageResource(@DrawableRes int i) {
        // Skips the reload when the same id is set again and the shown drawable has not been
        // replaced by other means since.
        if (mImageResourceId == i && getDrawable() == mImageDrawable) {
            return;
        }
        super.setImageResource(i);
        mImageResourceId = i;
        mImageDrawable = getDrawable();
    }
}
