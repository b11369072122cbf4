/*
 * Classifies a 16-bit PCM buffer as zilazila or normal audio using spectral shape alone.
 * detectZilazila first rejects short input, a non-positive rate and quiet input. It then takes
 * frequency features from a Hamming-windowed direct DFT of the first (up to 512) samples, and a
 * spectral flatness averaged over half-overlapping blocks of the whole buffer. Three rules first
 * exempt audio as normal; otherwise a priority chain of flatness, ultra-high concentration, high
 * dominant frequency and a six-feature vote decides, and calculateZilazilaScore grades each
 * positive case. Instances hold only two final fields, so calls share no mutable state.
 */
package com.vivo.playengine.monitor;

/**
 * 基于频率分析的优化雪花音检测器
 * 不使用过零率和信噪比特征
 */
public class OptimizedZilazilaDetector {


    /**
     * A dominant frequency above this, and below NORMAL_DOMINANT_FREQ_MAX_HZ, is one condition of
     * the abnormalHighFreq rule and earns 1 point in the score.
     */
    private static final double DOMINANT_FREQ_THRESHOLD_HZ = 6000.0;
    /**
     * Bins strictly above this frequency count as high-band energy; at a 16000 Hz rate the top bin
     * is 7968.75 Hz, so the high and ultra-high ratios stay 0.
     */
    private static final double HIGH_FREQ_ENERGY_THRESHOLD_HZ = 8000.0;
    /**
     * Ultra-high bins are a subset of the high bins, so ultraHighFreqRatio can never exceed
     * highFreqEnergyRatio.
     */
    private static final double ULTRA_HIGH_FREQ_THRESHOLD_HZ = 12000.0;

    // 能量分布阈值
    private static final double HIGH_FREQ_ENERGY_RATIO_THRESHOLD = 0.5;
    /**
     * Used only in the first exemption rule: more than 90% of energy above 12 kHz.
     */
    private static final double EXTREME_ENERGY_RATIO_THRESHOLD = 0.9;
    /**
     * Above this ultra-high share the score takes the full 2.5 points; between 0.15 and 0.25 it
     * takes a proportional part.
     */
    private static final double ULTRA_HIGH_FREQ_RATIO_THRESHOLD = 0.25;

    // 正常人声阈值
    private static final double NORMAL_DOMINANT_FREQ_MAX_HZ = 12000.0;
    /**
     * This limit and the next apply together; both must hold for the speech exemption.
     */
    private static final double NORMAL_VOICE_DOMINANT_FREQ_MAX_HZ = 2000.0;
    private static final double NORMAL_VOICE_CENTROID_MAX_HZ = 4000.0;
    /**
     * Low-centroid audio is exempted only if it is also not flat (flatness below the weak
     * threshold).
     */
    private static final double NORMAL_SPECTRAL_CENTROID_MAX_HZ = 6000.0;

    // 异常阈值
    private static final double ABNORMAL_HIGH_FREQ_THRESHOLD_HZ = 15000.0;
    /**
     * The centroid must exceed this for the extremeHighFreqConcentration rule, and it gives the
     * full point in the score.
     */
    private static final double SPECTRAL_CENTROID_THRESHOLD_HZ = 9000.0;
    /**
     * Bandwidth is a power-weighted standard deviation, so this limit counts as one vote in the
     * six-feature fallback.
     */
    private static final double BANDWIDTH_THRESHOLD_HZ = 5000.0;

    // 频谱平坦度阈值
    private static final double SPECTRAL_FLATNESS_WEAK_THRESHOLD = 0.15;
    /**
     * Flatness above this decides zilazila on its own, before every other rule, and gives the full
     * 4 score points.
     */
    private static final double SPECTRAL_FLATNESS_STRONG_THRESHOLD = 0.3;

    // 基本阈值
    private static final int MIN_SAMPLE_COUNT = 100;
    /**
     * RMS threshold in raw 16-bit units; the mean is not removed first, so a DC offset alone can
     * lift a buffer above it.
     */
    private static final double NORMAL_AMPLITUDE_THRESHOLD = 100.0;

    /**
     * Used only to tag debug output.
     */
    private final String mPlayerId;
    /**
     * When true, features and decisions are printed to standard output for each call.
     */
    private final boolean mIsDebugMode;

    /**
     * Holds only configuration; the detector keeps no buffers, so one instance can be reused for
     * every call.
     */
    public OptimizedZilazilaDetector(String playerId, boolean isDebugMode) {
        mPlayerId = playerId;
        mIsDebugMode = isDebugMode;
    }

