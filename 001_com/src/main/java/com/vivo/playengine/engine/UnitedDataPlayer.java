/*
 * Extends the SDK ProxyPlayer with the engine it is bound to and two flags the manager reads:
 * whether the player needs a reset before reuse, and whether it is marked to be destroyed and
 * rebuilt. Binding a different engine sets the reset flag.
 */
package com.vivo.playengine.engine;

import android.content.Context;
import android.os.Handler;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.ProxyPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;

public class UnitedDataPlayer extends ProxyPlayer {
    private Handler mAsyncHandler;
    IRealPlayer mRealPlayer;
    /**
     * Starts true, so a fresh player counts as needing a reset.
     */
    boolean mNeedReset = true;
    /**
     * Set only by markNeedDestory and never cleared here; the manager's isCanReplace reads it.
     */
    boolean mNeedDestory = false;

    public UnitedDataPlayer(Context context) {
        super(context);
    }

    public UnitedDataPlayer(Context context, Constants.PlayerType type) {
        super(context, type);
    }

    public UnitedDataPlayer(Context context, PlayerParams params) {
        super(context, params);
    }

    public UnitedDataPlayer(Context context, Constants.PlayerType type, PlayerParams params) {
        super(context, type, params);
    }


    public UnitedDataPlayer(Context context, Constants.PlayerType type, PlayerParams params, Handler asyncHandler) {
        super(context, type, params, asyncHandler);
        // Registers an empty size listener, so size changes arrive but are ignored.
        setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer p, int videoWidth, int videoHeight) {

            }
        });
    }

    public IRealPlayer getRealPlayer() {
        return mRealPlayer;
    }

    public boolean isNeedDestory() {
        return mNeedDestory;
    }

    public boolean isNeedReset() {
        return mNeedReset;
    }

    public void markNeedDestory() {
        mNeedDestory = true;
    }

    /**
     * Scores 0 while unbound, otherwise takes the bound engine's score.
     */
    public int score() {
        if (mRealPlayer == null) {
            return 0;
        }

        return mRealPlayer.score();
    }

    public void setNeedReset(boolean mNeedReset) {
        this.mNeedReset = mNeedReset;
    }

    /**
     * Switching from one bound engine to a different non-null one sets the reset flag; a first
     * binding, rebinding the same engine, or unbinding with null leaves the flag as it is.
     */
    public void setRealPlayer(IRealPlayer realPlayer) {
        if (mRealPlayer != null && realPlayer != null
                && mRealPlayer != realPlayer) {
            setNeedReset(true);
        }
        this.mRealPlayer = realPlayer;
    }

}
