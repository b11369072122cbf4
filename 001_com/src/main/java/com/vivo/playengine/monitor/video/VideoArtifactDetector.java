/*
 * Scores a decoded video frame for block-like screen corruption and snow noise, and smooths the
 * per-frame verdicts over successive calls. detectArtifacts samples up to 2000 pixels into a
 * SampleData histogram of quantised colours. From that and a few grid probes of the bitmap it
 * derives colour diversity, edge density, scene flags and a corruption feature. These feed the
 * screen-corruption, snow-noise, combined and quality scores, and then the counter update. A flag
 * is reported only once its counter reaches the constructor threshold, and every frame judged
 * normal resets that counter to zero. The instance keeps counters, a latch and reusable buffers
 * between calls, so each frame sequence needs its own detector or a reset.
 */
package com.vivo.playengine.monitor.video;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频异常检测器
 */
public class VideoArtifactDetector {

    private static final String TAG = "VideoArtifactDetector";

    // 最小检测尺寸 - 平衡准确性与性能
    private static final int MIN_DETECTION_SIZE = 100;

    // 检测阈值
    private static final double CORRUPTION_FEATURE_THRESHOLD = 0.08;
    /**
     * Upper bound on corruptionFeature for a frame to count as normal, both in solid-colour frames
     * and in ordinary scenes.
     */
    private static final double STRONG_CORRUPTION_FEATURE_THRESHOLD = 0.25;
    /**
     * Used only in the counter update, as the fallback bound on the combined score for frames
     * whose colour diversity is below 0.4.
     */
    private static final double SCREEN_CORRUPTION_THRESHOLD = 0.15;
    /**
     * snowNoiseLevel must strictly exceed this to raise the noise counter, so a level of exactly
     * 0.5 counts as clean.
     */
    private static final double SNOW_NOISE_THRESHOLD = 0.5;
    /**
     * Combined-score bound for an ordinary frame to count as normal; it is tripled to 0.30 for
     * frames with high colour diversity.
     */
    private static final double COMBINED_CORRUPTION_THRESHOLD = 0.10;

    // 采样参数 - 平衡速度与准确性
    private static final int SAMPLE_STEP = 12;
    /**
     * Minimum grid spacing for the jump, edge and noise probes; each probe widens it with frame
     * width (width/30, width/50 and width/40 respectively).
     */
    private static final int FAST_SAMPLE_STEP = 20;
    /**
     * Caps the histogram sample count and sizes mPixelBuffer; the sampling loop stops at this
     * index, so the buffer cannot overflow.
     */
    private static final int MAX_SAMPLE_POINTS = 2000;

    // 边缘检测阈值
    private static final double EDGE_THRESHOLD = 25.0;
    /**
     * Caps the variance blocks visited; blocks are taken row by row from the top-left, so large
     * frames are only partly covered.
     */
    private static final int MAX_BLOCKS = 100;
    /**
     * A frame with this many distinct quantised colours or fewer (out of 4096 possible) is treated
     * as solid colour.
     */
    private static final int SOLID_COLOR_THRESHOLD = 8;

    // 纯色/模糊效果检测阈值
    private static final double PURE_COLOR_DIVERSITY_THRESHOLD = 0.4;
    /**
     * A pure-colour scene needs diversity below 0.4 and edge density below this value.
     */
    private static final double PURE_COLOR_EDGE_THRESHOLD = 0.08;
    /**
     * In a pure-colour scene, only a corruptionFeature above this value scores or counts as
     * corruption.
     */
    private static final double PURE_COLOR_CORRUPTION_THRESHOLD = 0.8;

    // 模糊效果专用阈值（高颜色+低边缘）
    private static final double BLUR_EFFECT_COLOR_DIVERSITY_THRESHOLD = 0.65;  // 颜色丰富度阈值
    /**
     * Blur scenes (diversity above 0.65, edges below 0.05) and pure-colour scenes (diversity below
     * 0.4) cannot both hold for one frame.
     */
    private static final double BLUR_EFFECT_EDGE_DENSITY_THRESHOLD = 0.05;     // 边缘密度阈值（极低）

    // 正常视频保护
    private static final double NORMAL_VIDEO_DIVERSITY_THRESHOLD = 0.75;
    /**
     * Scales the weighted score of frames whose diversity exceeds 0.75; the result is not clamped
     * afterwards.
     */
    private static final double NORMAL_VIDEO_PROTECTION_MULTIPLIER = 0.3;

    // 颜色特征阈值
    private static final double HIGH_COLOR_DIVERSITY_THRESHOLD = 0.8;
    /**
     * Also reused as the edge-density cutoff in the screen-corruption adjustment and as the
     * rare-colour ratio cutoff in the extreme-distribution feature.
     */
    private static final double LOW_COLOR_DIVERSITY_THRESHOLD = 0.4;
    /**
     * Edge densities above this take the strongest edge damping in the combined score.
     */
    private static final double VERY_HIGH_EDGE_DENSITY_THRESHOLD = 0.75;

    // 颜色差异最小要求
    private static final double MIN_COLOR_DIVERSITY = 0.08;

