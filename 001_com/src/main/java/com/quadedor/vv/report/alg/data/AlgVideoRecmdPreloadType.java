/*
 * Maps each preload flag to the int stored in UserModelData.videoRecmdPreloadType; DEFAULT, value
 * 0, is that field's initial value.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

@Keep
public enum AlgVideoRecmdPreloadType {
    OXYGEN_VIDEO_COLD_FLAG(1),
    OXYGEN_VIDEO_HOT_FLAG(2),
    DEFAULT(0),
    OXYGEN_VIDEO_PRELOAD_FLAG (-1);
    private final int mValue;

    AlgVideoRecmdPreloadType(int value) {
        this.mValue = value;
    }

    public int value() {
        return mValue;
    }
}
