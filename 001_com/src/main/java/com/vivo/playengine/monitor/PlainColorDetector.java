/*
 * Decides whether sampled ARGB frames show a uniform black or green screen, the colour being
 * chosen by the anomaly type given at construction. For each frame, detect picks out
 * target-coloured pixels, finds a dominant colour among them, checks that most of them match it,
 * and scores the frame as the share of all samples that match. Frames at or above the area
 * threshold while the playback position is positive build up the inherited count and severity and
 * the local area total; reaching the count threshold reports a PlainColorDetectResult to the
 * monitor and resets, and any other frame resets at once.
 */
package com.vivo.playengine.monitor;

import androidx.annotation.NonNull;

import com.vivo.playengine.monitor.detectresult.video.PlainColorDetectResult;

public class PlainColorDetector extends BaseDetector {
    private final UnifiedVideoMonitor.VideoAnomalyType mAnomalyType;
    /**
     * Sum of the area ratios of frames counted since the last reset; dividing it by the inherited
     * detected count gives the reported average area.
     */
    private float mTotalArea = 0.0f;//用于计算平均面积
    private long mPlainCountThreshold;
    private final float mPlainColorAreaThreshold;
    /**
     * Types other than black or green screen leave the count threshold at 0 and the area threshold
     * at 1.0, so detect returns false for every frame.
     */
    protected PlainColorDetector(@NonNull UnifiedVideoMonitor monitor, UnifiedVideoMonitor.VideoAnomalyType anomalyType) {
        super(monitor);
        mAnomalyType = anomalyType;
        if (mAnomalyType == UnifiedVideoMonitor.VideoAnomalyType.BLACK_SCREEN) {
            mPlainCountThreshold = config.blackScreenCountThreshold;
        } else if (mAnomalyType == UnifiedVideoMonitor.VideoAnomalyType.GREEN_SCREEN) {
            mPlainCountThreshold = config.greenScreenCountThreshold;
        }
        mPlainColorAreaThreshold = getPlainThreshold();
    }

    private void addAreaData(float area){
        mTotalArea += area;
    }
    /**
     * Example with 100 black-screen samples and default thresholds: 97 pass isBlackPixel, above
     * the 10 needed; if 95 of them match the dominant colour, 95/97 ≈ 0.98 meets 0.8 and the
     * method returns 95/100 = 0.95, which just meets the default blackAreaThreshold. It returns 0
     * whenever one of its checks fails.
     */
    private float detectPlainColorWithSimilarity(int[] sampledPixels) {
        // Qualifying pixels are packed at the front, and only the first targetCount entries are
        // valid.
        int[] targetPixels = new int[sampledPixels.length];
        int targetCount = 0;

        // 检测目标颜色像素
        for (int pixel : sampledPixels) {
            if (isTargetColorPixel(pixel)) {
                targetPixels[targetCount++] = pixel;
            }
        }

        // 如果目标颜色像素太少，忽略此次检测
        if (targetCount < sampledPixels.length * getMinColorRatio()) {
            logInfo("忽略" + getAnomalyTypeName() + "检测：目标颜色像素太少 " + targetCount);
            return 0.0f;
        }

        // 找出主要颜色（通过采样）
        int dominantColor = findDominantColor(targetPixels, targetCount);
        if (dominantColor == -1) {
            logInfo("忽略" + getAnomalyTypeName() + "检测：无法找到主要色调");
            return 0.0f;
        }

        // 计算相似颜色像素占比
        int similarCount = 0;
        // Counts over the packed prefix only, not the whole array.
        for (int i = 0; i < targetCount; i++) {
            if (isSimilarColor(targetPixels[i], dominantColor)) {
                similarCount++;
            }
        }

        // 确保相似度达到阈值

        float colorRatio = (float) similarCount / targetCount;
        // This ratio is over targetCount, while the returned value is over the full sample count.
        if (colorRatio < getSimilarityThreshold()) {
            logInfo("忽略" + getAnomalyTypeName() + "检测：颜色不够统一，相似度=" + colorRatio);
            return 0.0f;
        }

        // 返回相似颜色像素占比
        return (float) similarCount / sampledPixels.length;
    }
    /**
     * With 10 or fewer pixels the first one is taken without any similarity check. Otherwise up to
     * 50 candidates are taken at a stride of pixelCount/50, and each is compared with every pixel;
     * for 97 pixels the stride is 1, so only the first 50 are candidates, and for 120 it is 2,
     * covering indices 0 to 98. The strict comparison keeps the earliest candidate on ties.
     */
    private int findDominantColor(int[] pixels, int pixelCount) {
        if (pixelCount == 0) {
            return -1;
        }

        // 如果像素数量很少，直接返回第一个
        if (pixelCount <= 10) {
            return pixels[0];
        }

        // 对大量像素进行采样
        int sampleSize = Math.min(50, pixelCount);  // 最多采样50个点
        int step = Math.max(1, pixelCount / sampleSize);

        int dominantColor = -1;
        int maxSimilarCount = 0;

        for (int i = 0; i < sampleSize; i++) {
            int candidateColor = pixels[i * step];
            int similarCount = 0;

            // 计算这个候选颜色与其他像素的相似度
            for (int j = 0; j < pixelCount; j++) {
                if (isSimilarColor(pixels[j], candidateColor)) {
                    similarCount++;
                }
            }

            if (similarCount > maxSimilarCount) {
                maxSimilarCount = similarCount;
                dominantColor = candidateColor;
            }
        }

        // 如果找到的主要颜色相似度不够高，返回-1
        if (maxSimilarCount < pixelCount * getSimilarityThreshold()) {
            // Returns -1 when even the best candidate matches fewer than the similarity fraction
            // of the pixels.
            return -1;
        }

        return dominantColor;
    }


