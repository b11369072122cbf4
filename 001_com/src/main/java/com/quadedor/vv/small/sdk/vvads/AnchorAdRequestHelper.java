/*
 * Requests one anchor ad for a small-video item whose bound activity is of anchor type 6 and
 * carries an app package. The item is marked so it is requested only once. Each request clones the
 * stored AdsInput template, fills it from the list request parameters, the config's positionId and
 * the encoded product detail, then sends it to ANCHOR_ADS. A start report is sent first and a
 * result report for each outcome. The callback gets onAdsItemReady, or onLoadFailed when the
 * response is unusable, the request fails or the advertised app is already installed.
 * loadAdsByTiming picks which list indexes to request from adRequestTiming.
 */
package com.quadedor.vv.small.sdk.vvads;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.KxkAdBurialPointDTO;
import com.quadedor.vv.ad.utils.AdSourceUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.BindActivityInfo;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.SmallVideoSettings;

import utils.StringUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;
import java.util.UUID;

import log.Logger;
import extra.ExtraArgsProvider;

@SuppressFBWarnings(value = "SIC_INNER_SHOULD_BE_STATIC_ANON")
public class AnchorAdRequestHelper {
    private static final String TAG = "AnchorAdRequestHelper";
    private final String channel;
    /**
     * Template for every request: it is cloned per request, so the fields filled per request never
     * touch it. It is created empty when setRequestParams was not called first.
     */
    private AdsInput adsInput;

    /**
     * 列表请求入参
     */
    private VideoListInput videoListInput;

    /**
     * 请求来源类型，为1时 isFromUploader 置为1
     */
    private int fromType;

    /**
     * Read once at construction, then placed into every request and passed to every start and
     * result report.
     */
    private String hostEntrance;

    /**
     * loadAdsByTiming returns early when this is null.
     */
    private AnchorAdConfigManager.AnchorAdConfigBean adConfig;

    public AnchorAdRequestHelper(int fromType, String channel, AnchorAdConfigManager.AnchorAdConfigBean adRequestConfig) {
        this.fromType = fromType;
        this.channel = channel;
        hostEntrance = ExtraArgsProvider.getHostEntrance();
        adConfig = adRequestConfig;
    }

    /**
     * Serializes the received ad to JSON for SmallVideoManager. It runs after the success report
     * and before the installed-app check, so ads for installed apps are still passed on.
     */
    private void notifyAdsInfo(OnlineVideo onlineVideo) {
        if (onlineVideo == null || onlineVideo.ad == null) {
            return;
        }
        AdsItem ad = onlineVideo.ad;
        String adsItemInfo = JsonUtils.encode(ad);

        SmallVideoManager.getInstance().notifyAdsInfoReceived(adsItemInfo);
    }

    /**
     * 请求指定位置的小图广告
     * @param needRequestPosition  此处为需要请求广告的下标，0为第1个视频，依次类推
     */
    public void loadAdsForPosition(int needRequestPosition, List<SmallVideoDetailPageItem> smallVideoList, VvAdsHelper.AdsCallback adsDataLoadCallBack) {
        // Guards the index: with 3 items, position 3 is out of range and returns without a
        // callback.
        if (smallVideoList == null || smallVideoList.size() <= needRequestPosition) {
            Logger.debug(TAG, "smallVideoList is null or size is less than needRequestPosition");
            return;
        }

        SmallVideoDetailPageItem anchorPageItem = smallVideoList.get(needRequestPosition);
        if (anchorPageItem == null) {
            Logger.debug(TAG, "anchorPageItem is null");
            return;
        }

        loadAdsForItem(anchorPageItem, adsDataLoadCallBack);
    }

