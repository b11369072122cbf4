/*
 * Inserts full-screen ads into a swiped list of short-video page items as the user moves forward.
 * onPositionChanged is reached directly, through insertAds, or again from notifyDisLike. It first
 * calls tryInsert to place an ad that is already loaded, then tryRequest to start a load once the
 * user reaches the request position. loadAds fills the shared AdsInput, reports the request start
 * and, on a usable response posted to the main thread, caches the ad in mCacheVideo and calls
 * tryInsert again. Two counters, mNeedRequestPos and mNeedInsertPos, hold the next request index
 * and the next insert index; they move forward after each use, move by special steps on a failed
 * load, and move back by one on a dislike. setInputs (or requestAds) must run before loadAds sends
 * anything, and a null ad config makes onPositionChanged, tryRequest and tryInsert return at once.
 */
package com.quadedor.vv.small.sdk.vvads;

import android.text.TextUtils;

import androidx.viewpager.widget.PagerAdapter;

import adapter.AggregationListAdapter;

import com.quadedor.vv.ad.config.KxkAdConfigV2;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.KxkAdBurialPointDTO;
import com.quadedor.vv.ad.config.KxkAdConfigManager;
import com.quadedor.vv.ad.utils.AdSourceUtils;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.detailpage.view.MuteModelManager;
import com.quadedor.vv.small.preload.PreloadManager;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.quadedor.vv.small.SmallVideoSettings;

import utils.ListUtils;
import com.quadedor.news.base.utils.ThreadUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import adreport.AdReporter;
import api.AdUrls;
import adbidding.BiddingConfig;
import adbidding.RequestReporter;
import logging.Logger;

/**
 * VV短视频--沉浸式广告辅助类
 */
public class VvAdsFullScreenHelper {
    private static final String TAG = "VvAdsFullScreenHelper";
    
    /**
     * List and adapter from the latest onPositionChanged call, stored even when that call was a
     * backward swipe; notifyDisLike reuses them to replay the current position.
     */
    private List<SmallVideoDetailPageItem> mPageItems;
    private PagerAdapter mPagerAdapter;
    /**
     * Index in the page list where the next cached ad is added; it starts at mFirstAdPos, moves by
     * mAdInterval after each insert and by mAdInterval - 1 after a failed load, and moves back by
     * one on a dislike.
     */
    private int mNeedInsertPos;
    /**
     * Position the user must reach for tryRequest to start the next load; if the user passes it
     * without stopping there, tryRequest raises it to the current position so the request still
     * fires.
     */
    private int mNeedRequestPos;
    // 当前位置
    private int mCurrentPos;
    /**
     * True when the gray value is 1, which is also the default; it turns on the dislike replay in
     * notifyDisLike.
     */
    private boolean mMixAdDisLikeOptimize;
    // 上一次处理的位置
    private int mLastPosition;
    // 上一次沉浸式广告插入的位置
    private int mLastInsertPos;
    
    /**
     * Loaded ad waiting for tryInsert; its isUsed flag is set once it is inserted, so one response
     * leads to at most one insertion.
     */
    private OnlineVideo mCacheVideo;
    /**
     * Shared request body, changed in place by applyListInput, prepareBidding and loadAds; while
     * it is null, loadAds does nothing.
     */
    private AdsInput mAdsInput;
    /**
     * A null config turns the helper off: onPositionChanged, tryRequest and tryInsert return at
     * once.
     */
    private KxkAdConfigV2 mAdConfig;
    /**
     * The constructor replaces this with the full-screen URL, so the default only holds until
     * initUrlConfig runs.
     */
    private UrlConfig mUrlConfig = AdUrls.DEFAULT_ADS;
    /**
     * Derived once in initAdConfig; all four stay 0 when the config is null.
     */
    private int mAdInterval;
    private int mFirstRefreshAdRePos;
    private int mFirstAdPos;
    private int mDelayRequest;
    // 当前请求次数
    private int mRequestCount;
    private int mPageFrom;
    private VideoListInput mVideoListInput;

