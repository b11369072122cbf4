/*
 * Abstract ProgressBar subclass that adds nothing but a constructor handing all four style
 * arguments straight to ProgressBar.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 滑动条的视图基类：进度、最小/最大值和进度 Drawable 由 ProgressBar 提供，
 * 滑块、轨道和触摸由子类实现。
 */
public abstract class IUniqueSeekbar extends ProgressBar {

    public IUniqueSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