    /**
     * 检测音频中的雪花音
     * @param samples 音频样本
     * @param sampleRate 采样率（必须从外部提供，不能默认）
     * @return 检测结果
     */
    public Result detectZilazila(short[] samples, int sampleRate) {
        // Checked before the rate, so a short buffer reports the sample-count reason even when the
        // rate is also invalid. Every early exit returns a non-zilazila result with score 0.
        if (samples == null || samples.length < MIN_SAMPLE_COUNT) {
            return createEmptyResult("样本数量不足", sampleRate);
        }

        // 检查采样率是否有效
        if (sampleRate <= 0) {
            return createEmptyResult("采样率无效，必须从外部提供有效的采样率", sampleRate);
        }

        // 1. 过滤静音片段
        if (isEffectivelySilent(samples)) {
            return createEmptyResult("静音片段（振幅过小）", sampleRate);
        }

        if (mIsDebugMode) {
            System.out.println(String.format("雪花音检测[%s]: 样本数=%d, 采样率=%dHz",
                    mPlayerId, samples.length, sampleRate));
        }

        // 2. 频率分析
        FrequencyFeatures freqFeatures = analyzeFrequencyFeatures(samples, sampleRate);

        // 3. 频谱平坦度（用于雪花音检测）
        double spectralFlatness = calculateSpectralFlatness(samples);

        // 4. 判断是否为正常音频
        boolean isNormalVoice = false;
        // Branches that judge the audio normal leave score at 0 and triggeredFeatures at 0; only
        // the zilazila branches set them.
        double score = 0.0;
        int triggeredFeatures = 0;
        String reason = "";

        // 优先检查异常高频特征
        if (freqFeatures.dominantFrequencyHz > ABNORMAL_HIGH_FREQ_THRESHOLD_HZ &&
            freqFeatures.ultraHighFreqRatio > EXTREME_ENERGY_RATIO_THRESHOLD &&
            spectralFlatness < SPECTRAL_FLATNESS_WEAK_THRESHOLD) {
            // 异常高频但频谱不平坦，不判为雪花音
            isNormalVoice = true;
            // First exemption: energy almost entirely above 12 kHz with a dominant peak above 15
            // kHz, but a non-flat spectrum, reads as a narrow tone, not noise.
            reason = String.format("异常高频音频(主频:%.0fHz, 超高频能量:%.1f%%, 平坦度:%.3f, 可能是编码问题或特殊音效)",
                                  freqFeatures.dominantFrequencyHz,
                                  freqFeatures.ultraHighFreqRatio * 100,
                                  spectralFlatness);
        }
        // 检查正常人声频率分布
        else if (freqFeatures.dominantFrequencyHz < NORMAL_VOICE_DOMINANT_FREQ_MAX_HZ &&
                 freqFeatures.spectralCentroidHz < NORMAL_VOICE_CENTROID_MAX_HZ) {
            // Example: dominant 500 Hz and centroid 1500 Hz ends here as normal, whatever the
            // flatness.
            isNormalVoice = true;
            reason = String.format("正常人声(主频:%.0fHz, 频谱重心:%.0fHz, 频谱平坦度:%.3f, 高频能量:%.1f%%)",
                                  freqFeatures.dominantFrequencyHz,
                                  freqFeatures.spectralCentroidHz,
                                  spectralFlatness,
                                  freqFeatures.highFreqEnergyRatio * 100);
        } else if (freqFeatures.spectralCentroidHz < NORMAL_SPECTRAL_CENTROID_MAX_HZ &&
                   spectralFlatness < SPECTRAL_FLATNESS_WEAK_THRESHOLD) {
            // Mid-centroid audio is exempted only while the spectrum stays tonal; a flat spectrum
            // with the same centroid falls through to detection.
            isNormalVoice = true;
            reason = String.format("正常音频(主频:%.0fHz, 频谱重心:%.0fHz, 频谱平坦度:%.3f, 高频能量:%.1f%%)",
                                  freqFeatures.dominantFrequencyHz,
                                  freqFeatures.spectralCentroidHz,
                                  spectralFlatness,
                                  freqFeatures.highFreqEnergyRatio * 100);
        } else {
            // 进入雪花音检测流程
            isNormalVoice = false;

            // 计算雪花音触发特征
            boolean abnormalHighFreq = freqFeatures.dominantFrequencyHz > DOMINANT_FREQ_THRESHOLD_HZ &&
                                     freqFeatures.dominantFrequencyHz < NORMAL_DOMINANT_FREQ_MAX_HZ &&
                                     freqFeatures.highFreqEnergyRatio > HIGH_FREQ_ENERGY_RATIO_THRESHOLD &&
                                     spectralFlatness > SPECTRAL_FLATNESS_WEAK_THRESHOLD;

            // The centroid is bounded above by 15 kHz, so audio dominated by the extreme top band
            // cannot satisfy this rule.
            boolean extremeHighFreqConcentration = freqFeatures.ultraHighFreqRatio > ULTRA_HIGH_FREQ_RATIO_THRESHOLD &&
                                                  freqFeatures.highFreqEnergyRatio > HIGH_FREQ_ENERGY_RATIO_THRESHOLD &&
                                                  freqFeatures.spectralCentroidHz > SPECTRAL_CENTROID_THRESHOLD_HZ &&
                                                  freqFeatures.spectralCentroidHz < ABNORMAL_HIGH_FREQ_THRESHOLD_HZ &&
                                                  spectralFlatness > SPECTRAL_FLATNESS_WEAK_THRESHOLD;

            // This is tested first in the chain, so any spectrum flatter than 0.3 is flagged even
            // when the other two rules are false.
            boolean veryStrongSpectralFlatness = spectralFlatness > SPECTRAL_FLATNESS_STRONG_THRESHOLD;

            // 雪花音判断逻辑（按优先级）
            if (veryStrongSpectralFlatness) {
                // 频谱平坦度很高，可能是雪花音（优先检查）
                if (veryStrongSpectralFlatness) triggeredFeatures++;
                isNormalVoice = false;
                reason = String.format("雪花音-频谱极度平坦(平坦度:%.3f, 重心:%.0fHz, 高频能量:%.1f%%)",
                                      spectralFlatness,
                                      freqFeatures.spectralCentroidHz,
                                      freqFeatures.highFreqEnergyRatio * 100);
                // triggeredFeatures is 1 here, which adds 0.1 to the score; the flatness part
                // alone already gives 4.
                score = calculateZilazilaScore(freqFeatures, spectralFlatness, triggeredFeatures);
            } else if (extremeHighFreqConcentration) {
                // 极度高频能量集中在中高频段
                isNormalVoice = false;
                reason = String.format("雪花音-超高频能量极度集中(>12kHz:%.1f%%, >8kHz:%.1f%%, 重心:%.0fHz, 平坦度:%.3f)",
                                      freqFeatures.ultraHighFreqRatio * 100,
                                      freqFeatures.highFreqEnergyRatio * 100,
                                      freqFeatures.spectralCentroidHz,
                                      spectralFlatness);
                // A fixed count of 4, giving a 0.4 bonus in the score.
                triggeredFeatures = 4;
                score = calculateZilazilaScore(freqFeatures, spectralFlatness, 4);
            } else if (abnormalHighFreq) {
                // 主频异常高
                isNormalVoice = false;
                reason = String.format("雪花音-主频异常高(主频:%.0fHz, 高频能量:%.1f%%, 重心:%.0fHz, 平坦度:%.3f)",
                                      freqFeatures.dominantFrequencyHz,
                                      freqFeatures.highFreqEnergyRatio * 100,
                                      freqFeatures.spectralCentroidHz,
                                      spectralFlatness);
                // A fixed count of 3, giving a 0.3 bonus.
                triggeredFeatures = 3;
                score = calculateZilazilaScore(freqFeatures, spectralFlatness, triggeredFeatures);
            } else {
                // 综合多项特征判断
                triggeredFeatures = 0;
                // Six looser votes, each below the strict limits above (for example 4200 Hz
                // against 6000 Hz, 7200 Hz against 9000 Hz, 0.4 against 0.5).
                if (freqFeatures.dominantFrequencyHz > 4200.0 &&
                    freqFeatures.dominantFrequencyHz < NORMAL_DOMINANT_FREQ_MAX_HZ) triggeredFeatures++;
                if (freqFeatures.spectralCentroidHz > 7200.0 &&
                    freqFeatures.spectralCentroidHz < ABNORMAL_HIGH_FREQ_THRESHOLD_HZ) triggeredFeatures++;
                if (freqFeatures.highFreqEnergyRatio > 0.4) triggeredFeatures++;
                if (freqFeatures.ultraHighFreqRatio > 0.15) triggeredFeatures++;
                if (spectralFlatness > SPECTRAL_FLATNESS_WEAK_THRESHOLD) triggeredFeatures++;
                if (freqFeatures.bandwidthHz > BANDWIDTH_THRESHOLD_HZ) triggeredFeatures++;

                // Example: dominant 5000 Hz, centroid 8000 Hz, high ratio 0.45 and flatness 0.2
                // make 4 votes, so it is zilazila. The same votes with flatness 0.1 give 3, so it
                // is normal, because weak flatness is also required.
                if (triggeredFeatures >= 4 && spectralFlatness > SPECTRAL_FLATNESS_WEAK_THRESHOLD) {
                    isNormalVoice = false;
                    reason = String.format("雪花音-综合特征(触发%d项: 主频%.0fHz, 重心%.0fHz, 高频%.1f%%, 超高频%.1f%%, 平坦度%.3f)",
                                          triggeredFeatures,
                                          freqFeatures.dominantFrequencyHz,
                                          freqFeatures.spectralCentroidHz,
                                          freqFeatures.highFreqEnergyRatio * 100,
                                          freqFeatures.ultraHighFreqRatio * 100,
                                          spectralFlatness);
                    score = calculateZilazilaScore(freqFeatures, spectralFlatness, triggeredFeatures);
                } else {
                    // Normal here still reports the vote count, unlike the exemption branches.
                    isNormalVoice = true;
                    reason = String.format("正常音频(触发%d项: 主频%.0fHz, 重心%.0fHz, 高频%.1f%%, 平坦度%.3f)",
                                          triggeredFeatures,
                                          freqFeatures.dominantFrequencyHz,
                                          freqFeatures.spectralCentroidHz,
                                          freqFeatures.highFreqEnergyRatio * 100,
                                          spectralFlatness);
                }
            }
        }

        // 5. 创建结果（不使用过零率和信噪比）
        return new Result(
            !isNormalVoice,
            0.0, // 高频比例（不使用）
            0.0, // 振幅方差（不使用）
            0.0, // 过零率（不使用）
            0.0, // 能量方差（不使用）
            spectralFlatness,
            0.0, // 信噪比（不使用）
            0.0, // 振幅跳跃比例（不使用）
            sampleRate, // 使用传入的采样率
            freqFeatures.dominantFrequencyHz,
            freqFeatures.highFreqEnergyRatio,
            freqFeatures.ultraHighFreqRatio,
            freqFeatures.frequencySpreadHz,
            freqFeatures.spectralCentroidHz,
            freqFeatures.bandwidthHz,
            0.0, // 高频振荡率（不使用）
            reason,
            score,
            triggeredFeatures
        );
    }

