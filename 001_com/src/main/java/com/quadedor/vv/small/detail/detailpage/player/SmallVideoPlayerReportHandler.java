/*
 * Turns the player's lifecycle callbacks for one small or short video into analytics events and
 * play-side records by overriding the hooks of PlayReport. onPlayStart raises playCount through
 * reportPlayStart, which sends the start report and bumps the video's currentPlayTimes. It then
 * runs onPlayResume, which sends the one-time batch-play init item; onPlayTick and onPlayPause
 * send batch-play progress items until a finished item is recorded. onProgressUpdate drives the
 * aggregation play count, the small-video play count and watch history, each gated by time and by
 * remembered video ids, while onProgress sends the completion and SDK events. The paths share
 * playCount, the batch-play flags set by setCurrentPageKey, cpJsonCache (filled by the start
 * report, consumed once by buildCompleteReport) and the counters on the OnlineVideo that form the
 * "uId_n" play ids.
 */
package com.quadedor.vv.small.detail.detailpage.player;

import android.content.Context;
import android.text.TextUtils;

import account.CacheManager;
import account.UserHolder;

import aggregation.AggregationPlayRecord;

import aggregationcache.AggregationCache;

import algreport.AlgReportManager;

import api.ApiUrls;

import app.AppHolder;
import app.AppTimeStore;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.net.input.NewUserStrategyVideoInfo;
import com.quadedor.vv.online.smallvideo.bean.SmallPlayCountReportBean;
import com.quadedor.vv.online.storage.DramaHistory;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.view.LongClickController;
import com.quadedor.vv.online.widget.UgcUploaderForVideoAppBarLayoutBehavior;
import com.quadedor.vv.player.PlayReport;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerDialogManager;
import com.quadedor.vv.player.PlayerParams2;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.inhouse.player.UgcVideoPlayerLeaveReportBean;
import com.quadedor.vv.report.inhouse.player.UgcVideoPlayerReportBean;
import com.quadedor.vv.report.kssdk.KsSdkReporter;
import com.quadedor.vv.report.kssdk.SdkReportBean;
import com.quadedor.vv.report.thirdparty.bean.PlayReportExtraBean;
import com.quadedor.vv.report.thirdparty.bean.ThirdPlayArrayBean;
import com.quadedor.vv.small.ShortVideoBrowserReporter;
import com.quadedor.vv.small.SmallVideoBrowserReporter;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.debug.KxkDebugLayer;
import com.quadedor.vv.small.monitor.SmallTabPlayReportBean;
import com.quadedor.vv.small.report.PlayletReportHelper;
import com.quadedor.vv.small.report.SmallReportHelper;
import com.quadedor.vv.small.utils.PlayerBeanFactory;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import event.PlayStateEvent;

import deeplink.ExportParamManager;

import fullscreen.FullScreenHelper;
import helper.RootGidHelper;


import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import videoreport.VideoReportHelper;

import log.Logger;

import mix.MixSessionManager;

import monitor.SmallTabPlayMonitor;

import network.NetworkStateChecker;

import playcount.PlayCountFiller;
import playcount.PlayIdsManager;
import playcount.VideoTypeChecker;

import player.PlayerStateManager;

import playmonitor.PlayMonitor;

import playtime.PlayTimeRecorder;

import progress.PlayProgressListener;

import reporting.ReportManager2;
import reporting.ReportManagerBatch;

import source.BacklogUtils;
import source.SourceUtils;

import trace.TraceReportManager;

import tracker.PlayTracker;

import util.ClearScreenManager;
import utils.ListUtils;
import baseutil.MainThreadRunner;
import app.keyguard.SharedPrefsHelper;
import com.quadedor.news.base.utils.ThreadUtils2;

import watch.WatchHistoryManager;

/**
 * Holds per-video reporting state for one OnlineVideo and one PlayerBean; most methods return
 * early when playerBean is null, but many read currentVideo fields directly, so they expect a
 * video to have been passed to the full constructor.
 */
public class SmallVideoPlayerReportHandler extends PlayReport {

    /**
     * Read by getHistoryReportGapTime to open the default shared preferences and by
     * buildCompleteReport for search data; stays null when the no-argument constructor is used.
     */
    private Context context;

    /**
     * Passes a null PlayerBean to the base class and leaves currentVideo, context and pageKey
     * unset, so the report paths that check playerBean return early.
     */
    public SmallVideoPlayerReportHandler() {
        super(null);
    }

    /**
     * Captures the video, page key and player bean and stamps startTime, which later feeds the
     * play cost of the leave report, the complete report and the first start report sent from
     * onPlayResume.
     */
    public SmallVideoPlayerReportHandler(Context context, String pageKey, OnlineVideo feedsVideo, PlayerBean playerBean, PlayReportExtraBean reportExtraBean, int sourceType, boolean listPage, boolean isLandscape, int sessionSource) {
        super(playerBean);
        this.mixSessionSource = sessionSource;
        currentVideo = feedsVideo;
        this.pageKey = pageKey;
        // uId is the prefix of every play id built here ("uId_" plus a counter), so a missing one
        // is replaced with a random UUID to keep play ids distinct per video object; feedsVideo
        // and currentVideo are the same reference at this point.
        if (feedsVideo != null && TextUtils.isEmpty(currentVideo.uId)) {
            currentVideo.uId = UUID.randomUUID().toString();
        }
        setReportExtra(reportExtraBean);
        // enterSourceType is only derived when a video is present; otherwise it keeps its default
        // of 0, which reportBatchPlay and reportBatchPlayInit then send as the string "0".
        if (currentVideo != null) {
            this.enterSourceType = SourceUtils.getEnterSourceType(sourceType);
        }

        this.listPage = listPage;
        startTime = System.currentTimeMillis();
        this.isLandscape = isLandscape;
        this.context = context;
    }

    protected OnlineVideo currentVideo;
    /**
     * Number of start reports for this handler: reportPlayStart pre-increments it, so the first
     * start reports 1; onPlayResume resets it to 0 when PlayerDialogManager.sForcePlayReport is
     * set, which triggers a fresh start report.
     */
    protected int playCount;

    /**
     * Timestamp of the last FullScreenHelper increase in onProgressUpdate; used to keep that
     * increase to at most one per second of wall time.
     */
    private long lastProgressReportTime;

    /**
     * Stays null until getHistoryReportGapTime reads it from preferences once; after that the
     * cached value is reused for the life of the handler.
     */
    protected Integer historyReportGapTime; // 上报小视频历史记录的间隔时间

    /**
     * Stays null until getAggregationGapTime reads the global config once; the value is in
     * milliseconds and compared against the play position times 1000.
     */
    protected Integer aggregationGapTime; // 聚合播放上报的间隔

    protected long startTime; // 开始播放的启动时间
    private boolean listPage = false; //是否处于上下滑（feeds流页）
    /**
     * When set, the next reportBatchPlay routes its data through ExportParamManager instead of the
     * backlog report and then clears this flag, so it affects exactly one item.
     */
    public boolean batchPlayPending; //是否下一次上报batchplay
    /**
     * True once the batch-play init item is considered sent, either because setCurrentPageKey
     * found a batch-play page and video or because reportBatchPlayInit sent it; while true,
     * reportBatchPlayInit sends nothing.
     */
    private boolean batchPlayStarted = false;
    private boolean autoPlayEnabled; // 是否自动播放
    private boolean batchPlayReported; // 本次视频播放过程中是否上报过batchplay

    private String pageKey;

    private boolean isLandscape;

    /**
     * 当前视频播放来源
     */
    private int enterSourceType;

    private String entrance;

    private int pageType;

    public void setPageType(int pageType){
        this.pageType = pageType;
    }

