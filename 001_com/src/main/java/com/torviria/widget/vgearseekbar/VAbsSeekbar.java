/*
 * initVSeekbar sets up the tick-mark seek bar look. The thumb is drawn from a theme color on
 * white, a tick mark uses a theme tick color, a thumb offset is applied, and the base class's
 * default progress drawable is used on white. The thumb and track drawables are first stored in
 * the shared mOriginThumb and mOriginDrawable fields and then applied, and the progress toast view
 * is prepared last.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.torviria.core.utils.ColorUtils2;

/**
 * 带刻度的滑动条基类（旧风格）
 */
public abstract class VAbsSeekbar extends BaseAbsSeekbar {

    /**
     * 旧版进度监听：滑动条只登记它，不回调它的任何方法。
     */
    public interface OnSeekbarChangeListener {
    }

    public VAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initVSeekbar() {
        int thumbColor = ColorUtils2.getColor(mContext, R.color.torviria_seekbar_track_gradient_endColor_rom13_5);
        mOriginThumb = SeekbarDeviceUtils.createThumbDrawable(mContext, thumbColor, Color.WHITE);
        setThumbInternal(mOriginThumb);
        int gearWidth = getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        // Width and height both take the gear width dimension, so each tick is square; setTickMark
        // is the platform AbsSeekBar call that draws the mark at each progress step.
        setTickMark(SeekbarDeviceUtils.createTickMarkDrawable(gearWidth, gearWidth,
                ColorUtils2.getColor(mContext, R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5), false, 0));
        setThumbOffset(ColorUtils2.getDimensionPixelSize(mContext, R.dimen.vigour_seekbar_thumbOffset));
        mOriginDrawable = getDefaultProgressDrawable(Color.WHITE);
        setProgressDrawableInternal(mOriginDrawable);
        initToastView();
    }

    @Override
    protected void vAbsSeekbarOnProgressChanged(int progress, boolean fromUser) {
    }
}
