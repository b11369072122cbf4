/*
 * Watches audio frames for crackling noise by handing each frame to an OptimizedZilazilaDetector
 * and counting consecutive positive verdicts. A frame is skipped when the playback position has
 * not changed since the previous accepted call, so a stalled position never counts. When the run
 * reaches the configured count, it fills a ZILAZILA_NOISE result with the average score and the
 * verdict's spectral details, passes it to the monitor and resets. A null or negative verdict
 * resets the run.
 */
package com.vivo.playengine.monitor;

import androidx.annotation.NonNull;

import com.vivo.playengine.monitor.detectresult.audio.SnowNoiseDetectResult;

public class SnowNoiseDetector extends BaseDetector {
    private final OptimizedZilazilaDetector mOptimizedZilazilaDetector;
    /**
     * Position seen on the previous accepted call. It starts at -1 so the first call is not
     * treated as stalled.
     */
    private long mLastPlayTime = -1;

    protected SnowNoiseDetector(@NonNull UnifiedVideoMonitor monitor) {
        super(monitor);
        mOptimizedZilazilaDetector = new OptimizedZilazilaDetector(playerId, config.isDebugMode);
    }

    public boolean detect(short[] audioData, int sampleRate) {
        if (!monitor.needCheckAnomaly("AUDIO_" + UnifiedVideoMonitor.AudioAnomalyType.ZILAZILA_NOISE)) {
            logInfo( "相同异常已检出，不再重新检测");
            return false;
        }
        if (config.snowNoiseCountThreshold == 0) {
            logInfo("次数阈值为0，不进行检测");
            return false;
        }
        // Equal positions mean playback has not advanced since the last accepted frame.
        if (mLastPlayTime == getCurrentPosition()) {
            logInfo("未起播，不进行0雪花音检测");
            return false;
        }
        mLastPlayTime = getCurrentPosition();
        if (mAnomalyStartTime == 0) {
            updateAnomalyStartTime();
        }
        OptimizedZilazilaDetector.Result result =
                mOptimizedZilazilaDetector.detectZilazila(audioData, sampleRate);
        if (config.isDebugMode) {
            logInfo(String.format("雪花音检测结果[%s]: %s",
                    playerId, result != null ? result.toString() : "null"));
        }

        if (result != null && result.isZilazila()) {
            addDetectedCount();
            // The inner detector's score is averaged over the run to give the reported severity.
            addSeverity((float)result.getScore());
            if (mDetectedCount >= config.snowNoiseCountThreshold) {
                SnowNoiseDetectResult detectResult = fillBaseResult(new SnowNoiseDetectResult());
                // A result whose position has not passed the start time is dropped. The count is
                // kept, so the next positive frame can report.
                if (mAnomalyStartTime < detectResult.currentPosition) {
                    detectResult.type = UnifiedVideoMonitor.AudioAnomalyType.ZILAZILA_NOISE;
                    detectResult.severity = getAvgSeverity();

                    detectResult.triggeredFeatureCount = result.getTriggeredFeatureCount();
                    detectResult.sampleRate = result.getSampleRate();
                    detectResult.dominantFrequencyHz = result.getDominantFrequencyHz();
                    detectResult.spectralCentroidHz = result.getSpectralCentroidHz();
                    detectResult.bandwidthHz = result.getBandwidthHz();
                    detectResult.reason = result.getReason();
                    detectResult.description = detectResult.toString();
                    monitor.onAudioAnomaly(detectResult);
                    resetDetectedCount();
                    resetSeverity();
                    updateAnomalyStartTime();
                    return true;
                } else {
                    updateAnomalyStartTime();
                }

            } else if (config.isDebugMode) {
                logWarning("onAudioFrame: 忽略雪花音检测结果: " + result.getReason());
            }
        } else {
            // A null or negative verdict restarts the count, the severity and the start time.
            updateAnomalyStartTime();
            resetDetectedCount();
            resetSeverity();
        }
        return false;
    }

    @Override
    protected void release() {
        // The base release runs first, then the inner detector's cleanup.
        super.release();
        mOptimizedZilazilaDetector.cleanup();
    }
}
