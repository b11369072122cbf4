/*
 * Requests ads for the note detail page and reports each stage to the ad burial and JSON
 * reporters. The constructor fills the device, security and player fields of one KxkNoteAdsInput
 * once, and every requestAds call reuses that same object, refreshing the request id, position id
 * and other per-request fields before sending it. A response is converted into OnlineVideo items,
 * and every item is reported. Bottom button colours may be cleared, and only the first item goes
 * to the callback. Each failure path calls onAdsFail and reports a failure code.
 */
package com.quadedor.vv.note.ui.ad;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.KxkAdBurialPointDTO;
import app.ad.config.AdConfigManager;
import com.quadedor.vv.ad.utils.AdSourceUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;

import utils.ListUtils;
import common.MainThreadRunner;
import common.UserAgentUtil;
import common.ViewRadiusUtils;

import abtest.AbConfig;

import com.vivo.mirafen.news.advertisement.BiddingTokenManager;

import security.SecurityCodeProvider;

import adreport.AdBurialReporter;
import adreport.AdJsonReporter;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import logging.Logger;

import player.PlayerTracker;

import settings.SmallVideoSettings;

/**
 * @Description : 广告请求
 **/
public class KxkNoteAdManager {
    private static final String defaultSource = AbConfig.getDefaultSource();
    private final UrlConfig adRequestUrl = SmallVideoSettings.adUrlConfig;
    private final int adScene;
    private final KxkNoteAdsInput requestInput = new KxkNoteAdsInput();
    /**
     * Static, so every instance shares it: each request reports the previous request's time and
     * then stores its own, and 0 means no request has been made yet in this process.
     */
    public static long lastRequestTime = 0;
    private final String hostEntrance;
    // 为 true 时不回传广告 json
    private final boolean deferSuccessReport;

