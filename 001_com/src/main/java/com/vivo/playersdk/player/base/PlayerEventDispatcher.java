/*
 * Fans player events out to the play reporter and to several kinds of listener, and keeps a little
 * playback state. The IMediaPlayer-style listeners (prepared, completion, seek, error, info and
 * the like) are called at once on the caller's thread, and their return value is passed back. The
 * IPlayerListener, view listeners, local proxy listener and network listener are called through
 * Runnables handed to WorkerThreadHandler with the given handler. dispatchInfo,
 * dispatchSeekComplete and dispatchStateChanged share the firstFrameRendered, bufferStarted and
 * renderStartedPending flags, which resetFlags clears. dispatchCmd(OPEN) sets cmdOpenTime, which
 * changes how the next STARTED state reaches view listeners.
 */
package com.vivo.playersdk.player.base;

import android.os.Handler;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.report.PlayReporter;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 事件分发类
 */

public class PlayerEventDispatcher {
    /**
     * Reporter for seeks, buffering, info and errors. dispatchSeekComplete checks it for null, but
     * dispatchInfo and notifyError call it without a check, so it must be set before they run.
     */
    protected PlayReporter controller;

    private IMediaPlayer mediaPlayer;

    /**
     * Handler passed to WorkerThreadHandler for every posted callback.
     */
    private Handler handler;

    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnExtendInfoListener extendInfoListener;
    private IMediaPlayer.OnBufferChangedListener bufferChangedListener;
    private IMediaPlayer.OnNetworkEventListener networkEventListener;

    private IPlayerListener playerListener;
    private ILocalProxyListener localProxyListener;

    /**
     * A copy-on-write set lets dispatch loops iterate over a snapshot while listeners are added or
     * removed from other threads; adding the same listener twice keeps one entry.
     */
    private final CopyOnWriteArraySet<IPlayerViewListener> viewListeners;
    private Constants.PlayerState playerState;
    private boolean seeking;
    /**
     * Zero means no OPEN command is waiting; dispatchCmd(OPEN) sets it and the first later STARTED
     * state clears it.
     */
    private long cmdOpenTime = 0;

    /**
     * Set when RENDER_STARTED is withheld during a pending pause, so it can be replayed on a later
     * STARTED.
     */
    protected boolean renderStartedPending;
    protected boolean bufferStarted;
    protected boolean firstFrameRendered;

    public PlayerEventDispatcher(IMediaPlayer mediaPlayer,
                                 PlayReporter controller,
                                 Handler handler) {

        renderStartedPending = false;
        playerState = Constants.PlayerState.IDLE;
        seeking = false;
        bufferStarted = false;
        firstFrameRendered = false;
        this.mediaPlayer = mediaPlayer;
        this.controller = controller;
        this.handler = handler;
        viewListeners = new CopyOnWriteArraySet<IPlayerViewListener>();
    }

