/*
 * Audio-video sync anomaly result that adds only a type, and its toString prints none of the base
 * fields.
 */
package com.vivo.playengine.monitor.detectresult;

import com.vivo.playengine.monitor.UnifiedVideoMonitor;

public class AvSyncAnomalyDetectResult extends BaseDetectResult {
    /**
     * Starts as null; toString then prints type=null instead of failing.
     */
    public UnifiedVideoMonitor.AVSyncAnomalyType type;

    @Override
    public String toString() {
        return "{" +
                "type=" + type +
                '}';
    }
}
