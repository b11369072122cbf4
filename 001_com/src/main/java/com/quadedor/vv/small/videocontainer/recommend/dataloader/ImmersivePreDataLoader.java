/*
 * Fetches the first page of the immersive video feed, possibly before the page that shows it
 * exists, and then fetches later pages through a FeedPageLoader. requestData or postPreload leads
 * to doPreload, which builds a VideoListInput, picks an endpoint and sends it with EasyNet. The
 * background callback converts the videos and starts caching the first one, and onSuccess passes
 * the response to handleResponse, which ends in onDataLoaded. preloadState only moves from INIT to
 * IN_PROGRESS to COMPLETE, so each instance sends at most one preload. Results that arrive while
 * no callback is set are kept in pendingData or pendingError, and requestData or handOver delivers
 * them later.
 */
package com.quadedor.vv.small.videocontainer.recommend.dataloader;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.config.AppConfig2;
import com.quadedor.vv.baselibrary.config.BrowserExtraParam;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.ContentSourceConfig;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.model.DataSourceFactory2;
import com.quadedor.vv.baselibrary.model.DefaultRequestModel;
import com.quadedor.vv.baselibrary.model.LoadListeners;
import com.quadedor.vv.baselibrary.model.Loader2;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.net.input.IVideoRecRequest;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.view.LongClickController;
import com.quadedor.vv.player.CacheCallbackAdapter;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.data.ActionRefresh;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.SmallVideoSettings;
import com.quadedor.vv.small.utils.VideoCacheManager;
import com.quadedor.vv.small.manager.CursorManager;
import com.quadedor.vv.small.manager.VideoNumManager;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.preload.PreloadManager2;
import com.quadedor.vv.small.sdk.vvads.AdListProcessor;
import com.quadedor.vv.small.sdk.vvads.AdManager;
import com.quadedor.vv.small.utils.BrowserRequestUtils;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.quadedor.vv.small.utils.RecRequestUtils;
import com.quadedor.vv.small.utils.VivoRequestUtils;
import com.quadedor.vv.small.videocontainer.ContainerCache;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;
import com.quadedor.vv.small.videocontainer.model.SmallVideoNetDataSource;
import com.quadedor.vv.small.videocontainer.recommend.BackupVideoCache;
import com.vivo.playengine.preload.CacheSlidingWindow;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.UserAgentUtil;

import algreport.AlgReportManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import stats.LoadStatsReporter;
import loadstats.VideoCacheUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

import reporting.ReportManager2;

import coldstart.OnlineConfig;

import playcount.PlayIdsManager;
import push.PushParams;

import requestreport.RequestReporter;

import app.AppHolder;
import app.FocusTracer;

import com.quadedor.vv.small.videocontainer.model.FeedApiUrls;

/**
 * 沉浸式数据加载类
 */