    private String mHostEntrance;
    private String mSrc;
    /**
     * Start time of the previous request, 0 before the first one; it is passed to
     * reportRequestStart and only then set to the current time.
     */
    public long lastRequestTime;

    public VvAdsFullScreenHelper(int pageFrom, String entrance, String src) {
        mPageFrom = pageFrom;
        mHostEntrance = entrance;
        mSrc = src;
        initUrlConfig();
        initAdConfig();
        // Must run after initAdConfig, because it seeds mNeedInsertPos and mNeedRequestPos from
        // the values just computed there.
        resetState();
    }

    /** extraArgs: the host's extra argument, used as the host entrance. */
    public VvAdsFullScreenHelper(int pageFrom, extra.ExtraArgs extraArgs, String src) {
        // A null extraArgs gives a null host entrance, which is then set on every request and
        // passed to every report.
        this(pageFrom, extraArgs == null ? null : extraArgs.kxkExtraArg, src);
    }

    /** The request inputs of the page; the ads are asked for as the user moves on (insertAds). */
    public void requestAds(AdsInput adsInput, VideoListInput videoListInput) {
        // The inputs are stored first, because applyListInput only copies into a non-null
        // mAdsInput.
        setInputs(adsInput, videoListInput);
        applyListInput(videoListInput);
    }

    public void updateVideoListInput(VideoListInput videoListInput) {
        // Kept for loadAds, which copies its fields again before each request.
        mVideoListInput = videoListInput;
        applyListInput(videoListInput);
    }

    /** The user is at the position: a cached ad goes in, and the next one is asked for when due. */
    public void insertAds(int position, List<SmallVideoDetailPageItem> pageItems, PagerAdapter pagerAdapter) {
        onPositionChanged(position, pageItems, pagerAdapter);
    }

    /** The item left the list (disliked). */
    public void removeItem(SmallVideoDetailPageItem pageItem) {
        notifyDisLike(pageItem);
    }

    private SmallVideoDetailPageItem findPageItem(List<SmallVideoDetailPageItem> pageItems, int pos) {
        // Returns null for an empty list or an index outside 0..size-1, so callers can look up
        // realPos - 1 and mCurrentPos without their own bounds checks.
        if (ListUtils.isEmpty(pageItems)) {
            return null;
        }
        if (pos < 0 || pos >= pageItems.size()) {
            return null;
        }
        return pageItems.get(pos);
    }

    /**
     * 初始化配置
     */
    private void initAdConfig() {
        // Read once; with a null config every derived value stays 0 and the helper stays off.
        mAdConfig = AbConfig.getInstance().getAdConfig();
        if (mAdConfig != null) {
            mAdInterval = mAdConfig.adInterval;
            // defaultAdCfg.firstPosition : 第一次合并广告的位置；
            // mFirstAdPos为首次插入广告的位置
            mFirstAdPos = mAdConfig.firstPosition - 1;
            // 提前请求位置，配置从1开始计数，这里转为从0开始
            mFirstRefreshAdRePos = mAdConfig.firstPreRequest - 1;
            // 正常请求与提前请求的间隔。
            mDelayRequest = mAdConfig.intervalPreRequest;
        }
        
        // A configured first position of 1 or less (0 or less after the shift) falls back to one
        // interval; for example firstPosition 1 with adInterval 5 gives mFirstAdPos 5.
        if (mFirstAdPos <= 0) {
            mFirstAdPos = mAdInterval;
        }
        
        // The first request is kept in 0..mFirstAdPos-1 so it starts before the first slot is
        // reached; with mFirstAdPos 3, a firstPreRequest of 6 (5 after the shift) is clamped to 2.
        if (mFirstRefreshAdRePos < 0) {
            mFirstRefreshAdRePos = 0;
        } else if (mFirstRefreshAdRePos >= mFirstAdPos) {
            mFirstRefreshAdRePos = mFirstAdPos - 1;
        }
        // A delay outside 0..mAdInterval-1 becomes 0, so mNeedInsertPos + mDelayRequest stays
        // below the following slot mNeedInsertPos + mAdInterval.
        if (mDelayRequest < 0 || mDelayRequest >= mAdInterval) {
            mDelayRequest = 0;
        }
        mMixAdDisLikeOptimize = ConfigReader.getGrayValueOrDefault(KxkGrayConfig.kxkReasoningMixAdDisLikeOptimize, 1) == 1;
        Logger.debug(TAG, "initAdConfig: firstAdPos = " + mFirstAdPos
                + ", frequency = " + mAdInterval
                + ", firstRefreshAdRePos = " + mFirstRefreshAdRePos
                + ", delayRequest = " + mDelayRequest);
    }

