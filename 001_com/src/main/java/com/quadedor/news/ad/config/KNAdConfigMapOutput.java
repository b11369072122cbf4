package com.quadedor.news.ad.config;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * @Description : 广告通用配置参数，来源于接口返回
 */
@Keep
public class KNAdConfigMapOutput implements Serializable {

    // 卡券广告的按钮文案
    public String couponCardButtonContent;

    // 卡券广告的标题配置
    public String doubleColumnCouponCardTitleContent;

    // 卡券广告的免责声明文案
    public String couponCardDisclaimerContent;

    // 广告缓存池中缓存广告的有效时长配置
    public long adCachePoolValidTime; // 单位：ms

    // 广告网络检查开关：1 开启
    public int networkCheckSwitch;

    // 原生广告行业样式开关：1 开启
    public int nativeAdIndustrySwitch;

    // 播放前拷贝宿主共享视频缓存开关：1 开启
    public int shareCacheCopySwitch;

    // 广告预请求模式开关：1 开启
    public int preRequestSwitch;

    // 本地预加载广告策略开关：1 开启
    public int localPreloadSwitch;

    // 列表广告竞价开关、自然流竞价开关：1 开启
    public int nativeBiddingSwitch;
    public int naturalFlowBiddingSwitch;

    // 广告缓存池的有效时长默认兜底值：6h = 3600000 * 6 = 21600000 ms
    public static final long AD_CACHE_POOL_VALID_TIME_DEFAULT = (3600 * 6 * 1000);

}
