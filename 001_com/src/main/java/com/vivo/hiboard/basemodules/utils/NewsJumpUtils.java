package com.vivo.hiboard.basemodules.utils;

import android.app.Activity;

import com.vivo.mirafen.news.info.NewsInfo;

/** Jumps of the older feed pages; they open the same detail page as the news feed. */
public class NewsJumpUtils {
    /** Opens the detail page of a video feed item. */
    public static void openNewsDetail(NewsInfo info, int position, Activity activity, int pictureMode,
                                      boolean showNewsTitle, boolean cardStatus, boolean fromOtherApp) {
        if (info == null || activity == null) {
            return;
        }
        com.vivo.mirafen.news.utils.NewsJumpUtils.jumpToNewsDetail(info, activity, pictureMode, showNewsTitle, position,
                cardStatus, info.getPackageName(), null, null, fromOtherApp, -1, null, 2, null);
    }
}
