/*
 * Request body for fetching export ad material, bundling device, session, feed-position and
 * recent-viewing context. The boxed Integer and Long fields stay null until a caller sets them, so
 * a serializer such as Gson can leave them out. The primitive int fields always carry a value,
 * which is 0 unless assigned.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.config.ExportAdConfig;

import utils.UserAgentUtil;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

/**
 * Export广告请求input
 */
@Keep
@SuppressFBWarnings(value = {"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
public class AdMaterialRequest {

    public Long firstAccessTime;

    public ExportAdConfig adConfig;

    public String parameterJson;

    public int dldStyle;

    public String appId;

    public String fromId;

    // 应用商店安全码
    public String appstoreSecurityCode;

    // Both status flags start at 1 rather than the Java default of 0, and keep that value unless a
    // caller overwrites it.
    public int isOStatusMediaOpen = 1;

    public int oStatus = 1;


    public String manufacturer;

    // 点位信息
    public AdPlayInfo adPlayInfo;

    public Integer callAdInfo;

    public Integer adInterval;

    // 广告场景
    public Integer adScene;

    // 进入详情页类型
    public Integer enterDetailPageType;

    public String biddingJson;

    public String sourceAppend;

    // The position, ad-type and recent-video lists all start null and are sent only if a caller
    // supplies them.
    public List<Integer> lastContentPosition;

    // 商业化广告类型数组
    public List<Integer> commercialAds;

    // 普通广告类型数组
    public List<Integer> normalAds;

    // 最近曝光的视频信息
    public List<LastExposureVideoInfo> lastExposureVideos;

    // 上次推荐的视频信息
    public List<LastRecommendVideoInfo> lastRecommendVideoInfoList;

    // 未曝光的内容信息
    public List<UnexposedContentInfo> unExposedContents;

    public Integer pushLevel;

    public Integer sessionLongTotal;

    public Integer sessionShortTotal;

    public Long sessionTimeTotal;

    public Integer supportPlayable;

    public String resolution;

    /**
     * 是否支持新版dislike
     */
    public Integer supportNewDislike;

    // 支持挂件广告，默认是1
    public Integer supportPendantAd = 1;

    public Integer gameCenterVersion;

    public String sessionId;

    public int pushScene;

    public String location;

    // The user agent is computed once per instance, at construction, through UserAgentUtil.
    public String ua = UserAgentUtil.getUserAgent();

    public Integer topIndex;

    public Integer recommendType;

    public Integer quickAppPVersion;

    public String quickAppPVersionName;

    public String originalFeedsFrom;  // 广告原始来源

}
