/*
 * Noise detection result that adds spectral figures to the audio anomaly fields: how many features
 * triggered, the sample rate, the dominant frequency, the spectral centroid, the bandwidth and a
 * reason text.
 */
package com.vivo.playengine.monitor.detectresult.audio;

import androidx.annotation.NonNull;

import com.vivo.playengine.monitor.detectresult.AudioAnomalyDetectResult;

/**
 * 噪音检测结果类
 */
public class SnowNoiseDetectResult extends AudioAnomalyDetectResult {
    /**
     * Count of the noise features that fired for this result; the remaining fields hold the
     * measured spectral values and a text reason.
     */
    public int triggeredFeatureCount;
    public int sampleRate;
    public double dominantFrequencyHz;
    public double spectralCentroidHz;
    public double bandwidthHz;
    public String reason;
    @Override
    @NonNull
    public String toString() {
        // Prints the type name, the base timing fields and severity, then every added field and
        // detectCount. Unlike the parent summary, anomalyCount is left out, and the labels are
        // printed exactly as written.
        return "{, type=" + type.getName() + "" +
                ", 异常开始 = " + startPosition + "" +
                ", 异常总时长 = " + anomalyDuration + "" +
                ", 视频时长 = " + totalDuration + "" +
                ", 严重度 = " + severity + "" +
                "触发特征(个):" + triggeredFeatureCount +
                ", 采样率(dHz):" + sampleRate +
                ", 主频:" + dominantFrequencyHz +
                ", 频谱重心(Hz):" + spectralCentroidHz +
                ", 带宽(Hz):" + bandwidthHz +
                ", 详情:'" + reason +
                ", 检出阈值:" + detectCount +
                '}';
    }
}
