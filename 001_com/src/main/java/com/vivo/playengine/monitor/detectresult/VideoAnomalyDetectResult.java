/*
 * Video anomaly result that adds a type, which defaults to OTHER, and a readable summary of the
 * shared base fields.
 */
package com.vivo.playengine.monitor.detectresult;

import androidx.annotation.NonNull;

import com.vivo.playengine.monitor.UnifiedVideoMonitor;

/**
 * 画面异常检测结果类
 */
public class VideoAnomalyDetectResult extends BaseDetectResult {
    // 异常类型
    public UnifiedVideoMonitor.VideoAnomalyType type = UnifiedVideoMonitor.VideoAnomalyType.OTHER;
    /**
     * Uses the same layout as the audio anomaly summary. It calls getName, so it fails if type has
     * been set to null.
     */
    @Override
    @NonNull
    public String toString() {
        return "[类型 = " + type.getName() + ", 次数 = " + anomalyCount + ", 异常开始 = " + startPosition + ", 异常总时长 = "
                + anomalyDuration + ", 视频时长 = " + totalDuration + ", 严重度 = " + severity + "]";
    }
}
