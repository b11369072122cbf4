/*
 * Prepares short videos before another app's deep link opens them, and answers that app's warm-up
 * and readiness calls. callMethod dispatches by method name. A warm-up call only reports; a
 * check-valid call blocks while it polls SmallVideoManager; a preload call parses the deep link
 * and hands it to handleFromDp. handleFromDp either builds an OnlineVideo straight from the link's
 * query parameters or requests the video's detail from the server. Both routes store the video in
 * videoCache under the first id of the videoId parameter and start a one-item cache window;
 * getPreloadVideo later returns the stored video. The cache and the poll counter live on the one
 * holder-created instance and are not synchronized.
 */
package com.quadedor.vv.small.warmup;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import videodata.DividerItemDelegate;
import videodata.VideoListProvider;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.config.PlayletBean;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.interest.FollowStatusManager;
import com.quadedor.vv.online.interest.LikeStatusManager;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.trace.WarmupTracer;
import com.quadedor.vv.small.manager.CoverPreloadManager;
import com.quadedor.vv.small.manager.WeatherChannelChecker;
import com.quadedor.vv.small.network.input.SmallVideoDetailInput;
import com.quadedor.vv.small.network.output.SmallVideoDetailOutput;
import com.quadedor.vv.small.preload.PreloadManager;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;

import utils.FloatUtils;
import utils.ListUtils;
import utils.StringUtils2;
import utils.UriParamUtils;

import interest.FollowChangedEvent;

import com.quadedor.vv.small.sdk.vvads.AdManager;

import api.ApiUrls;

import animation.VideoAnimationManager;

import log.Logger;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The warning silenced here concerns the anonymous classes created in startCacheWindow and
 * requestVideoDetail.
 */
@SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
public class WarmupDataManager {
  private static final String TAG = "WarmupDataManager";

  /**
   * These three strings are the only method names callMethod accepts; any other name makes it
   * return null.
   */
  private static final String METHOD_PRELOAD = "method_preload";
  private static final String METHOD_CHECK_VALID = "method_check_valid";
  private static final String METHOD_WARM_UP = "method_warm_up";

  /**
   * Upper bound on the polls in handleCheckValid. The counter is checked before each sleep, so a
   * check that stays pending returns after 29 sleeps of 100 ms, about 2.9 seconds.
   */
  private static final int MAX_VALID_COUNT = 30;

  /**
   * Maps the first id from a link's videoId parameter to the video prepared for it. Nothing in
   * this class removes entries, so a later preload of the same id takes the already-cached branch
   * of handleFromDp.
   */
  private final Map<String, OnlineVideo> videoCache = new HashMap<>();
  private final List<String> pendingIds = new ArrayList<>();
  /**
   * Number of polls made by the check that is running. It is reset to 0 on both timeout and
   * completion, so each new check starts from zero.
   */
  private int validCheckCount;

  /**
   * Class initialization of InstanceHolder creates the instance once, on the first call.
   */
  public static WarmupDataManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Returns null for an empty or unknown method, and for a preload whose extra or dp_url is
   * missing; otherwise it returns a Bundle that always carries "msg". Warm-up and preload run
   * their work on the calling thread.
   */
  public Bundle callMethod(@NonNull String method, String args, final Bundle extra) {
    if (TextUtils.isEmpty(method)) {
      return null;
    }

    String fromPkgName = null;

    Bundle result = new Bundle();

    switch (method) {
      case METHOD_WARM_UP:
        try {
          // If extra is null, getString throws a NullPointerException, which is caught here, so a
          // warm-up with no extra still succeeds with a null package name.
          fromPkgName = extra.getString("from_pkg_name");
        } catch (Throwable e) {
          Logger.logException(e);
        }
        Logger.debugFormat(TAG, "warmup! -> fromPkgName: %s", fromPkgName);
        result.putString("msg", "warmup success!");
        WarmupTracer.getInstance().reportWarmupSuccess(fromPkgName);
        break;
      case METHOD_CHECK_VALID:
        Logger.debug(TAG, "check_valid!");
        // Blocks the caller for up to about 2.9 seconds while the check stays pending.
        handleCheckValid(result);
        break;
      case METHOD_PRELOAD:
        // Unlike warm-up, preload cannot go on without extra, so the failure is reported with no
        // uri or id.
        if (extra == null) {
          Logger.debug(TAG, "preload extra is null!");
          WarmupTracer.getInstance().reportWarmupStageFailure(null, null,
              "stage_preload", "extra_is_null");
          return null;
        }

        String dpUrl = null;
        try {
          dpUrl = extra.getString("dp_url");
        } catch (Throwable e) {
          Logger.logException(e);
        }

        if (TextUtils.isEmpty(dpUrl)) {
          Logger.debug(TAG, "preload dpUrl is null!");
          WarmupTracer.getInstance().reportWarmupStageFailure(null, null,
              "stage_preload", "dp_is_null");
          return null;
        }

        try {
          fromPkgName = extra.getString("from_pkg_name");
        } catch (Throwable e) {
          Logger.logException(e);
        }

        Logger.debugFormat(TAG, "preload -> fromPkgName: %s, dpUrl: %s", fromPkgName, dpUrl);

        // handleFromDp returns nothing, so "preload success!" is set whether or not a video was
        // cached or a request was started.
        getInstance().handleFromDp(fromPkgName, dpUrl);

        result.putString("msg", "preload success!");
        break;

      default:
        return null;
    }

    return result;
  }

