/*
 * Requests double-column feed ads through AdLoader, turns up to two returned videos per response
 * into view-info entries in a queue, and serves that queue to the list through the
 * AdDoubleLineCallback overrides. The constructor fills a reusable request input from host config
 * and AdManager, derives the request type from the ad config, and picks either a local queue
 * ordered by post time or a price-ordered queue registered with AdCachePoolManager2 under the host
 * entrance id. onReport starts a request on the calling thread or in the background. The response
 * callbacks report the outcome, enqueue results and then notify the callback. Bound items that
 * were not reported go back into the queue, exposed items are removed, and reset recomputes the
 * request type and cache mode.
 */
package com.quadedor.news.adbiz;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.quadedor.news.ad.cachepool.KNAdCachePoolFixedSizePriorityQueue;
import com.quadedor.news.ad.input.KNJalveZaInput;
import com.quadedor.news.ad.model.KNAdBurialPointDTO;
import com.quadedor.news.ad.model.KNJalveZaOutput;
import com.quadedor.news.adapter.KNNewsAdapter;
import com.quadedor.news.base.ad.AdItemUtils;
import com.quadedor.news.base.ad.KNAdConstants;
import com.quadedor.news.base.ad.KNAdConstants.DoubleLineReqType;
import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.data.VideoDataFiller;
import com.quadedor.news.base.net.KNNetException;
import com.quadedor.news.base.net.KNNetResponse;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.HandlerUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.base.utils.UserAgentUtils;
import com.quadedor.news.view.PreloadCoverUtils;

import app.ad.config.AdConfigManager;
import app.ad.config.AdItemHelper;
import app.ad.config.ChannelProvider;
import app.ad.config.SceneUtils;
import app.adcache.AdCachePoolManager2;
import app.adcache.AdPriceComparator;
import config.AdManager;
import app.host.HostConfigHolder;
import app.log4.AppContextHolder;
import app.log4.LogUtil2;
import app.prefs.PreferenceHelper;
import app.report.NewsReportHelper;
import ad.report.AdReporter;
import ads.ThirdAdManager;
import mimetype.AdLoader;
import mimetype.ResponseCallback;
import jalveza.WechatAdExtras;
import zalvatra.AdRequestContext;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.UUID;

/**
 * Relies on the inherited mSceneIndex, mConfigOutput and mAdMixSource, which the constructor and
 * reset keep in step with the current scene and config.
 */
public class JalveZaHelper  extends AdMixConfigProvider implements AdDoubleLineCallback {
    /**
     * 未启用缓存池时使用的队列，按postTime倒序
     */
    private final Queue<KNNewsBaseViewInfo> defaultQueue = new PriorityQueue<>(5, JalveZaHelper::compareByPostTime);
    /**
     * Used only when the cache pool switch is on; it is registered with AdCachePoolManager2 and
     * ordered by AdPriceComparator with an initial size of 5.
     */
    private final KNAdCachePoolFixedSizePriorityQueue cachePoolQueue = new KNAdCachePoolFixedSizePriorityQueue(5,
            new AdPriceComparator());
    /**
     * Filled by setPosition and cleared in onCreate.
     */
    private final List<Integer> usedPositions = new ArrayList<>();
    /**
     * Filled by onSelect, queried by isVisibleAt and cleared in onCreate; it is a list, so the
     * same position can appear more than once.
     */
    private final List<Integer> exposedPositions = new ArrayList<>();
    /**
     * Starts at 0, so the first request report carries 0; each request reports the previous value
     * before overwriting it with the current time.
     */
    public long lastRequestTime;
    /**
     * May be null; every use is guarded.
     */
    private final IKNJalveZaRequestCallback callback;
    /**
     * 当前adapter，用于统计列表中的广告
     */
    private final KNNewsAdapter adapter;
    /**
     * One instance is reused and overwritten for every request, and the response callbacks read
     * reqId and hostEntrance from it when they run, not from a copy taken at request time.
     */
    private final KNJalveZaInput adRequestInput = new KNJalveZaInput();
    /**
     * 是否第一次请求
     */
    private boolean firstLoad = true;
    /**
     * Public and mutable; the constructor and reset overwrite it with computeReqType, and mapIndex
     * turns it into an offset of 1 or 2.
     */
    public KNAdConstants.DoubleLineReqType reqType = KNAdConstants.DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_2;
    /**
     * 是否启用缓存池
     */
    private boolean cacheEnabled;

