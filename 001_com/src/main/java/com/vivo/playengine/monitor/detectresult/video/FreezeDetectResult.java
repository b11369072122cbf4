/*
 * Freeze detection result that adds a frame similarity and its threshold to the video anomaly
 * fields.
 */
package com.vivo.playengine.monitor.detectresult.video;

import androidx.annotation.NonNull;

import com.vivo.playengine.monitor.detectresult.VideoAnomalyDetectResult;

/**
 * 画面卡顿检测结果类
 */
public class FreezeDetectResult extends VideoAnomalyDetectResult {
    // 帧相似度阈值
    public float similarityThreshold;
    // 帧相似度
    public float similarity;
    /**
     * Prints the type name, timing fields and severity, then the similarity, its threshold and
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
                ", 相似度:" + similarity +
                ", 相似度阈值:" + similarityThreshold +
                ", 检出阈值:" + detectCount +
                '}';
    }
}