  // Polls every 100 ms while the check is pending, up to MAX_VALID_COUNT attempts.
  public void handleCheckValid(final Bundle result) {
    if (com.quadedor.vv.small.SmallVideoManager.getInstance().isValidPending()) {
      validCheckCount++;

      if (validCheckCount >= MAX_VALID_COUNT) {
        result.putBoolean("valid", false);
        result.putString("msg", "error_other");
        validCheckCount = 0;
        Logger.debugFormat(TAG, "handleCheckValid return (maxCount: %s)", MAX_VALID_COUNT);
        return;
      }

      try {
        Thread.sleep(100);
      } catch (Exception e) {
        Logger.logException(e);
      }

      handleCheckValid(result);
    } else {

      // The count is copied before the reset so the log still shows how many polls were made.
      int temp = validCheckCount;
      validCheckCount = 0;

      reportValidity(result, temp);
    }
  }

  /**
   * A null message from isValidForJump becomes "error_other", so the result always holds both
   * keys. "valid" is true only for the exact string "valid".
   */
  private void reportValidity(final Bundle result, int count) {
    String msg = com.quadedor.vv.small.SmallVideoManager.getInstance().isValidForJump();
    if (msg == null) {
      msg = "error_other";
    }
    boolean valid = TextUtils.equals(msg, "valid");
    result.putBoolean("valid", valid);
    result.putString("msg", msg);

    Logger.debugFormat(TAG, "doCheckValid : %s, %s, %s", valid, msg, count);
  }