    /**
     * 未提供采样率时不做检测，返回提示使用带采样率版本的空结果
     */
    public Result detectZilazila(short[] samples) {
        // 不猜测默认值，返回错误
        return createEmptyResult("必须提供采样率参数，请使用detectZilazila(samples, sampleRate)", 0);
    }

    /**
     * 创建空结果
     */
    private Result createEmptyResult(String reason, int sampleRate) {
        // Every feature is 0 and isZilazila is false, so callers can tell these results from a
        // real analysis only by the reason text (and the sample rate).
        return new Result(false, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, sampleRate,
                0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, reason, 0.0, 0);
    }

    /**
     * 检查音频是否有效静音
     */
    private boolean isEffectivelySilent(short[] samples) {
        // short*short is computed in int; the largest square, 32768², is 1073741824, which still
        // fits.
        double sumSquares = 0.0;
        for (short sample : samples) {
            sumSquares += sample * sample;
        }
        // The sample count is at least 100 here, so the division cannot be by zero.
        double rms = Math.sqrt(sumSquares / samples.length);
        return rms < NORMAL_AMPLITUDE_THRESHOLD;
    }

    /**
     * 分析频率特征
     */
    private FrequencyFeatures analyzeFrequencyFeatures(short[] samples, int sampleRate) {
        FrequencyFeatures features = new FrequencyFeatures();

        // Only the first 512 samples feed the frequency features; later samples affect only
        // flatness and silence. Callers give at least 100 samples, so fftSize is 100 to 512.
        int fftSize = Math.min(512, samples.length);
        if (fftSize < 64) {
            return features;
        }

        // 去均值后应用汉明窗
        double[] windowed = new double[fftSize];
        // The mean is removed so a DC offset does not leak through the window into the low bins.
        double mean = 0.0;
        for (int i = 0; i < fftSize; i++) {
            mean += samples[i];
        }
        mean /= fftSize;

        for (int i = 0; i < fftSize; i++) {
            // Hamming window 0.54 − 0.46·cos(2πi/(N−1)); it tapers both ends to 0.08, which cuts
            // leakage from the buffer edges.
            double window = 0.54 - 0.46 * Math.cos(2 * Math.PI * i / (fftSize - 1));
            windowed[i] = (samples[i] - mean) * window;
        }

        // 计算功率谱
        int fftSizeHalf = fftSize / 2;
        // Only bins 0..N/2−1 are kept; for real input the upper half mirrors them.
        double[] powerSpectrum = new double[fftSizeHalf];

        // A direct DFT of cost N/2·N: for N=512 that is 131072 sine/cosine pairs for each call.
        for (int k = 0; k < fftSizeHalf; k++) {
            double realSum = 0.0;
            double imagSum = 0.0;

            for (int n = 0; n < fftSize; n++) {
                double angle = -2.0 * Math.PI * k * n / fftSize;
                realSum += windowed[n] * Math.cos(angle);
                imagSum += windowed[n] * Math.sin(angle);
            }

            // Unnormalised |X|²; every feature taken from it is a ratio or a bin position, so the
            // absolute scale does not matter.
            powerSpectrum[k] = realSum * realSum + imagSum * imagSum;
        }

        // Example: 48000 Hz with N=512 gives 93.75 Hz per bin, covering 0 to 23906.25 Hz.
        double freqPerBin = (double) sampleRate / fftSize;

        // 计算基本特征
        features.dominantFrequencyHz = findDominantFrequency(powerSpectrum, freqPerBin);
        features.spectralCentroidHz = calculateSpectralCentroid(powerSpectrum, freqPerBin);
        features.bandwidthHz = calculateBandwidth(powerSpectrum, freqPerBin, features.spectralCentroidHz);

        // 计算能量分布
        calculateEnergyRatios(powerSpectrum, freqPerBin, features);

        // 计算频率扩散
        features.frequencySpreadHz = calculateFrequencySpread(powerSpectrum, freqPerBin);

        if (mIsDebugMode) {
            System.out.println(String.format("频率特征[%s]: 主频=%.0fHz, 重心=%.0fHz, 带宽=%.0fHz, 高频=%.1f%%, 超高频=%.1f%%",
                    mPlayerId,
                    features.dominantFrequencyHz,
                    features.spectralCentroidHz,
                    features.bandwidthHz,
                    features.highFreqEnergyRatio * 100,
                    features.ultraHighFreqRatio * 100));
        }

        return features;
    }

