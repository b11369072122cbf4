/*
 * Detects silence by counting consecutive audio readings below -60 dB while the playback position
 * keeps changing. When the run reaches the configured count, it stores the current time in the
 * monitor's shared last-zero-volume timestamp, which the freeze detector reads. It then reports a
 * VOLUME_ZERO result with the average severity and average level and resets. A louder reading
 * resets the run.
 */
package com.vivo.playengine.monitor;

import androidx.annotation.NonNull;

import com.vivo.playengine.monitor.detectresult.audio.ZeroVolumeDetectResult;

public class ZeroVolumeDetector extends BaseDetector {
    /**
     * Readings strictly below this level count as silent.
     */
    private static final float ZERO_VOLUME_THRESHOLD_DB = -60.0f;
    private final int mZeroVolumeCountThreshold;
    private long mLastPlayTime = -1;
    /**
     * Sum of the silent readings in dB for the current run.
     */
    private float mTotalVolume;

    protected ZeroVolumeDetector(@NonNull UnifiedVideoMonitor monitor) {
        super(monitor);
        mZeroVolumeCountThreshold = config.zeroVolumeCountThreshold;
    }

    private void addVolumeData(float volume) {
        mTotalVolume += volume;
    }

    private float getAvgVolume() {
        if (mDetectedCount == 0) {
            // With an empty run, the threshold itself is reported.
            return ZERO_VOLUME_THRESHOLD_DB;
        }
        return mTotalVolume / mDetectedCount;
    }

    private void resetVolumeData() {
        mTotalVolume = 0.0f;
    }

    public boolean detect(float volumeDb) {
        if (!monitor.needCheckAnomaly("AUDIO_" + UnifiedVideoMonitor.AudioAnomalyType.VOLUME_ZERO)) {
            logInfo("相同异常已检出，不再重新检测");
            return false;
        }
        if (mZeroVolumeCountThreshold == 0) {
            logInfo("次数阈值为0，不进行检测");
            return false;
        }
        // A position equal to the last accepted call means playback has not advanced, so the
        // reading is skipped. The initial -1 lets the first call through.
        if (mLastPlayTime == getCurrentPosition()) {
            logInfo("未起播，不进行0音量检测");
            return false;
        }
        mLastPlayTime = getCurrentPosition();
        if (config.isDebugMode) {
            logInfo("analyzeOptimizedAudioFeatures: Volume DB: " + volumeDb);
        }
        if (mAnomalyStartTime == 0) {
            updateAnomalyStartTime();
        }

        if (volumeDb < ZERO_VOLUME_THRESHOLD_DB) {
            addDetectedCount();
            // Both values are negative, so severity is positive and grows as the level drops: -90
            // dB gives 1.5.
            addSeverity(volumeDb / ZERO_VOLUME_THRESHOLD_DB);
            addVolumeData(volumeDb);
            if (mDetectedCount >= mZeroVolumeCountThreshold) {
                // The timestamp is written as soon as the count is reached, even if the position
                // check below skips the report.
                this.monitor.mLastZeroVolumeTime.set(System.currentTimeMillis());
                ZeroVolumeDetectResult result = fillBaseResult(new ZeroVolumeDetectResult());
                // A result whose position has not passed the start time is not reported. The count
                // is kept, so the next silent reading can report.
                if (mAnomalyStartTime < result.currentPosition) {
                    result.type = UnifiedVideoMonitor.AudioAnomalyType.VOLUME_ZERO;
                    result.severity = getAvgSeverity();
                    result.volumeDb = getAvgVolume();
                    result.volumeDbThreshold = ZERO_VOLUME_THRESHOLD_DB;
                    result.description = result.toString();
                    monitor.onAudioAnomaly(result);
                    resetDetectedCount();
                    resetSeverity();
                    resetVolumeData();
                    updateAnomalyStartTime();
                    return true;
                } else {
                    updateAnomalyStartTime();
                }
            } else if (config.isDebugMode) {
                logInfo("analyzeOptimizedAudioFeatures: Zero volume detected but not enough to report.");
            }
        } else {
            // Any reading at or above -60 dB ends the run.
            resetDetectedCount();
            resetSeverity();
            resetVolumeData();
            updateAnomalyStartTime();
        }
        return false;
    }
}
