/*
 * Adds a preload time, sent under the key preload_time, to the small video comment report bean and
 * passes every other value up to the parent.
 */
package com.quadedor.vv.online.smallvideo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentBean;

@Keep
public class UgcReportSmallVideoCommentPreloadBean extends UgcReportSmallVideoCommentBean {

    @SerializedName("preload_time")
    public String preloadTime; //预下载时间


    /**
     * The first six arguments go to the parent constructor in the same order; only preloadTime is
     * stored here.
     */
    public UgcReportSmallVideoCommentPreloadBean(String currentPageId, String pageSourceId,
        String videoId,
        String sourceId, String searchWord, String contentType, String preloadTime) {
        super(currentPageId, pageSourceId, videoId, sourceId, searchWord, contentType);
        this.preloadTime = preloadTime;
    }
}
