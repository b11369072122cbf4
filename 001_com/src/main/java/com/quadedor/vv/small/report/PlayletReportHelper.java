package com.quadedor.vv.small.report;

import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * The playlet part of a play report: the video's playlet data as JSON, null for other videos.
 */
public final class PlayletReportHelper {
    private PlayletReportHelper() {
    }

    public static String getReportInfo(OnlineVideo video) {
        if (video == null || !video.isPlaylet() || video.playletBean == null) {
            return null;
        }
        return JsonUtils.encode(video.playletBean);
    }
}
