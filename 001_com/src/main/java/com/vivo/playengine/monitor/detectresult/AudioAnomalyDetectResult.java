/*
 * Audio anomaly result that adds a type, which defaults to OTHER, and a readable summary of the
 * shared base fields.
 */
package com.vivo.playengine.monitor.detectresult;

import androidx.annotation.NonNull;

import com.vivo.playengine.monitor.UnifiedVideoMonitor;

public class AudioAnomalyDetectResult extends BaseDetectResult {
    /**
     * Starting at OTHER lets toString call getName safely unless a caller sets the type to null.
     */
    public UnifiedVideoMonitor.AudioAnomalyType type = UnifiedVideoMonitor.AudioAnomalyType.OTHER;
    @Override
    @NonNull
    public String toString() {
        return "[类型 = " + type.getName() + ", 次数 = " + anomalyCount + ", 异常开始 = " + startPosition + ", 异常总时长 = "
                + anomalyDuration + ", 视频时长 = " + totalDuration + ", 严重度 = " + severity + "]";
    }
}