    /**
     * Must run before playback for the batch-play flags to reflect the page. Example: on a
     * batch-play page that is not auto-play, with a batch-play video, batchPlayStarted becomes
     * true and autoPlayEnabled false, so no init item is sent and later items carry autoPlay 0; on
     * any other page autoPlayEnabled is true.
     */
    public void setCurrentPageKey(String pageKey) {
        this.currentPageKey = pageKey;
        batchPlayStarted = TraceReportManager.getInstance().isBatchPlayPage(pageKey)
                && SmallReportHelper.isBatchPlayVideo(currentVideo);
        autoPlayEnabled = !batchPlayStarted || TraceReportManager.getInstance().isAutoPlay(pageKey);
    }

    private String currentPageKey;

    private int mixSessionSource;

    /**
     * Scene string sent in batch-play items: null without a video, "feed" when the video was
     * entered from outside the small-video flow, and "more_shortvideo" otherwise.
     */
    private String getSourceScene() {
        if (currentVideo == null) {
            return null;
        }

        if (currentVideo.isSmallVideoOutEnter()) {
            return "feed";
        }

        return "more_shortvideo";
    }

    /**
     * Delegates to the shared RootGidHelper singleton, so every batch-play item built here carries
     * the same root gid as the rest of the app at the time of the call.
     */
    private String getRootGid() {
        return RootGidHelper.getInstance().getRootGid();
    }

    /**
     * 创建SDK 播放数据上报对象
     */
    private SdkReportBean.ActionBean buildActionBean() {
        SdkReportBean.ActionBean action = new SdkReportBean.ActionBean();
        action.photoId = playerBean.videoId; // 视频ID
        action.showType = 2;
        action.userId = playerBean.upId; // up ID
        action.totalDuration = playerBean.totalDuration; // 视频总时长
        action.requestId = playerBean.sdkRequestId; // 视频流请求ID
        action.expTag = playerBean.expTag;
        action.timeStamp = System.currentTimeMillis();
        return action;
    }

    private String getPageType(){
        return listPage ? "list" : "detail";
    }

    /**
     * Builds the common play report from the player bean and the current video; returns null only
     * when playerBean is null and reads currentVideo fields directly, so a video must be set. The
     * three float arguments land in curTime, videoTime and playTime.
     */
    private UgcVideoPlayerReportBean buildPlayerReport(float videoPlayedGross, float videoDuration, float playPosition, Context context) {
        if (playerBean == null) {
            return null;
        }
        UgcVideoPlayerReportBean report = new UgcVideoPlayerReportBean();
        report.srcAppPackage = playerBean.srcAppPackage;
        report.srcAppVersionCode = playerBean.srcAppVersionCode;
        // Uses the counter that reportVideoPlay increments before each start report, so after the
        // second start of a video with uId "abc" this gives "abc_2", matching the start event.
        report.playId = currentVideo.uId + "_" + currentVideo.currentPlayTimes;
        report.realReqId = currentVideo.realReqId;
        report.newReqId = currentVideo.newReqId;
        String requestId = playerBean.requestId;
        String requestTime = playerBean.requestTime;
        // Empty request id and request time are normalised to null rather than sent as empty
        // strings.
        report.requestId = TextUtils.isEmpty(requestId) ? null : requestId;
        report.requestTime = TextUtils.isEmpty(requestTime) ? null : requestTime;
        String algId = playerBean.algId;
        report.algId = TextUtils.isEmpty(algId) ? null : algId;
        report.detailPageSource = String.valueOf(SourceUtils.getDetailPageSource(playerBean.pageSource));
        report.fromChannelId = playerBean.fromChannelId;
        report.videoTime = String.valueOf(videoDuration);
        report.playTime = String.valueOf(playPosition);
        report.curTime = String.valueOf(videoPlayedGross);
        report.contentId = playerBean.videoId;
        report.upId = playerBean.upId;
        report.upSource = playerBean.upSource;
        report.commentNum = String.valueOf(currentVideo.commentCount);
        report.praiseNum = String.valueOf(currentVideo.likedCount);
        report.isHotRank = currentVideo.getHotRankInfo() == null ? "0" : "1";
        if (currentVideo.isBrowserPush) {
            report.isPush = "1";
        }
        report.flowSaveMode = playerBean.flowSaveMode == 1.0f ? "1" : "0";
        AlgVideoData algVideoData = AlgReportManager.getInstance().getCurrentData();
        // Sends 2 only when current algorithm data exists and its slideType is 0; a missing data
        // object or any other slideType sends 1.
        report.detailPageEnterType = String.valueOf(algVideoData == null || algVideoData.slideType != 0 ? 1 : 2);
        report.firstReq = playerBean.firstReq ? "1" : "0";
        report.posId = String.valueOf(playerBean.posId);
        if (playerBean.playPos >= 0) {
            report.playPos = String.valueOf(playerBean.playPos);
        }
        // Search data is keyed by the hash code of the passed context, so the same Context
        // instance must be used when the search ids are stored and when they are read here; this
        // path calls hashCode without a null check.
        if (SmallVideoManager.getInstance().isUserConnectSearchData(context)) {
            int scenesId = context.hashCode();
            String searchRequestId = SmallVideoManager.getInstance().getSearchRequestId(scenesId);
            String clickId = SmallVideoManager.getInstance().getClickId(scenesId);
            String videoClickType = SmallVideoManager.getInstance().getSearchResultCardType(scenesId);
            Map<String, String> searchInfoMap = new HashMap<>();
            searchInfoMap.put("search_request_id", searchRequestId);
            searchInfoMap.put("click_id", clickId);
            searchInfoMap.put("search_result_card_type", videoClickType);
            report.searchInfo = JsonUtils.encode(searchInfoMap);
        }
        report.videoType = playerBean.videoTypeFlag ? "1" : "0";
        report.firstPlay = playerBean.firstPlay ? "1" : "0";
        // "1" when long-click mode is on or the video's page is in clear-screen mode, otherwise
        // "0".
        report.isConcise = LongClickController.sEnabled || ClearScreenManager.getInstance().isClearScreen(currentVideo.pageFromFlag) ? "1" : "0";

        report.playCount = String.valueOf(playCount);
        // Picks the page id from browserScene: "15" gives "002-2", any other value (including
        // null) gives "002-1".
        report.currentPageId = TextUtils.equals(currentVideo.browserScene, "15") ? "002-2" : "002-1";
        report.videoPlayerType = ReportManager2.getPlayerType(playerBean.type);
        report.refreshCnt = String.valueOf(playerBean.refreshCnt);
        report.isNativeBusiness = playerBean.nativeBusiness ? "1" : "0";

        // The pageFrom override runs before the landscape block, so in landscape the landscape
        // values win: a video with pageFrom 1 played in landscape reports detailPageSource "21"
        // and currentPageId "054".
        if (currentVideo.pageFrom == 1) {
            report.detailPageSource = "29";
        }

        // 横屏上报统一处理
        if (isLandscape) {
            report.landscapeTraceId = VideoReportHelper.landscapeTraceId;
            report.detailPageSource = "21";
            report.currentPageId = "054";
        }
        report.isManualOperation = currentVideo.operateManualIntervention;
        report.isPlaylet = currentVideo.isPlaylet() ? "1" : "0";
        report.playletReportInfo = PlayletReportHelper.getReportInfo(currentVideo);

        report.ctrInfo = currentVideo.ctrInfo;
        if (currentVideo.ctrList != null) {
            report.ctrinfoList = currentVideo.ctrList.toString();
        }
        // The mix session id is looked up by the session source passed to the constructor, and
        // getMixInfo adds the video's own mix flags and session id as an encoded map.
        report.mixSessionId = MixSessionManager.getInstance().getSessionId(mixSessionSource);
        report.mixInfo = JsonUtils.encode(getMixInfo(currentVideo));
        return report;
    }