    @SuppressFBWarnings(value = "IS2_INCONSISTENT_SYNC")
    private void initUrlConfig() {
        // Every instance requests from the full-screen ads URL.
        mUrlConfig = AdUrls.FULL_SCREEN_ADS_URL;
    }

    public void applyListInput(VideoListInput input) {
        // Nothing is copied before setInputs; a refreshCount of 0 is sent as 1 in both
        // refreshCount and loadTime.
        if (mAdsInput != null && input != null) {
            mAdsInput.refreshCount = input.refreshCount == 0 ? 1 : input.refreshCount;
            mAdsInput.recType = input.recType;
            mAdsInput.browserRequestString = input.browserRequestString;
            mAdsInput.partnerSource = input.partnerSource;
            mAdsInput.ugcReferral = input.ugcReferral;
            mAdsInput.loadTime = input.refreshCount == 0 ? 1 : input.refreshCount;
        }
    }

    /**
     * 通知广告信息
     */
    private void sendAdsInfo(OnlineVideo onlineVideo) {
        // Returns without notifying when the video or its ad is null; otherwise the ad goes to
        // SmallVideoManager as a JSON string.
        if (onlineVideo == null) {
            return;
        }
        AdsItem item = onlineVideo.ad;
        if (item == null) {
            return;
        }
        String adsString = JsonUtils.encode(item);
        SmallVideoManager.getInstance().notifyAdsInfoReceived(adsString);
    }

    /**
     * 准备竞价参数
     * @param pageFrom 当前页面来源
     */
    private void prepareBidding(int pageFrom) {
        // The id is read before the switch check; when the third-party switch is 0 the method
        // returns without touching biddingJson and without reporting a bidding result.
        String firstAdId = getFirstAdId();
        if (SmallVideoManager.getInstance().getThirdAdSwitch() == 0) {
            return;
        }
        // With an empty first ad id, the previous biddingJson is left in place, and that older
        // value is what the success check below sees.
        if (mAdsInput != null && !TextUtils.isEmpty(firstAdId)) {
            mAdsInput.biddingJson = AdManager.getBiddingJson(firstAdId);
        }
        // Counted as a success only when the bidding string is longer than 10 characters.
        boolean success = (
                mAdsInput != null && !TextUtils.isEmpty(mAdsInput.biddingJson) && mAdsInput.biddingJson.length() > 10);
        RequestReporter.reportBiddingResult(success);
    }

    /**
     * 预请求(每次请求间隔ad_interval)
     */
    private void tryRequest(List<SmallVideoDetailPageItem> pageItems, PagerAdapter pagerAdapter) {
        if (mAdConfig == null) {
            Logger.debug(TAG, "tryRequest ==> config is not show ad");
            return;
        }

        // If the user moved past the request position, it is raised to the current one so the
        // request fires here.
        if (mCurrentPos > mNeedRequestPos) {
            mNeedRequestPos = mCurrentPos;
            Logger.debug(TAG, "change request position is " + mNeedRequestPos);
        }

        // Only an exact match starts a request; the position is moved on before loadAds, so a
        // repeated call at the same position does not request again.
        if (mCurrentPos != mNeedRequestPos) {
            Logger.debug(TAG, "mCurrentPos is " + mCurrentPos + " mNeedRequestPos is " + mNeedRequestPos);
            return;
        }

        // The first request schedules the next one mDelayRequest items after the first insert
        // slot; later requests step by mAdInterval. Example: firstPreRequest gives 1,
        // mNeedInsertPos 3, mDelayRequest 2, mAdInterval 5 give request positions 1, 5, 10, 15.
        if (mRequestCount == 0) {
            mNeedRequestPos = mNeedInsertPos + mDelayRequest;
        } else {
            mNeedRequestPos = mNeedRequestPos + mAdInterval;
        }
        loadAds(pageItems, pagerAdapter);
        // Counted after the call returns; the load itself finishes asynchronously.
        mRequestCount++;
    }

