package adreport;

import com.quadedor.news.ad.report.KNAdMonitorExtraInfoReportData;
import com.quadedor.news.ad.report.KNAdMonitorReportData;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.KxkAdBurialPointDTO;

import app.report.KnReporter;

/**
 * Ad request monitoring for the short-video ads: one event when a request starts and one with its
 * outcome (responseType "0" failed, "1" an ad came back, "2" answered without a usable ad). Posted
 * under the same event ids as the feed's ad requests.
 */
public final class AdReporter {

    private AdReporter() {
    }

    public static void reportRequestStart(String hostEntrance, String reqId, String adPositionId,
                                          boolean isNativeAd, boolean isDoubleColumn,
                                          int requestPosition, long lastRequestTime) {
        KNAdMonitorReportData reportData = new KNAdMonitorReportData();
        reportData.hostEntrance = hostEntrance;
        reportData.reqId = reqId;
        reportData.adPositionId = adPositionId;
        reportData.isNativeAd = isNativeAd ? 1 : 0;
        reportData.isDoubleColumn = isDoubleColumn ? "1" : "0";
        // The time since the previous request; 0 means there was none yet.
        reportData.requestTimeDiff = String.valueOf(lastRequestTime == 0L
                ? System.currentTimeMillis() : System.currentTimeMillis() - lastRequestTime);
        reportData.requestPosition = String.valueOf(requestPosition);
        KnReporter.postImmediateEvent("00097|203", reportData);
    }

    public static void reportRequestResult(String hostEntrance, String responseType, String reqId,
                                           boolean isNativeAd, boolean isDoubleColumn, AdsItem adsItem,
                                           KxkAdBurialPointDTO burialPoint, int responseCode,
                                           String contentId, int requestPosition) {
        KNAdMonitorReportData reportData = new KNAdMonitorReportData();
        reportData.hostEntrance = hostEntrance;
        reportData.responseType = responseType;
        reportData.reqId = reqId;
        reportData.isNativeAd = isNativeAd ? 1 : 0;
        reportData.isDoubleColumn = isDoubleColumn ? "1" : "0";
        String token = adsItem != null ? adsItem.token : null;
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
            // Without an ad the SSP request id stands in as the token, so the request can be traced.
            if (adsItem == null) {
                token = burialPoint.burialPointSspReqId;
            }
        }
        reportData.responseCode = String.valueOf(responseCode);
        reportData.adExtraInfo = buildAdExtraInfo(adsItem, token);
        reportData.requestPosition = String.valueOf(requestPosition);
        reportData.contentId = contentId;
        KnReporter.postImmediateEvent("00098|203", reportData);
    }

    /**
     * An ad was placed into the list: its page (insertPosition) and the page shown when it was
     * placed (requestPosition). Sent as a monitor event of the ad with the insert position set,
     * under the result event id. insertType is not part of the monitor data.
     */
    public static void reportInsert(AdsItem adsItem, int insertPosition, int requestPosition,
                                    int insertType, String hostEntrance, boolean isDoubleColumn) {
        if (adsItem == null) {
            return;
        }
        KNAdMonitorReportData reportData = new KNAdMonitorReportData();
        reportData.hostEntrance = hostEntrance;
        reportData.responseType = KNAdMonitorReportData.AD_RESPONSE_SUCCEED_DATA;
        reportData.isDoubleColumn = isDoubleColumn ? "1" : "0";
        reportData.insertPosition = String.valueOf(insertPosition);
        reportData.requestPosition = String.valueOf(requestPosition);
        reportData.adPositionId = adsItem.positionId;
        reportData.adExtraInfo = buildAdExtraInfo(adsItem, adsItem.token);
        KnReporter.postImmediateEvent("00098|203", reportData);
    }

    private static String buildAdExtraInfo(AdsItem adsItem, String token) {
        if (adsItem == null && token == null) {
            return "";
        }
        KNAdMonitorExtraInfoReportData extraInfo = new KNAdMonitorExtraInfoReportData();
        extraInfo.token = token;
        if (adsItem != null) {
            extraInfo.adId = adsItem.adId;
            extraInfo.adStyle = adsItem.adStyle;
            extraInfo.advertisePositionId = adsItem.positionId;
            extraInfo.dspId = adsItem.dspId;
            extraInfo.fileFlag = adsItem.fileFlag;
            extraInfo.payEcpm = adsItem.payEcpm;
            extraInfo.adUuid = adsItem.adUuid;
        }
        return JsonUtils2.toJson(extraInfo);
    }
}
