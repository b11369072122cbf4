/*
 * A seek bar without tick marks. initVSeekbar builds a thumb from a theme color on white and a
 * progress drawable from the background, gradient-start and secondary colors. It stores both in
 * the shared origin fields, applies them and prepares the toast view. Touches are mapped straight
 * from their x position on the track to a progress value.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torviria.core.utils.ColorUtils2;

/**
 * 无刻度的进度滑动条
 */
public class VProgressSeekbar extends BaseVigourSeekbar {

    public VProgressSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initVSeekbar() {
        int thumbColor = ColorUtils2.getColor(mContext, R.color.torviria_seekbar_track_gradient_endColor_rom13_5);
        mOriginThumb = SeekbarDeviceUtils.createThumbDrawable(mContext, thumbColor, Color.WHITE);
        setThumbInternal(mOriginThumb);
        setThumbOffset(ColorUtils2.getDimensionPixelSize(mContext, R.dimen.vigour_seekbar_thumbOffset));
        mOriginDrawable = SeekbarDeviceUtils.createProgressDrawable(mContext,
                ColorUtils2.getColor(mContext, R.color.torviria_seekbar_color_seekbar_background_rom13_5),
                ColorUtils2.getColor(mContext, R.color.torviria_seekbar_track_gradient_startColor_rom13_5),
                ColorUtils2.getColor(mContext, R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5));
        setProgressDrawableInternal(mOriginDrawable);
        initToastView();
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    protected void vigourSeekbarProgressChange(int progress, boolean fromUser) {
    }

    /**
     * 按触摸点在轨道上的位置设置进度（RTL 时从右往左），抬起时立即生效
     */
    @Override
    protected void trackTouchEvent(MotionEvent event, boolean isUp) {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // A zero or negative usable width (not laid out yet, or padding wider than the view) gives
        // no usable scale, so the touch is ignored.
        if (available <= 0) {
            return;
        }
        // The fraction of the track under the finger is clamped to 0..1, so drags past either end
        // pin to min or max.
        float scale = (event.getX() - getPaddingLeft()) / available;
        scale = Math.max(0f, Math.min(1f, scale));
        if (isLayoutRtl()) {
            scale = 1f - scale;
        }
        // Example: min 0, max 100, width 200 with 10 px padding each side gives available 180; a
        // touch at x=55 gives scale 0.25 and progress 25, or 0.75 and 75 in RTL.
        int progress = Math.round(getMin() + scale * (getMax() - getMin()));
        setProgressInternal(progress, true, isUp);
    }
}