    public void loadAdsForItem(SmallVideoDetailPageItem anchorPageItem, VvAdsHelper.AdsCallback adsDataLoadCallBack) {
        if (anchorPageItem == null) {
            return;
        }

        OnlineVideo videoItem = anchorPageItem.onlineVideo;
        // Early returns in this method never call the callback, so the caller gets neither
        // onAdsItemReady nor onLoadFailed.
        if (videoItem == null
                || videoItem.bindActivityInfo == null
                || videoItem.bindActivityInfo.anchorType != 6
                || videoItem.bindActivityInfo.hasRequestAd
                || videoItem.bindActivityInfo.adProductDetail == null
                || StringUtils2.isEmpty(videoItem.bindActivityInfo.adProductDetail.appPackage)) {
            Logger.debug(TAG, "bindActivityInfo is not match");
            return;
        }

        if (adsInput == null) {
            adsInput = new AdsInput();
        }
        Object cloned = adsInput.clone();
        AdsInput input = cloned instanceof AdsInput ? (AdsInput) cloned : null;
        if (input == null) {
            Logger.error(TAG, "loadAdsData input is null!");
            return;
        }

        // The empty-positionId check comes before hasRequestAd is set, so the item stays eligible
        // for a later request.
        if (StringUtils2.isEmpty(adConfig.positionId)) {
            Logger.debug(TAG, "positionId is null");
            return;
        }

        // Set before the request starts, so overlapping calls for the same item do not send a
        // second request. It stays true even when the request fails, so that item is never
        // retried.
        videoItem.bindActivityInfo.hasRequestAd = true;
        final BindActivityInfo.AdProductDetailDto anchorAdsBean = videoItem.bindActivityInfo.adProductDetail;
        // This writes into the product detail object held by the item, which is then encoded below
        // into adAnchorInfoString.
        anchorAdsBean.contentId = videoItem.videoId;

        AdManager.initAdsInput(input, channel);
        // Copied only when list parameters were supplied. Otherwise the cloned template values
        // stay.
        if (videoListInput != null) {
            input.recType = videoListInput.recType;
            input.browserRequestString = videoListInput.browserRequestString;
            input.partnerSource = videoListInput.partnerSource;
            input.ugcReferral = videoListInput.ugcReferral;
            // Both loadTime and refreshCount take the list's refreshCount, which replaces any
            // value cloned from the template.
            input.loadTime = videoListInput.refreshCount;
            input.refreshCount = videoListInput.refreshCount;
        }
        input.isFromUploader = fromType == 1 ? 1 : 0;
        input.hostEntrance = hostEntrance;
        input.oStatus = SmallVideoManager.getInstance().getOStatus();

        input.quickAppPVersion = String.valueOf(SmallVideoManager.getInstance().getQuickAppPVersion());
        input.quickAppPVersionName = SmallVideoManager.getInstance().getQuickAppPVersionName();

        // A fresh request id per request ties the start report to its result report.
        input.reqId = UUID.randomUUID().toString();
        input.fromId = AdSourceUtils.getFromId();
        input.parameterJson = SmallVideoSettings.getInstance().getParameterJson();
        input.positionId = adConfig.positionId;
        input.adAnchorInfoString = JsonUtils.encode(anchorAdsBean);
        input.isRequestAd = String.valueOf(1);
        input.biddingJson = null;

        // 上报开始请求
        adreport.AdReporter.reportRequestStart(hostEntrance, input.reqId, input.positionId, false, false, -1, lastRequestTime);
        // The start report above receives the previous request time (0 before the first request),
        // and only then is it replaced with now.
        lastRequestTime = System.currentTimeMillis();
        EasyNet.startRequest(api.AdUrls.ANCHOR_ADS, input, new INetCallback<Videos>() {
            @Override
            public void onSuccess(NetResponse<Videos> response) {
                Logger.debug(TAG, "loadAdsData " + "onSuccess");
                // Result code "2" marks a response that arrived but is empty or unusable.
                // onFailure uses "0".
                if (null == response) {
                    // 广告资源请求失败
                    adreport.AdReporter.reportRequestResult(hostEntrance, "2", input.reqId, false, false, null, null, -1, null, -1);
                    handleLoadFailed();
                    Logger.debug(TAG, "loadAdsData " + "null == response");
                    return;
                }

                Videos videos = response.getData();
                // Taken before the null check on videos so that later result reports can include
                // it.
                KxkAdBurialPointDTO adBurialPointDTO = videos != null ? videos.adBurialPointDTO : null;
                if (null == videos) {
                    // 广告资源请求失败
                    handleLoadFailed();
                    adreport.AdReporter.reportRequestResult(hostEntrance, "2", input.reqId, false, false, null, adBurialPointDTO, response.getCode(), null, -1);
                    Logger.debug(TAG, "loadAdsData " + "null == videos");
                    return;
                }

                VideoRequestInfo requestInfo = new VideoRequestInfo();
                requestInfo.requestType = 2;
                requestInfo.isAdRequest = true;
                // The response is converted like a list response, flagged as an ad request of type
                // 2. A null result or a missing ad counts as a failed load.
                OnlineVideo onlineVideo = VideoConverter.convert(videos, requestInfo);
                if (null == onlineVideo) {
                    // 广告资源请求失败
                    handleLoadFailed();
                    adreport.AdReporter.reportRequestResult(hostEntrance, "2", input.reqId, false, false, null, adBurialPointDTO, response.getCode(), null, -1);
                    Logger.debug(TAG, "loadAdsData " + "null == onlineVideo");
                    return;
                }

                AdsItem item = onlineVideo.ad;
                if (null == item) {
                    // 广告资源请求失败
                    handleLoadFailed();
                    // This is the only failure report that passes a video id, the one from the
                    // converted response.
                    adreport.AdReporter.reportRequestResult(hostEntrance, "2", input.reqId, false, false, null, adBurialPointDTO, response.getCode(), onlineVideo.videoId, -1);
                    Logger.debug(TAG, "loadAdsData " + "null == item");
                    return;
                }

                // 广告资源请求成功
                adreport.AdReporter.reportRequestResult(hostEntrance, "1", input.reqId, false, false, item, adBurialPointDTO, response.getCode(), null, -1);

                notifyAdsInfo(onlineVideo);

                // The request is reported as a success, but an ad for an app already installed is
                // handed to the callback as a failure.
                if (VvAdsHelper.isInstalledApp(item)) {
                    handleLoadFailed();
                    Logger.debug(TAG, "loadAdsData " + "installed");
                    return;
                } else {
                    Logger.debug(TAG, "loadAdsData onAdsSuccess ==> videoid is " + videoItem.videoId);
                    if (adsDataLoadCallBack != null) {
                        // The callback gets the item's own video, not the converted ad video,
                        // together with the ad.
                        adsDataLoadCallBack.onAdsItemReady(videoItem, item);
                    }
                }
            }

            @Override
            public void onFailure(NetException exception) {
                // Transport or server failures are reported with code "0" and the error code from
                // the exception.
                Logger.error(TAG, exception.getErrorMsg());
                handleLoadFailed();
                // 广告资源请求失败
                adreport.AdReporter.reportRequestResult(hostEntrance, "0", input.reqId, false, false, null, null, exception.getErrorCode(),null, -1);
            }

            /**
             * 处理请求失败的情况
             */
            private void handleLoadFailed() {
                // Shared by all failure paths; the callback is optional.
                Logger.debug(TAG, "handleLoadFailed ==> videoid is " + videoItem.videoId);
                if (adsDataLoadCallBack != null) {
                    adsDataLoadCallBack.onLoadFailed();
                }
            }
        });
    }