public class ImmersivePreDataLoader implements LoadListeners.SuccessListener<List<OnlineVideo>>,
        LoadListeners.ReadyChecker<List<OnlineVideo>>, LoadListeners.FailureListener<List<OnlineVideo>> {

    private static final String TAG = "ImmersivePreDataLoader";

    /**
     * Preload states: INIT means nothing has been sent, doPreload moves the state to IN_PROGRESS,
     * and the network callbacks and handleResponse move it to COMPLETE. Nothing here resets it.
     */
    private static final int PRELOAD_STATE_INIT = -1;

    private static final int PRELOAD_STATE_IN_PROGRESS = 1;

    private static final int PRELOAD_STATE_COMPLETE = 0;

    /**
     * Volatile because it is written outside the lock, in the network callbacks and
     * handleResponse, and read in the unsynchronized requestData.
     */
    private volatile int preloadState = PRELOAD_STATE_INIT;

    /**
     * Receives results. While it is null, results are parked in pendingData or pendingError.
     * handOver replaces it with a callback that forwards to another loader.
     */
    private LoadCallback callback;

    /**
     * Holds the latest list passed to onDataLoaded, kept even after it is forwarded so that
     * requestData and handOver can replay it. Refresh sets it to null.
     */
    private List<OnlineVideo> pendingData;

    /**
     * Holds the preload's failure for later replay by requestData when no callback was set at the
     * time.
     */
    private NetException pendingError;

    /**
     * Set by the page through setLoadingMore and cleared when a mode-2 result or failure arrives.
     * While it is true, a mode-2 failure is reported as null data.
     */
    private boolean loadingMore;

    /**
     * OR-ed with the tab's own aggregation setting to fill supportShortAggregation on the preload
     * input.
     */
    private boolean supportAggregation;

    /**
     * Copied into the preload input's requestType when doPreload builds it.
     */
    private int requestType;

    /**
     * Guards load-more so only one FeedPageLoader request is in flight. It is set just before load
     * and cleared in onDataLoaded and onLoadFailed.
     */
    private boolean loading = false;

    /**
     * Creation time of this loader, passed to BrowserRequestUtils when building the browser
     * request string.
     */
    private long createdTime = System.currentTimeMillis();

    /**
     * Filled in onPreRequestParams from the final request parameters and passed to every
     * RequestReporter.report call for this preload.
     */
    private String requestKey;

    private FeedPageLoader<OnlineVideo, VideoListInput> netLoader;

    public ImmersivePreDataLoader() {
        // The loader acts as its own success listener, ready checker and failure listener, so
        // FeedPageLoader's load-more results come back into onDataLoaded, isReady and
        // onLoadFailed.
        LoadListeners<List<OnlineVideo>> listeners = new LoadListeners<>(this, this, this);
        netLoader = new FeedPageLoader<>(listeners, SmallVideoNetDataSource.getInstance());
    }

    /**
     * Consumer of this loader's results. The preload path passes nextLoadMode -1, refresh passes
     * 1, and mode 2 gets special handling in onDataLoaded and onLoadFailed.
     */
    public interface LoadCallback {

        void onDataLoaded(List<OnlineVideo> data, int nextLoadMode);

        void onLoadFailed(int nextLoadMode, NetException error);

        boolean isReady();
    }

    public interface OnFinishListener {

        void onFinish();
    }

    private void preloadNow(final boolean isFollow, final boolean isFromChannel, final boolean getRequestFromBrowser, final String assignVideoId,
                            final String browserOrientation, final int tabPosition, final boolean coldStart,
                            final BrowserExtraParam extraParams, final boolean isFromExternalPush, VideoListInput input) {
        // Runs the guarded doPreload; this is the task preloadOrRequest posts when it cannot use a
        // cached preload.
        doPreload(isFollow, isFromChannel, getRequestFromBrowser, assignVideoId, browserOrientation,
                tabPosition, coldStart, extraParams, isFromExternalPush,input);
    }

    /**
     * Runs as the task posted by postLoadMore. refreshCount is bumped only when a request really
     * goes out, so a call skipped by the loading guard leaves the input unchanged.
     */
    private void loadMoreTask(VideoListInput input, final FragmentActivity activity) {
        if (loading) {
            Logger.log(TAG, "onLoadMore is in loading already");
            return;
        }
        input.refreshCount += 1;

        // Set before load so a second posted task arriving in the meantime is skipped.
        loading = true;
        netLoader.load(activity, input, 1);
    }

    /**
     * Same guard as loadMoreTask, but it loads with mode 2 and leaves refreshCount alone. When
     * AppConfig enables the thread pool, the request starts on ThreadUtils2's executor instead of
     * the posting thread.
     */
    private void loadMoreInBackground(final FragmentActivity activity, final VideoListInput input) {
        if (loading) {
            Logger.log(TAG, "onLoadMore is in loading already");
            return;
        }
        loading = true;
        if (AppConfig.isLoadInThreadPool()) {
            ThreadUtils2.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    netLoader.load(activity, input, 2);
                }
            });
        } else {
            netLoader.load(activity, input, 2);
        }
    }

    private void reportRefreshAction() {
        // The refresh action is created with type 3, the same value fillRequestParams writes into
        // input.refreshType.
        ActionRefresh actionRefresh = AlgReportManager.getInstance().createRefreshAction(3);
        AlgReportManager.getInstance().reportRefresh(actionRefresh);
    }

    private void fillRequestParams(VideoListInput input, int tabPosition, BrowserExtraParam extraParams) {
        // Fills the tracking and scene fields and reports the request. It must run after isFollow,
        // isFromChannel, videoId and hostEntrance are set, because the builders, the recType
        // lookup, the mobil-user-model check and the new-host check read them.
        input.browserRequestString = BrowserRequestUtils.buildRequest(tabPosition, createdTime, input.isFollow, input.getOldRefreshCount());
        input.vivoVideoRequestString = JsonUtils.encode(VivoRequestUtils.buildRequest(input.isFollow));
        input.partnerSource = RecRequestUtils.getPartnerSource(tabPosition, input.isFollow, extraParams);
        input.recType = RecRequestUtils.getRecType(tabPosition, input.isFollow, input.isFromChannel, extraParams);
        input.sessionId = AlgReportManager.getInstance().getSessionId();
        // sourceCode comes from the input after recType is set, and the request mark, refresh
        // mark, request id and request time are all recorded under that same code.
        int sourceCode = RecRequestUtils.getSourceCode(input);
        AlgReportManager.getInstance().markRequest(sourceCode);
        AlgReportManager.getInstance().markRefresh(sourceCode);
        input.reqId = AlgReportManager.getInstance().createReqId(sourceCode);
        input.requestTime = String.valueOf(System.currentTimeMillis());
        AlgReportManager.getInstance().markRequestTime(sourceCode);
        input.refreshType = String.valueOf(3);

        reportRefreshAction();

        // recType is checked for null before the comparison so the Integer is never unboxed when
        // null. The flag is false only for recType 10 with a non-empty videoId. For example,
        // recType 10 with videoId "a" gives false, and a null recType gives true.
        boolean mobilUserModel = input.recType == null || input.recType != 10
                || StringUtils2.isEmpty(input.videoId);
        input.mobilUserModel = AlgReportManager.getInstance().getMobilUserModel(mobilUserModel);

        // The new-host flag is updated only when the input carries a host entrance.
        if(!TextUtils.isEmpty(input.hostEntrance)){
            boolean isNewHost = HostEntranceManager.getInstance().isNewHost(input);
            AlgReportManager.getInstance().setNewHost(isNewHost);
        }

        ReportManager2.reportRequest(input.pageKey, input.isTabClick, input.isFromBottom, input.refreshCount,
                sourceCode, input.reqId, LongClickController.sEnabled);
    }

    /**
     * 缓存单个视频
     *
     * @param videoInfo 视频信息
     */
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    private void cacheFirstVideo(OnlineVideo videoInfo) {
        Logger.d(TAG, "cacheVideo " + " start, current time : " + System.currentTimeMillis());
        if (videoInfo == null) {
            return;
        }
        // Builds a player bean for the video. A blank playback address ends the method with
        // nothing queued.
        PlayerBean player = PlayerBeanFactory.createPlayerBean(videoInfo);
        if (TextUtils.isEmpty(player.address())) {
            return;
        }
        VideoCacheUtils.markPreloadStart(player.videoId);
        // The cache state for this video id is reset before the new preload task is queued.
        VideoCacheUtils.resetCacheState(player.videoId);
        // Queues a preload of the first 800 × 1024 = 819,200 bytes of the video. The callback only
        // logs the outcome.
        player.ctx().getCacheControl().addPreloadTask(new CacheSlidingWindow.PreloadItem(player,
                800 * 1024L, new CacheCallbackAdapter() {
            @Override
            public void callback(CacheSlidingWindow.CacheResourceResult result) {
                super.callback(result);
                Logger.d(TAG, "cacheVideo end , current time : "
                        + System.currentTimeMillis() + " ,result :" + result.result);
            }
        }));
    }

    private List<OnlineVideo> trimLastVideo(List<OnlineVideo> responseList) {
        // A null or empty list is returned unchanged.
        if (ListUtils.isEmpty(responseList)) {
            return responseList;
        }
        // When OnlineConfig enables trimming, the last video is dropped, so 5 videos become the
        // first 4. The result is a subList view backed by the original list, not a copy.
        return OnlineConfig.getInstance().isTrimLastVideo() && responseList.size() > 0 ? responseList.subList(0, responseList.size() - 1) : responseList;
    }

    private synchronized void doPreload(final boolean isFollow, final boolean isFromChannel,
                                        boolean getRequestFromBrowser, String assignVideoId,
                                        String browserOrientation, int tabPosition, boolean coldStart,
                                        final BrowserExtraParam extraParams, final boolean isFromExternalPush, VideoListInput originInput) {
        // Synchronized and checked against preloadState, so only the first call on an instance
        // sends a request and any later call logs and returns.
        Logger.i(TAG, "doPreload url : %s, %s, %s", isFollow, isFromChannel, assignVideoId);

        if (preloadState != PRELOAD_STATE_INIT) {
            Logger.d(TAG, "preLoading");
            return;
        }
        preloadState = PRELOAD_STATE_IN_PROGRESS;
        // Chooses the endpoint before the input is built, because the input's fields, the focus
        // timing and the backup handling below all depend on which endpoint was chosen.
        final UrlConfig config = chooseUrlConfig(isFollow, isFromExternalPush, coldStart, tabPosition);
        final VideoListInput input = new VideoListInput(1);

        // Short aggregation is requested if setSupportAggregation enabled it or the tab is
        // configured as an aggregation tab.
        input.supportShortAggregation = supportAggregation || AppConfig2.isAggregationTab(tabPosition);
        // A cold first refresh sends no ad material request. Otherwise the ad material for the tab
        // is filled in.
        if (input.isColdFirstRefresh) {
            input.exportAdMaterialRequest = null;
        } else {
            RecRequestUtils.fillAdMaterial(input, tabPosition, "");
        }

        input.userAgent = UserAgentUtil.getUserAgent();
        input.isFollow = isFollow;
        input.contentSource = VideoSourceManager.getInstance().getVideoSource();
        input.isFromChannel = isFromChannel;
        if (getRequestFromBrowser) {
            input.browserRequestString = browserOrientation;
        }
        input.videoId = assignVideoId;

        // Pending push video ids are appended to the assigned id with a comma, so "a" and "p1"
        // give "a,p1". They are then cleared so they go out in a single request only.
        String pushId = PushParams.getPushVideoIds();
        if (!StringUtils2.isEmpty(pushId)) {
            if (!StringUtils2.isEmpty(assignVideoId)) {
                input.videoId = assignVideoId + "," + pushId;
            } else {
                input.videoId = pushId;
            }
            PushParams.setPushVideoIds(null);
        }
        // On tab 100 outside follow mode, the ids come from the fragment's browser_video_ids
        // extra, which replaces any assigned or push ids set above.
        if (!isFollow && tabPosition == 100) {
            FragmentParam fragmentParamByPosition = AppConfig2.getFragmentParam(100);
            if (fragmentParamByPosition != null) {
                input.videoId = fragmentParamByPosition.getExtendString("browser_video_ids");
            }
        }

        input.hostEntrance = AppConfig2.getFragmentParam(tabPosition).hostEntrance;
        input.pushId = PushParams.getPushId();
        input.strategyType = PushParams.getStrategyType();
        input.deeplinkUrl = PushParams.getDeeplinkUrl();
        input.ugcReferral = RecRequestUtils.getUgcReferral(tabPosition, extraParams, input.pageKey, input.hostEntrance);
        input.freeLongVideoSelectedCategory = SmallVideoManager.getInstance().getFreeLongVideoSelectedCategory();
        input.requestType = requestType;

        // When the protocol is not accessible, the request asks for 4 videos plus backup videos
        // and sends the play ids, the active push id and the stored first-enter time stamp.
        if (NetWorkManager.getInstance().protocolUnAccess()) {
            input.videoCount = 4;
            input.mNeedBackupVideo = true;
            input.activePushId = PlayIdsManager.getInstance().getActivePushId();
            input.playIds = PlayIdsManager.getInstance().getPlayIds();
            input.mTimeStamp = AppHolder.getInstance().getPreferences().getString(
                    "first_enter_time_stamp", null);
        }
        // Called only after every field it reads has been set above.
        fillRequestParams(input, tabPosition, extraParams);

        // The operation pool setting is sent only in basic mode with tid mode on, which matches
        // the BASIC_TID_LIST choice in chooseUrlConfig.
        if (NetWorkManager.getInstance().isBasicMode() && NetWorkManager.getInstance().isTidMode()) {
            input.useOperationPool = String.valueOf(UgcConfigManager.getInstance().getOperationPool());
        }

        // Focus timing starts only for the main recommend endpoint. The matching end is recorded
        // in onFailure or handleResponse for that same endpoint.
        if (FeedApiUrls.RECOMMEND_LIST.equals(config)) {
            FocusTracer.onRequestStart(System.currentTimeMillis());
            ReportFacade.manualReportBySDK();
        }

        // Decodes the request JSON built in fillRequestParams, adjusts it and encodes it again.
        // recType 22 increments the request counter and sends the current number with needOps
        // true. Any other recType sends 0 and false.
        if (!StringUtils2.isEmpty(input.vivoVideoRequestString)) {
            IVideoRecRequest iVideoRecRequest = JsonUtils.decode(input.vivoVideoRequestString,
                    IVideoRecRequest.class);
            if (iVideoRecRequest != null) {
                if (input.recType != null
                        && input.recType == 22) {
                    VideoNumManager.getInstance().increaseRequestNum();
                    iVideoRecRequest.currentNum = VideoNumManager.getInstance().getCurrentNum();
                    iVideoRecRequest.needOps = true;
                } else {
                    iVideoRecRequest.currentNum = 0;
                    iVideoRecRequest.needOps = false;
                }
                input.vivoVideoRequestString = JsonUtils.encode(iVideoRecRequest);
            }
        }
        AdManager.onRequestStart(tabPosition);
        EasyNet.startRequest(config, input,
                new INetCallback<SmallRecommendVideoListOutput>() {

                    // Runs in the background before onSuccess. A null response is reported with
                    // status "2" and the method returns. A null body is reported the same way and
                    // then thrown as NetException(10000). Otherwise the videos are converted and
                    // stored back on the body.
                    private void handlerPreSuccess(
                            NetResponse<SmallRecommendVideoListOutput> netResponse) throws NetException {
                        if (netResponse == null) {
                            RequestReporter.report(input, config, "2", requestKey, null);
                            return;
                        }

                        SmallRecommendVideoListOutput videoOutput = netResponse.getData();
                        if (videoOutput == null) {
                            RequestReporter.report(input, config, "2", requestKey, null);
                            throw new NetException(10000);
                        }

                        String recContentSource = videoOutput.recContentSource;
                        // The server's content source is adopted and saved in every config store
                        // only if the user has not chosen one.
                        if (!StringUtils2.isEmpty(recContentSource) && !ContentSourceConfig.getInstance().isUserSelected()) {
                            VideoSourceManager.getInstance().cacheVideoSource(recContentSource);
                            VideoSourceManager.getInstance().setContentSource(recContentSource);
                            ConfigReader.putString("videoSource", recContentSource);
                            ConfigReader.putString("contentSource", recContentSource);
                            ContentSourceConfig.getInstance().setContentSource(recContentSource);
                        }

                        // A value of zero or below keeps the stored setting; the same applies to
                        // tidUseLocalTime just below.
                        int showPosition = videoOutput.showPosition;
                        if (showPosition > 0) {
                            UgcConfigManager.getInstance().setShowPosition(showPosition);
                        }

                        int tidUserTime = videoOutput.tidUseLocalTime;
                        if (tidUserTime > 0) {
                            UgcConfigManager.getInstance().setTidUseLocalTime(tidUserTime);
                        }

                        int sourceCode = RecRequestUtils.getSourceCode(input);
                        VideoRequestInfo requestInfo = new VideoRequestInfo();
                        requestInfo.realReqId = netResponse.getRealReqId();
                        requestInfo.serverTraceId = netResponse.getServerTraceId();
                        requestInfo.url = netResponse.getUrl();
                        requestInfo.requestIndex = 0;
                        requestInfo.requestFrom = 2;
                        requestInfo.sourceCode = sourceCode;
                        requestInfo.reqId = !TextUtils.isEmpty(netResponse.mReqId) ? netResponse.mReqId : input.reqId;
                        requestInfo.requestTime = input.requestTime;
                        requestInfo.sessionId = input.sessionId;
                        requestInfo.isFromPush = input.isFromPush;
                        requestInfo.reqId = videoOutput.reqId;
                        requestInfo.isColdFirstRefresh = input.isColdFirstRefresh;
                        requestInfo.hostEntrance = input.hostEntrance;
                        requestInfo.recType = input.recType;
                        requestInfo.ugcReferral = input.ugcReferral;
                        List<OnlineVideo> data = VideoConverter.convert(videoOutput.videos,
                                requestInfo);
                        // On the first request for this source code, every converted video is
                        // flagged isFirstReq and only the one at index 0 is also flagged
                        // isFirstPlay.
                        boolean isFirstReqInstall = AlgReportManager.getInstance()
                                .isFirstRequest(sourceCode);
                        int index = 0;
                        for (OnlineVideo originVideoInfo : data) {
                            if (isFirstReqInstall) {
                                if (index == 0) {
                                    originVideoInfo.isFirstPlay = true;
                                }
                                originVideoInfo.isFirstReq = true;
                            }
                            index++;
                        }
                        AdListProcessor.processAds(data);
                        // The converted list, after ad processing, replaces the body's response so
                        // that onPreSuccessInBackground and onSuccess read the processed videos.
                        netResponse.getData().setResponse(data);
                        RequestReporter.report(input, config, "1", requestKey, data);

                        // For the backup endpoint only, each backup list is converted with the
                        // same requestInfo, kept in key order through a LinkedHashMap, and stored
                        // in BackupVideoCache.
                        if (FeedApiUrls.BACKUP_RECOMMEND_LIST.equals(config) && videoOutput.mBackupVideosMap != null) {
                            Map<String, List<OnlineVideo>> backupVideos = new LinkedHashMap<>();
                            for (Map.Entry<String, List<Videos>> entry : videoOutput.mBackupVideosMap
                                    .entrySet()) {
                                List<OnlineVideo> videoInfos = VideoConverter.convert(entry.getValue(), requestInfo);
                                backupVideos.put(entry.getKey(), videoInfos);
                            }
                            BackupVideoCache.getInstance().putAll(backupVideos);

                            if (!TextUtils.isEmpty(videoOutput.mInterestedPlayProcess)) {
                                AppHolder.getInstance().getPreferences().putString("interested_play_process", videoOutput.mInterestedPlayProcess);
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        // Marks the preload COMPLETE so requestData will replay the error. Without
                        // a callback the error is parked in pendingError, and pendingData stays as
                        // it was.
                        Logger.d(TAG, "onFailure , current time : " + System.currentTimeMillis());
                        if (FeedApiUrls.RECOMMEND_LIST.equals(config)) {
                            FocusTracer.onRequestEnd(System.currentTimeMillis(), false);
                        }
                        preloadState = PRELOAD_STATE_COMPLETE;
                        RequestReporter.report(input, config, "0", requestKey, null);
                        if (callback == null) {
                            pendingError = exception;
                        } else {
                            callback.onLoadFailed(-1, exception);
                        }
                    }

                    @Override
                    public void onPreRequestParams(Map<String, String> preRequestParamMap) {
                        // Stores the key that every RequestReporter.report call in this preload
                        // uses.
                        requestKey = RequestReporter.buildRequestKey(input, config,
                                preRequestParamMap);
                    }

                    @Override
                    public void onPreSuccessInBackground(
                            NetResponse<SmallRecommendVideoListOutput> netResponse) throws NetException {
                        Logger.d(TAG, "onPreSuccessInBackground , current time : " + System.currentTimeMillis());
                        // If handlerPreSuccess throws, the method stops here and the first video
                        // is not cached.
                        handlerPreSuccess(netResponse);

                        SmallRecommendVideoListOutput videoListOutput = netResponse.getData();
                        if (videoListOutput != null) {
                            List<OnlineVideo> videoInfos = videoListOutput.getResponse();
                            if (videoInfos != null && videoInfos.size() > 0) {
                                // Only the first converted video is queued for caching.
                                cacheFirstVideo(videoInfos.get(0));
                            }
                        }
                    }

                    @Override
                    public void onSuccess(
                            NetResponse<SmallRecommendVideoListOutput> netResponse) {
                        Logger.d(TAG, "onSuccess , current time : " + System.currentTimeMillis());
                        LoadStatsReporter.record(1);

                        // For recType 22, the server's real video count is recorded next to the
                        // request counter kept by VideoNumManager.
                        if (netResponse != null && netResponse.getData() != null && input.recType != null) {
                            if (input.recType == 22) {
                                VideoNumManager.getInstance().setRealVideoNum(netResponse.getData().realVideoNum);
                            }
                        }
                        // handleResponse delivers the result before the videos are put into
                        // ContainerCache.
                        handleResponse(netResponse, config);

                        if (netResponse != null
                                && netResponse.getData() != null
                                && netResponse.getData().response != null) {
                            ContainerCache.getInstance().putVideos(netResponse.getData().response);
                        }
                    }
                });
    }

    private synchronized void preloadOrRequest(final boolean isFollow, final boolean isFromChannel, boolean getRequestFromBrowser,
                                               String assignVideoId, String browserOrientation, int tabPosition,
                                               boolean coldStart, final BrowserExtraParam extraParams, final boolean isFromExternalPush,
                                               VideoListInput input) {


        // A null recType maps to scene 1. Tab 630 never uses the cached preload.
        Integer sceneType = RecRequestUtils.getRecType(tabPosition, isFollow, isFromChannel, extraParams);
        int sceneValue = sceneType == null ? 1 :  sceneType;
        if (PreloadManager2.getInstance().canUseCache(isFollow, coldStart, sceneValue)
        && tabPosition != 630) {
            // If PreloadManager2 accepts, the result comes to this loader and the PreloadRetryTask
            // carries the same arguments for a retry. If it declines, the code falls through and
            // posts a fresh preload.
            boolean result = PreloadManager2.getInstance().useCache(this, sceneValue, new PreloadRetryTask(this,
                    isFollow, isFromChannel, getRequestFromBrowser, assignVideoId, browserOrientation, tabPosition,
                    coldStart, extraParams, isFromExternalPush, input));
            Logger.log("preload_recommend", "seCache..." + result);
            LoadStatsReporter.record(2);
            if (result) {
                return;
            }
        }
        PreloadManager2.getInstance().post(500, () -> preloadNow(
                isFollow, isFromChannel, getRequestFromBrowser, assignVideoId, browserOrientation, tabPosition, coldStart,
                extraParams, isFromExternalPush, input));
    }

    public void handleResponse(NetResponse<SmallRecommendVideoListOutput> netResponse, UrlConfig config) {
        // The server return time is the arrival time formatted with a pattern taken from
        // resources, and it is stamped only onto recommend-endpoint videos.
        final SimpleDateFormat sdf = new SimpleDateFormat(ResourceUtils.getString(R.string.server_return_time_format));
        Date curDate = new Date();
        String serverReturnTime = sdf.format(curDate);

        // Marked COMPLETE before any early return so requestData replays from now on, even when
        // the response or body is null, in which case the failure carries a null error.
        preloadState = PRELOAD_STATE_COMPLETE;
        if (netResponse == null) {
            if (callback != null) {
                callback.onLoadFailed(-1, null);
            }
            return;
        }

        SmallRecommendVideoListOutput videoListOutput = netResponse.getData();
        if (videoListOutput == null) {
            if (callback != null) {
                callback.onLoadFailed(-1, null);
            }
            return;
        }

        // A cleanIds value of 1 clears the stored play ids. The backup endpoint commits them
        // below.
        if (videoListOutput.cleanIds == 1) {
            PlayIdsManager.getInstance().clearPlayIds();
        }

        CursorManager.getInstance().setCursor(videoListOutput.pcursor);
        // For the main recommend endpoint only, the interest item is inserted and the return time
        // stamped before the list is read, and the focus timing is closed as a success.
        if (FeedApiUrls.RECOMMEND_LIST.equals(config)) {
            videoListOutput.insertInterestItem();
            videoListOutput.updateOnlineVideoServerReturnTime(serverReturnTime);
            FocusTracer.onRequestEnd(System.currentTimeMillis(), true);
        }

        List<OnlineVideo> result = videoListOutput.getResponse();
        // For the backup endpoint, the play ids are committed and the last video may be trimmed
        // before delivery.
        if (FeedApiUrls.BACKUP_RECOMMEND_LIST.equals(config)) {
            PlayIdsManager.getInstance().commitPlayIds();
            result = trimLastVideo(result);
        }

        // Mode -1 marks this as the preload's result. setMedia runs only after delivery.
        onDataLoaded(result, -1);
        SmallVideoManager.getInstance().setMedia(videoListOutput.media);
    }

    private UrlConfig chooseUrlConfig(boolean isFollow, boolean isFromExternalPush, boolean coldStart, int tabPosition) {
        // Checks run in a fixed order: follow, basic mode (tid or plain), protocol not accessible,
        // external push, then recommend. For example, a follow tab in basic mode still gets
        // FOLLOW_LIST.
        UrlConfig result;
        if (isFollow) {
            result = FeedApiUrls.FOLLOW_LIST;
        } else if (NetWorkManager.getInstance().isBasicMode()) {
            if (NetWorkManager.getInstance().isTidMode()) {
                result = FeedApiUrls.BASIC_TID_LIST;
            } else {
                result = FeedApiUrls.BASIC_LIST;
            }
        } else if (NetWorkManager.getInstance().protocolUnAccess()) {
            result = FeedApiUrls.UNACCESS_LIST;
        } else if (isFromExternalPush) {
            result = FeedApiUrls.PUSH_RECOMMEND_LIST;
        } else {
            result = FeedApiUrls.RECOMMEND_LIST;
        }
        return result;
    }

    //#########################################################################
    //                                preloader
    //#########################################################################

    private void preloadDelayedTask(final boolean isFollow, final boolean isFromChannel, boolean getRequestFromBrowser,
                                    String assignVideoId, String browserOrientation, int tabPosition, boolean coldStart,
                                    final BrowserExtraParam extraParams, final boolean isFromExternalPush, VideoListInput input) {
        // Runs the task posted by schedulePreload; the same once-per-instance guard in doPreload
        // applies.
        doPreload(isFollow, isFromChannel, getRequestFromBrowser, assignVideoId, browserOrientation,
                tabPosition, coldStart, extraParams, isFromExternalPush, input);
    }

    private void schedulePreload(final boolean isFollow, final boolean isFromChannel, boolean getRequestFromBrowser, String assignVideoId,
                                 String browserOrientation, int tabPosition, boolean coldStart,
                                 final BrowserExtraParam extraParams, final boolean isFromExternalPush, VideoListInput input) {
        // Unlike preloadOrRequest, this path records stat 1 and never tries PreloadManager2's
        // cached preload.
        LoadStatsReporter.record(1);

        PreloadManager2.getInstance().post(500, () -> preloadDelayedTask(isFollow, isFromChannel,
                getRequestFromBrowser, assignVideoId, browserOrientation, tabPosition,
                coldStart, extraParams, isFromExternalPush, input));
    }

    public static void postPreload(ImmersivePreDataLoader loader, boolean followTab, boolean isFromChannel, boolean isFromBrowser, String videoId,
                                   String browserOrientation, int position, boolean isFromWarmInit, BrowserExtraParam extraParams, boolean fromPush, VideoListInput input) {
        // isFromWarmInit is passed on as the coldStart argument.
        loader.schedulePreload(followTab, isFromChannel, isFromBrowser, videoId, browserOrientation,
                position, isFromWarmInit, extraParams, fromPush, input);
    }

    public void postLoadMore(final FragmentActivity activity, final VideoListInput videoListInput) {
        // The load-more runs later as a task posted through PreloadManager2, and its loading guard
        // is checked only when the task runs.
        PreloadManager2.getInstance().post(502, () -> loadMoreTask(videoListInput, activity));
    }

    public void postLoadMoreInBackground(final FragmentActivity activity, final VideoListInput videoListInput) {
        PreloadManager2.getInstance().post(501, () -> loadMoreInBackground(activity, videoListInput));
    }

    public void setCallback(LoadCallback callback) {
        // Setting a callback does not replay pendingData or pendingError; only requestData or
        // handOver deliver them.
        this.callback = callback;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @SuppressFBWarnings(value = "IS2_INCONSISTENT_SYNC")
    public void setRequestType(int requestType) {
        // doPreload reads this value when it builds the input, so it has to be set before the
        // preload runs.
        this.requestType = requestType;
    }

    public synchronized void setSupportAggregation(boolean supportAggregation) {
        this.supportAggregation = supportAggregation;
    }


    //#########################################################################
    //                                callback
    //#########################################################################

    @Override
    public boolean isReady() {
        // With no callback set, the loader counts as ready.
        return callback == null || callback.isReady();
    }

    @Override
    public void onDataLoaded(List<OnlineVideo> data, int nextLoadMode) {
        // A mode-2 result ends the load-more, and any result frees the loading guard for the next
        // request.
        if (nextLoadMode == 2) {
            loadingMore = false;
        }
        loading = false;

        Logger.d(TAG, "onDataSuccess , data : " + data + " , loadMode : " + nextLoadMode);
        // pendingData takes the latest list whether or not a callback exists, so a later
        // requestData or handOver replays it.
        if (callback == null) {
            pendingData = data;
            return;
        }
        callback.onDataLoaded(data, nextLoadMode);
        pendingData = data;
    }

    @Override
    public void onLoadFailed(int nextLoadMode, NetException error) {
        // Frees the loading guard even when the failure is only parked.
        loading = false;

        LoadStatsReporter.record(1);
        Logger.d(TAG, "onFail , NetException : " + error + " , loadMode : " + nextLoadMode);
        if (callback == null) {
            pendingError = error;
            return;
        }
        // A mode-2 failure while loadingMore is true is passed as null data instead of a failure.
        // For example, with loadingMore true and mode 2, the callback gets onDataLoaded(null, 2),
        // and loadingMore is then cleared.
        if (loadingMore && nextLoadMode == 2) {
            callback.onDataLoaded(null, nextLoadMode);
        } else {
            callback.onLoadFailed(nextLoadMode, error);
        }
        if (nextLoadMode == 2) {
            loadingMore = false;
        }
    }

    public void refresh() {
        // Sends null data with mode 1 through onDataLoaded, which also clears pendingData and the
        // loading guard.
        onDataLoaded(null, 1);
    }

    public void requestData(final boolean isFollow, final boolean isFromChannel,
                            boolean getRequestFromBrowser, String assignVideoId, final int tabPosition,
                            String browserOrientation, boolean coldStart,
                            final BrowserExtraParam extraParams, final boolean isFromExternalPush, VideoListInput input) {
        // The callback must be set before this is called, because both the cached path and the
        // COMPLETE path call it directly. While the preload is in progress, nothing is done here
        // and the result arrives through the callback.
        if (preloadState == PRELOAD_STATE_INIT) {
            // On a cold start with cached videos, the cache answers directly. No request is sent
            // and preloadState stays INIT.
            List<OnlineVideo> cacheData = VideoCacheManager.getInstance().getCachedVideos(Integer.MAX_VALUE);
            if (!ListUtils.isEmpty(cacheData) && coldStart) {
                // 只有冷启动走缓存逻辑
                callback.onDataLoaded(cacheData, -1);
                return;
            }
            Logger.logFormat(TAG, "getPreLoadData init : %s", System.currentTimeMillis());
            preloadOrRequest(isFollow, isFromChannel, getRequestFromBrowser, assignVideoId,
                    browserOrientation, tabPosition, coldStart, extraParams, isFromExternalPush,input);
        } else if (preloadState != PRELOAD_STATE_COMPLETE) {
            // 预加载进行中，结果由请求回调返回
        } else {
            // Null or empty pendingData reports pendingError, which may itself be null, as after
            // an empty response in handleResponse.
            if (ListUtils.isEmpty(pendingData)) {
                callback.onLoadFailed(-1, pendingError);
            } else {
                callback.onDataLoaded(pendingData, -1);
            }
        }
    }

    /**
     * Passes this preload's result to the page's loader: at once when it is complete, else when
     * it arrives. A failure after the hand-over runs retryTask. False when the preload already
     * ended without videos.
     */
    public synchronized boolean handOver(final ImmersivePreDataLoader target, final Runnable retryTask) {
        // A complete preload is replayed to target at once with mode -1. A complete but empty one
        // returns false without calling either side.
        if (preloadState == PRELOAD_STATE_COMPLETE) {
            if (ListUtils.isEmpty(pendingData)) {
                return false;
            }
            target.onDataLoaded(pendingData, -1);
            return true;
        }
        // Otherwise this loader's callback is replaced. Any earlier callback stops receiving
        // results, and a later failure only runs retryTask while its error is dropped.
        callback = new LoadCallback() {
            @Override
            public void onDataLoaded(List<OnlineVideo> data, int nextLoadMode) {
                target.onDataLoaded(data, nextLoadMode);
            }

            @Override
            public void onLoadFailed(int nextLoadMode, NetException error) {
                if (retryTask != null) {
                    retryTask.run();
                }
            }

            @Override
            public boolean isReady() {
                return target.isReady();
            }
        };
        return true;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }
}
