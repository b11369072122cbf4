/*
 * Builds the ad request data that a news feed sends with a refresh, and maps ads in returned feed
 * items back to cached ad view infos. The constructor and reset() load the brand ad config for the
 * page's scene key. In this class adConfig is assigned only in reset(), which takes it from the
 * AdDoubleLineCallback cache, so the methods that read it fall back until reset() has run. onInput
 * fills a brand ad request on the first refresh only, and requestMaterial fills the mixed ad
 * request. buildViewInfoMap matches returned ads to cache entries by adUuid and reports each match
 * to the cache as exposed.
 */
package com.quadedor.news.adbiz;

import android.text.TextUtils;

import com.quadedor.news.ad.config.KNAdConfigOutput;
import com.quadedor.news.ad.config.KNAdMixExportAdConfig;
import com.quadedor.news.ad.config.KNBrandAConfigOutput;
import com.quadedor.news.ad.input.KNAdLastExposureVideoInfo;
import com.quadedor.news.ad.input.KNAdMixMaterialRequest;
import com.quadedor.news.ad.input.KNUnexposedAdInfo;
import com.quadedor.news.adapter.autocard.EvneRelExposureManager;
import com.quadedor.news.base.ad.KNAdConstants;
import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.NumberUtils2;
import com.quadedor.news.net.KNNewsInput;
import com.vivo.playengine.engine.util.base.Utils;

import app.ad.config.AdConfigManager;
import app.ad.config.AdItemHelper;
import app.ad.config.ChannelProvider;
import app.ad.config.LastRecommendCache;
import jalveza.WechatAdExtras;
import config.AdManager;
import app.log4.AppContextHolder;
import app.log4.LogUtil2;
import exposure.ExposedVideo;
import exposure.VideoExposureRecorder;
import app.host.HostConfigHolder;
import app.prefs.PreferenceHelper;
import app.report.NewsReportHelper;
import ads.ThirdAdManager;

import java.net.URLEncoder;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: BaseJalveZaInsertController
 * Description: 聚合广告控制类
 */