  /**
   * Sets up a single video from a deep link. A cached id only gets its ad and like fields
   * refreshed from the link. A new id goes to the network request when the ad type is not enabled
   * and the link lacks a usable url or has expired; otherwise the video is built straight from the
   * link's parameters.
   */
  public void handleFromDp(String fromPkgName, String dpUrl) {
    long beginTime = System.currentTimeMillis();

    Uri uri = Uri.parse(dpUrl);
    WarmupTracer.getInstance().checkQueryParams(uri);

    String videoId = getVideoId(dpUrl, uri);

    // Runs only when preloading is enabled in AppConfig, and before any new cache task is started
    // below.
    if (AppConfig.isPreloadEnabled()) {
      PreloadManager.cancelCache("");
    }

    // The missing network is reported, but the method does not return here, so the id check and
    // the steps after it still run.
    if (NetworkUtils.isNoActiveNetwork()) {
      Logger.warn(TAG, "handleFromDp return : [net notConnected]");
      WarmupTracer.getInstance().reportWarmupStageFailure(
          uri, videoId, "stage_preload", "no_network");
    }

    if (TextUtils.isEmpty(videoId)) {
      Logger.warn(TAG, "handleFromDp return : [videoId is null]");
      WarmupTracer.getInstance().reportWarmupStageFailure(
          uri, videoId, "stage_preload", "id_is_null");
      return;
    }

    // Repeat preload of an id already prepared: no new video is built and no request is made.
    if (videoCache.containsKey(videoId)) {
      OnlineVideo cacheVideo = videoCache.get(videoId);
      if (cacheVideo != null && cacheVideo.ad != null) {
        // The ad jump type defaults to 0 when absent. Type 2 sets notPlayAdVideoWhenFirstLoad on
        // both the video and its player bean, so the two stay in step.
        int jumpType = UriParamUtils.getIntParam(dpUrl, "adJumpType", 0, uri);
        cacheVideo.ad.adJumpImmersiveType = jumpType;
        if (jumpType == 2) {
          cacheVideo.notPlayAdVideoWhenFirstLoad = true;
          if (cacheVideo.playerBean != null) {
            cacheVideo.playerBean.notPlayAdVideoWhenFirstLoad = true;
          }
        }
      }

      Logger.infoFormat(TAG, "handleFromDp return : [already cached!] -> %s", videoId);

      OnlineVideo tempVideo = videoCache.get(videoId);
      if (tempVideo != null) {
        if (AppConfig.isPreloadEnabled()) {
          PlayerBean preloadBean = PlayerBeanFactory.createPlayerBean(tempVideo);
          PreloadManager.addPlayerBean(preloadBean);
          PreloadManager.startCacheTask(preloadBean);
        }

        // The cached video still gets a new preload task and a saved frame cover, as a freshly
        // built one would.
        CoverPreloadManager.getInstance().saveFrameCover(videoId, tempVideo.getFrameCoverUrl());

        // contains is a substring test on the whole link and only screens for the parameter; the
        // value getParam returns is what decides.
        if (dpUrl.contains("likeCount")) {
          final String likeCount = UriParamUtils.getParam(dpUrl, "likeCount", null, uri);
          if (!StringUtils2.isBlank(likeCount)) {
            int likeCountInt = FloatUtils.parseInt(likeCount);
            tempVideo.setLikedCount(likeCountInt);
          }
        }
        if (dpUrl.contains("likeStatus")) {
          final String likeStatus = UriParamUtils.getParam(dpUrl, "likeStatus", null, uri);
          if (!StringUtils2.isBlank(likeStatus)) {
            int likeStatusInt = FloatUtils.parseInt(likeStatus);
            tempVideo.setUserLiked(likeStatusInt);
            // The like status and count are pushed to LikeStatusManager only when a likeStatus
            // value is present, even if likeCount was updated above.
            LikeStatusManager.getInstance().updateLikeStatus(tempVideo.videoId,
                tempVideo.userLiked, tempVideo.getLikedCount());
          }
        }

        // Stores the same object that was read, so the entry is unchanged apart from the fields
        // set above.
        videoCache.put(videoId, tempVideo);
      }

      return;
    }

    String url = null;
    if (dpUrl.contains("url")) {
      url = UriParamUtils.getParam(dpUrl, "url", null, uri);
    }

    int timeout = getTimeout(dpUrl, uri);
    // A non-positive remaining validity is reported as a link error but does not stop processing.
    // For example, a link with no timeout parameter gives 0 and is reported with "timeout=" and no
    // value.
    if (timeout <= 0) {
      String timeoutVal = "timeout=";
      if (dpUrl.contains("timeout")) {
        timeoutVal += UriParamUtils.getParam(dpUrl, "timeout", null, uri);
      }
      WarmupTracer.getInstance().reportDeeplinkError(uri, "url_timeout", timeoutVal);
    }

    String type = UriParamUtils.getParam(dpUrl, "type", null, uri);
    // Example: type not enabled for ads, url present, timeout=600 and publishTime two minutes ago
    // gives 480 seconds left, so the video is built from the link. The same link without
    // publishTime gives a strongly negative value and goes to the network.
    if (!AdManager.getInstance().isAdTypeEnabled(FloatUtils.parseInt(type))
        && (TextUtils.isEmpty(url) || timeout <= 0)) {

      String from = null;
      if (dpUrl.contains("jumpScene")) {
        from = UriParamUtils.getParam(dpUrl, "jumpScene", null, uri);
      }

      // jumpScene is passed on as the referral and as the host entrance, which can also select the
      // weather endpoint in requestVideoDetail.
      preloadFromNet(dpUrl, uri, videoId, fromPkgName, from, beginTime);
      return;
    }

    preloadFromDp(dpUrl, uri, videoId, beginTime);
  }

  /**
   * Returns the first id of a comma-separated list, for example "a1,b2" gives "a1". The
   * leading-comma form ",b2" gives "", which callers treat as a missing id.
   */
  private String getVideoId(String dpUrl, Uri uri) {
    if (!dpUrl.contains("videoId")) {
      return null;
    }
    String videoId = UriParamUtils.getParam(dpUrl, "videoId", null, uri);
    if (TextUtils.isEmpty(videoId)) {
      return null;
    }

    if (videoId == null || !videoId.contains(",")) {
      return videoId;
    }
    String[] videoIds = videoId.split(",");
    if (!ListUtils.isEmpty(videoIds)) {
      return videoIds[0];
    }
    return videoId;
  }