    /**
     * 按请求时机加载广告
     * @param currentPos 当前观看的视频，从0开始
     * @param anchorVideoList 此次刷新返回的小图列表
     */
    public void loadAdsByTiming(int currentPos, List<SmallVideoDetailPageItem> anchorVideoList, VvAdsHelper.AdsCallback adsDataLoadCallBack) {
        // Keeps requests adRequestTiming items ahead of the viewer. With timing 3, currentPos 0
        // requests indexes 1, 2 and 3, and currentPos 1 then requests 4. Index 0 is never
        // requested here, and the once-per-item flag stops any repeats.
        if (adConfig == null) {
            Logger.debug(TAG, "mAnchorAdConfigBean = null");
            return;
        }
        int requestTiming = adConfig.adRequestTiming;
        // Zero or a negative timing turns timed requests off.
        if (requestTiming <= 0) {
            Logger.debug(TAG, "adRequestTiming is " + requestTiming);
            return;
        }

        int needRequestPosition = currentPos + requestTiming;
        if (currentPos == 0) {
            // 请求下标 1 到 requestTiming 的广告
            for (int i = 1; i <= requestTiming; i++) {
                loadAdsForPosition(i, anchorVideoList, adsDataLoadCallBack);
            }
        } else {
            loadAdsForPosition(needRequestPosition, anchorVideoList, adsDataLoadCallBack);
        }
    }

    /**
     * 重置广告刷新次数
     */
    public void resetRefreshCount() {
        // This changes only the template. When list parameters are set, their refreshCount
        // overwrites it in each request.
        if (null != adsInput) {
            adsInput.refreshCount = 1;
        }
    }

    /**
     * Stores the given objects as they are, so later changes to them show up in the next request.
     */
    public void setRequestParams(AdsInput input, VideoListInput listInput) {
        adsInput = input;
        videoListInput = listInput;
    }

    /**
     * 上次请求广告的时间戳
     */
    public long lastRequestTime;
}
