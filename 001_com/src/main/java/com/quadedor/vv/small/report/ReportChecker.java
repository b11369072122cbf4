package com.quadedor.vv.small.report;

import android.text.TextUtils;

import com.quadedor.vv.online.storage.OnlineVideo;

/** Which videos the detail page reports: real videos with an id, not the loading placeholders. */
public final class ReportChecker {

    private ReportChecker() {
    }

    public static boolean needReport(OnlineVideo video) {
        return video != null && !TextUtils.isEmpty(video.videoId) && !video.isLoadingVideo;
    }
}
