/*
 * Player facade that sends each BasePatchVideoPlayer call to an inner NativeVideoPlayer. Each call
 * checks for null first: getDuration and getCurrentPosition return 0 without a player, and other
 * calls do nothing. setVolume and setSurface also catch any Throwable from the inner player and
 * log a warning instead of passing it up.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.video;

import android.view.Surface;

import app.log.AppLog;

public class PatchUnionVideoPlayer extends BasePatchVideoPlayer {
    public static final String TAG = "PatchUnionVideoPlayer";
    /**
     * Created with the facade and never reassigned here, so every call goes to this one instance.
     */
    private BasePatchVideoPlayer mVideoPlayer = new NativeVideoPlayer();

    @Override
    public long getDuration() {
        if(mVideoPlayer != null) {
            return mVideoPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void setVideoPath(final String videoPath) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setVideoPath(videoPath);
        }
    }

    @Override
    public void setVideoCallback(IVideoCallback callback) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setVideoCallback(callback);
        }
    }

    @Override
    public void pause() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    @Override
    public void release() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
    }

    @Override
    public long getCurrentPosition() {
        if(mVideoPlayer != null) {
            return mVideoPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void setVolume(float volume) {
        if(mVideoPlayer  !=  null) {
            // Any Throwable from the inner player is logged with its message, so a failed volume
            // change does not stop the caller.
            try {
                mVideoPlayer.setVolume(volume);
            } catch (Throwable e) {
                AppLog.warn(TAG, "setVolume " + e.getMessage());
            }
        }
    }

    @Override
    public void prepare() {
        if (mVideoPlayer != null) {
            mVideoPlayer.prepare();
        }
    }

    @Override
    public void start(long startTime) {
        if (mVideoPlayer != null) {
            mVideoPlayer.start(startTime);
        }
    }

    @Override
    public void start() {
        if (mVideoPlayer != null) {
            mVideoPlayer.start();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (mVideoPlayer != null) {
            // A failed surface hand-off is logged and swallowed, so the caller cannot tell whether
            // the surface was attached.
            try {
                mVideoPlayer.setSurface(surface);
            } catch (Throwable e) {
                AppLog.warn(TAG, "setSurface " + e.getMessage());
            }
        }
    }
}