  /**
   * Returns the remaining validity in seconds, which can be negative. For example, timeout=600
   * with publishTime 120000 ms in the past gives 600 - 120 = 480. If publishTime is absent it
   * counts as 0, so the elapsed time is the whole epoch and the result is strongly negative. A
   * link with no timeout parameter returns 0, which counts as expired. A non-numeric publishTime
   * is treated as absent.
   */
  private int getTimeout(String dpUrl, Uri uri) {
    if (!dpUrl.contains("timeout")) {
      return 0;
    }
    String timeout = UriParamUtils.getParam(dpUrl, "timeout", null, uri);
    int timeoutInt = 0;
    if (!TextUtils.isEmpty(timeout)) {
      timeoutInt = FloatUtils.parseInt(timeout);
    }

    long publishTime = 0;
    if (dpUrl.contains("publishTime")) {
      String publishTimeString = UriParamUtils.getParam(dpUrl, "publishTime", null, uri);
      if (!TextUtils.isEmpty(publishTimeString)) {
        try {
          publishTime = Long.parseLong(publishTimeString);
        } catch (NumberFormatException e) {
          Logger.logException(e);
        }
      }
    }

    long currentTime = System.currentTimeMillis();
    // The subtraction and division are done in long, and only the whole seconds are cast to int.
    int passedTime = (int) ((currentTime - publishTime) / 1000);
    return timeoutInt - passedTime;
  }

  /**
   * The detail request replaces the link's own play data. Only a successful response that converts
   * to a video reaches onNetVideoReady; a failure is only logged, so nothing is cached and no
   * stage is reported.
   */
  private void preloadFromNet(String dpUrl, Uri uri, String videoId, String fromPkgName,
      String ugcReferral, long beginTime) {

    SmallVideoDetailInput input = new SmallVideoDetailInput(videoId, null, 3, 1);

    if (!TextUtils.isEmpty(fromPkgName)) {
      input.fromPkgName = fromPkgName;
    }

    if (!TextUtils.isEmpty(ugcReferral)) {
      input.ugcReferral = ugcReferral;
    }

    requestVideoDetail(dpUrl, uri, input, true, ugcReferral,
        video -> onNetVideoReady(videoId, beginTime, uri, video));
  }

  /**
   * The reported time cost runs from handleFromDp's start to the response, so it includes the
   * network round trip. Unlike preloadFromDp, this route starts no PreloadManager task and saves
   * no frame cover.
   */
  private void onNetVideoReady(String videoId, long beginTime, Uri uri, OnlineVideo video) {
    video.isDpVideo = 1;
    video.fromWarmup = true;
    videoCache.put(videoId, video);

    Logger.debug(TAG, "buildVideoFromNet startVideoCacheTask");
    startCacheWindow(videoId, video);

    long timeCost = System.currentTimeMillis() - beginTime;
    WarmupTracer.getInstance().reportWarmupStage(
        uri, videoId, "stage_preload", timeCost, true, null);
  }

  /**
   * Builds the video from the link's own parameters and caches it. A null result from
   * parseOnlineVideo returns quietly here, because parseOnlineVideo reports failures only in
   * schema mode, apart from a conversion failure.
   */
  private void preloadFromDp(String dpUrl, Uri uri, String videoId, long beginTime) {
    OnlineVideo onlineVideo = parseOnlineVideo(dpUrl, uri);
    if (onlineVideo == null) {
      Logger.debug(TAG, "buildVideoFromDp return (onlineVideo is null)");
      return;
    }

    if (AppConfig.isPreloadEnabled()) {
      PlayerBean preloadBean = PlayerBeanFactory.createPlayerBean(onlineVideo);
      PreloadManager.addPlayerBean(preloadBean);
      PreloadManager.startCacheTask(preloadBean);
    }

    CoverPreloadManager.getInstance().saveFrameCover(onlineVideo.videoId,
        onlineVideo.getFrameCoverUrl());

    // The flag is set before the video goes into the cache, so getPreloadVideo callers see it on
    // the stored object.
    onlineVideo.fromWarmup = true;
    videoCache.put(videoId, onlineVideo);

    Logger.debug(TAG, "buildVideoFromDp startVideoCacheTask");
    startCacheWindow(videoId, onlineVideo);

    long timeCost = System.currentTimeMillis() - beginTime;
    WarmupTracer.getInstance().reportWarmupStage(
        uri, videoId, "stage_preload", timeCost, true, null);
  }

