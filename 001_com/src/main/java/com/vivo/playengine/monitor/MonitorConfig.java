/*
 * Carries every tuning value for the playback anomaly monitor: frame sampling, freeze, black and
 * green screen, snow and noise, cover overlay, zero volume and audio analysis switches. A Builder
 * starts from defaults, each setter stores one value and returns the same builder for chaining,
 * and build() copies the builder's current values into a new MonitorConfig. Detectors then read
 * the public fields; PlainColorDetector, for example, takes its black and green screen thresholds
 * from here. Most fields are final, but the screen-corruption switch, the snow and noise threshold
 * and the detection mode stay assignable after construction.
 */
package com.vivo.playengine.monitor;

import java.util.List;

/**
 * 视频异常检测配置类，使用Builder模式构建
 * 包含冻帧、黑屏、绿屏等检测的阈值和参数设置
 */
public class MonitorConfig {
    /**
     * Stored as an int and left non-final, so it can be reassigned on a built config; the builder
     * starts it at 0.
     */
    public int enableScreenCorruptionDetection;//叠加雪花屏和噪声检测
    public final int pixelDiffThreshold;//像素差异阈值
    // 检测参数
    public final boolean isDebugMode;
    public final boolean enableCoverOverlayDetection;
    public final boolean enableVideoAnomalyDetection;
    public final boolean enableSingleReport;//默认true
    public final boolean enableMultipleInstanceDetection;
    public final int minSampleSize;//最小采样点数
    public final int freezeCountThreshold;//冻帧阈值
    /**
     * Number of qualifying frames PlainColorDetector needs before it reports a black screen; a
     * value of 0 makes that detector skip every frame.
     */
    public final int blackScreenCountThreshold;
    /**
     * Same role for green screen frames, with the same rule that 0 disables detection.
     */
    public final int greenScreenCountThreshold;
    /**
     * Largest sum of absolute R, G and B differences at which two green pixels count as the same
     * colour; that sum ranges from 0 to 765.
     */
    public final int greenSimilarityThreshold;
    /**
     * Same distance limit for black pixels; with 5, (0,0,0) and (2,1,2) differ by 5 and match,
     * while (3,1,2) differs by 6 and does not.
     */
    public final int blackSimilarityThreshold;

    /**
     * Fraction of black-looking pixels that must lie within the black distance limit of the
     * dominant colour; PlainColorDetector also uses it to reject a dominant colour that too few
     * pixels match.
     */
    public final float blackSimilarityAreaThreshold;
    /**
     * Same fraction for green-looking pixels.
     */
    public final float greenSimilarityAreaThreshold;


    /**
     * A pixel is black when the mean of its R, G and B is below this; with 15, (10,12,20) averages
     * 14 and counts as black.
     */
    public final float blackScreenColorThreshold;//平均灰色值阈值
    /**
     * Fraction of all sampled pixels that must match the dominant black colour for a frame to
     * count; 0 disables black detection.
     */
    public final float blackAreaThreshold;
    /**
     * A pixel is green when G exceeds this and is more than 1.5 times both R and B; with 60,
     * (30,100,40) passes because 100 is above 60, 45 and 60.
     */
    public final float greenScreenColorThreshold;// G分量的阈值
    /**
     * Green counterpart of blackAreaThreshold; its lower default of 0.3 lets a partly green frame
     * qualify.
     */
    public final float greenAreaThreshold;

    public final float frameSimilarityThreshold;

    public final float overlayAreaThreshold;
    /**
     * Like enableScreenCorruptionDetection, left non-final so it can change on a built config.
     */
    public int snowNoiseCountThreshold;//雪花屏和噪声检测阈值
    public final boolean enableFullPlayDetection;

    public final boolean enableTrack;
    // 引擎相关
    public final boolean enablePCMAnalysis;
    /**
     * Also non-final; the builder starts it at BITMAP_MODE.
     */
    public UnifiedVideoMonitor.VideoDetectionMode videoDetectionMode;

    /**
     * Stored as given with no lower bound; the builder default is 1000.
     */
    public final long unifiedDetectIntervalMs;

    /**
     * Holds the builder's list reference itself, so later changes to that list show up here; it is
     * null unless setCoverIds was called.
     */
    public final List<String> coverIds;

    public final int zeroVolumeCountThreshold;

