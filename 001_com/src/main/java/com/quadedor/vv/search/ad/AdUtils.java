package com.quadedor.vv.search.ad;

import com.quadedor.vv.search.bean.UgcSearchResultBean;

/** Ad rows of the search result list. */
public final class AdUtils {

    private AdUtils() {
    }

    /** The id a feedback names the row by: the video id of the row's video; null without one. */
    public static String getAdId(UgcSearchResultBean bean) {
        if (bean == null || bean.onlineVideo == null) {
            return null;
        }
        return bean.onlineVideo.videoId;
    }
}
