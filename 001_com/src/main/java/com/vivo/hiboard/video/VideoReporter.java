package com.vivo.hiboard.video;

import com.vivo.hiboard.common.log.Logger;

/**
 * Reports of the mini-video pages. The tip-off page's events are only logged: their event ids
 * are not known.
 */
public class VideoReporter {
    private static final String TAG = "VideoReporter";
    private static final VideoReporter sInstance = new VideoReporter();

    private VideoReporter() {
    }

    public static VideoReporter getInstance() {
        return sInstance;
    }

    public void reportTipOffShow(String artNo) {
        Logger.debug(TAG, "reportTipOffShow artNo = " + artNo);
    }

    public void reportTipOffSubmit(String artNo, String reason) {
        Logger.debug(TAG, "reportTipOffSubmit artNo = " + artNo + ", reason = " + reason);
    }
}
