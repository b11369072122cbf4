/*
 * Sends one recommendation preload request and passes the converted videos to listeners and
 * caches. startPreload stores the stream type, source type, sliding-window flag and channel, fills
 * the shared videoListInput through prepareRequest, and sends it with EasyNet. The pre-success
 * step converts the server videos, may feed a cache sliding window, stores the list back on the
 * response and fills the backup cache. onSuccess then delivers the list, adds it to
 * ContainerCache, reports the result and keeps lastResponse for processData. preloadState and
 * durationListener let other code see progress and learn when the request has ended.
 */
package com.quadedor.vv.small.preload;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.config.AppConfig2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.net.input.RecommendType$RectType;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.alg.data.ActionRefresh;
import com.quadedor.vv.report.alg.data.AlgVideoRecmdPreloadType;
import com.quadedor.vv.report.alg.data.Diversion;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.sdk.vvads.AdManager;
import com.quadedor.vv.small.utils.RecRequestUtils;
import com.quadedor.vv.small.utils.VivoRequestUtils;
import com.quadedor.vv.small.videocontainer.ContainerCache;
import com.quadedor.vv.small.videocontainer.recommend.BackupVideoCache;
import com.quadedor.vv.small.videocontainer.recommend.dataloader.ImmersivePreDataLoader;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;

import utils.ListUtils;
import utils.StringUtils2;

import algreport.AlgReportManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import stats.LoadStatsReporter;

import logging.Logger;

import requestreport.RequestReporter;

import appcore.AppHolder;

import netapi.ApiUrls;