    /**
     * onPlayTick and onPlayPause pass their total, current and duration arguments, cast to int,
     * into videoDuration, playCount and playPosition in that order. Sends one batch-play progress
     * item, or hands the position to ExportParamManager when batchPlayPending is set.
     */
    private void reportBatchPlay(int videoDuration, int playCount, int playPosition,
                                 PlayerParams2 playerParams, boolean finished, PlayProgressListener listener) {
        // Only partner videos whose backlog config lists "batchplay" produce items; all other
        // videos return here with no state change, so batchPlayReported stays false for them.
        if (currentVideo == null || !currentVideo.isIVideoPartner() || !BacklogUtils.contains(currentVideo.backlogConfig, "batchplay")) {
            return;
        }
        // Removes the listener's start offset only when the position is past it, so the value
        // never goes negative: offset 5 and position 12 give 7, while position 3 stays 3.
        if (listener != null) {
            int startOffset = listener.getStartOffset(playerBean);
            if (playPosition > startOffset) {
                playPosition -= startOffset;
            }
        }
        String pageType = getPageType();
        ThirdPlayArrayBean.ThirdPlayArrayItemBean item = new ThirdPlayArrayBean.ThirdPlayArrayItemBean(playerBean.videoId,
                currentVideo.categoryId, playCount, 0, videoDuration, playPosition, pageType, false,
                String.valueOf(enterSourceType), getExtraInfo(), currentVideo.getEtraOne(),
                getSourceScene(), currentVideo.videoType, currentVideo.partnerCategory, currentVideo.partnerReqId);
        item.rootGid = getRootGid();
        RootGidHelper.getInstance().fill(item);
        ReportManagerBatch.fillPlayItem(currentVideo, item, playerParams);
        // The pending path sends only page key, video id, position and auto-play state, and the
        // item built above is discarded; the normal path stamps autoPlay as 1 or 0 and reports the
        // wrapped item under "batchplay".
        if (batchPlayPending) {
            ExportParamManager.getInstance().reportBatchPlay(currentPageKey, currentVideo.videoId, playPosition, autoPlayEnabled);
            batchPlayPending = false;
        } else {
            item.autoPlay = autoPlayEnabled ? 1 : 0;
            BacklogUtils.report("batchplay", ThirdPlayArrayBean.wrap(item));
        }
        // A finished item marks the video as reported, which stops onPlayTick from sending further
        // progress items until onPlayStart or onPlayResume clears the flag; the listener is told
        // the position actually reported, after any offset was removed.
        if (finished) {
            batchPlayReported = true;
            if (listener != null) {
                listener.onBatchPlayReported(playerBean, playPosition);
            }
        }
    }

    /**
     * Sends the initial batch-play item once per handler: counts, durations and position are 0 and
     * the init argument is true. Afterwards batchPlayStarted blocks repeats and autoPlayEnabled is
     * forced true, so later progress items report autoPlay 1.
     */
    private void reportBatchPlayInit() {
        if (playerBean == null) {
            return;
        }
        if (currentVideo == null || !currentVideo.isIVideoPartner() || !BacklogUtils.contains(currentVideo.backlogConfig, "batchplay")) {
            return;
        }
        if (batchPlayStarted) {
            return;
        }
        ThirdPlayArrayBean.ThirdPlayArrayItemBean item = new ThirdPlayArrayBean.ThirdPlayArrayItemBean(playerBean.videoId,
                currentVideo.categoryId, 0, 0, 0, 0, getPageType(), true,
                String.valueOf(enterSourceType), getExtraInfo(), currentVideo.getEtraOne(),
                getSourceScene(), currentVideo.videoType, currentVideo.partnerCategory, currentVideo.partnerReqId);
        item.rootGid = getRootGid();
        RootGidHelper.getInstance().fill(item);
        ReportManagerBatch.fillInitItem(currentVideo, item);
        BacklogUtils.report("batchplay", ThirdPlayArrayBean.wrap(item));
        batchPlayStarted = true;
        autoPlayEnabled = true;
    }

    /**
     * Converts the bean to a map (falling back to an empty map when the bean is null or converts
     * to null) and overrides video_from and page_source_id for videos opened from the uploader top
     * area; image-set videos send nothing.
     */
    private void traceImmediateEvent(Object data, String eventId, String pageKey) {
        Map dataMap = data != null ? JsonUtils.toMap(data) : null;
        if (dataMap == null) {
            dataMap = new HashMap();
        }
        if (currentVideo != null) {
            if ("uploader_top".equals(currentVideo.videoFrom)||"uploader_top_enter".equals(currentVideo.videoFrom)) {
                if (UgcUploaderForVideoAppBarLayoutBehavior.debugCrashOnAnimationStart) {
                    dataMap.put("video_from", "uploader_bg_expand_video");
                } else {
                    dataMap.put("video_from", "uploader_bg_fold_video");
                }
                dataMap.put("page_source_id", "null");
            }
        }
        if (currentVideo != null && currentVideo.isImageSet) {
            return;
        } else {
            ReportFacade.onTraceImmediateEventWithPageKey(eventId, dataMap, pageKey);
        }

    }

    /**
     * Static variant used from reportPlayEndTrace: unlike the instance version it always copies
     * video.videoFrom into video_from first, and it reads the video directly, so the video must
     * not be null.
     */
    private static void traceVideoEvent(Object data, OnlineVideo video, String eventId, String pageKey) {
        Map dataMap = data != null ? JsonUtils.toMap(data) : null;
        if (dataMap == null) {
            dataMap = new HashMap();
        }
        dataMap.put("video_from", video.videoFrom);
        if ("uploader_top".equals(video.videoFrom)||"uploader_top_enter".equals(video.videoFrom)) {
            if (UgcUploaderForVideoAppBarLayoutBehavior.debugCrashOnAnimationStart) {
                dataMap.put("video_from", "uploader_bg_expand_video");
            } else {
                dataMap.put("video_from", "uploader_bg_fold_video");
            }
            dataMap.put("page_source_id", "null");
        }
        if (video.isImageSet) {
            return;
        } else {
            ReportFacade.onTraceImmediateEventWithPageKey(eventId, dataMap, pageKey);
        }
    }

    private void traceEventAsync(String eventId, Object data, String pageKey) {
        // The bean is converted to a map only when the posted task runs, so callers must not
        // change the report object after passing it here.
        ThreadUtils2.post(() -> traceImmediateEvent(data, eventId, pageKey));
    }

    /**
     * Sends the leave event only for real playback: preload, preview and silent playback are
     * skipped. The play cost is seconds since construction, e.g. 4500 ms after startTime gives
     * "4.5".
     */
    private void sendPlayLeaveReport(String netSpeed) {
        if (playerBean == null || playerBean.prePlay || playerBean.isPreview() || playerBean.silentPlay) {
            return;
        }
        UgcVideoPlayerLeaveReportBean report = new UgcVideoPlayerLeaveReportBean();
        String requestId = playerBean.requestId;

        report.requestId = TextUtils.isEmpty(requestId) ? null : requestId;
        report.algId = playerBean.algId;
        report.contentId = playerBean.videoId;
        report.upId = playerBean.upId;
        report.upSource = playerBean.upSource;
        report.videoType = playerBean.videoTypeFlag ? "1" : "0";
        report.playCostTime = String.valueOf((System.currentTimeMillis() - startTime) / 1000.0f); // 计算产生的时长
        report.netSpeed = netSpeed;

        report.firstPlay = playerBean.firstPlay ? "1" : "0";
        ReportFacade.onSingleImmediateEvent("00020|203", report, pageKey);
    }

    /**
     * Builds the common report, then sets the click-through and mix fields again from the video
     * and stores the network speed on it; returns without doing anything when playerBean is null.
     */
    private void buildProgressReport(float videoPlayedGross, float videoDuration, float playPosition, String netSpeed, Context context) {
        UgcVideoPlayerReportBean report = buildPlayerReport(videoPlayedGross, videoDuration, playPosition, context);
        if (report == null) {
            return;
        }
        if (currentVideo != null) {
            report.ctrInfo = currentVideo.ctrInfo;
            if (currentVideo.ctrList != null) {
                report.ctrinfoList = currentVideo.ctrList.toString();
            }
            report.mixSessionId = MixSessionManager.getInstance().getSessionId(mixSessionSource);
            report.mixInfo = JsonUtils.encode(getMixInfo(currentVideo));
        }
        report.netSpeed = netSpeed;

    }

