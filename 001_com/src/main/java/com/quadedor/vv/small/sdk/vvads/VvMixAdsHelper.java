/*
 * Decides when a small-video pager should request a client-mixed ad and where the returned ad goes
 * in the page list. onPageSelected records the selected position and tries to insert any cached
 * ad. It then posts tryRequestAd and updateNextRequestPosition to the main handler, and
 * tryRequestAd calls requestMixAd once the position equals nextRequestPosition. The success
 * handler runs posted to the main handler, optionally 200 ms later; it checks the response,
 * converts it into an OnlineVideo, sets needInsertPosition through handleAdPosition, caches the
 * video and calls tryInsertAd. The position fields are state shared by all these paths;
 * initPositions seeds the interval values and reset derives the starting positions from them.
 */
package com.quadedor.vv.small.sdk.vvads;

import android.text.TextUtils;

import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.ad.model.AdsItem;
import app.ad.config.AdConfigManager;
import com.quadedor.vv.ad.utils.AdSourceUtils;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.config.ClientMixAdConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.baselibrary.config.MixAdConfigProvider;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.net.input.AdPlayInfo;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.net.output.MixAdOutput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.detailpage.view.MuteModelManager;
import com.quadedor.vv.small.manager.LoadingManager;
import com.quadedor.vv.small.preload.PreloadManager;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.quadedor.vv.small.SmallVideoSettings;

import adapter.AggregationListAdapter;
import adbidding.RequestReporter;
import extra.ExtraArgsProvider;
import itemcheck.ItemChecker;
import log.Logger;
import adreport.AdReporter;
import utils.ListUtils;
import com.quadedor.news.base.utils.ThreadUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * One instance follows one page list. Selection callbacks, posted runnables and the network
 * response all read and write its position fields, so changing how one of them moves shifts the
 * others.
 */
public class VvMixAdsHelper {
    private static final List<Integer> AD_CODES;

    /**
     * Index passed to items.add for the cached ad. reset seeds it to startOffset + firstAdIndex,
     * and handleAdPosition recomputes it for each response.
     */
    private int needInsertPosition; // 需要插入的位置
    /**
     * tryRequestAd requests only when the selected position equals this value exactly. reset seeds
     * it one below the first insert slot, so the request can finish before the user reaches that
     * slot.
     */
    private int nextRequestPosition; // 下次请求位置
    private int currentPosition; // 当前位置
    /**
     * Highest position onPageSelected has processed. Selecting a position at or below it, as when
     * swiping back, skips both insertion and the request check. reset sets it to -1 so that
     * position 0 is processed.
     */
    private int lastRequestPosition; // 最后一次请求广告的位置
    private int lastInsertPosition; // 最后一次插入广告的位置

    /**
     * Set when the selected page is a loading placeholder and cleared at the start of each
     * onPageSelected. While it is set, tryInsertAd does not add the ad itself; in the non-native
     * case it hands the ad to callback.insertVideo.
     */
    private boolean insertBlocked; // 当前位置post中，插入被阻塞
    private final UrlConfig requestUrl = api.AdUrls.DEFAULT_ADS;
    /**
     * Id of the latest request, created in requestMixAd and passed to every result report. A newer
     * request overwrites it.
     */
    private String requestId;
    /**
     * Holds a clone made by setAdsInput. requestMixAd returns while it is null, and each request
     * reuses and mutates this same object.
     */
    private AdsInput adsInput;
    /**
     * Ad converted from the latest successful response, waiting for tryInsertAd. It is set to null
     * when it is inserted, handed to the callback, or dropped because its slot has passed. Other
     * early returns in tryInsertAd keep it for a later selection.
     */
    private OnlineVideo cacheVideo; // 新数据
    private final String source;
    private final int pageFrom;
    private final String hostEntrance;
    private String pageId;
    private boolean isNative; // 是否列表mix广告
    /**
     * Position config for this page type and ad kind, loaded in initPositions. onPageSelected does
     * nothing while it is null.
     */
    ClientMixAdConfig.PositionsBean adPositions; // 配置信息

    /**
     * Kept from the last processed onPageSelected. notifyDisLike uses it to run selection again,
     * and getAdCount counts ads in it.
     */
    private List<SmallVideoDetailPageItem> pageItems;
    /**
     * Adapter kept from the last processed onPageSelected, together with pageItems.
     */
    private PagerAdapter pagerAdapter;

    /**
     * Passed to reportRequestStart before it is overwritten with the new start time, so each start
     * report carries the previous request's time.
     */
    public long lastRequestTime;// 上次请求时间，用于上报耗时
    /**
     * Exposure counts and play times that prepareAdsInput sends with each request. reset replaces
     * it, and requestAdNum is incremented once per request started.
     */
    private AdPlayInfo adPlayInfo = new AdPlayInfo(); // 广告埋点数据
    /**
     * May be null; every use in this class checks it first.
     */
    private MixAdCallback callback;
    /**
     * 首次请求的间隔
     */
    private int firstAdIndex;
    /**
     * Number of pages between requests. It starts at minInterval and is replaced by each
     * response's request interval, or by minInterval when the response gives less than 1.
     */
    private int requestInterval;
    /**
     * Spacing from config. handleAdPosition adds it to the current position for every insert after
     * the first.
     */
    private int intervalNum;
    /**
     * 大于等于广告最小起投位置才请求广告
     */
    private int startOffset;
    /**
     * Incremented in tryRequestAd before requestMixAd, so inside the response handler it is 1 for
     * the first request. It is also sent as adLocation, and tryInsertAd stops inserting once it
     * passes 2 under the new config.
     */
    private int adRequestCount; // 请求广告的次数
    /**
     * Gray switch read in initPositions, on by default (value 1). When on, notifyDisLike also
     * moves lastRequestPosition and may run selection again.
     */
    private boolean disLikeOptimizeEnabled;