    /**
     * 查找主频
     */
    private double findDominantFrequency(double[] powerSpectrum, double freqPerBin) {
        // The search starts at bin 1 so the DC bin is never chosen. Ties keep the lower bin, and
        // an all-zero spectrum returns one bin width.
        double maxPower = powerSpectrum[1];
        int maxIndex = 1;

        for (int i = 2; i < powerSpectrum.length; i++) {
            if (powerSpectrum[i] > maxPower) {
                maxPower = powerSpectrum[i];
                maxIndex = i;
            }
        }

        // Example: peak at bin 64 with 93.75 Hz bins gives 6000 Hz.
        return maxIndex * freqPerBin;
    }

    /**
     * 计算频谱重心
     */
    private double calculateSpectralCentroid(double[] powerSpectrum, double freqPerBin) {
        double weightedSum = 0.0;
        double powerSum = 0.0;

        // The power-weighted mean frequency over bins 1 and above; it is 0 when there is no power.
        for (int i = 1; i < powerSpectrum.length; i++) {
            double power = powerSpectrum[i];
            weightedSum += i * freqPerBin * power;
            powerSum += power;
        }

        return powerSum > 0 ? weightedSum / powerSum : 0.0;
    }

    /**
     * 计算频带宽度
     */
    private double calculateBandwidth(double[] powerSpectrum, double freqPerBin, double centroid) {
        double weightedVariance = 0.0;
        double powerSum = 0.0;

        for (int i = 1; i < powerSpectrum.length; i++) {
            double freq = i * freqPerBin;
            double deviation = freq - centroid;
            weightedVariance += deviation * deviation * powerSpectrum[i];
            powerSum += powerSpectrum[i];
        }

        // Power-weighted standard deviation around the centroid. Example: equal power at 1000 Hz
        // and 3000 Hz gives centroid 2000 Hz and bandwidth 1000 Hz.
        return powerSum > 0 ? Math.sqrt(weightedVariance / powerSum) : 0.0;
    }

