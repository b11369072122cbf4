package com.quadedor.vv.small.manager;

import com.quadedor.vv.small.ugcsdk.UgcSdkUtils;

/**
 * Page rules of the short-video detail by the page (pageFrom) it was opened from.
 */
public class SmallVideoManager2 {

    private static final SmallVideoManager2 INSTANCE = new SmallVideoManager2();

    public static SmallVideoManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * The detail of a video pushed to the page 639 is loaded with the push query scene (5,
     * SmallVideoDetailInput.QUERY_SCENE_I_VIDEO_PUSH); other pages use the normal detail query.
     */
    public boolean needsQueryScene(int pageFrom) {
        return UgcSdkUtils.isPageFrom639(pageFrom);
    }
}
