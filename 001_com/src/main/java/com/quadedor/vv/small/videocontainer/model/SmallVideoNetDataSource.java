/*
 * Fetches pages of short-video feed items over the network for the video container, through one
 * lazily created shared instance. loadFirstPage and loadPage pick an endpoint from the input's
 * category, fromPager and flags. They then hand off to a background executor, where
 * requestFirstPage or requestPage fill in request fields through prepareRequest and start the
 * request with a clone of the input. handleResponse, called from the onPreSuccessInBackground
 * hook, turns the server list into OnlineVideo items and stores that list on the response data.
 * onSuccess reads the list back with getResponse, saves the topic cursor state and hands it to the
 * caller. State shared across requests is the last request tag and the ids already returned for
 * fromPager 4.
 */
package com.quadedor.vv.small.videocontainer.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.ContentSourceConfig;
import com.quadedor.vv.baselibrary.model.BaseDataSource2;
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
import com.quadedor.vv.online.model.Banner;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.view.LongClickController;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.data.ActionRefresh;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.interest.InterestHelper;
import com.quadedor.vv.small.manager.CursorManager;
import com.quadedor.vv.small.manager.TopicCacheManager;
import com.quadedor.vv.small.manager.VideoNumManager;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.report.RecTypeCheckManager;
import com.quadedor.vv.small.sdk.vvads.AdListProcessor;
import com.quadedor.vv.small.sdk.vvads.AdManager;
import com.quadedor.vv.small.videocontainer.ContainerCache;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import algreport.AlgReportManager;
import reporting.ReportManager2;
import logging.Logger;
import requestreport.RequestReporter;
import com.quadedor.vv.small.videocontainer.model.FeedApiUrls;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SmallVideoNetDataSource extends BaseDataSource2<OnlineVideo, VideoListInput> {
    private static final String TAG = "SmallVideoNetDataSource";
    /**
     * Volatile makes the double-checked locking in getInstance see a fully built instance from any
     * thread.
     */
    private static volatile SmallVideoNetDataSource sNetDataSource;
    /**
     * Ids of videos already handed out for fromPager 4 requests. The list keeps growing until
     * clearPreVideos runs, which handleResponse does whenever the input carries a topVideoId.
     */
    private final List<String> mPreVideoIds = new ArrayList<>();
    /**
     * Set in onPreRequestParams from the final request parameters, and read by every later result
     * report of that request. It is one field for the whole instance, so each new request
     * overwrites it.
     */
    private String lastRequestTag;

    public static SmallVideoNetDataSource getInstance() {
        if (sNetDataSource == null) {
            synchronized (SmallVideoNetDataSource.class) {
                if (sNetDataSource == null) {
                    sNetDataSource = new SmallVideoNetDataSource();
                }
            }
        }
        return sNetDataSource;
    }

    private SmallVideoNetDataSource() {
    }

    /**
     * A pageFrom that is null or not numeric is only logged, and the ad page-from value stays as
     * it was.
     */
    private void setAdPageFrom(String pageFrom) {
        try {
            AdManager.setPageFrom(Integer.parseInt(pageFrom));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 更新刷新动作的刷新次数
     */
    private void updateRefreshAction(int type, int refreshCount) {
        // Looks up the stored action for this refresh type (1 tab click, 2 later refresh, 3 first
        // refresh), sets its count, and saves it back whether or not a stored action was found.
        ActionRefresh action = AlgReportManager.getInstance().getRefreshAction(type);
        if (action != null) {
            action.refreshCnt = refreshCount;
        }
        AlgReportManager.getInstance().saveRefreshAction(action);
    }

    /**
     * Changes the input in place before requestFirstPage or requestPage clone it for sending. It
     * fills in the session, login mode, request id and time, refresh counters and type, user model
     * and feature flags.
     */
    private void prepareRequest(VideoListInput params) {
        params.sessionId = AlgReportManager.getInstance().getSessionId();
        params.loginMode = ConfigReader.isLoggedIn() ? 1 : 0;
        int requestCode = resolveRequestType(params);
        // fromPager 4 overrides the resolved code. For example, a follow input with fromPager 4
        // resolves to 1301 but is sent as 13.
        if (params.fromPager == 4) {
            requestCode = 13;
        }
        // The code is set and marked started before generateReqId and recordRequest use the same
        // code, so all four calls agree on it.
        AlgReportManager.getInstance().setCurrentRequestCode(requestCode);
        AlgReportManager.getInstance().markRequestStart(requestCode);
        params.reqId = AlgReportManager.getInstance().generateReqId(requestCode);
        params.requestTime = String.valueOf(System.currentTimeMillis());
        AlgReportManager.getInstance().recordRequest(requestCode);
        // On the first request for this code, both refresh counters are forced to 1 and the
        // privacy-first flag is set. Otherwise the caller's refreshCount is kept.
        if (AlgReportManager.getInstance().isFirstRequest(requestCode)) {
            params.refreshCount = 1;
            params.setOldRefreshCount(1);
            // 首次请求
            params.privacyPolicyFirstReq = 1;
        } else {
            // 非首次请求
            params.privacyPolicyFirstReq = 0;
        }
        // Tab click wins over everything else. Otherwise a refreshCount of 1 gives 3 and anything
        // else gives 2; for example, refreshCount 4 without a tab click is sent as "2".
        int refreshType;
        if (params.isTabClick) {
            refreshType = 1;
        } else if (params.refreshCount == 1) {
            refreshType = 3;
        } else {
            refreshType = 2;
        }
        params.refreshType = String.valueOf(refreshType);
        AlgReportManager.getInstance().setRefreshCount(params.refreshCount);
        updateRefreshAction(refreshType, params.refreshCount);

        // False only when recType is 10 and videoId is non-empty. For example, recType 10 with
        // videoId "abc" asks for the non-personalised user model.
        boolean personalord = params.recType == null
                || params.recType != 10
                || StringUtils2.isEmpty(params.videoId);
        // The start-pull flag is updated only when hostEntrance is present, so without one the
        // value from an earlier request stays in AlgReportManager.
        if (!TextUtils.isEmpty(params.hostEntrance)) {
            boolean isStartPull = HostEntranceManager.getInstance().shouldStartPull(params);
            AlgReportManager.getInstance().setStartPull(isStartPull);
        }
        params.mobilUserModel = AlgReportManager.getInstance().getMobileUserModel(personalord);
        // Long-video pagers use page size "7" and video type 2. fromPager 7 reads the general
        // cursor and fromPager 8 reads the interest cursor.
        if (params.fromPager == 7) {
            params.pcursor = CursorManager.getInstance().getCursor();
            params.pageSize = "7";
            params.videoType = 2;
        } else if (params.fromPager == 8) {
            params.pcursor = CursorManager.getInstance().getInterestCursor();
            params.pageSize = "7";
            params.videoType = 2;
        }
        // Only player-view requests or these codes are reported. Codes 1302 (fromPager 1 to 3) and
        // 13 (fromPager 4) are reported only when isPlayerView is set.
        if (params.isPlayerView
                || requestCode == 1301
                || requestCode == 1303
                || requestCode == 1404
                || requestCode == 1402
                || requestCode == 1407
                || requestCode == 1408
                || requestCode == 1312) {
            ReportManager2.reportRequest(params.pageKey, params.isTabClick, params.isFromBottom, params.refreshCount,
                    requestCode, params.reqId, LongClickController.sEnabled);
        }
        // The operation-pool flag is sent only when basic mode and tid mode are both on.
        if (NetWorkManager.getInstance().isBasicMode() && NetWorkManager.getInstance().isTidMode()) {
            params.useOperationPool = String.valueOf(UgcConfigManager.getInstance().getUseOperationPool());
        }

        params.freeLongVideoSelectedCategory = SmallVideoManager.getInstance().getFreeLongVideoSelectedCategory();
        params.needInterestLabel = InterestHelper.needInterestLabel();
        params.supportAiHotRank = UgcConfigManager.getInstance().isSupportAiHotRank();
    }

    /**
     * fromPager 1 to 3 gives 1302 even for follow inputs. After that, follow gives 1301, recType 5
     * gives 1312, anything else gives 1303, and a null input gives 0. handleResponse applies its
     * own override (-9 for fromPager 5) instead of prepareRequest's.
     */
    private int resolveRequestType(VideoListInput param) {
        if (param == null) {
            return 0;
        }
        int requestType;
        if (param.fromPager == 1 || param.fromPager == 2 || param.fromPager == 3) {
            requestType = 1302;
        } else if (param.isFollow) {
            requestType = 1301;
        } else if (param.recType != null && param.recType == 5) {
            requestType = 1312;
        } else {
            requestType = 1303;
        }
        return requestType;
    }

    /**
     * Builds a synthetic item of type 59 whose video id is the first banner's id. The list must be
     * non-empty, which the caller checks before calling.
     */
    private OnlineVideo buildBannerVideo(List<Banner> banners, int category) {
        OnlineVideo video = new OnlineVideo();
        video.setCategoryId(category);
        video.setVideoType(2);
        video.setType(59);
        video.setVideoId(banners.get(0).bannerId);
        video.setBanners(banners);
        video.setBannersStr(com.quadedor.vv.netlibrary.JsonUtils.encode(banners));
        return video;
    }

    /**
     * A follow request always uses the follow endpoint. Next come basic mode (tid or plain), then
     * the protocol-unaccess endpoint, and the recommend endpoint last.
     */
    private UrlConfig resolveUrlConfig(boolean isFollow, boolean isMainDetailPage, String pageFrom) {
        if (isFollow) {
            return FeedApiUrls.FOLLOW_URL;
        }
        if (NetWorkManager.getInstance().isBasicMode()) {
            if (NetWorkManager.getInstance().isTidMode()) {
                return FeedApiUrls.BASIC_TID_URL;
            }
            return FeedApiUrls.BASIC_URL;
        }
        if (NetWorkManager.getInstance().protocolUnAccess()) {
            return FeedApiUrls.PROTOCOL_UNACCESS_URL;
        }
        return FeedApiUrls.RECOMMEND_URL;
    }

    /**
     * Saves the cursor, search id and next refresh count under the topic id, so the next request
     * for that topic continues from here. For example, refresh count 3 is stored as 4.
     */
    private void recordRequestState(VideoListInput input, SmallRecommendVideoListOutput result) {
        TopicCacheManager.getInstance().saveCursor(result.cursor, input.topicId);
        TopicCacheManager.getInstance().saveSearchId(result.mSearchId, input.topicId);
        TopicCacheManager.getInstance().saveRefreshCount(input.getRefreshCount() + 1, input.topicId);
    }

    private void handleResponse(int cacheMode, NetResponse<SmallRecommendVideoListOutput> response,
            int category, VideoListInput input, UrlConfig url) throws NetException {
        SmallRecommendVideoListOutput result = response.getData();
        // Empty data is reported with status "2", and a NetException with code 10000 is thrown
        // instead of building a list.
        if (result == null) {
            RequestReporter.reportResult(input, url, "2", lastRequestTag, null);
            throw new NetException(10000);
        }
        String contentSource = result.recContentSource;
        // A content source from the server is adopted in every store unless ContentSourceConfig is
        // locked. An empty value leaves the current source unchanged.
        if (!StringUtils2.isEmpty(contentSource) && !ContentSourceConfig.getInstance().isLocked()) {
            VideoSourceManager.getInstance().cacheVideoSource(contentSource);
            VideoSourceManager.getInstance().setContentSource(contentSource);
            ConfigReader.putString("videoSource", contentSource);
            ConfigReader.putString("contentSource", contentSource);
            ContentSourceConfig.getInstance().setContentSource(contentSource);
        }
        try {
            Integer.parseInt(input.pageFrom);
        } catch (Exception e) {
            Logger.error(e);
        }
        // Only positive values are applied; zero or negative values keep the existing UGC config.
        if (result.showPosition > 0) {
            UgcConfigManager.getInstance().setTidExtra(result.showPosition);
        }
        if (result.tidUseLocalTime > 0) {
            UgcConfigManager.getInstance().setLocalTimeoutSeconds(result.tidUseLocalTime);
        }
        // The same type goes into VideoRequestInfo and the first-refresh check below. fromPager 5
        // uses -9 instead of a resolved code.
        int requestType = resolveRequestType(input);
        if (input.fromPager == 5) {
            requestType = -9;
        }
        VideoRequestInfo requestInfo = new VideoRequestInfo();
        requestInfo.realReqId = response.getRealReqId();
        requestInfo.serverTraceId = response.getServerTraceId();
        requestInfo.url = response.getUrl();
        requestInfo.categoryId = category;
        requestInfo.sourceType = 2;
        requestInfo.requestType = requestType;
        // Prefers the request id returned by the server and falls back to the one prepareRequest
        // generated.
        requestInfo.reqId = TextUtils.isEmpty(response.mReqId) ? input.reqId : response.mReqId;
        requestInfo.requestTime = input.requestTime;
        requestInfo.sessionId = input.sessionId;
        requestInfo.isFromPush = input.isFromPush;
        requestInfo.hostEntrance = input.hostEntrance;
        requestInfo.recType = input.recType;
        requestInfo.ugcReferral = input.ugcReferral;
        List<OnlineVideo> videos = VideoConverter.convert(result.videos, requestInfo);   // 解析视频
        // Runs on the full converted list, so ad items later dropped by duplicate filtering have
        // still been announced.
        notifyAdsInfo(videos);
        // A banner is added only for cache modes 0 and 2, so loadData, which uses mode 1, never
        // gets one. Videos are flagged before the banner is inserted, so this loop does not flag
        // the banner item.
        if ((cacheMode == 2 || cacheMode == 0)
                && !ListUtils.isEmpty(result.bannerList)) {
            for (OnlineVideo video : videos) {
                video.hasBanner = true;
            }
            videos.add(0, buildBannerVideo(result.bannerList, category));
        }
        boolean isFirstRefresh = AlgReportManager.getInstance().isFirstRequest(requestType);
        int index = 0;
        // Runs over every item, including a banner at index 0. A cover ratio of 0.5 gets scale 15,
        // 0.8 gets 17, and 1.2 gets 16. On a first refresh only index 0 is marked first-play, and
        // that is the banner when one was added.
        for (OnlineVideo video : videos) {
            video.etraTwo = String.valueOf(input.pageFrom);
            double ratio = video.getVideoCoverAspectRatio();   //宽高比
            if (ratio < 0.75) {
                video.setExploreItemScale(15);  //宽高比小于0.75
            } else if (ratio >= 0.75 && ratio < 1) {
                video.setExploreItemScale(17); //宽高比等于或处于0.75-1之间
            } else {
                video.setExploreItemScale(16);  //宽高比大于等于1
            }
            if (isFirstRefresh) {
                if (index == 0) {
                    video.isFirstPlay = true;
                }
                video.isFirstReq = true;
            }
            index++;
        }
        // A top video resets the duplicate history before filtering. Clearing topVideoId on the
        // input stops a reused input from resetting the history again.
        if (!TextUtils.isEmpty(input.topVideoId)) {
            clearPreVideos();
            input.topVideoId = null;
        }
        // fromPager 4 results are filtered against ids from earlier responses, so a repeated item
        // is dropped rather than shown twice.
        if (input.fromPager == 4) {
            videos = filterDuplicateVideos(videos);
        }
        // Ads are processed after filtering. Then the result is reported with status "1" and the
        // list is stored on the response data for onSuccess to read.
        AdListProcessor.processAds(videos);
        RequestReporter.reportResult(input, url, "1", lastRequestTag, videos);
        response.getData().setResponse(videos);
    }

    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    private void notifyAdsInfo(List<OnlineVideo> videos) {
        for (OnlineVideo onlineVideo : videos) {
            if (onlineVideo != null && onlineVideo.ad != null) {
                if (onlineVideo.isAdsType() || onlineVideo.isUgcNativeAd) {
                    SmallVideoManager.getInstance().notifyAdsInfoReceived(com.quadedor.vv.netlibrary.JsonUtils.encode(onlineVideo),
                            onlineVideo.ad.adType, onlineVideo.adScene, 200);
                    SmallVideoManager.getInstance().notifyAdsInfoReceived(com.quadedor.vv.netlibrary.JsonUtils.encode(onlineVideo.ad));
                }
            }
        }
    }

    /**
     * Same request flow as requestPage, but onSuccess delivers to the callback before updating the
     * cursor. It also skips the container cache and the recommend-only steps.
     */
    private void requestFirstPage(VideoListInput input, UrlConfig finalUrlConfig, int cacheMode, int category,
            BaseDataSource2.LoadCallback callback) {
        prepareRequest(input);
        INetCallback<SmallRecommendVideoListOutput> netCallback = new INetCallback<SmallRecommendVideoListOutput>() {
            @Override
            public void onPreRequestParams(Map<String, String> map) {
                // Built from the final parameter map just before sending, and used as the tag for
                // every result report of this request.
                lastRequestTag = RequestReporter.buildRequestTag(input, finalUrlConfig, map);
            }

            @Override
            public void onFailure(NetException e) {
                handleError(e, callback);
                RecTypeCheckManager.c(false, input, null);
                RequestReporter.reportResult(input, finalUrlConfig, "0", lastRequestTag, null);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<SmallRecommendVideoListOutput> response)
                    throws NetException {
                handleResponse(cacheMode, response, category, input, finalUrlConfig);
            }

            @Override
            public void onSuccess(NetResponse<SmallRecommendVideoListOutput> response) {
                SmallRecommendVideoListOutput result = response.getData();
                // Empty data reaches the caller as the 10000 error from handleError.
                if (result == null) {
                    handleError(null, callback);
                    RecTypeCheckManager.c(false, input, null);
                    return;
                }
                recordRequestState(input, result);
                // recType 22 also records the real video count that the server returned.
                if (input.recType != null && input.recType == 22) {
                    VideoNumManager.getInstance().setRealVideoNum(result.realVideoNum);
                }
                callback.onLoaded(result.getResponse());
                CursorManager.getInstance().setCursor(result.pcursor);
                SmallVideoManager.getInstance().setMedia(result.media);
                RecTypeCheckManager.c(true, input, result.getResponse());
            }
        };
        // The request is sent with a clone taken after prepareRequest, so it carries all the
        // filled-in fields. The ad page-from is set just before the request starts.
        VideoListInput videoListInput = (VideoListInput) input.clone();
        setAdPageFrom(input.pageFrom);
        EasyNet.startRequest(finalUrlConfig, videoListInput, netCallback);
    }

    /**
     * Used by loadPage for later pages. After the shared success steps it also caches the list in
     * ContainerCache, and for the recommend endpoint it adds the interest item and the server
     * return time.
     */
    private void requestPage(VideoListInput input, UrlConfig finalUrlConfig, int cacheMode,
            int category, BaseDataSource2.LoadCallback callback) {
        prepareRequest(input);
        INetCallback<SmallRecommendVideoListOutput> netCallback = new INetCallback<SmallRecommendVideoListOutput>() {
            @Override
            public void onPreRequestParams(Map<String, String> map) {
                lastRequestTag = RequestReporter.buildRequestTag(input, finalUrlConfig, map);
            }

            @Override
            public void onFailure(NetException e) {
                handleError(e, callback);
                RequestReporter.reportResult(input, finalUrlConfig, "0", lastRequestTag, null);
                RecTypeCheckManager.c(false, input, null);

            }

            @Override
            public void onPreSuccessInBackground(NetResponse<SmallRecommendVideoListOutput> response)
                    throws NetException {
                handleResponse(cacheMode, response, category, input, finalUrlConfig);
            }

            @Override
            public void onSuccess(NetResponse<SmallRecommendVideoListOutput> response) {
                // The timestamp is taken as soon as the callback starts, using a format string
                // from resources and Locale.US so the digits do not depend on the device locale.
                // Only the recommend branch uses it.
                final SimpleDateFormat sDateFormat = new SimpleDateFormat(ResourceUtils.getString(R.string.server_return_time_format), Locale.US);
                String time = sDateFormat.format(new Date());
                SmallRecommendVideoListOutput result = response.getData();
                if (result == null) {
                    handleError(null, callback);
                    RecTypeCheckManager.c(false, input, null);
                    return;
                }
                recordRequestState(input, result);
                if (input != null && input.recType != null && input.recType == 22) {
                    VideoNumManager.getInstance().setRealVideoNum(result.realVideoNum);
                }
                // The cursor is updated before the list is delivered here, whereas
                // requestFirstPage updates it after delivery.
                CursorManager.getInstance().setCursor(result.pcursor);
                // These steps run only when the chosen endpoint equals RECOMMEND_URL, so follow,
                // basic-mode and pager endpoints skip the interest item and SDK report.
                if (FeedApiUrls.RECOMMEND_URL.equals(finalUrlConfig)) {
                    result.insertInterestItem();
                    result.updateOnlineVideoServerReturnTime(time);
                    ReportFacade.manualReportBySDK();
                }
                List<OnlineVideo> videos = result.getResponse();
                // The list is cached before delivery, so the container can already read it when
                // onLoaded runs.
                ContainerCache.getInstance().cacheVideos(videos);
                callback.onLoaded(videos);
                RecTypeCheckManager.c(true, input, videos);
                SmallVideoManager.getInstance().setMedia(result.media);
            }
        };
        VideoListInput videoListInput = (VideoListInput) input.clone();
        setAdPageFrom(input.pageFrom);
        EasyNet.startRequest(finalUrlConfig, videoListInput, netCallback);
    }

    /**
     * Returns 0 after onFail when the input is null, and otherwise -1 once the request is queued.
     * Category 90021 is checked first: with fromPager 5 it still uses CATEGORY_URL and keeps
     * category 90021. Unlike loadFirstPage, fromPager 7 and 8 keep their category, and fromPager 6
     * falls through to resolveUrlConfig.
     */
    @Override
    public int loadPage(FragmentActivity fragmentActivity, int cacheMode,
            @NonNull BaseDataSource2.LoadCallback<OnlineVideo> callback, VideoListInput input) {
        if (input == null) {
            callback.onFail(new NetException(10000));
            return 0;
        }
        UrlConfig url;
        int category = input.categoryId;
        if (category == 90021) {
            url = FeedApiUrls.CATEGORY_URL;
        } else if (input.fromPager == 1) {
            url = FeedApiUrls.PAGER_ONE_URL;
        } else if (input.fromPager == 2
                || input.fromPager == 3) {
            url = FeedApiUrls.PAGER_TWO_THREE_URL;
        } else if (input.fromPager == 5) {
            url = FeedApiUrls.PAGER_FIVE_URL;
            category = 0;
        } else if (input.fromPager == 4) {
            url = FeedApiUrls.PAGER_FOUR_URL;
        } else if (input.fromPager == 7 || input.fromPager == 8) {
            url = FeedApiUrls.LONG_VIDEO_URL;
        } else {
            url = resolveUrlConfig(input.isFollow, input.isMainDetailPage, input.pageFrom);
            category = 0;
        }
        // innerFirstOpt overrides every endpoint chosen above, but keeps the category that branch
        // set.
        if (input.innerFirstOpt) {
            url = FeedApiUrls.INNER_FIRST_URL;
        }
        final UrlConfig finalUrlConfig = url;
        final int finalCategory = category;
        final VideoListInput finalInput = input;
        // Request preparation, the clone and the network start all run on the shared executor
        // rather than the caller's thread.
        ThreadUtils2.getExecutor().execute(() -> requestPage(finalInput, finalUrlConfig, cacheMode, finalCategory, callback));
        return -1;
    }

    /** Loads the first page (cache mode 1) and hands each loaded video to the callback. */
    @Override
    public void loadData(@NonNull final ResultCallbackListener<OnlineVideo> callback, VideoListInput input) {
        loadFirstPage(1, new BaseDataSource2.LoadCallback<OnlineVideo>() {
            @Override
            public void onLoaded(List<OnlineVideo> data) {
                // A null list is ignored silently, so neither onSuccess nor onFailure is called
                // for it.
                if (data == null) {
                    return;
                }
                for (OnlineVideo video : data) {
                    callback.onSuccess(video);
                }
            }

            @Override
            public void onFail(NetException e) {
                callback.onFailure(e);
            }
        }, input);
    }

    /**
     * Picks the endpoint the same way as loadPage, with two differences: fromPager 6 has its own
     * endpoint, and fromPager 7 and 8 send category 0. The work then moves to requestFirstPage on
     * the executor.
     */
    @Override
    public void loadFirstPage(int cacheMode, @NonNull BaseDataSource2.LoadCallback<OnlineVideo> callback, VideoListInput input) {
        if (input == null) {
            callback.onFail(new NetException(10000));
            return;
        }
        UrlConfig url;
        int category = input.categoryId;
        if (category == 90021) {
            url = FeedApiUrls.CATEGORY_URL;
        } else if (input.fromPager == 1) {
            url = FeedApiUrls.PAGER_ONE_URL;
        } else if (input.fromPager == 2
                || input.fromPager == 3) {
            url = FeedApiUrls.PAGER_TWO_THREE_URL;
        } else if (input.fromPager == 5) {
            url = FeedApiUrls.PAGER_FIVE_URL;
            category = 0;
        } else if (input.fromPager == 6) {
            url = FeedApiUrls.PAGER_SIX_URL;
            // Only the fromPager 6 first page forces a page size, of "10", on the input itself.
            input.pageSize = "10";
            category = 0;
        } else if (input.fromPager == 4) {
            url = FeedApiUrls.PAGER_FOUR_URL;
        } else if (input.fromPager == 7 || input.fromPager == 8) {
            url = FeedApiUrls.LONG_VIDEO_URL;
            category = 0;
        } else {
            url = resolveUrlConfig(input.isFollow, input.isMainDetailPage, input.pageFrom);
            category = 0;
        }
        if (input.innerFirstOpt) {
            url = FeedApiUrls.INNER_FIRST_URL;
        }
        final UrlConfig finalUrlConfig = url;
        final int finalCategory = category;
        final VideoListInput finalInput = input;
        ThreadUtils2.getExecutor().execute(() -> requestFirstPage(finalInput, finalUrlConfig, cacheMode, finalCategory, callback));
    }

    /**
     * Public so callers can reset duplicate filtering; handleResponse also calls it when a top
     * video is requested.
     */
    public void clearPreVideos() {
        Logger.info(TAG, "clearPreVideos");
        mPreVideoIds.clear();
    }

    /**
     * An id is recorded as soon as its video is accepted, so repeats within one response are
     * dropped too. For example, with history [a] and response [a, b, b], the result is [b] and the
     * history becomes [a, b]. An empty or null list is returned unchanged.
     */
    private List<OnlineVideo> filterDuplicateVideos(List<OnlineVideo> videos) {
        if (ListUtils.isEmpty(videos)) {
            return videos;
        }
        List<OnlineVideo> acceptedVideos = new ArrayList<>();
        for (OnlineVideo video : videos) {
            if (mPreVideoIds.contains(video.videoId)) {
                Logger.debug(TAG, "video duplicate: " + video.videoId);
            } else {
                mPreVideoIds.add(video.videoId);
                acceptedVideos.add(video);
            }
        }
        Logger.infoFormat(TAG, "mPreVideoIds.size: %s", mPreVideoIds.size());
        return acceptedVideos;
    }

    private void handleError(NetException e, BaseDataSource2.LoadCallback<OnlineVideo> callback) {
        // A null exception becomes code 10000, the same code used for a null input and for empty
        // data.
        callback.onFail(e == null ? new NetException(10000) : e);
    }
}