    // 默认累计检测次数 - 设为2次
    private static final int DEFAULT_ACCUMULATE_COUNT = 2;

    /**
     * Flags are raised when a counter is greater than or equal to this value, so a threshold of 0
     * or less makes both flags true on every analysed frame.
     */
    private final int mAccumulateThreshold; // 累计检测次数阈值
    /**
     * Counts consecutive frames judged corrupt; any frame judged normal, or any blur scene, resets
     * it to 0.
     */
    private int mCorruptionCount = 0; // 破损检测累计次数
    /**
     * Counts consecutive noisy frames, reset to 0 by any frame that is not noisy.
     */
    private int mNoiseCount = 0; // 噪声检测累计次数
    /**
     * Incremented for every frame that passes the null and size checks, including skipped frames.
     */
    private int mTotalDetectionCount = 0; // 总检测次数（用于统计）
    /**
     * When false, a latched corruption stops all further analysis; when true, analysis continues
     * after the latch.
     */
    private boolean mEnableScreenCorruptionDetection; // 是否启用屏幕破损检测
    /**
     * Set only when corruption is reported outside a pure-colour scene; cleared only by
     * resetDetectionState.
     */
    private boolean mHasDetectedCorruption = false; // 是否已检测到视频破损（检测到后停止破损检测）

    // 复用对象，减少内存分配
    private final Map<Integer, Integer> mColorCountCache = new HashMap<>();
    /**
     * Scratch buffer filled by fastSamplePixels; only its first index entries are valid for a
     * given call.
     */
    private final int[] mPixelBuffer = new int[MAX_SAMPLE_POINTS];

    /**
     * 简化的样本数据结构
     */
    private static class SampleData {
        /**
         * Sampled ARGB values, trimmed to the number of samples actually taken.
         */
        final int[] pixels;
        final int[] quantizedColors;
        /**
         * Quantised colour to number of samples with that colour; the counts sum to totalPixels.
         */
        final Map<Integer, Integer> colorCount;
        /**
         * Number of samples taken, not the bitmap area; at least 1 for any frame that passes the
         * size check.
         */
        final int totalPixels;
        final int width, height;

