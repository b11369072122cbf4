/*
 * Builds and posts ad monitoring events for a feed of ad videos. Request, response, exposure,
 * insertion and click reports are each assembled into a report bean and handed to KnReporter.
 * Unlock, response-received, view-click and view-exposure signals go straight to
 * ImmersiveDataReportUtil. All members are static. A shared list numbers ad videos in the order
 * they are first added, and that number later travels in the extension parameters built for each
 * video. buildAdExtraInfo serialises one ad item to JSON and is reused by the exposure, insertion,
 * response and click reports, so they describe the ad the same way.
 */
package ad.report;

import android.content.Context;
import android.view.View;

import com.quadedor.news.ad.config.KNAdMixExportAdConfig;
import com.quadedor.news.ad.input.KNAdMixMaterialRequest;
import com.quadedor.news.ad.input.KNAdTransNewsInput;
import com.quadedor.news.ad.model.KNAdBurialPointDTO;
import com.quadedor.news.ad.report.KNAdMonitorExtraInfoReportData;
import com.quadedor.news.ad.report.KNAdMonitorReportData;
import com.quadedor.news.ad.report.KNAdReportExposureBean;
import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.CollectionUtils;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveDataReportUtil;

import app.ad.config.ModeFlags;
import app.ad.config.AdItemHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.report.KnReporter;

import app.log4.LogUtil2;

public class AdReporter {
    /**
     * Ad videos in first-seen order, created lazily on the first accepted add; a video's index
     * here fixes its adSimplePosition.
     */
    private static List<KNVideo> adVideoList;

    /**
     * Returns milliseconds since startTimeMs. A start of 0 is treated as unset and the current
     * epoch time itself is returned, so callers get a large absolute value rather than a
     * difference.
     */
    private static long elapsedSince(long startTimeMs) {
        if (startTimeMs == 0L) {
            return System.currentTimeMillis();
        }
        return System.currentTimeMillis() - startTimeMs;
    }

    public static void addAdVideo(KNVideo video) {
        // Only ad-type videos without a positive adSimplePosition are accepted; a video that
        // already has a number is left alone.
        if (video == null || !video.isAdsType() || video.adSimplePosition > 0) {
            return;
        }
        if (adVideoList == null) {
            adVideoList = new ArrayList<>();
        }
        // contains relies on KNVideo equality, so an equal video is not added twice.
        if (!adVideoList.contains(video)) {
            adVideoList.add(video);
        }
        // Gives each unnumbered entry its 1-based index and keeps existing numbers. Example: the
        // list holds [A(1)], and adding B gives B position 2.
        for (int i = 0; i < adVideoList.size(); i++) {
            KNVideo currentVideo = adVideoList.get(i);
            if (currentVideo != null && currentVideo.adSimplePosition <= 0) {
                currentVideo.adSimplePosition = i + 1;
            }
        }
    }

    /**
     * Empties the list but keeps the instance, so the next add numbers from 1 again.
     */
    public static void clearAdVideos() {
        if (!CollectionUtils.isCollectionEmpty(adVideoList)) {
            adVideoList.clear();
        }
    }

    public static void requestAdIfNeeded(KNAdTransNewsInput input) {
        if (input == null) {
            return;
        }
        // Reports only when the input asks for an ad and carries a material request. The ad
        // positions are pulled out of that JSON, and the -1 start time leaves the timing field
        // unset in reportAdRequest.
        if (input.needRequestAd == 1 && !StringUtils2.isEmpty(input.exportAdMaterialRequest)) {
            reportAdRequest(
                    input.hostEntrance,
                    input.reqId,
                    parseAdPositions(input.exportAdMaterialRequest),
                    -1,
                    -1L,
                    false);
        }
    }

    /**
     * Mirrors requestAdIfNeeded for the response side, behind the same guard on needRequestAd and
     * the material request.
     */
    public static void requestAdWithItem(KNAdTransNewsInput input, String responseType,
                                         KNAdsItem adsItem, KNAdBurialPointDTO burialPoint,
                                         int responseCode, String contentId) {
        if (input == null) {
            return;
        }
        if (input.needRequestAd == 1 && !StringUtils2.isEmpty(input.exportAdMaterialRequest)) {
            // The request id comes from the input, and the position is sent as -1.
            reportAdResponse(
                    input.hostEntrance,
                    responseType,
                    input.reqId,
                    adsItem,
                    burialPoint,
                    responseCode,
                    contentId,
                    -1,
                    false);
        }
    }