  /**
   * Wraps the single video in a list provider and asks the play engine's cache window to treat it
   * as exposed. It first reports the data change, then marks the id. The window object is not kept
   * by this class.
   */
  private void startCacheWindow(String videoId, OnlineVideo video) {
    VideoListProvider dataSource = new VideoListProvider(new DividerItemDelegate() {
      @Override
      public List<OnlineVideo> getVideos() {
        // A new one-item list is built on each call, so the provider always reflects the captured
        // video.
        List<OnlineVideo> videos = new ArrayList<>();
        videos.add(video);
        return videos;
      }
    });

    PlayContext playContext =
        PlayContext.getCtxByModule("com.kaixinkan.ugc.video");
    CacheSlidingWindow cacheSlidingWindow =
        CacheControlFactory.create(playContext, dataSource);

    cacheSlidingWindow.exposedDataChanged();
    cacheSlidingWindow.exposedItem(videoId);
  }

  /**
   * Lookup only: the entry stays cached, so repeated calls return the same object.
   */
  public OnlineVideo getPreloadVideo(String videoId) {
    if (TextUtils.isEmpty(videoId)) {
      return null;
    }

    if (!videoCache.containsKey(videoId)) {

      return null;
    }

    if (AppConfig.isDebugEnabled()) {
      Logger.debugFormat(TAG, "getPreloadVideo : %s", videoId);
    }

    return videoCache.get(videoId);
  }

  /**
   * Parse OnlineVideo from data provided through params
   */
  public OnlineVideo parseOnlineVideo(String path, Uri uri) {
    return buildOnlineVideo(path, uri, false);
  }

