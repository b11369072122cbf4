package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;

/**
 * Fields every playback report shares: the trace id of the playback, whether it went through the
 * cache proxy, whether a pre-created player was used, and the engine's full report bean.
 */
public class ReportBaseInfo {
    private final String mTraceId;
    private final boolean mUseProxy;
    private final boolean mUsePreplayer;
    private final SinglePlayerFullBean mFullBean;

    public ReportBaseInfo(String traceId, boolean useProxy, boolean usePreplayer, SinglePlayerFullBean fullBean) {
        mTraceId = traceId;
        mUseProxy = useProxy;
        mUsePreplayer = usePreplayer;
        mFullBean = fullBean;
    }

    public String getTraceId() {
        return mTraceId;
    }

    public boolean isUseProxy() {
        return mUseProxy;
    }

    public boolean isUsePreplayer() {
        return mUsePreplayer;
    }

    public SinglePlayerFullBean getFullBean() {
        return mFullBean;
    }
}
