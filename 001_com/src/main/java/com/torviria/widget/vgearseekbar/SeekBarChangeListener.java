/*
 * Three callbacks, each given the VBaseSeekbar that raised it: progress changes, and the start and
 * end of touch tracking.
 */
package com.torviria.widget.vgearseekbar;

/**
 * 自定义滑动条的进度和拖动监听
 */
public interface SeekBarChangeListener {
    void onProgressChanged(VBaseSeekbar seekbar, int progress, boolean fromUser);

    void onStartTrackingTouch(VBaseSeekbar seekbar);

    void onStopTrackingTouch(VBaseSeekbar seekbar);
}
