/*
 * Holds the brand ad settings for one scene, as parsed from the server response.
 */
package com.quadedor.news.ad.config;

import androidx.annotation.Keep;

import java.util.List;

/**
 * @Description : 广告相关配置，来源于接口返回
 */
@Keep
public class KNBrandAConfigOutput {

    /**
     * Identifies the scene these brand ad settings apply to.
     */
    public String scene;

    // 品牌广告是否展示在轮播内
    public int evneRelLocInCarousel;

    // 品牌广告是否展示在双列内
    public int evneRelLocInDouble;

    // 品牌广告位id列表
    public List<String> evneRelPositionId;

    // 品牌广告在单个资讯中的曝光次数
    public int evneRelExposureTimes;
}
