/*
 * Builds and posts trace reports for the dynamic covers in the double-column feed. Each method
 * checks the KNPlayerEntity and its onlineVideo, fills a new KNNewsAutoPlayDataBigReportBean from
 * them and posts it under its own event id. The error report adds the cover URL and error details.
 * The start report adds the strategy config values and the time taken to start.
 */
package com.quadedor.news.autoplay.dynamicpicture;

import android.text.TextUtils;

import com.quadedor.news.autoplay.KNNewsAutoPlayDataBigReportBean;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.player.model.KNPlayerEntity;

import app.log4.LogUtil2;

import app.report.KnReporter;

/**
 * Description : 双列动态海报上报
 */
public class DoubleColumnDynamicReportHelper {
    /**
     * 播放错误上报
     */
    public static void reportPlayError(KNPlayerEntity dynamicEntity, String msg, String code, String doubleColumnSessionId) {
        // A null entity or a missing onlineVideo drops the report silently, since the video
        // supplies the content id, cover id and request id.
        if (dynamicEntity == null) {
            return;
        }
        final KNVideo video = dynamicEntity.onlineVideo;
        if (video == null) {
            return;
        }
        KNNewsAutoPlayDataBigReportBean dataBean = new KNNewsAutoPlayDataBigReportBean();
        String tag = "UgcSdkDoubleColumnDynamicReportHelper";
        LogUtil2.debug(tag, "dynamicPlayErrorReport:,ErrorMsg:" + msg + "--ErrorCode:" + code);
        dataBean.videoId = video.videoId;
        dataBean.playUrl = video.getDoubleColumnDynamicCoverUrl();
        dataBean.position = String.valueOf(dynamicEntity.position);
        // Empty or null messages become the literal "null", so the field is never blank. The code
        // passes through unchanged.
        dataBean.playFailErrorMsg = (TextUtils.isEmpty(msg)) ? "null" : msg;
        dataBean.playFailErrorCode = code;
        // A null or empty entrance is reported as "other".
        dataBean.hostEntrance = StringUtils2.isEmpty(dynamicEntity.hostEntrance) ? "other" : dynamicEntity.hostEntrance;
        dataBean.doubleColumnSessionId = doubleColumnSessionId;
        // These cover plays are never ads, so the flag is fixed at "0".
        dataBean.isAd = "0";
        dataBean.coverId = video.getDoubleColumnDynamicId();
        dataBean.requestId = video.ugcReqId;
        dataBean.algId = video.getAlgId();
        dataBean.hostSource = video.getHostSource();
        dataBean.pageScene=0;

        // Error reports use the event id ending in 160; start reports use the one ending in 94.
        KnReporter.postTraceEvent("320|008|160|203", dataBean);
    }

    /**
     * 播放开始上报
     */
    public static void reportStartPlay(KNPlayerEntity dynamicEntity, String doubleColumnSessionId) {
        if (dynamicEntity == null) {
            return;
        }
        final KNVideo video = dynamicEntity.onlineVideo;
        if (video == null) {
            return;
        }
        KNNewsAutoPlayDataBigReportBean dataBean = new KNNewsAutoPlayDataBigReportBean();
        dataBean.position = String.valueOf(dynamicEntity.position);
        dataBean.videoId = video.videoId;
        dataBean.hostEntrance = StringUtils2.isEmpty(dynamicEntity.hostEntrance) ? "other" : dynamicEntity.hostEntrance;
        dataBean.doubleColumnSessionId = doubleColumnSessionId;
        dataBean.isAd = "0";
        dataBean.hostSource = video.getHostSource();
        dataBean.coverId = video.getDoubleColumnDynamicId();
        dataBean.requestId = video.ugcReqId;
        dataBean.algId = video.getAlgId();
        // Snapshot of the strategy config at the moment playback starts, so the report shows which
        // settings were in force.
        dataBean.dynamicCoverSwitch = StrategyConfigManager.getInstance().getDynamicCoverSwitch();
        dataBean.dynamicFirstCategory = StrategyConfigManager.getInstance().getDynamicFirstCategory();
        // Elapsed time since dynamicEntity.startPlayTime, so that stamp must come from the same
        // clock. A start stamped 850 ms earlier yields "850".
        dataBean.dynamicPlayCostTime = String.valueOf(System.currentTimeMillis() - dynamicEntity.startPlayTime);
        dataBean.pageScene=0;

        String tag = "UgcSdkDoubleColumnDynamicReportHelper";
        LogUtil2.debug(tag, "dynamicStartPlayReport:, dynamicPlayCostTime=" + dataBean.dynamicPlayCostTime);

        KnReporter.postTraceEvent("320|008|94|203", dataBean);
    }
}
