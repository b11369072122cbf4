package com.torviria.widget.vgearseekbar;

/**
 * Range and tick settings of a seek bar. Each default does nothing or returns 0, so
 * implementations override only the parts they support.
 */
public interface SeekbarRange {
    default void setNeedRadius(boolean isNeedRadius) {
    }

    default int getMax() {
        return 0;
    }

    default int getMin() {
        return 0;
    }

    default void setMax(int max) {
    }

    default void setMin(int min) {
    }

    default void setShowTickMark(boolean isShowTickMark) {
    }

    default int getTickCount() {
        return 0;
    }

    default void setTickProgress(int[] tickPositions) {
    }

    default void setSeekBarTalkCallback() {
    }

}
