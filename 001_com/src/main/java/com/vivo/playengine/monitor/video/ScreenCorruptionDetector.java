/*
 * Scores Android bitmap frames for visual corruption from a small pixel sample, and reports
 * corruption only after the verdict repeats across frames. Each detectCorruption call places
 * fixed-size blocks and reads their pixels, then fills a 300-point global sample taken half along
 * the frame diagonal and half at random. It derives variance, colour, randomness, adjacency and
 * temporal features from that sample and block statistics, and adds weighted points for each
 * feature past its threshold, minus a correction for scenes judged normal. The single-frame
 * verdict goes into a five-entry history, and consecutive-frame counters, that history and a
 * 3-second timeout decide whether the call reports corruption. Sample buffers, block objects and
 * the previous frame's sample are reused and overwritten on every call without a lock; only the
 * counters and the history are atomic or synchronized.
 */
package com.vivo.playengine.monitor.video;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 花屏检测器
 *
 *
 * 主要功能：
 * 1. 对视频帧进行多种算法检测花屏（极端噪声、随机模式、像素混乱、色彩跳跃、时间异常）
 * 2. 提供性能统计、详细的检测统计
 * 3. 支持配置化参数，适应不同分辨率和检测需求
 *
 *
 * 花屏检测核心特征：
 * 1. pixelChaos: 像素混乱度 - 检测像素值的随机分布，真实花屏会呈现高度混乱的像素分布
 * 2. edgeDensity: 边缘密度 - 相邻采样点间明显跳变的占比
 * 3. spatialContinuity: 空间连续性 - 花屏的相邻像素间缺乏连续性，正常图像相邻像素有相关性
 * 4. randomness: 随机性检测 - 检测像素变化的随机性，花屏的像素变化呈现高度随机模式
 *
 */
public class ScreenCorruptionDetector {
    private static final String TAG = "ScreenCorruptionDetector";

    // ==================== 核心常量 ====================

    /**
     * 花屏检测配置
     */
    private static final int DEFAULT_CONSECUTIVE_COUNT = 3; // 默认连续确认次数
    private static final int  DEFAULT_BLOCK_SIZE = 64;           // 默认采样块大小
    private static final int DEFAULT_SAMPLE_BLOCKS = 9; // 默认采样块数量
    private static final int MIN_CORRUPTION_PIXELS = 40; // 最小花屏像素数
    private static final int GLOBAL_SAMPLE_COUNT = 300; //全局采样点
    private static final float DEFAULT_CORRUPTION_THRESHOLD = 0.6f; // 默认花屏阈值

    // 花屏判定阈值
    private static final float PIXEL_CHAOS_THRESHOLD = 0.65f;           // 像素混乱度阈值
    private static final float RANDOM_PATTERN_THRESHOLD = 0.75f;        // 随机模式阈值
    /**
     * Continuity above this ratio, or colour naturalness above 0.4, is enough for
     * isNormalComplexScene to apply its score deduction to a frame.
     */
    private static final float SPATIAL_CONTINUITY_THRESHOLD = 0.3f;     // 空间连续性阈值
    private static final float COLOR_NATURALNESS_THRESHOLD = 0.4f;      // 色彩自然度阈值
    //检测极端噪音阈值
    private static final float EXTREME_NOISE_THRESHOLD = 2500.0f;
    //异常帧超时时间
    private static final long ANOMALY_FRAME_TIMEOUT_MS = 3000;
    /**
     * Combined with the 70% rule in isConsistentCorruption, a full history of five entries needs
     * at least four corrupted entries to confirm corruption.
     */
    private static final int MAX_HISTORY_SIZE = 5;

    /**
     * Copy of the previous frame's global sample. It is null until the first analysed frame and
     * again after reset. calculateTemporalAbnormality reads and replaces it on every analysed
     * frame, comparing only its first 150 entries.
     */
    private int mPrevGlobalSample[];
    // ==================== 注入参数 ====================
    private final String mPlayerId;                      // 播放器ID
    private final boolean mDebugEnabled;                 // 是否开启调试
    /**
     * Minimum run of per-frame corrupted verdicts before updateDetectionState may confirm
     * corruption; clamped to at least 1.
     */
    private final int mConsecutiveCount;                 // 连续检测次数
    private final int mBlockSize;             // 采样块大小
    private final int mSampleBlocks;         // 采样块数量
    private final float mCorruptionThreshold; // 花屏判定阈值

    // ==================== 检测状态 ====================

    // 连续检测计数器 - 原子变量(线程安全读写)
    private final AtomicInteger mConsecutiveCorruptionCount = new AtomicInteger(0);
    /**
     * Run of non-corrupted frames since the last corrupted one; three in a row clear the
     * corruption run. Only a corrupted frame, the timeout or reset sets it back to zero.
     */
    private final AtomicInteger mConsecutiveNormalCount = new AtomicInteger(0);
    /**
     * Start time of the most recent frame judged corrupted; the 3-second timeout in
     * updateDetectionState measures from it.
     */
    private final AtomicLong mLastCorruptionTime = new AtomicLong(0);

    // 统计数据 - 原子变量(线程安全读写)
    private final AtomicLong mTotalDetections = new AtomicLong(0);
    private final AtomicLong mCorruptionDetections = new AtomicLong(0);
    /**
     * Only calls that reach analysis add their time here. Rejected inputs and the exception path
     * add nothing, although they still count in mTotalDetections.
     */
    private final AtomicLong mTotalDetectionTimeMs = new AtomicLong(0);
    private final AtomicLong mMaxDetectionTimeMs = new AtomicLong(0);

    // 分块采样数据结构采样数据复用
    private final List<SampleBlock> mSampleBlocksCache = new ArrayList<>();
    /**
     * Reused for every frame. performGlobalSampling always fills all 300 slots, because
     * detectCorruption has already rejected frames smaller than 32x32, so every feature reads a
     * full buffer of current data.
     */
    private final int[] mGlobalSampleBuffer = new int[GLOBAL_SAMPLE_COUNT];
    private final float[] mFrequencyBuffer = new float[256];
    /**
     * Bounded FIFO of single-frame results, guarded by its own monitor; it is the only per-frame
     * state the consistency check reads.
     */
    private final LinkedList<FrameFeatures> mFrameHistory = new LinkedList<>();