    /**
     * Returns the video's counters as JSON nested under a single news_ext_param key, or null for a
     * null video. refreshCount is floored at 1 and the absolute position shifted to 1-based:
     * refreshCount 0 and adAbsPosition 4 give feedrefresh_num 1 and Abs_position 5.
     */
    public static HashMap<String, String> buildAdParams(KNVideo video) {
        if (video == null) {
            return null;
        }
        HashMap<String, String> extMap = new HashMap<>();
        extMap.put("feedrefresh_num", String.valueOf(Math.max(1, video.refreshCount)));
        extMap.put("Abs_position", String.valueOf(video.adAbsPosition + 1));
        extMap.put("adSmallVideoScene", video.hostEntrance);
        extMap.put("ugcSdkRequestId", video.ugcReqId);
        extMap.put("adSimplePosition", String.valueOf(video.adSimplePosition));

        HashMap<String, String> extParam = new HashMap<>();
        extParam.put("news_ext_param", JsonUtils2.toJson(extMap));
        return extParam;
    }

    /**
     * Same fields as buildAdParams, but returned as the bare JSON string, with
     * positionInCarouselCard added only when it is positive.
     */
    public static String buildAdParamString(KNVideo video) {
        if (video == null) {
            return null;
        }
        Map<String, String> extMap = new HashMap<>();
        extMap.put("feedrefresh_num", String.valueOf(Math.max(1, video.refreshCount)));
        extMap.put("Abs_position", String.valueOf(video.adAbsPosition + 1));
        extMap.put("adSmallVideoScene", video.hostEntrance);
        extMap.put("ugcSdkRequestId", video.ugcReqId);
        extMap.put("adSimplePosition", String.valueOf(video.adSimplePosition));
        if (video.positionInCarouselCard > 0) {
            extMap.put("positionInCarouselCard", String.valueOf(video.positionInCarouselCard));
        }
        return JsonUtils2.toJson(extMap);
    }