    /**
     * Copies each builder field one by one; a new final field that is not assigned here fails to
     * compile, while a new non-final one silently keeps its Java default.
     */
    public MonitorConfig(Builder builder) {
        this.isDebugMode = builder.isDebugMode;
        this.enableCoverOverlayDetection = builder.enableCoverOverlayDetection;
        this.enableVideoAnomalyDetection = builder.enableVideoAnomalyDetection;
        this.enableSingleReport = builder.enableSingleReport;
        this.enableMultipleInstanceDetection = builder.enableMultipleInstanceDetection;
        this.minSampleSize = builder.minSampleSize;
        this.freezeCountThreshold = builder.freezeCountThreshold;
        this.blackScreenCountThreshold = builder.blackScreenCountThreshold;
        this.greenScreenCountThreshold = builder.greenScreenCountThreshold;
        this.greenSimilarityThreshold = builder.greenSimilarityThreshold;
        this.blackSimilarityThreshold = builder.blackSimilarityThreshold;
        this.blackScreenColorThreshold = builder.blackScreenColorThreshold;
        this.blackSimilarityAreaThreshold = builder.blackSimilarityAreaThreshold;
        this.greenSimilarityAreaThreshold = builder.greenSimilarityAreaThreshold;
        this.greenScreenColorThreshold = builder.greenScreenColorThreshold;
        this.blackAreaThreshold = builder.blackAreaThreshold;
        this.greenAreaThreshold = builder.greenAreaThreshold;
        this.frameSimilarityThreshold = builder.frameSimilarityThreshold;
        this.pixelDiffThreshold = builder.pixelDiffThreshold;
        this.overlayAreaThreshold = builder.overlayAreaThreshold;
        this.enablePCMAnalysis = builder.enablePCMAnalysis;
        this.videoDetectionMode = builder.videoDetectionMode;
        this.unifiedDetectIntervalMs = builder.unifiedDetectIntervalMs;
        this.coverIds = builder.coverIds;
        this.enableScreenCorruptionDetection = builder.enableScreenCorruptionDetection;
        this.snowNoiseCountThreshold = builder.snowNoiseCountThreshold;
        this.enableFullPlayDetection = builder.enableFullPlayDetection;
        this.zeroVolumeCountThreshold = builder.zeroVolumeCountThreshold;
        this.enableTrack = builder.enableTrack;
    }


    /**
     * Builder类用于构建MonitorConfig实例
     */
    public static class Builder {

        /**
         * Values below apply to anything not set; every setter stores its argument unchecked, so
         * zero, negative or out-of-range values reach the detectors as given.
         */
        private boolean isDebugMode = false;

        private boolean enableCoverOverlayDetection = false;

        private boolean enableVideoAnomalyDetection = false;
        private boolean enableSingleReport = true;//默认true
        private boolean enableMultipleInstanceDetection = false;
        private int minSampleSize = 50;//最小采样点数
        private int freezeCountThreshold = 3;//冻帧阈值
        private int blackScreenCountThreshold = 3;
        private int greenScreenCountThreshold = 3;
        private int greenSimilarityThreshold = 35;//绿屏相似度阈值
        private int blackSimilarityThreshold = 5;//黑屏相似度阈值

        private float blackSimilarityAreaThreshold = 0.8f;//黑屏相似度面积阈值
        private float greenSimilarityAreaThreshold = 0.8f;//绿屏相似度面积阈值


        private float blackScreenColorThreshold = 15;//平均灰色值阈值
        private float blackAreaThreshold = 0.95f;  // 黑屏判断阈值，默认95%
        private float greenScreenColorThreshold = 60; // G分量的阈值
        private float greenAreaThreshold = 0.3f;  // 绿屏判断阈值，默认30%
        private float frameSimilarityThreshold = 0.98f;  // 连续帧相似度阈值，默认98% 用于冻帧
        private int pixelDiffThreshold = 30;  // 像素差异阈值
        private float overlayAreaThreshold = 0.8f;  // 默认80%面积变化才算封面覆盖
        private boolean enablePCMAnalysis = false;
        /**
         * Public, like enableScreenCorruptionDetection, snowNoiseCountThreshold and enableTrack,
         * so callers can also assign it directly without a setter.
         */
        public UnifiedVideoMonitor.VideoDetectionMode videoDetectionMode = UnifiedVideoMonitor.VideoDetectionMode.BITMAP_MODE;
        private long unifiedDetectIntervalMs = 1000;  // 默认1秒检测一次
        private List<String> coverIds;
        public int enableScreenCorruptionDetection = 0;//叠加雪花屏和噪声检测
        public int snowNoiseCountThreshold = 3;//雪花屏和噪声检测阈值
        private boolean enableFullPlayDetection = false;
        private int zeroVolumeCountThreshold = 3;//零音量阈值
        /**
         * Has no initializer, so it starts false.
         */
        public boolean enableTrack;

        /**
         * Reads the builder's current values each time, so one builder can produce several
         * configs; all of them share the same coverIds list.
         */
        public MonitorConfig build() {
            return new MonitorConfig(this);
        }

        /**
         * Takes an int rather than a boolean and stores it as given.
         */
        public Builder enableScreenCorruptionDetection(int enable) {
            this.enableScreenCorruptionDetection = enable;
            return this;
        }
        /**
         * Fraction from 0 to 1 of all sampled pixels; 0 turns black detection off in
         * PlainColorDetector.
         */
        public Builder setBlackAreaThreshold(float blackAreaThreshold) {
            this.blackAreaThreshold = blackAreaThreshold;
            return this;
        }
        //黑屏检测亮度阈值
        public Builder setBlackScreenColorThreshold(float blackScreenColorThreshold) {
            this.blackScreenColorThreshold = blackScreenColorThreshold;
            return this;
        }
        //黑屏帧数阈值
        public Builder setBlackScreenCountThreshold(int blackScreenCountThreshold) {
            // With the default 3, three qualifying frames in a row are needed; 0 disables black
            // detection.
            this.blackScreenCountThreshold = blackScreenCountThreshold;
            return this;
        }