    /**
     * 计算各频率带的能量占比
     */
    private void calculateEnergyRatios(double[] powerSpectrum, double freqPerBin, FrequencyFeatures features) {
        double totalEnergy = 0.0;
        double highEnergy = 0.0;
        double ultraEnergy = 0.0;

        for (int i = 1; i < powerSpectrum.length; i++) {
            double freq = i * freqPerBin;
            double energy = powerSpectrum[i];
            totalEnergy += energy;

            // Strict comparison: a bin exactly at 8000 Hz is not counted as high.
            if (freq > HIGH_FREQ_ENERGY_THRESHOLD_HZ) {
                highEnergy += energy;
            }

            if (freq > ULTRA_HIGH_FREQ_THRESHOLD_HZ) {
                ultraEnergy += energy;
            }
        }

        // Both ratios share the total over bins 1 and above, so DC is excluded from the
        // denominator.
        features.highFreqEnergyRatio = totalEnergy > 0 ? highEnergy / totalEnergy : 0.0;
        features.ultraHighFreqRatio = totalEnergy > 0 ? ultraEnergy / totalEnergy : 0.0;
    }

    /**
     * 计算频率扩散
     */
    private double calculateFrequencySpread(double[] powerSpectrum, double freqPerBin) {
        double maxPower = 0.0;
        for (int i = 1; i < powerSpectrum.length; i++) {
            maxPower = Math.max(maxPower, powerSpectrum[i]);
        }

        // Bins above 10% of the peak power bound the spread. Example: first such bin 10 and last
        // 40 at 93.75 Hz give 2812.5 Hz, even if bins between them are weak.
        double threshold = maxPower * 0.1;
        int minIndex = -1;
        int maxIndex = -1;

        for (int i = 1; i < powerSpectrum.length; i++) {
            if (powerSpectrum[i] > threshold) {
                if (minIndex == -1) minIndex = i;
                maxIndex = i;
            }
        }

        // With zero power the threshold is 0 and no bin passes, so the result is 0.
        if (minIndex >= 0 && maxIndex >= 0) {
            return (maxIndex - minIndex) * freqPerBin;
        }

        return 0.0;
    }