    /**
     * 回调定位完成
     */
    public final void dispatchSeekComplete() {
        // Buffering marked as started by info 1003 is ended here as well, so the reporter sees a
        // buffering end when the seek completes; with no reporter the flag stays set.
        if (controller != null) {
            controller.onSeekComplete();
            if (bufferStarted) {
                controller.onBufferingEnd();
                bufferStarted = false;
            }
        }
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete(mediaPlayer);
        }

    }

    /**
     * 回调播放器完成播放状态
     */
    public final void dispatchCompletion() {
        if (null != completionListener) {
            completionListener.onCompletion(mediaPlayer);
        }
    }

    /**
     * 回调准备完成
     */
    public final void dispatchPrepared() {
        if (null != preparedListener) {
            preparedListener.onPrepared(mediaPlayer);
        }
    }

    public Constants.PlayerState getPlayerState() {
        return playerState;
    }

    /** True while the last state set is STARTED. */
    public boolean isPlaying() {
        return playerState == Constants.PlayerState.STARTED;
    }

    public void setPlayerState(Constants.PlayerState state) {
        this.playerState = state;
    }

    /**
     * 分发错误信息
     */
    public final boolean dispatchError(int what, int extra, Map<String, Object> map) {
        // Returns the error listener's answer, or false when none is set.
        if (null != errorListener) {
            return errorListener.onError(mediaPlayer, what, extra, map);
        }
        return false;
    }

    /**
     * 分发信息
     */
    public final boolean dispatchInfo(int what, int extra, Map<String, String> map) {
        // The time is taken now, not inside the Runnable, so the reporter gets the moment the info
        // arrived rather than when the worker ran it.
        long endTime = System.currentTimeMillis();
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                controller.onInfo(what, extra, endTime);
            }
        });
        // Info 1002 sets firstFrameRendered, which dispatchStateChanged needs before it replays
        // RENDER_STARTED; info 1003 sets bufferStarted, which dispatchSeekComplete uses.
        if (what == 1002) {
            firstFrameRendered = true;
        } else if (what == 1003) {
            bufferStarted = true;
        }

        if (infoListener != null) {
            // The listener is called twice: first the overload with the map, whose result is
            // dropped, then the three-argument overload, whose result is returned.
            infoListener.onInfo(mediaPlayer, what, extra, map);
            return infoListener.onInfo(mediaPlayer, what, extra);
        }

        return false;
    }

    public void setNetworkEventListener(IMediaPlayer.OnNetworkEventListener networkEventListener) {
        this.networkEventListener = networkEventListener;
    }

    /**
     * 回调视频宽高改变
     */
    public void dispatchVideoSize(int width, int height) {
        if (null != videoSizeChangedListener) {
            videoSizeChangedListener.onVideoSizeChanged(mediaPlayer, width, height);
        }
    }

    /**
     * @return 是否拖动
     */
    public boolean isSeeking() {
        return seeking;
    }

    /**
     * @param isSeeking 设置拖动
     */
    public void setSeeking(boolean isSeeking) {
        this.seeking = isSeeking;
    }

    /**
     * 状态切换
     */
    public void dispatchStateChanged(final Constants.PlayerState state) {
        LogEx.d("MediaStateControl", "onStateChanged:" + state + " this = " + this);
        // The state is stored before any filtering, so getPlayerState and isPlaying reflect it
        // even when callbacks are held back.
        setPlayerState(state);
        // 等待暂停时不回调开始播放相关状态，渲染开始则记下标志，之后补发
        if (mediaPlayer.pendingPause() && (state == Constants.PlayerState.BEGIN_PLAY || state == Constants.PlayerState.RENDER_STARTED || state == Constants.PlayerState.STARTED)) {
            if (state == Constants.PlayerState.RENDER_STARTED) {
                renderStartedPending = true;
            }
            return;
        }
        // Replays a withheld RENDER_STARTED to the player listener only, posted ahead of the
        // STARTED callbacks below. If no first frame has been reported yet, the flag stays pending
        // for a later STARTED. View listeners get no replay.
        if (renderStartedPending && Constants.PlayerState.STARTED == state && firstFrameRendered) {

            runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    if (playerListener != null) {
                        playerListener.onStateChanged(Constants.PlayerState.RENDER_STARTED);
                    }
                }
            });

            renderStartedPending = false;
        }
        // The first STARTED after an OPEN command takes this branch. For example, after OPEN then
        // STARTED, view listeners get BEGIN_PLAY about 200 ms later instead of STARTED, while the
        // player listener gets STARTED with no delay.
        if (Constants.PlayerState.STARTED == state && cmdOpenTime != 0) {
            for (final IPlayerViewListener listener : viewListeners) {
                runOnWorkerThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(Constants.PlayerState.BEGIN_PLAY);
                    }
                }, 200);
            }
            runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    if (playerListener != null) {
                        playerListener.onStateChanged(state);
                    }
                }
            });

            // Cleared so that later STARTED states go to the plain branch below.
            cmdOpenTime = 0;
        } else {
            for (final IPlayerViewListener listener : viewListeners) {
                runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(state);
                    }
                });
            }
            runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    if (playerListener != null) {
                        playerListener.onStateChanged(state);
                    }
                }
            });
        }

        // The local proxy listener gets every state that was not held back, whichever branch ran.
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (localProxyListener != null) {
                    localProxyListener.onStateChanged(state);
                }
            }
        });
    }

    /**
     * @param percent 缓存百分比
     */
    public final void notifyBufferingUpdate(int percent) {
        // Called directly on the IMediaPlayer buffering listener; dispatchBufferingUpdate is the
        // posted path to view and player listeners.
        if (null != bufferingUpdateListener) {
            bufferingUpdateListener.onBufferingUpdate(mediaPlayer, percent);
        }
    }

    protected final boolean dispatchExtendInfo(int what, int extra, Object obj) {
        if (extendInfoListener != null) {
            return extendInfoListener.onExtendInfo(mediaPlayer, what, extra, obj);
        }
        return false;
    }

    protected final boolean dispatchBufferLevelChanged(Constants.BufferLevelState state) {
        if (bufferChangedListener != null) {
            return bufferChangedListener.onBufferLevelChanged(mediaPlayer, state);
        }
        return false;
    }

    /**
     * @param playerListener 设置播放器的监听
     */
    public void setPlayerListener(IPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void notifyError(final int what, final String message, final Map<String, Object> extras) {
        // One Runnable notifies, in order, the reporter, each view listener and then the player
        // listener, all on the worker thread.
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                controller.onError();
                for (final IPlayerViewListener listener : viewListeners) {
                    listener.onError(what, message);
                }
                if (playerListener != null) {
                    playerListener.onError(what, message, extras);
                }
            }
        });
    }

    public void dispatchVideoSizeChanged(final int width, final int height) {
        LogEx.d("MediaStateControl", "onPlayingVideoSizeChanged,width:" + width + ",height:" + height + " this = " + this);
        // Only the player listener is told; the IMediaPlayer size listener is called by
        // dispatchVideoSize instead.
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (playerListener != null) {
                    playerListener.onVideoSizeChanged(width, height);
                }
            }
        });

    }

    protected void dispatchBufferingUpdate(final int percent) {
        LogEx.d("MediaStateControl", "onBufferingUpdate,percent:" + percent);
        // One Runnable is posted per view listener present now, so a listener added after this
        // call misses the update.
        for (final IPlayerViewListener listener : viewListeners) {
            runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    listener.onBufferingUpdate(percent);
                }
            });
        }

        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (playerListener != null) {
                    playerListener.onBufferingUpdate(percent);
                }
            }
        });
    }

    public void dispatchBufferingSpeedUpdate(final long speed) {
        // The view listener set is read when the Runnable runs, not when this is called, unlike
        // dispatchBufferingUpdate.
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                for (IPlayerViewListener listener : viewListeners) {
                    listener.onBufferingSpeedUpdate(speed);
                }
                if (playerListener != null) {
                    playerListener.onBufferingSpeedUpdate(speed);
                }
            }
        });
    }

    public void dispatchVideoSizeChangedDetail(final int width, final int height, final int videoFullDegree, final float donwLoadSpeed) {
        // Only view listeners receive this detail; the player listener is not called.
        for (final IPlayerViewListener listener : viewListeners) {
            runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    listener.onVideoSizeChanged(width, height, videoFullDegree, donwLoadSpeed);
                }
            });
        }
    }

    public void dispatchNetworkEvent(final int event, final Map<String, String> params) {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (networkEventListener != null) {
                    networkEventListener.onNetworkEvent(event, params);
                }
            }
        });
    }

    public void addViewListener(IPlayerViewListener listener) {
        viewListeners.add(listener);
    }

    public void removeViewListener(IPlayerViewListener listener) {
        viewListeners.remove(listener);
    }

    public void dispatchCmd(final Constants.PlayCMD cmd) {
        if (Constants.PlayCMD.OPEN == cmd) {
            // Only whether this value is nonzero is read, in dispatchStateChanged.
            cmdOpenTime = System.currentTimeMillis();
        }
        for (final IPlayerViewListener listener : viewListeners) {
            runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCmd(cmd);
                }
            });
        }
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (playerListener != null) {
                    playerListener.onCmd(cmd);
                }
            }
        });
    }

    public void clearViewListeners() {
        viewListeners.clear();
    }

    public void removePlayerListener(final IPlayerListener listener) {
        // The check runs on the worker thread, after any earlier posted setPlayerListenerDeferred,
        // and clears the field only if it still holds this same listener.
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (listener == playerListener) {
                    playerListener = null;   // 移除当前监听
                }
            }
        });
    }

    public void setPlayerListenerDeferred(final IPlayerListener listener, String tag) {
        // The assignment is posted, so callbacks already queued still see the old listener;
        // setPlayerListener assigns at once instead.
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                playerListener = listener;
            }
        });
    }

    public void dispatchReleased() {
        LogEx.d("MediaStateControl", "onReleased this = " + this);
        for (final IPlayerViewListener listener : viewListeners) {
            runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    listener.onReleased();
                }
            });
        }
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (playerListener != null) {
                    playerListener.onReleased();
                }
            }
        });
    }

    public void setPreparedListener(IMediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener) {
        this.bufferingUpdateListener = bufferingUpdateListener;
    }

    public void setSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    public void setVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener) {
        this.videoSizeChangedListener = videoSizeChangedListener;
    }

    public void setErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setInfoListener(IMediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setExtendInfoListener(IMediaPlayer.OnExtendInfoListener extendInfoListener) {
        this.extendInfoListener = extendInfoListener;
    }

    public void setBufferChangedListener(IMediaPlayer.OnBufferChangedListener bufferChangedListener) {
        this.bufferChangedListener = bufferChangedListener;
    }

    /**
     * 重置监听
     */
    public void resetListeners() {
        // Clearing is posted, so direct listeners still fire until the Runnable runs, and
        // callbacks queued earlier still reach the old listeners.
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                LogEx.i("MediaStateControl", "resetListeners called");
                preparedListener = null;
                completionListener = null;
                bufferingUpdateListener = null;
                seekCompleteListener = null;
                videoSizeChangedListener = null;
                errorListener = null;
                infoListener = null;
                extendInfoListener = null;
                playerListener = null;
                networkEventListener = null;
                bufferChangedListener = null;
                localProxyListener = null;
                viewListeners.clear();
            }
        });
    }

    public void setLocalProxyListener(ILocalProxyListener listener) {
        this.localProxyListener = listener;
    }

    /**
     * Runs at once on the caller's thread and leaves cmdOpenTime, seeking and the player state
     * unchanged.
     */
    public void resetFlags() {
        firstFrameRendered = false;
        bufferStarted = false;
        renderStartedPending = false;
    }

    /**
     * Every posted callback in this class goes through this method or the delayed one, using the
     * same handler.
     */
    protected void runOnWorkerThread(Runnable runnable) {
        WorkerThreadHandler.runOnThread(runnable, handler);
    }

    protected void runOnWorkerThreadDelayed(Runnable runnable, int delayMs) {
        WorkerThreadHandler.runOnThread(runnable, delayMs, handler);
    }
}
