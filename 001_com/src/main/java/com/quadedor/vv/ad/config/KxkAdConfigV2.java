package com.quadedor.vv.ad.config;

import androidx.annotation.Keep;

/**
 * 广告配置类（支持多场景多广告位）
 */
@Keep
public class KxkAdConfigV2 {

    /**
     * 广告场景id
     */
    public String scene;

    /**
     * 广告位类型
     */
    public int type;

    /**
     * 0表示不使用，1表示使用
     */
    public int useServer;

    /**
     * 首条广告位的位置信息
     */
    public int firstPosition;
    /**
     * 二跳广告位的位置信息
     */
    public int secondPosition;

    /**
     * 第一次预请求的时间点
     */
    public int firstPreRequest;

    /**
     * 预请求间隔
     */
    public int intervalPreRequest;

    /**
     * 广告间隔
     */
    public int adInterval;

    /**
     * 一跳广告id
     */
    public String firstAdId;

    /**
     * 二跳广告id
     */
    public String secondAdId;

    /**
     * 作弊曝光参数
     */
    public int coverExposureParam;

    /**
     * 贴片广告时播放进度阈值
     */
    public int postRollPlayProgressThreshold;

    /**
     * 贴片广告时视频时长阈值
     */
    public int postRollDurationThreshold;
}