    /**
     * Deserialises the material request and returns only adConfig.positions, re-serialised as
     * JSON. Empty input, a parse failure (logged) or a missing config all yield null.
     */
    public static String parseAdPositions(String materialStyleConfig) {
        if (StringUtils2.isEmpty(materialStyleConfig)) {
            return null;
        }
        try {
            KNAdMixMaterialRequest materialRequest = JsonUtils2.fromJsonClass(materialStyleConfig, KNAdMixMaterialRequest.class);
            if (materialRequest != null) {
                KNAdMixExportAdConfig adConfig = materialRequest.adConfig;
                if (adConfig != null) {
                    return JsonUtils2.toJson(adConfig.positions);
                }
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return null;
    }

    /**
     * Flattens the ad item into the extra-info bean and serialises it, resolving title, preview
     * url, material id and play url through AdItemHelper. A null item yields an empty string, not
     * JSON.
     */
    public static String buildAdExtraInfo(KNAdsItem adsItem) {
        if (adsItem == null) {
            return "";
        }
        KNAdMonitorExtraInfoReportData extraInfo = new KNAdMonitorExtraInfoReportData();
        extraInfo.adId = adsItem.adId;
        extraInfo.adStyle = adsItem.adStyle;
        extraInfo.advertisePositionId = adsItem.positionId;
        extraInfo.dspId = adsItem.dspId;
        extraInfo.adTitle = AdItemHelper.resolveAdTitle(adsItem, false, "");
        extraInfo.fileFlag = adsItem.fileFlag;
        extraInfo.coverUrl = AdItemHelper.resolveAdPreviewUrl(adsItem);
        extraInfo.materialId = AdItemHelper.getAdId(adsItem);
        extraInfo.token = adsItem.token;
        extraInfo.payEcpm = adsItem.payEcpm;
        extraInfo.adUuid = adsItem.adUuid;
        extraInfo.playUrl = AdItemHelper.getAdVideoUrl(adsItem);
        return JsonUtils2.toJson(extraInfo);
    }

    public static void reportUnlockSuccess(String sessionKey) {
        // Unlock success is sent only in mode three; every other mode returns early.
        if (ModeFlags.isNotModeThree()) {
            return;
        }
        ImmersiveDataReportUtil.unlockSuccess(sessionKey, null);
    }

    public static void reportReceiveAdResponse(String adVideoLockUniqKey) {
        ImmersiveDataReportUtil.receiveAdResponse(adVideoLockUniqKey, null);
    }

    /**
     * Posts one exposure event built from the ad item; a null item sends nothing. Boolean flags
     * become 1 or 0, and the ugc request id becomes the ad session id.
     */
    public static void reportExposure(int exposeType, KNAdsItem adsItem, int contentPosition,
                                      String ugc_reqId, String adCachePoolSize) {
        if (adsItem == null) {
            return;
        }
        KNAdReportExposureBean reportBean = new KNAdReportExposureBean();
        reportBean.hostEntrance = adsItem.hostEntrance;
        reportBean.advertisePositionId = adsItem.positionId;
        reportBean.isCache = adsItem.isCacheAd ? 1 : 0;
        reportBean.exposeType = exposeType;
        reportBean.haseCoupon = adsItem.hasCoupon;
        reportBean.contentPosition = String.valueOf(contentPosition);
        reportBean.adSessionId = ugc_reqId;
        reportBean.isDoubleColumn = "1";
        reportBean.adExtraInfo = buildAdExtraInfo(adsItem);
        reportBean.isBiddingAd = AdItemHelper.getSponsorSourceName(adsItem) ? 1 : 0;
        reportBean.isNativeAd = 0;
        reportBean.contentId = adsItem.contentId;
        reportBean.adCachePoolSize = adCachePoolSize;
        KnReporter.postSingleEvent("00212|203", reportBean);
    }

    /**
     * Reports an ad inserted into the feed. Unlike reportExposure, the host entrance and the cache
     * flag come from the arguments rather than from the ad item.
     */
    public static void reportInsertAdMonitor(KNAdsItem adsItem, int insertPos, int contentPosition,
                                             String hostEntrance, boolean fromCache, String adCachePoolSize) {
        if (adsItem == null) {
            return;
        }
        KNAdMonitorReportData reportBean = new KNAdMonitorReportData();
        reportBean.hostEntrance = hostEntrance;
        reportBean.contentPosition = String.valueOf(contentPosition);
        reportBean.insertPosition = String.valueOf(insertPos);
        reportBean.adExtraInfo = buildAdExtraInfo(adsItem);
        reportBean.isBiddingAd = AdItemHelper.getSponsorSourceName(adsItem) ? 1 : 0;
        reportBean.isNativeAd = 0;
        reportBean.isDoubleColumn = "1";
        reportBean.adCachePoolSize = adCachePoolSize;
        reportBean.isCache = fromCache ? 1 : 0;
        KnReporter.postSingleEvent("99024|203", reportBean);
    }

    /**
     * Sent through the immediate posting path, whereas exposure and insertion use postSingleEvent.
     */
    public static void reportAdRequest(String hostEntrance, String reqId, String adPositionId,
                                       int requestPosition, long requestStartTime, boolean isClientRequestAd) {
        KNAdMonitorReportData reportData = new KNAdMonitorReportData();
        reportData.hostEntrance = hostEntrance;
        reportData.isClientRequestAd = isClientRequestAd ? "1" : "0";
        reportData.reqId = reqId;
        reportData.adPositionId = adPositionId;
        reportData.isNativeAd = 0;
        reportData.isDoubleColumn = "1";
        // -1 marks no start time and leaves requestTimeDiff unset. Any other value goes through
        // elapsedSince, so 0 yields the current time.
        if (requestStartTime != -1L) {
            reportData.requestTimeDiff = String.valueOf(elapsedSince(requestStartTime));
        }
        reportData.requestPosition = String.valueOf(requestPosition);
        KnReporter.postImmediateEvent("00097|203", reportData);
    }

    public static void reportAdResponse(String hostEntrance, String responseType, String reqId,
                                        KNAdsItem adsItem, KNAdBurialPointDTO burialPoint,
                                        int responseCode, String contentId, int requestPosition,
                                        boolean isClientRequestAd) {
        // Built only when adsItem is null and a burial point exists. It carries just the burial
        // point's SSP request id as its token, so the extra info still names the request.
        KNAdsItem fallbackAdsItem = null;
        KNAdMonitorReportData reportData = new KNAdMonitorReportData();
        reportData.hostEntrance = hostEntrance;
        reportData.responseType = responseType;
        reportData.reqId = reqId;
        reportData.isClientRequestAd = isClientRequestAd ? "1" : "0";
        reportData.isNativeAd = 0;
        reportData.isDoubleColumn = "1";
        // Each burial point code is copied only when non-null, so absent codes stay unset instead
        // of becoming the text null.
        if (burialPoint != null) {
            if (burialPoint.burialPointAdExtCode != null) {
                reportData.burialPointAdExtCode = String.valueOf(burialPoint.burialPointAdExtCode);
            }
            if (burialPoint.burialPointAdStatus != null) {
                reportData.burialPointAdStatus = String.valueOf(burialPoint.burialPointAdStatus);
            }
            if (burialPoint.burialPointAdMixStatus != null) {
                reportData.burialPointAdMixStatus = String.valueOf(burialPoint.burialPointAdMixStatus);
            }
            if (adsItem == null) {
                fallbackAdsItem = new KNAdsItem();
                fallbackAdsItem.token = burialPoint.burialPointSspReqId;
            }
        }
        reportData.responseCode = String.valueOf(responseCode);
        reportData.isBiddingAd = AdItemHelper.getSponsorSourceName(adsItem) ? 1 : 0;
        // With no ad item and no burial point the fallback is also null, and the extra info
        // becomes an empty string.
        if (adsItem == null) {
            reportData.adExtraInfo = buildAdExtraInfo(fallbackAdsItem);
        } else {
            reportData.adExtraInfo = buildAdExtraInfo(adsItem);
        }
        reportData.requestPosition = String.valueOf(requestPosition);
        reportData.contentId = contentId;
        KnReporter.postImmediateEvent("00098|203", reportData);
    }

    /**
     * Click events go through the custom trace path, with adType taken from the item's request
     * source; a null item sends nothing.
     */
    public static void reportAdClickEvent(int clickType, KNAdsItem adsItem, String ugc_reqId, int contentPosition) {
        if (adsItem == null) {
            return;
        }
        KNAdReportExposureBean reportBean = new KNAdReportExposureBean();
        reportBean.advertisePositionId = adsItem.positionId;
        reportBean.clickType = clickType;
        reportBean.haseCoupon = adsItem.hasCoupon;
        reportBean.adType = adsItem.adRequestSource;
        reportBean.adSessionId = ugc_reqId;
        reportBean.contentPosition = String.valueOf(contentPosition);
        reportBean.isCache = adsItem.isCacheAd ? 1 : 0;
        reportBean.hostEntrance = adsItem.hostEntrance;
        reportBean.isDoubleColumn = "1";
        reportBean.adExtraInfo = buildAdExtraInfo(adsItem);
        reportBean.isBiddingAd = AdItemHelper.getSponsorSourceName(adsItem) ? 1 : 0;
        reportBean.isNativeAd = 0;
        KnReporter.postCustomTraceEvent("004|206|01|203", reportBean);
    }

    /**
     * responseType is passed under the news_ext_param key to the immersive view-click report.
     */
    public static void reportAdClick(Context context, String isClientRequestAd, String reqId, String responseType) {
        HashMap<String, String> extParam = new HashMap<>();
        extParam.put("news_ext_param", responseType);
        ImmersiveDataReportUtil.adViewClick(context, isClientRequestAd, reqId, extParam);
    }

    /**
     * The view's tag holds the click type, and an untagged view sends nothing. A tag that is not
     * an Integer throws a ClassCastException, which is caught and logged.
     */
    public static void reportClickFromView(View view, KNAdsItem adsItem, String ugc_reqId, int contentPosition) {
        if (view == null) {
            return;
        }
        try {
            Object tag = view.getTag();
            if (tag == null) {
                return;
            }
            reportAdClickEvent((Integer) tag, adsItem, ugc_reqId, contentPosition);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * Packs reqId, the couple-card position and the response text into the extension map under the
     * keys shown. It forwards them, with the cache position and start time, to the immersive
     * exposure report.
     */
    public static void reportAdExposure(String isClientRequestAd, String reqId, int cachePosition,
                                        int requestStartTime, int vivoVideoPositionInCoupleCard, String responseTypeText) {
        HashMap<String, String> extParam = new HashMap<>();
        extParam.put("isunlock", reqId);
        extParam.put("lock_status", String.valueOf(vivoVideoPositionInCoupleCard));
        extParam.put("news_ext_param", responseTypeText);
        ImmersiveDataReportUtil.adViewExposure(isClientRequestAd, cachePosition, requestStartTime, extParam);
    }
}
