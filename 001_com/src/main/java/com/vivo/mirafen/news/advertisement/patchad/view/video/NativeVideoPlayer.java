/*
 * Implements the patch ad player over the player SDK's UnitedPlayer and turns that player's
 * listener events into IVideoCallback calls. The constructor makes and configures one player;
 * setVideoPath and then prepare load the path asynchronously, and readiness comes back as
 * onPrepared. Each control catches and logs the player's exceptions instead of throwing them.
 * start, pause and release still report to the callback when the player is gone or the call
 * failed. After release the player reference is null, so every later call skips the player and the
 * getters return 0.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.video;

import android.view.Surface;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;

import app.log.AppLog;

import java.util.Map;

/**
 * UnitedPlayer播放器实现
 */

public class NativeVideoPlayer extends BasePatchVideoPlayer {

    private UnitedPlayer mProxyPlayer;

    private static final String TAG = "NativeVideoPlayer";

    public NativeVideoPlayer() {
        PlayerParams params = new PlayerParams();
        // Turns off URL redirects, turns on custom load control, and sets playWhenReady off so
        // playback waits for start; the screen stays on during playback, looping is off, and the
        // buffer range is bounded by 5000 and 10000.
        params.setSupportUrlRedirect(false);
        params.setUseCustomLoadControl(true);
        this.mProxyPlayer = new UnitedPlayer(BaseModuleApplication.getApplication(),params);
        this.mProxyPlayer.setPlayWhenReady(false);
        this.mProxyPlayer.setScreenOnWhilePlaying(true);
        this.mProxyPlayer.setLooping(false);
        this.mProxyPlayer.setBufferDurationRange(5000,10000);
        // These listener fields are initialized before the constructor body runs, so none of them
        // is null when registered.
        this.mProxyPlayer.setOnPreparedListener(onPreparedListener);
        this.mProxyPlayer.setOnInfoListener(onInfoListener);
        this.mProxyPlayer.setOnErrorListener(onErrorListener);
        this.mProxyPlayer.setOnCompletionListener(onCompletionListener);
        this.mProxyPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
    }

    @Override
    public void prepare() {
        try {
            if (this.mProxyPlayer != null) {
                // Reads videoPath, so setVideoPath must be called first; preparation finishes
                // asynchronously and is reported through onPreparedListener as onPrepared.
                this.mProxyPlayer.setDataSource(this.videoPath);
                this.mProxyPlayer.prepareAsync();
            }
        } catch (Exception e) {
            AppLog.warnWithThrowable(TAG, "prepare: ", e);
        }

    }

    @Override
    public void start(long seekTo) {
        if (null != this.mProxyPlayer) {
            try {
                // Only a positive position seeks, so 0 or less starts from the current position.
                // The long is cast to int, so for example 3000 seeks to 3000, and positions must
                // fit in an int.
                if (seekTo > 0) {
                    this.mProxyPlayer.seekTo((int) seekTo);
                }
                this.mProxyPlayer.start();
            } catch (Throwable e) {
                AppLog.warn(TAG, "start(long position) " + e.getMessage());
            }
        }
        // Reported even when the player is null or start threw.
        if (this.videoCallback != null) {
            this.videoCallback.onStart();
        }
    }

    @Override
    public void pause() {
        if (null != this.mProxyPlayer) {
            try {
                this.mProxyPlayer.pause();
            } catch (Throwable e) {
                AppLog.warn(TAG, "pause " + e.getMessage());
            }
        }
        if (this.videoCallback != null) {
            this.videoCallback.onPause();
        }
    }

    @Override
    public void release() {
        if (null != this.mProxyPlayer) {
            try {
                // Stops before releasing; the finally block clears the reference even if either
                // call throws, so this instance cannot play again and a later release only fires
                // onRelease.
                this.mProxyPlayer.stop();
                this.mProxyPlayer.release();
            } catch (Throwable e) {
                AppLog.warn(TAG, "release " + e.getMessage());
            } finally {
                this.mProxyPlayer = null;
            }
        }
        if (this.videoCallback != null) {
            this.videoCallback.onRelease();
        }
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when the player is released or the query throws; getDuration follows the same
        // rule.
        long position  = 0;
        if (this.mProxyPlayer != null) {
            try {
                position = this.mProxyPlayer.getCurrentPosition();
            } catch (Exception e) {
                AppLog.warnWithThrowable(TAG, "getCurrentPosition: ", e);
            }
        }
        return position;
    }

    @Override
    public long getDuration() {
        long duration = 0;
        if (this.mProxyPlayer != null) {
            try {
                duration = this.mProxyPlayer.getDuration();
            } catch (Exception e) {
                AppLog.warnWithThrowable(TAG, "getDuration: ", e);
            }
        }
        return duration;
    }

    @Override
    public void setVolume(float volume) {
        if (this.mProxyPlayer != null) {
            try {
                this.mProxyPlayer.setVolume(volume);
            } catch (Exception e) {
                AppLog.warnWithThrowable(TAG, "setVolume: ", e);
            }
        }
    }

    @Override
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public void start() {
        if (null != this.mProxyPlayer) {
            try {
                this.mProxyPlayer.start();
            } catch (Throwable e) {
                AppLog.warn(TAG, "start " + e.getMessage());
            }
        }
        if (this.videoCallback != null) {
            this.videoCallback.onStart();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (this.mProxyPlayer != null) {
            try {
                this.mProxyPlayer.setSurface(surface);
            } catch (Throwable e) {
                AppLog.warn(TAG, "setSurface " + e.getMessage());
            }
        }
    }

    private final IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            if (NativeVideoPlayer.this.videoCallback != null) {
                NativeVideoPlayer.this.videoCallback.onPrepared();
            }
        }
    };

    private final IMediaPlayer.OnInfoListener onInfoListener = new IMediaPlayer.OnInfoListener() {
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Code 701 maps to onLoading, 702 to onLoadEnd, and 1002 to onInfo with the video's
            // width and height; all other codes are ignored, and false is returned in every case.
            switch (what) {
                case 701:
                    if (NativeVideoPlayer.this.videoCallback != null) {
                        NativeVideoPlayer.this.videoCallback.onLoading();
                    }
                    break;
                case 702:
                    if (NativeVideoPlayer.this.videoCallback != null) {
                        NativeVideoPlayer.this.videoCallback.onLoadEnd();
                    }
                    break;
                case 1002:
                    if (NativeVideoPlayer.this.videoCallback != null) {
                        NativeVideoPlayer.this.videoCallback.onInfo(mp.getVideoWidth(), mp.getVideoHeight());
                    }
                    break;
                default:
                    break;
            }

            return false;
        }
    };
    private final IMediaPlayer.OnErrorListener onErrorListener = new IMediaPlayer.OnErrorListener() {
        // Only what and extra reach the callback; the extra map is dropped.
        public boolean onError(IMediaPlayer mp, int what, int extra, Map<String, Object> map) {
            if (NativeVideoPlayer.this.videoCallback != null) {
                NativeVideoPlayer.this.videoCallback.onError(what, extra);
            }

            return false;
        }
    };

    private final IMediaPlayer.OnCompletionListener onCompletionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            if (NativeVideoPlayer.this.videoCallback != null) {
                NativeVideoPlayer.this.videoCallback.onCompletion();
            }
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (NativeVideoPlayer.this.videoCallback != null) {
                NativeVideoPlayer.this.videoCallback.onBufferingUpdate(percent);
            }
        }
    };
}
