/*
 * Carries the outcome of a PCM sample analysis: a validity flag, a sample count, and sample arrays
 * for the left channel, the right channel and all channels together.
 */
package com.vivo.playengine.monitor.audio;

/**
 * PCM音频分析结果数据结构
 */
public class PCMAnalysisResult {
    public PCMAnalysisResult() {
        this.isValid = false;
        this.sampleCount = 0;
        this.leftChannel = null;
        this.rightChannel = null;
        this.allSamples = null;
    }

    /**
     * Marks the result valid with a sample count of zero and empty, non-null arrays, so readers
     * can take array lengths without a null check.
     */
    PCMAnalysisResult(float rms, float peakAmplitude, float sum, boolean hasSignal, boolean isStable) {
        this.isValid = true;
        this.sampleCount = 0;
        this.leftChannel = new short[0];
        this.rightChannel = new short[0];
        this.allSamples = new short[0];
    }

    // 是否有有效结果
    public volatile boolean isValid = false;

    // 样本数量
    public volatile int sampleCount = 0;

    // 左声道采样点
    public volatile short[] leftChannel;

    // 右声道采样点
    public volatile short[] rightChannel;

    // 全部采样点
    public volatile short[] allSamples;
}