    static {
        AD_CODES = new ArrayList<>();
        AD_CODES.add(628);
        AD_CODES.add(630);
        AD_CODES.add(632);
    }

    /**
     * A negative startOffset is clamped to 0. Example: firstAdPosition 4 and startOffset 2 give
     * firstAdIndex 3, so reset sets needInsertPosition to 5 and nextRequestPosition to 4.
     */
    public VvMixAdsHelper(boolean isNative, String pageId, int pageFrom, String src, MixAdCallback callback, int startOffset) {
        this.startOffset = startOffset;
        if (startOffset < 0) {
            this.startOffset = 0;
        }
        this.isNative = isNative;
        this.pageId = pageId;
        this.pageFrom = pageFrom;
        this.hostEntrance = ExtraArgsProvider.getHostEntrance();
        this.source = src;
        this.callback = callback;
        // 设置客户端云控配置已经获取完毕
        UgcConfigManager.getInstance().setConfigReady(true);
        // Must run before reset, because reset builds the starting positions from firstAdIndex,
        // which initPositions computes.
        initPositions();
        reset();
    }

    /**
     * 处理， 插入的广告位置，下次请求的广告位置
     */
    private void handleAdPosition(MixAdOutput output, AdsItem ads) {
        // A null output leaves mixCode and the interval at 0, so the configured path below is
        // taken. Example of a server-mixed slot: mixCode 1, ads.index 3 and currentPosition 10
        // give an insert at 13. An index of 0 falls through to the configured path.
        int mixCode = 0;
        int requestInterval = 0;
        if (output != null) {
            mixCode = output.getMixCode();
            requestInterval = output.getRequestInterval();
        }

        if (AppConfig.isDebug()) {
            Logger.info("VvMixAdsHelper", "handlePosition mixCode:  " + mixCode + "   requestInterval:  " + requestInterval + "   index:  " + ads.index + "   mCurrentPos:  " + currentPosition + "    mIsNativeAd:  " + isNative);
        }

        // 混出广告, 第一次不生效
        if (mixCode == 1 && ads.index != 0) {
            needInsertPosition = currentPosition + ads.index; // 下标从0开始
        } else {
            // On the first request the slot is firstAdIndex + startOffset, the same value reset
            // seeded.
            if (adRequestCount == 1) {
                // 第一次请求广告
                needInsertPosition = firstAdIndex + startOffset;
            } else {
                // this.requestInterval still holds the previous interval here, because it is
                // overwritten only below, so the order matters. Example: intervalNum 5,
                // currentPosition 8 and previous interval 3 give 10. A result at or before the
                // current page becomes currentPosition + 1.
                needInsertPosition = intervalNum + currentPosition - this.requestInterval;
                if (needInsertPosition <= currentPosition) {
                    needInsertPosition = currentPosition + 1;
                }
            }
        }

        // 包括第一次在内的每一次请求广告，引用配置文件中的request_interval
        if (requestInterval < 1) {
            // Also applied on the first request, so the configured minimum replaces any interval
            // below 1.
            this.requestInterval = adPositions.minInterval;
        } else {
            this.requestInterval = requestInterval;
        }

        // 如果当前窗口不开启刷新，是储备，否则是激进
        boolean isOpenCheckRequest = ConfigReader.getInt(KxkGlobalConfig.kxkMixCheckRequest, 1) == 1;
        // 如果没有开启，则只针对==插入位置的下一个位置开始发请求
        if (!isOpenCheckRequest) {
            // With the check-request switch at 0, the next request is tied to the insert slot:
            // insert 13 with interval 4 gives a request at 17. With the switch on,
            // updateNextRequestPosition moves it after selected pages instead.
            nextRequestPosition = needInsertPosition + this.requestInterval;
        }
    }

    /**
     * 混出和插入无关，只刷新下次请求位置
     */
    private void updateRequestInterval(MixAdOutput output) {
        // Used on every failure path and when an ad is not cached. It schedules the next request
        // from the current page, for example currentPosition 6 with minInterval 4 gives 10, and it
        // leaves needInsertPosition unchanged.
        int requestInterval = 0;
        if (output != null) {
            requestInterval = output.getRequestInterval();
        }

        if (requestInterval < 1) {
            this.requestInterval = adPositions.minInterval;
        } else {
            this.requestInterval = requestInterval;
        }
        nextRequestPosition = currentPosition + this.requestInterval;
    }