  /**
   * Builds an OnlineVideo from the link's query parameters without any network call. isSchema
   * decides whether early failures are reported to WarmupTracer; a conversion failure is reported
   * in either mode.
   */
  public OnlineVideo buildOnlineVideo(String path, Uri uri, boolean isSchema) {
    final String bindVideoId = getVideoId(path, uri);
    if (TextUtils.isEmpty(bindVideoId)) {
      Logger.debug(TAG, "getOnlineVideoFromDp return (videoId is null)");

      if (isSchema) {
        WarmupTracer.getInstance().reportWarmupStageFailure(
            uri, bindVideoId, "stage_preload", "id_is_null");
      }

      return null;
    }

    int timeout = getTimeout(path, uri);
    // An expired link is only logged and reported here. The video is still built, and the negative
    // remainder is stored as its play timeout.
    if (timeout < 0) {
      Logger.debug(TAG, "getOnlineVideoFromDp return (timeout < 0)");

      if (isSchema) {
        WarmupTracer.getInstance().reportWarmupStageFailure(
            uri, bindVideoId, "stage_preload", "url_timeout");
      }
    }

    String source = null;
    if (path.contains("url")) {
      // Parameters that can hold encoded text (url, title, nickName, cover, play_let_bean, algId)
      // are read from the parsed Uri and then decoded. Plain values are read with getParam on the
      // raw path.
      source = UriParamUtils.getUriParam(uri, "url", null);
    }

    String adType = null;
    if (path.contains("type")) {
      adType = UriParamUtils.getParam(path, "type", null, uri);
    }
    // A play url is needed unless the type is an enabled ad type. For example, a link with type=1
    // that is not enabled for ads and has no url returns null here.
    if (TextUtils.isEmpty(source)
        && !AdManager.getInstance().isAdTypeEnabled(FloatUtils.parseInt(adType))) {
      Logger.debug(TAG, "getOnlineVideoFromDp return (playUrl is null)");

      if (isSchema) {
        WarmupTracer.getInstance().reportWarmupStageFailure(
            uri, bindVideoId, "stage_preload", "play_url_is_null");
      }

      return null;
    }

    if (!TextUtils.isEmpty(source)) {
      source = UriParamUtils.decode(source);
    }

    String title = null;
    if (path.contains("title")) {
      title = UriParamUtils.getUriParam(uri, "title", null);
      if (!TextUtils.isEmpty(title)) {
        title = UriParamUtils.decode(title);
      }
    }

    String nickName = null;
    if (path.contains("nickName")) {
      nickName = UriParamUtils.getUriParam(uri, "nickName", null);
      if (!TextUtils.isEmpty(nickName)) {
        nickName = UriParamUtils.decode(nickName);
      }
    }

    String videoSource = null;
    if (path.contains("videoSource")) {
      videoSource = UriParamUtils.getParam(path, "videoSource", null, uri);
    }

    String cover = null;
    if (path.contains("cover")) {
      cover = UriParamUtils.getUriParam(uri, "cover", null);
      if (!TextUtils.isEmpty(cover)) {
        cover = UriParamUtils.decode(cover);
      }
    }

    float bitrate = 0f;
    if (path.contains("bitrate")) {
      String value = UriParamUtils.getParam(path, "bitrate", null, uri);
      if (!TextUtils.isEmpty(value)) {
        // A malformed bitrate value is logged and the bitrate stays 0.
        try {
          bitrate = Float.parseFloat(value);
        } catch (NumberFormatException e) {
          Logger.logException(e);
        }
      }
    }

    int width = 0;
    if (path.contains("width")) {
      String value = UriParamUtils.getParam(path, "width", null, uri);
      if (!TextUtils.isEmpty(value)) {
        width = FloatUtils.parseInt(value);
      }
    }

    int height = 0;
    if (path.contains("height")) {
      String value = UriParamUtils.getParam(path, "height", null, uri);
      if (!TextUtils.isEmpty(value)) {
        height = FloatUtils.parseInt(value);
      }
    }

    String jumpScene = null;
    if (path.contains("jumpScene")) {
      jumpScene = UriParamUtils.getParam(path, "jumpScene", null, uri);
    }

    String playLetJs = null;
    if (path.contains("play_let_bean")) {
      playLetJs = UriParamUtils.decode(UriParamUtils.getUriParam(uri, "play_let_bean", null));
    }

    String ugcReqId = null;
    if (path.contains("ugcReqId")) {
      ugcReqId = UriParamUtils.getParam(path, "ugcReqId", null, uri);
    }

    String algId = null;
    if (path.contains("algId")) {
      algId = UriParamUtils.decode(UriParamUtils.getUriParam(uri, "algId", null));
    }

    String hostSource = null;
    if (path.contains("hostSource")) {
      hostSource = UriParamUtils.getParam(path, "hostSource", null, uri);
    }

    String videoType = null;
    if (path.contains("videoType")) {
      videoType = UriParamUtils.getParam(path, "videoType", null, uri);
    }

    // Fills a Videos object in the same shape the detail response uses, so VideoConverter handles
    // both routes alike. The one cover entry serves as both cover and first-frame cover.
    Videos videoJson = new Videos();
    videoJson.basic = new Videos.Basic();
    videoJson.basic.source = videoSource;
    videoJson.basic.title = title;
    videoJson.user = new Videos.User();
    videoJson.user.nickname = nickName;
    videoJson.cover = new ArrayList<>();
    Cover coverInfo = new Cover();
    coverInfo.url = cover;
    videoJson.cover.add(coverInfo);
    videoJson.firstFrameCover = new ArrayList<>();
    videoJson.firstFrameCover.add(coverInfo);
    videoJson.videoId = bindVideoId;
    videoJson.play = new Videos.Play();
    videoJson.play.urls = new ArrayList<>();
    videoJson.play.urls.add(source);
    videoJson.play.width = width;
    videoJson.play.height = height;
    videoJson.play.timeout = timeout;
    videoJson.play.bitrate = bitrate;

    // Ad info comes from the JSON held by VideoAnimationManager. It is attached only when the link
    // gives a positive adJumpType and its type is an enabled ad type.
    int adJumpType = UriParamUtils.getIntParam(path, "adJumpType", 0, uri);
    if (adJumpType > 0 &&
        AdManager.getInstance().isAdTypeEnabled(FloatUtils.parseInt(adType))) {
      videoJson.videoAdInfo = JsonUtils.decode(
          VideoAnimationManager.getInstance().getAdJson(), AdsItem.class);
      if (videoJson.videoAdInfo != null) {
        videoJson.videoAdInfo.adJumpImmersiveType = adJumpType;
      }
    }

    // A link with no type parameter defaults to type 1.
    if (!TextUtils.isEmpty(adType)) {
      videoJson.type = FloatUtils.parseInt(adType);
    } else {
      videoJson.type = 1;
    }

    long requestStartTime = System.currentTimeMillis();
    // videoType defaults to 2, and sourceType and position match the values set in
    // requestVideoDetail, so both routes tag their videos the same way.
    int type = 2;
    if (!StringUtils2.isBlank(videoType)) {
      type = FloatUtils.parseInt(videoType);
    }

    VideoRequestInfo requestInfo = new VideoRequestInfo();
    requestInfo.requestTime = String.valueOf(requestStartTime);
    requestInfo.position = 0;
    requestInfo.videoType = type;
    requestInfo.sourceType = 1303;

    OnlineVideo video = VideoConverter.convert(videoJson, requestInfo);
    if (video == null) {
      WarmupTracer.getInstance().reportWarmupStageFailure(
          uri, bindVideoId, "stage_preload", "video_format_invalid");
      return null;
    }
    // Same rule as the cached branch of handleFromDp: jump type 2 keeps the ad video from playing
    // on first load.
    if (adJumpType == 2) {
      video.notPlayAdVideoWhenFirstLoad = true;
    }
    video.mLoadUiType = 1;
    video.hostSource = hostSource;
    video.ugcReqId = ugcReqId;
    video.traceId = algId;
    video.isDpVideo = 1;
    // needDetail and isFirstVideo mark the video as built from link data rather than a full server
    // response.
    video.needDetail = true;
    video.isFirstVideo = true;

    if (!TextUtils.isEmpty(playLetJs)) {
      video.playletBean =
          JsonUtils.decode(playLetJs, PlayletBean.class);
      // A decoded playlet bean overrides the ugcReqId taken from the link with its own
      // fromUgcReqId.
      if (video.playletBean != null) {
        video.ugcReqId = video.playletBean.fromUgcReqId;
        video.isFirstVideoFromHost = true;
      }

      Logger.debug(TAG, "this item is TYPE PLAY LET");
    }

    if (!TextUtils.isEmpty(jumpScene)) {
      video.hostEntrance = jumpScene;
    }

    // Like fields are applied after conversion so the link's values win over anything
    // VideoConverter set.
    if (path.contains("likeCount")) {
      String likeCount = UriParamUtils.getParam(path, "likeCount", null, uri);
      if (!StringUtils2.isBlank(likeCount)) {
        int likeCountInt = FloatUtils.parseInt(likeCount);
        video.setLikedCount(likeCountInt);
      }
    }
    if (path.contains("likeStatus")) {
      String likeStatus = UriParamUtils.getParam(path, "likeStatus", null, uri);
      if (!StringUtils2.isBlank(likeStatus)) {
        int likeStatusInt = FloatUtils.parseInt(likeStatus);
        video.setUserLiked(likeStatusInt);
        LikeStatusManager.getInstance().updateLikeStatus(video.videoId, video.userLiked,
            video.getLikedCount());
      }
    }

    return video;
  }

