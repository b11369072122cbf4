/*
 * Video source anomaly result that adds only a type, and toString prints only that type.
 */
package com.vivo.playengine.monitor.detectresult;

import com.vivo.playengine.monitor.UnifiedVideoMonitor;

public class VideoSourceAnomalyDetectResult extends BaseDetectResult {
    /**
     * Starts as null, which toString prints as type=null.
     */
    public UnifiedVideoMonitor.VideoSourceAnomalyType type;

    @Override
    public String toString() {
        return "VideoSourceAnomalyDetectResult{" +
                "type=" + type +
                '}';
    }
}