    /**
     * 请求混出广告
     */
    private void requestMixAd(List<SmallVideoDetailPageItem> items, PagerAdapter adapter, String mLastSelectVideoId) {
        // tryRequestAd has already incremented adRequestCount before this early return.
        if (adsInput == null) {
            return;
        }
        // input and adsInput are the same object, so fields written here stay set for later
        // requests.
        AdsInput input = adsInput;

        // 双广告跳转场景
        int firstTopIndex;
        // The double-ad-jump entrance takes its first slot from global switches, defaulting to 7
        // for native and 4 otherwise, instead of firstAdPosition. initPositions makes the same
        // choice.
        if ("mirafen_double_ad_jump".equals(hostEntrance)) {
            if (isNative) {
                firstTopIndex = ConfigReader.getInt(KxkGlobalConfig.doubleAdJumpNativeAdTopIndex, 7);
            } else {
                firstTopIndex = ConfigReader.getInt(KxkGlobalConfig.doubleAdJumpNormalAdTopIndex, 4);
            }
        } else {
            firstTopIndex = adPositions.firstAdPosition;
        }

        // Fills page, position and exposure fields in the shared input, using the items and the
        // adPlayInfo counted just before.
        AdManager.prepareAdsInput(adsInput, pageId, currentPosition, items, adPlayInfo, firstTopIndex);

        input.isNative = isNative;
        input.hostEntrance = hostEntrance;
        input.oStatus = SmallVideoManager.getInstance().getOStatus();

        input.quickAppPVersion = String.valueOf(SmallVideoManager.getInstance().getQuickAppPVersion());
        input.quickAppPVersionName = SmallVideoManager.getInstance().getQuickAppPVersionName();

        // 设置个性化的服务接口
        input.parameterJson = SmallVideoSettings.getInstance().getParameterJson();

        input.fromId = AdSourceUtils.getFromId();

        // 将不需要的bidding_token去掉
        // 静音开启，外层不开启bidding_token
        if (MuteModelManager.getInstance().isMuteAllowed(hostEntrance) && !MuteModelManager.getInstance().isMuteBiddingAdEnabled()) {
            // With mute allowed but mute bidding off, bidding JSON is cleared; otherwise
            // prepareBidding may set it.
            input.biddingJson = null;
        } else {
            prepareBidding();
        }

        input.positionId = adPositions.positionIds;

        // A missing appId is sent as "all" with pushScene 0.
        if (TextUtils.isEmpty(input.appId)) {
            input.appId = "all";
            input.pushScene = 0;
        }

        // A fresh UUID per request; requestId keeps it so the callbacks report results against it.
        input.reqId = UUID.randomUUID().toString();
        requestId = input.reqId;
        input.isRequestAd = String.valueOf(1);
        input.sessionId = callback != null ? callback.getSessionId() : "";
        // The request count is sent as the ad location, 1 for the first request.
        input.adLocation = adRequestCount;

        // Captures the page at request time. The response may arrive after the user has moved on,
        // and the ad's initiateRank records this earlier page.
        final int initiateRank = currentPosition;
        // Only a non-native request made from page 0 marks the loading manager as requesting. The
        // non-native failure paths and the start of success handling clear that flag.
        if (currentPosition == 0 && !isNative) {
            if (AppConfig.isDebug()) {
                Logger.info("VvMixAdsHelper", "request ad mix 0");
            }
            LoadingManager.getInstance().setAdRequesting(true);
        }
        // Reports with the previous lastRequestTime, before the next line replaces it.
        AdReporter.reportRequestStart(hostEntrance, requestId, adsInput.positionId, isNative, false, currentPosition, lastRequestTime);

        lastRequestTime = System.currentTimeMillis();
        EasyNet.startRequest(requestUrl, adsInput, new INetCallback<MixAdOutput>() {
            @Override
            public void onFailure(NetException e) {
                Logger.warn("VvMixAdsHelper", e.getErrorMsg());
                // A failed request schedules the next one from the current page, using
                // minInterval.
                updateRequestInterval(null);

                AdReporter.reportRequestResult(hostEntrance, "0", requestId, isNative, false, null, null, e.getErrorCode(), null, currentPosition);
                // The non-native pager also clears the requesting flag and releases a loading view
                // that is still showing.
                if (!isNative) {
                    LoadingManager.getInstance().setAdRequesting(false);
                    if (LoadingManager.getInstance().getLoadingView() != null) {
                        LoadingManager.getInstance().release();
                    }
                }
            }

            // 数据获取成功，开始插入数据并预加载
            @Override
            public void onSuccess(NetResponse<MixAdOutput> netResponse) {
                // All success handling is posted to the main handler, 200 ms later when the delay
                // switch is on and otherwise with no delay. It therefore runs on the same handler
                // as the runnables posted by onPageSelected.
                int delay = reporting.AdDelaySwitch.isEnabled() ? 200 : 0;
                ThreadUtils2.getMainHandler().postDelayed(() -> {
                    if (!isNative) {
                        LoadingManager.getInstance().setAdRequesting(false);
                    }

                    // A null response or null data is reported as result "2", schedules the next
                    // request, releases loading for non-native, and caches nothing.
                    if (netResponse == null) {
                        updateRequestInterval(null);
                        if (!isNative) {
                            LoadingManager.getInstance().release();
                        }
                        AdReporter.reportRequestResult(hostEntrance, "2", requestId, isNative, false, null, null, -1, null, currentPosition);
                        return;
                    }

                    if (netResponse.getData() == null) {
                        AdReporter.reportRequestResult(hostEntrance, "2", requestId, isNative, false, null, null, netResponse.getCode(), null, currentPosition);
                        updateRequestInterval(netResponse.getData());
                        if (!isNative) {
                            LoadingManager.getInstance().release();
                        }
                        return;
                    }

                    // For a mix-remove response, the first backup video's ad info is added through
                    // AdManager.addAdItem without being converted into a page. Handling then
                    // continues with the main videos list.
                    if (netResponse.getData().isMixRemove()) {
                        if (!ListUtils.isEmpty(netResponse.getData().getBackupVideos())) {
                            Videos backupVideo = netResponse.getData().getBackupVideos().get(0);
                            if (backupVideo != null && backupVideo.videoAdInfo != null) {
                                AdsItem backupItem = backupVideo.videoAdInfo;
                                // 本地拼接备胎数据，不请求具体创意广告
                                AdManager.addAdItem(currentPosition, items, backupItem);
                            }
                        }
                    }

                    // An empty videos list takes the same failure path, now reporting the
                    // burial-point data.
                    if (ListUtils.isEmpty(netResponse.getData().getVideos())) {
                        AdReporter.reportRequestResult(hostEntrance, "2", requestId, isNative, false, null, netResponse.getData().adBurialPointDTO, netResponse.getCode(), null, currentPosition);

                        updateRequestInterval(netResponse.getData());
                        if (!isNative) {
                            LoadingManager.getInstance().release();
                        }
                        return;
                    }

                    // Only the first returned video is used; a null entry takes the failure path.
                    Videos videos = netResponse.getData().getVideos().get(0);
                    if (videos == null) {
                        updateRequestInterval(netResponse.getData());

                        AdReporter.reportRequestResult(hostEntrance, "2", requestId, isNative, false, null, netResponse.getData().adBurialPointDTO, netResponse.getCode(), null, currentPosition);
                        if (!isNative) {
                            LoadingManager.getInstance().release();
                        }
                        return;
                    }

                    AdsItem ads = videos.videoAdInfo;
                    VideoRequestInfo info = new VideoRequestInfo();
                    // Marks the conversion as a client-mixed request of type 2.
                    info.requestType = 2;
                    info.clientMix = true;
                    // 混出的图片广告，缺少时长
                    if (AdManager.getInstance().isImageSetType(videos.type) && AdManager.getInstance().isImageSetAd(videos.videoAdInfo)) {
                        if (videos.basic != null) {
                            videos.basic.duration = SmallVideoManager.getInstance().getImageAdPlayTime() * 1000;
                        }
                        if (SmallVideoManager.getInstance().getImageAdMusicSwitch() == 1) {
                            if (ads != null) ads.imageSetAdMusicOff = false;
                        } else {
                            if (ads != null) ads.imageSetAdMusicOff = true;
                        }
                    }

                    // A video that fails to convert takes the failure path, so no ad is cached.
                    final OnlineVideo newAdVideo = VideoConverter.convert(videos, info);
                    if (newAdVideo == null) {
                        updateRequestInterval(netResponse.getData());

                        AdReporter.reportRequestResult(hostEntrance, "2", requestId, isNative, false, null, netResponse.getData().adBurialPointDTO, netResponse.getCode(), null, currentPosition);
                        if (!isNative) {
                            LoadingManager.getInstance().release();
                        }
                        return;
                    }
                    newAdVideo.pageFrom = pageFrom;
                    final AdsItem adsItem = newAdVideo.ad;

                    // A converted video without ad info is reported as a failure that includes its
                    // videoId.
                    if (adsItem == null) {
                        updateRequestInterval(netResponse.getData());

                        AdReporter.reportRequestResult(hostEntrance, "2", requestId, isNative, false, null, netResponse.getData().adBurialPointDTO, netResponse.getCode(), newAdVideo.videoId, currentPosition);
                        if (!isNative) {
                            LoadingManager.getInstance().release();
                        }
                        return;
                    }

                    // Result "1" is reported before the installed-app check, so an ad skipped
                    // below is still reported as a success.
                    AdReporter.reportRequestResult(hostEntrance, "1", requestId, isNative, false, adsItem, netResponse.getData().adBurialPointDTO, netResponse.getCode(), newAdVideo.videoId, currentPosition);

                    List<Cover> list = new ArrayList<>();
                    // APP素材广告的预览地址
                    if (adsItem.video != null) {
                        String imageUrl = adsItem.video.previewImgUrl;
                        Cover cover = new Cover();
                        cover.url = imageUrl;
                        list.add(cover);

                        newAdVideo.frameCovers = list;
                        newAdVideo.coversStr = JsonUtils.encode(list);
                    }

                    newAdVideo.isClientMix = true; // 标记为客户端混出
                    newAdVideo.initiateRank = initiateRank + "";
                    newAdVideo.hostEntrance = hostEntrance;
                    newAdVideo.mixSessionId = callback != null ? callback.getSessionId() : "";
                    newAdVideo.src = source;
                    // Sends the ad JSON to SmallVideoManager before the installed-app check, so
                    // skipped ads are announced too.
                    notifyAdsInfo(newAdVideo);
                    newAdVideo.isMixPlay = pageFrom == 111;

                    // Ads for apps that are already installed are neither cached nor inserted;
                    // only the next request is scheduled.
                    if (VvAdsHelper.isInstalledApp(adsItem)) {
                        updateRequestInterval(netResponse.getData());
                        if (!isNative) {
                            LoadingManager.getInstance().release();
                        }
                        return;
                    }

                    // Must run before tryInsertAd, which reads the needInsertPosition set here.
                    handleAdPosition(netResponse.getData(), adsItem);

                    // 遮罩取消，缓存预下载视频，等待滑动插入视频
                    cacheVideo = newAdVideo;
                    // Native ads are flagged so countExposure counts them on list pages and skips
                    // them on vertical pages.
                    if (isNative) {
                        cacheVideo.isUgcNativeAd = true;
                        cacheVideo.ad.isNativeAd = 1;
                    }
                    // Tries to insert right away. If the slot is still ahead and the list is too
                    // short, the cache is kept for the next onPageSelected.
                    tryInsertAd(items, adapter, mLastSelectVideoId);
                    // Runs after the insert attempt, whether or not the ad was inserted.
                    AdManager.addAdItem(currentPosition, items, adsItem);
                }, delay);
            }
        });
        // Counted when the request starts, not when it succeeds.
        adPlayInfo.requestAdNum++;
    }

