/*
 * Builds and sends a playlet ad request for the detail page and turns the response into an
 * OnlineVideo for the caller. requestAd clones the caller's AdsInput and fills the clone with
 * page, entrance, app state, position and bidding data. It then reports the request start and
 * posts the request through EasyNet. A successful response is handled on the main thread, with an
 * optional 200 ms delay: each failure step reports result "2" and calls onLoadFailed, while a
 * usable ad is reported as "1" and handed to onAdsSuccess. lastRequestTime and lastRequestId carry
 * over between calls and feed the reports.
 */
package com.quadedor.vv.small.detail.detailpage.view.playlet;

import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.KxkAdBurialPointDTO;
import com.quadedor.vv.ad.utils.AdSourceUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.detailpage.view.MuteModelManager;
import com.quadedor.vv.small.sdk.vvads.AdManager;
import com.quadedor.vv.small.SmallVideoSettings;
import com.quadedor.vv.small.sdk.vvads.PlayletAdConfigManager;
import com.quadedor.vv.small.sdk.vvads.VvAdsHelper;

import com.quadedor.news.base.utils.ThreadUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import adbidding.RequestReporter;

/**
 * description: 短剧详情页，请求广告
 *
 */
public class KxkPlayletAdHelper {

    /**
     * 页面来源标示
     * 不同页面标示不同，随请求写入广告参数，并记录到返回的视频上
     */
    private final String pageFromFlag;

    /**
     * Start time of the previous request in milliseconds. It goes into the next start report
     * before it is overwritten, so it is 0 on the first request unless it was set from outside.
     */
    public long lastRequestTime;
    /**
     * Set when each request starts, and read by the result reports in the network callback.
     */
    private String lastRequestId;

    public KxkPlayletAdHelper(String pageFromFlag) {
        this.pageFromFlag = pageFromFlag;
    }

    /**
     * Returns an empty string when no playlet ad config is loaded. Otherwise it returns the
     * config's positionId as stored, which may itself be null.
     */
    private String getPositionId() {
        KxkPlayletAdConfig kxkPlayletAdConfig = PlayletAdConfigManager.getInstance().getPlayletAdConfig();
        if (kxkPlayletAdConfig == null) {
            return "";
        }
        return kxkPlayletAdConfig.positionId;
    }

    /**
     * Fills biddingJson only when the third-party ad switch is non-zero. When the position id is
     * empty, biddingJson keeps its cloned value, but the bidding report is still sent.
     */
    private void fillBiddingJson(AdsInput input) {
        if (input == null) {
            return;
        }
        String positionId = getPositionId();
        int thirdAdSwitch = SmallVideoManager.getInstance().getThirdAdSwitch();
        // 第三方广告开关没开时，不填充 biddingJson
        if (thirdAdSwitch == 0) {
            return;
        }
        if (!TextUtils.isEmpty(positionId)) {
            input.biddingJson = AdManager.getBiddingJson(positionId);
        }
        // Counts the request as carrying bidding data only when the JSON is longer than 10
        // characters.
        RequestReporter.report(!TextUtils.isEmpty(input.biddingJson) && input.biddingJson.length() > 10);
    }

