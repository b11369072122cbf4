/*
 * Maps each video feed preload request kind to the int code returned by value(); declaration order
 * differs from the codes, so callers should use value() rather than ordinal().
 */
package com.quadedor.news.alg;

import androidx.annotation.Keep;

// 用于标识视频推荐流预加载请求的类型
@Keep
public enum AlgVideoRecmdPreloadType {
    // 冷启动预加载请求
    OXYGEN_VIDEO_COLD_FLAG(1),
    // 热启动预加载请求
    OXYGEN_VIDEO_HOT_FLAG(2),
    // 默认情况
    DEFAULT(0),
    OXYGEN_VIDEO_PRELOAD_FLAG(-1);

    private final int mValue;

    AlgVideoRecmdPreloadType(int value) {
        this.mValue = value;
    }

    public int value() {
        return mValue;
    }
}
