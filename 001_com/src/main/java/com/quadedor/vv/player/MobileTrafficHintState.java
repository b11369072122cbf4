package com.quadedor.vv.player;

import com.quadedor.vv.baselibrary.utils.NetworkUtils;

/**
 * Playing on mobile data: the "playing on mobile data" hint is shown once per process; after it a
 * video plays on mobile data without asking, unless the video itself asks for a confirmation.
 */
public class MobileTrafficHintState {

    public static volatile boolean hintShown;

    /** mobileConfirmFlag: the video asks for a confirmation on mobile data every time. */
    public static boolean isConfirmRequired(boolean mobileConfirmFlag) {
        return NetworkUtils.isMobileConnected() && (mobileConfirmFlag || !hintShown);
    }

    /** A video may play now: off mobile data, when let play there (mobileFlag), or after the hint. */
    public static boolean isAllowed(boolean mobileFlag) {
        return !NetworkUtils.isMobileConnected() || mobileFlag || hintShown;
    }
}
