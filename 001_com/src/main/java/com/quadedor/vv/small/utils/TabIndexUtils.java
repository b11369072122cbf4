package com.quadedor.vv.small.utils;

/**
 * Maps a host tab position to the request type of the video list request.
 */
public class TabIndexUtils {
    /** Follow tab: the follow request type; every other tab asks for the recommend list. */
    public static final int TAB_FOLLOW = 1;

    public static int toRequestType(int tabPosition) {
        return tabPosition == TAB_FOLLOW ? 1301 : 1303;
    }
}