import slidingwindow.SlidingWindowProvider;
import slidingwindow.VideoListSupplier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecommendPreDataStrategy extends BasePreDataStrategy {
    /**
     * Called once a request ends, on success or failure; package-private and also settable through
     * setDurationListener.
     */
    DurationCallback durationListener;
    private UrlConfig urlConfig;
    /**
     * Set only in onSuccess when the response is non-null, so processData passes null until then.
     */
    private NetResponse<SmallRecommendVideoListOutput> lastResponse;
    private int sourceType;
    /**
     * 0 before any request, 1 once the request is sent, 2 after onSuccess, 3 after onFailure.
     */
    private int preloadState;
    /**
     * Channel given to startPreload. When positive it decides ugcReferral; it is separate from the
     * scene id that prepareRequest derives from sourceType.
     */
    private int channelId;
    @PreDataConstants$StreamType
    private int streamType;
    /**
     * Built in onPreRequestParams and reused by every reportResult call, so all reports for one
     * request share a key.
     */
    private String requestKey;
    private boolean useSlidingWindow;

    /**
     * videoListInput is inherited; creating it here means prepareRequest always has an input to
     * fill.
     */
    public RecommendPreDataStrategy() {
        videoListInput = new VideoListInput();
    }

    private void refreshRecommendAction() {
        ActionRefresh actionRefresh = AlgReportManager.getInstance().createActionRefresh(3);
        AlgReportManager.getInstance().reportActionRefresh(actionRefresh);
    }

    /**
     * Feeds videos to a cache sliding window when useSlidingWindow is set. With sourceType 1 the
     * whole list is copied; any other source type keeps only the first video, so a 10-video
     * response exposes just one.
     */
    @SuppressFBWarnings(value = "SIC_INNER_SHOULD_BE_STATIC_ANON")
    private void startSlidingWindow(List<OnlineVideo> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        List<OnlineVideo> mList;
        if (sourceType == 1) {
            mList = new ArrayList<>(list);
        } else {
            mList = new ArrayList<>();
            mList.add(list.get(0));
        }
        if (useSlidingWindow) {
            SlidingWindowProvider provider = new SlidingWindowProvider(new VideoListSupplier() {
                @Override
                public List<OnlineVideo> getVideos() {
                    LoadStatsReporter.recordWindowSupply(1);
                    return mList;
                }
            });
            CacheSlidingWindow control = CacheControlFactory.create(
                    PlayContext.getCtxByModule("com.kaixinkan.ugc.video"), provider);
            // The window is told its data changed, then the first video is reported as exposed; a
            // null first element skips the exposure.
            control.exposedDataChanged();
            if (list.get(0) != null) {
                control.exposedItem(list.get(0).videoId);
            }
        }
    }

    private void notifyDurationFinished() {
        Logger.info("RecommendPreDataStrategy", "DurationManager callback");
        if (durationListener != null) {
            durationListener.onDurationFinished();
        }
    }

    /**
     * Fills videoListInput with refresh, session, request-id and referral fields and commits the
     * report state. It reads sourceType, channelId and streamType, so those must be set first, as
     * startPreload does.
     */
    @Override
    protected void prepareRequest(String portalCode) {
        super.prepareRequest(portalCode);
        // This local is the scene id from sourceType and shadows the field; this.channelId is read
        // only for the referral below.
        int channelId = getSceneType(sourceType);
        videoListInput.refreshType = String.valueOf(3);
        videoListInput.refreshCount = 1;
        videoListInput.setOldRefreshCount(1);
        videoListInput.sessionId = AlgReportManager.getInstance().getSessionId();
        AlgReportManager.getInstance().onRequestStart(channelId);
        AlgReportManager.getInstance().onRefreshStart(channelId);
        videoListInput.reqId = AlgReportManager.getInstance().generateReqId(channelId);
        videoListInput.requestTime = String.valueOf(System.currentTimeMillis());
        // A positive channel wins. Otherwise sourceType 1 builds the referral from 629 and the
        // page key, and any other source type gets a plain string, e.g. sourceType 4 gives
        // ugc_refer_preload_4.
        if (this.channelId > 0) {
            videoListInput.ugcReferral = RecRequestUtils.buildUgcReferral(this.channelId, null, null,
                    videoListInput.hostEntrance);
        } else {
            if (sourceType == 1) {
                videoListInput.ugcReferral = RecRequestUtils.buildUgcReferral(
                        629, null, videoListInput.pageKey,
                        videoListInput.hostEntrance);
            } else {
                videoListInput.ugcReferral = "ugc_refer_preload_" + sourceType;
            }
        }
        AlgReportManager.getInstance().setCurrentScene(channelId);
        AlgReportManager.getInstance().setPortalCode(portalCode);
        // Stream type 2 reports DEFAULT with false; every other stream type reports the preload
        // flag type with true.
        if (streamType == 2) {
            AlgReportManager.getInstance()
                    .setPreloadType(
                            AlgVideoRecmdPreloadType.DEFAULT,
                            false);
        } else {
            AlgReportManager.getInstance()
                    .setPreloadType(
                            AlgVideoRecmdPreloadType.OXYGEN_VIDEO_PRELOAD_FLAG,
                            true);
        }
        refreshRecommendAction();
        // A diversion is attached only when the manager has a non-empty diversion item; its one
        // item and its category both come from the manager.
        if (!TextUtils.isEmpty(
                AlgReportManager.getInstance().getDiversionItem())) {
            Diversion diversion = new Diversion();
            List<String> items = new ArrayList<>();
            items.add(AlgReportManager.getInstance().getDiversionItem());
            diversion.items = items;
            diversion.cate1 = AlgReportManager.getInstance().getDiversionCategory();
            AlgReportManager.getInstance().setDiversion(diversion);
        }
        // Committed after scene, portal, preload type, refresh and diversion are set, so the
        // committed state includes them.
        AlgReportManager.getInstance().commitRequestState();

        videoListInput.mobilUserModel = AlgReportManager.getInstance().getMobileUserModel(true);

        videoListInput.vivoVideoRequestString = JsonUtils.encode(
                VivoRequestUtils.buildVivoRequest(false));
    }

    /**
     * Fields are stored before prepareRequest because it reads them; recType and requestType are
     * set afterwards on the same input.
     */
    @Override
    public void startPreload(@PreDataConstants$StreamType int streamType,
                             @RecommendType$RectType int sourceType, boolean useSlidingWindow,
                             String portalCode, int channelId) {
        this.channelId = channelId;
        this.streamType = streamType;
        this.useSlidingWindow = useSlidingWindow;
        this.sourceType = sourceType;
        prepareRequest(portalCode);
        videoListInput.recType = sourceType;
        // requestType is set only for stream type 2; other stream types keep the input's existing
        // value.
        if (streamType == 2) {
            videoListInput.requestType = 2;
        }
        urlConfig = getUrlConfig(streamType);
        // Without a URL config the method returns before ads are prepared and before preloadState
        // changes, and no duration callback fires.
        if (urlConfig == null) {
            Logger.errorDetail("RecommendPreDataStrategy", "requestData:,", "urlConfig is null");
            return;
        }
        // An empty hostEntrance is filled from the channel's config; a value that is already set
        // is kept.
        if (StringUtils2.isEmpty(videoListInput.hostEntrance)) {
            videoListInput.hostEntrance = AppConfig2.getConfig(channelId).hostEntrance;
        }
        AdManager.prepareAds(channelId);
        preloadState = 1;
        RecRequestUtils.fillCommonParams(videoListInput, -999, "");
        Logger.info("RecommendPreDataStrategy", "DurationManager startRequest");
        EasyNet.startRequest(urlConfig, videoListInput,
                new INetCallback<SmallRecommendVideoListOutput>() {

                    @Override
                    public void onPreRequestParams(Map<String, String> params) {
                        // Built from the input, the URL and the final params, and stored for the
                        // later reportResult calls.
                        requestKey = RequestReporter.buildRequestKey(videoListInput, urlConfig, params);
                    }

                    @Override
                    public void onPreSuccessInBackground(
                            NetResponse<SmallRecommendVideoListOutput> response
                    ) throws NetException {
                        handlerPreSuccess(response);
                    }

                    // A null response does nothing, while null data throws NetException(10000)
                    // instead of returning. The converted list is stored with setResponse, so
                    // onSuccess reads it through getResponse without converting again.
                    private void handlerPreSuccess(
                            NetResponse<SmallRecommendVideoListOutput> response)
                            throws NetException {
                        if (response == null) {
                            return;
                        }
                        SmallRecommendVideoListOutput preSmallInfo = response.getData();
                        if (preSmallInfo == null) {
                            throw new NetException(10000);
                        }
                        // requestInfo marks the videos as preloaded and copies reqId, time and
                        // session from the input, so they match what prepareRequest sent.
                        int channelId = getSceneType(sourceType);
                        VideoRequestInfo requestInfo = new VideoRequestInfo();
                        requestInfo.realReqId = response.getRealReqId();
                        requestInfo.categoryId = 0;
                        requestInfo.videoType = 2;
                        requestInfo.sceneType = channelId;
                        requestInfo.reqId = videoListInput.reqId;
                        requestInfo.requestTime = videoListInput.requestTime;
                        requestInfo.sessionId = videoListInput.sessionId;
                        requestInfo.isFromPush = videoListInput.isFromPush;
                        requestInfo.isPreload = true;
                        List<OnlineVideo> list = VideoConverter.convert(preSmallInfo.videos,
                                requestInfo);
                        startSlidingWindow(list);
                        response.getData().setResponse(list);

                        // 缓存备用数据
                        if (ApiUrls.RECOMMEND_VIDEO_LIST.equals(urlConfig)
                                && preSmallInfo.mBackupVideosMap != null) {
                            // Backup videos are cached only for RECOMMEND_VIDEO_LIST. Each key's
                            // videos are converted with the same requestInfo, and the
                            // LinkedHashMap keeps the server's key order.
                            Map<String, List<OnlineVideo>> eventOnlineVideosMap =
                                    new LinkedHashMap<>();

                            Set<Map.Entry<String, List<Videos>>> entries =
                                    preSmallInfo.mBackupVideosMap.entrySet();
                            for (Map.Entry<String, List<Videos>> entry : entries) {
                                List<OnlineVideo> onlineVideoList = VideoConverter.convert(
                                        entry.getValue(), requestInfo);
                                eventOnlineVideosMap.put(entry.getKey(), onlineVideoList);
                            }
                            BackupVideoCache.getInstance().putBackupVideos(eventOnlineVideosMap);

                            // Stored only when non-empty, and only on this endpoint with a backup
                            // map present.
                            if (!TextUtils.isEmpty(preSmallInfo.mInterestedPlayProcess)) {
                                AppHolder.getInstance().getStorage()
                                        .putString("interested_play_process",
                                                preSmallInfo.mInterestedPlayProcess);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(NetResponse<SmallRecommendVideoListOutput> response) {
                        Logger.info("RecommendPreDataStrategy", "DurationManager requestData succeed");
                        // finally runs notifyDurationFinished on every path, including the early
                        // returns for null response or data.
                        try {
                            preloadState = 2;
                            if (response == null) {
                                // A null response or null data reports result "2", apart from "0"
                                // for failures and "1" for delivered data.
                                RequestReporter.reportResult(videoListInput, urlConfig,
                                        "2", requestKey, null);
                                return;
                            }
                            LoadStatsReporter.recordPreloadResult(1);
                            // Kept before the data check, so processData may later receive a
                            // response whose data is null.
                            lastResponse = response;
                            SmallRecommendVideoListOutput responseData = response.getData();
                            if (responseData == null) {
                                RequestReporter.reportResult(videoListInput, urlConfig,
                                        "2", requestKey, null);
                                return;
                            }
                            List<OnlineVideo> data = responseData.getResponse();
                            Logger.info("preload_recommend", "onSuccess" + data);
                            // deliverVideos ignores an empty list, but ContainerCache and the
                            // report still receive it.
                            deliverVideos(data);
                            ContainerCache.getInstance().addPreloadVideos(data);
                            RequestReporter.reportResult(videoListInput, urlConfig,
                                    "1", requestKey, data);
                        } finally {
                            notifyDurationFinished();
                        }
                    }

                    @Override
                    public void onFailure(NetException error) {
                        // On failure the duration listener is notified before the failure is
                        // reported.
                        preloadState = 3;
                        LoadStatsReporter.recordPreloadResult(0);
                        Logger.info("preload_recommend", "onFailure" + error);
                        notifyDurationFinished();
                        RequestReporter.reportResult(videoListInput, urlConfig, "0",
                                requestKey, null);
                    }
                });
    }

    public DurationCallback getDurationListener() {
        return durationListener;
    }

    public int getPreloadState() {
        return preloadState;
    }

    /**
     * Records a successful preload for any non-empty list, then passes it to the inherited
     * dataListener if one is set.
     */
    public void deliverVideos(List<OnlineVideo> videos) {
        if (ListUtils.isEmpty(videos)) {
            return;
        }
        LoadStatsReporter.recordPreloadResult(1);
        if (dataListener != null) {
            dataListener.onPreDataLoaded(videos);
        }
    }

    /**
     * Hands the stored lastResponse and urlConfig to the loader; either may be null if no preload
     * has run or succeeded.
     */
    public void processData(ImmersivePreDataLoader preDataLoader) {
        if (preDataLoader == null) {
            return;
        }
        preDataLoader.handleResponse(lastResponse, urlConfig);
        Logger.info("RecommendPreDataStrategy", "DurationManager preDataLoader.processData");
    }

    public void setDurationListener(DurationCallback durationListener) {
        this.durationListener = durationListener;
    }
}