    public KxkNoteAdManager(int adScene, String hostEntrance, Context context, String cpid , boolean deferSuccessReport) {
        requestInput.ua = UserAgentUtil.getUserAgent();
        this.hostEntrance = hostEntrance;
        this.adScene = adScene;
        this.deferSuccessReport = deferSuccessReport;
        // The security code lookup may throw; the error is logged and the field stays unset, so
        // construction still succeeds.
        try {
            requestInput.appstoreSecurityCode = SecurityCodeProvider.getSecurityCode(context);
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
        requestInput.cpid = cpid;
        requestInput.isOStatusMediaOpen = PlayerTracker.getInstance().getAdStatus();
        requestInput.quickAppPVersion = PlayerTracker.getInstance().getQuickAppPVersion();
        requestInput.quickAppPVersionName = PlayerTracker.getInstance().getQuickAppPVersionName();
        requestInput.extScene = "kxk_note_detail_page";
        requestInput.fromId = AdSourceUtils.getSourceId();
    }

    /**
     * When getAdPositionId returns null or empty, nothing is sent and the callback is never
     * invoked, so callers must not wait on it in that case.
     */
    public void requestAds(KxkNoteAdRequestInterface callback) {
        String positionId = getAdPositionId();
        if (!TextUtils.isEmpty(positionId)) {
            // A fresh UUID per call ties the request report, the result reports and the converted
            // videos to this request.
            requestInput.reqId = UUID.randomUUID().toString();
            requestInput.adScene = adScene;
            requestInput.positionId = positionId;
            requestInput.autoSlideUp = 0;
            requestInput.lockStatus = UgcSdkUnifyAdUtils.getLockStatus();
            requestInput.hostEntrance = hostEntrance;
            requestInput.parameterJson = PlayerTracker.getInstance().getParameterJson();
            requestInput.fromId = AdSourceUtils.getSourceId();
            attachBiddingToken(requestInput);
            // 上报广告请求
            AdBurialReporter.reportRequest(requestInput.hostEntrance, requestInput.reqId, requestInput.positionId,
                    false, false, -1, lastRequestTime);
            // Updated after reportRequest so that report carries the earlier request's time, not
            // this one's.
            lastRequestTime = System.currentTimeMillis();
            // The callbacks read requestInput.reqId when they run, so they report whatever id the
            // most recent requestAds call set.
            EasyNet.startRequest(adRequestUrl, requestInput, new INetCallback<KxkNoteAdsOutput>() {
                @Override
                public void onSuccess(NetResponse<KxkNoteAdsOutput> out) {
                    // Failure code "2" marks a response that arrived but had no usable ad; the
                    // reported code is -1 when there is no response object at all.
                    if (out == null) {
                        handleLoadFailed("2", -1, null);
                        return;
                    }
                    if (out.getData() == null) {
                        handleLoadFailed("2", out.getCode(), null);
                        return;
                    }
                    List<Videos> videoBOList = out.getData().videoBOList;
                    KxkAdBurialPointDTO adBurialPointDTO = out.getData().adBurialPointDTO;
                    if (videoBOList == null) {
                        handleLoadFailed("2", out.getCode(), adBurialPointDTO);
                        return;
                    }
                    VideoRequestInfo videoRequestInfo = new VideoRequestInfo();
                    videoRequestInfo.sourceType = 2;
                    videoRequestInfo.reqId = requestInput.reqId;
                    // Conversion gets sourceType 2 and this request's reqId through
                    // videoRequestInfo.
                    List<OnlineVideo> videos = VideoConverter.convert(videoBOList, videoRequestInfo);
                    if (ListUtils.isEmpty(videos)) {
                        handleLoadFailed("2", out.getCode(), adBurialPointDTO);
                        return;
                    }
                    // Each converted ad is reported as a result before the first-item check, so a
                    // null first item yields both these result reports and a failure report.
                    reportAdsShown(videos, out);
                    // Runs before the callback, so the receiver already sees the cleared button
                    // colour.
                    clearBottomButtonColor(videos);
                    OnlineVideo onlineVideo = videos.get(0);
                    if (onlineVideo == null) {
                        handleLoadFailed("2", out.getCode(), adBurialPointDTO);
                        return;
                    }

                    if (callback != null) {
                        // 回调
                        callback.onAdsSuccess(onlineVideo);
                    }

                    // With deferSuccessReport false, the ad JSON reports are posted to the main
                    // thread after the callback has run; with it true, they are not sent here.
                    if (!deferSuccessReport) {
                        // 推送 报告
                        MainThreadRunner.post(s -> reportAdJson(videos));
                    }
                }

                @Override
                public void onFailure(NetException ex) {
                    // Code "0" marks a network failure; the exception's error code is reported, or
                    // -1 if there is no exception.
                    handleLoadFailed("0", ex == null ? -1 : ex.getErrorCode(), null);
                }

                // Each failure path notifies the callback first and then reports the result with
                // the failure flag set.
                private void handleLoadFailed(String failCode, int reportCode, KxkAdBurialPointDTO dto) {
                    if (callback != null) {
                        callback.onAdsFail();
                    }
                    handleLoadFailedReport(failCode, reportCode, dto);
                }

                private void handleLoadFailedReport(String failCode, int code, KxkAdBurialPointDTO eid) {
                    AdBurialReporter.reportResult(requestInput.hostEntrance, failCode, requestInput.reqId,
                            false, true, null, eid, code, null, -1);
                }
            });
        }
    }

    /**
     * 上报每条广告的请求结果
     */
    private void reportAdsShown(List<OnlineVideo> onlineVideos, NetResponse<KxkNoteAdsOutput> out) {
        if (onlineVideos == null || onlineVideos.isEmpty()) {
            return;
        }
        KxkAdBurialPointDTO adBurialPointDTO = (out == null || out.getData() == null) ? null : out.getData().adBurialPointDTO;
        int serverCode = out != null ? out.getCode() : -1;
        for (int i = 0; i < onlineVideos.size(); i++) {
            OnlineVideo onlineVideo = onlineVideos.get(i);
            if (onlineVideo == null) {
                continue;
            }
            AdsItem adsItem = onlineVideo.ad;
            if (adsItem != null) {
                // Marks each ad's request source as 6 before it is reported, and the mark stays on
                // the ad that the callback receives.
                adsItem.adRequestSource = 6;
            }
            // Result code "1" is sent once per non-null video, together with its videoId.
            AdBurialReporter.reportResult(requestInput.hostEntrance, "1", requestInput.reqId,
                    false, false, adsItem, adBurialPointDTO, serverCode, onlineVideo.videoId, -1);
        }
    }

    /**
     * 将广告数据以 json 上报
     */
    private void reportAdJson(List<OnlineVideo> onlineVideos) {
        if (ListUtils.isEmpty(onlineVideos)) {
            return;
        }
        // Videos without an ad are skipped; each ad is JSON-encoded and reported on its own.
        for (OnlineVideo onlineVideo : onlineVideos) {
            AdsItem adsitem = onlineVideo.ad;
            if (adsitem != null) {
                AdJsonReporter.report(JsonUtils.encode(adsitem));
            }
        }
    }

    /**
     * 开关开启时清除底部按钮颜色
     */
    private void clearBottomButtonColor(List<OnlineVideo> videos) {
        // Acts only when ViewRadiusUtils reports enabled; nulls at any level are skipped, and
        // bottomButtonRgb is set to null on each ad's app info.
        if (ViewRadiusUtils.isEnabled()) {
            for (OnlineVideo video : videos) {
                if (video == null) {
                    continue;
                }
                AdsItem ad = video.ad;
                if (ad == null) {
                    continue;
                }
                AdsItem.AppInfo appInfo = ad.appInfo;
                if (appInfo == null) {
                    continue;
                }
                appInfo.bottomButtonRgb = null;
            }
        }
    }

    /**
     * 获取广告位ID
     */
    private String getAdPositionId() {
        return AdConfigManager.getInstance().getPositionId();
    }

    /**
     * 注入竞价 token
     */
    private void attachBiddingToken(KxkNoteAdsInput nFeedsListInput) {
        // Returns without touching biddingJson when bidding is off or no "thirdToken" entry
        // exists, so the shared input keeps any value an earlier request set.
        if (!AdConfigManager.getInstance().isBiddingEnabled()) {
            return;
        }
        String positionId = getAdPositionId();
        Map<String, String> tokenMap = BiddingTokenManager.getInstance().getTokens(positionId);
        if (tokenMap != null && tokenMap.containsKey("thirdToken")) {
            String token = tokenMap.get("thirdToken");
            try {
                // The token is URL-encoded as UTF-8; an encoding failure is only printed and
                // leaves biddingJson unchanged.
                nFeedsListInput.biddingJson = URLEncoder.encode(token, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
