/*
 * Carries the ad mixing settings from the AB config as a list of per-scene items.
 */
package com.quadedor.news.ad.config;

import androidx.annotation.Keep;

import java.util.List;

/**
 * @Description : AB配置参数管理器 - 广告相关AB配置参数
 */
@Keep
public class KNAdMixAbConfig {

    public List<MixArrayItem> adConfigList;

    /**
     * Each item repeats a subset of the KNAdConfigOutput fields, but uses topIndex where that
     * class uses mixTopIndex.
     */
    @Keep
    public static class MixArrayItem {

        public String scene;

        public int adInterval;
        public int mixArraySwitch;
        public int useServer;

        public KNAdMixExportAdConfig doubleColumnMixArray;

        // AB开关，是否使用缓存池数据 0：不使用；1：使用
        public int isMixUseCache;

        // 广告第一条出现位置：0，1，2，3...
        public int topIndex;
    }
}