public class BaseJalveZaInsertController
    implements AdMixCallback {
  /**
   * Brand ad config for the current scene key, reloaded on every reset(); when it is null,
   * getEvneRelPosition and getNextAdPosition return their fallback values.
   */
  protected KNBrandAConfigOutput evneRelConfig;

  protected int channelId; //当前频道id
  protected AdFeedHost pageInfo; // 目前需要使用它可以获取场景key
  protected KNAdConfigOutput adConfig; //广告配置
  /**
   * Supplies the cached ad view infos, plus the mix config and request type read in reset(), and
   * receives exposure events from buildViewInfoMap.
   */
  protected AdDoubleLineCallback adCache;
  protected KNAdConstants.DoubleLineReqType doubleLineReqType;
  /**
   * 0 leaves positions unchanged in getEvneRelPosition and getNextAdPosition; 1 uses the carousel
   * card location; any other value uses the brand location in the double column.
   */
  protected int adMode;

  public BaseJalveZaInsertController(int channelId, AdFeedHost pageInfo, AdDoubleLineCallback adCache) {
    this.channelId = channelId;
    this.pageInfo = pageInfo;
    this.adCache = adCache;
    // Loaded here so evneRelConfig is usable before the first reset(); with a null pageInfo the
    // scene key passed is null.
    loadBrandConfig();
  }

  /**
   * Turns the recorder's exposed videos into request records, skipping entries with no view info
   * or online video; click becomes 1 for clicked videos and feedback adds 1 when likeStatus is 1.
   * An exception ends the loop and returns the records built so far, so the result is never null.
   */
  public static List<KNAdLastExposureVideoInfo> getLastExposureVideos() {
    AbstractCollection<ExposedVideo> exposedPositions = VideoExposureRecorder.getInstance().getExposedVideos();
    List<KNAdLastExposureVideoInfo> result = new ArrayList<>();
    try {
      if (!CollectionUtils.isCollectionEmpty(exposedPositions)) {
        for (ExposedVideo model : exposedPositions) {
          if (model == null) {
            continue;
          }
          KNNewsBaseViewInfo baseViewInfo = model.viewInfo;
          if (baseViewInfo == null) {
            continue;
          }

          KNVideo video = baseViewInfo.onlineVideo;
          if (video == null) {
            continue;
          }

          KNAdLastExposureVideoInfo info = new KNAdLastExposureVideoInfo();
          info.videoId = model.getVideoId();
          info.type = video.type;
          info.title = baseViewInfo.title;
          info.parentTags = video.subCategory;
          info.score = video.basicRankScore;
          info.refreshCount = video.refreshCount;
          if (model.clicked) {
            info.click = 1;
          }

          info.magazineType = NewsReportHelper.getOnlineContentType(baseViewInfo);
          // 用户反馈次数累加 喜欢为1
          if (baseViewInfo.likeStatus == 1) {
            info.feedback += 1;
          }
          result.add(info);
        }
      }
    } catch (Exception e1) {
      LogUtil2.warnThrowable(e1);
    }
    return result;
  }

  private void loadBrandConfig() {
    // 先加载配置
    AdConfigManager adConfigManager = AdConfigManager.getInstance();
    evneRelConfig = adConfigManager.getBrandConfig(getSceneKey());
  }

  /**
   * Resets all four brand ad fields that onInput may set, so an input without a brand request
   * carries no values from an earlier refresh.
   */
  private void clearAdInput(KNNewsInput input) {
    if (input == null) {
      return;
    }
    input.exportAdMaterialRequestNormal = null;
    input.carouselAdCardLoc = 0;
    input.carouselAdCardPositionId = null;
    input.evneRelLocInDouble = 0;
  }

  /**
   * Uses the first position id in the first row of mix positions, asks the third-party manager for
   * tokens for it and URL-encodes the "thirdToken" value into req.biddingJson. With the aggregate
   * flag off, no mix config or an empty row, the field is left as it was.
   */
  private void fillBiddingJson(KNAdMixMaterialRequest req) {
    if (!StrategyConfigManager.getInstance().isSupportAggregateAdFlag()) {
      return;
    }

    if (adConfig == null || adConfig.doubleColumnMixArray == null) {
      return;
    }

    // 获取普通的posId
    List<List<KNAdMixExportAdConfig.PositionsBean>> normalAdPositions = adConfig.doubleColumnMixArray.positions;
    if (CollectionUtils.isCollectionEmpty(normalAdPositions)) {
      LogUtil2.error("KNBaseJalveZaInsertController", "setRequestBiddingJson normalAdPositions is empty！ ");
      return;
    }

    List<KNAdMixExportAdConfig.PositionsBean> adPositionList = normalAdPositions.get(0);
    if (CollectionUtils.isCollectionEmpty(adPositionList)) {
      LogUtil2.error("KNBaseJalveZaInsertController", "setRequestBiddingJson adPositionList is empty！ ");
      return;
    }

    KNAdMixExportAdConfig.PositionsBean positionsBean = adPositionList.get(0);
    if (positionsBean == null) {
      LogUtil2.error("KNBaseJalveZaInsertController", "setRequestBiddingJson positionsBean is empty！ ");
      return;
    }

    String gcsPosId = positionsBean.positionId;

    Map<String, String> bdData = ThirdAdManager.getInstance().buildTokens(gcsPosId);

    if (bdData != null && bdData.containsKey("thirdToken")) {
      // 上传第三方token
      String tokenStr = bdData.get("thirdToken");

      try {
        // If encoding fails only a warning is logged and biddingJson keeps its previous value.
        req.biddingJson = URLEncoder.encode(tokenStr, "UTF-8");
      } catch (Exception e1) {
        LogUtil2.warnThrowable(e1);
      }
    }
  }

  /**
   * Returns null when mix caching is off or there is no cache, an empty list when the cache has no
   * entries, and otherwise up to two ads copied from cached view infos in cache order, skipping
   * entries without an ad; bidPrice is parsed from a string to a long.
   */
  public List<KNUnexposedAdInfo> getUnexposedAds() {
    if (!isMixCacheEnabled()) {
      return null;
    }

    if (adCache == null) {
      return null;
    }

    List<KNNewsBaseViewInfo> cacheInfos = adCache.getViewInfos();
    if (Utils.isEmpty(cacheInfos)) {
      return Collections.emptyList();
    }

    List<KNUnexposedAdInfo> unexposedAdInfos = new ArrayList<>();
    for (KNNewsBaseViewInfo viewInfo : cacheInfos) {
      if (viewInfo == null) {
        continue;
      }

      KNVideo video = viewInfo.onlineVideo;
      if (video == null || video.ad == null) {
        continue;
      }

      KNUnexposedAdInfo adInfo = new KNUnexposedAdInfo();
      // 复制缓存信息
      adInfo.dspId = viewInfo.onlineVideo.ad.dspId;
      adInfo.adUuid = viewInfo.onlineVideo.ad.adUuid;
      adInfo.bidPrice = NumberUtils2.parseLong(viewInfo.onlineVideo.ad.bidPrice);
      adInfo.adId = viewInfo.onlineVideo.ad.adId;
      adInfo.positionId = viewInfo.onlineVideo.ad.positionId;
      adInfo.subcode = viewInfo.onlineVideo.ad.subcode;
      adInfo.ext = viewInfo.onlineVideo.ad.ext;
      unexposedAdInfos.add(adInfo);

      // 只需取两个
      if (unexposedAdInfos.size() >= 2) {
        break;
      }
    }

    return unexposedAdInfos;
  }

  /**
   * Returns the first configured brand position id, or an empty string when the config or its id
   * list is missing.
   */
  public String getEvneRelPositionId() {
    if (evneRelConfig == null) {
      return "";
    }
    if (CollectionUtils.isCollectionEmpty(evneRelConfig.evneRelPositionId)) {
      return "";
    }
    return evneRelConfig.evneRelPositionId.get(0);
  }

  /**
   * Returns loc unchanged when either config is missing or adMode is 0; otherwise loc is ignored.
   * Example: adInterval 4 with carousel card location 2 gives 6 in mode 1; with evneRelLocInDouble
   * 3 another mode gives 7.
   */
  public int getEvneRelPosition(int loc) {
    if (evneRelConfig == null) {
      return loc;
    }
    if (adConfig == null) {
      return loc;
    }
    if (adMode == 0) {
      return loc;
    }
    int evneRelPosition = 0;
    if (adMode == 1) {
      // mode=1 时插在adInterval之后，再加上轮播卡片位置
      int loc2fr = StrategyConfigManager.getInstance().getCarouselCardLoc();
      evneRelPosition = adConfig.adInterval + loc2fr;
    }
    else {
      // 插在adInterval之后，再加上双列中的品牌广告位置
      evneRelPosition = adConfig.adInterval + evneRelConfig.evneRelLocInDouble;
    }
    return evneRelPosition;
  }

  /**
   * Gives an ad with no positionInData the value held by the item at position, then adds one to
   * that item and each following item that has a nonzero positionInData and the same refreshCount.
   * Example: items 5, 6, 7 from one refresh become 6, 7, 8 and the ad takes 5. An out-of-range
   * position, a null ad, or an ad already holding a position leave the list unchanged.
   */
  protected void fixPositionInData(List<KNNewsBaseViewInfo> newsList, KNNewsBaseViewInfo adsInfo, int position) {
    if (CollectionUtils.isCollectionEmpty(newsList)) {
      return;
    }
    if (position < 0 || position > newsList.size() - 1) {
      return;
    }
    if (adsInfo == null) {
      return;
    }
    if (adsInfo.onlineVideo == null || adsInfo.onlineVideo.positionInData != 0) {
      return;
    }
    try {
      KNVideo video = newsList.get(position).onlineVideo;
      int targetRefreshCount = video.refreshCount;
      adsInfo.onlineVideo.positionInData = video.positionInData;
      // The size check bounds the shift at the list end; a list item with a null onlineVideo
      // throws, which is logged and stops the shift partway.
      while (position < newsList.size() && newsList.get(position).onlineVideo.positionInData != 0
          && newsList.get(position).onlineVideo.refreshCount == targetRefreshCount) {
        newsList.get(position).onlineVideo.positionInData += 1;
        position++;
      }
    } catch (Exception e) {
      LogUtil2.warnThrowable(e);
    }
  }

  /**
   * With both configs present and adMode nonzero, the next slot follows adInterval items after the
   * current ad, e.g. adPosition 3 with interval 4 gives 8; otherwise itemCount, a slot just past
   * the end.
   */
  public int getNextAdPosition(int adPosition, int itemCount) {
    if (evneRelConfig == null) {
      return itemCount;
    }
    if (adConfig == null) {
      return itemCount;
    }
    if (adMode == 0) {
      return itemCount;
    }
    return adPosition + adConfig.adInterval + 1;
  }

  @Override
  public int getMixCount() {
    return AdMixCallback.super.getMixCount();
  }

  // 需要请求广告时调用
  @Override
  public void requestMaterial(KNAdMixMaterialRequest exportAdRequest, KNNewsInput beanp) {
    // If checkConfig rejects adConfig, neither the request nor the news input is modified.
    if (!checkConfig(this.adConfig)) {
      return;
    }
    exportAdRequest.callAdInfo = 1;
    exportAdRequest.adConfig = adConfig.doubleColumnMixArray;
    beanp.needRequestAd = 1;
    beanp.needAdMix = this.adConfig.mixArraySwitch;
    exportAdRequest.quickAppPVersion = HostConfigHolder.getHostConfig().getQuickAppPVersion();
    exportAdRequest.quickAppPVersionName = HostConfigHolder.getHostConfig().getQuickAppPVersionName();
    exportAdRequest.parameterJson = WechatAdExtras.buildExtraParams();
    exportAdRequest.oStatus = HostConfigHolder.getHostConfig().getAdStatus();
    exportAdRequest.lastRecommendVideoInfoList = LastRecommendCache.recommendVideoInfos;
    exportAdRequest.normalAds = LastRecommendCache.adPositions;
    exportAdRequest.cpid = AdManager.getInstance().getCpid(channelId);
    int status = AdItemHelper.getUnlockFlag();
    exportAdRequest.lockStatus = status;
    exportAdRequest.sessionId = AdManager.getInstance().getSessionId(channelId);
    exportAdRequest.wpId = AdManager.getInstance().getWpId(channelId);
    exportAdRequest.isOStatusMediaOpen = HostConfigHolder.getHostConfig().getAdStatus();

    exportAdRequest.gameCenterVersion = HostConfigHolder.getHostConfig().getGameCenterVersion();
    exportAdRequest.topIndex = adConfig.mixTopIndex;
    exportAdRequest.adInterval = adConfig.mixAdInterval;
    // Exposure history and the unexposed cache list are rebuilt on every request; adCacheList is
    // null when mix caching is off.
    exportAdRequest.lastExposureVideos = getLastExposureVideos();
    exportAdRequest.adCacheList = getUnexposedAds();
    // 商店码
    try {
      exportAdRequest.appstoreSecurityCode = PreferenceHelper.getDefaultPreferences(AppContextHolder.getAppContext());
    } catch (Throwable e) {
      LogUtil2.warnThrowable(e);
    }

    // The bidding token is added last and only when aggregate ads are supported and the mix
    // positions are present.
    fillBiddingJson(exportAdRequest);
  }

  /**
   * Only refreshCount 1 can carry a brand ad request; other refreshes, or a negative answer from
   * the exposure manager, clear the brand fields. When a request is made, the brand locations are
   * copied onto the input unless evneRelConfig is null, and a separate request is stored on the
   * input as a JSON string.
   */
  @Override
  public void onInput(KNNewsInput input) {
    if (input == null) {
      return;
    }
    // 只有第一次刷新才请求品牌广告
    if (input.refreshCount != 1) {
      clearAdInput(input);
      return;
    }
    // 判断是否需要请求品牌广告
    boolean isRequestEvneRel = EvneRelExposureManager.getInstance().shouldShowEvneRel(evneRelConfig);
    LogUtil2.debugFormat("KNBaseJalveZaInsertController", "handleEvneRelInput", "isRequestEvneRel:" + isRequestEvneRel);

    if (isRequestEvneRel) {
      // 需要请求品牌广告
      KNAdMixMaterialRequest beanr = new KNAdMixMaterialRequest();
      beanr.fromId = ChannelProvider.getChannel();
      if (evneRelConfig != null) {
        input.carouselAdCardLoc = evneRelConfig.evneRelLocInCarousel;
        input.carouselAdCardPositionId = getEvneRelPositionId();
        input.evneRelLocInDouble = evneRelConfig.evneRelLocInDouble;
      }
      beanr.quickAppPVersion = HostConfigHolder.getHostConfig().getQuickAppPVersion();
      beanr.quickAppPVersionName = HostConfigHolder.getHostConfig().getQuickAppPVersionName();
      beanr.parameterJson = WechatAdExtras.buildExtraParams();
      beanr.oStatus = HostConfigHolder.getHostConfig().getAdStatus();
      beanr.lastRecommendVideoInfoList = LastRecommendCache.recommendVideoInfos;
      beanr.normalAds = LastRecommendCache.adPositions;
      beanr.cpid = AdManager.getInstance().getCpid(channelId);
      int status = AdItemHelper.getUnlockFlag();
      beanr.lockStatus = status;
      beanr.sessionId = AdManager.getInstance().getSessionId(channelId);
      beanr.wpId = AdManager.getInstance().getWpId(channelId);
      beanr.isOStatusMediaOpen = HostConfigHolder.getHostConfig().getAdStatus();
      beanr.gameCenterVersion = HostConfigHolder.getHostConfig().getGameCenterVersion();
      beanr.lastExposureVideos = getLastExposureVideos();
      // 商店码
      try {
        beanr.appstoreSecurityCode = PreferenceHelper.getDefaultPreferences(AppContextHolder.getAppContext());
      } catch (Throwable e) {
        LogUtil2.warnThrowable(e);
      }

      // This request carries no mix config, topIndex, adInterval, cache list or bidding token,
      // unlike the one built in requestMaterial.
      String exportAdMaterialRequest = JsonUtils2.toJson(beanr);
      input.exportAdMaterialRequestNormal = exportAdMaterialRequest;
    }
    else {
      clearAdInput(input);
    }
  }

  public String getSceneKey() {
    if (pageInfo == null) {
      return null;
    }
    return pageInfo.getSceneKey();
  }

  /**
   * When the previous video is an ad, its ext is serialized to JSON and set as ctrInfo on each
   * inserted video that is neither a UGC native ad nor an ad; an empty JSON leaves them unchanged.
   */
  @Override
  public void onVideoChanged(KNVideo preVideo, List<KNVideo> insertVideos) {
    if (preVideo != null && preVideo.isAdsType()) {
      if (CollectionUtils.isCollectionEmpty(insertVideos)) {
        return;
      }
      String ctrInfo = JsonUtils2.toJson(preVideo.ad.ext);
      if (!TextUtils.isEmpty(ctrInfo)) {
        for (KNVideo insertVideo : insertVideos) {
          if (insertVideo == null) {
            continue;
          }
          if (!insertVideo.isUgcNativeAd && !insertVideo.isAdsType()) {
            insertVideo.ctrInfo = ctrInfo;
          }
        }
      }
    }
  }

  /**
   * The config is read from the cache before adCache.reset() and the request type after it; the
   * brand config is reloaded even when there is no cache.
   */
  @Override
  public void reset() {
    // 清空缓存
    if (adCache != null) {
      adConfig = adCache.getConfig();
      adCache.reset();
      doubleLineReqType = adCache.getReqType();
    }

    // 加载品牌广告配置
    loadBrandConfig();
  }

  /**
   * 将缓存当中的广告映射到viewInfo
   */
  @Override
  public Map<Integer, KNNewsBaseViewInfo> buildViewInfoMap(List<KNVideo> videoList, KNVideo videoPreOf) {
    // Returns null for an empty list and an empty map when caching is off or the cache is empty.
    // Otherwise each key is the index in videoList of an ad item (videoType 20) whose adUuid
    // matches a cache entry; if several entries share a uuid, the last is kept in the map but
    // every match is reported to onExpose.
    if (CollectionUtils.isCollectionEmpty(videoList)) {
      return null;
    }

    Map<Integer, KNNewsBaseViewInfo> res = new HashMap<>();
    if (!isMixCacheEnabled()) {
      return res;
    }

    List<KNNewsBaseViewInfo> cacheInfos = new ArrayList<>();
    if (adCache != null) {
      cacheInfos = adCache.getViewInfos();
    }
    if (Utils.isEmpty(cacheInfos)) {
      return res;
    }

    for (int i = 0; i < videoList.size(); i++) {
      KNVideo video = videoList.get(i);
      if (video == null) {
        continue;
      }
      // 20 为广告类型
      if (video.videoType == 20 && video.getAd() != null) {
        for (KNNewsBaseViewInfo cacheInfo : cacheInfos) {
          if (cacheInfo == null) {
            continue;
          }
          KNVideo cacheVideo = cacheInfo.onlineVideo;
          if (cacheVideo == null) {
            continue;
          }
          KNAdsItem cacheApi = cacheVideo.ad;
          if (cacheApi != null && TextUtils.equals(cacheApi.adUuid, video.getAd().adUuid)) {
            if (videoPreOf != null && videoPreOf.getAd() == null) {
              videoPreOf = cacheVideo;
            }
            res.put(i, cacheInfo);
            // 列表上添加曝光
            if (adCache != null) {
              adCache.onExpose(cacheInfo);
            }
          }
        }
      }
    }

    return res;
  }

  /**
   * True only when the mix array config exists, useServer is nonzero and isMixUseCache is 1.
   */
  public boolean isMixCacheEnabled() {
    if (adConfig == null || adConfig.doubleColumnMixArray == null) {
      return false;
    }
    // useServer == 0 时不走广告模块的相关逻辑
    if (adConfig.useServer == 0) {
      return false;
    }

    return adConfig.isMixUseCache == 1;
  }

  /**
   * Same check that requestMaterial runs before filling a request.
   */
  public boolean isAdEnabled() {
    return checkConfig(adConfig);
  }
}
