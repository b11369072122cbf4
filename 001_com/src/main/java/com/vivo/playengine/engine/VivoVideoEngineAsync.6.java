package com.vivo.playengine.engine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.TimedText;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import com.vivo.playengine.engine.effect.VideoSurface;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerSeekCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayerTimedTextListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SeekDelegate;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.engine.util.VideoUtils;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.StringUtils;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.report.LeaveReason;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.model.report.StateMachine;
import com.vivo.playengine.monitor.MonitorListener;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.ui.VivoPlayerView;
import com.vivo.popcorn.io.NetworkStateInfo;
import java.lang.ref.WeakReference;

public class VivoVideoEngineAsync extends RealPlayer
        implements IRealPlayerAsyncApi, ErrorCode, LeaveReason, StateMachine {
    private Surface mOriginSurface;
    private boolean mUseSoftDecoder;
    private boolean mRecycle;
    private boolean mNeedFakeFirstFrame;
    private OnPlayerInfoListener mInfoListener;
    protected OnPlayerErrorListener mErrorListener;
    protected OnPlayerLifeCycleListener mLifeCycleListener;
    protected OnPlayerBufferingUpdateListener mBufferUpdateListener;
    private OnPlayerVideoSizeChangedListener mSizeChangedListener;
    private OnPlayerTimedTextListener mTimedTextListener;
    private ReportEventListener mReportEventListener;

    private PlayContext mPlayContext;
    protected IPlayModel mCurBean;
    private SeekDelegate mSeekDelegate;
    private UnitedPlayer mPreLoadPlayer;
    protected IPlayModel mPreBean;

    private WeakReference<VivoPlayerView> mVivoPlayerView;
    private PlayerParams mCurrentPlayerParams;

    public UnitedPlayer mPlayerImpl;
    private VideoSurface mVideoSurface;
    private volatile boolean isSeeking;
    private volatile boolean mIsRelease = false;
    private boolean maybeCatonFromSeek = false;

    private String mPrivateTraceId;

    private int mEngineState = 0;
    private int mErrorCode;
    private long mFirstStartPlayTime;

    protected boolean mPlayCompleted;

    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private IPlayerListener mPlayerListener;
    private PlayerParams mPrepareAsyncParams;

    private void notifyEnginePaused() {
        MonitorListener monitorListener = mMonitorListener;
        if (monitorListener != null) {
            monitorListener.onEnginePaused();
        }
    }

    private void pauseInternal(String stack) {
        printDLog("pause");
        // The pause still stops position polling and notifies the monitor even when this engine is
        // not the current real player. Only the view pause itself is skipped.
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "pause Failed");
        }
        stopGetCurPosition();
        // The monitor is notified on the UI thread, so it may see the pause after
        // playerView.pause() has already run.
        executeOnUIThread(() -> notifyEnginePaused());
        VivoPlayerView playerView = getVivoPlayerView();
        if (playerView != null && isCurrentRealPlay) {
            mPlayerSdkReportBean.playerSdkStateBeans.add(
                    new PlayerStateBean("CALL_PAUSE", stack));
            printDLog("pause success,stack:" + stack);
            playerView.pause();
        }
    }

    private void prepareAsyncWithBean(IPlayModel bean, boolean startCache) {
        printDLog("prepareAsyncWithBean");
        // A null bean is ignored without recording any preload error. Every later early return
        // records a distinct code for the bean's uuid: 2 when there is no player, 3 when the
        // runtime config refuses the preload, 4 when no params could be built.
        if(bean == null) {
            return;
        }
        if (mPlayerImpl == null) {
            PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 2);
            return;
        }
        if (!bean.ctx().getPlayRuntimeConfig().canPreloadPlayer(bean, this)) {
            PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 3);
            return;
        }
        // mPreBean is set before params are built, so it stays set even if createParams later
        // returns null.
        mPreBean = bean;
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(
                "CALL_PREPARE_ASYNC"));
        mPlayerSdkReportBean.isPreload = true;
        PlayerParams params = createParams(mPlayerSdkReportBean, bean, this, true, mPrivateTraceId);
        if (params == null) {
            PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 4);
            return;
        }
        if (!StringUtils.isNullOrEmpty(bean.address())) {
            NetworkStateInfo.startPrepare(VideoUtils.getRealPlayUrl(Uri.parse(bean.address())), bean.uuid());
        }
        getReportPlayerBean().prepareAsyncTime = System.currentTimeMillis();
        params.setStartProxyCache(startCache);
        mPlayerImpl.setPlayerParams(params);
        // Play-when-ready is turned off before openPlay, so the preloaded media prepares without
        // starting to play.
        mPlayerImpl.setPlayWhenReady(false);
        mPlayerImpl.openPlay(params);
        // The params are kept only after openPlay has been called. An early return leaves the
        // previous value in place.
        mPrepareAsyncParams = params;
    }

    private void prepareAsyncInternal() {
        printDLog("prepareAsync");
        if (mPlayerImpl == null) {
            return;
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(
                "CALL_PREPARE_ASYNC"));
        mPlayerImpl.prepareAsync();
    }

    /**
     * should be called in ui thread
     */
    private static void replaceViewOnRelease(VivoPlayerView oldView) {
        // Must run on the UI thread because it detaches and re-attaches a view. A view with no
        // parent, or one its parent no longer lists, is left untouched.
        ViewGroup parent = (ViewGroup) oldView.getParent();
        if (parent == null || parent.indexOfChild(oldView) == -1) {
            return ;
        }
        // The child index is captured before removal so the view goes back into the same slot,
        // keeping its z-order and layout position among siblings.
        int index = parent.indexOfChild(oldView);
        // Removing and re-adding the same view makes the parent rebuild it in place, which is done
        // after a software-decoded release.
        parent.removeView(oldView);
        parent.addView(oldView, index);
    }

    private void releaseInternal() {
        mPlayerSdkReportBean.netSpeedBean.releaseSpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(
                "CALL_RELEASE"));
        printDLog("release");
        UnitedPlayer player = mPlayerImpl;
        VideoSurface surface = mVideoSurface;
        if (surface != null) {
            surface.release();
            mVideoSurface = null;
        }
        // Player-side teardown only happens while a player is still attached. A second call after
        // mPlayerImpl was cleared only repeats the report and listener cleanup.
        if (player != null) {
            if(mCurBean != null) {
                // The current bean is switched back to proxy playback before its preload is
                // cancelled and the report is collected. Live beans have no preload, so the cancel
                // is skipped for them.
                mCurBean.setUseProxy(true);
                if(!mCurBean.isLive()) {
                    mPlayContext.getCacheControl().cancelPreload(mCurBean);
                }
                collectReportInfo();
            }
            // The engine's listener is detached before reset or release so that no callback
            // reaches this engine after its listener fields are cleared below.
            player.removePlayListener(mPlayerListener);
            // When recycling, the player is reset for reuse instead of being destroyed.
            if (mRecycle) {
                resetWhenRelease();
            } else {
                player.release();
            }
        }
        MonitorListener monitorListener = mMonitorListener;
        if (monitorListener != null) {
            monitorListener.onEngineReleased();
        }
        VivoPlayerView playerView = getVivoPlayerView();
        // with software decoding, re-add the view to its parent on the UI thread
        if (mPlayContext != null && mPlayContext.isFFmpegSoftDecode()
                && mUseSoftDecoder && playerView != null) {
            BBKLog.d("VivoVideoEngineAsync", "replace surface when release");
            // The view re-attach is posted to the UI thread, while the unbind below runs right
            // away on the calling thread. The posted work keeps its own reference to the view, so
            // it still runs after mVivoPlayerView is cleared.
            executeOnUIThread(() -> {
                        replaceViewOnRelease(playerView);
                    }
            );
        }

        if (playerView != null) {
            playerView.unbindPlayer();
            if (playerView instanceof UnitedPlayerView) {
                ((UnitedPlayerView) playerView).setFrameListener(null, mNeedFakeFirstFrame);
            }
            mVivoPlayerView = null;
        }
        // All callbacks are dropped so nothing is delivered to callers after release. Dispatchers
        // that captured a listener earlier may still deliver one queued UI-thread call.
        mReportEventListener = null;
        mLifeCycleListener = null;
        mBufferUpdateListener = null;
        mSizeChangedListener = null;
        mErrorListener = null;
        mInfoListener = null;
        mTimedTextListener = null;
        mPlayerListener = null;
        mPlayerImpl = null;
        if (mPreLoadPlayer != null) {
            mPreLoadPlayer.release();
            mPreLoadPlayer = null;
        }
        // Set last, so the flag only reads true once every resource above has been let go.
        mIsRelease = true;
    }

    private static void dispatchReport(ReportEventListener l, final ReportEvent event) {
        l.onReport(event);
    }

    private void seekToInternal(int position) {
        printDLog("seekTo, position:" + position);
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "seekTo Failed");
        }
        if (mPlayerImpl == null || !isCurrentRealPlay) {
            return;
        }
        // State 4 is recorded before the seek is issued, whether the seek goes through the
        // delegate or straight to the player.
        mEngineState = 4;
        updateLeaveResponWhenPlay(200002);
        // A seek delegate, when present, takes over the seek entirely and the player's own seekTo
        // is not called.
        if (mSeekDelegate != null) {
            mSeekDelegate.handleSeek(mPlayerImpl, position);
        } else {
            mPlayerImpl.seekTo(position);
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(
                "CALL_SEEK_TO", String.valueOf(position)));
        // Marks that the next stall may come from this seek rather than from the network.
        maybeCatonFromSeek = true;
    }

    private void selectMediaTrackInternal(int trackType, int trackIndex) {
        // Track selection errors are logged and swallowed, so a bad type or index never reaches
        // the caller.
        try {
            UnitedPlayer player = mPlayerImpl;
            if (player != null) {
                player.selectMediaTrack(trackType, trackIndex);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    private void setBufferDurationRangeInternal(int minBufferTimeMs, int maxBufferTimeMs) {
        UnitedPlayer player = mPlayerImpl;
        if (player != null) {
            player.setBufferDurationRange(minBufferTimeMs, maxBufferTimeMs);
        }
    }

    private void setBufferLevelInternal(int bufferSizeMs, int bufferForPlaybackMs) {
        UnitedPlayer player = mPlayerImpl;
        if (player != null) {
            player.setBufferLevel(bufferSizeMs, bufferForPlaybackMs);
        }
    }

    private void setDataSourcePathInternal(String path) {
        printDLog("setDataSource");
        UnitedPlayer player = mPlayerImpl;
        if (player == null) {
            return;
        }
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    private void setDataSourceInternal(Context mCtx, Uri uri) {
        printDLog("setDataSource");
        UnitedPlayer player = mPlayerImpl;
        if (player == null) {
            return;
        }
        try {
            player.setDataSource(mCtx, uri);
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    private void setLoopingInternal(boolean isLooping) {
        printDLog("setLooping");
        UnitedPlayer player = mPlayerImpl;
        if (player == null) {
            return;
        }
        player.setLooping(isLooping);
    }

    private static void notifyBufferingUpdate(OnPlayerBufferingUpdateListener l, IRealPlayer player, long buffing) {
        l.onBufferingUpdate(player, buffing);
    }

    private void dispatchBufferingUpdate(OnPlayerBufferingUpdateListener listener, final IRealPlayer player,
                                         final long buffing) {
        // Events from an engine that is no longer the current real player are dropped. This is
        // checked on the calling thread before posting to the UI thread, so the listener passed in
        // is the one captured at call time.
        if (!isCurrentRealPlay()) {
            return;
        }
        executeOnUIThread(() -> {
            notifyBufferingUpdate(listener, player,buffing);
        });
    }

    private static void notifyError(OnPlayerErrorListener l, IRealPlayer player,
                                    final com.vivo.playengine.engine.listener.ErrorInfo errorInfo) {
        l.onError(player, errorInfo);
    }

    private void dispatchError(OnPlayerErrorListener listener, final IRealPlayer player,
                               final com.vivo.playengine.engine.listener.ErrorInfo errorInfo) {
        if (!isCurrentRealPlay()) {
            return;
        }
        executeOnUIThread(() -> {
            notifyError(listener, player, errorInfo);
        });
    }

    private static void notifyInfo(OnPlayerInfoListener l, IRealPlayer player,
                                   final int what, final int extra) {
        l.onInfo(player, what, extra);
    }

    private void dispatchInfo(OnPlayerInfoListener listener, final IRealPlayer realPlayer,
                              final int what, final int extra) {
        if (!isCurrentRealPlay()) {
            return;
        }
        // Info code 200 marks playback completion. A looping player never reaches a completed
        // state by itself, so PLAYBACK_COMPLETED is pushed to the engine listener by hand.
        if (what == 200) {
            if (mPlayerListener != null && mPlayerImpl != null && mPlayerImpl.isLooping()) {
                mPlayerListener.onStateChanged(Constants.PlayerState.PLAYBACK_COMPLETED);
            }
            getReportPlayerBean().isPlayCompleted = true;
            mPlayCompleted = true;
        }
        executeOnUIThread(() -> {
            notifyInfo(listener, realPlayer, what, extra);
        });
    }

    private void notifySeekComplete(OnPlayerSeekCompleteListener l) {
        l.onSeekComplete(mPlayerWrapper);
    }

    private void dispatchSeekComplete(OnPlayerSeekCompleteListener listener, IMediaPlayer
            mediaPlayer) {
        BBKLog.d("VivoVideoEngineAsync", "onSeekComplete");
        if (!isCurrentRealPlay()) {
            return;
        }
        // Position info is reset only when this engine started the seek. A seek-complete with no
        // pending seek leaves the position state unchanged.
        if (isSeeking) {
            isSeeking = false;
            resetPositionInfo();
        }
        executeOnUIThread(() -> {
            notifySeekComplete(listener);
        });
    }

    private static void notifyTimedText(OnPlayerTimedTextListener l, IRealPlayer player, TimedText text) {
        l.onTimedText(player, text);
    }

    private void dispatchTimedText(OnPlayerTimedTextListener listener, final IRealPlayer realPlayer,
                                   final TimedText data) {
        if (!isCurrentRealPlay()) {
            return;
        }
        executeOnUIThread(() -> {
            notifyTimedText(listener, realPlayer,data);
        });
    }

    private static void notifyVideoSizeChanged(OnPlayerVideoSizeChangedListener l, IRealPlayer player,
                                               int width, int height) {
        l.onVideoSizeChanged(player, width, height);
    }

    private void dispatchVideoSizeChanged(OnPlayerVideoSizeChangedListener listener, final IRealPlayer realPlayer,
                                          final int width, final int height) {
        if (!isCurrentRealPlay()) {
            return;
        }
        executeOnUIThread(() -> {
            notifyVideoSizeChanged(listener, realPlayer, width, height);
        });
    }

    private void onSurfaceTextureUpdated(SurfaceTexture texture) {
        handleOnSurfaceUpdate(texture);
    }

    private void setPlayerViewInternal(IPlayViewProvider provider) {
        printDLog("setplayerview,playerview:" + provider);
        UnitedPlayer player = mPlayerImpl;
        if (player == null) {
            return;
        }
        // Only a weak reference to the view is held, so the engine does not keep a detached view
        // alive. getVivoPlayerView() may return null once the view has been collected.
        mVivoPlayerView = new WeakReference<>(provider.getPlayView());
        getVivoPlayerView().setSurfaceUpdateListener(texture -> {
            onSurfaceTextureUpdated(texture);
        });
        // The fake-first-frame flag is stored here so release can pass the same value back when it
        // clears the frame listener.
        setPlayViewInternal(provider.getPlayView(), mPlayContext, mNeedFakeFirstFrame = provider.fakeFirstFrame());
    }

    private void setSpeedInternal(float speed) {
        printDLog("setSpeed:" + speed);
        UnitedPlayer player = mPlayerImpl;
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    private void setSuspendBufferingInternal(boolean isSuspend) {
        printDLog("setSuspendBuffering");
        UnitedPlayer player = mPlayerImpl;
        if (player != null) {
            player.setSuspendBuffering(isSuspend);
        }
    }

    private void setVideoTextureViewInternal(TextureView videoTextureView) {
        printDLog("setVideoTextureView null");
        UnitedPlayer player = mPlayerImpl;
        if (player != null) {
            player.setVideoTextureView(videoTextureView);
        }
    }

    private void setVideoTrackEnabledInternal(boolean enabled) {
        UnitedPlayer player = mPlayerImpl;
        if (player != null) {
            player.setVideoTrackEnabled(enabled);
        }
    }

    private void setVolumeInternal(float leftVolume) {
        printDLog("setVolume");
        UnitedPlayer player = mPlayerImpl;
        if (player == null) {
            return;
        }
        player.setVolume(leftVolume);
    }

    private void startInternal() {
        printDLog("start");
        if (mPlayerImpl == null) {
            return;
        }
        VivoVideoEngineShareData.setLastOpenPlaySdk(this);
        // The timestamp is refreshed only when a start time was already recorded. A zero value
        // stays zero and is not set here.
        if (mFirstStartPlayTime != 0) {
            mFirstStartPlayTime = System.currentTimeMillis();
            printDLog("reset firstStartPlayTime :" + mFirstStartPlayTime);
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(
                "CALL_START"));
        // When this engine is no longer the current real player, or an earlier error was recorded,
        // the engine is re-initialised and the current bean is replayed instead of just resuming.
        if (!isCurrentRealPlay() || mErrorCode != 0) {
            if (mErrorCode != 0) {
                BBKLog.d("VivoVideoEngineAsync", "reset when error:" + mErrorCode);
            }
            doInit();
            if (mCurBean != null) {
                startPlayInternal(mCurBean);
            }
        } else {
            // Starting with no bean reports error "10001" directly through the listener on the
            // calling thread and does not start the player.
            if (mCurBean == null) {
                OnPlayerErrorListener listener = mErrorListener;
                if (listener != null) {
                    listener.onError(mPlayerWrapper,
                            new com.vivo.playengine.engine.listener.ErrorInfo("10001", -1));
                }
                return;
            }
            mPlayerImpl.start();
            startGetCurPosition();
            PlayerParams params = mCurrentPlayerParams;
            if (params != null) {
                setCurrentParams(params);
            }
        }
        // The original surface is hooked again after start, but only when an effect surface
        // exists.
        if (mOriginSurface != null && mVideoSurface != null) {
            setSurfaceHook(mOriginSurface, "start2");
        }
    }

}
