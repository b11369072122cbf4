package com.quadedor.vv.small.utils;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.config.BrowserExtraParam;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.sdk.vvads.AdManager;

/**
 * The recommend-request fields worked out from the tab, the follow flag and the browser's extra
 * parameters.
 */
public class RecRequestUtils {

    /** The plain recommend type of the video list request (VideoListInput's default). */
    private static final int REC_TYPE_DEFAULT = 1;

    public static Integer getPartnerSource(int tabPosition, boolean isFollow, BrowserExtraParam extraParams) {
        return SmallVideoManager.getInstance().getPartnerSource();
    }

    public static Integer getRecType(int tabPosition, boolean isFollow, boolean isFromChannel,
            BrowserExtraParam extraParams) {
        return REC_TYPE_DEFAULT;
    }

    /** The source code the request is counted under: its recommend type. */
    public static int getSourceCode(VideoListInput input) {
        return input == null || input.recType == null ? REC_TYPE_DEFAULT : input.recType;
    }

    /** Puts the bidding material of the given ad positions into the request. */
    public static void fillAdMaterial(VideoListInput input, int tabPosition, String positionIds) {
        if (input == null) {
            return;
        }
        input.exportAdMaterialRequest = AdManager.getBiddingJson(positionIds);
    }

    /** The browser's own referral wins; otherwise the host entrance, else the tab. */
    public static String getUgcReferral(int tabPosition, BrowserExtraParam extraParams, String pageKey,
            String hostEntrance) {
        if (extraParams != null && !TextUtils.isEmpty(extraParams.ugcReferral)) {
            return extraParams.ugcReferral;
        }
        return TextUtils.isEmpty(hostEntrance) ? String.valueOf(tabPosition) : hostEntrance;
    }

    /** The name the preload strategy calls getUgcReferral by. */
    public static String buildUgcReferral(int tabPosition, BrowserExtraParam extraParams, String pageKey,
            String hostEntrance) {
        return getUgcReferral(tabPosition, extraParams, pageKey, hostEntrance);
    }

    /** The name the preload strategy calls fillAdMaterial by. */
    public static void fillCommonParams(VideoListInput input, int tabPosition, String positionIds) {
        fillAdMaterial(input, tabPosition, positionIds);
    }
}