    /**
     * Native requests need both the native and the natural-flow bidding switches and also enable
     * aggregate live ads. Non-native requests clear that flag and need the third-ad switch to be
     * nonzero. Any early return leaves biddingJson as it already is.
     */
    private void prepareBidding() {
        if (adsInput == null) {
            return;
        }
        if (isNative) {
            // 支持竞价列表广告投放功能关闭
            if (!AdConfigManager.getInstance().isNativeBiddingEnabled()) {
                return;
            }
            // 加自然流不开启，则不走竞价
            if (!AdConfigManager.getInstance().isNaturalFlowBiddingEnabled()) {
                return;
            }
            adsInput.supportAggregateLiveAd = true;
        } else {
            adsInput.supportAggregateLiveAd = null;
            if (SmallVideoManager.getInstance().getThirdAdSwitch() == 0) {
                return;
            }
        }

        if (!TextUtils.isEmpty(adPositions.positionIds)) {
            adsInput.biddingJson = AdManager.getBiddingJson(adPositions.positionIds);
        }
        // Bidding is reported as present only when the JSON is longer than 10 characters.
        RequestReporter.reportBidding(!TextUtils.isEmpty(adsInput.biddingJson) && adsInput.biddingJson.length() > 10);
    }

    /**
     * 到达下次请求位置时请求混出广告
     */
    private void tryRequestAd(List<SmallVideoDetailPageItem> items, PagerAdapter adapter, String mLastSelectVideoId) {
        // Exact match only; any other position skips the request check.
        if (currentPosition != nextRequestPosition) {
            return;
        }
        // Counts exposure before the request so that prepareAdsInput sends current numbers.
        countExposure(items);
        adRequestCount++;
        requestMixAd(items, adapter, mLastSelectVideoId);
    }