    /**
     * Sets mSceneIndex first, because the AdManager lookups and getHostEntranceId read it.
     * mConfigOutput must be loaded before computeReqType runs, since the request type depends on
     * it.
     */
    @SuppressFBWarnings("MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR")
    public JalveZaHelper(IKNJalveZaRequestCallback callback, int scene, Context context, KNNewsAdapter adapter){
        super();
        this.callback = callback;
        this.adapter = adapter;
        mSceneIndex = scene;
        adRequestInput.ua = UserAgentUtils.getUserAgent2();
        try {
            // If reading preferences throws, the failure is logged and appstoreSecurityCode stays
            // unset, but construction goes on.
            adRequestInput.appstoreSecurityCode = PreferenceHelper.getDefaultPreferences(context);
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
        mConfigOutput = getConfig();
        adRequestInput.cpid = AdManager.getInstance().getCpid(mSceneIndex);
        adRequestInput.isOStatusMediaOpen=HostConfigHolder.getHostConfig().getAdStatus();
        adRequestInput.quickAppPVersion=HostConfigHolder.getHostConfig().getQuickAppPVersion();
        adRequestInput.quickAppPVersionName=HostConfigHolder.getHostConfig().getQuickAppPVersionName();
        adRequestInput.gameCenterVersion = HostConfigHolder.getHostConfig().getGameCenterVersion();
        adRequestInput.sessionId=AdManager.getInstance().getSessionId(mSceneIndex);
        adRequestInput.wpId=AdManager.getInstance().getWpId(mSceneIndex);
        adRequestInput.extScene= SceneUtils.toSceneName(getHostEntranceId());
        adRequestInput.fromId=ChannelProvider.getChannel();
        reqType = computeReqType();
        initCacheMode();
    }

    // 逐条上报广告返回结果
    private void reportBurialPoints(List<KNVideo> videoBOList, KNNetResponse<KNJalveZaOutput> netResponse, int adReqPos) {
        if (videoBOList == null || videoBOList.isEmpty()) {
            return;
        }
        // Null-safe extraction: with no response both the burial-point data and the code fall
        // back, the code to -1.
        KNAdBurialPointDTO pointDto = netResponse != null && netResponse.data != null ? netResponse.data.adBurialPointDTO
                : null;
        int errorNo = netResponse != null ? netResponse.code : -1;
        for (int i = 0; i < videoBOList.size(); i++) {
            KNVideo onlineVideo = videoBOList.get(i);
            if (onlineVideo == null) {
                continue;
            }
            KNAdsItem adsItem = onlineVideo.ad;
            // Sends one response report per non-null video with the string "1", the video id and
            // the request position; the failure paths in loadColumnAd send "2" or "0" instead.
            AdReporter.reportAdResponse(adRequestInput.hostEntrance, "1", adRequestInput.reqId, adsItem, pointDto,
                    errorNo, onlineVideo.videoId, adReqPos, true);
        }
    }


    /**
     * Serializes each non-null ad to JSON and reports it; loadColumnAd calls this through
     * HandlerUtils.post after a successful response.
     */
    private void reportAdsShowInList(List<KNVideo> videoBOList) {
        // 判断videoBOList是否为null或者为空
        if (CollectionUtils.isCollectionEmpty(videoBOList)) {
            return;
        }

        // 逐条上报广告数据
        for (KNVideo knVideo : videoBOList) {
            KNAdsItem ad = knVideo.ad;
            if (ad != null) {
                AdReporter.reportReceiveAdResponse(JsonUtils2.toJson(ad));
            }
        }
    }

    /**
     * Reads the switch again on every call, so reset can move between modes. When it is on, this
     * instance's pool queue is registered under the current host entrance id and that entry is
     * marked recycled.
     */
    private void initCacheMode() {
        cacheEnabled = StrategyConfigManager.getInstance().isAdCachePoolV2Enable();
        if (cacheEnabled) {
            AdCachePoolManager2.getInstance().putCacheQueue(getHostEntranceId(), cachePoolQueue);
            AdCachePoolManager2.getInstance().markRecycled(getHostEntranceId());
        }
    }

    /**
     * 获取广告id
     *
     * @return 广告id
     */
    private String getAdId() {
        // Prefers firstAdId when it is non-null and otherwise falls back to secondAdId; an empty
        // but non-null firstAdId is still returned, unlike in getPositionId. Returns null when
        // there is no config.
        return mConfigOutput == null || mConfigOutput.firstAdId == null ? mConfigOutput != null ? mConfigOutput.secondAdId : null : mConfigOutput.firstAdId;
    }

    /**
     * With caching on, the queue is looked up in the manager on every call, so it can be a queue
     * registered by another holder of the same entrance id. If none is found, this instance's own
     * queue is registered again. Both branches return a non-null queue.
     */
    private Queue<KNNewsBaseViewInfo> getAdQueue() {
        if (cacheEnabled) {
            Queue<KNNewsBaseViewInfo> queue = AdCachePoolManager2.getInstance().getCacheQueue(getHostEntranceId());
            if (queue == null) {
                AdCachePoolManager2.getInstance().putCacheQueue(getHostEntranceId(), cachePoolQueue);
                queue = cachePoolQueue;
            }
            return queue;
        }
        return defaultQueue;
    }

    private String getHostEntranceId() {
        return AdManager.getInstance().getHostEntrance(mSceneIndex);
    }

    /**
     * 根据配置计算双列广告请求类型
     *
     * @return 广告请求类型
     */
    private KNAdConstants.DoubleLineReqType computeReqType() {
        if (mConfigOutput == null) {
            return KNAdConstants.DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_2;
        }
        int adNumberBeforeReq = mConfigOutput.adNumberBeforeReq;
        int coverExposureParam = mConfigOutput.coverExposureParam;
        if (adNumberBeforeReq == 1 && coverExposureParam == 100) {
            return KNAdConstants.DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_1;
        } else if (adNumberBeforeReq == 2 && coverExposureParam == 100) {
            return KNAdConstants.DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_2;
        } else if (adNumberBeforeReq == 1 && coverExposureParam == 1) {
            return KNAdConstants.DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_3;
        } else if (adNumberBeforeReq == 2 && coverExposureParam == 1) {
            return KNAdConstants.DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_4;
        }
        return KNAdConstants.DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_2;
    }

    /**
     * Runs whatever thread onReport chose; it only forwards the arguments to loadColumnAd.
     */
    private void loadColumnAdInBackground(final int newAdScene, final int adReqPos, final int refreshCount,
                                          final int pageIndex, final String currentChannelCode, final boolean isAds) {
        loadColumnAd(newAdScene, adReqPos, refreshCount, pageIndex, currentChannelCode, isAds);
    }

    /**
     * Positive when o2 is newer, so the PriorityQueue head is the newest post time. For example,
     * o1=100 and o2=200 returns 1, which puts o2 first. Explicit comparisons avoid casting a long
     * difference to int.
     */
    private static int compareByPostTime(KNNewsBaseViewInfo o1, KNNewsBaseViewInfo o2) {
        if (o2.postTime > o1.postTime) {
            return 1;
        } else if (o2.postTime < o1.postTime) {
            return -1;
        }
        return 0;
    }

    // 组装缓存池数据
    private void addVideoInfoToQueue(List<KNVideo> videoBOList, final int adReqPos, final int refreshCount) {
        // Only the first two list slots are read, and null slots still use up one of those two.
        // For example, [null, a, b] queues only a.
        int size = videoBOList.size() > 2 ? 2 : videoBOList.size();
        for (int i = 0; i < size; i++) {
            KNVideo video = videoBOList.get(i);
            if (video == null) {
                continue;
            }
            KNNewsBaseViewInfo viewInfo = new KNNewsBaseViewInfo();
            viewInfo.onlineVideo = video;
            // Writes the request's refreshCount onto the shared video object itself.
            video.refreshCount = refreshCount;
            // Video bidding ads get item type 3 and all others get 2.
            if (AdItemHelper.isVideoBiddingAd(video)) {
                viewInfo.itemType = 3;
            } else {
                viewInfo.itemType = 2;
            }
            viewInfo.coverUrl = video.getCoverUrl();
            // This timestamp drives both the newest-first order of the default queue and the
            // expiry checks in onCreate and onBind.
            viewInfo.postTime = System.currentTimeMillis();
            Queue<KNNewsBaseViewInfo> adQueue = getAdQueue();
            if (adQueue != null) {
                adQueue.add(viewInfo);
                if (viewInfo.onlineVideo != null && viewInfo.onlineVideo.ad != null) {
                    LogUtil2.debug("KNNewsAdHelperV2",
                            "pushUgcSdkDoubleColumnAdsInfo: result info with ad add adUuid-->"
                                    + viewInfo.onlineVideo.ad.adUuid + "-size:" + adQueue.size());
                }
            }
        }
    }

    /**
     * Prepares the reused input for one request, reports the request and hands it to AdLoader.
     * refreshCount and loadTime both take the value atLeastOne(refreshCount) returns.
     */
    private void loadColumnAd(final int newAdScene, final int adReqPos, final int refreshCount,
                              final int pageIndex, final String currentChannelCode, final boolean isAds) {
        // 请求广告
        LogUtil2.debug("KNNewsAdHelperV2", "loadColumnAd adReqPos is " + adReqPos + " refreshCount is " + refreshCount
                + " useAllAdPositions is " + isAds);
        // A fresh id per request links the request report, every response report and the
        // AdRequestContext passed to VideoDataFiller.
        adRequestInput.reqId = UUID.randomUUID().toString();
        adRequestInput.adScene = newAdScene;
        adRequestInput.refreshCount = atLeastOne(refreshCount);
        adRequestInput.loadTime = atLeastOne(refreshCount);
        adRequestInput.positionId = getPositionId(isAds);
        adRequestInput.lockStatus = AdItemHelper.getUnlockFlag();
        adRequestInput.hostEntrance = getHostEntranceId();
        adRequestInput.quickAppPVersion = HostConfigHolder.getHostConfig().getQuickAppPVersion();
        adRequestInput.parameterJson = WechatAdExtras.buildExtraParams();
        // 按配置条件给广告请求上报添加biddingJson
        attachBiddingJson(adRequestInput);
        // Must run before lastRequestTime is updated on the next line, so the report carries the
        // previous request's time.
        AdReporter.reportAdRequest(adRequestInput.hostEntrance, adRequestInput.reqId, adRequestInput.positionId,
                adReqPos, lastRequestTime,true);
        lastRequestTime = System.currentTimeMillis();
        // 开始请求
        AdLoader.load(mAdMixSource, adRequestInput, new ResponseCallback<KNJalveZaOutput>() {
            @Override
            public void onPreSuccessInBackground(KNNetResponse<KNJalveZaOutput> netResponse) {
                if (netResponse != null && netResponse.data != null) {
                    List<KNVideo> videoList = netResponse.data.videoBOList;
                    if (videoList == null) {
                        return;
                    }
                    PreloadCoverUtils.preloadCover(videoList, AppContextHolder.getAppContext(),
                            JalveZaHelper.this.mSceneIndex, Priority.HIGH);
                }
            }

            @Override
            public void onSuccess(KNNetResponse<KNJalveZaOutput> netResponse) {
                // Each early-return branch calls onAdsFailed and reports "2" with whatever is
                // available. A null response reports code -1, and the later branches report the
                // server code along with any burial-point data.
                LogUtil2.debug("DoubleColumnAds", "onSuccess adReqPos is " + adReqPos);
                if (netResponse == null) {
                    onAdsFailed();
                    AdReporter.reportAdResponse(adRequestInput.hostEntrance, "2", adRequestInput.reqId, null, null,
                            -1, null, adReqPos, true);
                    return;
                }
                if (netResponse.data == null) {
                    onAdsFailed();
                    AdReporter.reportAdResponse(adRequestInput.hostEntrance, "2", adRequestInput.reqId, null, null,
                            netResponse.code, null, adReqPos, true);
                    return;
                }
                final List<KNVideo> videoBOList = netResponse.data.videoBOList;
                KNAdBurialPointDTO pointDto = netResponse.data.adBurialPointDTO;
                if (videoBOList == null) {
                    onAdsFailed();
                    AdReporter.reportAdResponse(adRequestInput.hostEntrance, "2", adRequestInput.reqId, null,
                            pointDto, netResponse.code, null, adReqPos, true);
                    return;
                }
                // The context carries scene type 2, the request id and the host entrance into
                // VideoDataFiller, and an empty filtered result is treated as a failure.
                AdRequestContext requestContext = new AdRequestContext();
                requestContext.sceneType = 2;
                requestContext.ugcReqId = adRequestInput.reqId;
                requestContext.hostEntrance = adRequestInput.hostEntrance;
                final List<KNVideo> filterList = VideoDataFiller.fillVideoList(videoBOList, requestContext);
                if (CollectionUtils.isCollectionEmpty(filterList)) {
                    onAdsFailed();
                    AdReporter.reportAdResponse(adRequestInput.hostEntrance, "2", adRequestInput.reqId, null,
                            pointDto, netResponse.code, null, adReqPos, true);
                    return;
                }
                // Results are reported and queued before callback.onAdsSuccess, so the callback
                // already sees them through getCount and getViewInfo.
                reportBurialPoints(filterList, netResponse, adReqPos);
                addVideoInfoToQueue(filterList, adReqPos, refreshCount);

                if (callback != null) {
                    // 请求成功之后回调callback
                    callback.onAdsSuccess(pageIndex);
                }

                // Defers the per-ad JSON reporting to HandlerUtils instead of doing it inline in
                // onSuccess.
                HandlerUtils.post(new HandlerUtils.Callback2() {
                    @Override
                    public void onCallback(String tag) {
                        reportAdsShowInList(filterList);
                    }
                });
                // The request time is reported only for the first response, whether it succeeds or
                // fails. After that firstLoad is false, which also makes hasData return true.
                if (firstLoad) {
                    NewsReportHelper.reportRequestTime(System.currentTimeMillis(), 2,
                            getHostEntranceId());
                }
                firstLoad = false;
            }


            @Override
            public void onFailure(KNNetException error) {
                // Network failures report "0" with the exception's error code and share the
                // failure bookkeeping in onAdsFailed.
                onAdsFailed();
                AdReporter.reportAdResponse(adRequestInput.hostEntrance, "0", adRequestInput.reqId, null, null,
                        error.errorCode, null, adReqPos, true);
            }

            // Shared by every failure path so that the fail callback and the one-time first-load
            // timing report stay consistent with onSuccess.
            private void onAdsFailed() {
                if (callback != null) {
                    callback.onAdsFail();
                }

                if (firstLoad) {
                    NewsReportHelper.reportRequestTime(System.currentTimeMillis(),
                            2, getHostEntranceId());
                }
                firstLoad = false;
            }
        });
    }

    /**
     * 按配置条件给广告请求上报添加biddingJson
     *
     * @param input 广告请求上报实体
     */
    private void attachBiddingJson(KNJalveZaInput input) {

        // 优先检测input是否是null，如果是直接return
        if (input == null) {
            return;
        }

        // 检测是否支持聚合广告
        if (!StrategyConfigManager.getInstance().isSupportAggregateAdFlag()) {
            return;
        }

        // The token lookup uses getAdId, not the comma-joined value from getPositionId.
        String posId = getAdId();
        Map<String, String> tokens = ThirdAdManager.getInstance().buildTokens(posId);
        // Only the "thirdToken" entry is used, URL-encoded as UTF-8. If the flag is off, the token
        // is missing or encoding throws, biddingJson keeps whatever the reused input held from the
        // previous request.
        if (tokens != null && tokens.containsKey("thirdToken")) {
            String thirdToken = tokens.get("thirdToken");
            try {
                input.biddingJson = URLEncoder.encode(thirdToken, "UTF-8");
            } catch (Exception e) {
                LogUtil2.warnThrowable(e);
            }
        }
    }



    /**
     * With first "a" and second "b", useAllAdPositions gives "a,b" and otherwise "a". An empty
     * first returns the second as it is, an empty second returns the first, and equal ids return a
     * single id. Returns null without config.
     */
    public String getPositionId(boolean useAllAdPositions) {
        if (mConfigOutput == null) {
            return null;
        }
        if (TextUtils.isEmpty(mConfigOutput.firstAdId)) {
            return mConfigOutput.secondAdId;
        } else if (TextUtils.isEmpty(mConfigOutput.secondAdId)) {
            return mConfigOutput.firstAdId;
        } else if (TextUtils.equals(mConfigOutput.firstAdId, mConfigOutput.secondAdId)) {
            return mConfigOutput.firstAdId;
        }
        if (useAllAdPositions) {
            return mConfigOutput.firstAdId + "," + mConfigOutput.secondAdId;
        }
        return mConfigOutput.firstAdId;
    }

    /**
     * 计算在 position 之后的视频广告数量
     */
    public int countAdsAfter(int position) {
        if (adapter == null) {
            return 0;
        }
        int count = 0;
        List<KNNewsBaseViewInfo> data = adapter.getList();
        if (CollectionUtils.isCollectionEmpty(data)) {
            return 0;
        }
        // Scans from the end down to, but not including, position and counts video-style items.
        // For a list of 10 and position 6 it checks indexes 9, 8 and 7; a position of -1 counts
        // the whole list.
        for (int i = data.size() - 1; i > position; i--) {
            if (data.get(i) != null && AdItemHelper.isVideoStyleType(data.get(i).itemType)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onCreate() {
        // Both position lists restart empty. Expired entries are pruned only in non-cache mode, so
        // the pool queue keeps its entries here.
        exposedPositions.clear();
        usedPositions.clear();
        if (!cacheEnabled) {
            // 清理过期的广告
            Queue<KNNewsBaseViewInfo> onlineAdVideos = getAdQueue();
            if (onlineAdVideos != null) {
                Iterator<KNNewsBaseViewInfo> iterator = onlineAdVideos.iterator();
                while (iterator.hasNext()) {
                    KNNewsBaseViewInfo viewInfo = iterator.next();
                    // An entry is dropped once its age exceeds the configured cache-pool validity
                    // time.
                    if (System.currentTimeMillis() - viewInfo.postTime > AdConfigManager.getInstance().getAdCachePoolValidTime()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Counts every queued entry, recycled ones included; getPosition counts only fresh ones.
        Queue<KNNewsBaseViewInfo> adsQueue = getAdQueue();
        return adsQueue == null ? 0 : adsQueue.size();
    }

    @Override
    public boolean hasData() {
        // True after the first response of either outcome, not only after a successful one.
        return !firstLoad;
    }

    @Override
    public void onSelect(int selectPosition) {
        exposedPositions.add(selectPosition);
    }

    @Override
    public int mapIndex(int offset) {
        // TYPE_1 and TYPE_3 give 1, TYPE_2 and TYPE_4 give 2; the offset argument is returned only
        // when reqType matches none of them.
        if (DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_1 == reqType
                || DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_3 == reqType) {
            return 1;
        } else if (DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_2 == reqType
                || DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_4 == reqType) {
            return 2;
        }
        return offset;
    }

    @Override
    public KNNewsBaseViewInfo getViewInfo() {
        // peek does not remove the entry; it is removed only through onExpose.
        if (getAdQueue() != null) {
            return getAdQueue().peek();
        }
        return null;
    }

    @Override
    public KNAdConstants.DoubleLineReqType getReqType() {
        return reqType;
    }

    @Override
    public void onReport(int adScene, int adReqPos, int refreshCount, int pageIndex, String currentChannelCode,
                         boolean isAds) {
        // The strategy switch decides whether the request is built and sent from a background
        // thread or from the calling thread.
        if (StrategyConfigManager.getInstance().isKnAdAsyncThreadRequestSwitch()) {
            LogUtil2.debug("KNNewsAdHelperV2", "run in asyncThread");
            ThreadUtils2.runInBackground(() -> loadColumnAdInBackground(adScene, adReqPos, refreshCount,
                    pageIndex, currentChannelCode, isAds));
        } else {
            LogUtil2.debug("KNNewsAdHelperV2", "run in mainThread");
            loadColumnAd(adScene, adReqPos, refreshCount, pageIndex, currentChannelCode, isAds);
        }
    }

    /**
     * Puts a bound item back into the queue for reuse unless it is null, a DSP bidding ad or
     * already reported. In non-cache mode it must also be younger than the validity time; for
     * example, 10 minutes old against 30 minutes still qualifies. In cache mode age is ignored.
     */
    @Override
    public void onBind(KNNewsBaseViewInfo viewInfo) {
        if (viewInfo == null) {
            return;
        }
        // 竞价广告不回收
        if (viewInfo.onlineVideo != null && AdItemHelper.isDspBiddingAd(viewInfo.onlineVideo.ad)) {
            return;
        }
        if (viewInfo.hasAdReported) {
            return;
        }
        if (System.currentTimeMillis() - viewInfo.postTime
                < AdConfigManager.getInstance().getAdCachePoolValidTime() || cacheEnabled) {
            LogUtil2.debug("KNNewsAdHelperV2",
                    "recycleAd ad is valid:" + AdItemUtils.getAdKey(viewInfo.onlineVideo.ad));
            // The recycled flag keeps this entry out of getPosition's count.
            viewInfo.fromRecycledAd = true;
            Queue<KNNewsBaseViewInfo> adQueue = getAdQueue();
            if (adQueue != null) {
                adQueue.add(viewInfo);
                if (viewInfo.onlineVideo != null && viewInfo.onlineVideo.ad != null) {
                    LogUtil2.debug("KNNewsAdHelperV2", "recycleAd: result info with ad add adUuid-->"
                            + viewInfo.onlineVideo.ad.adUuid + "-size:" + adQueue.size());
                }
            }
        }
    }

    @Override
    public int getPosition() {
        // Counts only entries that came from a response, skipping items put back by onBind.
        Queue<KNNewsBaseViewInfo> adsQueue = getAdQueue();
        if (adsQueue == null) {
            return 0;
        }
        int size = 0;
        for (KNNewsBaseViewInfo info : adsQueue) {
            if (!info.fromRecycledAd) {
                size++;
            }
        }
        return size;
    }

    @Override
    public int getOffset(int offset) {
        // Adds video ads after offset in the adapter to the fresh queued count; for example, 3
        // after the offset plus 2 fresh entries gives 5.
        return countAdsAfter(offset) + getPosition();
    }

    @Override
    public boolean isVisibleAt(int offset) {
        // True only for positions that onSelect recorded since the last onCreate.
        return exposedPositions.contains(offset);
    }

    @Override
    public void onExpose(KNNewsBaseViewInfo pendingItem) {
        if (pendingItem == null) {
            return;
        }
        Queue<KNNewsBaseViewInfo> adsQueue = getAdQueue();
        if (adsQueue != null) {
            // Removal matches by equals, and nothing happens if the item is not queued.
            adsQueue.remove(pendingItem);
            if (pendingItem.onlineVideo != null && pendingItem.onlineVideo.ad != null) {
                LogUtil2.debug("KNNewsAdHelperV2", "removeUsedAdsData: result info with ad remove adUuid-->"
                        + pendingItem.onlineVideo.ad.adUuid + "-size:" + adsQueue.size());
            }
        }
    }

    @Override
    public void setPosition(int position) {
        usedPositions.add(position);
    }

    @Override
    public int getSize() {
        if (adapter == null) {
            return 0;
        }
        List<KNNewsBaseViewInfo> data = adapter.getList();
        if (CollectionUtils.isCollectionEmpty(data)) {
            return 0;
        }
        // Returns the index of the last video-style item. It returns 0 both when there is none and
        // when that item sits at index 0.
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i) != null && AdItemHelper.isVideoStyleType(data.get(i).itemType)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public List<KNNewsBaseViewInfo> getViewInfos() {
        // ArrayList copies in the queue's iterator order, which for a PriorityQueue is not
        // priority order; the reversed copy can be changed without touching the queue.
        List<KNNewsBaseViewInfo> list = new ArrayList<>(getAdQueue());
        Collections.reverse(list);
        return list;
    }

    @Override
    public void reset() {
        // Runs the parent reset first so that computeReqType and initCacheMode read the refreshed
        // config and scene.
        super.reset();
        reqType = computeReqType();
        initCacheMode();
    }
}
