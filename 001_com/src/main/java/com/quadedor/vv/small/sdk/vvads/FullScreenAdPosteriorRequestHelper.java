/*
 * Requests one full-screen ad from the ad server and hands it back as an OnlineVideo through
 * AdsLoadCallback. loadAds builds a fresh AdsInput from its arguments and from the
 * SmallVideoManager, SmallVideoSettings and PositionHelper singletons, may add bidding JSON,
 * reports the request and sends it with EasyNet. A successful response is handled on the main
 * handler, optionally 200 ms later, and checked step by step. Each failed step reports status "2"
 * and calls onAdsFailed, while a usable ad reports "1" and is converted. The instance keeps the
 * last request input, a request counter, the last delivered video and the previous request time,
 * and reset clears part of that state.
 */
package com.quadedor.vv.small.sdk.vvads;

import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.KxkAdBurialPointDTO;
import com.quadedor.vv.ad.utils.AdSourceUtils;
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
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.detailpage.view.MuteModelManager;
import com.quadedor.vv.small.SmallVideoSettings;

import common.FullPlayerApi;
import com.quadedor.news.base.utils.ThreadUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import api.AdUrls;
import admanage.AdManager;
import appcontext.AppContextHolder;
import bidding.DeviceUtils;
import bidding.PositionHelper;
import adbidding.RequestReporter;
import extra.ExtraArgsProvider;
import logging.Logger;
import report.AdBurialReporter;
import urls.ApiUrls;

/**
 * The suppression covers the anonymous INetCallback in loadAds, which stays non-static because it
 * reads mAdsInput and writes lastVideo on this helper.
 */
@SuppressFBWarnings({"SIC_INNER_SHOULD_BE_STATIC_ANON"})
public class FullScreenAdPosteriorRequestHelper {
    // Replaced by a new object on every loadAds call. The network callbacks read this field when
    // they run, so they see the most recent request's input rather than one captured when the
    // request was sent.
    private AdsInput mAdsInput;
    // Copied into each new AdsInput, so setAppstoreSecurityCode must be called before loadAds for
    // the code to be sent.
    private String appstoreSecurityCode;
    private static final List<Integer> sCanRequestWhenReturnSpecifySingleCodes = new ArrayList<>();

    // Incremented once per loadAds call and set back to zero by reset.
    private int requestCount;

    // Set only when an ad passes every check in onSuccess and is about to be delivered, and
    // cleared by reset.
    private OnlineVideo lastVideo;
    // Holds 0 until the first request. Each request reports the previous value before overwriting
    // it, so the first report carries 0.
    private long lastRequestTime;

    public FullScreenAdPosteriorRequestHelper() {
        // Field initializers run before this body, so the ADS_URL default is always replaced by
        // the full-screen ad URL.
        initUrlConfig();
    }

    private UrlConfig mUrlConfig = ApiUrls.ADS_URL;

    /**
     * 校验应用是否已经安装
     */
    public static boolean isAppInstalled(AdsItem item) {
        // Returns true only when the item has app info, installedShow is 0, the package name is
        // non-empty and the platform reports the package as installed. A nonzero installedShow
        // lets the ad play even when the app is present.
        if (item == null) {
            return false;
        }
        AdsItem.AppInfo appInfo = item.appInfo;
        if (appInfo == null) {
            return false;
        }
        // 已安装不播
        if (appInfo.installedShow != 0) {
            return false;
        }
        String appPackage = appInfo.appPackage;
        if (TextUtils.isEmpty(appPackage)) {
            return false;
        }
        return FullPlayerApi.isPackageInstalled(AppContextHolder.getContext(), appPackage);
    }

    @SuppressFBWarnings({"IS2_INCONSISTENT_SYNC"})
    private void initUrlConfig() {
        mUrlConfig = AdUrls.FULL_SCREEN_ADS_URL;
    }