    /**
     * 计算频谱平坦度
     */
    private double calculateSpectralFlatness(short[] samples) {
        // Block length is at most 128 and at most a quarter of the buffer; buffers under 128
        // samples give a block under 32, so flatness is 0 and no flatness rule can fire.
        final int BLOCK_SIZE = Math.min(128, samples.length / 4);
        if (BLOCK_SIZE < 32) return 0.0;

        double avgFlatness = 0.0;
        int blockCount = 0;

        // Hop of half a block. Example: 1000 samples with 128-sample blocks take 14 blocks,
        // starting at 0, 64, …, 832; the tail past the last whole block is ignored.
        for (int i = 0; i <= samples.length - BLOCK_SIZE; i += BLOCK_SIZE / 2) {
            double[] block = new double[BLOCK_SIZE];
            for (int j = 0; j < BLOCK_SIZE; j++) {
                block[j] = samples[i + j];
            }

            double blockFlatness = calculateWindowSpectralFlatness(block);
            // Blocks that return 0 (silent or too few valid bins) are left out of the average, not
            // counted as zero.
            if (blockFlatness > 0) {
                avgFlatness += blockFlatness;
                blockCount++;
            }
        }

        return blockCount > 0 ? avgFlatness / blockCount : 0.0;
    }

    /**
     * 计算窗口的频谱平坦度
     */
    private double calculateWindowSpectralFlatness(double[] block) {
        // Half the block length bins; bin 0 stays 0 and is never read, and only the mean is
        // removed, with no window applied.
        int fftSize = block.length / 2;
        double[] powerSpectrum = new double[fftSize];

        double mean = 0.0;
        for (double sample : block) {
            mean += sample;
        }
        mean /= block.length;

        for (int k = 1; k < fftSize; k++) {
            double realSum = 0.0;
            double imagSum = 0.0;

            for (int n = 0; n < block.length; n++) {
                // Angles use the full block length, so bin k is k·rate/blockLength Hz even though
                // only half the bins are stored.
                double angle = -2.0 * Math.PI * k * n / block.length;
                realSum += (block[n] - mean) * Math.cos(angle);
                imagSum += (block[n] - mean) * Math.sin(angle);
            }

            powerSpectrum[k] = realSum * realSum + imagSum * imagSum;
        }

        double geometricMean = 0.0;
        double arithmeticMean = 0.0;
        int validCount = 0;

        for (int k = 1; k < fftSize; k++) {
            double power = powerSpectrum[k];
            // Near-zero bins are skipped because log(0) would drive the geometric mean to 0.
            if (power > 1e-10) {
                geometricMean += Math.log(power);
                arithmeticMean += power;
                validCount++;
            }
        }

        // A ratio over fewer than two bins says nothing about shape.
        if (validCount < 2) return 0.0;

        geometricMean = Math.exp(geometricMean / validCount);
        arithmeticMean = arithmeticMean / validCount;

        // Geometric over arithmetic mean lies between 0 and 1: equal power in every bin gives 1,
        // while one strong tone among weak bins gives close to 0.
        return (arithmeticMean > 0) ? geometricMean / arithmeticMean : 0.0;
    }

