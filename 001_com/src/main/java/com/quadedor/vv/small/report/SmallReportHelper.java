package com.quadedor.vv.small.report;

import com.quadedor.vv.online.storage.OnlineVideo;

import source.BacklogUtils;

/**
 * Report checks of small videos: a batch play video is a partner video whose backlog config asks
 * for the "batchplay" report.
 */
public final class SmallReportHelper {
    private SmallReportHelper() {
    }

    public static boolean isBatchPlayVideo(OnlineVideo video) {
        return video != null && video.isIVideoPartner() && BacklogUtils.contains(video.backlogConfig, "batchplay");
    }
}