        public Builder setBlackSimilarityAreaThreshold(float blackSimilarityAreaThreshold) {
            this.blackSimilarityAreaThreshold = blackSimilarityAreaThreshold;
            return this;
        }
        //黑屏相似性阈值
        public Builder setBlackSimilarityThreshold(int blackSimilarityThreshold) {
            this.blackSimilarityThreshold = blackSimilarityThreshold;
            return this;
        }

        //封面图ID
        public Builder setCoverIds(List<String> coverIds) {
            // Stores the list reference without copying it; passing null leaves coverIds null.
            this.coverIds = coverIds;
            return this;
        }

        /**
         * 是否启用封面覆盖检测
         */
        public Builder setEnableCoverOverlayDetection(boolean enableCoverOverlayDetection) {
            this.enableCoverOverlayDetection = enableCoverOverlayDetection;
            return this;
        }


        public Builder setEnableFullPlayDetection(boolean enableFullPlayDetection) {
            this.enableFullPlayDetection = enableFullPlayDetection;
            return this;
        }

        public Builder setEnableMultipleInstanceDetection(boolean enableMultipleInstanceDetection) {
            this.enableMultipleInstanceDetection = enableMultipleInstanceDetection;
            return this;
        }

        public Builder setEnablePCMAnalysis(boolean enablePCMAnalysis) {
            this.enablePCMAnalysis = enablePCMAnalysis;
            return this;
        }
        public Builder setEnableSingleReport(boolean enableSingleReport) {
            this.enableSingleReport = enableSingleReport;
            return this;
        }

        public Builder setEnableTrack(boolean enableTrack) {
            this.enableTrack = enableTrack;
            return this;
        }

        //异常检测
        public Builder setEnableVideoAnomalyDetection(boolean enableVideoAnomalyDetection) {
            this.enableVideoAnomalyDetection = enableVideoAnomalyDetection;
            return this;
        }

        //帧相似性阈值
        public Builder setFrameSimilarityThreshold(float frameSimilarityThreshold) {
            this.frameSimilarityThreshold = frameSimilarityThreshold;
            return this;
        }
        //冻帧阈值
        public Builder setFreezeCountThreshold(int freezeCountThreshold) {
            this.freezeCountThreshold = freezeCountThreshold;
            return this;
        }
        //绿屏判定画面百分比阈值
        public Builder setGreenAreaThreshold(float greenAreaThreshold) {
            this.greenAreaThreshold = greenAreaThreshold;
            return this;
        }
        //g分量阈值
        public Builder setGreenScreenColorThreshold(float greenScreenColorThreshold) {
            this.greenScreenColorThreshold = greenScreenColorThreshold;
            return this;
        }
        //绿屏帧数阈值
        public Builder setGreenScreenCountThreshold(int greenScreenCountThreshold) {
            // 0 disables green detection in PlainColorDetector.
            this.greenScreenCountThreshold = greenScreenCountThreshold;
            return this;
        }
        //绿屏相似度阈值
        public Builder setGreenSimilarityAreaThreshold(float greenSimilarityAreaThreshold) {
            // Sets the share of green-looking pixels that must match the dominant green colour;
            // the colour distance limit itself is set by setGreenSimilarityThreshold.
            this.greenSimilarityAreaThreshold = greenSimilarityAreaThreshold;
            return this;
        }
        //绿屏相似性
        public Builder setGreenSimilarityThreshold(int greenSimilarityThreshold) {
            this.greenSimilarityThreshold = greenSimilarityThreshold;
            return this;
        }

        public Builder setIsDebugMode(boolean isDebugMode) {
            this.isDebugMode = isDebugMode;
            return this;
        }

        //最小采样点阈值
        public Builder setMinSampleSize(int minSampleSize) {
            this.minSampleSize = minSampleSize;
            return this;
        }
        //封面覆盖检测面积阈值
        public Builder setOverlayAreaThreshold(float overlayAreaThreshold) {
            this.overlayAreaThreshold = overlayAreaThreshold;
            return this;
        }
        //像素差异阈值
        public Builder setPixelDiffThreshold(int pixelDiffThreshold) {
            this.pixelDiffThreshold = pixelDiffThreshold;
            return this;
        }

        //雪花屏和噪声检测阈值
        public Builder setSnowNoiseCountThreshold(int snowNoiseCountThreshold) {
            this.snowNoiseCountThreshold = snowNoiseCountThreshold;
            return this;
        }

        public Builder setUnifiedDetectIntervalMs(long unifiedDetectIntervalMs) {
            this.unifiedDetectIntervalMs = unifiedDetectIntervalMs;
            return this;
        }

        public Builder setZeroVolumeCountThreshold(int zeroVolumeCountThreshold) {
            this.zeroVolumeCountThreshold = zeroVolumeCountThreshold;
            return this;
        }




    }

}
