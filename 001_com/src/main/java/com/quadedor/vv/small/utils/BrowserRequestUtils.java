package com.quadedor.vv.small.utils;

import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.net.input.BrowserRecRequest;
import com.quadedor.vv.small.SmallVideoManager;

/**
 * Builds the browser part of a recommend request (VideoListInput.browserRequestString).
 */
public class BrowserRequestUtils {

    /** Follow-tab requests are marked with this recommend type; others with 0. */
    private static final int RECOMMEND_TYPE_FOLLOW = 1;

    public static String buildRequest(int tabPosition, long firstAccessTime, boolean isFollow, int loadTimes) {
        BrowserRecRequest request = new BrowserRecRequest(loadTimes);
        request.firstAccessTime = firstAccessTime;
        request.tabPartner = tabPosition;
        request.partner = SmallVideoManager.getInstance().getPartnerSource();
        request.recommendType = isFollow ? RECOMMEND_TYPE_FOLLOW : 0;
        return JsonUtils.encode(request);
    }
}