    /**
     * 更新pageItem上面标注的position
     *
     * @param start 开始位置，前半部分不变，从start之后正常修改position
     */
    private void updatePageItemPosition(final List<SmallVideoDetailPageItem> pageItems, int start) {
        Logger.info(TAG, "updatePageItemPosition : %s", start);
        if (ListUtils.isEmpty(pageItems)) {
            return;
        }
        // The item at start was built with that index passed to createPageItem, so renumbering
        // begins at start + 1, where each item has shifted by one because of the insertion.
        start = start + 1;
        int size = pageItems.size();

        for (int i = start; i < size; i++) {
            // Skips negative indexes when start is below -1.
            if (i < 0) {
                continue;
            }
            pageItems.get(i).setPageIndex(i);
        }
    }

    public String getFirstAdId() {
        // Read fresh from AbConfig rather than from mAdConfig; returns an empty string when there
        // is no config.
        KxkAdConfigV2 kxkAdConfigV2 = AbConfig.getInstance().getAdConfig();
        if (kxkAdConfigV2 != null) {
            return kxkAdConfigV2.firstAdId;
        }
        return "";
    }

    /**
     * 不喜欢点击后调用
     */
    public void notifyDisLike(SmallVideoDetailPageItem recommendItem) {
        // One item left the list, so both slots move back by one and keep their place relative to
        // the remaining items.
        mNeedRequestPos--;
        mNeedInsertPos--;
        Logger.debug(TAG, "notifyDisLike: mNeedRequestPos = " + mNeedRequestPos
                + ", mNeedInsertPos = " + mNeedInsertPos);

        // 仍停留在当前位置且当前条目已变化时，重新触发位置变化
        if (mMixAdDisLikeOptimize) {
            // The last handled position moves back as well. If the user is on the slot just after
            // it and a different item now fills that slot, the position is replayed. Example: at
            // position 7, a dislike sets mLastPosition to 6, 7 == 6 + 1 holds, and
            // onPositionChanged passes its backward check.
            mLastPosition--;
            if (!ListUtils.isEmpty(mPageItems) && mPageItems.size() > mCurrentPos
                    && !Objects.equals(mPageItems.get(mCurrentPos), recommendItem)
                    && mCurrentPos == mLastPosition + 1) {
                onPositionChanged(mCurrentPos, mPageItems, mPagerAdapter);
            }
        }
    }

    /**
     * 位置改变时候触发
     */
    public void onPositionChanged(int position, List<SmallVideoDetailPageItem> pageItems, PagerAdapter pagerAdapter) {
        if (mAdConfig == null) {
            Logger.debug(TAG, "onPositionChanged : not show ad");
            return;
        }
        // Stored before the backward check, so notifyDisLike works on the latest list, adapter and
        // position.
        mPageItems = pageItems;
        mPagerAdapter = pagerAdapter;
        mCurrentPos = position;

        // 逆向滑动时不处理
        if (mLastPosition > position) {
            // A position equal to the last one is still processed; only a smaller one is skipped.
            return;
        }
        Logger.debug(TAG, "onPositionChanged ==> mCurrentPos is " + mCurrentPos + " mNeedRequestPos is "
                + mNeedRequestPos + " mNeedInsertPos is " + mNeedInsertPos);
        mLastPosition = position;
        // The insert runs first, so a waiting ad is placed before the request for the next one
        // starts.
        tryInsert(pageItems, pagerAdapter);
        tryRequest(pageItems, pagerAdapter);
    }