    /**
     * Filled with report.cpJson at the end of reportVideoPlay and handed to the next
     * buildCompleteReport, which clears it, so each start's value reaches one complete report.
     */
    private String cpJsonCache;

    /**
     * 播放完成上报；duration 为本次播放时长
     */
    private void reportVideoComplete2(float videoPlayedGross,
                                      float videoDuration, float duration,
                                      float playPosition,
                                      boolean isPlaying,
                                      String netSpeed,
                                      boolean isFirstPlayOnPage, Context context) {
        // The play-time slot of this report receives duration (the time played in this span), not
        // playPosition; the separate netReport below is built with the real position.
        UgcVideoPlayerReportBean report = buildPlayerReport(videoPlayedGross, videoDuration, duration, context); // 构建一个上报对象
        // A non-null report implies playerBean was non-null, so the videoId read is protected by
        // the short-circuit; the play id is removed from this report, and videoType 1 chooses the
        // short-video reporter over the small-video one.
        if (report != null && !TextUtils.isEmpty(playerBean.videoId)) {
            report.playId = null;
            report.category = playerBean.category;
            if (currentVideo.videoType == 1) {
                ShortVideoBrowserReporter.reportPlayEnd(currentVideo, report, playerBean, isFirstPlayOnPage);
            } else {
                SmallVideoBrowserReporter.reportPlayEnd(currentVideo, report, playerBean, isFirstPlayOnPage, listPage, entrance);
            }
            traceEventAsync("004|001|98|203", report, pageKey);
        }
        // SDK上报 发送播放完成数据事件
        SdkReportBean.ActionBean action = buildActionBean();
        action.actionType = 4;
        action.duration = duration; // 视频播放时间
        KsSdkReporter.getInstance().report(action.photoId, action);

        // Built with the real play position and filled with network speed, click-through and mix
        // fields; this runs even when the first report was skipped for an empty video id.
        UgcVideoPlayerReportBean netReport = buildPlayerReport(videoPlayedGross, videoDuration, playPosition, context);
        if (netReport != null) {
            netReport.netSpeed = netSpeed;
            if (currentVideo != null) {
                netReport.ctrInfo = currentVideo.ctrInfo;
                if (currentVideo.ctrList != null) {
                    netReport.ctrinfoList = currentVideo.ctrList.toString();
                }
                netReport.mixSessionId = MixSessionManager.getInstance().getSessionId(mixSessionSource);
                netReport.mixInfo = JsonUtils.encode(getMixInfo(currentVideo));
            }
        }
        // 判断是否保护模式
        if (NetWorkManager.getInstance().protocolUnAccess()) {
            reportNewUserPlay(currentVideo, playerBean.videoId, duration);
        }

        SmallVideoManager.getInstance().updatePlayState(playerBean.videoId, com.vivo.playersdk.common.Constants.PlayerState.PLAYBACK_COMPLETED);
    }

    /**
     * Sends the play time of a video to the new-user strategy endpoint, but only for videos
     * flagged newUser 1 or local videos. The basic-mode URL is chosen when the network layer is in
     * basic mode; the first-enter timestamp is null if it was never stored, and both callbacks
     * only log.
     */
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    private void reportNewUserPlay(OnlineVideo currentVideo, String videoId, float playTimes) {
        if (currentVideo.newUser != 1 && !currentVideo.localVideo) {
            return;
        }
        NewUserStrategyVideoInfo videoInfo = new NewUserStrategyVideoInfo();
        videoInfo.videoId = videoId;
        videoInfo.playTimes = String.valueOf(playTimes);
        videoInfo.eventTime = String.valueOf(System.currentTimeMillis());
        videoInfo.timeStamp = AppHolder.getInstance().getPreferences().getString("first_enter_time_stamp", null);
        EasyNet.startRequest(NetWorkManager.getInstance().isBasicMode() ? ApiUrls.NEW_USER_PLAY_BASIC : ApiUrls.NEW_USER_PLAY, videoInfo, new INetCallback<Object>() {
            @Override
            public void onFailure(NetException exception) {
                Logger.error("SmallVideoPlayerReportHandler", "report play info failed!");
            }

            @Override
            public void onSuccess(NetResponse<Object> response) {
                Logger.info("SmallVideoPlayerReportHandler", "report play info success");
            }
        });
    }

    /**
     * Posts the static trace to ThreadUtils2 so the map conversion and trace run off the calling
     * path; the context argument is not read, and onlineVideo must be non-null because
     * traceVideoEvent reads it.
     */
    public static void reportPlayEndTrace(Context context, String pageKey, Object dataBean, OnlineVideo onlineVideo, String eventId) {
        ThreadUtils2.post(() -> traceVideoEvent(dataBean, onlineVideo, eventId, pageKey));
    }

    /**
     * Converts millisecond inputs to seconds and clamps duration and totalDuration to at least 1
     * second: current 2500, duration 300 and total 60000 give 2.5, 1.0 and 60.0. The position goes
     * to videoTime, the duration to playTime and the total to curTime, and the video is then
     * marked paused.
     */
    private void reportVideoPause(boolean isManualPause, String netSpeed, float current, float duration, float totalDuration) {
        if (playerBean == null) {
            return;
        }
        float playPos = current / 1000.0f;
        duration = Math.max(duration / 1000.0f, 1);
        totalDuration = Math.max(totalDuration / 1000.0f, 1);
        UgcVideoPlayerReportBean report = new UgcVideoPlayerReportBean();
        report.playId = currentVideo.uId + "_" + currentVideo.currentPlayTimes;
        report.netSpeed = netSpeed;
        report.firstPlay = playerBean.firstPlay ? "1" : "0";
        report.firstReq = playerBean.firstReq ? "1" : "0";
        report.playCount = String.valueOf(playCount);
        report.videoType = playerBean.videoTypeFlag ? "1" : "0";
        report.upSource = playerBean.upSource;
        report.requestId = TextUtils.isEmpty(playerBean.requestId) ? null : playerBean.requestId;
        report.requestTime = TextUtils.isEmpty(playerBean.requestTime) ? null : playerBean.requestTime;
        report.algId = playerBean.algId;
        report.videoTime = String.valueOf(playPos);
        report.playTime = String.valueOf(duration);
        report.curTime = String.valueOf(totalDuration);
        report.contentId = playerBean.videoId;
        report.upId = playerBean.upId;
        if (currentVideo.isBrowserPush) {
            report.isPush = "1";
        }

        AlgVideoData algVideoData = AlgReportManager.getInstance().getCurrentData();
        report.detailPageEnterType = String.valueOf(algVideoData == null || algVideoData.slideType != 0 ? 1 : 2);
        report.posId = String.valueOf(playerBean.posId);
        // "1" marks a manual pause and "2" any other stop.
        report.playStopType = isManualPause ? "1" : "2";
        if (currentVideo.isBrowserPush) {
            report.isPush = "1";
        }

        report.isConcise = LongClickController.sEnabled || ClearScreenManager.getInstance().isClearScreen(currentVideo.pageFromFlag) ? "1" : "0";

        if (!TextUtils.isEmpty(playerBean.clickId)) {
            report.clickId = playerBean.clickId;
        }
        report.fromChannelId = playerBean.fromChannelId;
        report.detailPageSource = String.valueOf(SourceUtils.getDetailPageSource(playerBean.pageSource));
        // Unlike buildPauseReport, this path applies the pageFrom 1 override of detailPageSource.
        if (currentVideo.pageFrom == 1) {
            report.detailPageSource = "29";
        }
        report.videoPlayerType = ReportManager2.getPlayerType(playerBean.type);
        report.refreshCnt = String.valueOf(playerBean.refreshCnt);
        report.isNativeBusiness = playerBean.nativeBusiness ? "1" : "0";
        report.isClearScreen = ClearScreenManager.getInstance().isClearScreen(currentPageKey) ? 1 : 0;
        report.isPlaylet = currentVideo.isPlaylet() ? "1" : "0";
        report.playletReportInfo = PlayletReportHelper.getReportInfo(currentVideo);
        SmallVideoManager.getInstance().updatePlayState(playerBean.videoId, com.vivo.playersdk.common.Constants.PlayerState.PAUSED);
    }

