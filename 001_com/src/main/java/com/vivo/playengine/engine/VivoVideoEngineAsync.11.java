package com.vivo.playengine.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.TextureView;

import androidx.annotation.Nullable;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerSeekCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayerTimedTextListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.ReportEventCacheListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.listener.SeekDelegate;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.rs.SimpleSubscribe;
import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.LeaveReason;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.model.report.StateMachine;
import com.vivo.playengine.monitor.MonitorListener;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Public API facade whose setters and playback commands mostly return at once and hand the real
 * work to executeAsync. Lifecycle callbacks are forwarded to the UI thread only while this engine
 * is the current real player.
 */
public class VivoVideoEngineAsync  extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode, LeaveReason, StateMachine {
    private static int sCount;
    private volatile boolean isSeeking;
    private long mBufferedPosition;
    protected IPlayModel mCurBean;
    protected OnPlayerLifeCycleListener mLifeCycleListener;
    private long mPosition;
    private UnitedPlayer mPreLoadPlayer;
    private String mPrepareVidoeId;
    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;
    private SeekDelegate mSeekDelegate;
    private OnPlayerVideoSizeChangedListener mSizeChangedListener;
    private OnPlayerTimedTextListener mTimedTextListener;
    private volatile boolean mIsPrepareAsync = false;
    private long mPrepareAsyncTime = 0;
    private float mSpeed = 1;
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private volatile boolean mIsRelease = false;
    private boolean mEnableOptVolume = false;
    private AtomicInteger mInternalId = new AtomicInteger(0);
    private volatile boolean mCanGetPostion = false;
    /**
     * Kept in a field so the same listener instance is registered and unregistered on the player.
     */
    private IMediaPlayer.OnErrorListener mMediaErrorListener =
            (player, what, extra, map) -> onMediaPlayerError(player, what, extra, map);
    private boolean mCanNotifyStarted = false;
    private boolean mStarted = false;
    private boolean isFirstStarted = false;
    private ReportEventListener mReportEventListener = new ReportEventCacheListener();
    private boolean mRecycle = false;
    protected boolean mPlayCompleted = false;
    @Nullable
    Handler mHandler = new Handler(Looper.getMainLooper());
    Runnable mPauseRunnable = () -> doPause();
    /**
     * Releases only the preload player. It does not null the field, so running it twice calls
     * release twice on the same instance.
     */
    Runnable mPreReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPreLoadPlayer != null) {
                mPreLoadPlayer.release();
            }
        }
    };
    private volatile boolean mHasRealFirstFrame = false;
    private int count = 0;
    private int mTotalFrame = 0;
    private boolean mEffectIsOpen = false;
    private long mCacheFileSizeWhenOpen = 0;
    // Polls the playback position and reschedules itself while the same play session is active.
    private Runnable mGetPostionRunnable = new Runnable() {
        @Override
        public void run() {
            final int id = mInternalId.get();
            // Runs the polling cycle once. The session id is captured before the async read so a
            // result that arrives after a new session has begun does not reschedule polling for
            // the old one.
            getPositionInfo().subscribe(new SimpleSubscribe<Pair<Integer, Integer>>() {
                @Override
                public void onNext(Pair<Integer, Integer> pair) {
                    // While a seek is in progress the player can still report the pre-seek
                    // position, so the cached position and buffered values keep their last value
                    // until isSeeking is cleared.
                    if (!VivoVideoEngineAsync.this.isSeeking) {
                        VivoVideoEngineAsync.this.mPosition = pair.first.intValue();
                        VivoVideoEngineAsync.this.mBufferedPosition = pair.second.intValue();
                    }
                    int current = VivoVideoEngineAsync.this.mInternalId.get();
                    // Polling continues only while the engine is not released, the internal id
                    // still matches the one captured at the start of this run, and position reads
                    // are enabled. Changing any of the three ends the loop after the current read.
                    if (!VivoVideoEngineAsync.this.mIsRelease && current == id
                            && VivoVideoEngineAsync.this.mCanGetPostion) {
                        VivoVideoEngineAsync.this.sendGetPositionMsg();
                    }
                }
            });
        }
    };
    private boolean mIsFirstReportError = true;
    private boolean isShowToast = false;
    private int mEffectCloseReason = -1;
    private PlayContext mPlayContext;
    private long mCreateTime;
    private String mPrivateTraceId;
    public UnitedPlayer mPlayerImpl;
    private float mBaseAudioVolume;

    @Override
    public void changeToDlnaMode(boolean isDlnaMode) {
    }

    @Override
    public float getDownloadSpeed() {
        return -1.0F;
    }

    @Override
    public void setOnLifeCycleListener(OnPlayerLifeCycleListener listener) {
        printDLog("setOnLifeCycleListener");
        // Wraps the caller's listener so that every event except isFlowControl and onError is
        // dropped when this engine is no longer the current real player. Delivery to the caller
        // happens on the UI thread.
        mLifeCycleListener = new OnPlayerLifeCycleListener() {

            @Override
            public Boolean isFlowControl() {
                // Called straight through on the calling thread with no current-player check,
                // because the caller needs the answer synchronously.
                return listener.isFlowControl();
            }

            @Override
            public void onIdle() {
                printDLog("onIdle");
                if (!isCurrentRealPlay()) {
                    printDLog("onIdle : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onIdle());
            }

            @Override
            public void onPreparing() {
                printDLog("onPreparing");
                if (!isCurrentRealPlay()) {
                    printDLog("onPreparing : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onPreparing());
            }

            @Override
            public void onPrepared() {
                printDLog("onPrepared");
                if (!isCurrentRealPlay()) {
                    printDLog("onPrepared : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    listener.onPrepared();
                    MonitorListener monitorListener = mMonitorListener;
                    if (monitorListener != null) {
                        monitorListener.onPrepared();
                    }
                });
            }

            @Override
            public void onStarted() {
                printDLog("onStarted");
                if (!isCurrentRealPlay()) {
                    printDLog("onStarted : not currentRealPlay");
                    return;
                }
                // The timestamp is taken here, on the thread reporting the start, rather than
                // inside the posted task, so the value does not include any delay in the UI queue.
                Map<String, Object> extra = new HashMap<>();
                long ts = System.currentTimeMillis();
                extra.put("ts", ts);

                // When the current model asks for an adjusted notify sequence, the start event
                // goes through executeOnUIThreadEarliest instead of the normal UI post. Both
                // branches then notify the monitor before the caller's listener.
                boolean adjustNotifySequence = mCurBean != null && mCurBean.adjustNotifySequence();
                BBKLog.i("VivoVideoEngineAsync", "adjust_notify_sequence: " + adjustNotifySequence + ", id = " + (mCurBean == null ? "null" : mCurBean.videoId()));
                if (adjustNotifySequence) {
                    executeOnUIThreadEarliest(() -> {
                        MonitorListener monitorListener = mMonitorListener;
                        if (monitorListener != null) {
                            monitorListener.onStarted();
                        }
                        if (listener != null) {
                            listener.onStarted();
                            listener.onStartedEvent(extra);
                        }
                    }, "onStarted");
                } else {
                    executeOnUIThread(() -> {
                        MonitorListener monitorListener = mMonitorListener;
                        if (monitorListener != null) {
                            monitorListener.onStarted();
                        }
                        if (listener != null) {
                            listener.onStarted();
                            listener.onStartedEvent(extra);
                        }
                    });
                }
            }

            @Override
            public void onCompleted() {
                printDLog("onCompleted");
                if (!isCurrentRealPlay()) {
                    printDLog("onCompleted : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    listener.onCompleted();
                    MonitorListener monitorListener = mMonitorListener;
                    if (monitorListener != null) {
                        monitorListener.onCompleted();
                    }
                });
            }

            @Override
            public void onStopped() {
                printDLog("onStopped");
                if (!isCurrentRealPlay()) {
                    printDLog("onStopped : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    listener.onStopped();
                    MonitorListener monitorListener = mMonitorListener;
                    if (monitorListener != null) {
                        monitorListener.onStopped();
                    }
                });
            }

            @Override
            public void onError(boolean isUrlError) {
                // Unlike the other events, errors are forwarded even when this engine is not the
                // current real player.
                executeOnUIThread(() -> listener.onError(isUrlError));
            }

            @Override
            public void onReleased() {
                printDLog("onReleased");
                if (!isCurrentRealPlay()) {
                    printDLog("onReleased : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onReleased());

            }

            @Override
            public void onFirstFrame(FirstFrameInfo info) {
                printDLog("onFirstFrame");
                if (!isCurrentRealPlay()) {
                    printDLog("onFirstFrame : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    listener.onFirstFrame(info);
                    // Typed as the lifecycle listener interface because only onFirstFrame is
                    // needed here. The field is read into a local first so a concurrent change
                    // cannot null it between the check and the call.
                    OnPlayerLifeCycleListener monitorListener = mMonitorListener;
                    if (monitorListener != null) {
                        monitorListener.onFirstFrame(info);
                    }
                });
            }

            @Override
            public void onCarton(CatonFrameInfo info) {
                printDLog("onCarton");
                if (!isCurrentRealPlay()) {
                    printDLog("onCarton : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onCarton(info));
            }

            @Override
            public void onPaused() {
                printDLog("onPaused");
                if (!isCurrentRealPlay()) {
                    printDLog("onPaused : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onPaused());
            }
        };
    }

    @Override
    public void setOnSeekCompleteListener(OnPlayerSeekCompleteListener listener) {
        printDLog("setOnSeekCompleteListener");
        UnitedPlayer playerImpl = mPlayerImpl;
        if (playerImpl == null) {
            return;
        }
        // The listener is attached directly to the underlying player, so it has no effect when
        // mPlayerImpl is still null at call time. It is not retained for later attachment.
        playerImpl.setOnSeekCompleteListener((mr) -> dispatchSeekComplete(listener, mr));
    }

    @Override
    public void setOnTimedTextListener(OnPlayerTimedTextListener listener) {
        printDLog("setOnTimedTextListener");
        mTimedTextListener = (mp, text) -> dispatchTimedText(listener, mp, text);
    }


    @Override
    public void setOnVideoSizeChangedListener(OnPlayerVideoSizeChangedListener listener) {
        printDLog("setOnVideoSizeChangedListener");
        mSizeChangedListener = (mp, width, height) -> dispatchVideoSizeChanged(listener, mp, width, height);
    }

    @Override
    public void setPlayerView(IPlayViewProvider provider) {
        executeAsync(() -> doSetPlayerView(provider),  "SET_PLAYERVIEW");
    }

    @Override
    public void setReportEventListener(ReportEventListener reporter) {
        // When the default caching reporter is still installed, the new reporter is handed to it
        // instead of replacing it. This lets events buffered before a reporter existed reach it.
        // Once a non-cache reporter is installed, later calls simply overwrite it.
        if (mReportEventListener instanceof ReportEventCacheListener) {
            ((ReportEventCacheListener) mReportEventListener).setReportListener(reporter);
        } else {
            mReportEventListener = reporter;
        }

    }

    @Override
    public void setSearchAdapterListener(SearchAdapterListener searchAdapterListener) {
        mSearchAdapterListener = searchAdapterListener;

    }

    @Override
    public void setSeekDelegate(SeekDelegate seekDelegate) {
        mSeekDelegate = seekDelegate;
    }

    @Override
    public void setSpeed(float speed) {
        // The speed is stored synchronously so getters see the new value before the queued
        // doSetSpeed task has run.
        this.mSpeed = speed;
        executeAsync(() -> doSetSpeed(speed),  "SET_SPEED");

    }

    @Override
    public void setSuspendBuffering(boolean suspendBuffering) {
        executeAsync(() -> doSetSuspendBuffering(suspendBuffering),  "SET_SUSPENDBUFFERING");
    }

    @Override
    public void setVideoTextureView(TextureView textureview) {
        executeAsync(() -> doSetVideoTextureView(textureview), "SET_VIDEOTEXTUREVIEW");
    }

    @Override
    public void setVideoTrackEnabled(boolean enabled) {
        executeAsync(() -> doSetVideoTrackEnabled(enabled), "SET_VIDEOTRACKENABLED");
    }
    @Override
    public void setVolume(float volume) {
        executeAsync(() -> doSetVolume(volume), "SET_VOLUME");
    }

    @Override
    public void start() {
        // The current play info is registered before the start is queued, so isCurrentRealPlay
        // checks already see this model while the task is pending.
        setCurrentPlayInfo(mCurBean);
        executeAsync(() -> doStart(),  "START");
    }
    @Override
    public void startPlay(IPlayModel mCurBean) {
        // The parameter shadows the field mCurBean. Both calls here use the argument, not the
        // field.
        setCurrentPlayInfo(mCurBean);
        executeAsync(() -> doStartPlay(mCurBean),  "STARTPLAY");
    }

    @Override
    public void stop() {
        executeAsync(() -> doStop(),  "STOP");
    }

    @Override
    public void updateVolume(float left, float right) {
        executeAsync(() -> doUpdateVolume(left, right), "UPDATE_VOLUME");
    }

    /**
     * Throws IllegalArgumentException when playContext is null. sCount is already incremented by
     * then, so a failed construction still advances the counter.
     */
    public VivoVideoEngineAsync(UnitedPlayer player, PlayContext playContext, boolean isRecycle) {
        printDLog("player sdk create");
        // sCount is a plain static counter with no synchronization. Its value after the increment
        // is recorded as this instance's report position.
        sCount++;
        mRecycle = isRecycle;

        if (playContext == null) {
            throw new IllegalArgumentException("player contxt is null");
        }
        mPlayContext = playContext;
        mCreateTime = System.currentTimeMillis();
        // The trace id is the creation time in milliseconds plus the hex identity hash. For
        // example, 1700000000000 and hash 0x1a2b become "1700000000000_1a2b".
        mPrivateTraceId = String.valueOf(mCreateTime) + "_" + Integer.toHexString(this.hashCode());
        mPlayerImpl = player;


        mEnableOptVolume = playContext.isEnableOptVolume();
        mBaseAudioVolume = playContext.getBaseAudioVolume();

        mPlayerSdkReportBean.position = sCount;

    }

    /**
     * Overload that lets the caller choose whether the queued task checks the released state
     * before running. The message is built lazily through the supplier passed to
     * executeAsyncInternal.
     */
    private void executeAsync(CancelableRunnable runnable, boolean checkRelease, String name) {
        executeAsyncInternal(runnable, () -> createAsyncMsg(runnable, checkRelease, name));
    }

    private void printDLog(String msg,Throwable throwable) {
        BBKLog.d("VivoVideoEngineAsync", msg + ",sdk :" + this + ", player:" + mPlayerImpl, throwable);
    }

    private static void printDLog(String msg, VivoVideoEngineAsync engine) {
        BBKLog.d("VivoVideoEngineAsync", "%s,sdk :%s, player:%s", msg, engine, engine == null ? "null" : engine.mPlayerImpl);
    }

    @Override
    public void prepareAsync(IPlayModel playModel, boolean isAutoStart) {

        // A null model leaves any previously recorded prepare video id in place, but it is still
        // passed on to doPrepareAsync.
        if (playModel != null) {
            mPrepareVidoeId = playModel.videoId();
        }
        // These flags are set synchronously, before the prepare task is queued, so state queries
        // made in between already report that a prepare is pending.
        mIsPrepareAsync = true;
        mPrepareAsyncTime = System.currentTimeMillis();

        executeAsync(() -> doPrepareAsync(playModel, isAutoStart),  "PREPAREASYNC");
    }
    @Override
    public void setDataSource(Context context, Uri uri) {
        executeAsync(() -> doSetDataSource(context, uri),  "SET_DATASOURCE");
    }

    protected void onStarting(boolean trueStart) {

    }


    protected void onPrepared() {}

    protected boolean onStateChanged(Constants.PlayerState state) {
        return true;
    }

    private interface Callable<T> {
        T call();
    }
}
