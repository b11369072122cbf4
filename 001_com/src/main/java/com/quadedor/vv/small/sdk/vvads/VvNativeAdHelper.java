/*
 * Decides when to fetch a native ad and where to splice it into a vertical video pager for one
 * page session. Page changes reach onPositionChanged, which first tries to place any cached ad and
 * then, off the main thread, lets checkAndRequestAd compare the current position with
 * needRequestPos. When they match, requestAd and loadAdsData build a per-request AdsInput copy and
 * send it. The reply is turned on the main thread into an OnlineVideo held in cacheVideo, and
 * tryInsertCachedAd adds it to the shared pageItems list at needInsertPos and refreshes the
 * adapter. All position fields are indexes into that list, so removals and normal ads reported
 * from outside must shift them.
 */
package com.quadedor.vv.small.sdk.vvads;

import android.text.TextUtils;

import androidx.viewpager.widget.PagerAdapter;

import adapter.AggregationListAdapter;

import app.ad.config.AdConfigManager;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.KxkAdBurialPointDTO;
import com.quadedor.vv.ad.utils.AdSourceUtils;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.KxkAdConfig;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;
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
import utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import log.Logger;

/**
 * Vv模式下的原生广告帮助类
 */
public class VvNativeAdHelper {
    private static final String TAG = "VvNativeAdHelper";
    /**
     * Written by onPositionChanged even when the user scrolls back, and read by the network
     * callbacks when they report, so reports carry the position at result time, not at request
     * time.
     */
    private int currentPosition; // 当前滑动到的位置
    /**
     * Index in pageItems where the next cached ad goes; after each insertion it becomes the used
     * index plus intervalNum, and removals and normal ads shift it by one.
     */
    private int needInsertPos; // 下次可以插入缓存
    /**
     * -1 after reset; tryInsertCachedAd refuses to insert while currentPosition equals it.
     */
    private int lastInsertPos; // 上次的插入位置
    /**
     * Highest position seen since reset; a smaller position counts as scrolling back and triggers
     * nothing. It is -1 after reset so that position 0 passes.
     */
    private int lastPosition; // 上次滑动到的位置
    /**
     * Position at which checkAndRequestAd fires the next request; after the first request it steps
     * by intervalNum.
     */
    private int needRequestPos; // 开始请求广告参数
    private int baseInsertPos; // 广告插入基础位置
    /**
     * Kept by initConfig in the range 0 to intervalNum minus one; the request point is set to the
     * insert position plus this value.
     */
    private int offset; // 请求配置广告的位置偏移
    private int intervalNum; // 间隔几条
    private int lastNormalAdPos; // 上在插入普通广告的位置
    private OnlineVideo cacheVideo; // 已在请求到的广告视频
    private FragmentParam.SmallVideoAdConfig adConfig; // 广告配置
    private List<SmallVideoDetailPageItem> pageItems; // 视频列表
    private PagerAdapter pagerAdapter; // pagerAdapter
    private String sceneKey; // 场景key
    private String videoSrc; // 视频来源
    /**
     * Zero until the first request; while zero, checkAndRequestAd outside pre-request mode
     * requests at any position, and onPositionChanged delays the check by 200 ms.
     */
    private int loadCount; //加载次数
    /**
     * Passed to the request-start report as the previous request time before loadAdsData
     * overwrites it; 0 before the first request.
     */
    public long lastRequestTime; // 最近一次请求广告的时间
    private int firstPreRequest;// 首次预请求
    private AdsInput adsInput;
    private VideoListInput videoListInput;
    private int requestStartOffset;// 广告请求开始位置
    private final int pageFrom;
    private UrlConfig urlConfig = null;
    protected String query = "";

    private final String hostEntrance;
    //dislike优化
    private boolean disLikeOptimize;

    /**
     * Set in this class only by setRefreshCount, 0 by default; reset adds it to both start
     * positions.
     */
    @SuppressFBWarnings("UWF_UNWRITTEN_FIELD")
    private int refreshCount;

    /**
     * initConfig must run before reset, because reset derives the start positions from the values
     * initConfig computes.
     */
    public VvNativeAdHelper(String query, String hostEntrance, int pageFrom, String sceneKey, String videoSrc) {
        this.query = query;
        this.hostEntrance = hostEntrance;
        this.pageFrom = pageFrom;
        this.sceneKey = sceneKey;
        this.videoSrc = videoSrc;
        urlConfig = api.AdUrls.DEFAULT_ADS;
        initConfig();
        reset();
    }