    // 构建并上报开始播放事件
    private void reportVideoPlay(int count, long playCostTime, Context context) {
        // Stores the source app package and version on the shared player bean first, so every
        // later buildPlayerReport for this bean copies the same values.
        if (playerBean == null) {
            return;
        }
        playerBean.srcAppPackage = ConfigReader.getSrcAppPackage();
        playerBean.srcAppVersionCode = ConfigReader.getSrcAppVersionCode();
        UgcVideoPlayerReportBean report = new UgcVideoPlayerReportBean();
        String requestId = playerBean.requestId;
        String requestTime = playerBean.requestTime;
        if (currentVideo != null) {
            report.realReqId = currentVideo.realReqId;
            report.isCachedVideo = currentVideo.isShareCached ? 1 : 0;
            report.isHotRank = currentVideo.getHotRankInfo() == null ? "0" : "1";
            report.newReqId = currentVideo.newReqId;
            report.refreshCnt = String.valueOf(currentVideo.refreshCnt);
            report.videoPlayerType = ReportManager2.getPlayerType(currentVideo.type);
            report.commentNum = String.valueOf(currentVideo.commentCount);
            report.praiseNum = String.valueOf(currentVideo.likedCount);
            report.shareCount = String.valueOf(currentVideo.sharedCount);
            report.isPlaylet = currentVideo.isPlaylet() ? "1" : "0";
            report.playletReportInfo = PlayletReportHelper.getReportInfo(currentVideo);
        }
        report.requestId = TextUtils.isEmpty(requestId) ? null : requestId;
        report.requestTime = TextUtils.isEmpty(requestTime) ? null : requestTime;
        report.algId = playerBean.algId;
        report.contentId = playerBean.videoId;
        report.detailPageSource = String.valueOf(SourceUtils.getDetailPageSource(playerBean.pageSource));
        report.fromChannelId = playerBean.fromChannelId;
        report.upId = playerBean.upId;
        report.upSource = playerBean.upSource;
        report.videoType = playerBean.videoTypeFlag ? "1" : "0";
        report.flowSaveMode = playerBean.flowSaveMode == 1.0f ? "1" : "0";
        AlgVideoData algVideoData = AlgReportManager.getInstance().getCurrentData();
        report.detailPageEnterType = String.valueOf(algVideoData == null || algVideoData.slideType != 0 ? 1 : 2);
        report.playCostTime = String.valueOf(playCostTime);
        report.playCount = String.valueOf(count);
        report.firstPlay = playerBean.firstPlay ? "1" : "0";
        report.firstReq = playerBean.firstReq ? "1" : "0";
        report.isConcise = LongClickController.sEnabled || ClearScreenManager.getInstance().isClearScreen(currentVideo.pageFromFlag) ? "1" : "0";
        if (playerBean.playPos >= 0) {
            report.playPos = String.valueOf(playerBean.playPos);
        }
        if (SmallVideoManager.getInstance().isUserConnectSearchData(context)) {
            int scenesId = context.hashCode();
            String searchRequestId = SmallVideoManager.getInstance().getSearchRequestId(scenesId);
            String clickId = SmallVideoManager.getInstance().getClickId(scenesId);
            String videoClickType = SmallVideoManager.getInstance().getSearchResultCardType(scenesId);
            Map<String, String> searchInfoMap = new HashMap<>();
            searchInfoMap.put("search_request_id", searchRequestId);
            searchInfoMap.put("click_id", clickId);
            searchInfoMap.put("search_result_card_type", videoClickType);
            report.searchInfo = JsonUtils.encode(searchInfoMap);
        }
        report.isNativeBusiness = playerBean.nativeBusiness ? "1" : "0";
        report.posId = String.valueOf(playerBean.posId);
        // As in buildPlayerReport, the landscape block runs after the pageFrom override and wins
        // when both apply.
        if (currentVideo != null && currentVideo.pageFrom == 1) {
            report.detailPageSource = "29";
        }
        // 横屏上报统一处理
        if (isLandscape) {
            report.landscapeTraceId = VideoReportHelper.landscapeTraceId;
            report.detailPageSource = "21";
            report.currentPageId = "054";
        }
        // One-shot flag: when set, it is cleared and the method returns before the play counter is
        // incremented, the browser start report is sent, the tab monitor is updated or cpJsonCache
        // is refreshed.
        if (currentVideo != null && currentVideo.orientationChangeShare) {
            currentVideo.orientationChangeShare = false;
            return;
        }
        if (currentVideo != null) {
            report.ctrInfo = currentVideo.ctrInfo;
            if (currentVideo.ctrList != null) {
                report.ctrinfoList = currentVideo.ctrList.toString();
            }
            report.mixSessionId = MixSessionManager.getInstance().getSessionId(mixSessionSource);
            report.mixInfo = JsonUtils.encode(getMixInfo(currentVideo));
            // Incremented before the play id is built, so the first start of a video gives
            // "uId_1"; pause, action and common reports keep using that id until the next start.
            currentVideo.currentPlayTimes++;
            report.playId = currentVideo.uId + "_" + currentVideo.currentPlayTimes;
            report.isManualOperation = currentVideo.operateManualIntervention;
            PlayTimeRecorder.setLastPlayTime(System.currentTimeMillis());
            // The app-wide first play time is written only while it is still 0 or negative, so
            // later plays do not move it; the last play time is updated on every start that
            // reaches this block.
            if (AppTimeStore.getFirstPlayTime() <= 0L) {
                AppTimeStore.setFirstPlayTime(System.currentTimeMillis());
            }
            // The browser start report is sent for the first start of this handler or when forced:
            // a count of 2 (a replay) sends nothing unless sForcePlayReport is set, and the forced
            // flag is cleared right after either reporter runs.
            if (count <= 1 || PlayerDialogManager.sForcePlayReport) {
                if (currentVideo.videoType == 1) {
                    ShortVideoBrowserReporter.reportPlay(currentVideo, playerBean, report);
                } else {
                    SmallVideoBrowserReporter.reportPlay(currentVideo, playerBean, report, listPage, entrance);
                }
                PlayerDialogManager.sForcePlayReport = false;
            }
            // When the started video is the one the small-tab monitor is waiting for, the
            // monitor's report gets its played timestamp and the monitor is reset, so the match
            // happens once per monitored video.
            if (TextUtils.equals(report.contentId, SmallTabPlayMonitor.getInstance().getVideoId())) {
                SmallTabPlayReportBean tabReport = SmallTabPlayMonitor.getInstance().getReportBean();
                if (tabReport != null) {
                    tabReport.videoPlayed = System.currentTimeMillis();
                }
                SmallTabPlayMonitor.getInstance().reset();
            }
            cpJsonCache = report.cpJson;
        }
    }

