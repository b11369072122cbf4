/*
 * Flags a frozen picture by comparing each sampled frame's pixels with the previous frame and
 * counting consecutive frames that are nearly identical while the playback position is positive.
 * The per-pixel distance is the sum of the absolute red, green and blue differences, and the
 * fraction of pixels under the pixel threshold is the frame's similarity. Once enough similar
 * frames arrive in a row, it reports a FRAME_FREEZE result with average severity and similarity to
 * the monitor and resets its counters. Any dissimilar frame resets them too. The last frame array
 * is kept between calls and cleared by release.
 */
package com.vivo.playengine.monitor;

import android.graphics.Color;

import com.vivo.playengine.monitor.detectresult.video.FreezeDetectResult;

public class ScreenFreezeDetector extends BaseDetector {
    private static final String TAG = "ScreenFreezeDetector";

    private final int mFreezeCountThreshold;
    private final float mFreezeThresholdSimilarity;
    private final int mPixelDiff;
    private int[] mPreviousPixels;
    /**
     * Sum of the similarities in the current run, divided by mDetectedCount to give the reported
     * average.
     */
    private float mTotalFrameSimilarity;

    protected ScreenFreezeDetector(UnifiedVideoMonitor monitor) {
        super(monitor);
        this.mFreezeCountThreshold = config.freezeCountThreshold;
        this.mFreezeThresholdSimilarity = config.frameSimilarityThreshold;
        this.mPixelDiff = config.pixelDiffThreshold;
    }

    private void addSimilarity(float similarity) {
        mTotalFrameSimilarity += similarity;
    }

    private float getAvgSimilarity() {
        if (mDetectedCount == 0) {
            return 0.0f;
        }
        return mTotalFrameSimilarity / mDetectedCount;
    }

    private void resetSimilarity() {
        mTotalFrameSimilarity = 0.0f;
    }

    @Override
    public boolean detect(int[] pixels) {
        // A zero similarity threshold or a zero count threshold turns the detector off.
        if (mFreezeThresholdSimilarity == 0 || mFreezeCountThreshold == 0) {
            logInfo("阈值为0，不进行检测");
            return false;
        }
        if (!monitor.needCheckAnomaly("VIDEO_" + UnifiedVideoMonitor.VideoAnomalyType.FRAME_FREEZE)) {
            logInfo("相同异常已检出，不再重新检测");
            return false;
        }
        if (pixels == null) return false;
        // The first frame, and any frame of a different size, only becomes the new reference; no
        // comparison is made.
        if (mPreviousPixels == null) {
            mPreviousPixels = pixels;
            return false;
        }
        if (mPreviousPixels.length != pixels.length) {
            mPreviousPixels = pixels;
            return false;
        }

        int totalComparedPixels = 0;
        int closePixels = 0;
        for (int i = 0; i < pixels.length; i++) {
            int currentColor = pixels[i];
            int previousColor = mPreviousPixels[i];

            // Example: a current pixel of (100,100,100) against a previous one of (98,103,100)
            // gives 2+3+0=5. It counts as close only if pixelDiffThreshold is above 5. Alpha is
            // ignored.
            int diff = Math.abs(Color.red(currentColor) - Color.red(previousColor)) +
                    Math.abs(Color.green(currentColor) - Color.green(previousColor)) +
                    Math.abs(Color.blue(currentColor) - Color.blue(previousColor));
            if (diff < mPixelDiff) {
                closePixels++;
            }
            totalComparedPixels++;
        }

        if (mAnomalyStartTime == 0) {
            updateAnomalyStartTime();
        }

        // Example: 9000 close pixels out of 10000 gives 0.9. An empty array gives 0, which never
        // passes a positive threshold.
        float similarity = totalComparedPixels > 0 ? (float) closePixels / totalComparedPixels : 0f;
        long currentPosition = engine.getCurrentPosition();

        // Requiring a positive position skips frames taken before playback has advanced.
        if (similarity >= mFreezeThresholdSimilarity && currentPosition > 0) {
            addDetectedCount();
            // Each frame adds its similarity divided by the threshold, so with a threshold of 0.9
            // an identical frame adds about 1.11.
            addSeverity(similarity / mFreezeThresholdSimilarity);
            addSimilarity(similarity);

            if (mDetectedCount >= mFreezeCountThreshold) {
                FreezeDetectResult result = fillBaseResult(new FreezeDetectResult());

                // The result's position must have moved past the stored start time. Otherwise only
                // the start time is refreshed, and the count keeps its value, so the next similar
                // frame can report.
                if (mAnomalyStartTime < result.currentPosition) {
                    result.type = UnifiedVideoMonitor.VideoAnomalyType.FRAME_FREEZE;
                    result.severity = getAvgSeverity();

                    long zeroVolumeTime = monitor.getLastZeroVolumeTime();
                    if (zeroVolumeTime > 0) {
                        // Example: with unifiedDetectIntervalMs 500 and freezeCountThreshold 3 the
                        // window is 2000 ms. A zero-volume event recorded within that window
                        // raises the severity by 1.
                        long maxDelay = config.unifiedDetectIntervalMs *
                                (config.freezeCountThreshold + 1);
                        if (System.currentTimeMillis() - zeroVolumeTime <= maxDelay) {
                            result.severity += 1.0f;
                        }
                    }

                    result.similarity = getAvgSimilarity();
                    result.similarityThreshold = mFreezeThresholdSimilarity;
                    result.description = result.toString();
                    monitor.onVideoAnomaly(result);

                    resetDetectedCount();
                    resetSeverity();
                    resetSimilarity();
                    updateAnomalyStartTime();
                    return true;
                } else {
                    updateAnomalyStartTime();
                }
            }
        } else {
            // A non-matching frame breaks the run, so the counters, similarity sum and start time
            // all restart.
            resetDetectedCount();
            resetSeverity();
            resetSimilarity();
            updateAnomalyStartTime();
        }
        // The array is kept by reference. If a caller refills the same buffer, the next comparison
        // sees identical contents.
        mPreviousPixels = pixels;
        return false;
    }

    @Override
    protected void release() {
        // Dropping the reference makes the next detect call act as a first frame. The counters are
        // not reset here.
        mPreviousPixels = null;
    }
}