    /**
     * 更新插入位置之后各视频Item的position
     */
    private void updatePageItemPosition(List<SmallVideoDetailPageItem> pageItems, int index) {
        Logger.infoFormat(TAG, "updatePageItemPosition : %s", index);
        if (ListUtils.isEmpty(pageItems)) {
            return;
        }
        // Starts after index because the item at index was created with its page index already
        // set; the negative check only matters when index is below -1.
        for (int i = index + 1, len = pageItems.size(); i < len; i++) {
            if (i < 0) {
                continue;
            }

            SmallVideoDetailPageItem pageItem = pageItems.get(i);
            pageItem.setPageIndex(i);
        }
    }

    /**
     * Bounds-checked lookup: null for an empty list or for a position outside 0 to size minus one,
     * instead of an exception.
     */
    private SmallVideoDetailPageItem getPageItem(List<SmallVideoDetailPageItem> pageItems, int position) {
        if (ListUtils.isEmpty(pageItems)) {
            return null;
        }
        if (position >= 0 && position < pageItems.size()) {
            return pageItems.get(position);
        }
        return null;
    }

    /**
     * 获取广告配置
     */
    private void initConfig() {
        // Settings for this entrance and page source; every position value computed below derives
        // from them.
        adConfig = adconfig.AdConfigProvider.getSmallVideoAdConfig(hostEntrance, pageFrom);

        Logger.info(TAG, "adConfig: " + adConfig.toString());
        // 初始插入位置、间隔及首次预请求计算
        baseInsertPos = adConfig.firstAdPosition - 1;
        intervalNum = adConfig.intervalNum;
        firstPreRequest = adConfig.firstPreRequest;

        requestStartOffset = 0;
        // Example: intervalNum 5 and adNumberBeforeReq 2 give offset 3. Values outside 0 to 4 fall
        // back to 0, so adNumberBeforeReq 7, giving -2, becomes 0.
        offset = intervalNum - adConfig.adNumberBeforeReq;
        if (offset < 0 || offset >= intervalNum) {
            offset = 0;
        }

        // A firstAdPosition of 1 or less leaves index 0 or below, so the first ad goes intervalNum
        // items in; firstAdPosition 4 gives index 3, firstAdPosition 1 with intervalNum 5 gives 5.
        if (baseInsertPos <= 0) {
            baseInsertPos = intervalNum;
        }

        // This entrance always places its first ad at intervalNum and delays its first request by
        // offset.
        if ("mirafen_double_ad_jump".equals(hostEntrance)) {
            baseInsertPos = intervalNum;
            requestStartOffset = offset;
        }
        // In pre-request mode the first request fires firstPreRequest items before the first
        // insert; baseInsertPos 3 with firstPreRequest 1 gives 2.
        if (AdConfigManager.getInstance().isPreRequestMode(null)) {
            requestStartOffset = baseInsertPos - firstPreRequest;
        }
        // Caps the first request at one item before the first insertion; in pre-request mode a
        // firstPreRequest of 0 therefore yields baseInsertPos minus 1.
        if (requestStartOffset >= baseInsertPos) {
            requestStartOffset = baseInsertPos - 1;
        }
        // Gray switch, on when the config returns 1 or has no value; it enables the extra re-check
        // in onPageItemRemoved.
        disLikeOptimize = ConfigReader.getGrayValueOrDefault(KxkGrayConfig.kxkReasoningMixAdDisLikeOptimize, 1) == 1;
    }

    /**
     * 尝试请求原生广告
     */
    private void tryInsertAd(List pageItems, PagerAdapter pagerAdapter) {
        checkAndRequestAd(pageItems, pagerAdapter);
    }

    private void postTryInsertAd(List pageItems, PagerAdapter pagerAdapter) {
        // Moves the request check off the main thread; onPositionChanged uses it for the first,
        // delayed check.
        ThreadUtils2.getExecutor().execute(() -> tryInsertAd(pageItems, pagerAdapter));
    }

    /**
     * 在线程池中尝试请求原生广告
     */
    private void tryInsertAdOnBackground(List pageItems, PagerAdapter pagerAdapter) {
        checkAndRequestAd(pageItems, pagerAdapter);
    }

