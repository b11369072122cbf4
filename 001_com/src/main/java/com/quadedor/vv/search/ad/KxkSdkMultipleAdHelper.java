/*
 * Fetches one search ad at a time from the double-column ads endpoint and splices it into the
 * search result list as the user scrolls. The host calls requestAdsData on scroll; it reads the
 * last visible item, places any ad already fetched, and posts scheduleRequest, which sends a
 * request when the scroll reaches needRequestPosition or when none has been sent since the last
 * reset. A successful response is converted on the main thread into a cached result item and
 * placed by insertAdData at needInsertPosition, which then advances by adInterval. resetState
 * rewinds all slot and request counters from the loaded config.
 */
package com.quadedor.vv.search.ad;

import android.content.Context;

import com.quadedor.vv.ad.config.KxkSearchAdConfigHelper;
import com.quadedor.vv.ad.config.KxkAdConfigV2;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.KxkAdBurialPointDTO;
import com.quadedor.vv.ad.utils.AdShowReporter;
import com.quadedor.vv.ad.utils.AdSourceUtils;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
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
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsInput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsOutput;
import com.quadedor.vv.small.SmallVideoSettings;

import utils.ListUtils;
import utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.UserAgentUtil;

import adreport.AdReporter;

import com.quadedor.vv.small.sdk.vvads.AdManager;

import l9.Logger;

import com.quadedor.news.base.utils.MemoryUtils;

import ads.ThirdAdManager;

import api.AdUrls;

import app.prefs.SecurityCodeUtils;