    private String getAnomalyTypeName() {
        if (mAnomalyType == UnifiedVideoMonitor.VideoAnomalyType.BLACK_SCREEN) {
            return "黑屏";
        } else if (mAnomalyType == UnifiedVideoMonitor.VideoAnomalyType.GREEN_SCREEN) {
            return "绿屏";
        }
        return "未知";
    }

    /**
     * 获取平均面积
     *
     * @return 平均面积
     */
    private float getAvgArea() {
        // Zero when nothing has been counted, avoiding a division by zero.
        return mDetectedCount == 0 ? 0 : mTotalArea / mDetectedCount;
    }

    /**
     * 获取颜色相似度阈值
     */
    private int getColorSimilarityThreshold() {
        // Other types fall back to a distance limit of 30.
        if (mAnomalyType == UnifiedVideoMonitor.VideoAnomalyType.BLACK_SCREEN) {
            return config.blackSimilarityThreshold;
        } else if (mAnomalyType == UnifiedVideoMonitor.VideoAnomalyType.GREEN_SCREEN) {
            return config.greenSimilarityThreshold;
        }
        return 30;
    }

    /**
     * Black needs at least 10% of samples to look black; every other type, PIXEL_NOISE included,
     * needs 5%.
     */
    private float getMinColorRatio() {
        if (mAnomalyType == UnifiedVideoMonitor.VideoAnomalyType.BLACK_SCREEN) {
            return 0.1f;
        } else if (mAnomalyType == UnifiedVideoMonitor.VideoAnomalyType.PIXEL_NOISE) {
            return 0.05f;
        } else {
            return 0.05f;
        }
    }

    /**
     * 获取检测阈值
     *
     * @return 检测阈值
     */
    private float getPlainThreshold() {
        // 1.0 for other types would require every sample to match.
        if (mAnomalyType == UnifiedVideoMonitor.VideoAnomalyType.BLACK_SCREEN) {
            return config.blackAreaThreshold;
        } else if (mAnomalyType == UnifiedVideoMonitor.VideoAnomalyType.GREEN_SCREEN) {
            return config.greenAreaThreshold;
        }
        return 1.0f;
    }
    /**
     * Also the bar that findDominantColor applies to the best candidate's match count.
     */
    private float getSimilarityThreshold() {
        if (mAnomalyType == UnifiedVideoMonitor.VideoAnomalyType.BLACK_SCREEN) {
            return config.blackSimilarityAreaThreshold;
        } else if (mAnomalyType == UnifiedVideoMonitor.VideoAnomalyType.GREEN_SCREEN) {
            return config.greenSimilarityAreaThreshold;
        }
        return 0.8f;
    }
    /**
     * 判断像素是否是黑色
     * 通过RGB三个分量的平均值来判断像素的明亮程度
     *
     * @param pixel 要判断的像素（ARGB格式）
     * @return 如果像素是黑色返回true，否则返回false
     */
    private boolean isBlackPixel(int pixel) {
        // Alpha is ignored; the channel sum is averaged as a float, so (14,14,15) averages about
        // 14.33 and is black at the default 15.
        int r = (pixel >> 16) & 0xFF;
        int g = (pixel >> 8) & 0xFF;
        int b = pixel & 0xFF;
        float avg = (r + g + b) / 3.0f;
        return avg < config.blackScreenColorThreshold;
    }