    /**
     * 采样块数据结构
     */
    private static class SampleBlock {
        int startX;                    // 起始X坐标
        int startY;                    // 起始Y坐标
        int width;                     // 块宽度
        int height;                    // 块高度
        int[] pixels;                  // 像素数据

        // 特征缓存
        float variance = -1.0f;                // 块内方差
        float colorChaos = -1.0f;             // 色彩混乱度
        float uniqueColorRatio = -1.0f;       // 独特颜色比例
        float edgeDensity = -1.0f;            // 边缘密度
        float randomness = -1.0f;             // 随机性
        float spatialContinuity = -1.0f;      // 空间连续性

        SampleBlock(int startX, int startY, int width, int height) {
            this.startX = startX;
            this.startY = startY;
            this.width = width;
            this.height = height;
            // Allocated once at block size squared. generateSampleBlocks always sets width and
            // height to the full block size, so extractSampleBlockPixels never has to grow this
            // array.
            this.pixels = new int[width * height];
        }

        /**
         * 重置计算缓存
         */
        void reset() {
            variance = -1.0f;
            colorChaos = -1.0f;
            uniqueColorRatio = -1.0f;
            edgeDensity = -1.0f;
            randomness = -1.0f;
            spatialContinuity = -1.0f;
        }
    }

    /**
     * 结构体：统一管理全量特征
     * - 也是最终检测判断标准
     */
    private static class ComprehensiveAnalysis {
        // 基础特征
        float brightness;           // 亮度特征: 图像整体明暗程度
        /**
         * Population variance of luma over the global sample. It ranges from 0 to about 16256,
         * which is a standard deviation of at most 127.5. The 2500 noise limit corresponds to a
         * standard deviation of 50.
         */
        float variance;             // 方差特征: 像素值的离散程度
        float edgeDensity;          // 边缘密度: 边缘像素占比
        float pixelChaos;           // 像素混乱度: 像素值变化的随机程度
        float colorNaturalness;     // 色彩自然度: 色彩分布的自然程度
        float spatialContinuity;    // 空间连续性: 相邻像素的相关性

        // 时间及其他特征
        float temporalAbnormality;  // 时间异常度: 与前帧的差异程度
        int unnaturalJumps;        // 不自然跳变数量
        float avgBlockVariance;    // 块间平均方差
        float randomness;           // 随机性: 像素变化的随机程度

        // 判定结果
        boolean isCorrupted;        // 是否为花屏
        /**
         * Points are 3 + 2 + 2 + 1 + 1 + 1 for the six checks, minus 2 for the complex-scene
         * correction, floored at 0.
         */
        int corruptionScore;        // 花屏分数(0-10)
        /**
         * Starts at 0 on each new analysis and sums ratio terms during evaluation. It is then
         * divided by the final score and capped at 1.
         */
        float confidence;           // 置信度(0-1)
        String reason;              // 判定原因

        int corruptedBlocks;   // 异常块数量
    }

    /**
     * 花屏类型枚举
     */
    public enum CorruptionType {
        NONE("正常"),                    // 正常
        EXTREME_NOISE("极端噪声花屏"),    // 极端噪声
        RANDOM_PATTERN("随机模式花屏"),   // 随机模式
        PIXEL_CHAOS("像素混乱花屏"),      // 像素混乱
        TEMPORAL_ABNORMAL("时间异常花屏"), // 时间异常
        MIXED_CORRUPTION("混合花屏");      // 混合花屏

        private final String description;