    public void loadAds(List<SmallVideoDetailPageItem> pageItems, PagerAdapter pagerAdapter) {
        // Without inputs no request is made, while the request position that tryRequest already
        // moved stays moved.
        if (mAdsInput == null) {
            return;
        }
        // The latest list input is copied again here; unlike applyListInput, refreshCount itself
        // is left alone and only loadTime gets the 0-to-1 mapping.
        if (mVideoListInput != null) {
            mAdsInput.recType = mVideoListInput.recType;
            mAdsInput.browserRequestString = mVideoListInput.browserRequestString;
            mAdsInput.partnerSource = mVideoListInput.partnerSource;
            mAdsInput.ugcReferral = mVideoListInput.ugcReferral;
            mAdsInput.loadTime = mVideoListInput.refreshCount == 0 ? 1 : (mVideoListInput.refreshCount);
        }
        mAdsInput.hostEntrance = mHostEntrance;
        mAdsInput.oStatus = SmallVideoManager.getInstance().getOStatus();
        mAdsInput.quickAppPVersion = String.valueOf(SmallVideoManager.getInstance().getQuickAppPVersion());
        mAdsInput.quickAppPVersionName = SmallVideoManager.getInstance().getQuickAppPVersionName();
        // ********** ADReporter Data *************
        mAdsInput.reqId = UUID.randomUUID().toString();
        mAdsInput.fromId = AdSourceUtils.getFromId();
        mAdsInput.parameterJson = SmallVideoSettings.getInstance().getParameterJson();

        // 仅短视频&短视频静音状态不开启竞价，不上送竞价参数
        if (MuteModelManager.getInstance().isMuteAllowed(mHostEntrance)
                && !MuteModelManager.getInstance().isMuteBiddingAdEnabled()) {
            mAdsInput.biddingJson = null;
        } else {
            prepareBidding(mPageFrom);
        }
        mAdsInput.positionId = getFirstAdId();
        // 是否有真实的请求产生，正常ADs请求为1
        mAdsInput.isRequestAd = String.valueOf(1);
        AdReporter.reportRequestStart(
                mHostEntrance,
                mAdsInput.reqId,
                mAdsInput.positionId,
                false,
                false,
                mCurrentPos,
                lastRequestTime
        );
        // The start report above carries the previous request time; the time is updated only
        // afterwards.
        lastRequestTime = System.currentTimeMillis();
        // The callbacks read mCurrentPos and the slot counters when the result arrives, not when
        // the request was made, so they see any swipes made in between.
        EasyNet.startRequest(
                mUrlConfig,
                mAdsInput,
                new INetCallback<Videos>() {
                    private void handleLoadFailed() {
                        // On a failed load the insert slot moves forward by one interval less one
                        // and the request slot moves back by one. Example: mNeedInsertPos 3,
                        // mNeedRequestPos 5 and mAdInterval 5 become 7 and 4.
                        mNeedInsertPos = mNeedInsertPos + mAdInterval - 1;
                        mNeedRequestPos = mNeedRequestPos - 1;
                        Logger.debug(TAG, "handleLoadFailed ==> mNeedInsertPos is " + mNeedInsertPos +
                                " mNeedRequestPos is " + mNeedRequestPos);
                    }
                    
                    @Override
                    public void onFailure(NetException e) {
                        // A network failure is reported with result "0" and the error code.
                        Logger.error(TAG, e.getErrorMsg());
                        handleLoadFailed();
                        AdReporter.reportRequestResult(
                                mHostEntrance,
                                "0",
                                mAdsInput == null ? "" : mAdsInput.reqId,
                                false,
                                false,
                                null,
                                null,
                                e.getErrorCode(),
                                null,
                                mCurrentPos
                        );
                    }
                    
                    @Override
                    public void onSuccess(NetResponse<Videos> response) {
                        Logger.debug(TAG, "loadAdsData onSuccess");
                        // The result is always posted to the main handler; it waits 200 ms only
                        // when BiddingConfig asks for a delay.
                        int delayMillis = 0;
                        if (BiddingConfig.shouldDelayResult()) {
                            delayMillis = 200;
                        }
                        ThreadUtils2.getMainHandler().postDelayed(
                                () -> {
                                    // Each of the four unusable cases (no response, no data, no
                                    // converted video, no ad item) rolls back the slots through
                                    // handleLoadFailed and reports result "2".
                                    if (response == null) {
                                        AdReporter.reportRequestResult(
                                                mHostEntrance,
                                                "2",
                                                mAdsInput == null ? "" : mAdsInput.reqId,
                                                false,
                                                false,
                                                null,
                                                null,
                                                -1,
                                                null,
                                                mCurrentPos
                                        );
                                        handleLoadFailed();
                                        Logger.debug(TAG, "loadAdsData null == response");
                                        return;
                                    }
                                    
                                    Videos videos = response.getData();
                                    KxkAdBurialPointDTO kxkAdBurialPointDTO = null;
                                    if (videos != null) {
                                        kxkAdBurialPointDTO = videos.adBurialPointDTO;
                                    }
                                    if (videos == null) {
                                        handleLoadFailed();
                                        AdReporter.reportRequestResult(
                                                mHostEntrance,
                                                "2",
                                                mAdsInput == null ? "" : mAdsInput.reqId,
                                                false,
                                                false,
                                                null,
                                                kxkAdBurialPointDTO,
                                                response.getCode(),
                                                null,
                                                mCurrentPos
                                        );
                                        Logger.debug(TAG, "loadAdsData null == videos");
                                        return;
                                    }
                                    
                                    AdsItem videoAdInfo = videos.videoAdInfo;
                                    VideoRequestInfo info = new VideoRequestInfo();
                                    info.requestType = 2;
                                    info.isAdRequest = true;

                                    // For image-set ads, music is turned off unless the image ad
                                    // music switch is 1.
                                    if (AdManager.getInstance().isImageSetType(videos.type)
                                            && AdManager.getInstance().isImageSetAd(videos.videoAdInfo)) {
                                        // 图集广告小视频合并推广，根据配置判断是否强制静音/可退出静音播放
                                        if (SmallVideoManager.getInstance().getImageAdMusicSwitch() == 1) {
                                            if (videoAdInfo != null) {
                                                videoAdInfo.imageSetAdMusicOff = false;
                                            }
                                        } else {
                                            if (videoAdInfo != null) {
                                                videoAdInfo.imageSetAdMusicOff = true;
                                            }
                                        }
                                    }

                                    OnlineVideo onlineVideo = VideoConverter.convert(videos, info);
                                    if (onlineVideo == null) {
                                        handleLoadFailed();
                                        AdReporter.reportRequestResult(
                                                mHostEntrance,
                                                "2",
                                                mAdsInput == null ? "" : mAdsInput.reqId,
                                                false,
                                                false,
                                                null,
                                                kxkAdBurialPointDTO,
                                                response.getCode(),
                                                null,
                                                mCurrentPos
                                        );
                                        Logger.debug(TAG, "loadAdsData null == onlineVideo");
                                        return;
                                    }
                                    
                                    // Copies the refresh count of the item the user is on when the
                                    // result arrives; this is skipped when that position is past
                                    // the end of the list.
                                    if (pageItems.size() > mCurrentPos) {
                                        SmallVideoDetailPageItem currentItem = pageItems.get(mCurrentPos);
                                        if (currentItem != null && currentItem.onlineVideo != null) {
                                            onlineVideo.refreshCount = currentItem.onlineVideo.refreshCnt;
                                        }
                                    }
                                    // The duration is the configured image ad play time multiplied
                                    // by 1000.
                                    onlineVideo.setDuration(1000 * KxkAdConfigManager.getInstance().getImageAdPlayTime());
                                    onlineVideo.pageFrom = mPageFrom;
                                    
                                    AdsItem item = onlineVideo.ad;
                                    if (item == null) {
                                        handleLoadFailed();
                                        AdReporter.reportRequestResult(
                                                mHostEntrance,
                                                "2",
                                                mAdsInput == null ? "" : mAdsInput.reqId,
                                                false,
                                                false,
                                                null,
                                                kxkAdBurialPointDTO,
                                                response.getCode(),
                                                onlineVideo.videoId,
                                                mCurrentPos
                                        );
                                        Logger.debug(TAG, "loadAdsData null == item");
                                        return;
                                    }
                                    // Success is reported with "1" before the installed-app check,
                                    // so an ad that is dropped later is still reported as
                                    // returned.
                                    AdReporter.reportRequestResult(
                                            mHostEntrance,
                                            "1",
                                            mAdsInput == null ? "" : mAdsInput.reqId,
                                            false,
                                            false,
                                            item,
                                            kxkAdBurialPointDTO,
                                            response.getCode(),
                                            onlineVideo.videoId,
                                            mCurrentPos
                                    );
                                    
                                    // A video ad gets one frame cover taken from its preview
                                    // image, stored both as a list and as its JSON string.
                                    AdsItem.Video itemVideo = item.video;
                                    if (itemVideo != null) {
                                        String previewImgUrl = itemVideo.previewImgUrl;
                                        Cover cover = new Cover();
                                        cover.url = previewImgUrl;
                                        List<Cover> covers = new ArrayList<>();
                                        covers.add(cover);
                                        onlineVideo.frameCovers = covers;
                                        onlineVideo.coversStr = JsonUtils.encode(covers);
                                    }
                                    
                                    onlineVideo.hostEntrance = mHostEntrance;
                                    onlineVideo.src = mSrc;
                                    onlineVideo.adScene = 2001;
                                    // The ad info goes out to SmallVideoManager before the
                                    // installed-app check below.
                                    sendAdsInfo(onlineVideo);

                                    onlineVideo.isMixPlay = (mPageFrom == 111);
                                    item.adRequestSource = 3;
                                    // 已安装的应用不插入
                                    if (VvAdsHelper.isInstalledApp(item)) {
                                        // The ad is handled like a failed load: it is not cached
                                        // and both slots are rolled back.
                                        handleLoadFailed();
                                        Logger.debug(TAG, "loadAdsData installed");
                                        return;
                                    }
                                    
                                    // Inserted into the list and adapter captured when the request
                                    // was made, using the current mCurrentPos.
                                    mCacheVideo = onlineVideo;
                                    tryInsert(pageItems, pagerAdapter);
                                },
                                delayMillis
                        );
                    }
                }
        );
    }