    /**
     * 判断像素是否接近绿色
     * 判断绿色分量是否显著大于其他颜色分量，并且绿色分量超过一定阈值
     *
     * @param pixel 要判断的像素（ARGB格式）
     * @return 如果像素是绿色调返回true，否则返回false
     */
    private boolean isGreenPixel(int pixel) {
        // Alpha is ignored and the 1.5 factors are compared as doubles; a pure (0,61,0) pixel
        // passes at the default 60.
        int r = (pixel >> 16) & 0xFF;
        int g = (pixel >> 8) & 0xFF;
        int b = pixel & 0xFF;
        return g > config.greenScreenColorThreshold && g > r * 1.5 && g > b * 1.5;
    }

    /**
     * 判断两个颜色是否相似
     */
    private boolean isSimilarColor(int color1, int color2) {
        // Alpha is ignored; with the green limit of 35, (20,120,30) and (30,100,40) differ by
        // 10+20+10 = 40 and do not match.
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;

        // 计算颜色差异（曼哈顿距离）
        int colorDiff = Math.abs(r1 - r2) + Math.abs(g1 - g2) + Math.abs(b1 - b2);
        return colorDiff <= getColorSimilarityThreshold();
    }

    /**
     * 判断像素是否是目标颜色（黑屏或绿屏）
     */
    private boolean isTargetColorPixel(int pixel) {
        // Any other anomaly type has no target pixels, so its frames would score 0.
        if (mAnomalyType == UnifiedVideoMonitor.VideoAnomalyType.BLACK_SCREEN) {
            return isBlackPixel(pixel);
        } else if (mAnomalyType == UnifiedVideoMonitor.VideoAnomalyType.GREEN_SCREEN) {
            return isGreenPixel(pixel);
        }
        return false;
    }

    /**
     * 重置面积
     */
    private void resetAreaData() {
        mTotalArea = 0.0f;
    }

    /**
     * Skips the frame when the monitor declines the key formed from "VIDEO_" and the anomaly type,
     * when the samples are null or empty, or when either threshold is 0. Returns true only on the
     * frame that reports.
     */
    @Override
    protected boolean detect(int[] sampledPixels) {
        if (!monitor.needCheckAnomaly("VIDEO_" + mAnomalyType)) {
            logInfo("相同异常已检出，不再重新检测");
            return false;
        }
        if (sampledPixels == null) {
            logInfo("采样为空，不进行检测");
            return false;
        }
        if (sampledPixels.length == 0 || mPlainCountThreshold == 0 || mPlainColorAreaThreshold == 0.0f) {
            logInfo("像素为0或阈值为0，不进行检测");
            return false;
        }
        //保存异常开始时间
        if (mAnomalyStartTime == 0) {
            // The start time is recorded on the first checked frame and again after every reset or
            // report.
            updateAnomalyStartTime();
        }
        float colorRatio = detectPlainColorWithSimilarity(sampledPixels);


        long currentPosition = engine.getCurrentPosition();
        // A frame counts only once the engine reports a position above 0, so frames before
        // playback advances break the run.
        if (colorRatio >= mPlainColorAreaThreshold && currentPosition > 0) {
            addDetectedCount();
            // Severity is the ratio over the threshold, so 0.97 against 0.95 adds about 1.02.
            addSeverity(colorRatio / mPlainColorAreaThreshold);//添加严重度
            addAreaData(colorRatio);//添加面积

            if (mDetectedCount >= mPlainCountThreshold) {
                PlainColorDetectResult detectResult = fillBaseResult(new PlainColorDetectResult());
                // Reports only if the recorded start time is earlier than the result's
                // currentPosition as filled by fillBaseResult; otherwise the start time is
                // refreshed but the count is kept, so the next qualifying frame tries again.
                if (mAnomalyStartTime < detectResult.currentPosition) {
                    detectResult.type = mAnomalyType;
                    detectResult.severity = getAvgSeverity();
                    detectResult.areaThreshold = mPlainColorAreaThreshold;
                    detectResult.area = getAvgArea();
                    detectResult.description = detectResult.toString();
                    monitor.onVideoAnomaly(detectResult);
                    //重置计数
                    resetDetectedCount();
                    resetSeverity();
                    resetAreaData();
                    updateAnomalyStartTime();
                    return true;
                } else {
                    updateAnomalyStartTime();
                }
            }
        } else {
            // Any frame below the area threshold or at position 0 clears the run, so only an
            // unbroken run of qualifying frames reaches the count threshold.
            resetSeverity();
            resetDetectedCount();
            resetAreaData();
            updateAnomalyStartTime();
        }
        return false;
    }
}