    /**
     * Both input and onlineVideo must be non-null; otherwise nothing is sent and no callback
     * fires.
     */
    public void requestAd(VvAdsHelper.AdsCallback callBack, int pageFrom, String hostEntrance, String src, AdsInput input, OnlineVideo onlineVideo) {
        if (input == null || onlineVideo == null) {
            return;
        }
        // Every field below is set on the clone, so the caller's input object is left as it was.
        // If clone does not return an AdsInput, the request is dropped without any callback.
        Object cloneObject = input.clone();
        AdsInput cloneInput = null;
        if (cloneObject instanceof AdsInput) {
            cloneInput = (AdsInput) cloneObject;
        }
        if (cloneInput == null) {
            return;
        }
        AdManager.setPageFlag(cloneInput, pageFromFlag);
        // Only pageFrom 1 maps to 1; every other value sends 0.
        cloneInput.isFromUploader = pageFrom == 1 ? 1 : 0;
        cloneInput.hostEntrance = hostEntrance;
        cloneInput.oStatus = SmallVideoManager.getInstance().getOStatus();
        cloneInput.quickAppPVersion = String.valueOf(SmallVideoManager.getInstance().getQuickAppPVersion());
        cloneInput.quickAppPVersionName = SmallVideoManager.getInstance().getQuickAppPVersionName();
        cloneInput.extScene = "kxk_mirafen_playlet_ad";
        cloneInput.fromId = AdSourceUtils.getFromId();

        // Playlets add their playlet id and content type "2". Other videos keep these fields from
        // the clone.
        if (onlineVideo.isPlaylet()) {
            cloneInput.firstEnterVideoId = onlineVideo.playletBean.playletId;
            cloneInput.contentType = "2";
        }
        cloneInput.source = onlineVideo.source;
        cloneInput.positionId = getPositionId();

        // When the key is present, supportPlayable is forced to "0". If the JSON fails to parse,
        // the original settings string is sent unchanged.
        String kxkParameterJson = SmallVideoSettings.getInstance().getParameterJson();
        try {
            JSONObject jsonObject = new JSONObject(kxkParameterJson);
            if (jsonObject.has("supportPlayable")) {
                jsonObject.put("supportPlayable", "0");
            }
            kxkParameterJson = jsonObject.toString();
        } catch (Exception e) {
            log.Logger.printException(e);
        }
        cloneInput.parameterJson = kxkParameterJson;

        // Bidding data is cleared when mute mode is allowed for this entrance but bidding ads are
        // disabled for mute mode. In every other case it is filled through fillBiddingJson.
        if (MuteModelManager.getInstance().isMuteAllowed(hostEntrance)
                && !MuteModelManager.getInstance().isMuteBiddingAdEnabled()) {
            cloneInput.biddingJson = null;
        } else {
            fillBiddingJson(cloneInput);
        }

        // Each call gets a fresh random request id, which is also kept in lastRequestId for the
        // reports.
        cloneInput.reqId = UUID.randomUUID().toString();
        cloneInput.isRequestAd = String.valueOf(1);

        // The start report receives the previous request time, and lastRequestTime moves to now
        // only afterwards. Swapping these two lines would report the current time instead.
        adreport.AdReporter.reportRequestStart(hostEntrance, lastRequestId = cloneInput.reqId, cloneInput.positionId, false, false, -1, lastRequestTime);
        lastRequestTime = System.currentTimeMillis();

        // A network failure reports result "0" with the error code and calls onLoadFailed.
        EasyNet.startRequest(api.ApiUrls.PLAYLET_AD, cloneInput, new INetCallback<Videos>() {
            @Override
            public void onFailure(NetException exception) {
                log.Logger.log("KxkPlayletAdHelper", exception.getErrorMsg());
                handleLoadFailed();
                adreport.AdReporter.reportRequestResult(hostEntrance, "0", lastRequestId, false, false, null, null, exception.getErrorCode(), null, -1);
            }

            @Override
            public void onSuccess(NetResponse<Videos> response) {
                int delayMillis;
                // Waits 200 ms when the bidding config asks for delayed results, otherwise 0. In
                // both cases processing runs on the main handler.
                if (adbidding.BiddingConfig.shouldDelayResult()) {
                    delayMillis = 200;
                } else {
                    delayMillis = 0;
                }
                ThreadUtils2.getMainHandler().postDelayed(() -> {
                    // Every path in this runnable ends in exactly one of onLoadFailed or
                    // onAdsSuccess, provided a callback was given.
                    if (response == null) {
                        adreport.AdReporter.reportRequestResult(hostEntrance, "2", lastRequestId, false, false,
                                null, null, -1, null, -1);
                        handleLoadFailed();
                        return;
                    }

                    if (response.getData() == null) {
                        adreport.AdReporter.reportRequestResult(hostEntrance, "2", lastRequestId, false, false,
                                null, null, response.getCode(), null, -1);
                        handleLoadFailed();
                        return;
                    }

                    Videos data = response.getData();
                    KxkAdBurialPointDTO adBurialPointDTO = (data != null) ? data.adBurialPointDTO : null;
                    VideoRequestInfo requestInfo = new VideoRequestInfo();
                    requestInfo.requestType = 2;

                    OnlineVideo video = VideoConverter.convert(data, requestInfo);

                    // No convertible video: reports "2" with any burial point data but without a
                    // video id.
                    if (video == null) {
                        adreport.AdReporter.reportRequestResult(hostEntrance, "2", lastRequestId, false, false, null, adBurialPointDTO, response.getCode(), null, -1);
                        handleLoadFailed();
                        return;
                    }

                    // Copies this helper's page origin onto the returned video.
                    video.pageFrom = pageFrom;
                    video.pageFromFlag = pageFromFlag;
                    AdsItem adsItem = video.ad;
                    if (adsItem == null) {
                        adreport.AdReporter.reportRequestResult(hostEntrance, "2", lastRequestId, false, false, null, adBurialPointDTO, response.getCode(), video.videoId, -1);
                        handleLoadFailed();
                        return;
                    }

                    video.positionInData = -1;
                    // The ad is reported as a success before the installed-app check below, so an
                    // ad dropped there still counts as returned.
                    adreport.AdReporter.reportRequestResult(hostEntrance, "1", lastRequestId, false, false, adsItem, adBurialPointDTO, response.getCode(), video.videoId, -1);

                    // The ad video's preview image becomes the single frame cover, stored both as
                    // a list and as its JSON string.
                    if (adsItem.video != null) {
                        String previewImg = adsItem.video.previewImgUrl;
                        Cover cover = new Cover();
                        cover.url = previewImg;
                        List<Cover> frameCovers = new ArrayList<>();
                        frameCovers.add(cover);

                        video.frameCovers = frameCovers;
                        video.coversStr = JsonUtils.encode(frameCovers);
                    }
                    video.hostEntrance = hostEntrance;
                    video.src = src;
                    // Ads for apps that are already installed are discarded and handled as a load
                    // failure.
                    if (VvAdsHelper.isInstalledApp(adsItem)) {
                        handleLoadFailed();
                        return;
                    }
                    if (callBack != null) {
                        callBack.onAdsSuccess(video);
                    }
                }, delayMillis);
            }

            // Shared by both network callbacks; it does nothing when callBack is null.
            private void handleLoadFailed() {
                if (callBack != null) {
                    callBack.onLoadFailed();
                }
            }
        });
    }
}
