/*
 * Registers cover-image load details for one feed item with the image load report helper, keyed by
 * the URL it also stores in coverUrlAppend. Items of any type other than 3 report the cover URL
 * with its width, height, extension and score. Type 3 items with ad data report the preview URL
 * resolved from the ad, without size data.
 */
package com.quadedor.news.utils;

import android.text.TextUtils;

import app.ad.config.AdItemHelper;
import app.report.ImageLoadReportHelper;
import app.report.NewsReportHelper;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.report.ImageLoadReportBean;

public class ImageLoadReporter {
    public static void reportImageLoad(KNNewsBaseViewInfo viewInfo, String videoSource, String hostEntrance) {
        if (viewInfo == null) {
            return;
        }
        ImageLoadReportBean imageLoadReportBean = null;
        String appendParam = null;
        if (viewInfo.onlineVideo != null) {
            final KNVideo onlineVideo = viewInfo.onlineVideo;
            if (onlineVideo.type != 3) {
                appendParam = viewInfo.coverUrl;
                imageLoadReportBean = new ImageLoadReportBean(viewInfo.coverUrl, NewsReportHelper.getOnlineVideoId(viewInfo), NewsReportHelper.getOnlineContentType(viewInfo), String.valueOf(onlineVideo.getCoverWidth()), String.valueOf(onlineVideo.getCoverHeight()), onlineVideo.getCoverExt(), onlineVideo.getCoverScore(), videoSource, onlineVideo.ugcReqId);
            } else {
                if (onlineVideo.ad != null) {
                    appendParam = AdItemHelper.resolveAdPreviewUrl(onlineVideo.ad);
                    imageLoadReportBean = new ImageLoadReportBean(appendParam, NewsReportHelper.getOnlineVideoId(viewInfo), NewsReportHelper.getOnlineContentType(viewInfo), null, null, null, null, videoSource, onlineVideo.ugcReqId);
                }
            }
        }
        // Nothing is registered when the item has no online video, is type 3 without ad data, or
        // the chosen URL is empty.
        if (imageLoadReportBean != null && !TextUtils.isEmpty(appendParam)) {
            String str2;
            // Exposure is sent as the string "1" or "0", together with the item's exposure time
            // and the caller's entrance value.
            if (viewInfo.hasExpose) {
                str2 = "1";
            } else {
                str2 = "0";
            }
            imageLoadReportBean.exposeStatus = str2;
            imageLoadReportBean.realExposeTime = viewInfo.exposeTime;
            imageLoadReportBean.hostEntrance = hostEntrance;

            // coverUrlAppend is set before registration, and its value is the key handed to the
            // helper.
            viewInfo.coverUrlAppend = appendParam;
            ImageLoadReportHelper.getInstance().addImageLoadBaseInfo(viewInfo.coverUrlAppend, imageLoadReportBean);
        }
    }
}
