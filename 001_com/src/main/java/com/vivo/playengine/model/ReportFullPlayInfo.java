package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;

/**
 * Report of a whole playback, sent when it ends; exit tells whether it ended by leaving the page.
 */
public class ReportFullPlayInfo extends ReportBaseInfo {
    private final boolean mExit;

    public ReportFullPlayInfo(String traceId, boolean useProxy, boolean usePreplayer,
                              SinglePlayerFullBean fullBean, boolean exit) {
        super(traceId, useProxy, usePreplayer, fullBean);
        mExit = exit;
    }

    public boolean isExit() {
        return mExit;
    }
}
