/*
 * Abstract base for player implementations that holds a MonitorListener, keeps codec-reuse fields
 * for subclasses and reports UNITED_PLAYER as its type.
 */
package com.vivo.playengine.engine;

import com.vivo.playengine.monitor.MonitorListener;
import com.vivo.playersdk.player.UnitedPlayer;

public abstract class RealPlayer implements IRealPlayer {
    private static final String TAG = "RealPlayer";
    protected MonitorListener mMonitorListener;
    /**
     * The four codec-reuse fields stay at -1 until a subclass assigns them.
     */
    protected int mVideoCodecReused = -1;
    protected int mAudioCodecReused = -1;
    protected int mVideoCodecReusedDiscardReason = -1;
    protected int mAudioCodecReusedDiscardReason = -1;
    private static UnitedPlayer mPlayer;

    /**
     * Starts as this instance; subclasses can reassign it, and getPlayerWrapper returns whatever
     * it holds.
     */
    protected RealPlayer mPlayerWrapper = this;


    public MonitorListener getMonitorListener() {
        return mMonitorListener;
    }

    public void setMonitorListener(MonitorListener listener){
        mMonitorListener = listener;
    }

    @Override
    public PlayerType getPlayType() {
        return PlayerType.UNITED_PLAYER;
    }

    protected RealPlayer getPlayerWrapper(){
        return mPlayerWrapper;
    }
}