    /**
     * 重置状态
     */
    public void resetState() {
        // Returns to the first-ad state; mLastPosition -1 lets position 0 pass the backward check,
        // and mLastInsertPos -1 matches no position.
        mCacheVideo = null;
        if (mAdsInput != null) {
            // The refresh count restarts at 1 only when inputs exist.
            mAdsInput.refreshCount = 1;
        }
        mNeedInsertPos = mFirstAdPos;
        mNeedRequestPos = mFirstRefreshAdRePos;
        mCurrentPos = 0;
        mLastPosition = -1;
        mLastInsertPos = -1;
        mRequestCount = 0;
    }

    public void setInputs(AdsInput adsInput, VideoListInput videoListInput) {
        mAdsInput = adsInput;
        mVideoListInput = videoListInput;
    }


    /**
     * 插入广告
     */
    public void tryInsert(List<SmallVideoDetailPageItem> pageItems, PagerAdapter pagerAdapter) {
        if (mAdConfig == null) {
            Logger.debug(TAG, "tryInsert ==> config is not show ad");
            return;
        }
        // Nothing is placed until a load succeeds, and an ad that was already inserted is not
        // reused.
        if (mCacheVideo == null || mCacheVideo.isUsed) {
            Logger.debug(TAG, "mCacheVideo can not use");
            return;
        }

        if (pageItems == null || pagerAdapter == null) {
            return;
        }
        // An index equal to the size is still allowed and appends the ad at the end.
        if (pageItems.size() < mNeedInsertPos) {
            Logger.warn(TAG, "tryInsert Items.size to small!");
            return;
        }
        // No insert happens while the user is on the position of the previous insert.
        if (mCurrentPos == mLastInsertPos) {
            Logger.warn(TAG, "mCurrentPosition == mLastInsertPosition!");
            return;
        }
        // 判断是否需要调整插入位置
        if (mNeedInsertPos <= mCurrentPos) {
            Logger.warn(TAG, "mNeedInsertPos <= mCurrentPos: change insertPos:" + mNeedInsertPos);
            // A slot at or behind the user moves just past the current item, and the request slot
            // is rebased from it. Example: current 6, slot 5 and delay 2 give slot 7 and request
            // position 9.
            mNeedInsertPos = mCurrentPos + 1;
            mNeedRequestPos = mNeedInsertPos + mDelayRequest;
        }
        int realPos = mNeedInsertPos;

        SmallVideoDetailPageItem item =
                PlayerBeanFactory.createPageItem(mCacheVideo, realPos, null, null);

        // The moved slot can exceed the size checked above; the ad then stays cached for a later
        // call.
        if (realPos > pageItems.size()) {
            return;
        }
        pageItems.add(realPos, item);
        // The item just before the ad is flagged isRemoved.
        if (realPos > 0) {
            SmallVideoDetailPageItem pageItem = findPageItem(pageItems, realPos - 1);
            if (pageItem != null) {
                pageItem.isRemoved = true;
            }
        }

        // The casts below need pagerAdapter to be an AggregationListAdapter, or a
        // ClassCastException is thrown; the current item's unique id and video key are set on it
        // before the refresh.
        SmallVideoDetailPageItem pageItem = findPageItem(pageItems, mCurrentPos);
        if (pageItem != null) {
            String videoId = pageItem.getVideoKey();
            String uniqueVideoId = pageItem.onlineVideo != null ? pageItem.onlineVideo.uniqueVideoId : null;
            Logger.warn(TAG, "setVideoIdNeedKeepPosition videoId = " + videoId + " , uniqueVideoId = " + uniqueVideoId);
            ((AggregationListAdapter) pagerAdapter).setUniqueVideoIdNeedKeepPosition(uniqueVideoId, videoId,
                    -1);
        }
        // Renumbering comes before notifyDataSetChanged; position type -2 and the kept ids apply
        // only to that refresh and are reset right after it.
        updatePageItemPosition(pageItems, realPos);
        ((AggregationListAdapter) pagerAdapter).setPositionType(-2);
        pagerAdapter.notifyDataSetChanged();
        ((AggregationListAdapter) pagerAdapter).setVideoIdNeedKeepPosition(null,
                -1);
        ((AggregationListAdapter) pagerAdapter).setPositionType(-1);

        // Unless AdManager says to skip, a player bean for the ad is prepared and preloaded right
        // away.
        if (!AdManager.getInstance().shouldSkipPreload(item.onlineVideo.ad)) {

                /*
                预加载VV_AD
                 */
            PlayerBean playerBean = PlayerBeanFactory.createPlayerBean(item.onlineVideo);
            PreloadManager.preparePreload(playerBean);
            PreloadManager.startPreload(playerBean);
        }

        Logger.warn(TAG, "normalAd realInsertPos:" + realPos);
        // The slot advances one interval and the ad is marked used, so the next successful load
        // goes one interval later.
        mLastInsertPos = realPos;
        mNeedInsertPos = mNeedInsertPos + mAdInterval;
        mCacheVideo.isUsed = true;

        OnlineVideo video = item.onlineVideo;
        if (video != null) {
            AdReporter.reportInsert(
                    video.ad,
                    mNeedInsertPos,
                    mCurrentPos,
                    0,
                    mHostEntrance,
                    false
            );
        }
    }
}
