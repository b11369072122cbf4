/*
 * Builds and posts one report for a cached ad found expired, pairing ad details with the entrance
 * and the item's age. CacheValidListener calls it after it removes an ad from a queue.
 */
package app.adcache;

import com.quadedor.news.ad.cachepool.KNAdCachePoolExpiredReportData;
import com.quadedor.news.ad.report.KNAdMonitorExtraInfoReportData;
import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.utils.JsonUtils2;

import app.ad.config.AdItemHelper;
import app.log4.LogUtil2;
import app.report.KnReporter;

public class AdCachePoolReporter {

    /**
     * Returns without reporting when the item, its onlineVideo or its ad is null.
     */
    public static void reportExpiredAd(KNNewsBaseViewInfo expiredNewsBaseViewInfo, String hostEntrance) {
        if (expiredNewsBaseViewInfo == null) {
            return;
        }

        if (expiredNewsBaseViewInfo.onlineVideo == null) {
            return;
        }

        KNAdsItem adItem = expiredNewsBaseViewInfo.onlineVideo.ad;
        if (adItem == null) {
            return;
        }

        // These ad fields are gathered into a separate object that is later stored inside the
        // outer report as a JSON string.
        KNAdMonitorExtraInfoReportData extraInfoReportData = new KNAdMonitorExtraInfoReportData();
        extraInfoReportData.adId = adItem.adId;
        extraInfoReportData.adStyle = adItem.adStyle;
        extraInfoReportData.advertisePositionId = adItem.positionId;
        extraInfoReportData.dspId = adItem.dspId;
        extraInfoReportData.adTitle = AdItemHelper.resolveAdTitle(adItem, false, "");
        extraInfoReportData.fileFlag = adItem.fileFlag;
        extraInfoReportData.coverUrl = AdItemHelper.resolveAdPreviewUrl(adItem);
        extraInfoReportData.materialId = AdItemHelper.getAdId(adItem);
        extraInfoReportData.token = adItem.token;
        extraInfoReportData.payEcpm = adItem.payEcpm;
        extraInfoReportData.adUuid = adItem.adUuid;

        KNAdCachePoolExpiredReportData expiredAdReportData = new KNAdCachePoolExpiredReportData();
        expiredAdReportData.hostEntrance = hostEntrance;
        // Current time minus postTime, as a string; example: a postTime 5000 lower than now gives
        // "5000".
        expiredAdReportData.adCheckTimeDiff = String.valueOf((System.currentTimeMillis() - expiredNewsBaseViewInfo.postTime));
        // Stored as 1 or 0 rather than a boolean.
        expiredAdReportData.isBiddingAd = AdItemHelper.isBiddingAd(adItem) ? 1 : 0;
        expiredAdReportData.adExtraInfo = JsonUtils2.toJson(extraInfoReportData);

        LogUtil2.debug("KNAdCachePoolReportHelper", "expiredAdReport:" + ", adUuid: " + adItem.adUuid);
        // Posted right away instead of being batched, under a fixed event id string.
        KnReporter.postImmediateEvent("99033|203", expiredAdReportData);
    }
}
