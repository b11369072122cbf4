/*
 * Requests ad cards for a two-column news feed, turns the returned videos into feed items with
 * computed insert positions, and queues them for the feed to place. The shared adInput carries
 * fixed device and host fields set in the constructor; per-request fields are rewritten on each
 * loadColumnAd call. onReport starts a request, and the success path fills viewInfos before
 * notifying the callback. The feed then reads pending cards through getViewInfo or getViewInfos
 * and drops each one through onExpose once shown. Positions recorded through setPosition and
 * onSelect feed back into insert-position decisions and visibility checks.
 */
package com.quadedor.news.adbiz;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.quadedor.news.ad.config.KNAdConfigOutput;
import com.quadedor.news.ad.input.KNJalveZaInput;
import com.quadedor.news.ad.model.KNAdBurialPointDTO;
import com.quadedor.news.ad.model.KNJalveZaOutput;
import com.quadedor.news.adapter.KNNewsAdapter;
import com.quadedor.news.base.ad.KNAdConstants;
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

import ad.report.AdReporter;
import app.ad.config.AdItemHelper;
import app.ad.config.ChannelProvider;
import app.ad.config.SceneUtils;
import app.host.HostConfigHolder;
import app.log4.AppContextHolder;
import app.log4.LogUtil2;
import app.prefs.PreferenceHelper;
import app.report.NewsReportHelper;
import ads.ThirdAdManager;
import mimetype.AdLoader;
import mimetype.ResponseCallback;
import jalveza.WechatAdExtras;
import zalvatra.AdRequestContext;
import config.AdManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DoubleColumnAdHelper extends AdMixConfigProvider {

    /**
     * 存储的是广告卡片在列表中要插入的位置信息
     */
    private final List<KNNewsBaseViewInfo> viewInfos = new ArrayList<>();
    /**
     * Positions recorded through setPosition; isPositionExcluded checks them when deciding whether
     * the second configured slot can still be used.
     */
    private final List<Integer> mPositions = new ArrayList<>();
    /**
     * Positions recorded through onSelect and queried by isVisibleAt; cleared together with the
     * other two lists in onCreate.
     */
    private final List<Integer> mReservedPositions = new ArrayList<>();
    private final KNNewsAdapter adapter;
    private final IKNJalveZaRequestCallback callback;
    /**
     * One input object reused for every request, so constructor-set fields persist while reqId,
     * scene, counts and position id are overwritten per call.
     */
    private final KNJalveZaInput adInput = new KNJalveZaInput();
    /**
     * Time of the previous request, passed to the request report before being updated; it is 0 for
     * the first request.
     */
    public long lastRequestTime;
    /**
     * Stays true until the first response, success or failure, has been handled, so request time
     * is reported once per helper; onCreate does not reset it, and hasData reads its negation.
     */
    private boolean mReportRequestTime = true;
    public KNAdConstants.DoubleLineReqType doubleLineReqType = KNAdConstants.DoubleLineReqType.REQUEST_DOUBLE_AD_DEFAULT;


    @SuppressFBWarnings("MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR")
    public DoubleColumnAdHelper(IKNJalveZaRequestCallback callback, int sceneIndex, Context context, KNNewsAdapter adapter) {
        this.callback = callback;
        this.adapter = adapter;
        mSceneIndex = sceneIndex;

        // Fields filled here stay fixed for the helper's life, except quickAppPVersion, which
        // loadColumnAd refreshes on each request.
        adInput.ua = UserAgentUtils.getUserAgent2();
        try {
            // Wrapped so a failing preference read only logs and leaves appstoreSecurityCode unset
            // instead of aborting construction.
            adInput.appstoreSecurityCode = PreferenceHelper.getDefaultPreferences(context);
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }


        // Must run before resolveDoubleLineReqType at the end of the constructor, which reads
        // mConfigOutput; mSceneIndex is already assigned above for the scene-based lookups.
        mConfigOutput = getConfig();

        adInput.cpid = AdManager.getInstance().getCpid(sceneIndex);

        // 是否拉起
        adInput.isOStatusMediaOpen = HostConfigHolder.getHostConfig().getAdStatus();
        adInput.quickAppPVersion = HostConfigHolder.getHostConfig().getQuickAppPVersion();
        adInput.quickAppPVersionName = HostConfigHolder.getHostConfig().getQuickAppPVersionName();
        adInput.gameCenterVersion = HostConfigHolder.getHostConfig().getGameCenterVersion();
        adInput.sessionId = AdManager.getInstance().getSessionId(sceneIndex);
        adInput.wpId = AdManager.getInstance().getWpId(sceneIndex);
        adInput.extScene = SceneUtils.toSceneName(getHostEntrance());
        adInput.fromId = ChannelProvider.getChannel();


        // 获取当前的广告请求类型
        doubleLineReqType = resolveDoubleLineReqType();
    }

    /**
     * Reports each non-null video as a returned ad with status "1", sharing the response's
     * burial-point info and HTTP code; code is -1 when the response is null.
     */
    private void reportAdsShown(List<KNVideo> videos,
                                KNNetResponse<KNJalveZaOutput> response,
                                int adReqPos) {
        if (videos == null || videos.isEmpty()) {
            return;
        }
        KNAdBurialPointDTO widgetInfo = null;
        if (response != null && response.data != null) {
            widgetInfo = response.data.adBurialPointDTO;
        }
        int httpStatus = response != null ? response.code : -1;
        for (int i = 0 ; i < videos.size(); i++) {
            KNVideo video = videos.get(i);
            if (video != null) {
                KNAdsItem adsItem = video.ad;

                // 上报广告返回
                AdReporter.reportAdResponse(
                        this.adInput.hostEntrance,
                        "1",
                        this.adInput.reqId,
                        adsItem,
                        widgetInfo,
                        httpStatus, video.videoId, adReqPos, true);
            }
        }
    }

    /**
     * Serializes each video's ad item to JSON and reports it as received; videos without an ad
     * item are skipped.
     */
    private void reportAdsLoaded(List<KNVideo> videos) {
        if (CollectionUtils.isEmpty(videos)) return;

        for (KNVideo video : videos) {
            KNAdsItem adsItem = video.ad;
            if (adsItem != null) {
                String adsJson = JsonUtils2.toJson(adsItem);
                AdReporter.reportReceiveAdResponse(adsJson);
            }
        }
    }

    /**
     * Picks the slot id for bidding tokens: firstAdId, or secondAdId when firstAdId is null; an
     * empty firstAdId is still returned.
     */
    private String getAdId() {
        if (mConfigOutput == null) return null;

        String posId = mConfigOutput.firstAdId;
        if (posId == null) {
            posId = mConfigOutput.secondAdId;
        }
        return posId;
    }

    private String getHostEntrance() {
        return AdManager.getInstance().getHostEntranceId(mSceneIndex);
    }

    /**
     * Maps adNumberBeforeReq and coverExposureParam to a request type. Only the pairs 1/100,
     * 2/100, 1/1 and 2/1 give TYPE_1 to TYPE_4; for example 2 and 1 give TYPE_4, while 3 and 100
     * or a null config give DEFAULT.
     */
    private KNAdConstants.DoubleLineReqType resolveDoubleLineReqType() {
        KNAdConfigOutput config = this.mConfigOutput;
        if (config == null) return KNAdConstants.DoubleLineReqType.REQUEST_DOUBLE_AD_DEFAULT;

        int adNum = config.adNumberBeforeReq;
        int coverExposure = config.coverExposureParam;

        if (adNum == 1 && coverExposure == 100) {
            return KNAdConstants.DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_1;
        } else if (adNum == 2 && coverExposure == 100) {
            return KNAdConstants.DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_2;
        } else if (adNum == 1 && coverExposure == 1) {
            return KNAdConstants.DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_3;
        } else if (adNum == 2 && coverExposure == 1) {
            return KNAdConstants.DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_4;
        } else {
            return KNAdConstants.DoubleLineReqType.REQUEST_DOUBLE_AD_DEFAULT;
        }
    }

    /**
     * Sets where an ad card goes, from the position that triggered the request and the card's
     * index j (0 or 1) in this response. Example with firstPosition 3, secondPosition 7,
     * adInterval 4: request at 0 gives 3 for j=0 and 7 for j=1.
     */
    private void assignAdInsertPos(KNNewsBaseViewInfo result,
                                            int adReqPos,
                                            int j) {
        if (mConfigOutput == null) return;

        if (adReqPos == 0) {
            if (j == 0) {
                result.adInsertPos = mConfigOutput.firstPosition;
            } else if (j == 1) {
                result.adInsertPos = mConfigOutput.secondPosition;
            }
        } else if (adReqPos == mConfigOutput.firstPosition) {
            if (j == 0) {
                if (isPositionExcluded(mConfigOutput.secondPosition) || viewInfos.contains(result)) {
                    result.adInsertPos = mConfigOutput.secondPosition +
                            (mConfigOutput.adInterval + 1) * (j + 1);
                } else {
                    result.adInsertPos = mConfigOutput.secondPosition;
                }
            } else {
                result.adInsertPos = mConfigOutput.secondPosition +
                        (mConfigOutput.adInterval + 1) * (j + 1);
            }
        } else {
            // Any later request position: with adReqPos 20, one video item after index 20 and two
            // pending cards, getOffset is 3, giving 20 + 5*4 = 40.
            result.adInsertPos = adReqPos + (mConfigOutput.adInterval + 1) * (getOffset(adReqPos) + 1);
        }
        LogUtil2.debug("DoubleColumnAds", "handleAdsInsertPos adReqPos is " + adReqPos +
                " cycleCount is "
                + j + " result.adInsertPos is " + result.adInsertPos);
    }

    // 在后台线程中执行的请求入口
    private void loadColumnAdAsync(int adScene, int adReqPos, int refreshCount, int cycleCount, String adAutoRefreshed, boolean useAllAdPositions) {
        // Plain delegation; the background thread comes from onReport, which runs this through
        // ThreadUtils2.
        loadColumnAd(adScene, adReqPos, refreshCount, cycleCount, adAutoRefreshed, useAllAdPositions);
    }

    private void addVideoInfos(
            List<KNVideo> videoInfos,
            int adReqPos,
            int refreshCount) {
        // 限制注入的卡片数量
        int maxAdCount = videoInfos.size() > 2 ? 2 : videoInfos.size();
        for (int j = 0; j < maxAdCount; j++) {
            KNVideo videoInfo = videoInfos.get(j);
            if (videoInfo != null) {
                KNNewsBaseViewInfo result = new KNNewsBaseViewInfo();
                result.onlineVideo = videoInfo;

                // The refresh count is written onto the shared video object, so the card and any
                // other holder of that video see it.
                videoInfo.refreshCount = refreshCount;
                if (AdItemHelper.isVideoBiddingAd(videoInfo)) {
                    // itemType 3 marks a bidding video ad and 2 any other ad card; the index j
                    // passed below decides the insert position.
                    result.itemType = 3;
                } else {
                    result.itemType = 2;
                }
                result.coverUrl = videoInfo.getCoverUrl();

                assignAdInsertPos(result, adReqPos, j);

                // Duplicate check relies on KNNewsBaseViewInfo equality; a card judged equal to a
                // pending one is dropped.
                if (!viewInfos.contains(result)) {
                    viewInfos.add(result);
                }
            }
        }
    }

    private void loadColumnAd(int adScene,
                              int adReqPos,
                              int refreshCount,
                              int cycleCount,
                              String adAutoRefreshed,
                              boolean useAllAdPositions) {
        LogUtil2.debug("KNJalveZaHelper", "loadColumnAd adReqPos is " + adReqPos +
                " refreshCount is " + refreshCount + " useAllAdPositions is " + useAllAdPositions);


        // A fresh reqId per request; the reports and the callbacks below read it back from adInput
        // when they run.
        adInput.reqId = UUID.randomUUID().toString();
        adInput.adScene = adScene;
        adInput.refreshCount = atLeastOne(refreshCount);
        adInput.loadTime = atLeastOne(refreshCount);
        // useAllAdPositions may request both slot ids at once; see getPositionId.
        adInput.positionId = getPositionId(useAllAdPositions);
        adInput.lockStatus = AdItemHelper.getUnlockFlag();
        adInput.hostEntrance = getHostEntrance();
        adInput.quickAppPVersion = HostConfigHolder.getHostConfig().getQuickAppPVersion();
        adInput.parameterJson = WechatAdExtras.buildExtraParams();

        // Adds bidding tokens only when the aggregate-ad flag is on; otherwise biddingJson keeps
        // whatever value adInput already holds.
        attachBiddingJson(adInput);

        // 上报广告请求
        AdReporter.reportAdRequest(this.adInput.hostEntrance,
            this.adInput.reqId,
            this.adInput.positionId,
            adReqPos,
            lastRequestTime, true);
        // Updated after the report so the report carries the previous request's time.
        lastRequestTime = System.currentTimeMillis();

        AdLoader.loadAds(mAdMixSource, this.adInput, new ResponseCallback<KNJalveZaOutput>() {

            // Shared by the network failure and every empty-result branch: notifies the callback
            // and reports request time only for the first handled response.
            private void handleAdsFailure() {
                if (callback != null) {
                    callback.onAdsFail();
                }

                // 上报耗时
                if (mReportRequestTime) {
                    NewsReportHelper.reportRequestTime(System.currentTimeMillis(), 2, getHostEntrance());
                }
                mReportRequestTime = false;
            }

            @Override
            public void onFailure(KNNetException error) {
                handleAdsFailure();

                // Status "0" with the error code marks a transport failure; the empty-result
                // branches below use "2".
                AdReporter.reportAdResponse(
                        adInput.hostEntrance,
                        "0",
                        adInput.reqId,
                        null,
                        null,
                        error.errorCode,
                        null, adReqPos, true);

            }

            @Override
            public void onPreSuccessInBackground(KNNetResponse<KNJalveZaOutput> response) {
                // Warms cover images at high priority for the raw list; null data or list simply
                // skips preloading.
                if (response == null || response.data == null) return;
                List<KNVideo> videoList = response.data.videoBOList;
                if (videoList == null) {
                    return;
                }

                PreloadCoverUtils.preloadCover(videoList, AppContextHolder.getAppContext(), mSceneIndex, Priority.HIGH);
            }

            @Override
            public void onSuccess(KNNetResponse<KNJalveZaOutput> response) {

                LogUtil2.debug("DoubleColumnAds", "onSuccess adReqPos is " + adReqPos);

                // Three guards cover a null response, null data and a null list; each fails the
                // request and reports status "2", using -1 as the code when no response exists.
                if (response == null) {
                    handleAdsFailure();
                    AdReporter.reportAdResponse(adInput.hostEntrance, "2", adInput.reqId, null, null, -1, null, adReqPos, true);
                    return;
                }

                if (response.data == null) {
                    handleAdsFailure();
                    AdReporter.reportAdResponse(adInput.hostEntrance, "2", adInput.reqId, null, null, response.code, null, adReqPos, true);
                    return;
                }

                List<KNVideo> videoList = response.data.videoBOList;
                KNAdBurialPointDTO widgetInfo = response.data.adBurialPointDTO;

                if (videoList == null) {
                    handleAdsFailure();
                    AdReporter.reportAdResponse(adInput.hostEntrance, "2", adInput.reqId, null, widgetInfo, response.code, null, adReqPos, true);
                    return;
                }

                // 列表广告卡片视频信息补充
                AdRequestContext requestContext = new AdRequestContext();
                requestContext.sceneType = 2;
                requestContext.ugcReqId = adInput.reqId;
                requestContext.hostEntrance = adInput.hostEntrance;
                List<KNVideo> videoInfos = VideoDataFiller.fillVideoList(videoList, requestContext);
                if (CollectionUtils.isEmpty(videoInfos)) {
                    handleAdsFailure();
                    AdReporter.reportAdResponse(adInput.hostEntrance, "2", adInput.reqId, null, widgetInfo, response.code, null, adReqPos, true);
                    return;
                }

                // 上报广告返回
                reportAdsShown(videoInfos, response, adReqPos);
                // Cards are queued before onAdsSuccess so the callback can read them through
                // getViewInfo or getViewInfos.
                addVideoInfos(videoInfos, adReqPos, refreshCount);

                if (callback != null) {
                    callback.onAdsSuccess(cycleCount);
                }

                // The received-ad report is posted through HandlerUtils instead of running inline
                // with the success handling.
                HandlerUtils.post(new HandlerUtils.Callback2() {
                    @Override
                    public void onCallback(String s) {
                        reportAdsLoaded(videoInfos);
                    }
                });

                // 上报耗时
                if (mReportRequestTime) {
                    NewsReportHelper.reportRequestTime(System.currentTimeMillis(), 2, getHostEntrance());
                }
                mReportRequestTime = false;

            }
        });

    }

    /**
     * Fetches a third-party token map for the slot id and stores the "thirdToken" entry
     * URL-encoded as UTF-8; missing map or key leaves biddingJson untouched, and an encoding error
     * is only logged.
     */
    private void attachBiddingJson(KNJalveZaInput input) {
        if (input == null) return;
        StrategyConfigManager configManager = StrategyConfigManager.getInstance();
        if (!configManager.isSupportAggregateAdFlag()) {
            return;
        }

        // 1.获取广告位id
        String slotId = getAdId();

        // 2.获取第三方token
        Map<String, String> maps = ThirdAdManager.getInstance().buildTokens(slotId);
        if (maps == null || !maps.containsKey("thirdToken")) return;

        String tokenJson = maps.get("thirdToken");
        try {
            input.biddingJson = URLEncoder.encode(tokenJson, "UTF-8");
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }

    }

    public boolean isPositionExcluded(int position) {
        return mPositions.contains(position);
    }

    /**
     * Chooses the position id string. Example: first "a", second "b" gives "a,b" when
     * useAllAdPositions is set, else "a"; equal ids give "a" once; an empty first gives the
     * second, and a null config gives null.
     */
    public String getPositionId(boolean useAllAdPositions) {
        if (mConfigOutput == null) return null;

        if (TextUtils.isEmpty(mConfigOutput.firstAdId)) {
            return mConfigOutput.secondAdId;
        } else if (TextUtils.isEmpty(mConfigOutput.secondAdId)) {
            return mConfigOutput.firstAdId;
        } else {
            if (TextUtils.equals(mConfigOutput.firstAdId, mConfigOutput.secondAdId)) {
                return mConfigOutput.firstAdId;
            } else if (useAllAdPositions) {
                return mConfigOutput.firstAdId + "," + mConfigOutput.secondAdId;
            } else {
                return mConfigOutput.firstAdId;
            }
        }
    }

    /**
     * Counts video-style items in the adapter list strictly after the given index, scanning from
     * the end down to position + 1; a null adapter or empty list gives 0.
     */
    public int countVideoInfosAfter(int position) {
        int itemCount = 0;
        if (adapter == null) return itemCount;
        List<KNNewsBaseViewInfo> viewInfos = adapter.getList();
        if (CollectionUtils.isEmpty(viewInfos)) return itemCount;

        for (int i = viewInfos.size() - 1; i > position; i--) {
            if (viewInfos.get(i) == null) continue;
            if (AdItemHelper.isVideoStyleType(viewInfos.get(i).itemType)) {
                itemCount++;
            }
        }
        return itemCount;
    }

    @Override
    public void onCreate() {
        // Clears pending cards and both position lists; lastRequestTime, mReportRequestTime and
        // the request type are kept.
        mReservedPositions.clear();
        viewInfos.clear();
        mPositions.clear();
    }

    @Override
    public boolean hasData() {
        // True once any request has produced a success or failure result, since both paths clear
        // mReportRequestTime.
        return  !mReportRequestTime;
    }

    @Override
    public void onSelect(int min) {
        mReservedPositions.add(min);
    }

    /**
     * 按双列广告请求类型映射索引
     * @param index 广告位置信息
     * @return 真正需要保存的广告数据索引
     */
    @Override
    public int mapIndex(int index) {
        // Types 1 and 3 always map to 1, types 2 and 4 to 2, so the given index only matters for
        // DEFAULT.
        switch (doubleLineReqType) {
            case REQUEST_DOUBLE_AD_TYPE_1:
            case REQUEST_DOUBLE_AD_TYPE_3:
                return 1;
            case REQUEST_DOUBLE_AD_TYPE_2:
            case REQUEST_DOUBLE_AD_TYPE_4:
                return 2;
            default:
                return index;
        }
    }

    @Override
    public KNNewsBaseViewInfo getViewInfo() {
        KNNewsBaseViewInfo result = null;
        // Returns the oldest pending card, or null when none are queued.
        if (viewInfos.size() != 0) {
            result = viewInfos.get(0);
        }
        return result;
    }

    @Override
    public KNAdConstants.DoubleLineReqType getReqType() {
        return doubleLineReqType;
    }

    @Override
    public void onReport(int adScene,
                         int adReqPos,
                         int refreshCount,
                         int cycleCount,
                         String adAutoRefreshed,
                         boolean useAllAdPositions) {
        // The strategy switch decides whether the request is built and sent on a background thread
        // or on the calling thread.
        if (StrategyConfigManager.getInstance().isKnAdAsyncThreadRequestSwitch()) {
            ThreadUtils2.runInBackground(() ->
                    loadColumnAdAsync(adScene,
                            adReqPos,
                            refreshCount,
                            cycleCount,
                            adAutoRefreshed,
                            useAllAdPositions)
            );
        } else {
            loadColumnAd(adScene,
                    adReqPos,
                    refreshCount,
                    cycleCount,
                    adAutoRefreshed,
                    useAllAdPositions);
        }
    }

    @Override
    public int getPosition() {
        // Number of pending cards, used by getOffset so each queued card pushes later insert
        // positions further down.
        return viewInfos.size();
    }

    @Override
    public int getOffset(int position) {
        // Sum of video items after the position and pending cards; assignAdInsertPos multiplies
        // (this + 1) by (adInterval + 1).
        return countVideoInfosAfter(position) + getPosition();
    }

    @Override
    public boolean isVisibleAt(int position) {
        return mReservedPositions.contains(position);
    }

    @Override
    public void onExpose(KNNewsBaseViewInfo viewInfo) {
        // Removal uses KNNewsBaseViewInfo equality, so an equal card is removed even if it is a
        // different instance.
        viewInfos.remove(viewInfo);
    }

    @Override
    public void setPosition(int position) {
        mPositions.add(position);
    }

    @Override
    public int getSize() {
        // Returns the index of the last video-style item in the adapter list; 0 means none was
        // found, or that index 0 holds the last such item.
        if (adapter == null) return 0;
        List<KNNewsBaseViewInfo> viewInfos = adapter.getList();
        if (CollectionUtils.isEmpty(viewInfos)) return 0;

        for (int i = viewInfos.size() - 1; i >= 0; i--) {
            if (viewInfos.get(i) == null) continue;
            if (AdItemHelper.isVideoStyleType(viewInfos.get(i).itemType)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public List<KNNewsBaseViewInfo> getViewInfos() {
        // Copy in reverse, newest card first; changing the returned list leaves viewInfos as it
        // is.
        List<KNNewsBaseViewInfo> result = new ArrayList<>(viewInfos);
        Collections.reverse(result);
        return result;
    }

    @Override
    public void reset() {
        super.reset();
        // Recomputes the request type from the current mConfigOutput after the parent reset.
        doubleLineReqType = resolveDoubleLineReqType();
    }
}