    /**
     * 更新页面item的position
     */
    /** How many ads the page list holds now. */
    public int getAdCount() {
        // Counts the items in the list kept from the last processed selection that ItemChecker
        // treats as native ads; gives 0 before any selection.
        int count = 0;
        if (pageItems != null) {
            for (SmallVideoDetailPageItem item : pageItems) {
                if (ItemChecker.isNativeAdItem(item)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * After an insert at startPos, renumbers every later item so its pageIndex equals its list
     * index. Example: inserting at 5 into 10 items gives indexes 6 to 10 to the shifted items.
     */
    private void updatePageItemPositions(List<SmallVideoDetailPageItem> items, int startPos) {
        if (AppConfig.isDebug()) {
            Logger.infoFormat("VvMixAdsHelper", "updatePageItemPosition : %s", startPos);
        }
        if (ListUtils.isEmpty(items)) {
            return;
        }
        int maxSize = items.size();
        startPos++;
        for (int nextPos = startPos; nextPos < maxSize; nextPos++) {
            // A startPos of -1 becomes 0 after the increment, so renumbering starts at the first
            // item.
            if (nextPos < 0) {
                continue;
            }
            items.get(nextPos).setPageIndex(nextPos);
        }
    }

    /**
     * 判断当前位置数据是否处于正在加载状态
     */
    private boolean isLoadingVideoAt(List<SmallVideoDetailPageItem> items, int position) {
        // Gives false for an empty list, an out-of-range index, a null item or a null video, so
        // these positions count as ready.
        if (ListUtils.isEmpty(items)) {
            return false;
        }
        if (!ListUtils.isValidIndex(items, position)) {
            return false;
        }

        final SmallVideoDetailPageItem pageItem = items.get(position);
        if (pageItem == null) {
            return false;
        }
        final OnlineVideo video = pageItem.onlineVideo;
        return video != null && video.isLoadingVideo;
    }

    /**
     * 获取广告数据配置
     */
    private ClientMixAdConfig.PositionsBean getPositionsBean() {
        // Config is chosen by pageFrom, with a separate bean for native and normal ads.
        if (isNative) {
            return MixAdConfigProvider.getConfig(pageFrom).nativeAdBean;
        } else {
            return MixAdConfigProvider.getConfig(pageFrom).normaAdBean;
        }
    }

    /**
     * 统计曝光数量和普通视频时长
     */
    private void countExposure(List<SmallVideoDetailPageItem> items) {
        // Counts are rebuilt on each call over items 0 through currentPosition inclusive. Native
        // pagers count only ads flagged isUgcNativeAd, vertical pagers only ads without that flag.
        // Each non-ad item adds duration * 1000, so three 10-second videos add 30000.
        adPlayInfo.expoDocNum = 0;
        adPlayInfo.expoAdNum = 0;
        adPlayInfo.docVideoTime = 0;
        if (ListUtils.isEmpty(items)) {
            return;
        }

        for (int i = 0; i <= currentPosition; ++i) {
            SmallVideoDetailPageItem pageItem = AdManager.getPageItem(items, i);
            if (pageItem == null || pageItem.onlineVideo == null) {
                continue;
            }
            if (pageItem.onlineVideo.isAdsType()) {
                if (isNative) {
                    // 列表页只计算混出广告的曝光次数
                    if (pageItem.onlineVideo.isUgcNativeAd) {
                        adPlayInfo.expoAdNum += 1;
                    }
                } else {
                    // 竖屏页只计算混出广告的曝光次数
                    if (!pageItem.onlineVideo.isUgcNativeAd) {
                        adPlayInfo.expoAdNum += 1;
                    }
                }
            } else {
                adPlayInfo.expoDocNum += 1;
                adPlayInfo.docVideoTime += (pageItem.onlineVideo.duration * 1000);
            }
        }
        // Updates the play-time values in adPlayInfo once counting is done.
        adPlayInfo.handlePlayTime();
    }

    /**
     * 插入广告
     */
    public void tryInsertAd(List<SmallVideoDetailPageItem> items, PagerAdapter adapter, String mLastSelectVideoId) {
        // Under the new config, insertion stops once more than two requests have been made.
        // adRequestCount is incremented before each request, so a value of 2 still lets the
        // second ad's own response through.
        if (MixAdConfigProvider.isSupportNewAdConfig(pageFrom) && adRequestCount > 2) {
            // 新云控只能最多两条广告
            if (AppConfig.isDebug()) {
                Logger.info("VvMixAdsHelper", "isValidAdsRequestPosition isSupportNewAdConfig out of MAX_LOCAL_NORMAL_AD_NUM!");
            }
            return;
        }
        // The checks above and this one return without clearing the cache.
        if (cacheVideo == null) {
            if (AppConfig.isDebug()) {
                Logger.info("VvMixAdsHelper", "mCacheVideo is null!");
            }
            return;
        }
        // Only a slot beyond the list end blocks insertion. A slot equal to the size appends: with
        // 5 items and a slot of 5, the ad becomes the sixth item.
        if (items.size() < needInsertPosition) {
            if (AppConfig.isDebug()) {
                Logger.info("VvMixAdsHelper", "tryInsert Items.size to small!");
            }
            return;
        }

        if (currentPosition == lastInsertPosition) {
            if (AppConfig.isDebug()) {
                Logger.info("VvMixAdsHelper", "mCurrentPosition == mLastInsertPosition!");
            }
            return;
        }

        // While a non-native loading view is showing, the ad goes to callback.insertVideo at the
        // slot instead of being added here. The cache is then cleared and loading is released.
        if (!isNative && LoadingManager.getInstance().getLoadingView() != null) {
            if (AppConfig.isDebug()) Logger.info("VvMixAdsHelper", "do after ad response");
            if (callback != null) {
                if (AppConfig.isDebug()) Logger.info("VvMixAdsHelper", "return by current is Loading view case 1");
                callback.insertVideo(cacheVideo, needInsertPosition);
            }
            cacheVideo = null;
            if (AppConfig.isDebug()) Logger.info("VvMixAdsHelper", "mNeedInsertPos <= mCurrentPos: change insertPos:" + needInsertPosition);
            // loading样式
            LoadingManager.getInstance().release();
            LoadingManager.getInstance().setAdRequesting(false);
            return;
        }

        // If the slot is at or before the current page, insertion is blocked, or the item just
        // before the slot is still loading, the cached ad is dropped and the next request is
        // counted from the current page. For non-native pagers, the blocked and loading cases
        // first hand the ad to the callback.
        if (needInsertPosition <= currentPosition || insertBlocked || isLoadingVideoAt(items, needInsertPosition - 1)) {
            if ((insertBlocked || isLoadingVideoAt(items, needInsertPosition - 1))) {
                if (!isNative && callback != null) {
                    if (AppConfig.isDebug()) Logger.info("VvMixAdsHelper", "return by current is Loading view case 1");
                    callback.insertVideo(cacheVideo, needInsertPosition);
                }
            }
            cacheVideo = null;
            if (AppConfig.isDebug()) Logger.info("VvMixAdsHelper", "mNeedInsertPos <= mCurrentPos: change insertPos:" + needInsertPosition);

            nextRequestPosition = currentPosition + requestInterval;
            return;
        }

        // On native pagers, a slot already holding an ad moves one place later. With the
        // check-request switch at 0, the next request also moves by one so the gap between them
        // stays the same.
        if (isNative && needInsertPosition < items.size()) {
            SmallVideoDetailPageItem pageItem = items.get(needInsertPosition);
            if (pageItem != null && pageItem.onlineVideo != null && pageItem.onlineVideo.isAdsType()) {
                needInsertPosition += 1;
                // 云控SWITCH_KXK_MIX_CHECK_REQUEST 1，激进刷，0是储备
                boolean switchOpen = ConfigReader.getInt(KxkGlobalConfig.kxkMixCheckRequest, 1) == 1;
                if (!switchOpen) {
                    nextRequestPosition += 1;
                }
            }
        }

        // If the shift above moved the slot past the list end, the method returns here and the
        // cache stays set.
        final SmallVideoDetailPageItem adVideoPageItem = PlayerBeanFactory.createPageItem(cacheVideo, needInsertPosition, null, null);
        if (needInsertPosition > items.size()) {
            return;
        }

        // Shifts later items up by one; updatePageItemPositions corrects their pageIndex below.
        items.add(needInsertPosition, adVideoPageItem);
        // Marks the item just before the ad as expanded.
        if (needInsertPosition > 0) {
            SmallVideoDetailPageItem itemDetailPageItem = AdManager.getPageItem(items, needInsertPosition - 1);
            if (itemDetailPageItem != null) {
                itemDetailPageItem.isExpanded = true;
            }
        }
        // Gives the adapter the current item's ids so the current page stays in place through
        // notifyDataSetChanged. The adapter must be an AggregationListAdapter here; otherwise the
        // casts throw ClassCastException.
        SmallVideoDetailPageItem curItem = AdManager.getPageItem(items, currentPosition);
        if (curItem != null) {
            String curVideoId = curItem.getVideoKey();
            String curUniqueVideoId = curItem.onlineVideo != null ? curItem.onlineVideo.uniqueVideoId : null;
            if (AppConfig.isDebug()) {
                Logger.warn("VvMixAdsHelper", "setVideoIdNeedKeepPosition videoId = " + curVideoId + " , uniqueVideoId = " + curUniqueVideoId);
            }
            ((AggregationListAdapter) adapter).setUniqueVideoIdNeedKeepPosition(curUniqueVideoId, curVideoId, -1, curItem.getType());
        }

        this.updatePageItemPositions(items, needInsertPosition);
        ((AggregationListAdapter) adapter).setPositionType(-2);
        // Position type -2 is active only during this notify. The keep-position ids are cleared
        // and the type is set back to -1 right after.
        adapter.notifyDataSetChanged();

        AggregationListAdapter mAdapter = (AggregationListAdapter) adapter;
        mAdapter.setVideoIdNeedKeepPosition(null, -1);
        mAdapter.setPositionType(-1);

        // 调用异步预加载
        if (!AdManager.getInstance().isImageSetAd(adVideoPageItem.onlineVideo.ad)) {
            PlayerBean bean = PlayerBeanFactory.createPlayerBean(adVideoPageItem.onlineVideo);
            PreloadManager.addPreloadBean(bean);
            PreloadManager.startPreload(bean);
        }

        if (callback != null) {
            callback.onItemInserted(adVideoPageItem);
        }

        if (AppConfig.isDebug()) Logger.info("VvMixAdsHelper", "normalAd realInsertPos:" + needInsertPosition);
        cacheVideo = null;
        OnlineVideo video = adVideoPageItem.onlineVideo;
        if (video != null) {
            // Reports the insert with the final slot, after any shift, and the current page.
            AdReporter.reportInsert(video.ad, needInsertPosition, currentPosition, 0, hostEntrance, false);
        }
    }

    /**
     * 请求信息更新，主要是刷新次数
     */
    public void updateRefreshParams(VideoListInput input) {
        // A refreshCount of 0 is sent as 1, while loadTime keeps the raw value: an input of 0
        // gives refreshCount 1 and loadTime 0.
        if (adsInput != null && input != null) {
            adsInput.refreshCount = input.refreshCount == 0 ? 1 : input.refreshCount; // 刷新次数
            adsInput.recType = input.recType;
            adsInput.browserRequestString = input.browserRequestString;
            adsInput.partnerSource = input.partnerSource;
            adsInput.ugcReferral = input.ugcReferral;
            adsInput.loadTime = input.refreshCount;
        }
    }

    public AdsInput getAdsInput() {
        return adsInput;
    }

    /**
     * A null argument is ignored and the previous input stays set. Otherwise a clone is stored, so
     * later changes to the caller's object are not sent.
     */
    public void setAdsInput(AdsInput adsInput) {
        if(adsInput == null) {
            return;
        }
        this.adsInput = (AdsInput)adsInput.clone();
    }

    /**
     * Gives 0 until an input has been set.
     */
    public int getRefreshCount() {
        if (adsInput == null) {
            return 0;
        } else {
            return adsInput.refreshCount;
        }
    }

    /**
     * 不喜欢，插入位置和当前刷新位置都减一
     */
    public void notifyDisLike(SmallVideoDetailPageItem pageItem) {
        // Moves both the request position and the insert slot back by one. With the optimization
        // on, lastRequestPosition also moves back so the current page can be processed again.
        // Example: currentPosition 7 and lastRequestPosition 7 become 7 and 6; if the item now at
        // 7 differs from the disliked one, selection runs again for 7 with the stored list and
        // adapter.
        Logger.info("VvMixAdsHelper", "notifyDisLike mCurrentPos:" + currentPosition);
        nextRequestPosition -= 1;
        needInsertPosition -= 1;
        if (this.disLikeOptimizeEnabled) {
            lastRequestPosition -= 1;
            if (!ListUtils.isEmpty(pageItems) && pageItems.size() > currentPosition) {
                SmallVideoDetailPageItem newPageItem = pageItems.get(currentPosition);
                if (currentPosition == lastRequestPosition + 1 && !Objects.equals(newPageItem, pageItem)) {
                    onPageSelected(currentPosition, pageItems, pagerAdapter, "");
                }
            }
        }
    }

    /**
     * 选中新一个视频，首先记录currentPosition，校验请求广告
     */
    public void onPageSelected(int position, List<SmallVideoDetailPageItem> items, PagerAdapter adapter, String mLastSelectVideoId) {
        // Cleared before any check, so a block lasts only until the next selection.
        insertBlocked = false;
        if (adPositions == null) {
            return;
        }

        // Continues only for pageFrom 1 or -1, or when AdConfigProvider allows mixing for this
        // pageFrom and entrance.
        if (!(pageFrom == 1
                || pageFrom == -1
                || adconfig.AdConfigProvider.isMixAdSupported(pageFrom, hostEntrance))) {
            return;
        }

        // On a loading placeholder, insertion is blocked. If this was the request page, the
        // request moves one page later so it can fire on the next selection. currentPosition and
        // the stored list are not updated.
        if (isLoadingVideoAt(items, position)) {
            insertBlocked = true;
            if (position == nextRequestPosition) {
                nextRequestPosition++;
            }
            return;
        }
        this.pageItems = items;
        this.pagerAdapter = adapter;
        currentPosition = position;

        // Going back or selecting the same page again neither inserts nor requests.
        if (lastRequestPosition >= position) {
            return;
        }
        lastRequestPosition = position;
        // 实时判断页面数据，是否已插入
        tryInsertAd(items, adapter, mLastSelectVideoId);

        // The request check and then the next-position update are posted to the main thread. Both
        // read currentPosition, which was set above.
        ThreadUtils2.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                tryRequestAd(items, adapter, mLastSelectVideoId);
                updateNextRequestPosition(items);
            }
        });
    }

    /**
     * Runs only when the check-request switch is on (default 1). Native pagers move the next
     * request only from a native ad item, others only from a document item, and never from page 0.
     * Example: currentPosition 9 with interval 4 gives 13.
     */
    private void updateNextRequestPosition(List<SmallVideoDetailPageItem> items) {
        // 云控SWITCH_KXK_MIX_CHECK_REQUEST 1，激进刷，0是储备
        boolean switchOpen = ConfigReader.getInt(KxkGlobalConfig.kxkMixCheckRequest, 1) == 1;
        if (!switchOpen) {
            return;
        }

        SmallVideoDetailPageItem pageItem = AdManager.getPageItem(items, currentPosition);
        if (pageItem == null) {
            return;
        }
        if (isNative) {
            // 如果是列表页广告，当前item不是视频，则不刷新
            if (!ItemChecker.isNativeAdItem(pageItem)) {
                return;
            }
        } else {
            // 不是正文item不刷新
            if (!ItemChecker.isDocItem(pageItem)) {
                return;
            }
        }

        if (currentPosition == 0) {
            return;
        }
        nextRequestPosition = currentPosition + requestInterval;
    }

    /**
     * Restores the starting positions and a refresh count of 1. It leaves requestInterval and
     * cacheVideo unchanged. Example: firstAdIndex 3 with startOffset 0 gives a slot of 3 and a
     * first request at 2.
     */
    public void reset() {
        adPlayInfo = new AdPlayInfo();
        needInsertPosition = startOffset + firstAdIndex;
        nextRequestPosition = startOffset + firstAdIndex - 1;
        currentPosition = 0;
        lastRequestPosition = -1;
        lastInsertPosition = -1;
        adRequestCount = 0;

        if (adsInput != null) {
            adsInput.refreshCount = 1;
        }
    }

    /**
     * firstAdIndex is the first slot from config minus one. Zero or less falls back to
     * minInterval, so a firstAdPosition of 1 uses minInterval as the first index.
     */
    private void initPositions() {
        adPositions = getPositionsBean();
        if (AppConfig.isDebug()) {
            Logger.info("VvMixAdsHelper", "mAdConfig:   " + adPositions.toString());
        }

        int topIndex;
        // 双广告跳转场景
        if ("mirafen_double_ad_jump".equals(hostEntrance)) {
            if (isNative) {
                topIndex = ConfigReader.getInt(KxkGlobalConfig.doubleAdJumpNativeAdTopIndex, 7);
            } else {
                topIndex = ConfigReader.getInt(KxkGlobalConfig.doubleAdJumpNormalAdTopIndex, 4);
            }
        } else {
            topIndex = adPositions.firstAdPosition;
        }
        firstAdIndex = topIndex - 1;
        requestInterval = adPositions.minInterval;
        intervalNum = adPositions.intervalNum;
        if (firstAdIndex <= 0) {
            firstAdIndex = requestInterval;
        }
        // The gray value defaults to 1, which turns the dislike optimization on.
        this.disLikeOptimizeEnabled = ConfigReader.getGrayValueOrDefault(KxkGrayConfig.kxkReasoningMixAdDisLikeOptimize, 1) == 1;
    }

    /**
     * A null video or ad sends nothing; otherwise the ad is passed to SmallVideoManager as JSON.
     */
    private void notifyAdsInfo(final OnlineVideo video) {
        if (video == null) {
            return;
        }
        if (video.ad == null) {
            return;
        }

        String adsJson = JsonUtils.encode(video.ad);
        SmallVideoManager.getInstance().notifyAdsInfoReceived(adsJson);
    }

    /** The play control view of the pager's page at the position; null while that page is not shown. */
    private static BasePlayControlView getPlayControlView(PagerAdapter adapter, int position) {
        if (!(adapter instanceof com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter)) {
            return null;
        }
        android.view.View view = ((com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter) adapter)
                .findViewByPosition(position);
        if (!(view instanceof com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailView)) {
            return null;
        }
        com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate delegate =
                ((com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailView) view).mSmallVideoDetailDelegate;
        com.quadedor.vv.player.PlayControlHolder<?> holder = delegate == null ? null : delegate.getPlayControlHolder();
        return holder == null ? null : (BasePlayControlView) holder.getControlView();
    }

    /**
     * 更新播放进度
     */
    public void updatePlayTime(int mCurrentPos, List<SmallVideoDetailPageItem> items, PagerAdapter adapter) {
        // Adds the total play time of the page's control view to adPlayInfo, keyed by
        // videoUniqueKey for ads and by videoId for other videos. Nothing is added when the page,
        // its video or its view is missing.
        SmallVideoDetailPageItem pageItem = AdManager.getPageItem(items, mCurrentPos);
        if (pageItem == null || pageItem.onlineVideo == null) {
            return;
        }
        BasePlayControlView holder = getPlayControlView(adapter, mCurrentPos);
        if (holder == null) {
            return;
        }
        int playTime = holder.getTotalPlayTime();
        if (pageItem.onlineVideo.isAdsType()) {
            adPlayInfo.addAdPlayTime(pageItem.onlineVideo.videoUniqueKey, playTime);
        } else {
            adPlayInfo.addVideoPlayTime(pageItem.onlineVideo.videoId, playTime);
        }
    }

    /**
     * insertVideo does nothing by default, so an implementer that does not override it drops ads
     * handed off during loading. getSessionId is sent with each request and stored on each mixed
     * ad.
     */
    public interface MixAdCallback {
        void onItemInserted(SmallVideoDetailPageItem pageItem);

        default void insertVideo(OnlineVideo newInsertMixVideo, int position) {
        }

        String getSessionId();
    }
}