import extra.ExtraArgsProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class KxkSdkMultipleAdHelper {

    /**
     * Result list that each ad is also added to, at the same index as in the adapter's own data.
     */
    private List<UgcSearchResultBean> searchResults;

    /**
     * Placement config for search ads; when null every position stays 0 and requestAdsData returns
     * without doing anything.
     */
    private KxkAdConfigV2 adConfig;
    @SuppressFBWarnings("UWF_UNWRITTEN_FIELD")
    private int basePosition;
    /**
     * Zero-based index of the first ad slot, derived in loadAdConfig.
     */
    private int startPosition;
    private int initialRequestPosition;
    /**
     * Distance between two ad slots, counting the ad itself.
     */
    private int adInterval;
    /**
     * How far past a slot the scroll must reach before the next ad is requested; clamped so it is
     * 0 or below adInterval.
     */
    private int preRequestOffset;

    /**
     * List index the next ad will be inserted at.
     */
    private int needInsertPosition;
    /**
     * Last visible item index seen by requestAdsData, -1 after a reset.
     */
    private int currentPosition;
    /**
     * Highest last visible index since reset; a smaller one means the user scrolled back.
     */
    private int lastVisiblePosition;
    /**
     * Scroll index at which scheduleRequest sends the next request.
     */
    private int needRequestPosition;
    /**
     * Requests sent since reset; while it is 0 the next scheduleRequest fires whatever the
     * position.
     */
    private int requestCount;
    /**
     * Index of the last inserted ad; insertAdData skips when the current visible index equals it.
     */
    private int lastInsertPosition;
    private int lastRequestPosition;

    private DefaultLoadMoreWrapper loadMoreWrapper;
    private CommonLinearLayoutManager layoutManager;

    /**
     * A fetched ad waiting for a slot; a newer response replaces it and a successful insert clears
     * it.
     */
    private UgcSearchResultBean cacheVideo;
    private AdsCallback.Listener adCallback;
    private final UrlConfig urlConfig;
    /**
     * One request body reused for every request, so any field not rewritten keeps its previous
     * value.
     */
    private UgcSdkDoubleColumnAdsInput requestInput;
    private final String hostEntrance;
    /**
     * Start time of the previous request, sent with the next start report; 0 until the first
     * request.
     */
    public long lastRequestTime;

    public KxkSdkMultipleAdHelper(Context context, String query, List<UgcSearchResultBean> dataList, DefaultLoadMoreWrapper loadMoreWrapper,
                                  CommonLinearLayoutManager layoutManager, AdsCallback.Listener callback) {
        requestInput = new UgcSdkDoubleColumnAdsInput();
        this.urlConfig = AdUrls.DOUBLE_COLUMN_ADS;
        hostEntrance = ExtraArgsProvider.getHostEntrance();
        this.searchResults = dataList;
        this.loadMoreWrapper = loadMoreWrapper;
        this.layoutManager = layoutManager;
        this.adCallback = callback;
        // Fields that stay the same for every request are filled once here; requestAd only sets
        // the per-request ones.
        requestInput.ua = (UserAgentUtil.getUserAgent());
        // A failure to read the security code is logged and leaves the field unset, so
        // construction still completes.
        try {
            requestInput.appstoreSecurityCode = (SecurityCodeUtils.getSecurityCode(context));
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
        requestInput.isOStatusMediaOpen = SmallVideoManager.getInstance().isOStatusOpen();
        requestInput.oStatus = SmallVideoManager.getInstance().isOStatusOpen();
        requestInput.quickAppPVersion = String.valueOf(SmallVideoManager.getInstance().getQuickAppPVersion());
        requestInput.quickAppPVersionName = SmallVideoManager.getInstance().getQuickAppPVersionName();
        requestInput.query = query;
        requestInput.extScene = "search_multiple_ad";
        // Config must load first because resetState derives its start positions from the values
        // loadAdConfig sets.
        loadAdConfig();
        resetState();
    }

    /**
     * Reports a received ad as result "1", tagging it with request source 7, the response's
     * tracking data and code (-1 when there is no response), and the list position.
     */
    private void reportVideoAd(OnlineVideo onlineAd, NetResponse<UgcSdkDoubleColumnAdsOutput> response, int position) {
        if (onlineAd == null) {
            return;
        }

        KxkAdBurialPointDTO adBurialPointDTO = null;
        if (response != null && response.getData() != null) {
            adBurialPointDTO = response.getData().adBurialPointDTO;
        }
        int respCode = -1;
        if (response != null) {
            respCode = response.getCode();
        }

        AdsItem ad = onlineAd.ad;
        if (ad != null) {
            ad.adRequestSource = 7;
        }
        AdReporter.reportRequestResult(requestInput.hostEntrance, "1", requestInput.reqId, false, false, ad, adBurialPointDTO, respCode, onlineAd.videoId, position);
    }

    /**
     * Reads config 2 and turns its one-based first position and gap into zero-based slot math;
     * e.g. firstPosition 3, adInterval 5 and intervalPreRequest 2 give startPosition 2, adInterval
     * 6 and preRequestOffset 4.
     */
    private void loadAdConfig() {
        adConfig = KxkSearchAdConfigHelper.getInstance().getAdConfig(2);
        if (adConfig == null) {
            return;
        }
        Logger.info("KxkSdkMultipleAdHelper", "KxkSdkMultipleAdHelper mAdConfig: " + adConfig.toString());
        // 减1方便后面的计算
        startPosition = adConfig.firstPosition - 1;
        // 由于与下一次广告的间隔为广告间隔, 因此将广告间隔加1
        adInterval = adConfig.adInterval + 1;
        // request时position小于0，默认为0即可。
        initialRequestPosition = 0;
        // 提前请求的偏移量
        preRequestOffset = adInterval - adConfig.intervalPreRequest;
        // With adInterval 6, intervalPreRequest 0 gives 6 and 8 gives -2; both fall back to 0.
        if (preRequestOffset < 0 || preRequestOffset >= adInterval) {
            preRequestOffset = 0;
        }
        // 首个广告位置无效时按广告间隔计算
        if (startPosition <= 0) {
            // e.g. firstPosition 1 gives a start of 0, so with a gap of 5 the first ad goes at
            // index 6.
            startPosition = adInterval;
        }
        if (startPosition <= 0) {
            initialRequestPosition = startPosition - 1;
        }
    }

    /**
     * Sends one asynchronous ad request; failures and empty answers call onAdsFail, and a usable
     * ad is cached and offered to insertAdData on the main thread.
     */
    private void requestAd() {
        // A fresh id per request, read by its start and result reports.
        requestInput.reqId = UUID.randomUUID().toString();
        if (null != adCallback) {
            requestInput.loadTime = adCallback.getRefreshCount();
            requestInput.refreshCount = adCallback.getRefreshCount();
        }
        if (adConfig != null) {
            requestInput.positionId = adConfig.firstAdId;
        }
        requestInput.hostEntrance = (hostEntrance);
        requestInput.isRequestAd = String.valueOf(1);
        requestInput.parameterJson = SmallVideoSettings.getInstance().getParameterJson();
        requestInput.fromId = AdSourceUtils.getSource();
        attachThirdToken(requestInput);
        // The start report carries the previous request time, so lastRequestTime is updated only
        // after it.
        AdReporter.reportRequestStart(requestInput.hostEntrance, requestInput.reqId, requestInput.positionId, false, false,
                currentPosition, lastRequestTime);
        lastRequestTime = System.currentTimeMillis();
        EasyNet.startRequest(urlConfig, requestInput, new INetCallback<UgcSdkDoubleColumnAdsOutput>() {
            private void handleLoadFailed() {
                if (adCallback != null) {
                    adCallback.onAdsFail();
                }
            }

            @Override
            public void onFailure(NetException e) {
                handleLoadFailed();
                AdReporter.reportRequestResult(requestInput.hostEntrance, "0", requestInput.reqId, false, true, null, null, e == null ? -1 : e.getErrorCode(),
                        null, currentPosition);
            }

            @Override
            public void onSuccess(final NetResponse<UgcSdkDoubleColumnAdsOutput> response) {
                // On low-memory devices handling waits an extra 200 ms; either way it runs on the
                // main thread.
                int delay = 0;
                if (MemoryUtils.isLowMemoryDevice()) {
                    delay += 200;
                }
                ThreadUtils2.getMainHandler().postDelayed(() -> {
                    // A null response, null data and an empty video list are each reported as
                    // result "2" and end in onAdsFail.
                    if (response == null) {
                        AdReporter.reportRequestResult(hostEntrance, "2", requestInput.reqId, false, false, null, null, -1,
                                null, currentPosition);
                        handleLoadFailed();
                        return;
                    }
                    if (response.getData() == null) {
                        AdReporter.reportRequestResult(hostEntrance, "2", requestInput.reqId, false, false, null, null, response.getCode(),
                                null, currentPosition);
                        handleLoadFailed();
                        return;
                    }
                    if (ListUtils.isEmpty(response.getData().videoBOList)) {
                        AdReporter.reportRequestResult(hostEntrance, "2", requestInput.reqId, false, false, null, response.getData().adBurialPointDTO,
                                response.getCode(), null, currentPosition);
                        handleLoadFailed();
                        return;
                    }

                    // Only the first returned video is used; any others are dropped.
                    Videos videos = response.getData().videoBOList.get(0);
                    AdsItem adsItem = videos.videoAdInfo;
                    //广告请求信息
                    VideoRequestInfo requestInfo = new VideoRequestInfo();
                    requestInfo.type = 2;
                    requestInfo.reqId = requestInput.reqId;
                    // Image-set ads get a display duration of the configured play time times 1000,
                    // e.g. 5 gives 5000, and their music stays off unless the switch is exactly 1.
                    if (AdManager.getInstance().isImageSetType(videos.type)) {
                        if (AdManager.getInstance().isImageSetAd(videos.videoAdInfo)) {
                            //浏览时长
                            if (videos.basic != null) {
                                videos.basic.duration = SmallVideoManager.getInstance().getImageAdPlayTime() * 1000;
                            }
                            if (SmallVideoManager.getInstance().getImageAdMusicSwitch() == 1) {
                                if (adsItem != null) {
                                    adsItem.imageSetAdMusicOff = false;
                                }
                            } else {
                                if (adsItem != null) {
                                    adsItem.imageSetAdMusicOff = true;
                                }
                            }
                        }
                    }
                    OnlineVideo onlineVideo = VideoConverter.convert(videos,requestInfo);
                    if (onlineVideo == null || onlineVideo.ad == null) {
                        handleLoadFailed();
                        AdReporter.reportRequestResult(hostEntrance, "2", requestInput.reqId, false, false, null,
                                response.getData().adBurialPointDTO, response.getCode(),
                                null, currentPosition);
                        return;
                    }
                    onlineVideo.positionInData = -1;
                    // With a video, its preview image becomes the single frame cover, kept both as
                    // a list and as its JSON text.
                    if (onlineVideo.ad.video != null) {
                        Cover cover = new Cover();
                        cover.url = onlineVideo.ad.video.previewImgUrl;
                        List<Cover> covers = new ArrayList<>();
                        covers.add(cover);
                        onlineVideo.frameCovers = (covers);
                        onlineVideo.coversStr = (JsonUtils.encode(covers));
                    }
                    onlineVideo.hostEntrance = (hostEntrance);
                    reportVideoAd(onlineVideo, response, currentPosition);
                    cacheVideo = new UgcSearchResultBean();
                    cacheVideo.onlineVideo = onlineVideo;
                    cacheVideo.onlineVideo.refreshCount = requestInput.refreshCount;
                    // View type comes from two checks: feed and reportable 102, feed only 103,
                    // reportable only 104, neither 105.
                    if (AdManager.getInstance().isFeedAd(onlineVideo.getAd())) {
                        //feed广告
                        if (AdShowReporter.isReportable(onlineVideo.getAd())) {
                            //支持上报
                            cacheVideo.viewType = 102;
                        } else {
                            cacheVideo.viewType = 103;
                        }
                    } else {
                        if (AdShowReporter.isReportable(onlineVideo.getAd())) {
                            cacheVideo.viewType = 104;
                        } else {
                            cacheVideo.viewType = 105;
                        }
                    }
                    cacheVideo.coverUrl = onlineVideo.getCoverUrl();
                    // Tries to place the ad at once; if the list is too short it stays cached for
                    // a later scroll.
                    insertAdData();
                    if (adCallback != null) {
                        adCallback.onAdsLoaded();
                    }
                }, delay);
            }
        });
    }

    /**
     * Adds a URL-encoded UTF-8 third-party token for the first ad seat when the third-ad switch is
     * on; with no token or a failed encoding, biddingJson keeps whatever the reused request held
     * before.
     */
    private void attachThirdToken(UgcSdkDoubleColumnAdsInput input) {
        if (SmallVideoManager.getInstance().getThirdAdSwitch() == 0) {
            return;
        }

        if (input == null) {
            return;
        }
        String seatId = getFirstAdId();
        Map thirdAdParams = ThirdAdManager.getInstance().buildTokens(seatId);
        if (thirdAdParams != null) {
            if (thirdAdParams.containsKey("thirdToken")) {
                String thirdToken = (String) thirdAdParams.get("thirdToken");
                String biddingJson;
                try {
                    biddingJson = URLEncoder.encode(thirdToken, "UTF-8");
                    input.biddingJson = (biddingJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the main thread; at most one request per scroll threshold crossing.
     */
    private void scheduleRequest() {
        // Scrolling past the target pulls it up to the current index, so the check below passes
        // exactly when the scroll has reached the target.
        if (currentPosition > needRequestPosition) {
            needRequestPosition = currentPosition;
        }

        // Once a request has been sent, wait until the scroll reaches the target.
        if (currentPosition != needRequestPosition) {
            if (requestCount != 0) {
                return;
            }
        }

        // The first request aims the next at the pending slot plus the offset, and later ones step
        // by adInterval; with slot 2, gap 6 and offset 4, scrolling to 5 sends a request with
        // target 6, and if the ad arrives first it goes in at 6, the target becomes 10, and
        // reaching 10 sends the next request with target 16.
        if (requestCount == 0) {
            needRequestPosition = needInsertPosition + preRequestOffset;
        } else {
            needRequestPosition += adInterval;
        }

        requestAd();
        ++requestCount;
    }

    public String getFirstAdId() {
        if (adConfig == null) {
            return null;
        }
        return adConfig.firstAdId;
    }

    /**
     * Entry point for scroll events; a repeat of the same last visible index is ignored, and
     * scrolling back up only records the index without inserting or requesting.
     */
    public void requestAdsData() {
        if (adConfig == null ||
                StringUtils2.isEmpty(adConfig.firstAdId)) {
            return;
        }

        if (layoutManager == null) {
            return;
        }

        int position = layoutManager.findLastVisibleItemPosition();
        Logger.info("KxkSdkMultipleAdHelper", "requestAdsData position: " + position);

        // A negative index, as from a list with nothing visible, is treated as 0.
        if (position < 0) {
            position = 0;
        }

        if (currentPosition == position) {
            return;
        }

        currentPosition = position;
        if (lastVisiblePosition > position) {
            return;
        }

        lastVisiblePosition = position;
        insertAdData();
        // The request check is posted, so it runs on the main thread after this call returns.
        ThreadUtils2.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                scheduleRequest();
            }
        });
    }

    /**
     * Rewinds the slot and request targets to their configured starts and clears progress, e.g.
     * for a new result list; any cached ad is kept.
     */
    public void resetState() {
        needInsertPosition = basePosition + startPosition;
        needRequestPosition = basePosition + initialRequestPosition;
        Logger.info("KxkSdkMultipleAdHelper", "reset mNeedInsertPos: " + needInsertPosition + " mNeedRequestPos: " + needRequestPosition);
        currentPosition = -1;
        lastVisiblePosition = -1;
        lastInsertPosition = -1;
        lastRequestPosition = -1;
        requestCount = 0;
    }

    /**
     * Places the cached ad at the pending slot if the list is long enough, then moves the slot on
     * by adInterval.
     */
    public void insertAdData() {
        final HeaderAndFooterWrapper wrapper = loadMoreWrapper;
        if (wrapper == null) {
            return;
        }

        //数据源
        List dataList = wrapper.getDataList();
        // Nothing is inserted into an empty list.
        if (ListUtils.isEmpty(dataList)) {
            return;
        }

        if (cacheVideo == null) {
            Logger.info("KxkSdkMultipleAdHelper", "mCacheVideo is null!");
            return;
        }

        // 当前位置已插入过广告则跳过
        if (currentPosition == lastInsertPosition) {
            Logger.info("KxkSdkMultipleAdHelper", "mCurrentPosition == mLastInsertPosition!");
            return;
        }

        // 如果插入位置小于等于当前位置，修改插入位置
        if (needInsertPosition <= currentPosition) {
            Logger.info("KxkSdkMultipleAdHelper", "mNeedInsertPos <= mCurrentPos: change insertPos:" + needInsertPosition);
            // A slot at or above the last visible item moves to just below it; e.g. visible 5 and
            // slot 2 give slot 6, and the request target is realigned to 6 plus the offset.
            needInsertPosition = currentPosition + 1;
            needRequestPosition = needInsertPosition + preRequestOffset;
        }

        // An index equal to the size is allowed and appends; a shorter list keeps the ad cached
        // until more results load.
        if (dataList.size() < needInsertPosition) {
            Logger.info("KxkSdkMultipleAdHelper", "tryInsert Items.size to small!");
            return;
        }

        // The ad goes into both lists at the same index.
        searchResults.add(needInsertPosition, cacheVideo);
        loadMoreWrapper.addData(needInsertPosition, cacheVideo);
        Logger.debug("KxkSdkMultipleAdHelper", "insertAdData = " + needInsertPosition);
        try {
            // Refreshes the rows from the slot onward so they rebind after the shift.
            wrapper.notifyRangeChanged(needInsertPosition, wrapper.getItemCount() + 1 - needInsertPosition);
            if (null != adCallback) {
                adCallback.onAdsInserted();
            }

            OnlineVideo video = cacheVideo.onlineVideo;
            if (video != null) {
                AdReporter.reportInsert(video.ad, needInsertPosition, currentPosition, 0, hostEntrance, false);
            }

            // Success advances the next slot by adInterval and frees the cache so the next
            // response can be placed.
            lastInsertPosition = needInsertPosition;
            needInsertPosition += adInterval;
            cacheVideo = null;
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Swaps in a new adapter and layout manager, e.g. after the views are rebuilt; position state
     * is kept.
     */
    public void setViews(DefaultLoadMoreWrapper loadMoreWrapper, CommonLinearLayoutManager layoutManager) {
        this.loadMoreWrapper = loadMoreWrapper;
        this.layoutManager = layoutManager;
    }

}