    /**
     * 计算雪花音分数
     */
    private double calculateZilazilaScore(FrequencyFeatures freq, double spectralFlatness,
                                         int triggeredFeatures) {
        // The parts add up to at most 4 + 2.5 + 1.5 + 1 + 1 + 0.5 = 10.5.
        double score = 0.0;

        // 频谱平坦度分数（0-4分）
        if (spectralFlatness > SPECTRAL_FLATNESS_STRONG_THRESHOLD) {
            score += 4.0;
        } else if (spectralFlatness > SPECTRAL_FLATNESS_WEAK_THRESHOLD) {
            // Proportional zone. Example: flatness 0.2 gives 4·0.2/0.3 ≈ 2.67; this zone spans
            // about 2.0 to 4.0.
            score += 4.0 * spectralFlatness / SPECTRAL_FLATNESS_STRONG_THRESHOLD;
        }

        // 超高频能量分数（0-2.5分）
        if (freq.ultraHighFreqRatio > ULTRA_HIGH_FREQ_RATIO_THRESHOLD) {
            score += 2.5;
        } else if (freq.ultraHighFreqRatio > ULTRA_HIGH_FREQ_RATIO_THRESHOLD * 0.6) {
            // The ultra-high share in (0.15, 0.25] scores 2.5·ratio/0.25; example: 0.2 gives 2.0.
            score += 2.5 * freq.ultraHighFreqRatio / ULTRA_HIGH_FREQ_RATIO_THRESHOLD;
        }

        // 高频能量分数（0-1.5分）
        if (freq.highFreqEnergyRatio > HIGH_FREQ_ENERGY_RATIO_THRESHOLD) {
            score += 1.5;
        } else if (freq.highFreqEnergyRatio > HIGH_FREQ_ENERGY_RATIO_THRESHOLD * 0.8) {
            // The high-band share in (0.4, 0.5] scores 1.5·ratio/0.5; example: 0.45 gives 1.35.
            score += 1.5 * freq.highFreqEnergyRatio / HIGH_FREQ_ENERGY_RATIO_THRESHOLD;
        }

        // 频谱重心分数（0-1分）
        if (freq.spectralCentroidHz > SPECTRAL_CENTROID_THRESHOLD_HZ) {
            score += 1.0;
        } else if (freq.spectralCentroidHz > SPECTRAL_CENTROID_THRESHOLD_HZ * 0.8) {
            // A centroid in (7200, 9000] Hz scores centroid/9000; example: 8100 Hz gives 0.9.
            score += 1.0 * freq.spectralCentroidHz / SPECTRAL_CENTROID_THRESHOLD_HZ;
        }

        // 主频特征分数（0-1分）
        if (freq.dominantFrequencyHz > DOMINANT_FREQ_THRESHOLD_HZ &&
            freq.dominantFrequencyHz < NORMAL_DOMINANT_FREQ_MAX_HZ) {
            // All or nothing, with no partial zone.
            score += 1.0;
        }

        // 触发特征数量加成（0-0.5分）
        score += Math.min(0.5, triggeredFeatures * 0.1);

        // The triggered-feature bonus added just above is capped at 0.5, so 5 or 6 votes score the
        // same.
        return score;
    }

    /**
     * 释放资源
     */
    public void cleanup() {
        // 无需特殊清理
    }

    // ==================== 内部类 ====================

    private static class FrequencyFeatures {
        /**
         * All six fields stay 0 when the frequency analysis returns early.
         */
        double dominantFrequencyHz;
        double highFreqEnergyRatio;
        double ultraHighFreqRatio;
        double frequencySpreadHz;
        double spectralCentroidHz;
        double bandwidthHz;
    }

    /**
     * An immutable snapshot of one detection call, holding the decision, the features, the reason
     * text and the score.
     */
    public static class Result {
        private final boolean mIsZilazila;
        private final double mHighFrequencyRatio;
        private final double mAmplitudeVariance;
        private final double mZeroCrossingRate;
        private final double mEnergyVariance;
        private final double mSpectralFlatness;
        private final double mSignalNoiseRatio;
        private final double mAmplitudeJumpRatio;
        private final int mSampleRate;
        private final double mDominantFrequencyHz;
        private final double mHighFreqEnergyRatio;
        private final double mUltraHighFreqRatio;
        private final double mFrequencySpreadHz;
        private final double mSpectralCentroidHz;
        private final double mBandwidthHz;
        private final double mHighFreqOscillationRate;
        private final String mReason;
        private final double mScore;
        private final int mTriggeredFeatureCount;

