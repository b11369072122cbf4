/*
 * Declares creation of a plain platform SeekBar, or a library seek bar with optional tick marks
 * and the newer style.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.widget.SeekBar;

/**
 * 创建滑动条的工厂
 */
public interface SeekbarFactory {

    SeekBar createSystemSeekBar(Context context);

    VBaseSeekbar createSeekbar(Context context, boolean withTick);

    VBaseSeekbar createSeekbarWithStyle(Context context, boolean withTick, boolean newStyle);
}
