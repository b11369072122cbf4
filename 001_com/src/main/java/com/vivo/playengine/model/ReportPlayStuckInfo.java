/*
 * Holds one stall report: the shared base fields and an exit flag fixed at construction, while the
 * player's loading info and player type are filled in afterwards through setters. Either of those
 * two may still be null when a reader gets them.
 */
package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.report.MediaLoadingInfo;

/**
 * Stall report of a playback, with the player's loading info and the kind of player.
 */
public class ReportPlayStuckInfo extends ReportBaseInfo {
    private final boolean mExit;
    /**
     * Stays null until setMediaLoadingInfo is called; the getter never fills it in or copies it.
     */
    private MediaLoadingInfo mMediaLoadingInfo;
    private Constants.PlayerType mPlayerType;

    public ReportPlayStuckInfo(String traceId, boolean useProxy, boolean usePreplayer, boolean exit,
                               SinglePlayerFullBean fullBean) {
        super(traceId, useProxy, usePreplayer, fullBean);
        mExit = exit;
    }

    public boolean isExit() {
        return mExit;
    }

    public MediaLoadingInfo getMediaLoadingInfo() {
        return mMediaLoadingInfo;
    }

    public void setMediaLoadingInfo(MediaLoadingInfo mediaLoadingInfo) {
        mMediaLoadingInfo = mediaLoadingInfo;
    }

    public Constants.PlayerType getPlayerType() {
        return mPlayerType;
    }

    public void setPlayerType(Constants.PlayerType playerType) {
        mPlayerType = playerType;
    }
}