    // Passes the ad as JSON to SmallVideoManager, and does nothing when the video or its ad is
    // null.
    private void notifyAdsInfo(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return;
        }
        AdsItem item = onlineVideo.ad;
        if (item == null) {
            return;
        }
        String value = JsonUtils.encode(item);
        SmallVideoManager.getInstance().notifyAdsInfoReceived(value);
    }

    // The bidding source is the current position id. When the third-party ad switch is 0, the
    // method returns before building JSON or reporting. Otherwise the reported state is true only
    // if the resulting biddingJson is longer than 10 characters, so a 10-character value reports
    // false.
    private void applyBiddingJson(int from) {
        String biddingJson = PositionHelper.getInstance().getPositionId();
        if (SmallVideoManager.getInstance().getThirdAdSwitch() == 0) {
            return;
        }
        if (mAdsInput != null && !TextUtils.isEmpty(biddingJson)) {
            mAdsInput.biddingJson = BiddingJsonHelper.buildBiddingJson(biddingJson);
        }
        RequestReporter.reportBiddingState(mAdsInput != null
                && !TextUtils.isEmpty(mAdsInput.biddingJson) && mAdsInput.biddingJson.length() > 10);
    }

    // cutTime fills both loadTime and refreshCount. position is passed unchanged to every report
    // for this request.
    public void loadAds(AdsLoadCallback callBack, final int pageFrom, VideoListInput fullPlayBackParam, String videoId, int cutTime, int position) {
        mAdsInput = new AdsInput();
        mAdsInput.videoId = videoId;

        final String hostEntrance = ExtraArgsProvider.getHostEntrance();
        if (fullPlayBackParam != null) {
            mAdsInput.recType = fullPlayBackParam.recType;
            mAdsInput.partnerSource = fullPlayBackParam.partnerSource;
            mAdsInput.ugcReferral = fullPlayBackParam.ugcReferral;
        }
        mAdsInput.hostEntrance = hostEntrance;
        mAdsInput.loadTime = cutTime;
        mAdsInput.refreshCount = cutTime;
        mAdsInput.appstoreSecurityCode = appstoreSecurityCode;
        mAdsInput.oStatus = SmallVideoManager.getInstance().getOStatus();
        mAdsInput.quickAppPVersion = SmallVideoManager.getInstance().getQuickAppPVersion();
        mAdsInput.quickAppPVersionName = SmallVideoManager.getInstance().getQuickAppPVersionName();
        mAdsInput.reqId = UUID.randomUUID().toString();
        mAdsInput.fromId = AdSourceUtils.getFromId();
        mAdsInput.parameterJson = SmallVideoSettings.getInstance().getParameterJson();
        // In mute mode for this entrance with mute bidding disabled, bidding JSON is cleared and
        // no bidding state is reported.
        if (MuteModelManager.getInstance().isMuteAllowed(hostEntrance)
                && !MuteModelManager.getInstance().isMuteBiddingAdEnabled()) {
            mAdsInput.biddingJson = null;
        } else {
            applyBiddingJson(pageFrom);
        }
        mAdsInput.positionId = PositionHelper.getInstance().getPositionId();
        // 广告请求
        mAdsInput.isRequestAd = String.valueOf(1);
        // The request is counted and reported before sending. lastRequestTime is updated only
        // after the report, so the report carries the previous request's time.
        requestCount++;
        AdBurialReporter.reportAdRequest(hostEntrance, mAdsInput.reqId, mAdsInput.positionId, false, false, position, lastRequestTime);
        lastRequestTime = System.currentTimeMillis();
        EasyNet.startRequest(mUrlConfig, mAdsInput, new INetCallback<Videos>() {
            private void handleLoadFailed() {
                if (null != callBack) {
                    callBack.onAdsFailed();
                }
            }

            @Override
            public void onFailure(NetException e) {
                Logger.error("FullScreenAdPosteriorRequestHelper", e.getErrorMsg());
                // The caller is notified before the result is reported with status "0" and the
                // network error code.
                handleLoadFailed();
                AdBurialReporter.reportLoadResult(hostEntrance, "0", mAdsInput == null ? "" : mAdsInput.reqId, false, false,
                        null, null, e.getErrorCode(), null, position);
            }

            @Override
            public void onSuccess(final NetResponse<Videos> response) {
                Logger.d("FullScreenAdPosteriorRequestHelper", "loadAdsData onSuccess");
                // The rest of the handling runs on the main handler, so onAdsSuccess always runs
                // on the main thread, delayed 200 ms on devices where DeviceUtils asks for it.
                int delayTime = DeviceUtils.isDelayNeeded() ? 200 : 0;
                ThreadUtils2.getMainHandler().postDelayed(() -> {
                    // In this branch response is null, so the reported code is always -1.
                    if (response == null) {
                        AdBurialReporter.reportLoadResult(hostEntrance, "2",
                                mAdsInput != null ? mAdsInput.reqId : "", false, false,
                                null, null, response == null ? -1 : response.getCode(), null, position);
                        handleLoadFailed();
                        Logger.d("FullScreenAdPosteriorRequestHelper", "loadAdsData null == response");
                        return;
                    }
                    Videos videos = response.getData();
                    // Read before the null check so that every later report for this response
                    // carries the server's burial data.
                    KxkAdBurialPointDTO adBurialPointDTO = videos != null ? videos.adBurialPointDTO : null;
                    if (videos == null) {
                        handleLoadFailed();
                        AdBurialReporter.reportLoadResult(hostEntrance, "2",
                                mAdsInput != null ? mAdsInput.reqId : "", false, false,
                                null, adBurialPointDTO, response.getCode(), null, position);
                        Logger.d("FullScreenAdPosteriorRequestHelper", "loadAdsData null == videos");
                        return;
                    }
                    AdsItem adsItem = videos.videoAdInfo;

                    VideoRequestInfo videoRequestInfo = new VideoRequestInfo();
                    // Marks the conversion as an ad request of type 2.
                    videoRequestInfo.requestType = 2;
                    videoRequestInfo.isAdRequest = true;
                    boolean hasImage = AdManager.getInstance().isImageType((videos.type))
                            && AdManager.getInstance().isImageAd((videos.videoAdInfo));
                    // For image ads, a music switch of 1 leaves ad music on, and any other value
                    // turns it off. The flag is set before conversion so that it reaches the
                    // converted item.
                    if (hasImage) {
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
                    OnlineVideo onlineVideo = VideoConverter.convert(videos, videoRequestInfo);

                    if (onlineVideo == null) {
                        handleLoadFailed();
                        AdBurialReporter.reportLoadResult(hostEntrance, "2",
                                mAdsInput != null ? mAdsInput.reqId : "", false, false,
                                null, adBurialPointDTO, response.getCode(), null, position);
                        Logger.d("FullScreenAdPosteriorRequestHelper", "loadAdsData null == onlineVideo");
                        return;
                    }
                    onlineVideo.pageFrom = pageFrom;

                    AdsItem item = onlineVideo.ad;

                    if (item == null) {
                        handleLoadFailed();
                        AdBurialReporter.reportLoadResult(hostEntrance, "2",
                                mAdsInput != null ? mAdsInput.reqId : "", false, false,
                                null, adBurialPointDTO, response.getCode(), onlineVideo.videoId, position);
                        Logger.d("FullScreenAdPosteriorRequestHelper", "loadAdsData null == item");
                        return;
                    }
                    // Load reports are sent here, before the install check, so an ad whose app is
                    // already installed is reported as loaded with status "1" and then still ends
                    // in onAdsFailed.
                    AdBurialReporter.reportAdLoaded(item, position, position, 0, hostEntrance, false);
                    AdBurialReporter.reportLoadResult(hostEntrance, "1",
                            mAdsInput != null ? mAdsInput.reqId : "", false,
                            false, item, adBurialPointDTO, response.getCode(), onlineVideo.videoId, position);

                    AdsItem.Video adVideo = item.video;
                    // The ad's preview image becomes the video's single frame cover, stored both
                    // as a list and as its JSON string.
                    if (adVideo != null) {
                        String cover = adVideo.previewImgUrl;
                        Cover cc = new Cover();
                        cc.url = cover;
                        List<Cover> list = new ArrayList<>();
                        list.add(cc);
                        onlineVideo.frameCovers = list;
                        onlineVideo.coversStr = JsonUtils.encode(list);
                    }
                    // Tags the item as coming from request source 4. It is set after the load
                    // reports, so those reports do not carry it.
                    item.adRequestSource = 4;
                    onlineVideo.hostEntrance = hostEntrance;
                    FullScreenAdPosteriorRequestHelper.this.notifyAdsInfo(onlineVideo);

                    // Page source 111 marks the video for mixed playback.
                    onlineVideo.isMixPlay = pageFrom == 111;

                    if (FullScreenAdPosteriorRequestHelper.isAppInstalled(item)) {
                        handleLoadFailed();
                        Logger.d("FullScreenAdPosteriorRequestHelper", "loadAdsData installed");
                        return;
                    }
                    // 更新最新的视频信息
                    lastVideo = onlineVideo;
                    if (callBack != null) {
                        callBack.onAdsSuccess(onlineVideo);
                    }
                }, delayTime);

            }
        });
    }

    // Zeroes the counter and forgets the last video. refreshCount changes only on the current
    // input object, because the next loadAds builds a new one.
    public void reset() {
        requestCount = 0;
        if (mAdsInput != null) {
            mAdsInput.refreshCount = 1;
        }
        lastVideo = null;
    }

    public void setAppstoreSecurityCode(String appstoreSecurityCode) {
        this.appstoreSecurityCode = appstoreSecurityCode;
    }

    // Every loadAds call ends in at most one of these methods. onAdsFailed defaults to a no-op, so
    // callers may implement only onAdsSuccess.
    public interface AdsLoadCallback {
        default void onAdsFailed() {

        }

        void onAdsSuccess(OnlineVideo newOnlineVideo);
    }

}