    /**
     * 判断ViewPager最后一条视频是否正在加载中
     */
    private boolean isLastItemLoading(List<SmallVideoDetailPageItem> pageItems) {
        if (ListUtils.isEmpty(pageItems)) {
            return false;
        }
        // A null last item, or one without onlineVideo, counts as not loading.
        SmallVideoDetailPageItem lastDetailItem = pageItems.get(pageItems.size() - 1);
        if (lastDetailItem == null) {
            return false;
        }
        OnlineVideo lastOnlineVideo = lastDetailItem.onlineVideo;
        if (lastOnlineVideo == null) {
            return false;
        }
        return lastOnlineVideo.isLoadingVideo;
    }

    /**
     * 通知广告信息
     */
    public static void notifyAdsInfo(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return;
        }
        AdsItem ad = onlineVideo.ad;
        if (ad == null) {
            return;
        }
        // The ad is handed on as JSON; a null video or a video without an ad sends nothing.
        String adStr = JsonUtils.encode(ad);
        SmallVideoManager.getInstance().notifyAdsInfoReceived(adStr);
    }

    /**
     * 请求广告
     */
    private void requestAd(List<SmallVideoDetailPageItem> pageItems, PagerAdapter pagerAdapter) {
        if (adConfig == null) {
            Logger.warn(TAG, "requestAd mAdConfig adPositionId is null!");
            return;
        }

        if (adsInput == null) {
            adsInput = new AdsInput();
        }

        // A clone that is not an AdsInput stops the request here; loadAdsData clones again for the
        // copy it actually sends.
        Object obj = adsInput.clone();
        AdsInput input = obj instanceof AdsInput ? (AdsInput) obj : null;
        if (input == null) {
            Logger.warn(TAG, "loadSmallVideoAdsData input is null!");
            return;
        }
        // The flag is set on the shared adsInput, so every later clone carries it too.
        adsInput.isRequestAd = String.valueOf(1);
        loadAdsData(pageItems, pagerAdapter);
    }

    private void applyBiddingJson(String hostEntrance, AdsInput input) {
        if (input == null) {
            return;
        }
        // Cleared first so the copy sends no bidding payload when either bidding switch is off.
        input.biddingJson = null;
        if (!com.quadedor.vv.ad.utils.AdConfigManager.getInstance().isBiddingEnabled()) {
            return;
        }
        if (!com.quadedor.vv.ad.utils.AdConfigManager.getInstance().isRealTimeBiddingEnabled()) {
            return;
        }
        // 标记支持聚合直播广告
        input.supportAggregateLiveAd = true;
        // The key is whatever the caller passes; loadAdsData passes adConfig.positionIds.
        if (!TextUtils.isEmpty(hostEntrance)) {
            input.biddingJson = AdManager.getBiddingJson(hostEntrance);
        }
        // Reports whether a usable payload was attached, counting one of 10 characters or fewer as
        // absent.
        adbidding.RequestReporter.reportBiddingJson((!TextUtils.isEmpty(input.biddingJson) && input.biddingJson.length() > 10));
    }

    private void checkAndRequestAd(List<SmallVideoDetailPageItem> pageItems, PagerAdapter pagerAdapter) {
        // 判断是否需要请求广告
        if (AdConfigManager.getInstance().isPreRequestMode(null)) {
            if (currentPosition != needRequestPos) {
                return;
            }
        } else if (currentPosition != needRequestPos && loadCount != 0) {
            return;
        }

        // The first request derives the next request point from the insert position, later ones
        // step by intervalNum; needInsertPos 3, offset 3 and intervalNum 5 give 6, then 11, then
        // 16.
        if (loadCount == 0) {
            needRequestPos = needInsertPos + offset;
        } else {
            needRequestPos += intervalNum;
        }
        requestAd(pageItems, pagerAdapter);
        // Counted once the request is sent, whatever its result, so a failed request still moves
        // on to the next slot.
        ++loadCount;
    }

    public void loadAdsData(List<SmallVideoDetailPageItem> pageItems, PagerAdapter pagerAdapter) {
        // Nothing is sent while adsInput is null; requestAd creates an empty one before calling
        // here.
        if (adsInput == null) {
            return;
        }
        // A copy is built so per-request fields such as reqId and biddingJson do not stay on the
        // shared adsInput. The query and extScene fields below are also set on the copy.
        Object obj = adsInput.clone();
        AdsInput input = obj instanceof AdsInput ? (AdsInput) obj : null;
        if (input == null) {
            Logger.warn(TAG, "loadSmallVideoAdsData input is null!");
            return;
        }

        AdManager.fillAdsInput(input, sceneKey);
        input.isRequestAd = String.valueOf(1);

        if (!StringUtils2.isEmpty(query)) {
            input.query = query;
            input.extScene = "search_immersive_ad";
        }
        // A fresh id per request; the start report and every result report carry it, so they can
        // be matched.
        input.reqId = UUID.randomUUID().toString();
        if (videoListInput != null) {
            input.recType = videoListInput.recType;
            input.browserRequestString = videoListInput.browserRequestString;
            input.partnerSource = videoListInput.partnerSource;
            input.ugcReferral = videoListInput.ugcReferral;
            input.loadTime = videoListInput.refreshCount;
        }
        input.isFromUploader = pageFrom == 1 ? 1 : 0;
        input.hostEntrance = hostEntrance;
        input.oStatus = SmallVideoManager.getInstance().getOStatus();
        input.quickAppPVersion = String.valueOf(SmallVideoManager.getInstance().getQuickAppPVersion());
        input.quickAppPVersionName = SmallVideoManager.getInstance().getQuickAppPVersionName();
        input.fromId = AdSourceUtils.getFromId();
        input.parameterJson = SmallVideoSettings.getInstance().getParameterJson();
        input.positionId = adConfig.positionIds;
        // In mute mode bidding is dropped unless mute bidding is enabled.
        if (MuteModelManager.getInstance().isMuteAllowed(hostEntrance) && !MuteModelManager.getInstance().isMuteBiddingAdEnabled()) {
            input.biddingJson = null;
        } else {
            applyBiddingJson(adConfig.positionIds, input);
        }

        // appId is read from the shared adsInput, not the filled copy; an empty appId, no ad
        // config for pageFrom, or channel "all" gives the copy appId "all" and pushScene 0.
        String appId = adsInput.appId;
        KxkAdConfig kxkAdConfig = adconfig.AdConfigProvider.getAdConfig(pageFrom);
        if (TextUtils.isEmpty(appId) || kxkAdConfig == null || TextUtils.equals(kxkAdConfig.channel, "all")) {
            input.appId = "all";
            input.pushScene = 0;
        }

        // The report receives the previous request time, which is overwritten just after.
        adreport.AdReporter.reportRequestStart(hostEntrance, input.reqId, input.positionId, true, false, currentPosition, lastRequestTime);
        lastRequestTime = System.currentTimeMillis();
        EasyNet.startRequest(urlConfig, input, new INetCallback<Videos>() {
                    @Override
                    public void onFailure(NetException e) {
                        Logger.warn(TAG, e.getErrorMsg());
                        // Result code "0" marks a network failure; below, "2" marks an empty or
                        // unusable reply and "1" a usable ad.
                        adreport.AdReporter.reportRequestResult(hostEntrance, "0", input.reqId, true, false
                                , null, null, e.getErrorCode(), null, currentPosition);
                    }

                    @Override
                    public void onSuccess(NetResponse<Videos> response) {
                        // Delivery moves to the main thread, with a 200 ms delay when the bidding
                        // config asks for it, because tryInsertCachedAd below changes the adapter.
                        int delayTime = adbidding.BiddingConfig.shouldDelayResult() ? 200 : 0;
                        ThreadUtils2.getMainHandler().postDelayed(() -> {
                            if (response == null) {
                                adreport.AdReporter.reportRequestResult(hostEntrance, "2", input.reqId, true, false
                                        , null, null, -1, null, currentPosition);
                                return;
                            }
                            if (response.getData() == null) {
                                adreport.AdReporter.reportRequestResult(hostEntrance, "2", input.reqId, true, false
                                        , null, null, response.getCode(), null, currentPosition);
                                return;
                            }

                            Videos videos = response.getData();
                            KxkAdBurialPointDTO kxkAdBurialPointDTO = null;
                            if (videos != null) {
                                kxkAdBurialPointDTO = videos.adBurialPointDTO;
                            }
                            VideoRequestInfo requestInfo = new VideoRequestInfo();
                            requestInfo.type = 2;
                            OnlineVideo onlineVideo = VideoConverter.convert(videos, requestInfo);
                            if (onlineVideo == null) {
                                adreport.AdReporter.reportRequestResult(hostEntrance, "2", input.reqId, true, false
                                        , null, kxkAdBurialPointDTO, response.getCode(), null, currentPosition);
                                return;
                            }

                            onlineVideo.pageFrom = pageFrom;
                            AdsItem ad = onlineVideo.ad;
                            if (ad == null) {
                                adreport.AdReporter.reportRequestResult(hostEntrance, "2", input.reqId, true, false
                                        , null, kxkAdBurialPointDTO, response.getCode(), onlineVideo.videoId, currentPosition);
                                return;
                            }
                            onlineVideo.positionInData = -1;
                            adreport.AdReporter.reportRequestResult(hostEntrance, "1", input.reqId, true, false
                                    , ad, kxkAdBurialPointDTO, response.getCode(), onlineVideo.videoId, currentPosition);
                            // The ad's preview image becomes the single frame cover, kept both as
                            // a list and as JSON.
                            AdsItem.Video video = ad.video;
                            if (video != null) {
                                String coverUrl = video.previewImgUrl;
                                Cover cover = new Cover();
                                cover.url = coverUrl;
                                List<Cover> covers = new ArrayList<>();
                                covers.add(cover);
                                onlineVideo.frameCovers = covers;
                                onlineVideo.coversStr = JsonUtils.encode(covers);
                            }

                            onlineVideo.hostEntrance = hostEntrance;
                            onlineVideo.src = videoSrc;
                            notifyAdsInfo(onlineVideo);
                            onlineVideo.isUgcNativeAd = true;

                            if (ad != null) {
                                ad.isNativeAd = 1;
                                ad.adRequestSource = 2;
                            }

                            // An ad whose app is already installed is dropped; otherwise it
                            // replaces any earlier cached ad, used or not, and is placed at once
                            // into the list and adapter given when the request started.
                            boolean isAppInstalled = VvAdsHelper.isInstalledApp(ad);
                            if (!isAppInstalled) {
                                cacheVideo = onlineVideo;
                                tryInsertCachedAd(pageItems, pagerAdapter);
                            }
                        }, delayTime);
                    }
                }
        );
    }

    public void onPageItemRemoved(SmallVideoDetailPageItem pageItem) {
        // Pending positions move up by one whatever the removed item's index; needInsertPos 8
        // becomes 7.
        needRequestPos -= 1;
        needInsertPos -= 1;
        if (disLikeOptimize) {
            // Lowering lastPosition lets onPositionChanged accept the same index again: at
            // position 5 with lastPosition 5, removing item 5 gives lastPosition 4, and if index 5
            // now holds another item it is handled as a new page.
            lastPosition -= 1;
            if (!ListUtils.isEmpty(pageItems) && pageItems.size() > currentPosition) {
                SmallVideoDetailPageItem currentPageItem = pageItems.get(currentPosition);
                // While the removed item still sits at currentPosition, the re-check is skipped.
                if (currentPosition == (lastPosition + 1) && !Objects.equals(currentPageItem, pageItem)) {
                    onPositionChanged(currentPosition, pageItems, pagerAdapter);
                }
            }
        }
    }

    /** The detail page removed an item (e.g. disliked): same as onPageItemRemoved. */
    public void removeItem(SmallVideoDetailPageItem pageItem) {
        onPageItemRemoved(pageItem);
    }

    /** The page's list changed: a cached ad goes in where it may. */
    public void updateAds(List<SmallVideoDetailPageItem> pageItems, PagerAdapter pagerAdapter) {
        tryInsertCachedAd(pageItems, pagerAdapter);
    }

    public void onPageSelected(int position, List<SmallVideoDetailPageItem> pageItems, PagerAdapter pagerAdapter) {
        onPositionChanged(position, pageItems, pagerAdapter);
    }

    public void setRequestParams(AdsInput adsInput, VideoListInput videoListInput) {
        setInputs(adsInput, videoListInput);
    }

    /** An ad was put in at the position: the later insert and request positions move on. */
    public void onAdInserted(int position) {
        notifyNormalAd(position);
    }

    /** The position the user started at (the first selected page). */
    public void setStartPosition(int position) {
        // Setting lastPosition too means the first onPositionChanged at this index is not taken
        // for a scroll back, while any lower index is.
        currentPosition = position;
        lastPosition = position;
    }

    public void notifyNormalAd(int position) {
        Logger.info(TAG, "notifyNormalAd mLastNormalAdPos: " + position + "  mLastInsertPos:   " + lastInsertPos);
        lastNormalAdPos = position;
        // 普通广告占用了待插入位置，插入及请求位置后移
        if (position == needInsertPos) {
            // Example: needInsertPos 8 and a normal ad at 8 move the native slot to 9 and the
            // request point one later.
            needInsertPos = needInsertPos + 1;
            needRequestPos += 1;
        }
        // 普通广告插在上次插入位置之前，插入及请求位置后移
        if (position <= lastInsertPos) {
            // Example: lastInsertPos 3 and a normal ad at 2 push the inserted native ad one down,
            // so the pending positions move one further.
            needInsertPos += 1;
            needRequestPos += 1;
        }
    }

    public void onPositionChanged(int currentPosition, List<SmallVideoDetailPageItem> pageItems, PagerAdapter pagerAdapter) {
        // 若不显示广告则返回
        if (!adConfig.showAd) {
            return;
        }

        // 更新来自回调的参数设置
        this.pageItems = pageItems;
        this.pagerAdapter = pagerAdapter;
        // Stored before the back-scroll check, so currentPosition follows the user even when
        // nothing else happens.
        this.currentPosition = currentPosition;

        // 若返回上个视频则放弃
        if (lastPosition > currentPosition) {
            return;
        }
        lastPosition = currentPosition;
        // 现在判断需要插入广告
        tryInsertCachedAd(pageItems, pagerAdapter);
        // 第一次请求延迟200ms后再投递到线程池执行，之后直接放到线程池执行
        if (loadCount == 0) {
            ThreadUtils2.getMainHandler().postDelayed(() -> postTryInsertAd(pageItems, pagerAdapter), 200);
        } else {
            ThreadUtils2.getExecutor().execute(() -> tryInsertAdOnBackground(pageItems, pagerAdapter));
        }
    }

    public void reset() {
        // Example: baseInsertPos 3, requestStartOffset 0 and refreshCount 2 give a first insert at
        // 5 and a first request at 2.
        needInsertPos = baseInsertPos + refreshCount;
        needRequestPos = requestStartOffset + refreshCount;
        Logger.info(TAG, "reset mNeedInsertPos: " + needInsertPos + " mNeedRequestPos: " + needRequestPos);

        // cacheVideo is not cleared, so an unused cached ad can still go into the new list.
        currentPosition = 0;
        lastPosition = -1;
        lastInsertPos = -1;
        loadCount = 0;
        if (adsInput != null) {
            // The request input's refreshCount goes back to 1, while this helper's own
            // refreshCount stays as set.
            adsInput.refreshCount = 1;
        }
    }

    public void setRefreshCount(int currentPage) {
        // The page count shifts the first insert and request positions in the reset that runs
        // right after.
        this.refreshCount = currentPage;
        reset();
    }

    public void setInputs(AdsInput adsInput, VideoListInput videoListInput) {
        // Both are kept by reference and read when each request is built, so later changes by the
        // caller reach the next request.
        this.adsInput = adsInput;
        this.videoListInput = videoListInput;
    }

    public void tryInsertCachedAd(List<SmallVideoDetailPageItem> pageItems, PagerAdapter pagerAdapter) {
        // 若不显示广告则返回
        if (!adConfig.showAd) {
            return;
        }

        if (cacheVideo == null) {
            Logger.info(TAG, "mCacheVideo is null!");
            return;
        }

        // A cached ad is inserted at most once; only a new request result gives a fresh one.
        if (cacheVideo.isUsed) {
            Logger.info(TAG, "mCacheVideo is used!");
            return;
        }

        // The list must reach the insert index; needInsertPos 8 needs at least 8 items.
        if (pageItems.size() < needInsertPos) {
            Logger.info(TAG, "tryInsert Items.size to small!");
            return;
        }

        // No second insertion while the user still stands on the last insertion point.
        if (currentPosition == lastInsertPos) {
            Logger.info(TAG, "mCurrentPosition == mLastInsertPosition!");
            return;
        }

        if (needInsertPos <= currentPosition) { // 若插入位置不在当前位置之后则后移插入位置
            Logger.info(TAG, "mNeedInsertPos <= mCurrentPos: change insertPos:" + needInsertPos);
            // Example: current 6 and needInsertPos 5 move the ad to 7 and the request point to 7
            // plus offset.
            needInsertPos = currentPosition + 1;
            needRequestPos = needInsertPos + offset;
        }

        // Copies the scene type from the first page item, 0 if it has none, plus request data from
        // videoListInput.
        if (!ListUtils.isEmpty(pageItems)) {
            SmallVideoDetailPageItem pageItem = pageItems.get(0);
            cacheVideo.sceneType = pageItem != null && pageItem.onlineVideo != null ? pageItem.onlineVideo.sceneType : 0;
            cacheVideo.pageFrom = pageFrom;
            if (videoListInput != null) {
                cacheVideo.adRequestId = videoListInput.reqId;
                cacheVideo.refreshCount = videoListInput.refreshCount;
                if (videoListInput.partnerSource != null) {
                    cacheVideo.partnerSource = VideoSourceManager.getInstance().resolveSourceUrl(String.valueOf(videoListInput.partnerSource));
                }
            }
        }

        // Built before the final check, so when that check fails the item is discarded and
        // cacheVideo stays unused for a later try.
        SmallVideoDetailPageItem item = PlayerBeanFactory.createPageItem(cacheVideo, needInsertPos, null, null);
        // The move above can push the index past the list end; a loading placeholder at the end
        // also blocks insertion.
        if (needInsertPos > pageItems.size() || isLastItemLoading(pageItems)) {
            return;
        }
        pageItems.add(needInsertPos, item);
        // The insert lies after currentPosition, so this index still names the video on screen;
        // the adapter gets its ids so that video stays in place.
        SmallVideoDetailPageItem origin = getPageItem(pageItems, currentPosition);
        if (origin != null) {
            String originVideoId = origin.getVideoKey();
            String uniqueVideoId = origin.onlineVideo != null ? origin.onlineVideo.uniqueVideoId : null;
            Logger.warn(TAG, "setVideoIdNeedKeepPosition videoId = " + originVideoId + " , uniqueVideoId = " + uniqueVideoId);
            ((AggregationListAdapter) pagerAdapter).setUniqueVideoIdNeedKeepPosition(uniqueVideoId, originVideoId, -1, origin.getType());
        }
        // Items after the ad move one index up; an ad at 3 makes the old item 3 index 4.
        updatePageItemPosition(pageItems, needInsertPos);

        ((AggregationListAdapter) pagerAdapter).setPositionType(-2);
        // The keep-position type -2 and ids apply only to this refresh and are cleared right after
        // it.
        pagerAdapter.notifyDataSetChanged();
        ((AggregationListAdapter) pagerAdapter).setVideoIdNeedKeepPosition(null, -1);
        ((AggregationListAdapter) pagerAdapter).setPositionType(-1);

        // Preloading is skipped when the bidding cache already holds the video.
        boolean isBiddingAdCached = biddingcache.BiddingAdCache.getInstance().isCached(item.onlineVideo);
        if (!isBiddingAdCached) {
            PlayerBean nextPlayerBean = PlayerBeanFactory.createPlayerBean(item.onlineVideo);
            PreloadManager.prepare(nextPlayerBean);
            PreloadManager.preload(nextPlayerBean);
        }

        int realInsertPos = needInsertPos;
        Logger.info(TAG, "native realInsertPos:" + realInsertPos);

        // Example: an ad at 3 with intervalNum 5 gives lastInsertPos 3 and next insert 8.
        lastInsertPos = realInsertPos;
        needInsertPos = lastInsertPos + intervalNum;
        cacheVideo.isUsed = true;
        OnlineVideo onlineVideo = item.onlineVideo;
        if (onlineVideo != null) {
            // The report receives the next planned insert index, computed just above, not the
            // index just used.
            adreport.AdReporter.reportInsert(onlineVideo.ad, needInsertPos, currentPosition
                    , 0, hostEntrance, false);
        }
    }
}
