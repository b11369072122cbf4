/*
 * Silence detection result that adds the measured volume and the threshold it is judged against to
 * the audio anomaly fields.
 */
package com.vivo.playengine.monitor.detectresult.audio;

import androidx.annotation.NonNull;

import com.vivo.playengine.monitor.detectresult.AudioAnomalyDetectResult;

/**
 * 无声检测结果类
 */
public class ZeroVolumeDetectResult extends AudioAnomalyDetectResult {
    /**
     * The threshold and the measured level are both printed by toString, next to detectCount.
     */
    public float volumeDbThreshold;
    public float volumeDb;
    @Override
    @NonNull
    public String toString() {
        return "{" +
                "类型=" + type.getName() + "" +
                ", 异常开始 = " + startPosition + "" +
                ", 异常总时长 = " + anomalyDuration + "" +
                ", 视频时长 = " + totalDuration + "" +
                ", 严重度 = " + severity +
                ", 音量阈值:" + volumeDbThreshold +
                ", 音量:" + volumeDb +
                ", 检出阈值:" + detectCount +
                '}';
    }
}