        CorruptionType(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * 花屏检测结果
     */
    public static class CorruptionResult {
        public final boolean isCorrupted;            // 是否检测到花屏
        /**
         * detectCorruption fills this with analysis.confidence, not with the integer point score.
         */
        public final float corruptionScore;          // 花屏综合分数 (0.0-1.0)
        public final String description;             // 检测描述
        public final long detectionTimeMs;           // 检测耗时(毫秒)
        public final CorruptionType type;            // 花屏类型
        public CorruptionResult(boolean isCorrupted, float corruptionScore,
                                String description, long detectionTimeMs, CorruptionType type) {
            this.isCorrupted = isCorrupted;
            this.corruptionScore = corruptionScore;
            this.description = description;
            this.detectionTimeMs = detectionTimeMs;
            this.type = type;
        }
    }

    /**
     * 帧特征记录
     */
    private static class FrameFeatures {
        final long timestamp;
        final float brightness;
        final float variance;
        final float pixelChaos;
        final float randomness;
        final boolean isCorrupted;
        final int corruptionScore;
        final String reason;
        FrameFeatures(long timestamp, float brightness, float variance,
                      float pixelChaos, float randomness, boolean isCorrupted,
                      int corruptionScore, String reason) {
            this.timestamp = timestamp;
            this.brightness = brightness;
            this.variance = variance;
            this.pixelChaos = pixelChaos;
            this.randomness = randomness;
            this.isCorrupted = isCorrupted;
            this.corruptionScore = corruptionScore;
            this.reason = reason;
        }
    }

    public ScreenCorruptionDetector(@NonNull String playerId, boolean debugEnabled) {

        this(playerId, debugEnabled,
                3,  // 连续3次确认
                64,  // 64x64采样块大小
                9,   // 9个采样块
                0.6f); // 60%阈值
    }

    public ScreenCorruptionDetector(@NonNull String playerId,
                                    boolean debugEnabled,
                                    int consecutiveCount,
                                    int blockSize,
                                    int sampleBlocks,
                                    float corruptionThreshold) {
        mPlayerId = playerId;
        mDebugEnabled = debugEnabled;

        // 验证参数合理性
        mConsecutiveCount = Math.max(1, consecutiveCount);
        // Clamping keeps blocks at 32 to 128 pixels and the block count at 4 to 16; for example,
        // blockSize 200 becomes 128 and sampleBlocks 2 becomes 4. The 32-pixel floor also
        // guarantees that any frame accepted later holds at least 300 pixels.
        mBlockSize = Math.max(32, Math.min(128, blockSize));
        mSampleBlocks = Math.max(4, Math.min(16, sampleBlocks));
        // Clamped to 0.1 through 1.0; for example, 0 becomes 0.1 and 1.5 becomes 1.0.
        mCorruptionThreshold = Math.max(0.1f, Math.min(1.0f, corruptionThreshold));

        // 初始化采样块缓存
        initializeSampleBlocksCache();

        if (mDebugEnabled) {
            Log.i(TAG, String.format(
                    "花屏检测器已初始化[%s]: 连续次数=%d, 块大小=%d, 采样块数=%d, 阈值=%.2f",
                    mPlayerId, mConsecutiveCount, mBlockSize,
                    mSampleBlocks, mCorruptionThreshold));
        }
    }

    /**
     * 执行花屏检测 - 核心入口
     * - 统一采样
     * - 统一基础特征
     * - 统一高级特征
     * - 统一分块分析
     * - 统一综合判定
     */
    @NonNull
    public CorruptionResult detectCorruption(@Nullable Bitmap bitmap) {
        // This time also serves as the frame timestamp for the history and for the corruption
        // timeout.
        long startTime = System.currentTimeMillis();
        // Counted before any validation, so null, recycled and too-small inputs also enter the
        // average-time denominator.
        mTotalDetections.incrementAndGet();

        try {
            if (bitmap == null || bitmap.isRecycled()) {
                return createResult(false, 0.0f, "输入bitmap无效",
                        System.currentTimeMillis() - startTime, CorruptionType.NONE);
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // Rejecting frames smaller than one block keeps width minus block size non-negative
            // when blocks are placed. Rejected frames never touch the history, the counters or the
            // timing statistics.
            if (width < mBlockSize || height < mBlockSize) {
                return createResult(false, 0.0f,
                        String.format("图像尺寸过小: %dx%d", width, height),
                        System.currentTimeMillis() - startTime, CorruptionType.NONE);
            }

            // Analysis also replaces the stored previous sample, so it must run exactly once per
            // accepted frame or the temporal comparison drifts.
            ComprehensiveAnalysis analysis = performComprehensiveAnalysis(bitmap, width, height);
            // The history must be updated before updateDetectionState, because
            // isConsistentCorruption counts the current frame among the last five.
            updateFrameHistory(analysis, startTime);

            // 状态管理：连续检测计数和异常过滤
            boolean finalCorrupted = updateDetectionState(analysis, startTime);

            // 性能监控和日志
            long detectionTime = System.currentTimeMillis() - startTime;
            updatePerformanceStats(detectionTime);

            if (mDebugEnabled) {
                logDetectionResult(analysis, finalCorrupted, detectionTime);
            }

            // analysis.isCorrupted is the single-frame verdict and finalCorrupted is the confirmed
            // one. The type is derived from the former, so an unconfirmed corrupted frame returns
            // isCorrupted false with a non-NONE type. The score slot carries the 0 to 1
            // confidence.
            return createResult(finalCorrupted, analysis.confidence, analysis.reason,
                    detectionTime, determineCorruptionType(analysis));

        } catch (Exception e) {
            // Any runtime failure ends here with a non-corrupted result and skips history,
            // counters and timing. This includes analysing a frame after release has emptied the
            // block cache.
            long detectionTime = System.currentTimeMillis() - startTime;
            Log.e(TAG, String.format("花屏检测异常[%s]: %s", mPlayerId, e.getMessage()), e);
            return createResult(false, 0.0f, "检测异常: " + e.getMessage(),
                    detectionTime, CorruptionType.NONE);
        }
    }
    /**
     * 执行全面的帧分析
     */
    @NonNull
    private ComprehensiveAnalysis performComprehensiveAnalysis(@NonNull Bitmap bitmap, int width, int height) {
        // A fresh object per frame, so the confidence sum in the evaluation starts from 0.
        ComprehensiveAnalysis analysis = new ComprehensiveAnalysis();

        // Blocks must be placed before their pixels are read. Global sampling must precede both
        // feature passes because they read mGlobalSampleBuffer. analyzeBlocks must run before the
        // evaluation because it supplies corruptedBlocks.
        generateSampleBlocks(width, height);
        extractSampleBlockPixels(bitmap);

        // 1. 使用全局采样
        performGlobalSampling(bitmap, width, height);

        // 2. 计算基础特征
        calculateBasicFeatures(analysis);
        // 3. 计算增强特征
        calculateAdvancedFeatures(analysis);
        // 4. 分块分析
        analyzeBlocks(analysis);


        // 5. 综合判定
        performComprehensiveEvaluation(analysis);

        return analysis;
    }

    /**
     * 执行全局采样
     * 只读取少量像素点，避免整帧像素拷贝
     */
    private void performGlobalSampling(@NonNull Bitmap bitmap, int width, int height) {
        // 全局采样（一半网格采样，一半随机采样）
        int totalPixels = width * height;
        // Accepted frames hold at least 1024 pixels, so sampleCount is always 300 and the buffer
        // is filled completely.
        int sampleCount = Math.min(GLOBAL_SAMPLE_COUNT, totalPixels);
        for (int i = 0; i < sampleCount; i++) {
            int x, y;
            // The first 150 points lie on the line from the top-left corner toward the
            // bottom-right; for 1920x1080, i = 75 gives (960, 540). Because i stays below 150, the
            // modulo never changes y.
            if (i < sampleCount / 2) {
                // 前半部分：均匀网格采样
                x = (i * width / (sampleCount / 2));
                y = (i * height / (sampleCount / 2)) % height;
            } else {
                // 后半部分：随机采样
                x = (int)(Math.random() * width);
                y = (int)(Math.random() * height);
            }

            // 确保坐标在有效范围内
            x = Math.max(0, Math.min(x, width - 1));
            y = Math.max(0, Math.min(y, height - 1));
            mGlobalSampleBuffer[i] = bitmap.getPixel(x, y);
        }
    }

    /**
     * 计算高级特征
     *
     * 检测花屏判定核心特征
     */
    private void calculateAdvancedFeatures(@NonNull ComprehensiveAnalysis analysis) {
        // 空间连续性
        analysis.spatialContinuity = calculateSpatialContinuity(mGlobalSampleBuffer);

        // 色彩自然度
        analysis.colorNaturalness = calculateColorNaturalness(mGlobalSampleBuffer);

        // 时间异常度
        analysis.temporalAbnormality = calculateTemporalAbnormality(mGlobalSampleBuffer);

        // 不自然跳变数量
        analysis.unnaturalJumps = countUnnaturalColorJumps(mGlobalSampleBuffer);

    }

    /**
     * 执行综合判定（核心逻辑）
     *
     * 判定逻辑：
     * - 核心在于识别异常的特征组合。
     * - 对正常复杂场景降分校正。
     *
     * - 多算法核心检测
     * - 降低误判
     */
    private void performComprehensiveEvaluation(@NonNull ComprehensiveAnalysis analysis) {
        StringBuilder reason = new StringBuilder();

        // 1.抽取**上层统一变量**
        float totalVariance = analysis.variance;
        // Always 300 here; it is the denominator for the colour-jump confidence term.
        int globalSampleLen = mGlobalSampleBuffer.length;

        // 2. 抽取**上层统一代码**
        //异常块占比
        float blockCorruptionRatio = 0f;
        // With 9 blocks, 4 corrupted blocks give 0.44 and pass the 0.4 check below, while 3 give
        // 0.33 and do not.
        if (mSampleBlocks > 0) {
            blockCorruptionRatio = (float) analysis.corruptedBlocks / mSampleBlocks;
        }


        // 定能快速检出明显花屏
        // - 极端噪声
        // - 颜色跳变
        // - 时间异常
        // - 异常块明显


        // 异常判定分数
        int score = 0;

        // 0. 极端噪声检查
        if (totalVariance > EXTREME_NOISE_THRESHOLD) {
            // Variance 3000 adds 3 points and 3000 / 2500 = 1.2 to confidence. Each of the first
            // three ratio terms exceeds 1 whenever its check passes.
            score += 3; // 极端噪声权重较高
            analysis.confidence += totalVariance / EXTREME_NOISE_THRESHOLD;
            reason.append(String.format("极端噪声(%.1f) ", totalVariance));
        }

        // 1. 随机性检查
        if (analysis.randomness > RANDOM_PATTERN_THRESHOLD) {
            score += 2; // 随机模式权重中等
            analysis.confidence += analysis.randomness / RANDOM_PATTERN_THRESHOLD;
            reason.append(String.format("随机模式(%.2f) ", analysis.randomness));
        }

        // 2. 像素混乱度检查
        if (analysis.pixelChaos > PIXEL_CHAOS_THRESHOLD) {
            score += 2;
            analysis.confidence += analysis.pixelChaos / PIXEL_CHAOS_THRESHOLD;
            reason.append(String.format("像素混乱(%.2f) ", analysis.pixelChaos));
        }

        // 3. 颜色跳跃检测
        if (analysis.unnaturalJumps > 40) { // 跳变数超过40个
            // More than 40 jumps among the 299 adjacent pairs is about 13% of them; the confidence
            // term adds the jump count divided by 300.
            score += 1;
            analysis.confidence += (float) analysis.unnaturalJumps / globalSampleLen;
            reason.append(String.format("颜色跳跃(%d) ", analysis.unnaturalJumps));
        }

        // 4. 时间异常检测
        if (analysis.temporalAbnormality > 0.5f) {
            // Any non-zero value from calculateTemporalAbnormality already exceeds 0.8, so this
            // check passes exactly when that method returned a non-zero value.
            score += 1;
            analysis.confidence += analysis.temporalAbnormality;
            reason.append("时间异常 ");
        }

        // 5. 块异常检测
        if (blockCorruptionRatio > 0.4f) {
            score += 1;
            analysis.confidence += blockCorruptionRatio;
            reason.append(String.format("异常块(%.1f%%) ", blockCorruptionRatio * 100));
        }

        // 6. 复杂场景降分（避免误判）
        boolean isComplexScene = isNormalComplexScene(analysis);

        // With this deduction a frame needs 6 raw points to reach the 4-point verdict, for example
        // extreme noise plus randomness plus one single-point check.
        if (isComplexScene) {
            score -= 2;
            score = Math.max(0, score);
            reason.append("(复杂场景校正) ");
        }


        // 简化判定逻辑：分数总和不小于 4 判定为花屏
        analysis.isCorrupted = score >= 4;
        analysis.corruptionScore = score;
        // Example with no correction: variance 3000 (ratio 1.2) and randomness 0.9 (ratio 1.2)
        // give score 5 and confidence 2.4 / 5 = 0.48. When the score is 0, confidence is 0 even if
        // reason text was added.
        analysis.confidence = score > 0 ? Math.min(1.0f, analysis.confidence / (float)score) : 0.0f;
        analysis.reason = reason.toString();

    }

    /**
     * 计算基础特征
     * 基础视觉特征
     */
    private void calculateBasicFeatures(@NonNull ComprehensiveAnalysis analysis) {
        // 亮度
        analysis.brightness = calculateBrightness(mGlobalSampleBuffer);

        // 方差
        analysis.variance = calculateVariance(mGlobalSampleBuffer);

        // 随机性
        analysis.randomness = calculatePixelRandomness(mGlobalSampleBuffer);

        // 像素混乱度
        analysis.pixelChaos = calculatePixelChaos(mGlobalSampleBuffer);

        // 边缘密度
        analysis.edgeDensity = calculateEdgeDensity(mGlobalSampleBuffer);
    }

    /**
     * 计算像素混乱度
     */
    private float calculatePixelChaos(int[] samples) {
        // Fewer than 5 samples yields 0. The global buffer and every block of at least 1024 pixels
        // are far above this limit.
        if (samples.length < 5) return 0.0f;

        // 计算RGB通道的分布均匀度
        int[] redHistogram = new int[8];
        int[] greenHistogram = new int[8];
        int[] blueHistogram = new int[8];

        for (int sample : samples) {
            int r = (sample >> 16) & 0xFF;
            int g = (sample >> 8) & 0xFF;
            int b = sample & 0xFF;

            // Each channel is split into eight bins 32 values wide, so r = 200 falls in bin 6.
            redHistogram[r / 32]++;
            greenHistogram[g / 32]++;
            blueHistogram[b / 32]++;
        }

        // 计算每个通道的分布均匀度
        float redUniformity = calculateUniformity(redHistogram);
        float greenUniformity = calculateUniformity(greenHistogram);
        float blueUniformity = calculateUniformity(blueHistogram);

        // 平均均匀度越高，混乱度越高
        return (redUniformity + greenUniformity + blueUniformity) / 3.0f;
    }

    /**
     * 计算分布均匀度
     */
    private float calculateUniformity(int[] histogram) {
        // Returns 1 minus the coefficient of variation of the bin counts, floored at 0. For 300
        // samples, equal counts of 37.5 give a standard deviation of 0 and a result of 1. All 300
        // in one bin give a standard deviation of about 99.2, a ratio of about 2.65 and a floored
        // result of 0.
        int total = 0;
        for (int count : histogram) {
            total += count;
        }
        if (total == 0) return 0.0f;

        float mean = (float) total / histogram.length;
        float variance = 0.0f;

        for (int count : histogram) {
            float diff = count - mean;
            variance += diff * diff;
        }

        variance /= histogram.length;
        float std = (float) Math.sqrt(variance);

        // 标准差越小，分布越均匀，混乱度越高
        return Math.max(0.0f, 1.0f - (std / mean));
    }

    /**
     * 计算像素随机性（相邻差值的变异系数）
     */
    private float calculatePixelRandomness(int[] samples) {
        // Each difference is the summed absolute RGB change (0 to 765) between consecutive array
        // entries. The result is their standard deviation over mean + 1, so equal steps everywhere
        // give 0, and smooth runs broken by a few large jumps give values that can exceed 1. In
        // the global buffer, entries 149 and 150 pair a diagonal point with a random one.
        if (samples.length < 10) return 0.0f;

        // 计算相邻像素的差值分布的随机性
        float[] diffs = new float[samples.length - 1];
        float diffSum = 0.0f;

        for (int i = 0; i < diffs.length; i++) {
            int r1 = (samples[i] >> 16) & 0xFF;
            int g1 = (samples[i] >> 8) & 0xFF;
            int b1 = samples[i] & 0xFF;
            int r2 = (samples[i+1] >> 16) & 0xFF;
            int g2 = (samples[i+1] >> 8) & 0xFF;
            int b2 = samples[i+1] & 0xFF;

            diffs[i] = Math.abs(r1 - r2) + Math.abs(g1 - g2) + Math.abs(b1 - b2);
            diffSum += diffs[i];
        }

        float meanDiff = diffSum / diffs.length;
        float variance = 0.0f;

        for (float diff : diffs) {
            float d = diff - meanDiff;
            variance += d * d;
        }

        variance /= diffs.length;
        // The + 1 keeps a flat area, where the mean difference is 0, from dividing by zero.
        float randomness = (float) Math.sqrt(variance) / (meanDiff + 1.0f);

        return randomness;
    }

    /**
     * 计算边缘密度
     */
    private float calculateEdgeDensity(int[] samples) {
        // Compares the points on either side of i and skips i itself. A summed RGB difference over
        // 80 counts as an edge, out of length minus 2 positions (298 for the global sample).
        if (samples.length < 3) return 0.0f;

        int edgeCount = 0;
        int totalCount = 0;

        for (int i = 1; i < samples.length - 1; i++) {
            // 计算梯度（前后两个采样点之差）
            int leftDiff = Math.abs(Color.red(samples[i+1]) - Color.red(samples[i-1])) +
                    Math.abs(Color.green(samples[i+1]) - Color.green(samples[i-1])) +
                    Math.abs(Color.blue(samples[i+1]) - Color.blue(samples[i-1]));

            // 如果梯度大于阈值，认为是边缘
            if (leftDiff > 80) {
                edgeCount++;
            }
            totalCount++;
        }

        return totalCount > 0 ? (float) edgeCount / totalCount : 0.0f;
    }

    /**
     * 计算空间连续性
     * 空间连续性表达相邻像素相关性越强，也越细腻
     */
    private float calculateSpatialContinuity(int[] samples) {
        // Fewer than 3 samples count as fully continuous. A point is continuous when every channel
        // is within 50 of the integer mean of its two neighbours; for example, neighbours 100 and
        // 141 average 120, so 150 (difference 30) passes and 180 (difference 60) fails.
        if (samples.length < 3) return 1.0f;

        int continuousCount = 0;
        int totalCount = 0;

        for (int i = 1; i < samples.length - 1; i++) {
            int prevR = (samples[i-1] >> 16) & 0xFF;
            int prevG = (samples[i-1] >> 8) & 0xFF;
            int prevB = samples[i-1] & 0xFF;

            int currR = (samples[i] >> 16) & 0xFF;
            int currG = (samples[i] >> 8) & 0xFF;
            int currB = samples[i] & 0xFF;

            int nextR = (samples[i+1] >> 16) & 0xFF;
            int nextG = (samples[i+1] >> 8) & 0xFF;
            int nextB = samples[i+1] & 0xFF;

            // 计算与相邻像素的差异
            int rDiff = Math.abs(currR - (prevR + nextR) / 2);
            int gDiff = Math.abs(currG - (prevG + nextG) / 2);
            int bDiff = Math.abs(currB - (prevB + nextB) / 2);

            // 如果差异小，认为连续
            if (rDiff < 50 && gDiff < 50 && bDiff < 50) {
                continuousCount++;
            }
            totalCount++;
        }

        return totalCount > 0 ? (float) continuousCount / totalCount : 0.0f;
    }


    /**
     * 生成采样块
     *
     * 通过计算缩放比例和偏移量，确保采样块不会超出边界
     * 同时保持采样块之间的均匀分布
     */
    private void generateSampleBlocks(int width, int height) {
        // 4 to 16 blocks give 2 to 4 blocks per row. 9 gives a 3x3 grid, while 5 gives 3 per row:
        // row 0 is full, row 1 gets two cells and the last row stays empty.
        int blocksPerRow = (int) Math.ceil(Math.sqrt(mSampleBlocks));

        int blockIndex = 0;
        for (int row = 0; row < blocksPerRow && blockIndex < mSampleBlocks; row++) {
            for (int col = 0; col < blocksPerRow && blockIndex < mSampleBlocks; col++) {
                // Blocks spread evenly from the top-left corner to the bottom-right edge. For
                // 1920x1080 with 64-pixel blocks and 3 per row, x is 0, 928 or 1856 and y is 0,
                // 508 or 1016.
                SampleBlock block = mSampleBlocksCache.get(blockIndex);

                // 计算基础位置（均匀分布）
                int baseX = (col * (width - mBlockSize)) / Math.max(1, blocksPerRow - 1);
                int baseY = (row * (height - mBlockSize)) / Math.max(1, blocksPerRow - 1);

                // 确保位置在有效范围内
                baseX = Math.max(0, Math.min(baseX, width - mBlockSize));
                baseY = Math.max(0, Math.min(baseY, height - mBlockSize));

                // 设置块参数
                block.startX = baseX;
                block.startY = baseY;
                // baseX never exceeds width minus block size, so these minimums always resolve to
                // the full block size.
                block.width = Math.min(mBlockSize, width - baseX);
                block.height = Math.min(mBlockSize, height - baseY);

                // 重置计算缓存（因为坐标已改变）
                block.reset();
                blockIndex++;
            }
        }
    }

    /**
     * 分块分析
     */
    private void analyzeBlocks(@NonNull ComprehensiveAnalysis analysis) {
        // Each cached block is scored over its whole pixel array with the same variance,
        // randomness and chaos functions used for the global sample. Only the count of corrupted
        // blocks and the mean block variance leave this method.
        float totalVariance = 0.0f;
        int corruptedBlocks = 0;
        int validBlocks = 0;

        // 统一判定，有一个条件不满足则直接舍弃
        for (SampleBlock block : mSampleBlocksCache) {
            if (block.pixels != null && block.width > 0 && block.height > 0) {
                // 计算块的方差
                float blockVariance = calculateVariance(block.pixels);
                // 计算随机性
                float randomness = calculatePixelRandomness(block.pixels);
                // 计算像素混乱度
                float chaos = calculatePixelChaos(block.pixels);

                totalVariance += blockVariance;

                // 检查块是否异常
                if (isBlockCorrupted(blockVariance, randomness, chaos)) {
                    corruptedBlocks++;
                }
                validBlocks++;
            }
        }


        analysis.corruptedBlocks = corruptedBlocks;
        analysis.avgBlockVariance = validBlocks > 0 ? totalVariance / validBlocks : 0.0f;

    }

    /**
     * 块是否异常判定逻辑
     */
    private boolean isBlockCorrupted(float blockVariance, float blockRandomness, float blockChaos) {
        // Block limits are scaled from the global ones: variance over 1250, randomness over 0.6
        // and chaos over 0.52. Any two of the three mark the block as corrupted.
        int score = 0;

        if(blockVariance > EXTREME_NOISE_THRESHOLD * 0.5f){
            score +=1;
        }
        if (blockRandomness > RANDOM_PATTERN_THRESHOLD * 0.8f) {
            score += 1;
        }
        if (blockChaos > PIXEL_CHAOS_THRESHOLD * 0.8f) {
            score += 1;
        }
        //至少两项特征超标，为异常块
        return score >= 2;
    }

    /**
     * 判断是否为复杂场景
     */
    private boolean isNormalComplexScene(@NonNull ComprehensiveAnalysis analysis) {
        // 有一定的方差
        boolean hasVariance = analysis.variance >= 1000.0f;

        // 空间连续性较好
        boolean goodContinuity = analysis.spatialContinuity > SPATIAL_CONTINUITY_THRESHOLD;

        // 色彩自然度较好
        boolean goodNaturalness = analysis.colorNaturalness > COLOR_NATURALNESS_THRESHOLD;

        // Returns true, which triggers the 2-point deduction, when luma variance is below 1000 or
        // when either continuity or naturalness exceeds its threshold. Only a frame with variance
        // at least 1000, continuity at most 0.3 and naturalness at most 0.4 escapes it.
        return !(hasVariance) || (goodContinuity|| goodNaturalness);
    }



    /**
     * 更新帧历史记录
     */
    private void updateFrameHistory(@NonNull ComprehensiveAnalysis analysis, long currentTime) {
        // Stores the single-frame verdict and drops the oldest entry beyond five. Frames rejected
        // before analysis never enter the history.
        synchronized (mFrameHistory) {
            FrameFeatures features = new FrameFeatures(currentTime,
                    analysis.brightness,
                    analysis.variance,
                    analysis.pixelChaos,
                    analysis.randomness,
                    analysis.isCorrupted,
                    analysis.corruptionScore,
                    analysis.reason);
            mFrameHistory.addLast(features);
            if (mFrameHistory.size() > MAX_HISTORY_SIZE) {
                mFrameHistory.removeFirst();
            }
        }
    }

    /**
     * 更新检测状态
     */
    private boolean updateDetectionState(@NonNull ComprehensiveAnalysis analysis, long currentTime) {
        // 花屏帧处理
        if (analysis.isCorrupted) {
            // A corrupted frame extends the run and zeroes the normal run, so normal frames must
            // again reach three in a row to clear it.
            int consecutive = mConsecutiveCorruptionCount.incrementAndGet();
            mConsecutiveNormalCount.set(0); // 重置正常计数
            mLastCorruptionTime.set(currentTime); // 记录最后花屏时间

            if (mDebugEnabled) {
                Log.d(TAG, String.format(
                        "检测到花屏帧[%s]: 连续=%d, 分数=%d, 置信度=%.2f, 原因=%s",
                        mPlayerId, consecutive, analysis.corruptionScore,
                        analysis.confidence, analysis.reason));
            }

            // 检查是否达到连续阈值
            if (consecutive >= mConsecutiveCount) {
                // 进行状态一致性检查
                if (isConsistentCorruption()) {
                    // Zeroing after confirmation means the next confirmation needs another full
                    // run of corrupted frames. When the history check fails, the run keeps growing
                    // and the check is retried on each further corrupted frame.
                    mConsecutiveCorruptionCount.set(0); // 重置计数器
                    mCorruptionDetections.incrementAndGet();
                    return true; // 确认花屏
                }
            }
        } else {
            // 正常帧处理
            int consecutiveNormal = mConsecutiveNormalCount.incrementAndGet();

            // 连续多次正常帧才重置花屏计数（防抖动）
            if (consecutiveNormal >= 3) {
                // The normal counter keeps rising past 3, so every later normal frame clears the
                // corruption run again.
                if (mConsecutiveCorruptionCount.get() > 0 && mDebugEnabled) {
                    Log.d(TAG, String.format("花屏状态重置[%s]: 连续正常帧=%d",
                            mPlayerId, consecutiveNormal));
                }
                mConsecutiveCorruptionCount.set(0);
            }
        }

        // 超时处理
        if (mConsecutiveCorruptionCount.get() > 0) {
            // A corrupted frame sets mLastCorruptionTime to the current time, so this timeout can
            // only fire on a normal frame. For example, a corrupted frame at t = 0 followed by a
            // normal frame at t = 3500, with the run still non-zero, clears both counters.
            long timeSinceCorruption = currentTime - mLastCorruptionTime.get();
            if (timeSinceCorruption > ANOMALY_FRAME_TIMEOUT_MS) {
                // 花屏检测超时，重置状态
                if (mDebugEnabled) {
                    Log.d(TAG, String.format("花屏检测超时重置[%s]", mPlayerId));
                }
                mConsecutiveCorruptionCount.set(0);
                mConsecutiveNormalCount.set(0);
            }
        }

        return false;
    }

    /**
     * 检查花屏的一致性（在历史帧中）
     * - 历史帧不少于3帧，且其中至少70%判定为花屏，则认为一致
     */
    private boolean isConsistentCorruption() {
        synchronized (mFrameHistory) {
            // The history already holds the current frame. Three corrupted frames after two normal
            // ones give 3/5 = 0.6 and fail, while a fourth gives 4/5 = 0.8 and confirms. With
            // three or four entries, 3/3 and 3/4 pass but 2/3 does not.
            if (mFrameHistory.size() < 3) return false;

            // 检查最近帧的花屏一致性
            int consecutiveCorrupted = 0;
            // Counts corrupted entries anywhere in the history, not only a trailing run.
            for (FrameFeatures frame : mFrameHistory) {
                if (frame.isCorrupted) {
                    consecutiveCorrupted++;
                }
            }

            // 如果最近大部分帧都是花屏，认为一致
            return (float) consecutiveCorrupted / mFrameHistory.size() >= 0.7f;
        }
    }

    /**
     * 更新性能统计
     */
    private void updatePerformanceStats(long detectionTime) {
        mTotalDetectionTimeMs.addAndGet(detectionTime);

        // 更新最大检测时间
        long currentMax = mMaxDetectionTimeMs.get();
        // Retries compareAndSet until either this time is stored or the stored maximum is already
        // at least as large.
        while (detectionTime > currentMax) {
            if (mMaxDetectionTimeMs.compareAndSet(currentMax, detectionTime)) {
                break;
            }
            currentMax = mMaxDetectionTimeMs.get();
        }
    }

    /**
     * 记录检测结果（调试日志）
     */
    private void logDetectionResult(@NonNull ComprehensiveAnalysis analysis,
                                    boolean finalCorrupted, long detectionTime) {
        Log.i(TAG, String.format(
                "花屏检测结果[%s]: 是否花屏=%s, 是否上报=%s, 分数=%d, 置信度=%.2f, 耗时=%dms, 原因=%s",
                mPlayerId, analysis.isCorrupted, finalCorrupted,
                analysis.corruptionScore, analysis.confidence,
                detectionTime, analysis.reason));
    }

    /**
     * 计算亮度
     * 行业标准权重
     */
    private float calculateBrightness(int[] samples) {
        // Mean luma from 0 to 255 using the 0.299, 0.587 and 0.114 weights. The array must be
        // non-empty, which the fixed 300-entry buffer ensures.
        float totalBrightness = 0;
        for (int sample : samples) {
            // 使用行业标准权重
            float r = Color.red(sample) * 0.299f;
            float g = Color.green(sample) * 0.587f;
            float b = Color.blue(sample) * 0.114f;
            totalBrightness += r + g + b;
        }
        return totalBrightness / samples.length;
    }

    /**
     * 计算方差
     * 花屏通常具有高噪声值
     */
    private float calculateVariance(int[] samples) {

        // Same luma weights as calculateBrightness. Callers pass the 300-point buffer or a block
        // of at least 1024 pixels, so the mean never divides by zero.
        float[] values = new float[samples.length];
        float sum = 0.0f;
        for (int i = 0; i < samples.length; i++) {
            int sample = samples[i];
            // 转换为灰度值
            float value = Color.red(sample) * 0.299f +
                    Color.green(sample) * 0.587f +
                    Color.blue(sample) * 0.114f;
            values[i] = value;
            sum += value;
        }
        float mean = sum / values.length;
        float variance = 0.0f;
        for (float value : values) {
            float diff = value - mean;
            variance += diff * diff;
        }
        return variance / values.length;
    }

    // 计算不自然的跳变数量
    private int countUnnaturalColorJumps(int[] samples) {
        // A pair of consecutive samples counts once when any single channel changes by more than
        // 120, for example red going from 10 to 140.
        if (samples.length < 2) return 0;

        int jumps = 0;
        for (int i = 1; i < samples.length; i++) {
            int currentRed = (samples[i] >> 16) & 0xFF;
            int currentGreen = (samples[i] >> 8) & 0xFF;
            int currentBlue = samples[i] & 0xFF;

            int previousRed = (samples[i-1] >> 16) & 0xFF;
            int previousGreen = (samples[i-1] >> 8) & 0xFF;
            int previousBlue = samples[i-1] & 0xFF;

            // 计算RGB各通道的差异
            int redDiff = Math.abs(currentRed - previousRed);
            int greenDiff = Math.abs(currentGreen - previousGreen);
            int blueDiff = Math.abs(currentBlue - previousBlue);

            // 如果任一通道差异超过阈值，认为是跳变
            if (redDiff > 120 || greenDiff > 120 || blueDiff > 120) {
                jumps++;
            }
        }

        return jumps;
    }

    /**
     * Returns the share of samples in the most populated red-green cell. Red and green are each
     * cut into four ranges 64 wide, giving 16 cells; for example, r = 200 and g = 70 map to 3 * 4
     * + 1 = 13. Values run from about 1/16 for an even spread to 1.0 for a single cell, and blue
     * is ignored.
     */
    private float calculateColorNaturalness(int[] samples) {
        // 计算颜色分布的自然度
        // 自然图像的颜色分布通常更有规律

        int[] colorGroups = new int[16]; // 16个颜色组
        int totalSamples = samples.length;

        // 将颜色分组（简化版，按红绿通道）
        for (int sample : samples) {
            int r = (sample >> 16) & 0xFF;
            int g = (sample >> 8) & 0xFF;

            // 将RG值映射到16个颜色组
            int groupIndex = (r / 64) * 4 + (g / 64);
            if (groupIndex < 16) {
                colorGroups[groupIndex]++;
            }
        }

        // 统计最大颜色组
        int maxGroupCount = 0;

        for (int count : colorGroups) {
            if (count > 0) {
                maxGroupCount = Math.max(maxGroupCount, count);
            }
        }

        // 自然度 = 最大颜色组占比
        float naturalness = totalSamples > 0 ? (float) maxGroupCount / totalSamples : 0.0f;

        return naturalness;
    }


    /**
     * Compares only the first half of the sample, the fixed diagonal points, against the previous
     * frame's copy, then stores a copy of the current sample. The first call after construction or
     * reset only records the sample and returns 0.
     */
    private float calculateTemporalAbnormality(int[] currentSamples) {
        float abnormality = 0.0f;

        // 初始化临时帧状态
        if (mPrevGlobalSample == null) {
            mPrevGlobalSample = currentSamples.clone();
            return 0.0f; // 初始化帧
        }
        //防止数组越界，采样数量不一致时重新记录
        if (mPrevGlobalSample.length != currentSamples.length) {
            mPrevGlobalSample = currentSamples.clone();
            return 0.0f; // 采样率变化
        }
        // 计算与前帧的差异
        float totalDiff = 0;
        int abnormalPixels = 0;
        // 仅比较前半部分的网格采样点（位置固定），后半部分为随机采样
        int gridCount = currentSamples.length / 2;

        for (int i = 0; i < gridCount; i++) {
            int currentPixel = currentSamples[i];
            int prevPixel = mPrevGlobalSample[i];
            // RGB通道差异
            int diff = Math.abs(Color.red(currentPixel) - Color.red(prevPixel)) +
                    Math.abs(Color.green(currentPixel) - Color.green(prevPixel)) +
                    Math.abs(Color.blue(currentPixel) - Color.blue(prevPixel));
            totalDiff += diff;
            // 检测异常像素移动
            if (diff > 200) // 像素值突变
                {
                abnormalPixels++;
            }
        }

        float avgDiff = totalDiff / gridCount;
        float abnormalRatio = (float) abnormalPixels / gridCount;

        // 异常度计算
        if (avgDiff > 100 && abnormalRatio > 0.3f) {
            // Both gates must pass. For example, an average difference of 120 with 35% of points
            // changed by more than 200 gives 0.6 + 0.35 = 0.95, and an average of 150 with 40%
            // gives 1.15, capped at 1.0.
            abnormality = Math.min(1.0f, avgDiff / 200.0f + abnormalRatio);
        }

        // 更新帧状态
        mPrevGlobalSample = currentSamples.clone();

        return abnormality;
    }

    /**
     * 初始化/更新采样块缓存
     */
    private void initializeSampleBlocksCache() {
        // Runs only from the constructor, so after release empties the cache nothing rebuilds it.
        mSampleBlocksCache.clear();
        for (int i = 0; i < mSampleBlocks; i++) {
            mSampleBlocksCache.add(new SampleBlock(0, 0, mBlockSize, mBlockSize));
        }
    }

    /**
     * 提取采样块像素数据（复用 SampleBlock 的对象）
     */
    private void extractSampleBlockPixels(@NonNull Bitmap bitmap) {
        // getPixels writes rows with a stride of block.width, so each block array is row-major.
        // Consecutive entries are horizontal neighbours except across row ends, which the
        // randomness and chaos functions rely on.
        for (int i = 0; i < Math.min(mSampleBlocks, mSampleBlocksCache.size()); i++) {
            SampleBlock block = mSampleBlocksCache.get(i);
            int pixelCount = block.width * block.height;

            // 复用机制
            if (block.pixels.length < pixelCount) {
                block.pixels = new int[pixelCount];
            }

            bitmap.getPixels(block.pixels, 0, block.width,
                    block.startX, block.startY,
                    block.width, block.height);
        }
    }

    /**
     * 获取性能统计信息
     */
    @NonNull
    public String getPerformanceStats() {
        long total = mTotalDetections.get();
        // Divides the time of calls that reached analysis by all calls, including rejected inputs,
        // and uses integer division in milliseconds.
        long avgTime = total > 0 ? mTotalDetectionTimeMs.get() / total : 0;

        return String.format(
                "花屏检测统计[%s]: 总检测=%d, 花屏=%d, 平均耗时=%dms, 最大耗时=%dms",
                mPlayerId, total, mCorruptionDetections.get(),
                avgTime, mMaxDetectionTimeMs.get());
    }

    /**
     * 释放资源
     */
    public void release() {
        // Besides resetting, this empties the block cache, after which any frame that passes the
        // size checks fails inside block placement and returns through the exception path.
        reset();
        mSampleBlocksCache.clear();

        if (mDebugEnabled) {
            Log.i(TAG, String.format("花屏检测器已释放[%s]: %s", mPlayerId, getPerformanceStats()));
        }
    }

    /**
     * 重置检测器状态
     */
    public void reset() {
        // Clears the cross-frame state but keeps the lifetime statistics. After a reset, the next
        // frame's temporal abnormality is 0 and confirmation again needs at least three history
        // entries.
        mConsecutiveCorruptionCount.set(0);
        mConsecutiveNormalCount.set(0);
        mLastCorruptionTime.set(0);
        mPrevGlobalSample = null;

        synchronized (mFrameHistory) {
            mFrameHistory.clear();
        }

        if (mDebugEnabled) {
            Log.i(TAG, String.format("花屏检测器已重置[%s]", mPlayerId));
        }
    }

    /**
     * 创建检测结果
     */
    @NonNull
    private CorruptionResult createResult(boolean isCorrupted, float score,
                                          String description, long detectionTime,
                                          CorruptionType type) {
        return new CorruptionResult(isCorrupted, score, description, detectionTime, type);
    }



    /**
     * 辅助方法：确定花屏类型
     */
    @NonNull
    private CorruptionType determineCorruptionType(@NonNull ComprehensiveAnalysis analysis) {
        // The order follows the evaluation weights, so a frame with both extreme variance and high
        // randomness is typed EXTREME_NOISE.
        if (!analysis.isCorrupted) return CorruptionType.NONE;

        if (analysis.variance > EXTREME_NOISE_THRESHOLD) {
            return CorruptionType.EXTREME_NOISE;
        } else if (analysis.randomness > RANDOM_PATTERN_THRESHOLD) {
            return CorruptionType.RANDOM_PATTERN;
        } else if (analysis.pixelChaos > PIXEL_CHAOS_THRESHOLD) {
            return CorruptionType.PIXEL_CHAOS;
        } else if (analysis.temporalAbnormality > 0.5f) {
            return CorruptionType.TEMPORAL_ABNORMAL;
        } else {
            return CorruptionType.MIXED_CORRUPTION;
        }
    }
}