        /**
         * Stores the given arrays and map by reference; fastSamplePixels hands it fresh copies.
         */
        SampleData(int[] pixels, int[] quantizedColors, Map<Integer, Integer> colorCount,
            int totalPixels, int width, int height) {
            this.pixels = pixels;
            this.quantizedColors = quantizedColors;
            this.colorCount = colorCount;
            this.totalPixels = totalPixels;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 检测结果类
     */
    public static class DetectionResult {
        /**
         * True once the corruption counter has reached the accumulate threshold, not merely on the
         * current frame.
         */
        public final boolean hasScreenCorruption;
        public final boolean hasSnowNoise;
        /**
         * The screen-corruption level of this frame, clamped to 0..1.
         */
        public final double corruptionLevel;
        public final double noiseLevel;
        /**
         * 1 minus the larger of the corruption and noise levels, plus a small diversity bonus,
         * clamped to 0..1.
         */
        public final double qualityScore;
        /**
         * Counter values after this frame's update; on a skipped frame they are the unchanged
         * previous values.
         */
        public final int corruptionAccumulateCount;
        public final int noiseAccumulateCount;
        public final int totalDetectionCount;
        public final boolean isSolidColor;
        public final double colorDiversity;
        public final double edgeDensity;
        /**
         * Weighted mix of the colour-jump ratio and the extreme-distribution score.
         */
        public final double corruptionFeature;
        public final double combinedCorruptionScore;
        public final boolean isPureColorScene;
        /**
         * True only on the fixed result returned after corruption has latched while screen
         * corruption detection is disabled.
         */
        public final boolean isDetectionSkipped; // 标识是否跳过了部分检测

        public DetectionResult(boolean hasScreenCorruption, boolean hasSnowNoise,
            double corruptionLevel, double noiseLevel, double qualityScore,
            int corruptionAccumulateCount, int noiseAccumulateCount, int totalDetectionCount,
            boolean isSolidColor, double colorDiversity, double edgeDensity,
            double corruptionFeature, double combinedCorruptionScore,
            boolean isPureColorScene, boolean isDetectionSkipped) {
            this.hasScreenCorruption = hasScreenCorruption;
            this.hasSnowNoise = hasSnowNoise;
            this.corruptionLevel = corruptionLevel;
            this.noiseLevel = noiseLevel;
            this.qualityScore = qualityScore;
            this.corruptionAccumulateCount = corruptionAccumulateCount;
            this.noiseAccumulateCount = noiseAccumulateCount;
            this.totalDetectionCount = totalDetectionCount;
            this.isSolidColor = isSolidColor;
            this.colorDiversity = colorDiversity;
            this.edgeDensity = edgeDensity;
            this.corruptionFeature = corruptionFeature;
            this.combinedCorruptionScore = combinedCorruptionScore;
            this.isPureColorScene = isPureColorScene;
            this.isDetectionSkipped = isDetectionSkipped;
        }
    }

    /**
     * Counters start at zero and the latch starts clear.
     */
    public VideoArtifactDetector(int accumulateThreshold, boolean enableScreenCorruptionDetection) {
        this.mAccumulateThreshold = accumulateThreshold;
        this.mEnableScreenCorruptionDetection = enableScreenCorruptionDetection;
    }

    /**
     * 异常颜色比例计算
     */
    private double calculateAbnormalColorRatioFast(SampleData data) {
        // 找出异常的颜色（出现次数极少）
        int minThreshold = Math.max(1, data.totalPixels / 200);
        // Colours seen fewer than totalPixels/200 times (minimum 1) count as abnormal, e.g. with
        // 2000 samples the cutoff is 10, so a colour hit 9 times adds 9; below 200 samples the
        // cutoff is 1 and the ratio is always 0.
        int abnormalPixels = 0;

        for (int count : data.colorCount.values()) {
            if (count < minThreshold) {
                abnormalPixels += count;
            }
        }

        // Returns the fraction of samples, not of colours, that fall in abnormal colours.
        return (double) abnormalPixels / data.totalPixels;
    }

    /**
     * Averages grey-level variance over square blocks of max(16, width/20) pixels, e.g. 96 for a
     * 1920-wide frame, which gives 19 blocks per row, so the 100-block cap stops partway through
     * the sixth block row.
     */
    private double calculateAverageVarianceFast(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int blockSize = Math.max(16, width / 20);

        // 限制计算的块数，避免遍历全图
        int maxBlocks = Math.min(MAX_BLOCKS, (width * height) / (blockSize * blockSize));
        double totalVariance = 0;
        int blockCount = 0;

        // The strict bounds skip a final block that would end exactly on the right or bottom edge.
        for (int y = 0; y < height - blockSize && blockCount < maxBlocks; y += blockSize) {
            for (int x = 0; x < width - blockSize && blockCount < maxBlocks; x += blockSize) {
                double variance = calculateBlockVarianceFast(bitmap, x, y, blockSize);
                totalVariance += variance;
                blockCount++;
            }
        }

        return blockCount > 0 ? totalVariance / blockCount : 0;
    }

    /**
     * Population variance of grey values on a sub-grid with step max(2, blockSize/8); a 96-pixel
     * block uses step 12, which gives 64 samples.
     */
    private double calculateBlockVarianceFast(Bitmap bitmap, int startX, int startY, int blockSize) {
        double sum = 0;
        double sumSq = 0;
        int count = 0;

        // 使用步长采样
        int step = Math.max(2, blockSize / 8);

        for (int y = startY; y < startY + blockSize && y < bitmap.getHeight(); y += step) {
            for (int x = startX; x < startX + blockSize && x < bitmap.getWidth(); x += step) {
                int pixel = bitmap.getPixel(x, y);
                double gray = getGrayFast(pixel);
                sum += gray;
                sumSq += gray * gray;
                count++;
            }
        }

        if (count == 0) return 0;

        double mean = sum / count;
        // Uses E[x²] minus mean², in grey units squared, so a block split evenly between 0 and 255
        // gives about 16256.
        return (sumSq / count) - (mean * mean);
    }

    /**
     * 优化的颜色多样性计算
     */
    private double calculateColorDiversityFast(SampleData data) {
        // With one colour or none the entropy ratio would divide by log2(1) = 0, so 0 is returned
        // directly.
        if (data.colorCount.size() <= 1) {
            return 0.0;
        }

        double entropy = calculateEntropyFast(data.colorCount, data.totalPixels);
        // Normalises by log2 of the distinct colour count, capped at 256, e.g. four equally
        // frequent colours give 2/2 = 1.0; with more than 256 colours the ratio can exceed 1.
        double maxEntropy = Math.log(Math.min(data.colorCount.size(), 256)) / Math.log(2);

        return maxEntropy > 0 ? entropy / maxEntropy : 0.0;
    }

    /**
     * 快速的颜色跳跃特征计算
     */
    private double calculateColorJumpsFast(Bitmap bitmap) {
        // Grid step is max(20, width/30), e.g. 64 for 1920 wide, giving 29 horizontal pairs per
        // row, so the 300-check cap covers only about the top 10 rows of the grid.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = Math.max(FAST_SAMPLE_STEP, width / 30);

        int totalChecks = 0;
        int jumps = 0;
        int maxChecks = 300;

        for (int y = 0; y < height && totalChecks < maxChecks; y += step) {
            for (int x = 0; x < width - step && totalChecks < maxChecks; x += step) {
                int pixel1 = bitmap.getPixel(x, y);
                int pixel2 = bitmap.getPixel(x + step, y);

                // A pair counts as a jump when the summed RGB channel difference exceeds 250 (see
                // isColorJumpFast).
                if (isColorJumpFast(pixel1, pixel2)) {
                    jumps++;
                }
                totalChecks++;
            }
        }

        return totalChecks > 0 ? (double) jumps / totalChecks : 0.0;
    }

    /**
     * 综合破损评分计算
     */
    private double calculateCombinedCorruptionScore(double corruptionLevel,
        double corruptionFeature,
        double colorDiversity, double edgeDensity,
        boolean isSolidColor, boolean isPureColorScene) {
        // 场景判断（最高优先级）
        if (isBlurEffectScene(colorDiversity, edgeDensity)) {
            // Blur scenes are checked before anything else and always score 0.
            return 0.0;
        }

        // Pure-colour scenes ignore the corruption level and only score a strong feature, e.g. 0.9
        // gives 0.72.
        if (isPureColorScene) {
            if (corruptionFeature > PURE_COLOR_CORRUPTION_THRESHOLD) {
                return corruptionFeature * 0.8;
            }
            return 0.0;
        }

        // 正常视频保护：高颜色多样性时降低评分
        if (colorDiversity > NORMAL_VIDEO_DIVERSITY_THRESHOLD) {
            // High-diversity frames return early with the weighted score scaled by 0.3, e.g. level
            // 0.5 and feature 0.2 give (0.2 + 0.12) × 0.3 = 0.096.
            return (corruptionLevel * 0.4 + corruptionFeature * 0.6) * NORMAL_VIDEO_PROTECTION_MULTIPLIER;
        }

        // 简化的评分逻辑
        double distortionScore = corruptionLevel * 0.4 + corruptionFeature * 0.6;

        // 基于颜色多样性的简单调整
        double colorAdjustment = 1.0;
        if (colorDiversity > HIGH_COLOR_DIVERSITY_THRESHOLD) { // 很高的颜色多样性
            colorAdjustment = 0.5; // 减半
        } else if (colorDiversity < LOW_COLOR_DIVERSITY_THRESHOLD) { // 低颜色多样性
            // Low-diversity frames are boosted by 30%.
            colorAdjustment = 1.3; // 增强30%
        }

        // 基于边缘密度的简单调整
        double edgeAdjustment = 1.0;
        // Dense edges damp the score, since heavy texture also produces colour jumps.
        if (edgeDensity > VERY_HIGH_EDGE_DENSITY_THRESHOLD) { // 很高的边缘密度
            if (colorDiversity > HIGH_COLOR_DIVERSITY_THRESHOLD && corruptionFeature < 0.15) {
                edgeAdjustment = 0.4; // 大幅减弱
            } else {
                edgeAdjustment = 0.7; // 减弱30%
            }
        } else if (edgeDensity > 0.4) { // 中等边缘密度
            // Edge densities from above 0.4 up to 0.75 take a 10% reduction.
            edgeAdjustment = 0.9;
        }

        // 特殊情况处理
        if (isSolidColor) {
            // Solid-colour frames return here, so none of the adjustments above apply to them.
            return corruptionFeature * 0.9; // 纯色图像主要依赖特征
        }

        // 应用调整并限制范围
        double finalScore = distortionScore * colorAdjustment * edgeAdjustment;
        // For example, level 0.6, feature 0.5, diversity 0.3 and edges 0.5 give 0.54 × 1.3 × 0.9 =
        // 0.632, then the result is clamped to 0..1.
        return Math.max(0.0, Math.min(1.0, finalScore));
    }

    /**
     * Weighting depends on the scene flag, so detectArtifacts must compute isPureColorScene first;
     * e.g. a non-pure frame with jump 0.2 and extreme 0 gives 0.12.
     */
    private double calculateCorruptionFeatureFast(Bitmap bitmap, SampleData data, boolean isPureColorScene) {
        double jumpScore = calculateColorJumpsFast(bitmap);
        double extremeDistribution = calculateExtremeDistributionFast(data);

        // 根据场景调整权重
        double jumpWeight, extremeWeight;
        if (isPureColorScene) {
            jumpWeight = 0.3;
            extremeWeight = 0.7;
        } else {
            jumpWeight = 0.6;
            extremeWeight = 0.4;
        }

        return jumpScore * jumpWeight + extremeDistribution * extremeWeight;
    }

    /**
     * 快速的边缘密度计算
     */
    private double calculateEdgeDensityFast(Bitmap bitmap, SampleData data) {
        // Probes a grid with step max(20, width/50) that starts one step in from the edges, so the
        // one-pixel neighbourhood in calculateEdgeStrengthFast stays inside the bitmap; at most
        // 200 points are probed.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = Math.max(FAST_SAMPLE_STEP, width / 50);

        int edgePixels = 0;
        int totalPixels = 0;
        int maxPixels = 200;

        for (int y = step; y < height - step && totalPixels < maxPixels; y += step) {
            for (int x = step; x < width - step && totalPixels < maxPixels; x += step) {
                // A point counts as an edge when its grey gradient magnitude exceeds 25.
                if (calculateEdgeStrengthFast(bitmap, x, y) > EDGE_THRESHOLD) {
                    edgePixels++;
                }
                totalPixels++;
            }
        }

        return totalPixels > 0 ? (double) edgePixels / totalPixels : 0.0;
    }

    /**
     * Central-difference gradient on the unweighted grey value, ranging from 0 to about 361 when
     * both directions span 0 to 255.
     */
    private double calculateEdgeStrengthFast(Bitmap bitmap, int x, int y) {
        int center = bitmap.getPixel(x, y);
        int left = bitmap.getPixel(x - 1, y);
        int right = bitmap.getPixel(x + 1, y);
        int top = bitmap.getPixel(x, y - 1);
        int bottom = bitmap.getPixel(x, y + 1);

        double centerGray = getGrayFast(center);
        double dx = Math.abs(getGrayFast(right) - getGrayFast(left));
        double dy = Math.abs(getGrayFast(bottom) - getGrayFast(top));

        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 快速的信息熵计算
     */
    private double calculateEntropyFast(Map<Integer, Integer> colorCount, int totalPixels) {
        // Shannon entropy in bits, with each term written as p·(ln count − ln total)/ln 2, e.g.
        // counts {1000, 1000} out of 2000 give 1 bit.
        double entropy = 0.0;
        double logTotalPixels = Math.log(totalPixels);

        for (int count : colorCount.values()) {
            double probability = (double) count / totalPixels;
            if (probability > 0) {
                entropy -= probability * (Math.log(count) - logTotalPixels) / Math.log(2);
            }
        }

        return entropy;
    }

    /**
     * 极端颜色分布特征计算
     */
    private double calculateExtremeDistributionFast(SampleData data) {
        // With a single colour there is no distribution to judge.
        if (data.colorCount.size() < 2) {
            return 0.0;
        }

        // 找出最常见的几种颜色
        int max1 = 0, max2 = 0, max3 = 0;
        // Tracks the three largest counts in one pass; a count equal to max1 falls through to the
        // max2 branch.
        for (int count : data.colorCount.values()) {
            if (count > max1) {
                max3 = max2;
                max2 = max1;
                max1 = count;
            } else if (count > max2) {
                max3 = max2;
                max2 = count;
            } else if (count > max3) {
                max3 = count;
            }
        }

        // 检查是否有极端的颜色集中
        double topRatio = (double) (max1 + max2 + max3) / data.totalPixels;

        // 计算稀有颜色比例
        int rareThreshold = Math.max(1, data.totalPixels / 150);
        // A colour is rare when it has fewer than totalPixels/150 samples (minimum 1), e.g. 13 for
        // 2000 samples.
        int rareCount = 0;
        for (int count : data.colorCount.values()) {
            if (count < rareThreshold) {
                rareCount++;
            }
        }
        // This is the fraction of distinct colours that are rare, not a fraction of samples.
        double rareRatio = (double) rareCount / data.colorCount.size();

        // 如果有极端集中和大量稀有颜色，提高极端分布分数
        if (topRatio > 0.8 && rareRatio > LOW_COLOR_DIVERSITY_THRESHOLD) {
            // Needs both strong concentration and many rare colours, e.g. topRatio 0.9 and
            // rareRatio 0.5 give 0.5 + 0.1 × 3 = 0.8, capped at 1.0.
            return Math.min(1.0, rareRatio + (topRatio - 0.8) * 3.0);
        }

        return 0.0;
    }

    /**
     * 质量评分计算
     */
    private double calculateQualityScore(double corruptionLevel, double noiseLevel,
        boolean isSolidColor, double colorDiversity) {
        // Solid-colour frames are scored on noise alone.
        if (isSolidColor) {
            return Math.max(0.0, Math.min(1.0, 1.0 - noiseLevel));
        }

        // For example, corruption 0.3, noise 0.2 and diversity 0.6 give 0.7 + 0.06 = 0.76.
        double baseQuality = 1.0 - Math.max(corruptionLevel, noiseLevel);

        return Math.max(0.0, Math.min(1.0, baseQuality + colorDiversity * 0.1));
    }

    /**
     * 屏幕破损检测
     */
    private double calculateScreenCorruptionFast(SampleData data, boolean isSolidColor,
        double colorDiversity, double edgeDensity, double corruptionFeature) {
        // 基础颜色异常分数
        double entropy = calculateEntropyFast(data.colorCount, data.totalPixels);
        // Same normalised entropy as calculateColorDiversityFast, recomputed here from the same
        // histogram.
        double maxEntropy = Math.log(Math.min(data.colorCount.size(), 256)) / Math.log(2);
        double normalizedEntropy = maxEntropy > 0 ? entropy / maxEntropy : 0;

        double abnormalRatio = calculateAbnormalColorRatioFast(data);
        // Low entropy and many abnormal samples both raise the base, e.g. abnormal 0.1 and
        // normalised entropy 0.6 give 0.05 + 0.2 = 0.25; blended with a feature of 0.2 this
        // becomes 0.175 + 0.06 = 0.235.
        double baseCorruption = abnormalRatio * 0.5 + (1 - normalizedEntropy) * 0.5;

        // 结合破损特征
        double enhancedCorruption = baseCorruption * 0.7 + corruptionFeature * 0.3;

        // 简化的调整逻辑
        if (isSolidColor) {
            // 纯色图像：更依赖破损特征
            enhancedCorruption = corruptionFeature * 0.8 + baseCorruption * 0.2;
        } else if (colorDiversity < MIN_COLOR_DIVERSITY) {
            // 低颜色多样性：适度降低
            enhancedCorruption *= 0.85;
        } else if (edgeDensity > LOW_COLOR_DIVERSITY_THRESHOLD) {
            // 高边缘密度：轻微降低
            enhancedCorruption *= 0.9;
        }

        // The clamp also absorbs normalised entropy above 1, where (1 − normalizedEntropy) turns
        // negative.
        return Math.max(0.0, Math.min(1.0, enhancedCorruption));
    }

    /**
     * Variance is scaled against 8000 and capped at 1, e.g. an average variance of 4000 and a
     * noise-point ratio of 0.5 give 0.3 + 0.2 = 0.5, which does not exceed the 0.5 noise
     * threshold.
     */
    private double calculateSnowNoiseFast(Bitmap bitmap, SampleData data, boolean isSolidColor) {
        double avgVariance = calculateAverageVarianceFast(bitmap);
        double noisePoints = detectNoisePointsFast(bitmap);

        double varianceScore = Math.min(1.0, avgVariance / 8000.0);
        return Math.max(0.0, Math.min(1.0, varianceScore * 0.6 + noisePoints * 0.4));
    }

    /**
     * Counts distinct quantised colours only, so it depends on the 4-bit quantisation in
     * quantizeColorFast.
     */
    private boolean checkSolidColorFast(SampleData data) {
        return data.colorCount.size() <= SOLID_COLOR_THRESHOLD;
    }

    private double detectNoisePointsFast(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Step is max(20, width/40); the grid keeps one step clear of every edge, and at most 200
        // points are tested.
        int step = Math.max(FAST_SAMPLE_STEP, width / 40);

        int noisePoints = 0;
        int totalPoints = 0;
        int maxPoints = 200;

        for (int y = step; y < height - step && totalPoints < maxPoints; y += step) {
            for (int x = step; x < width - step && totalPoints < maxPoints; x += step) {
                if (isNoisePointFast(bitmap, x, y)) {
                    noisePoints++;
                }
                totalPoints++;
            }
        }

        return totalPoints > 0 ? (double) noisePoints / totalPoints : 0.0;
    }

    /**
     * 快速像素采样
     */
    private SampleData fastSamplePixels(Bitmap bitmap) {
        // Step is max(12, sqrt(area/2000)), e.g. 1920×1080 gives 32 and a 60×34 grid of 2040
        // points, so sampling stops at 2000 partway through the last row; a 100×100 frame gives
        // step 12 and 81 samples.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int totalPixels = width * height;
        int step = Math.max(SAMPLE_STEP, (int) Math.sqrt(totalPixels / (double) MAX_SAMPLE_POINTS));

        // The histogram map is shared across calls, so it must be emptied before each frame.
        mColorCountCache.clear();

        int index = 0;

        // 快速采样
        for (int y = 0; y < height && index < MAX_SAMPLE_POINTS; y += step) {
            for (int x = 0; x < width && index < MAX_SAMPLE_POINTS; x += step) {
                int pixel = bitmap.getPixel(x, y);
                mPixelBuffer[index] = pixel;

                int quantized = quantizeColorFast(pixel);
                mColorCountCache.put(quantized, mColorCountCache.getOrDefault(quantized, 0) + 1);
                index++;
            }
        }

        // 复制数据
        int[] pixels = new int[index];
        int[] quantizedColors = new int[index];
        // Trims the buffer to the samples taken, so later code never sees stale entries from an
        // earlier frame.
        System.arraycopy(mPixelBuffer, 0, pixels, 0, index);

        for (int i = 0; i < index; i++) {
            quantizedColors[i] = quantizeColorFast(pixels[i]);
        }

        // The copy keeps this frame's counts independent of the cache that the next call clears.
        Map<Integer, Integer> colorCountCopy = new HashMap<>(mColorCountCache);

        return new SampleData(pixels, quantizedColors, colorCountCopy, index, width, height);
    }

    // 辅助方法
    private double getGrayFast(int color) {
        // Unweighted mean of R, G and B, in the range 0 to about 255; alpha is ignored.
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return (r + g + b) * 0.333333;
    }

    /**
     * Keeps the top 4 bits of each channel and forces alpha opaque, giving 4096 possible keys,
     * e.g. 0x3A7FC2 becomes 0xFF3070C0.
     */
    private int quantizeColorFast(int color) {
        // 每个通道只保留高4位
        int r = (color >> 16) & 0xF0;
        int g = (color >> 8) & 0xF0;
        int b = color & 0xF0;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Compares the summed absolute channel difference (0 to 765), e.g. pure red against pure green
     * gives 510 and counts as a jump.
     */
    private boolean isColorJumpFast(int color1, int color2) {
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;

        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;

        int diff = Math.abs(r1 - r2) + Math.abs(g1 - g2) + Math.abs(b1 - b2);
        return diff > 250;
    }

    /**
     * Marks a pixel whose grey value differs from the mean of its in-bounds 4-neighbours by more
     * than 100, e.g. 255 against neighbours averaging 50 gives 205.
     */
    private boolean isNoisePointFast(Bitmap bitmap, int x, int y) {
        int centerPixel = bitmap.getPixel(x, y);
        double centerGray = getGrayFast(centerPixel);

        // 快速比较四个方向
        double sum = 0;
        int neighborCount = 0;
        int[] dx = {-1, 1, 0, 0};
        int[] dy = {0, 0, -1, 1};

        for (int i = 0; i < 4; i++) {
            int nx = x + dx[i];
            int ny = y + dy[i];
            if (nx >= 0 && nx < bitmap.getWidth() && ny >= 0 && ny < bitmap.getHeight()) {
                sum += getGrayFast(bitmap.getPixel(nx, ny));
                neighborCount++;
            }
        }

        if (neighborCount == 0) return false;
        double avgNeighbor = sum / neighborCount;
        return Math.abs(centerGray - avgNeighbor) > 100;
    }

    /**
     * 判断是否为模糊效果场景
     */
    private boolean isBlurEffectScene(double colorDiversity, double edgeDensity) {
        // High diversity with almost no edges is treated as a blur or gradient and excluded from
        // corruption scoring and counting.
        return colorDiversity > BLUR_EFFECT_COLOR_DIVERSITY_THRESHOLD
            && edgeDensity < BLUR_EFFECT_EDGE_DENSITY_THRESHOLD;
    }

    /**
     * 判断是否为纯色/模糊效果场景
     */
    private boolean isPureColorScene(double colorDiversity, double edgeDensity) {
        // Low diversity with few edges is treated as a flat scene, where only a very strong
        // corruption feature counts.
        return colorDiversity < PURE_COLOR_DIVERSITY_THRESHOLD
            && edgeDensity < PURE_COLOR_EDGE_THRESHOLD;
    }

    /**
     * 累计检测状态更新
     */
    private void updateAccumulateCountersImproved(double combinedCorruptionScore,
        double snowNoiseLevel, boolean isSolidColor,
        double corruptionFeature, double colorDiversity,
        boolean isPureColorScene, double edgeDensity) {
        // Every branch either increments the corruption counter or resets it, so the counter
        // always equals the current run of consecutive corrupt frames.
        if (isBlurEffectScene(colorDiversity, edgeDensity)) {
            // 模糊效果场景，重置破损计数
            mCorruptionCount = 0;
        } else if (isPureColorScene) {
            // 纯色场景特殊处理
            if (corruptionFeature > PURE_COLOR_CORRUPTION_THRESHOLD) {
                mCorruptionCount++;
            } else {
                mCorruptionCount = 0;
            }
        } else {
            // Solid frames are normal when the feature is at most 0.25; frames with diversity
            // above 0.75 need combined ≤ 0.30 or feature ≤ 0.16; all other frames need combined ≤
            // 0.10, feature ≤ 0.25, and either diversity ≥ 0.4 or combined ≤ 0.15.
            boolean isNormalVideo = false;

            // 简化的正常视频判断
            if (isSolidColor) {
                // 单色：主要依赖破损特征
                isNormalVideo = (corruptionFeature <= STRONG_CORRUPTION_FEATURE_THRESHOLD);
            } else if (colorDiversity > NORMAL_VIDEO_DIVERSITY_THRESHOLD) {
                // 高颜色多样性：综合评分或破损特征任一较低即视为正常
                isNormalVideo = (combinedCorruptionScore <= COMBINED_CORRUPTION_THRESHOLD * 3
                    || corruptionFeature <= 0.16);
            } else {
                // 普通场景：正常视频应该破损特征很小
                isNormalVideo = (combinedCorruptionScore <= COMBINED_CORRUPTION_THRESHOLD
                    && corruptionFeature <= STRONG_CORRUPTION_FEATURE_THRESHOLD
                    && (colorDiversity >= LOW_COLOR_DIVERSITY_THRESHOLD
                        || combinedCorruptionScore <= SCREEN_CORRUPTION_THRESHOLD));
            }

            // 更新破损计数
            if (!isNormalVideo) {
                // Any frame not judged normal extends the run of corrupt frames.
                mCorruptionCount++;
            } else {
                mCorruptionCount = 0;
            }
        }

        // 噪声检测逻辑
        boolean isVeryHighNoiseColorVideo =
            colorDiversity > HIGH_COLOR_DIVERSITY_THRESHOLD &&
                corruptionFeature < 0.15 &&
                combinedCorruptionScore < 0.15;

        // Colourful frames with low corruption scores never count as noisy, whatever their noise
        // level; otherwise a level above 0.5 extends the run.
        if (!isVeryHighNoiseColorVideo && snowNoiseLevel > SNOW_NOISE_THRESHOLD) {
            mNoiseCount++;
        } else {
            mNoiseCount = 0;
        }
    }

    /**
     * 主要的检测入口方法
     */
    @Nullable
    public DetectionResult detectArtifacts(Bitmap bitmap) {
        // Invalid input returns null without touching any counter.
        if (bitmap == null || bitmap.isRecycled()) {
            Log.e(TAG, "Bitmap不能为空或已回收");
            return null;
        }

        // Frames below 100 pixels on either side return null; the size check also guarantees at
        // least one sample for the ratio calculations.
        if (bitmap.getWidth() < MIN_DETECTION_SIZE || bitmap.getHeight() < MIN_DETECTION_SIZE) {
            Log.e(TAG, "图像尺寸太小，无法进行有效检测");
            return null;
        }

        // Counted before the short-circuit below, so skipped frames still raise the total.
        mTotalDetectionCount++;

        // 如果已检测到破损且屏幕破损检测已禁用，直接跳过后续检测
        if (mHasDetectedCorruption && !mEnableScreenCorruptionDetection) {
            // After corruption has latched with detection disabled, no pixels are read and the
            // counters stay frozen at their previous values.
            return new DetectionResult(
                true,                 // 已检测到破损
                false,                // 不检测噪点
                1.0,                  // 破损程度最大
                0.0,                  // 噪点程度无
                0.0,                  // 质量评分无
                mCorruptionCount,     // 当前破损计数
                mNoiseCount,          // 当前噪点计数
                mTotalDetectionCount, // 总检测次数
                false,                // 不计算纯色
                0.0,                  // 不计算颜色多样性
                0.0,                  // 不计算边缘密度
                1.0,                  // 破损特征最大
                1.0,                  // 综合破损评分最大
                false,                // 不判断是否为纯色场景
                true                  // 标记为跳过检测
            );
        }

        // 使用超快采样
        SampleData sampleData = fastSamplePixels(bitmap);
        // Analysis order matters: diversity and edge density decide the scene flags, the flags
        // decide the feature weights, and the feature feeds every later score.
        boolean isSolidColor = checkSolidColorFast(sampleData);

        // 计算基础特征
        double colorDiversity = calculateColorDiversityFast(sampleData);
        double edgeDensity = calculateEdgeDensityFast(bitmap, sampleData);
        boolean isPureColorScene = isPureColorScene(colorDiversity, edgeDensity);

        // 计算破损特征
        double corruptionFeature = calculateCorruptionFeatureFast(bitmap, sampleData, isPureColorScene);

        // 核心检测项目
        double screenCorruptionLevel = calculateScreenCorruptionFast(
            sampleData, isSolidColor, colorDiversity, edgeDensity, corruptionFeature);

        // Reads the bitmap again for block variance and noise points, independently of the
        // histogram.
        double snowNoiseLevel = calculateSnowNoiseFast(bitmap, sampleData, isSolidColor);

        // 综合破损评分
        double combinedCorruptionScore = calculateCombinedCorruptionScore(
            screenCorruptionLevel, corruptionFeature, colorDiversity, edgeDensity, isSolidColor, isPureColorScene);

        // 质量评分
        double qualityScore = calculateQualityScore(
            screenCorruptionLevel, snowNoiseLevel, isSolidColor, colorDiversity);

        // 更新累计检测状态
        updateAccumulateCountersImproved(combinedCorruptionScore, snowNoiseLevel,
            isSolidColor, corruptionFeature, colorDiversity, isPureColorScene, edgeDensity);

        // Evaluated after the counter update, so with a threshold of 2 the first flag appears on
        // the second consecutive bad frame.
        boolean hasScreenCorruption = mCorruptionCount >= mAccumulateThreshold;
        boolean hasSnowNoise = mNoiseCount >= mAccumulateThreshold;

        // 如果检测到破损，更新状态
        if (hasScreenCorruption && !isPureColorScene) {
            // Pure-colour scenes can report corruption but never latch it.
            mHasDetectedCorruption = true;
        }

        return new DetectionResult(
            hasScreenCorruption,
            hasSnowNoise,
            screenCorruptionLevel,
            snowNoiseLevel,
            qualityScore,
            mCorruptionCount,
            mNoiseCount,
            mTotalDetectionCount,
            isSolidColor,
            colorDiversity,
            edgeDensity,
            corruptionFeature,
            combinedCorruptionScore,
            isPureColorScene,
            false  // 未跳过检测
        );
    }

    // 外部接口方法
    public int getAccumulateThreshold() {
        // Returns the constructor value; no method changes it.
        return mAccumulateThreshold;
    }

    public int getCorruptionCount() {
        return mCorruptionCount;
    }

    public int getNoiseCount() {
        return mNoiseCount;
    }

    public int getTotalDetectionCount() {
        return mTotalDetectionCount;
    }

    /**
     * Stays true until resetDetectionState runs, even if later frames look normal.
     */
    public boolean hasDetectedCorruption() {
        return mHasDetectedCorruption;
    }

    /**
     * Same as resetDetectionState.
     */
    public void reset() {
        resetDetectionState();
    }

    /**
     * Clears the counters, the total and the latch; the threshold and the enable flag are kept.
     */
    public void resetDetectionState() {
        mCorruptionCount = 0;
        mNoiseCount = 0;
        mTotalDetectionCount = 0;
        mHasDetectedCorruption = false;
    }

    /**
     * 设置是否启用屏幕破损检测
     */
    public void setEnableScreenCorruptionDetection(boolean enable) {
        // Enabling this again lets analysis resume on the next call even while the latch is still
        // set.
        this.mEnableScreenCorruptionDetection = enable;
    }
}
