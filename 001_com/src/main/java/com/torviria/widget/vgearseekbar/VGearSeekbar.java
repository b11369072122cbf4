/*
 * Concrete gear seekbar whose constructors all funnel into the four-argument super constructor,
 * filling in null attributes and zero style values.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 档位滑动条
 */
public class VGearSeekbar extends VAbsSeekbar {

    public VGearSeekbar(Context context) {
        this(context, null);
    }

    public VGearSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGearSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGearSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean isShowProgress() {
        // Progress is shown only when SeekbarDeviceUtils.isGearSupported is true and isPad returns
        // false for this context.
        return SeekbarDeviceUtils.isGearSupported && !SeekbarDeviceUtils.isPad(getContext());
    }
}