  /**
   * Picks the endpoint in order: the plain detail URL, the preload URL when isPreload is set, and
   * the weather URL whenever the entrance is a weather channel, which overrides both. It reads the
   * extra link fields before the request and passes the converted video to the callback only on
   * success.
   */
  public void requestVideoDetail(String originalUrl, Uri uri, SmallVideoDetailInput input,
      boolean isPreload, String hostEntrance, VideoCallback callback) {

    UrlConfig detailUrl = ApiUrls.detailUrl;
    if (isPreload) {
      detailUrl = ApiUrls.preloadDetailUrl;
    }

    if (WeatherChannelChecker.isWeatherChannel(hostEntrance)) {
      detailUrl = ApiUrls.weatherDetailUrl;
      // The weather endpoint is sent the link's own title, url, cover and volume values; without a
      // Uri these input fields are left as they were.
      if (uri != null) {
        // Unlike the fields below, title is read without a contains test.
        input.title = UriParamUtils.getUriParam(uri, "title", null);
        input.title = UriParamUtils.decode(input.title);

        if (originalUrl.contains("url")) {
          input.url = UriParamUtils.getUriParam(uri, "url", null);
          if (!TextUtils.isEmpty(input.url)) {
            input.url = UriParamUtils.decode(input.url);
          }
        }

        if (originalUrl.contains("cover")) {
          input.cover = UriParamUtils.getUriParam(uri, "cover", null);
          if (!TextUtils.isEmpty(input.cover)) {
            input.cover = UriParamUtils.decode(input.cover);
          }
        }

        if (originalUrl.contains("meanVolume")) {
          input.meanVolume = UriParamUtils.getUriParam(uri, "meanVolume", null);
          if (!TextUtils.isEmpty(input.meanVolume)) {
            input.meanVolume = UriParamUtils.decode(input.meanVolume);
          }
        }

        if (originalUrl.contains("maxVolume")) {
          input.maxVolume = UriParamUtils.getUriParam(uri, "maxVolume", null);
          if (!TextUtils.isEmpty(input.maxVolume)) {
            input.maxVolume = UriParamUtils.decode(input.maxVolume);
          }
        }
      }
    }

    String playLetJs = null;
    if (originalUrl.contains("play_let_bean")) {
      playLetJs = UriParamUtils.getUriParam(uri, "play_let_bean", null);
      if (!TextUtils.isEmpty(playLetJs)) {
        playLetJs = UriParamUtils.decode(playLetJs);
      }
    }

    String ugcReqId = null;
    if (originalUrl.contains("ugcReqId")) {
      ugcReqId = UriParamUtils.getParam(originalUrl, "ugcReqId", null, uri);
    }

    String algId = null;
    if (originalUrl.contains("algId")) {
      algId = UriParamUtils.getUriParam(uri, "algId", null);
      algId = UriParamUtils.decode(algId);
    }

    String hostSource = null;
    if (originalUrl.contains("hostSource")) {
      hostSource = UriParamUtils.getParam(originalUrl, "hostSource", null, uri);
    }

    // Effectively final copies so the anonymous callback can capture them.
    String finalPlayLetJs = playLetJs;
    String finalHostSource = hostSource;
    String finalAlgId = algId;
    String finalUgcReqId = ugcReqId;

    EasyNet.startRequest(detailUrl, input,
        new INetCallback<SmallVideoDetailOutput>() {
          @Override
          public void onSuccess(NetResponse<SmallVideoDetailOutput> response) {
            Logger.debug(TAG, "requestVideoDetail video detail success");

            // Each missing piece of the response ends the callback silently, so the caller's
            // callback is not invoked.
            if (response == null) {
              return;
            }

            SmallVideoDetailOutput output = response.getData();
            if (output == null) {
              return;
            }

            Videos currentVideo = output.currentVideo;
            if (currentVideo == null) {
              return;
            }

            // The request time recorded here is taken when the response arrives, not when the
            // request was sent.
            long requestStartTime = System.currentTimeMillis();
            int type = 2;
            PlayletBean playletBean = null;
            if (!TextUtils.isEmpty(finalPlayLetJs)) {
              playletBean = JsonUtils.decode(finalPlayLetJs, PlayletBean.class);
            }

            VideoRequestInfo requestInfo = new VideoRequestInfo();
            requestInfo.realReqId = response.getRealReqId();
            requestInfo.requestTime = String.valueOf(requestStartTime);
            requestInfo.position = 0;
            requestInfo.videoType = type;
            requestInfo.sourceType = 1303;
            requestInfo.serverTraceId = response.getServerTraceId();
            requestInfo.url = response.getUrl();

            // Playlet origin ids from the link are copied into the request info before conversion
            // so the converted video carries them.
            if (playletBean != null) {
              requestInfo.fromUgcReqId = playletBean.fromUgcReqId;
              requestInfo.fromContentId = playletBean.fromContentId;
              requestInfo.fromUgcAlgId = playletBean.fromUgcAlgId;
            }

            OnlineVideo onlineVideo = VideoConverter.convert(currentVideo, requestInfo);

            if (onlineVideo == null) {
              Logger.warn(TAG, "requestVideoDetail onlineVideo format fail");
              return;
            }

            // Entrances with the "weather_double_column_" prefix drop the activity info from the
            // server.
            if (hostEntrance != null && hostEntrance.startsWith("weather_double_column_")) {
              onlineVideo.bindActivityInfo = null;
            }

            onlineVideo.hostSource = finalHostSource;
            onlineVideo.traceId = finalAlgId;
            onlineVideo.ugcReqId = finalUgcReqId;

            if (playletBean != null) {
              onlineVideo.isFirstVideoFromHost = true;

              Logger.debug(TAG, "this item is TYPE PLAY LET");
            }

            // Follow state from the server is stored in FollowStatusManager and broadcast as a
            // FollowChangedEvent so that listeners refresh.
            boolean isFollowed = onlineVideo.followed == 1;
            FollowStatusManager.getInstance().updateFollowStatus(onlineVideo.userId, isFollowed);
            org.greenrobot.eventbus.EventBus.getDefault().post(
                new FollowChangedEvent(onlineVideo.userId, isFollowed, true));

            onlineVideo.hostEntrance = hostEntrance;

            // For ids starting with "st16", the like status is pushed as -1 with the server's like
            // count.
            if (!TextUtils.isEmpty(onlineVideo.videoId)
                && onlineVideo.videoId.startsWith("st16")) {
              LikeStatusManager.getInstance().updateLikeStatus(onlineVideo.getVideoId(), -1,
                  onlineVideo.likedCount);
            }

            // A null callback is allowed; the video is then converted and its shared state updated
            // but not returned anywhere.
            if (callback != null) {
              callback.onVideoReady(onlineVideo);
            }
          }

          @Override
          public void onFailure(NetException exception) {
            // Failures are only logged; the callback is never invoked, so callers waiting on it
            // see nothing.
            Logger.infoFormat(TAG, "requestVideoDetail failed : [%s]", exception.toString());
          }
        });
  }

  private static final class InstanceHolder {
    static final WarmupDataManager INSTANCE = new WarmupDataManager();
  }

  /**
   * Invoked by requestVideoDetail only on the success path, with a non-null converted video.
   */
  public interface VideoCallback {
    void onVideoReady(OnlineVideo video);
  }

}
