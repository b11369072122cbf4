/*
 * Holds switches and thresholds for playback monitoring as plain fields, each with a default set
 * at construction. Of the eight boolean switches, only enableSingleReport defaults to true;
 * enableScreenCorruptionDetection is an int that defaults to 0. coverIds has no default and stays
 * null unless set.
 */
package com.quadedor.vv.player.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PlayMonitorOnlineConfig {

    public boolean enableMonitor = false;
    public boolean enableCoverOverlayDetection = false;
    public boolean enableVideoAnomalyDetection = false;
    public boolean enableSingleReport = true;
    public boolean enableMultipleInstanceDetection = false;
    public boolean enableFullPlayDetection = false;
    public boolean enableTrack = false;
    public int minSampleSize = 30;
    public int freezeCountThreshold = 3;
    public int blackScreenCountThreshold = 3;
    public int greenScreenCountThreshold = 3;
    public int greenSimilarityThreshold = 35;
    public int blackSimilarityThreshold = 5;
    public float blackSimilarityAreaThreshold = 0.8f;
    public float greenSimilarityAreaThreshold = 0.8f;
    public float blackScreenColorThreshold = 15.0f;
    public float blackAreaThreshold = 0.95f;
    public float greenScreenColorThreshold = 60.0f;
    public float greenAreaThreshold = 0.3f;
    // 帧差法中的画面相似度
    public float frameSimilarityThreshold = 0.98f;
    // 帧差法中的像素差值阈值
    public int pixelDiffThreshold = 30;
    public float overlayAreaThreshold = 0.8f;
    public boolean enablePCMAnalysis = false;
    /**
     * Interval in milliseconds, so the default of 1000 is one second.
     */
    public long unifiedDetectIntervalMs = 1000L;
    public int zeroVolumeCountThreshold = 3;
    public int enableScreenCorruptionDetection = 0;
    public List<String> coverIds;
    public int snowNoiseCountThreshold = 3;


}