    @Override
    public void logParams(Map<String, String> params) {

        if (params == null) return;

        if (currentVideo != null) {
            if ("uploader_top".equals(currentVideo.videoFrom)||"uploader_top_enter".equals(currentVideo.videoFrom)) {
                if (UgcUploaderForVideoAppBarLayoutBehavior.debugCrashOnAnimationStart) {
                    params.put("video_from", "uploader_bg_expand_video");
                } else {
                    params.put("video_from", "uploader_bg_fold_video");
                }
                params.put("page_source_id", "null");
            }
        }

    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    @Override
    public UgcVideoPlayerReportBean buildPlayerReport(float videoPlayedGross, float videoDuration, float playPosition, String netSpeed, Context context) {
        UgcVideoPlayerReportBean report = buildPlayerReport(playerBean != null && playerBean.useDurationAsPlayed ? videoDuration : videoPlayedGross, videoDuration, playPosition, context);
        if (report != null) {
            report.netSpeed = netSpeed;
        }
        return report;
    }

    @Override
    public UgcVideoPlayerReportBean buildPauseReport(boolean isManualPause, String netSpeed, float current, float duration, float totalDuration) {
        if (playerBean == null) {
            return null;
        }
        float playPos = current / 1000.0f;
        duration = Math.max(duration / 1000.0f, 1);
        totalDuration = Math.max(totalDuration / 1000.0f, 1);
        UgcVideoPlayerReportBean report = new UgcVideoPlayerReportBean();
        report.playId = currentVideo.uId + "_" + currentVideo.currentPlayTimes;
        report.netSpeed = netSpeed;
        report.firstPlay = playerBean.firstPlay ? "1" : "0";
        report.firstReq = playerBean.firstReq ? "1" : "0";
        report.playCount = String.valueOf(playCount);
        report.videoType = playerBean.videoTypeFlag ? "1" : "0";
        report.upSource = playerBean.upSource;
        report.requestId = TextUtils.isEmpty(playerBean.requestId) ? null : playerBean.requestId;
        report.requestTime = TextUtils.isEmpty(playerBean.requestTime) ? null : playerBean.requestTime;
        report.algId = playerBean.algId;
        report.videoTime = String.valueOf(playPos);
        report.playTime = String.valueOf(duration);
        report.curTime = String.valueOf(totalDuration);
        report.contentId = playerBean.videoId;
        report.upId = playerBean.upId;
        if (currentVideo.isBrowserPush) {
            report.isPush = "1";
        }
        AlgVideoData algVideoData = AlgReportManager.getInstance().getCurrentData();
        report.detailPageEnterType = String.valueOf(algVideoData == null || algVideoData.slideType != 0 ? 1 : 2);
        report.posId = String.valueOf(playerBean.posId);
        report.playStopType = isManualPause ? "1" : "2";
        if (currentVideo.isBrowserPush) {
            report.isPush = "1";
        }

        report.isConcise = LongClickController.sEnabled || ClearScreenManager.getInstance().isClearScreen(currentVideo.pageFromFlag) ? "1" : "0";

        if (!TextUtils.isEmpty(playerBean.clickId)) {
            report.clickId = playerBean.clickId;
        }
        report.fromChannelId = playerBean.fromChannelId;
        report.detailPageSource = String.valueOf(SourceUtils.getDetailPageSource(playerBean.pageSource));
        report.videoPlayerType = ReportManager2.getPlayerType(playerBean.type);
        report.refreshCnt = String.valueOf(playerBean.refreshCnt);
        report.isNativeBusiness = playerBean.nativeBusiness ? "1" : "0";
        report.isClearScreen = ClearScreenManager.getInstance().isClearScreen(currentPageKey) ? 1 : 0;
        report.isPlaylet = currentVideo.isPlaylet() ? "1" : "0";
        report.playletReportInfo = PlayletReportHelper.getReportInfo(currentVideo);
        return report;
    }

    @Override
    public UgcVideoPlayerReportBean buildActionReport(float current) {
        if (playerBean == null) {
            return null;
        }
        // 上报 SDK 事件
        SdkReportBean.ActionBean action = buildActionBean();
        action.actionType = 2;
        KsSdkReporter.getInstance().report(playerBean.videoId, action);

        UgcVideoPlayerReportBean report = new UgcVideoPlayerReportBean();
        report.playId = currentVideo.uId + "_" + currentVideo.currentPlayTimes;
        String requestId = playerBean.requestId;
        report.realReqId = currentVideo.realReqId;
        report.requestId = TextUtils.isEmpty(requestId) ? null : requestId;

        report.contentId = playerBean.videoId;
        report.upId = playerBean.upId;
        AlgVideoData algVideoData = AlgReportManager.getInstance().getCurrentData();
        report.detailPageEnterType = String.valueOf(algVideoData == null || algVideoData.slideType != 0 ? 1 : 2);
        report.curTime = String.valueOf(current);
        report.videoPlayerType = ReportManager2.getPlayerType(currentVideo.type);
        report.refreshCnt = String.valueOf(currentVideo.refreshCnt);
        report.isNativeBusiness = playerBean.nativeBusiness ? "1" : "0";
        report.isClearScreen = ClearScreenManager.getInstance().isClearScreen(currentPageKey) ? 1 : 0;
        report.isPlaylet = currentVideo.isPlaylet() ? "1" : "0";
        report.playletReportInfo = PlayletReportHelper.getReportInfo(currentVideo);
        report.algId = playerBean == null ? null : playerBean.algId;
        return report;
    }

    @Override
    public UgcVideoPlayerReportBean buildCompleteReport() {
        if (playerBean == null) {
            return null;
        }
        UgcVideoPlayerReportBean report = new UgcVideoPlayerReportBean();
        String requestId = playerBean.requestId;
        String requestTime = playerBean.requestTime;
        if (currentVideo != null) {
            report.realReqId = currentVideo.realReqId;
            report.isCachedVideo = currentVideo.isShareCached ? 1 : 0;
            report.isHotRank = currentVideo.getHotRankInfo() == null ? "0" : "1";
            report.newReqId = currentVideo.newReqId;
            report.refreshCnt = String.valueOf(currentVideo.refreshCnt);
            report.videoPlayerType = ReportManager2.getPlayerType(currentVideo.type);
            report.commentNum = String.valueOf(currentVideo.commentCount);
            report.praiseNum = String.valueOf(currentVideo.likedCount);
            report.shareCount = String.valueOf(currentVideo.sharedCount);

            report.ctrInfo = currentVideo.ctrInfo;
            if (currentVideo.ctrList != null) {
                report.ctrinfoList = currentVideo.ctrList.toString();
            }
            report.mixSessionId = MixSessionManager.getInstance().getSessionId(mixSessionSource);
            report.mixInfo = JsonUtils.encode(getMixInfo(currentVideo));
            report.isPlaylet = currentVideo.isPlaylet() ? "1" : "0";
            report.playletReportInfo = PlayletReportHelper.getReportInfo(currentVideo);
        }
        report.requestId = TextUtils.isEmpty(requestId) ? null : requestId;
        report.requestTime = TextUtils.isEmpty(requestTime) ? null : requestTime;
        report.algId = playerBean.algId;

        report.contentId = playerBean.videoId;
        report.detailPageSource = String.valueOf(SourceUtils.getDetailPageSource(playerBean.pageSource));
        report.fromChannelId = playerBean.fromChannelId;

        report.upId = playerBean.upId;
        report.upSource = playerBean.upSource;
        report.videoType = playerBean.videoTypeFlag ? "1" : "0";
        report.flowSaveMode = playerBean.flowSaveMode == 1.0f ? "1" : "0";
        AlgVideoData algVideoData = AlgReportManager.getInstance().getCurrentData();
        report.detailPageEnterType = String.valueOf(algVideoData == null || algVideoData.slideType != 0 ? 1 : 2);
        // Here the play cost is milliseconds since construction, while the leave report sends
        // seconds: 4500 ms gives "4500" here and "4.5" there.
        report.playCostTime = String.valueOf(System.currentTimeMillis() - startTime);
        report.playCount = String.valueOf(playCount);
        report.firstPlay = playerBean.firstPlay ? "1" : "0";
        report.firstReq = playerBean.firstReq ? "1" : "0";
        report.isConcise = LongClickController.sEnabled || ClearScreenManager.getInstance().isClearScreen(currentVideo != null ? currentVideo.pageFromFlag : "") ? "1" : "0";
        if (playerBean.playPos >= 0) {
            report.playPos = String.valueOf(playerBean.playPos);
        }
        // This path, unlike the other search blocks, checks the context for null before taking its
        // hash code, and it sets the search request id and click id as separate fields instead of
        // an encoded map.
        if (SmallVideoManager.getInstance().isUserConnectSearchData(context)) {
            if (context != null) {
                int scenesId = context.hashCode();
                report.searchRequestId = SmallVideoManager.getInstance().getSearchRequestId(scenesId);
                report.clickId = SmallVideoManager.getInstance().getClickId(scenesId);
            }
        }
        report.isNativeBusiness = playerBean.nativeBusiness ? "1" : "0";
        report.posId = String.valueOf(playerBean.posId);
        // 横屏上报统一处理
        if (isLandscape) {
            report.landscapeTraceId = VideoReportHelper.landscapeTraceId;
            report.detailPageSource = "21";
            report.currentPageId = "054";
        }

        if (currentVideo != null) {
            currentVideo.currentPlayTimesNews++;
            report.playId = currentVideo.uId + "_" + currentVideo.currentPlayTimesNews;
            report.isManualOperation = currentVideo.operateManualIntervention;
        }
        report.isClearScreen = ClearScreenManager.getInstance().isClearScreen(currentPageKey) ? 1 : 0;
        // Hands over the cpJson captured by the last start report and clears it, so a second
        // complete report without a new start carries null.
        report.cpJson = cpJsonCache;
        cpJsonCache = null;
        return report;
    }

    @Override
    public void reportPlayLeave(String netSpeed) {
        super.reportPlayLeave(netSpeed);
        sendPlayLeaveReport(netSpeed);
    }

    @Override
    public void onProgress(float videoPlayedGross, float videoDuration, float playPosition,
                           float timeDiff, boolean isPlaying, String netSpeed,
                           boolean isFirstPlayOnPage, Context context, long timeWorth, boolean isManualPause) {
        super.onProgress(videoPlayedGross, videoDuration, playPosition, timeDiff, isPlaying, netSpeed, isFirstPlayOnPage, context, timeWorth, isManualPause);
        if (playerBean != null && playerBean.useDurationAsPlayed) {
            playerBean.useDurationAsPlayed = false;
            videoPlayedGross = videoDuration;
        }
        reportVideoComplete2(videoPlayedGross, videoDuration, timeDiff, playPosition, isPlaying, netSpeed, isFirstPlayOnPage, context);
        if (playerBean != null && currentVideo != null) {
            SmallVideoManager.getInstance().playTimeCallBack(
                    context instanceof androidx.fragment.app.FragmentActivity ? (androidx.fragment.app.FragmentActivity) context : null,
                    SmallVideoManager.getInstance().getPageStatus(), currentVideo.isAdsType(), playerBean.videoId,
                    (long) videoPlayedGross);
        }
    }

    @Override
    public void onPlayTick(float current, float duration, float total, boolean cancelled, PlayerParams2 playerParams, PlayProgressListener listener) {
        super.onPlayTick(current, duration, total, cancelled, playerParams, listener);
        PlayMonitor.getInstance().onPlay(playerBean.videoId);
        if (currentVideo != null) {
            PlayTracker.getInstance().onPlayProgress(currentVideo, (int) duration, playerParams);
        }
        if (!batchPlayReported) {
            reportBatchPlay((int) total, (int) current, (int) duration, playerParams, false, listener);
        }
    }

    @Override
    protected void onPlayStopped(int total, int current, int percent, int timeWorth) {
    }

    @Override
    public void onVideoComplete(float videoPlayedGross, float videoDuration, float playPosition, String netSpeed, Context context) {
        super.onVideoComplete(videoPlayedGross, videoDuration, playPosition, netSpeed, context);
        buildProgressReport(videoPlayedGross, videoDuration, playPosition, netSpeed, context);
        org.greenrobot.eventbus.EventBus.getDefault().post(new PlayStateEvent());

    }

    @Override
    protected void onProgressUpdate(int current, int duration, int timeGap) {
        super.onProgressUpdate(current, duration, timeGap);
        if (!VideoTypeChecker.isSupported(currentVideo.getType())) {
            return;
        }
        reportAggregationPlay(current);

        // With the default gap of 0 any tick qualifies; with a stored gap of 5000 ms, a timeGap of
        // 4 gives 4000 and is skipped while 5 sends. The id check makes this block run once per
        // video until another video is reported.
        if (timeGap * 1000 >= getHistoryReportGapTime()
                && !currentVideo.getVideoId().equals(lastPlayVideoId)) {
            // The play count request is only sent when the network state allows it, but
            // lastPlayVideoId is updated either way, so a blocked count for this video is not
            // retried on later ticks.
            if (NetworkStateChecker.isAllowed()) {
                SmallPlayCountReportBean bean = new SmallPlayCountReportBean(
                        currentVideo.getSource(), currentVideo.getVideoId(),
                        currentVideo.aggregationId, String.valueOf(currentVideo.currentNum),
                        currentVideo.userId, currentVideo.videoType, currentVideo.type);
                bean.useHost = PlayerStateManager.getInstance().isHostUsed(bean.videoId);
                PlayCountFiller.fill(currentVideo, bean);
                EasyNet.startRequest(ApiUrls.PLAY_COUNT, bean, null);
            }
            lastPlayVideoId = currentVideo.getVideoId();

            // The id is captured now, while the posted callback reads currentVideo.sceneType when
            // it runs on the main thread and skips scene type -22.
            final String historyVideoId = currentVideo.getVideoId();
            MainThreadRunner.post(new MainThreadRunner.Callback() {
                @Override
                public void onResult(String threadName) {
                    if (currentVideo.sceneType != -22) {
                        WatchHistoryManager.add(historyVideoId, System.currentTimeMillis());
                    }
                }
            });
        }
        // From 3 seconds of gap on, each tick tries the gated watch-history path; its own last-id
        // check keeps it from adding the same video twice in a row.
        if (timeGap * 1000 >= 3000) {
            recordWatchHistory(currentVideo);
        }
        // Caps the full-screen counter for this page source at one increase per second of wall
        // time, however often progress ticks arrive.
        if (System.currentTimeMillis() - lastProgressReportTime > 1000) {
            FullScreenHelper.getInstance().increase(playerBean.pageSource, 1);
            lastProgressReportTime = System.currentTimeMillis();
        }
    }

    /**
     * 观看历史
     */
    private void recordWatchHistory(OnlineVideo video) {
        if (video == null) {
            return;
        }

        if (video.getVideoId().equals(WatchHistoryManager.getLastVideoId())) {
            // 同一视频重复播放上报包过滤
            return;
        }

        if (!NetWorkManager.getInstance().protocolAccess()) { //小视频隐私保护模式
            return;
        }

        if (!NetworkStateChecker.isAllowed()) {
            return;
        }

        if (!CacheManager.isSyncEnabled()) {
            return;
        }

        // The gray switch defaults to 1, so history is recorded unless the config sets a different
        // value.
        if (ConfigReader.getGrayValueOrDefault(KxkGrayConfig.watch_history_function, 1) != 1) {
            return;
        }

        if ("uploader_top".equals(video.videoFrom)||"uploader_top_enter".equals(video.videoFrom)) {
            return;
        }

        if (TextUtils.equals(video.userId, UserHolder.userId)) {
            return;
        }
        // 记录观看历史
        WatchHistoryManager.add(video.getVideoId(), System.currentTimeMillis());
        WatchHistoryManager.setLastVideoId(video.getVideoId());
    }

    @Override
    public void onPlayPause(boolean isManualPause, String netSpeed, float current, float duration, float totalDuration, PlayerParams2 playerParams, PlayProgressListener listener) {
        // After the base handling, every pause fills the pause report; only a non-manual pause
        // sends a finished batch-play item, which also sets batchPlayReported and stops further
        // tick items until the next start or resume.
        super.onPlayPause(isManualPause, netSpeed, current, duration, totalDuration, playerParams, listener);
        reportVideoPause(isManualPause, netSpeed, current, duration, totalDuration);
        if (isManualPause == false) {
            reportBatchPlay((int) totalDuration, (int) current, (int) duration, playerParams, true, listener);
        }
    }

    //当前记录起始播放
    private String lastPlayVideoId;
    /**
     * Wall-clock time of the last aggregation report; only updated after a report is sent, so
     * skipped ticks do not push the one-second window forward.
     */
    private long lastAggregationReportTime;
    /**
     * Video id of the last aggregation report; a video is reported to the aggregation endpoint
     * once while it stays the most recent one.
     */
    private String lastAggregationVideoId;

    /**
     * Read once from the global config with a default of 3000 ms, then cached in
     * aggregationGapTime for the life of the handler.
     */
    protected int getAggregationGapTime() {
        if (aggregationGapTime == null) {
            aggregationGapTime = ConfigReader.getGlobalInt(KxkGlobalConfig.aggregationRecentFlag, 3000);
        }
        return aggregationGapTime;
    }

    /**
     * Read once from the default shared preferences with a default of 0 ms and cached; this needs
     * the context from the full constructor.
     */
    protected int getHistoryReportGapTime() {
        if (historyReportGapTime == null) {
            historyReportGapTime = SharedPrefsHelper.getInt(android.preference.PreferenceManager.getDefaultSharedPreferences(context), "historySmallVideoReportGapTime", 0);
        }
        return historyReportGapTime;
    }

    /**
     * @param current 当前播放进度，单位：秒
     */
    private void reportAggregationPlay(int current) {
        long currentTimeMillis = System.currentTimeMillis();
        // At most one aggregation report per second.
        if (currentTimeMillis - lastAggregationReportTime < 1000) {
            return;
        }
        // The position in seconds is scaled to milliseconds to compare with the gap, and the
        // aggregation id must be non-empty for anything to be sent.
        long currentTime = current * 1000;
        if (currentTime < getAggregationGapTime() || TextUtils.isEmpty(currentVideo.aggregationId)) {
            return;
        }
        if (currentVideo.videoId.equals(lastAggregationVideoId)) {
            return;
        }
        // 异步上报聚合播放记录
        SmallPlayCountReportBean bean = new SmallPlayCountReportBean(
                currentVideo.getSource(), currentVideo.getVideoId(),
                currentVideo.aggregationId, String.valueOf(currentVideo.currentNum),
                currentVideo.getVideoType(), currentVideo.type);
        bean.time = System.currentTimeMillis();
        EasyNet.startRequest(ApiUrls.AGGREGATION_PLAY_COUNT, bean, null);
        AggregationPlayRecord aggregationPlayRecord = new AggregationPlayRecord(
                currentVideo.getSource(), currentVideo.getVideoId(),
                currentVideo.aggregationId, String.valueOf(currentVideo.currentNum),
                currentVideo.videoType, currentVideo.type);
        // The request above has already been sent when this returns. The time and the id are
        // stored, so later ticks do not send it again.
        if (currentVideo.aggregationDetailDTO == null) {
            lastAggregationReportTime = currentTimeMillis;
            lastAggregationVideoId = currentVideo.videoId;
            return;
        }
        // The aggregation object on the video is changed in place: its time matches the request,
        // its source is set to 1 and its cursor to the current episode number, so later readers of
        // the video see the updated cursor.
        aggregationPlayRecord.time = bean.time;
        aggregationPlayRecord.video = currentVideo;
        Aggregation aggregationDTO = currentVideo.aggregationDetailDTO;
        aggregationDTO.time = aggregationPlayRecord.time;
        aggregationDTO.source = 1;
        aggregationDTO.cursor = currentVideo.currentNum;
        aggregationPlayRecord.aggregationName = currentVideo.aggregationName;
        aggregationPlayRecord.aggregationId = currentVideo.aggregationId;
        aggregationPlayRecord.playCount = aggregationDTO.playCount;
        // With sync enabled, the record goes to the aggregation cache and the cache cursor is
        // moved to the current episode; otherwise a drama history entry is written, using zero
        // sizes and an empty URL when the aggregation has no cover.
        if (CacheManager.isSyncEnabled()) {
            AggregationCache.getInstance().put(currentVideo.aggregationId, aggregationPlayRecord);
            AggregationCache.getInstance().updateCursor(currentVideo.aggregationId, currentVideo.currentNum);
        } else {
            final Cover aggregationCover = currentVideo.aggregationDetailDTO.aggregationCover;
            int aggregationCoverWidth = 0;
            int aggregationCoverHeight = 0;
            String aggregationCoverUrl = "";
            if (aggregationCover != null) {
                aggregationCoverWidth = aggregationCover.width;
                aggregationCoverHeight = aggregationCover.height;
                aggregationCoverUrl = aggregationCover.url;
            }
            DramaHistory history = new DramaHistory(currentVideo.aggregationId, currentVideo.aggregationName, currentVideo.currentNum, System.currentTimeMillis(),
                    aggregationCoverWidth,
                    aggregationCoverHeight,
                    aggregationCoverUrl,
                    currentVideo.aggregationDetailDTO.playCount);
            SmallVideoManager.getInstance().updateDramaHistory(history);
        }
        lastAggregationReportTime = currentTimeMillis;
        lastAggregationVideoId = currentVideo.videoId;
    }

    @Override
    public void onPlayStart(Context context) {
        super.onPlayStart(context);
        batchPlayReported = false;
        reportPlayStart(0, context);
        onPlayResume(context, null);
    }

    /**
     * @param playDuration 单位:ms
     */
    private void reportPlayStart(long playDuration, Context context) {
        int playCountToReport = ++playCount;
        if (currentVideo != null) {
            reportVideoPlay(playCountToReport, playDuration, context);
            if (currentVideo.newUser == 1 && currentVideo.basicMode != 1) {
                PlayIdsManager.getInstance().add(currentVideo.videoId);
            }
        }
    }

    @Override
    public void onPlayResume(Context context, Map<String, String> debugInfo) {
        batchPlayReported = false;
        reportBatchPlayInit();
        if (PlayerDialogManager.sForcePlayReport) {
            playCount = 0;
        }
        if (playCount == 0) {
            reportPlayStart(System.currentTimeMillis() - startTime, context);
        }
        if (currentVideo != null) {
            PlayTracker.getInstance().onPlayResume(currentVideo);
        }
        if (!ListUtils.isEmpty(debugInfo)) {
            KxkDebugLayer.getInstance().updateVideo(context, currentVideo, debugInfo);
        }
    }

    @SuppressFBWarnings({"RCN_REDUNDANT_NULLCHECK_OF_NONNULL_VALUE", "UC_USELESS_OBJECT"})
    @Override
    public void onActionReport(float current) {
        if (playerBean == null) {
            return;
        }
        // 上报 SDK 事件
        SdkReportBean.ActionBean action = buildActionBean();
        action.actionType = 2;
        String videoId = playerBean == null ? null : playerBean.videoId;
        KsSdkReporter.getInstance().report(videoId, action);

        UgcVideoPlayerReportBean report = new UgcVideoPlayerReportBean();
        report.playId = currentVideo.uId + "_" + currentVideo.currentPlayTimes;

        String requestId = playerBean.requestId;
        report.realReqId = currentVideo.realReqId;
        report.requestId = !TextUtils.isEmpty(requestId) ? requestId : null;

        report.contentId = playerBean.videoId;
        report.upId = playerBean.upId;
        AlgVideoData algVideoData = AlgReportManager.getInstance().getCurrentData();
        report.detailPageEnterType = String.valueOf(algVideoData == null || algVideoData.slideType != 0 ? 1 : 2);
        report.curTime = String.valueOf(current);
        report.videoPlayerType = ReportManager2.getPlayerType(currentVideo.type);
        report.refreshCnt = String.valueOf(currentVideo.refreshCnt);
        report.isNativeBusiness = playerBean.nativeBusiness ? "1" : "0";
        report.isClearScreen = ClearScreenManager.getInstance().isClearScreen(currentPageKey) ? 1 : 0;
        report.isPlaylet = currentVideo.isPlaylet() ? "1" : "0";
        report.playletReportInfo = PlayletReportHelper.getReportInfo(currentVideo);
    }

    /** The mix-play state of the video sent with the play reports. */
    private static Map<String, Object> getMixInfo(OnlineVideo video) {
        // Always returns a map, empty for a null video, so JsonUtils.encode gets a map even
        // without a video; both flags are stored as 1 or 0.
        Map<String, Object> info = new HashMap<>();
        if (video != null) {
            info.put("isMixPlay", video.isMixPlay ? 1 : 0);
            info.put("isClientMix", video.isClientMix ? 1 : 0);
            info.put("mixSessionId", video.mixSessionId);
        }
        return info;
    }
}
