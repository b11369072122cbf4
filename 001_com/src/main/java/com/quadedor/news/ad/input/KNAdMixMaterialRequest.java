/*
 * Holds the parameters of an ad mixing request as public fields: the export ad config, session and
 * bidding data, the ad insertion order and interval, cached unexposed ads, recently exposed and
 * recommended videos, and client details such as quick app and game center versions, lock status
 * and push scene.
 */
package com.quadedor.news.ad.input;

import androidx.annotation.Keep;

import com.quadedor.news.ad.config.KNAdMixExportAdConfig;
import com.quadedor.news.base.utils.UserAgentUtils;

import java.util.List;

@Keep
public class KNAdMixMaterialRequest {
    // 广告配置
    public KNAdMixExportAdConfig adConfig;
    // 广告请求会话Id
    public String sessionId;
    // 竞价信息
    public String biddingJson;
    // 当前位置
    public String location;
    // 广告间隔
    public int adInterval;
    // 插入广告顺序
    public List<Integer> normalAds;
    // 广告缓存列表
    public List<KNUnexposedAdInfo> adCacheList;
    // 获取广告scene
    public Integer adScene;
    //是否支持挂件广告
    public Integer supportPendantAd = 1;
    //是否支持playable
    public Integer supportPlayable;
    // cpid
    public String cpid;
    public String appId;
    public String appstoreSecurityCode;
    // wpId
    public String wpId;
    public Integer callAdInfo;
    //快应用的版本名
    public String quickAppPVersionName;
    //快应用的版本号
    public Integer quickAppPVersion;
    //最近曝光的视频
    public List<KNAdLastExposureVideoInfo> lastExposureVideos;
    public Integer autoSlideUp;
    //进入详情页类型
    public Integer enterDetailPageType;
    // 推荐页面类型
    public Integer recommendType;
    // push场景
    public int pushScene;
    // 下载样式
    public int dldStyle;
    public String sourceAppend;
    // 参数json
    public String parameterJson;
    // 广告from
    public String fromId;
    // 上一屏推荐的视频
    public List<KNAdLastRecommendVideoInfo> lastRecommendVideoInfoList;
    public String originalFeedsFrom;
    // 锁屏状态
    public Integer lockStatus;
    public Integer pushLevel;
    // 游戏中心版本
    public Integer gameCenterVersion;
    /**
     * The session browsing totals are boxed types, so they stay null unless a caller sets them.
     */
    public Integer sessionBrowserShortTotal;
    public Long sessionBrowserTimeTotal;
    public Integer sessionBrowserLongTotal;
    /**
     * topIndex defaults to 0, while the two status flags below default to 1.
     */
    public int topIndex;
    public int isOStatusMediaOpen = 1;
    public int oStatus = 1;
    /**
     * Filled from UserAgentUtils when the object is constructed, so each instance carries a user
     * agent without the caller setting it.
     */
    public String ua = UserAgentUtils.getUserAgent2();
    // 厂商
    public String manufacturer;
    public String resolution;
    // 是否支持负反馈，1：支持，0：不支持
    public int supportNewDislike = 1;
}