        /**
         * The detector's two construction sites pass 0.0 for highFrequencyRatio,
         * amplitudeVariance, zeroCrossingRate, energyVariance, signalNoiseRatio,
         * amplitudeJumpRatio and highFreqOscillationRate.
         */
        public Result(boolean isZilazila, double highFrequencyRatio, double amplitudeVariance,
                     double zeroCrossingRate, double energyVariance, double spectralFlatness,
                     double signalNoiseRatio, double amplitudeJumpRatio, int sampleRate,
                     double dominantFrequencyHz, double highFreqEnergyRatio, double ultraHighFreqRatio,
                     double frequencySpreadHz, double spectralCentroidHz, double bandwidthHz,
                     double highFreqOscillationRate, String reason, double score,
                     int triggeredFeatureCount) {
            mIsZilazila = isZilazila;
            mHighFrequencyRatio = highFrequencyRatio;
            mAmplitudeVariance = amplitudeVariance;
            mZeroCrossingRate = zeroCrossingRate;
            mEnergyVariance = energyVariance;
            mSpectralFlatness = spectralFlatness;
            mSignalNoiseRatio = signalNoiseRatio;
            mAmplitudeJumpRatio = amplitudeJumpRatio;
            mSampleRate = sampleRate;
            mDominantFrequencyHz = dominantFrequencyHz;
            mHighFreqEnergyRatio = highFreqEnergyRatio;
            mUltraHighFreqRatio = ultraHighFreqRatio;
            mFrequencySpreadHz = frequencySpreadHz;
            mSpectralCentroidHz = spectralCentroidHz;
            mBandwidthHz = bandwidthHz;
            mHighFreqOscillationRate = highFreqOscillationRate;
            mReason = reason;
            mScore = score;
            mTriggeredFeatureCount = triggeredFeatureCount;
        }

        public boolean isZilazila() {
            return mIsZilazila;
        }

        public double getAmplitudeJumpRatio() {
            return mAmplitudeJumpRatio;
        }

        public double getAmplitudeVariance() {
            return mAmplitudeVariance;
        }

        public double getZeroCrossingRate() {
            return mZeroCrossingRate;
        }

        public double getEnergyVariance() {
            return mEnergyVariance;
        }

        public double getSpectralFlatness() {
            return mSpectralFlatness;
        }

        public double getSignalNoiseRatio() {
            return mSignalNoiseRatio;
        }

        /**
         * Separate from getHighFreqEnergyRatio; this detector fills only the latter with the share
         * above 8 kHz.
         */
        public double getHighFrequencyRatio() {
            return mHighFrequencyRatio;
        }

        public int getSampleRate() {
            return mSampleRate;
        }

        public double getDominantFrequencyHz() {
            return mDominantFrequencyHz;
        }

        /**
         * The fraction of the power in bins 1 and above that lies above 8000 Hz, from 0 to 1.
         */
        public double getHighFreqEnergyRatio() {
            return mHighFreqEnergyRatio;
        }

        public double getUltraHighFreqRatio() {
            return mUltraHighFreqRatio;
        }

        public double getFrequencySpreadHz() {
            return mFrequencySpreadHz;
        }

        public double getSpectralCentroidHz() {
            return mSpectralCentroidHz;
        }

        public double getBandwidthHz() {
            return mBandwidthHz;
        }

        public double getHighFreqOscillationRate() {
            return mHighFreqOscillationRate;
        }

        public String getReason() {
            return mReason;
        }

        public double getScore() {
            return mScore;
        }

        public int getTriggeredFeatureCount() {
            return mTriggeredFeatureCount;
        }

        @Override
        public String toString() {
            // The field printed as highFreqRatio is the high-band energy ratio, not
            // mHighFrequencyRatio.
            return String.format("Result{isZilazila=%s, score=%.1f, sampleRate=%d, dominantFreq=%.0fHz, " +
                               "highFreqRatio=%.3f, spectCentroid=%.0fHz, spectralFlatness=%.3f, reason='%s'}",
                    mIsZilazila, mScore, mSampleRate, mDominantFrequencyHz, mHighFreqEnergyRatio,
                    mSpectralCentroidHz, mSpectralFlatness, mReason);
        }
    }
}
