/*
 * Plain-color screen detection result that adds the share of the frame in one color and its
 * threshold to the video anomaly fields.
 */
package com.vivo.playengine.monitor.detectresult.video;

import androidx.annotation.NonNull;

import com.vivo.playengine.monitor.detectresult.VideoAnomalyDetectResult;

/**
 * 纯色屏检测结果类
 */
public class PlainColorDetectResult extends VideoAnomalyDetectResult {
    // 纯色区域阈值
    public float areaThreshold;

    // 纯色区域
    public float area;
    /**
     * Prints the type name, timing fields and severity, then the area share, its threshold and
     * detectCount. anomalyCount is not included.
     */
    @Override
    @NonNull
    public String toString() {
        return "{" +
                "类型:" + type.getName() +
                ", 异常开始 = " + startPosition +
                ", 异常总时长 = " + anomalyDuration +
                ", 视频时长 = " + totalDuration +
                ", 严重度 = " + severity +
                ", 纯色区域占比:" + area +
                ", 纯色区域阈值:" + areaThreshold +
                ", 检出阈值:" + detectCount + '}';
    }
}
