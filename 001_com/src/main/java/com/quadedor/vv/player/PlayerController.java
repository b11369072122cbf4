/*
 * Drives one video playback engine for a page. initPlayer picks or creates the engine.
 * startPlayInternal and doPlay feed it the current PlayerBean. Engine lifecycle, error, info, ad
 * and report events come back as PlayerCallback calls and statistics reports. Two states are
 * tracked: state is what the controller last requested (setState), and lastState is what the
 * engine last reported (setInternalState), which getState returns. Most control methods call
 * realPlayer directly, so an engine has to be in place through initPlayer or setPlayer first.
 * Audio focus, a MediaSession for headset keys, a 40 ms position ticker and host tags for several
 * bound hosts are kept alongside, and release or shareRelease set isReleased until initPlayer
 * clears it.
 */
package com.quadedor.vv.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.TimedText;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import appcontext.AppContextHolder;
import appstate.AppStateMonitor;

import cleanup.PlayerCleaner;

import clarity.ClarityManager;

import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.player.model.ExtraInfo;
import com.quadedor.vv.player.model.ScreenSwitchShareData;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.inhouse.single.UgcPlayReportBean;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.report.trace.WarmupTracer;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.IRealPlayerAsyncApi;
import com.vivo.playengine.engine.IRealPlayerSyncApi;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.RealPlayerFactory;
import com.vivo.playengine.engine.UnitedPlayerView;
import com.vivo.playengine.engine.VivoEngineReportBean;
import com.vivo.playengine.engine.listener.ErrorInfo;
import com.vivo.playengine.engine.listener.OnPlayAdsListener;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.engine.provider.PlayerTypeProvider;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.rs.Publishable;
import com.vivo.playengine.engine.util.rs.SimpleSubscribe;
import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.ReportFirstFrameInfo;
import com.vivo.playengine.model.ReportFullPlayInfo;
import com.vivo.playengine.model.ReportPlayStuckInfo;
import com.vivo.playengine.model.ReportStartPlayInfo;
import com.vivo.playengine.monitor.UnifiedVideoMonitor;
import com.vivo.playengine.monitor.detectresult.AudioAnomalyDetectResult;
import com.vivo.playengine.monitor.detectresult.AvSyncAnomalyDetectResult;
import com.vivo.playengine.monitor.detectresult.CoverDetectResult;
import com.vivo.playengine.monitor.detectresult.MultiplePlayersDetectResult;
import com.vivo.playengine.monitor.detectresult.VideoAnomalyDetectResult;
import com.vivo.playengine.monitor.detectresult.VideoSourceAnomalyDetectResult;
import com.vivo.playengine.monitor.multi.MultiPlayMonitor;
import com.vivo.playersdk.common.Constants;

import common.ActivityStackUtils;
import commonutil.ErrorReporter;
import common.MainThreadRunner;
import commonutil.StartupTracker;
import utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import eventmodel.NoNetworkEvent;

import eventbus.EventDispatcher;

import localplay.LocalPlayChecker;

import logutil.Logger;

import netstate.NetStateHelper;

import playerror.ErrorListener;
import playerror.ErrorListenerAdapter;

import playevent.ReplayEvent;

import playhelper.PlaybackCore;
import playhelper.PlaybackReporter;
import playhelper.PlayerBeanChecker;
import playhelper.TimeFormatter;

import playstats.ReportParams;

import shareplayer.SharePlayerCache;

import speed.SpeedMemory;

import playstats.PlayStatsCollector;
import stats.StatsListener;

import tracer.FirstFrameTracer;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 播放器统一控制器，负责视频播放核心逻辑
 * 封装了播放器的创建、播放控制、状态管理、回调处理等功能
 * 支持 SINGLE_UNITED_PLAYER 和 IJK_PLAYER 多种播放器类型
 */
@SuppressLint("ObsoleteSdkInt")
public class PlayerController implements PlayerLifecycle, VivoVideoEngineUtils.PauseReasonCode,
        View.OnAttachStateChangeListener, UnifiedVideoMonitor.UnifiedMonitorCallback,
        MultiPlayMonitor.MultiPlayCallback {

    /** 是否启用暂停保持功能（从配置读取） */
    private static final boolean PAUSE_KEEP_ENABLED = ConfigReader.getInt(KxkGlobalConfig.sdkPauseKeepSwitch, 1) == 1;

    /**
     * Public flag that changeClarity sets to true once a clarity switch has been requested.
     */
    public boolean hasCustomSpeed;
    /**
     * When true, pause returns false without pausing. Release also leaves a non-ijk engine
     * running, while still moving to IDLE, calling onReleased and marking the controller released.
     */
    @SuppressFBWarnings(value = "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD", justification = "")
    public boolean keepPlayer;
    public String sourceTag;
    /** The player was handed on to another page (not torn down with this one). */
    public boolean transferred;

    /**
     * Statistics listener built by initPlayer and registered as the engine's lifecycle listener.
     * Each initPlayer call replaces it. stopStats, resumeStats, releaseStats and isFlowControl act
     * on it and do nothing while it is null.
     */
    PlayStatsListener playStats;
    /**
     * Last position in ms that updatePlayPosition read while playing. Once playback halts with the
     * network down, the no-network dialog appears only if the engine position has not fallen below
     * this value.
     */
    private int lastPosition;

    /** 播放器内核类型（SINGLE_UNITED_PLAYER 或 IJK_PLAYER） */
    private PlayerType playerType;
    /** 播放回调，用于通知外部播放状态变化 */
    private PlayerCallback playerCallback;
    /** 绑定的播放视图弱引用，避免内存泄漏 */
    private WeakReference<PlayerView> viewRef;
    /** 是否循环播放 */
    private boolean looping;
    /** Bean持有者，管理播放数据和状态 */
    private BeanHolder beanHolder;
    /**
     * Model paired with the engine that ClarityManager hands out for beans with an extra payload.
     * doPlay starts this model instead of the bean, and changeClarity and releaseIfShared pass it
     * on.
     */
    private IPlayModel playModel;
    /** 当前播放状态 */
    private State state = State.IDLE;
    /** 播放器回调得到的内部状态 */
    private State lastState = State.IDLE;
    /** 播放是否已开始 */
    private boolean hasStarted = false;
    /** 播放器是否已释放 */
    private boolean isReleased = false;
    /**
     * Written by refreshAudioState as true when the focus result equals 1. Its negation is the
     * condition under which the automatic mute can apply.
     */
    private boolean isWifiNetwork = false;
    /** 流量控制标志，由错误上报回调更新 */
    private boolean flowControlFlag;
    /** 播放错误类型 */
    private PlayerErrorType errorType;
    /** 是否因音频焦点丢失暂停过 */
    private boolean audioLossFlag;
    /** 是否拦截播放开始事件 */
    private boolean interceptStart;
    /** 错误次数 */
    private int retryCount = 0;
    /** 是否已被拆除 */
    private boolean isDetached;
    /** 上一个播放的地址 */
    private String lastUri;

    /**
     * Created lazily on the looper of the thread that first schedules position updates, so every
     * tick runs on that thread. clearPositionCallbacks drops all of its pending messages.
     */
    private Handler handler;
    /**
     * Ticker posted by schedulePositionUpdate. clearPositionCallbacks sets it to null, so the next
     * schedule creates a fresh instance.
     */
    private Runnable positionRunnable;
    /**
     * Besides the adapter's default reporting, this copies a non-null flow-control flag into
     * flowControlFlag. onReportEvent later writes that flag into engine report event 7 as 1 or 0.
     */
    private ErrorListener errorListener = new ErrorListenerAdapter() {
        @Override
        public void onReport(final PlayerBean bean, String errorMsg, PlayerController controller, int errorCode,
                      String downloadSpeed, String reserve, String pageTag, int retry, int retryMax,
                      Boolean isFlowControl) {
            super.onReport(
                    bean, errorMsg, controller, errorCode, downloadSpeed, reserve, pageTag, retry, retryMax,
                    isFlowControl);
            if (isFlowControl != null) {
                flowControlFlag = isFlowControl;
            }
        }
    };
    /**
     * Last non-null bean passed to setBean. Unlike the holder's bean it is never set back to null.
     * It supplies blockStart, the share key and the extra-payload check.
     */
    private PlayerBean currentBean;
    /** 用于响应耳机等媒体按键的 MediaSession */
    private MediaSession mediaSession;
    /** 已绑定的主机标识集合 */
    private Set<String> hostTags = new HashSet<>();
    /** ijk 播放器启动播放时是否崩溃过 */
    private boolean hasHostError = false;
    private boolean isMuted = false;
    /** 标记当前是否处于广告播放状态 */
    private boolean adPlaying = false;
    /** 标记播放器是否已准备就绪 */
    private boolean hasPrepared = false;
    /** 当前绑定的主机标识 */
    private String boundHost;
    /**
     * Engine in use. It comes from ClarityManager, SharePlayerCache, the play context's
     * prepare-async factory or a fresh RealPlayerFactory instance, and setPlayer can swap it.
     */
    private IRealPlayer realPlayer;
    /** 页面标签（用于上报和统计） */
    private String pageTag;
    /** 统计信息收集器，收集播放相关的统计数据 */
    private final PlayStatsCollector statsCollector;
    /**
     * Receives first-frame reports and play failures. Every call checks for null, so it is
     * optional.
     */
    private StatsListener reportListener;
    /** 播放地址请求结果回调 */
    private BeanHolder.LoadCallback playerLoadCallback = new BeanHolder.LoadCallback() {
        @Override
        public void onFailed(NetException e) {
            setState(State.IDLE);
            if (playerCallback != null) {
                playerCallback.onError(new PlayerError(PlayerErrorType.ERROR_NETWORK_UNAVAILABLE));
            }
        }

        @Override
        public void onSucceed() {
            tryPlay();
        }
    };
    /** 播放器类型（外部传入的提供者） */
    private PlayerTypeProvider typeProvider;
    /**
     * Created by the bean constructor and dropped to null by reset for non-ijk engines.
     */
    private ScreenSwitchShareData screenSwitchData;

    /**
     * Leaves bean, type provider and screen-switch data unset. beanHolder exists only after
     * initPlayer, so methods that read the holder need initPlayer to run first.
     */
    public PlayerController() {
        statsCollector = new PlayStatsCollector();
    }

    /**
     * 构造方法，使用PlayerBean创建播放器控制器
     * @param playerBean 视频数据对象，包含播放所需的信息
     */
    public PlayerController(PlayerBean playerBean) {
        this(playerBean, null);
    }

    /**
     * 构造方法，使用PlayerBean和PlayerTypeProvider创建播放器控制器
     * @param playerBean 视频数据对象，包含播放所需的信息
     * @param playerTypeProvider 播放器类型提供者
     */
    public PlayerController(PlayerBean playerBean, PlayerTypeProvider playerTypeProvider) {
        // The provider is stored before setBean because setBean hands it to the bean before asking
        // the bean for its player type.
        typeProvider = playerTypeProvider;
        setBean(playerBean);
        statsCollector = new PlayStatsCollector();
        screenSwitchData = new ScreenSwitchShareData();
    }

    /**
     * 启动位置更新定时器，每40ms更新一次播放位置
     * 用于更新进度条和时间显示
     */
    private void schedulePositionUpdate() {
        // The handler binds to the calling thread's looper on first use, so later posts and 40 ms
        // reposts run on that thread.
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        if (positionRunnable == null) {
            positionRunnable = this::tickPosition;
        }
        // Removing before posting keeps a single ticker chain. Two calls in a row still give one
        // update every 40 ms rather than two.
        handler.removeCallbacks(positionRunnable);
        handler.post(positionRunnable);
    }

    /**
     * Null without an engine or an inner player. The map goes to reportListener along with the
     * first-frame report.
     */
    private Map<String, String> getFirstFrameInfo() {
        if (realPlayer != null && realPlayer.getPlayer() != null) {
            return realPlayer.getPlayer().getMediaFirstFrameInfo();
        }
        return null;
    }

    /**
     * The current bean's shareKey is the key into SharePlayerCache. Without a bean it is null.
     */
    private String getCurrentVideoSource() {
        if (currentBean != null) {
            return currentBean.shareKey;
        }
        return null;
    }

    /** Class name of the control view that drives this controller (set by the view). */
    public String hostName;

    /**
     * hasStarted is set when the engine reports PREPARED or STARTED and cleared only when the
     * requested state becomes IDLE.
     */
    public boolean hasStarted() {
        return hasStarted;
    }

    public void play() {
        play(false);
    }

    public boolean isPreparing() {
        return isState(State.PREPARING);
    }

    /** A play the user asked for: an earlier audio focus loss does not hold it back. */
    public void play2IgnoreFocus(boolean restart) {
        // Clearing the flag also stops canAutoPlay from returning true because of an earlier focus
        // loss.
        audioLossFlag = false;
        play(restart);
    }

    /** play2IgnoreFocus without restarting (e.g. after a seek). */
    public void play3IgnoreFocus() {
        play2IgnoreFocus(false);
    }

    /** Plays the video again from its start. */
    public void replay() {
        play(true);
    }

    /** Stops playback; remark tells why (logged). */
    public void stop(String remark) {
        // Without an engine nothing happens. Otherwise stopPlayback stops the engine, drops audio
        // focus and the session, and requests STOPPED.
        if (realPlayer == null) {
            return;
        }
        Logger.debug("PlayerController", "stop: " + remark);
        stopPlayback();
    }

    /** Whether the current video may start (false blocks starts until allowed again). */
    public void setPlayable(boolean playable) {
        // Only the current bean is flagged. A bean set later starts unblocked unless its own
        // blockStart is already true.
        if (currentBean != null) {
            currentBean.blockStart = !playable;
        }
    }

    public void play(boolean restart) {
        startPlayInternal(restart, false);
    }

    public boolean isReleasing() {
        return isReleased;
    }

    /**
     * 开始播放
     * @param restart 正在播放或暂停时是否从头开始
     * @param byVisible 是否因可见而触发
     */
    public void startPlayInternal(boolean restart, boolean byVisible) {
        // Guards run in this order: bean blocked, controller released, callback refuses, no bean
        // in the holder, no engine. Any of them ends the call without a callback.
        PlayerBean bean = currentBean;
        if (bean != null && bean.blockStart) {
            return;
        }
        if (isReleasing()) {
            Logger.debug("PlayerController", "skip start when release");
            return;
        }
        if (playerCallback != null && !playerCallback.canPlay()) {
            Logger.debug("PlayerController", "doPlay failed when invisible");
            return;
        }
        PlayerBean playBean = getBean();
        if (playBean == null) {
            Logger.error("PlayerController", "bean is empty");
            return;
        }
        if (realPlayer == null) {
            return;
        }
        // Only starts triggered by visibility, with the pause-keep switch on, honour a user pause
        // (interceptStart) or a pending focus loss. After a loss the start continues only if a
        // fresh focus request returns result 1; otherwise the paused icon is shown.
        if (PAUSE_KEEP_ENABLED && byVisible) {
            if (interceptStart) {
                if (playerCallback != null && !isPlaying()) {
                    playerCallback.onStartIntercept();
                }
                return;
            }
            if (audioLossFlag) {
                AudioFocusManager.getInstance().requestFocus(this);
                if (AudioFocusManager.getInstance().getFocusResult() != 1) {
                    if (playerCallback != null) {
                        playerCallback.showPausedIcon();
                    }
                    return;
                }
            }
        }
        // A player shared from another page is already running. The controller just adopts
        // STARTED, starts the ticker and sends the start callbacks once per change of the
        // engine-reported state. It starts the engine only when the engine is not already in
        // STARTED.
        if (SharePlayerCache.isShared(getCurrentVideoSource())) {
            State started = State.STARTED;
            setState(started);
            schedulePositionUpdate();
            hasPrepared = true;
            if (!isSameState(lastState, started)) {
                setInternalState(started);
                if (playerCallback != null) {
                    playerCallback.onSharedPlayedStarted();
                    playerCallback.onPlayInfoUpdate(playBean);
                    playerCallback.onStarted();
                }
            }
            if (realPlayer.getCurrentPlayState() != Constants.PlayerState.STARTED) {
                refreshAudioState();
                realPlayer.start();
                if (AppConfig.isOptimized()) {
                    Logger.debugArgs("PlayerController", "share_player ", "common play without start");
                } else {
                    Logger.debug("PlayerController", "share_player common play without start");
                }
            }
            return;
        }
        Logger.debug("PlayerController", "INTO_DETAIL start ");
        StartupTracker.setStartTime(System.currentTimeMillis());
        // notRunning is true unless the requested state is STARTED or PAUSED. After IDLE or
        // STOPPED the video is opened again through doPlay. With restart on a running video the
        // engine only seeks to 0 and carries on below.
        boolean notRunning = !isPlayingOrPaused();
        if (restart && !notRunning) {
            realPlayer.seekTo(0);
        }
        if (notRunning) {
            setState(State.IDLE);
            Logger.info("PlayerController", "isNotRunning: do play");
            doPlay(false);
            if (playerCallback != null && byVisible) {
                playerCallback.onStartByVisible();
            }
            return;
        }
        // PREPARING counts as running here, so the callback is told it is preparing and the engine
        // start below still runs.
        if (isPreparing()) {
            Logger.info("PlayerController", "init: isPreparing");
            if (playerCallback != null) {
                playerCallback.onPreparing();
            }
        }
        // In any state other than STARTED, focus and mute are refreshed unless a player dialog is
        // showing, and then the engine is started.
        if (!isPlaying()) {
            if (!PlayerDialogManager.getInstance().isDialogShowing()) {
                refreshAudioState();
            }
            // For a skipped bean that has already started or is preparing, the ticker keeps
            // running but the engine is not started again.
            if (PlayerBeanChecker.shouldSkipPlay(getBean()) && (hasStarted() || isPreparing())) {
                if (AppConfig.isOptimized()) {
                    Logger.debugArgs("PlayerController", "startPlay return, this:", this);
                } else {
                    Logger.debug("PlayerController", "startPlay return, this:" + this);
                }
                schedulePositionUpdate();
                return;
            }
            // Resuming an auto-replay video that sits at its end republishes the holder's bean and
            // posts a ReplayEvent before the engine starts.
            if (isNearEnd() && getBean() != null && getBean().autoReplay) {
                if (playerCallback != null) {
                    PlayerBean holderBean = beanHolder.getBean();
                    playerCallback.onPlayInfoUpdate(holderBean);
                }
                EventDispatcher.getDefault().post(new ReplayEvent(true));
            }
            if (AppConfig.isOptimized()) {
                Logger.infoArgs("PlayerController", "init: start, this:", this);
            } else {
                Logger.info("PlayerController", "init: start, this:" + this);
            }
            setState(State.STARTED);
            realPlayer.start();
            schedulePositionUpdate();
        }
        // Start callbacks fire only while the engine-reported state is not yet STARTED, so
        // resuming an engine that already reported a start does not repeat them. While an ad
        // plays, onAdStarted is sent instead of onStarted.
        if (playerCallback != null) {
            playerCallback.onPlayInfoUpdate(playBean);
            if (!isLastState(State.STARTED)) {
                if (adPlaying) {
                    playerCallback.onAdStarted();
                } else {
                    playerCallback.onStarted();
                }
                if (byVisible) {
                    playerCallback.onStartByVisible();
                }
            }
        }
    }

    /**
     * Body of positionRunnable. updatePlayPosition reposts it while playing.
     */
    private void tickPosition() {
        updatePlayPosition();
    }

    /**
     * Takes the string that MainThreadRunner.post passes and ignores it, then registers the
     * playback toggle on that later main-thread turn.
     */
    private void registerAudioFocusBridge(String s) {
        registerPlaybackToggle();
    }

    /**
     * Routes engine report events by id, and only for non-image PlayerBean models. The extra is
     * cast by id: 1 start-play info, 2 first-frame info, 3 full-play info, 4 stuck info, 7 engine
     * report bean. Other ids are dropped. The local realPlayer is the engine from the event and
     * shadows the field.
     */
    private void onReportEvent(ReportEvent event) {
        if (event == null) {
            return;
        }
        int eventId = event.getEventId();
        IRealPlayer realPlayer = event.getEngine();
        IPlayModel model = event.getModel();
        if (!(model instanceof PlayerBean)) {
            return;
        }
        if (model.isImage()) {
            return;
        }
        PlayerBean playerBean = (PlayerBean) model;
        if (eventId == 1) {
            ReportStartPlayInfo startPlayInfo = (ReportStartPlayInfo) event.getExtra();
            PlaybackReporter.reportStartPlay(pageTag, model.videoId(),
                    startPlayInfo.getCostTime(), startPlayInfo.getCacheSizeWhenOpen(),
                    startPlayInfo.isUsePreplayer(), startPlayInfo.isUseProxy(),
                    startPlayInfo.getTraceId(), playerBean.hasH265, playerBean.lowBitrateFlag,
                    playerBean.multiBitrateSelected, playerBean.lowResolutionFlag,
                    playerBean.selectionKey, playerBean.avgBitrate,
                    playerBean.bitrateKbps);
        } else if (eventId == 2) {
            StartupTracker.setFirstFrameTime(System.currentTimeMillis());
            ReportFirstFrameInfo ffInfo = (ReportFirstFrameInfo) event.getExtra();
            //获取首屏耗时并设置Tracer
            long total = ffInfo.getRenderTime() - ffInfo.getCostfromCreateTime();
            // Tracer values are written only while they are not positive. The first report after a
            // tracer reset wins, and later videos do not overwrite it.
            if (FirstFrameTracer.getFirstFrameCost() <= 0L) {
                FirstFrameTracer.setFirstFrameCost(total);
            }

            if (FirstFrameTracer.getRenderTime() <= 0L) {
                FirstFrameTracer.setRenderTime(ffInfo.getRenderTime());
            }

            if (SlideTracer.getInstance().isTracing()) {
                SlideTracer.getInstance().finish();
            }
            // Warm-up tracing is keyed by the hash code of the view's activity. Without a view, or
            // when the view is not in an Activity, this step is skipped.
            View view = getPlayView();
            if (view != null) {
                Context context = view.getContext();
                if (context != null && (context instanceof Activity)) {
                    int hashCode = context.hashCode();
                    if (WarmupTracer.getInstance().isTracing(hashCode)) {
                        WarmupTracer.getInstance().onFirstFrame(playerBean.videoId, hashCode, playerBean.warmupTag);
                    }
                }
            }
            PlaybackReporter.reportFirstFrame(pageTag, playerBean.videoId(),
                    ffInfo.getCostfromCreateTime(), ffInfo.getCostFromStartPlayTime(),
                    ffInfo.getCacheSizeWhenOpen(), ffInfo.isUsePreplayer(), ffInfo.isUseProxy(),
                    ffInfo.getTraceId(), ffInfo.getCodec(), ffInfo.getVideoBiteRate(),
                    ffInfo.getVideoResolution());
            if (reportListener != null) {
                reportListener.onFirstFrameReport(ffInfo, playerBean, getFirstFrameInfo());
            }
        } else if (eventId == 3) {
            ReportFullPlayInfo fullInfo = (ReportFullPlayInfo) event.getExtra();
            // A crash earlier in the ijk start (hasHostError) is added to the full-play report's
            // error messages.
            if (hasHostError) {
                fullInfo.getFullBean().errorMsgs.add("ijk crash");
            }
            PlaybackReporter.reportFullPlay(realPlayer, playerBean, fullInfo.getFullBean(),
                    fullInfo.isExit(), fullInfo.getTraceId(), pageTag);
        } else if (eventId == 4) {
            ReportPlayStuckInfo stuckInfo = (ReportPlayStuckInfo) event.getExtra();
            PlaybackReporter.reportStuck(realPlayer, stuckInfo.isExit());
        } else if (eventId == 7) {
            VivoEngineReportBean info = (VivoEngineReportBean) event.getExtra();
            // The flow-control flag from the error listener is sent as isFailed: 1 when true, 0
            // otherwise.
            info.isFailed = flowControlFlag ? 1 : 0;
            PlaybackReporter.reportEngineInfo(pageTag, info, playerBean);
        }
    }

    /**
     * 更新播放位置，播放中每 40ms 重新调度一次
     */
    private void updatePlayPosition() {
        // While STARTED, the engine position goes into lastPosition, the holder's bean and the
        // callback, and the ticker reposts itself 40 ms later, which is 25 updates a second. In
        // any other state the chain ends. If the network is down and no net dialog has been shown
        // yet, the dialog is shown once.
        if (realPlayer == null) {
            return;
        }
        if (isPlaying()) {
            int position = realPlayer.getCurrentPosition();
            lastPosition = position;
            if (beanHolder.getBean() != null) {
                beanHolder.getBean().position = position;
            }
            if (playerCallback != null) {
                playerCallback.onPlayPositionUpdate(position);
            }
            handler.postDelayed(positionRunnable, 40L);
        } else if (!PlayerDialogManager.getInstance().isHasShowNetDialog() && NetworkUtils.isNetworkUnavailable()) {
            Logger.debugArgs("PlayerController", "show network notConnect : is Playing %s", isPlaying());
            // The dialog shows only if the position has not moved back below the last ticked one.
            // For example, 4000 after a last tick of 4000 shows it.
            if (realPlayer.getCurrentPosition() >= lastPosition) {
                NetworkUtils.showNoNetworkDialog(ActivityStackUtils.getTopActivity());
                PlayerDialogManager.getInstance().setHasShowNetDialog(true);
            }
        }
    }

    /**
     * Entry point for the load callback and retryPlay. Unlike startPlayInternal it skips the
     * blockStart and state checks and goes straight to doPlay.
     */
    private void tryPlay() {
        if (isReleased) {
            Logger.debug("PlayerController", "doPlay failed when release");
            return;
        }
        if (playerCallback != null && !playerCallback.canPlay()) {
            Logger.debug("PlayerController", "doPlay failed when invisible");
            return;
        }
        doPlay(false);
    }

    private void onAudioFocusChanged(int i) {
        handleFocusChange(i);
    }

    /**
     * useCache true would turn off the proxy for this bean, but every call in this class passes
     * false. The bean is published to the callback before any check, even when the URI check then
     * fails.
     */
    private void doPlay(boolean useCache) {
        Logger.info("PlayerController", "doPlay");
        PlayerBean bean = beanHolder.getBean();
        if (playerCallback != null) {
            playerCallback.onPlayInfoUpdate(bean);
        }
        // When the URI or network check fails, checkUriAvailable has already sent any error
        // callback, so this method just stops.
        if (!checkUriAvailable(bean)) {
            Logger.debug("PlayerController", "doPlay checkUriAvailable false");
            return;
        }
        if (!PlayerDialogManager.getInstance().isDialogShowing()) {
            refreshAudioState();
        }
        if (beanHolder.isReady()) {
            if (useCache) {
                bean.useProxy = false;
                Logger.debug("PlayerController", "doPlay useCache false");
            }
            // A saved position resumes 10 ms further on, so 5000 becomes 5010. A position of 0
            // stays 0, so a fresh video starts at its beginning.
            int position = bean.position;
            if (position > 0) {
                bean.position = position + 10;
            }
            // An exception from the ijk engine's startPlay is recorded in hasHostError, which
            // later tags the full-play report, and the controller releases itself. A failure
            // during that release is only logged.
            if (playerType == PlayerType.IJK_PLAYER) {
                try {
                    realPlayer.startPlay(bean);
                } catch(Exception e) {
                    hasHostError = true;
                    try {
                        release();
                    }catch(Exception e1) {
                        Logger.exception("PlayerController", "ijk release failed!", e1);
                    }
                }
            } else if (currentBean.hasExtraPayload()) {
                if (playModel != null) {
                    realPlayer.startPlay(playModel);
                } else {
                    bindPlayView(getPlayView());
                    realPlayer.startPlay(bean);
                }
            } else {

                bindPlayView(getPlayView());
                realPlayer.startPlay(bean);
            }
            // STARTED is the requested state as soon as startPlay is called. The engine-reported
            // state follows later through the lifecycle listener.
            setState(State.STARTED);
        } else {
            handlePlayUnavailable();
        }
    }

   /**
     *  处理无法进行的播放
     */
    private void handlePlayUnavailable() {
        // While the holder is loading, only onPreparing is sent. If it can load, loading starts
        // and playerLoadCallback takes over. Otherwise the failure is reported with code 30002
        // when connected or 30000 when not, the state goes to IDLE, and the callback gets a
        // network-unavailable error.
        if (beanHolder.isLoading()) {
            if (playerCallback != null) {
                playerCallback.onPreparing();
            }
        } else {
            boolean isConnected = NetworkUtils.isNetworkConnected();
            if (beanHolder.canLoad()) {
                if (playerCallback != null) {
                    playerCallback.onPreparing();
                }
                beanHolder.load(playerLoadCallback);
                return;
            }

            String errorCode = isConnected ? "30002" : "30000";
            reportFailure(errorCode);

            setState(State.IDLE);
            if (playerCallback != null) {
                playerCallback.onError(new PlayerError(PlayerErrorType.ERROR_NETWORK_UNAVAILABLE));
            }
        }
    }


    /**
     * 设置播放数据
     * @param bean 新的播放数据对象
     */
    private void setBean(PlayerBean bean) {
        // A null bean keeps currentBean and playerType as they were, but still clears the holder's
        // bean when a holder exists.
        if (bean != null) {
            bean.setPlayerTypeProvider(typeProvider);
            playerType = bean.getPlayerType();
            currentBean = bean;
        }
        if (beanHolder != null) {
            beanHolder.setBean(bean);
        }
    }

    /**
     * Codes -1 and -2 count as a loss. The manager and audioLossFlag record it, a playing video is
     * paused with remark 1_5 and the pause is reported, and onAudioLoss fires even if nothing was
     * playing. Codes 1 and 2 clear the transient-loss mark, and if a loss had paused playback they
     * refresh focus and mute without restarting. Other codes only log.
     */
    private void handleFocusChange(int i) {
        if (AppConfig.isOptimized()) {
            Logger.infoArgs("PlayerController", "focusChange:", i);
        } else {
            Logger.info("PlayerController", "focusChange:" + i);
        }
        if (i != -2 && i != -1) {
            if (i == 1 || i == 2) {
                AudioFocusManager.getInstance().setTransientLoss(false);
                if (AudioFocusManager.getInstance().isPausedByLoss()) {
                    AudioFocusManager.getInstance().setPausedByLoss(false);
                    refreshAudioState();
                }
            }
        } else {
            AudioFocusManager.getInstance().setPausedByLoss(true);
            audioLossFlag = true;
            if (isPlaying()) {
                Logger.debug("PlayerController", "pause whe focus change");
                pause("1_5", null);
                PlaybackReporter.reportFocusPause();
            }
            if (playerCallback != null) {
                playerCallback.onAudioLoss();
            }
        }
    }

    /**
     * Created once per controller, until releaseMediaSession drops it. Media button handling is
     * enabled so headset keys reach this controller.
     */
    private void requestMediaSession() {
        if (mediaSession != null) {
            return;
        }
        mediaSession = new MediaSession(AppContextHolder.getContext(), "player_controller");
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setActive(true);
        mediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent intent) {
                if (intent != null) {
                    KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    // Only key-up events of the hook, play, pause and play-pause keys act. A
                    // playing video gets a user pause, which also intercepts later visibility
                    // starts. A stopped one resumes only when it is not at its end and the app is
                    // in the foreground. Every intent is reported as handled.
                    if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                        int keyCode = event.getKeyCode();
                        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                            if (isPlaying()) {
                                PlayerController.this.pauseByUser(true, "2_11");
                            } else if (!isNearEnd() && AppStateMonitor.getInstance().isForeground()) {
                                PlayerController.this.play(false);
                            }
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * 注册外部暂停/恢复回调，恢复时只继续由这里暂停的播放
     */
    private void registerPlaybackToggle() {
        // Each call replaces the manager's listener with a new one whose pausedByManager starts
        // false. onResume restarts only what this listener paused, so a user pause stays paused.
        // The engine is paused directly rather than through pause(), so the requested state stays
        // STARTED.
        PlayerManager.getInstance().setListener(new PlayerManager.Listener() {

            private boolean pausedByManager;

            @Override
            public void onResume() {
                if (pausedByManager) {
                    realPlayer.start();
                    pausedByManager = false;
                }
            }

            @Override
            public void onPause() {
                if (isPlaying() && realPlayer != null) {
                    pausedByManager = true;
                    realPlayer.pause("1_8");
                }
            }
        });
    }


    /**
     * 检查播放地址和网络是否可用
     */
    private boolean checkUriAvailable(PlayerBean bean) {
        // Images and extra-payload beans pass at once. For local player types an empty URI path
        // fails with code 20000, and a URI that needs no network passes. Mobile data under a
        // blocking policy then fails. With no connection the result is still true, after an error
        // callback and a NoNetworkEvent, unless a preloaded cache lets it pass without either.
        if (bean != null && bean.isImageFlag) {
            return true;
        }
        if (bean != null && bean.hasExtraPayload()) {
            return true;
        }
        if (LocalPlayChecker.getInstance().isLocal(getPlayerType())) {
            Uri videoUri = bean == null ? null : bean.videoUri;
            if (videoUri == null || TextUtils.isEmpty(videoUri.getPath())) {
                // Both steps need a callback. The error goes to the error listener only when
                // shouldSkipPlay is false, while the failure reaches reportListener either way.
                if (errorListener != null && playerCallback != null) {
                    if (!PlayerBeanChecker.shouldSkipPlay(getBean())) {
                        errorListener.onError(new ErrorInfo("20000"), this, playerCallback);
                    }
                    reportPlayError(bean, "20000");
                }
                return false;
            }
            if (!TimeFormatter.needsNetwork(videoUri)) {
                return true;
            }
        }
        // On mobile data where the policy blocks playback, the caller must confirm first,
        // so play stops with ERROR_MOBILE_NETWORK_CONFIRM.
        if (NetworkUtils.isMobileConnected() && isMobileNetworkBlocked()) {
            if (playerCallback != null) {
                PlayerError playerError = new PlayerError(PlayerErrorType.ERROR_MOBILE_NETWORK_CONFIRM);
                playerCallback.onError(playerError);
            }
            return false;
        }

        if (!NetworkUtils.isNetworkConnected()) {
            if (playerCallback != null) {
                if (!PlayerBeanChecker.shouldSkipPlay(getBean()) && playerCallback.isPreloaded()) {
                    Logger.debug("PlayerController", "doPlay checkUriAvailable cache is preload");
                    return true;
                }
                playerCallback.onError(new PlayerError(PlayerErrorType.ERROR_NETWORK_UNAVAILABLE));
            }
            EventDispatcher.getDefault().post(new NoNetworkEvent());
            Logger.debug("PlayerController", "doPlay checkUriAvailable net is connected false");
        }
        return true;

    }

    private void onPlayerError(IRealPlayer player, ErrorInfo errorInfo) {
        handleError(errorInfo);
    }

    private void reportPlayError(PlayerBean bean, String errorCode) {
        if (reportListener != null) {
            reportListener.onPlayFailed(bean, errorCode);
        }
    }

    /**
     * Only non-skipped, non-image beans with video type 1 or 2 are reported. Anything else returns
     * without a report.
     */
    private void reportFailure(String errorCode) {
        PlayerBean bean = getBean();
        if (bean == null) {
            return;
        }
        if (PlayerBeanChecker.shouldSkipPlay(bean)) {
            return;
        }
        if (bean.isImageFlag) {
            return;
        }
        int videoType = bean.videoType;
        if (videoType != 1 && videoType != 2) {
            return;
        }
        reportUgcPlayFail(bean.videoId, videoType, bean.upId, bean.upSource, errorCode, bean.isCachedVideo);
        reportPlayError(bean, errorCode);
    }

    /**
     * Sends an immediate single event with the string "null" in the fields that are not known here
     * and isFinalFail "1". It then marks the engine's report bean as finally failed, which needs
     * an engine.
     */
    private void reportUgcPlayFail(String contentId, int videoType, String upId, String upSource,
            String playFailErrorCode, boolean isCachedVideo) {
        UgcPlayReportBean reportBean = new UgcPlayReportBean();
        reportBean.contentId = contentId;
        reportBean.playFailErrorCode = playFailErrorCode;
        reportBean.playFailErrorMsg = "null";
        reportBean.playFailCauseErrorCode = "null";
        reportBean.playFailCauseErrorMsg = "null";
        reportBean.playErrorReason = "null";
        reportBean.playFailTimes = "null";
        reportBean.isFinalFail = "1";
        reportBean.upId = upId;
        reportBean.upSource = upSource;
        reportBean.isCachedVideo = isCachedVideo ? 1 : 0;
        ReportFacade.onSingleImmediateEvent("00007|203", reportBean);
        setFinalFail(1);
    }

    /**
     * Focus is abandoned and requested again so that the result is current. Unless the bean keeps
     * its volume, muted images and forceMute beans are muted. Otherwise mute applies when the
     * result is not 1 and sound is off in the manager: result 1 stays audible, while result 0 with
     * sound off is muted.
     */
    private void refreshAudioState() {
        AudioFocusManager.getInstance().abandonFocus(this);
        AudioFocusManager.getInstance().requestFocus(this);//检测音频焦点
        int audioFocusType = AudioFocusManager.getInstance().getFocusResult();
        isWifiNetwork = audioFocusType == 1;
        boolean isMobile = !isWifiNetwork;
        PlayerBean bean = getBean();
        if (bean != null && !bean.keepVolume) {
            if ((bean.isImageFlag && bean.imageMute) || bean.forceMute) {
                setMute(true);
            } else {
                setMute(isMobile && !AudioFocusManager.getInstance().isSoundOn());
            }
        }

        if (playerCallback != null && playerCallback.shouldGetMediaSession()) {
            requestMediaSession();
        }
    }

    /**
     * 清除播放位置回调定时器
     *
     * @param isNeedClearPosition 是否需要清除播放位置
     */
    private void clearPositionCallbacks(boolean isNeedClearPosition) {
        // Removes every pending message on the handler, not just the ticker. With
        // isNeedClearPosition the callback is told position 0. Without a handler nothing happens,
        // not even the 0 update.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            positionRunnable = null;
            if (isNeedClearPosition && playerCallback != null) {
                playerCallback.onPlayPositionUpdate(0);
            }
        }
    }

    private void onBufferingUpdate(IRealPlayer player, long progress) {
        if (playerCallback != null) {
            playerCallback.onBufferingUpdate(progress);
        }
    }

    private void releaseMediaSession() {
        if (mediaSession != null) {
            mediaSession.setCallback(null);
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
    }


    /**
     * 是否是指定的状态
     * @param state 要检查的状态
     * @return 是否是指定状态
     */
    private boolean isState(State state) {
        return this.state == state;
    }

    /**
     * Only main type 1001, or 804 with sub Integer.MIN_VALUE, reaches the callback. Every other
     * pair is only logged.
     */
    private void onPlayerInfo(IRealPlayer player, int mainType, int subType) {
        if (AppConfig.isOptimized()) {
            Logger.infoArgs("PlayerController", "onInfo: main: ", mainType, ", sub: ", subType);
        } else {
            Logger.info("PlayerController", "onInfo: main: " + mainType + ", sub: " + subType);
        }
        if (playerCallback != null) {
            if (mainType == 1001) {
                playerCallback.onInfo(mainType, subType);
            } else if (mainType == 804 && subType == Integer.MIN_VALUE) {
                playerCallback.onInfo(mainType, subType);
            }
        }
    }

    private void onVideoSizeChanged(IRealPlayer player, int width, int height) {
        Logger.debug("PlayerController", "live setOnVideoSizeChangedListener");
        if (playerCallback != null) {
            playerCallback.onVideoSizeChanged(width, height);
        }
    }

    private void onTimedText(IRealPlayer player, TimedText text) {
        if (playerCallback != null) {
            playerCallback.onTimedText(text);
        }
    }

    private void onPlayAdClick(int type, String ext1) {
        if (playerCallback != null) {
            playerCallback.onAdClick(type, ext1);
        }
    }

    private void onPlayAdCountDown(int i) {
        if (playerCallback != null) {
            playerCallback.onAdCountDown(i);
        }
    }

    /**
     * Clearing adPlaying makes later start callbacks in startPlayInternal send onStarted again.
     */
    private void onPlayAdComplete() {
        adPlaying = false;
        if (playerCallback != null) {
            playerCallback.onAdComplete();
        }
    }

    /**
     * Clears the error type and records STARTED as the engine state. adPlaying makes
     * startPlayInternal send onAdStarted until the ad completes or content playback starts.
     */
    private void onPlayAdStart() {
        errorType = null;
        setInternalState(State.STARTED);
        adPlaying = true;
        if (playerCallback != null) {
            playerCallback.onAdStarted();
        }
    }

    private static boolean isSameState(State state, State state1) {
        return state == state1;
    }

    /**
     * 是否是指定的内部状态
     * @param state 要检查的状态
     * @return 是否是该内部状态
     */
    private boolean isLastState(State state) {
        return this.lastState == state;
    }

    /**
     * 重置重试次数
     */
    private void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * Shows the no-network dialog once, logs, and moves to IDLE. Main code 100009 stops there.
     * Otherwise, when callback and listener are set, the error reaches the listener and
     * reportListener unless retries are exceeded or the bean is skipped; those two cases also skip
     * the player cleaner, which otherwise runs.
     */
    private void handleError(ErrorInfo errorInfo) {
        if (!PlayerDialogManager.getInstance().isHasShowNetDialog() && NetworkUtils.isNetworkUnavailable()) {
            NetworkUtils.showNoNetworkDialog(ActivityStackUtils.getTopActivity());
            PlayerDialogManager.getInstance().setHasShowNetDialog(true);
        }
        if (AppConfig.isOptimized()) {
            Logger.errorArgs("PlayerController", "onError: main: ", errorInfo.main, ", sub: ", errorInfo.sub);
        } else {
            Logger.error("PlayerController", "onError: main: " + errorInfo.main + ", sub: " + errorInfo.sub);
        }
        setState(State.IDLE);
        if (TextUtils.equals(errorInfo.main, String.valueOf(100009))) {
            return;
        }
        if (playerCallback != null && errorListener != null) {
            if (isRetryExceeded()) {
                return;
            }
            if (PlayerBeanChecker.shouldSkipPlay(getBean())) {
                return;
            }
            errorListener.onError(errorInfo, this, playerCallback);
            reportPlayError(getBean(), errorInfo.main);
        }
        PlayerCleaner.getInstance().clean();
    }

    /** 判断当前调用是否应被忽略（通过 hostTag 或 detach 状态） */
    private boolean shouldIgnoreHost(String hostTag) {
        if (!isHostMatched(hostTag)) {
            if (AppConfig.isOptimized()) {
                Logger.debugArgs("PlayerController", "ignore not host , hostTag:", hostTag);
            } else {
                Logger.debug("PlayerController", "ignore not host , hostTag:" + hostTag);
            }
            return true;
        }
        if (isDetached) {
            Logger.debug("PlayerController", "ignore when detach");
            return true;
        }
        return false;
    }

    /**
     * Sets the requested and the engine-reported state together. The engine's released and idle
     * callbacks use it, so both states agree on IDLE.
     */
    private void updateState(State target) {
        setState(target);
        setInternalState(target);
    }

    private void initPlayer(PlayerBean playerBean) {

        // Under the optimized config on the main thread, registration is posted to a later turn.
        // Off the main thread, or without that config, it registers at once.
        if (AppConfig.isOptimized()) {
            if (ThreadUtils2.isMainThread()) {
                MainThreadRunner.post(this::registerAudioFocusBridge);
            } else {
                registerPlaybackToggle();
            }
        } else {
            registerPlaybackToggle();
        }
        // An ijk engine is reused only when the current engine is ijk. Otherwise a new one is
        // created and initialised.
        if (playerType == PlayerType.IJK_PLAYER) {
            if (realPlayer == null || realPlayer.getPlayType() != PlayerType.IJK_PLAYER) {
                realPlayer = RealPlayerFactory.create(playerType, "com.kaixinkan.ugc.video");
                realPlayer.init();
            }
        } else {
            // For other types the engine is taken from ClarityManager for extra-payload beans,
            // then from the share cache when this source is shared, and otherwise from the play
            // context's prepare-async factory keyed by video id. For the clarity case the duration
            // is copied into the bean.
            if (this.currentBean != null && this.currentBean.hasExtraPayload()) {
                Pair<IRealPlayer, IPlayModel> exist = ClarityManager.getInstance().obtainPlayer(currentBean, true);
                if (exist != null) {
                    this.realPlayer = exist.first;
                    this.playModel = exist.second;
                    this.currentBean.videoDurationSeconds = this.realPlayer.getDuration();
                }
            } else if (SharePlayerCache.isShared(getCurrentVideoSource())) {
                // The shared engine is adopted only when its cached video id equals this bean's. A
                // mismatch evicts the entry and takes a prepared engine instead.
                if (playerBean != null && playerBean.videoId.equals(SharePlayerCache.getVideoId(getCurrentVideoSource()))) {
                    if (AppConfig.isOptimized()) {
                        Logger.debugArgs("PlayerController", "share_player ", "second user search player");
                    } else {
                        Logger.debug("PlayerController", "share_player second user search player");
                    }
                    this.realPlayer = SharePlayerCache.getPlayer(getCurrentVideoSource());
                } else if (playerBean != null && !playerBean.videoId.equals(SharePlayerCache.getVideoId(getCurrentVideoSource()))) {
                    SharePlayerCache.remove(getCurrentVideoSource());
                    this.realPlayer = PlayContext.getCtxByModule("com.kaixinkan.ugc.video").getRealPlayerFactory().getPrepareAsyncRealPlayer(playerBean.videoId);
                }
            } else {
                if (playerBean != null) {
                    this.realPlayer = PlayContext.getCtxByModule("com.kaixinkan.ugc.video")
                            .getRealPlayerFactory().getPrepareAsyncRealPlayer(playerBean.videoId);
                }
            }
            // Fallback when nothing usable was found or the engine is already released. A new
            // engine is created, of type SINGLE_UNITED_PLAYER when no type is known, and any share
            // cache entry for the source is dropped.
            if (this.realPlayer == null || this.realPlayer.isRelease()) {
                if (AppConfig.isOptimized()) {
                    Logger.debugArgs("PlayerController", "init with bean:", playerBean, ",this:", this);
                } else {
                    Logger.debug("PlayerController", "init with bean:" + playerBean + ",this:" + this);
                }
                if (playerType == null) {
                    playerType = PlayerType.SINGLE_UNITED_PLAYER;
                }
                this.realPlayer = RealPlayerFactory.create(playerType, "com.kaixinkan.ugc.video");
                this.realPlayer.init();
                SharePlayerCache.remove(getCurrentVideoSource());
            }
            // Looping is switched on for every non-ijk engine, which also sets the looping field.
            setLooping(true);
        }

        // The holder is created only once, seeded with currentBean. Later initPlayer calls keep it
        // and its bean.
        if (beanHolder == null) {
            beanHolder = new BeanHolder();
            beanHolder.setBean(currentBean);
        }
        // Listeners are attached on every initPlayer call, so a reused engine reports to this
        // controller's newest listeners.
        realPlayer.setReportEventListener(this::onReportEvent);
        if (realPlayer != null) {
            realPlayer.setOnErrorListener(this::onPlayerError);
            final String reportId;
            // An empty report id is used when the bean or its video id is missing.
            if (playerBean != null && !StringUtils2.isEmpty(playerBean.videoId)) {
                reportId = playerBean.videoId;
            } else {
                reportId = "";
            }

            // 图集不上报这几个播放事件
            boolean isVideo = !(playerBean != null && playerBean.isImageFlag);
            String firstEventId = !isVideo ? null
                    : playerBean != null && playerBean.fromOtherEntry ? "028|004|94|203" : "004|001|94|203";
            String secondEventId = !isVideo ? null
                    : playerBean != null && playerBean.fromOtherEntry ? "028|004|372|203" : "004|001|372|203";
            String thirdEventId = !isVideo ? null
                    : playerBean != null && playerBean.fromOtherEntry ? "028|004|383|203" : "004|001|383|203";
            String fourthEventId = !isVideo ? null
                    : playerBean != null && playerBean.fromOtherEntry ? "028|004|253|203" : "004|001|253|203";
            String videoUuid = "";
            if (playerBean != null && !StringUtils2.isEmpty(playerBean.videoUuid)) {
                videoUuid = playerBean.videoUuid;
            }
            ReportParams reportParams = new ReportParams("203", reportId, videoUuid, firstEventId, secondEventId,
                    thirdEventId, fourthEventId);

            // The event-key table set here is static on ReportParams, so it applies beyond this
            // controller.
            SparseArray<String> array = new SparseArray<>();
            array.put(7, "play_time");
            ReportParams.setEventKeys(array);

            // Statistics listener that also bridges engine lifecycle into the controller. Each
            // callback updates lastState through setInternalState and forwards to playerCallback.
            // It keeps the report ids built above.
            playStats = new PlayStatsListener(AppContextHolder.getContext(), getRealPlayer(), reportParams) {
                private boolean isCompleted;

                @Override
                protected boolean isLoopingEnabled() {
                    return looping;
                }

                /**
                 * 返回 null 表示不指定流量控制
                 * @return 流量控制标志
                 */
                @SuppressFBWarnings(value = "NP_BOOLEAN_RETURN_NULL", justification = "")
                public Boolean isFlowControl() {
                    // Null means not specified: no bean, or a non-image bean without auto replay.
                    // False otherwise.
                    if (currentBean == null) {
                        return null;
                    }
                    if (!currentBean.isImageFlag && !currentBean.autoReplay) {
                        return null;
                    }
                    return Boolean.FALSE;
                }

                @Override
                protected ConcurrentHashMap<String, String> getServiceParams(String networkStatus) {
                    if (ErrorReporter.isEnabled()) {
                        Logger.debugArgs("PlayerController", "getServiceParams curStatus: %s, id: %s, isComplete: %s", networkStatus, reportId, isCompleted);
                    }
                    ConcurrentHashMap serviceParams = null;
                    if (playerCallback != null) {
                        try {
                            serviceParams = playerCallback.getUnitServiceParams(networkStatus, isCompleted);
                            isCompleted = false;
                        } catch (Exception e) {
                            Logger.printStack(e);
                        }
                    }
                    if (serviceParams == null) {
                        serviceParams = new ConcurrentHashMap();
                    }
                    serviceParams.put("report_style", "1");
                    return serviceParams;
                }

                @Override
                public void onPrepared() {
                    super.onPrepared();
                    errorType = null;
                    setInternalState(State.PREPARED);
                    notifyPositionZero();
                    hasPrepared = true;
                    if (playerCallback != null) {
                        playerCallback.onPrepared();
                    }
                }

                @Override
                public void onPaused() {
                    State target = PlayerController.this.lastState;
                    if (PlayerController.this.state == State.PAUSED) {
                        target = State.PAUSED;
                    }
                    setInternalState(State.PAUSED);
                    if (playerCallback != null) {
                        playerCallback.onPaused();
                    }
                    if (playerCallback != null) {
                        playerCallback.onPaused(target);
                    }
                    clearPositionCallbacks(false);
                    super.onPaused();
                }

                @Override
                public void onCarton(CatonFrameInfo catonFrameInfo) {
                    super.onCarton(catonFrameInfo);
                    if (playerBean != null && playerBean.isImageFlag) {
                        Logger.info("PlayerController", "onCarton not handle isImageSet");
                        return;
                    }
                    if (playerBean != null && playerBean.hasExtraPayload()) {
                        Logger.info("PlayerController", "onCarton not handle isLongVideo");
                        return;
                    }
                    PlayerController.this.handleError(new ErrorInfo("40000", -1));
                }

                @Override
                public void onCompleted() {
                    observeLooping().subscribe(new SimpleSubscribe<Boolean>() {

                        @Override
                        public void onNext(Boolean item) {
                            if (!item) {
                                setState(State.PAUSED);
                            }
                            if (playerCallback != null) {
                                playerCallback.onPlayPositionUpdate(0);
                                playerCallback.onCompleted();
                            }
                        }
                    });
                    isCompleted = true;
                    super.onCompleted();
                }

                @Override
                public void onFirstFrame(FirstFrameInfo firstFrameInfo) {
                    super.onFirstFrame(firstFrameInfo);
                    if (playerCallback != null) {
                        playerCallback.onFirstFrame(firstFrameInfo);
                    }
                    ThreadUtils2.getMainHandler().postDelayed(new Runnable() {
                        @Override public void run() {
                            PlayerCleaner.getInstance().clean();
                        }
                    }, 50L);
                }

                @Override public void onReleased() {
                    Logger.info("PlayerController", "really onReleased");
                    updateState(State.IDLE);
                    super.onReleased();
                }

                @Override
                public void onIdle() {
                    super.onIdle();
                    updateState(State.IDLE);
                }

                @Override
                public void onStopped() {
                    setInternalState(State.STOPPED);
                    if (playerCallback != null) {
                        playerCallback.onStopped();
                    }
                    clearPositionCallbacks(true);
                    super.onStopped();
                }

                // Turns the player cleaner off, resets error type, ad flag and retry count,
                // applies the remembered speed and starts ticks. The base onStarted runs only when
                // a callback is set. The cleaner runs 100 ms later.
                @Override public void onStarted() {
                    PlayerCleaner.getInstance().setCleanEnabled(false);
                    hasPrepared = true;
                    errorType = null;
                    setInternalState(State.STARTED);
                    adPlaying = false;
                    applySpeed();
                    PlayerController.this.resetRetryCount();
                    if (playerCallback != null) {
                        playerCallback.onStarted();
                    }
                    schedulePositionUpdate();
                    if (playerCallback != null) {
                        super.onStarted();
                    }
                    ThreadUtils2.getMainHandler().postDelayed(new Runnable() {
                        @Override public void run() {
                            PlayerCleaner.getInstance().clean();
                        }
                    }, 100L);
                }

                @Override
                public void onStarting(boolean isPreload) {
                    super.onStarting(isPreload);
                    if (playerCallback != null) {
                        playerCallback.onStarting(isPreload);
                    }
                }

                @Override
                public void onPreparing() {
                    super.onPreparing();
                    errorType = null;
                    setInternalState(State.PREPARING);
                    if (playerCallback != null) {
                        playerCallback.onPreparing();
                    }
                }

            };
            // A static switch, turned on for every controller that initialises.
            ReportParams.setReportEnabled(true);

            realPlayer.setOnLifeCycleListener(playStats);
            realPlayer.setOnBufferingUpdateListener(this::onBufferingUpdate);
            realPlayer.setOnInfoListener(this::onPlayerInfo);
            realPlayer.setOnVideoSizeChangedListener(this::onVideoSizeChanged);
            realPlayer.setOnTimedTextListener(this::onTimedText);
            realPlayer.setOnPlayAdsListener(new OnPlayAdsListener() {
                @Override
                public void onAdStartPlaying() {
                    PlayerController.this.onPlayAdStart();
                }

                @Override
                public void onAdComplete() {
                    PlayerController.this.onPlayAdComplete();
                }

                @Override
                public void onAdClick(int arg1, String arg2) {
                    PlayerController.this.onPlayAdClick(arg1, arg2);
                }

                @Override
                public void onAdCountdown(int arg1) {
                    PlayerController.this.onPlayAdCountDown(arg1);
                }
            });
        }
        // Clearing isReleased lets starts through again after a release.
        isReleased = false;
    }

    /**
     * Skipped while a long-press speed-up is active and for beans entered from uploader_top_enter.
     * The remembered speed is looked up by speedKey, or by videoId when speedKey is empty,
     * together with sourceFrom. Only a positive speed is applied, so 0 keeps the engine's current
     * speed.
     */
    private void applySpeed() {
        PlayerBean bean = getBean();
        if (bean == null) {
            return;
        }

        //弹层中长按倍速监听
        if (playerCallback != null && playerCallback.isLongClickSpeedUp()) {
            return;
        }

        if ("uploader_top_enter".equals(bean.enterFrom)) {
            return;
        }

        SpeedMemory.getInstance().update(bean);
        String videoId = TextUtils.isEmpty(bean.speedKey) ? bean.videoId : bean.speedKey;
        float speed = SpeedMemory.getInstance().getSpeed(videoId, bean.sourceFrom);
        if (speed > 0.F) {
            setSpeed(speed);
        }
    }

    private void notifyPositionZero() {
        if (playerCallback != null) {
            playerCallback.onPlayPositionUpdate(0);
        }
    }

    /**
     * 设置内部播放状态
     * @param state 新的内部状态
     */
    private void setInternalState(State state) {
        // Repeated values are ignored. PREPARED or STARTED sets hasStarted, which only
        // setState(IDLE) clears.
        if (this.lastState == state) {
            return;
        }
        this.lastState = state;

        if (isSameState(state, State.PREPARED) || isSameState(state, State.STARTED)) {
            hasStarted = true;
        }
    }

    /**
     * The policy is asked with the bean's mobileFlag, or false when there is no bean.
     */
    private boolean isMobileNetworkBlocked() {
        return !MobilePlayPolicy.isAllowed(getBean() == null ? false : getBean().mobileFlag);
    }

    /**
     * 设置播放器状态
     * @param state 要设置的目标状态
     */
    private void setState(State state) {
        // Setting the current state again only logs. Moving to IDLE clears hasStarted, for example
        // after an error or a release.
        if (isState(state)) {
            if (AppConfig.isOptimized()) {
                Logger.debugArgs("PlayerController", "skip set current state, current state:", state, ", this:", this);
            } else {
                Logger.debug("PlayerController", "skip set current state, current state:" + state + ", this:" + this);
            }
            return;
        }
        if (AppConfig.isOptimized()) {
            Logger.debugArgs("PlayerController", "current state:", state, ", this:", this);
        } else {
            Logger.debug("PlayerController", "current state:" + state + ", this:" + this);
        }
        this.state = state;

        if (isSameState(state, State.IDLE)) {
            hasStarted = false;
        }
    }

    public void bindPlayView(IPlayViewProvider realPlayerView) {
        PlaybackCore.bindPlayView(this.realPlayer, realPlayerView, this, PrefsUtils.getInstance().isEnabled());
    }

    /**
     * 绑定主机标识，用于多实例资源管理
     * @param hostTag 主机标识
     */
    public void bindHost(String hostTag) {
        // Empty tags are ignored. Tags accumulate in hostTags, and the latest call sets boundHost
        // even when the tag was already known.
        if (TextUtils.isEmpty(hostTag)) {
            return;
        }
        if (hostTags.add(hostTag)) {
            if (AppConfig.isOptimized()) {
                Logger.debugArgs("PlayerController", "bind host : ", hostTag, ", this:", this);
            } else {
                Logger.debug("PlayerController", "bind host : " + hostTag + ", this:" + this);
            }
        }
        this.boundHost = hostTag;
    }

    /**
     * True while a user pause intercepts starts. Without that, true only when a focus loss is
     * pending and the callback allows playing.
     */
    public boolean canAutoPlay() {
        if (!interceptStart) {
            if (audioLossFlag) {
                if (playerCallback != null && playerCallback.canPlay()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 停止统计监听器的事件上报
     */
    public void stopStats() {
        if (playStats != null) {
            playStats.stopReport();
        }
    }

    /**
     * 检查播放器是否已停止
     * @return 是否已停止
     */
    public boolean isStopped() {
        return isState(State.STOPPED);
    }

    /**
     * 从头播放视频
     * @param useCache 为 true 时关闭本次播放的代理缓存
     */
    public void playWithoutCache(boolean useCache) {
        // Proxy use is turned off on the holder's bean before the restart. Without a bean, the
        // restart runs unchanged.
        if (useCache) {
            PlayerBean bean = beanHolder.getBean();
            if (bean != null) {
                Logger.debug("PlayerController", "doPlay useCache false");
                bean.useProxy = false;
            }
        }
        play(true);
    }

    /**
     * 检查是否已播放过
     * @return 是否已播放过
     */
    public boolean hasPlayedOnce() {
        // hasPrepared is set by the prepared and started callbacks and by shared starts, and
        // cleared only by reset.
        return hasPrepared;
    }

    public void updateBean(PlayerBean playerBean) {
        // The bean is republished to the callback even when it is null.
        setBean(playerBean);
        if (playerCallback != null) {
            playerCallback.onPlayInfoUpdate(playerBean);
        }
    }

    public void changeClarity(int clarity) {
        // The clarity value is passed twice, once for each of the switch's two clarity arguments.
        ClarityManager.getInstance().switchClarity(realPlayer, playModel, clarity, clarity);
        hasCustomSpeed = true;
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // Needs an engine. It requests STOPPED and tells the callback at once; the engine's own
        // onStopped later updates lastState and clears ticks.
        realPlayer.stop();
        releaseStatsAndSession();
        setState(State.STOPPED);
        if (playerCallback != null) {
            playerCallback.onStopped();
        }
    }


    /** A live stream cannot hold a position: pausing it stops playback, a later play reopens it. */
    public void pauseLive() {
        if (realPlayer != null) {
            stopPlayback();
        }
    }

    /**
     * 清除播放相关的状态标记
     * 包括拦截开始标志、音频失焦标志
     */
    public void clearFlags() {
        interceptStart = false;
        audioLossFlag = false;
    }

    /**
     * 刷新播放信息，通知观察者当前播放数据已更新
     */
    public void refreshPlayInfo() {
        // Needs beanHolder from initPlayer. Nothing is sent without a callback or a bean.
        if (playerCallback != null) {
            PlayerBean bean = beanHolder.getBean();
            if (bean != null) {
                playerCallback.onPlayInfoUpdate(bean);
            }
        }
    }

    /**
     * 设置播放器音量
     * @param left 左声道音量
     * @param right 右声道音量
     */
    public void setVolume(float left, float right) {
        if (realPlayer != null) {
            realPlayer.updateVolume(left, right);
        }
    }

    /**
     * 重试播放视频
     */
    public void retryPlay() {
        Logger.debug("PlayerController", "doPlayRetry()");
        tryPlay();
    }


    /**
     * ijk 播放器出错后重置，同一地址重试超过次数则释放
     */
    public void resetOnError() {
        // Only ijk engines are handled. A repeat error on the same URI increments retryCount, and
        // a new or first URI is recorded with the count back at 0. Errors on A, A, A, A give
        // counts 0, 1, 2, 3, and the fourth one releases instead of resetting.
        if (playerType == PlayerType.IJK_PLAYER) {
            if (TextUtils.isEmpty(this.lastUri)) {
                this.lastUri = getBean().videoUri.toString();
                this.retryCount = 0;
                realPlayer.reset();
            } else if (this.lastUri.equals(getBean().videoUri.toString())) {
                this.retryCount++;
                if (isRetryExceeded()) {
                    release();
                } else {
                    realPlayer.reset();
                }
            } else {
                this.lastUri = getBean().videoUri.toString();
                this.retryCount = 0;
                realPlayer.reset();
            }
        }
    }

    /**
     * 设置播放视图的拆除状态
     * @param playerDetached 是否已拆除
     */
    public void setDetached(boolean playerDetached) {
        // While detached, pause and release calls are ignored through shouldIgnoreHost.
        // onViewAttachedToWindow clears the flag.
        this.isDetached = playerDetached;
    }

    /**
     * 设置静音状态
     * @param muted 是否静音（true=静音，false=有声）
     */
    public void setMute(boolean muted) {
        // The flag is stored even without an engine. The engine gets volume 0 or 1.
        this.isMuted = muted;
        if (realPlayer != null) {
            realPlayer.setVolume(muted ? 0.0f : 1.0f);
        }
    }

    /**
     * 填充播放数据
     *
     * @param bean 视频数据对象，包含播放所需的信息
     * @return 数据是否发生变化
     */
    public boolean fillData(PlayerBean bean) {
        // The data counts as changed when the holder has no bean or one with another videoId. The
        // new bean replaces the old one either way, so a bean with the same id still swaps the
        // object.
        if (bean == null) {
            return false;
        }
        boolean isDataChanged = true;
        PlayerBean beanData = beanHolder.getBean();
        if (beanData != null && TextUtils.equals(beanData.videoId, bean.videoId)) {
            isDataChanged = false;
        }
        if (AppConfig.isOptimized()) {
            Logger.debugArgs("for_landscape", "fillDataNotifyChanged: isDataChanged = ", isDataChanged, "---", bean.videoId);
        } else {
            Logger.debug("for_landscape", "fillDataNotifyChanged: isDataChanged = " + isDataChanged + "---" + bean.videoId);
        }
        setBean(bean);
        return isDataChanged;
    }

    public void resumeStats() {
        if (playStats != null) {
            playStats.resumeReport();
        }
    }

    public void flushProxy() {
        realPlayer.flushVCardProxy();
    }

    /**
     * 释放统计监听器
     */
    public void releaseStats() {
        // Without a callback the report is left unreleased.
        if (playerCallback == null) {
            return;
        }
        if (playStats != null) {
            playStats.releaseReport();
        }
    }

    /**
     * isNeedReport goes into interceptStart, so a user pause blocks visibility starts until
     * clearFlags. Remark 1_6 is appended to the caller's stack string.
     */
    void pauseByUser(boolean isNeedReport, String stackTrace) {
        interceptStart = isNeedReport;
        pause(VivoVideoEngineUtils.addStack(stackTrace, "1_6"), null);
    }

    /**
     * 获取当前播放位置
     * @return 播放位置（毫秒）
     */
    public int getCurrentPosition() {
        return realPlayer.getCurrentPosition();
    }

    /**
     * 暂停播放，支持备注和hostTag校验
     *
     * @param remark 暂停备注，用于标识暂停原因
     * @param hostTag 主机标识，用于多实例场景下的暂停校验
     * @return 是否成功发起暂停
     */
    public boolean pause(String remark, String hostTag) {
        // Ignored unless the requested state is STARTED or the source is shared. An ijk engine is
        // released instead and the call returns false. A host mismatch, a detached view or
        // keepPlayer also return false.
        if (state != State.STARTED && !SharePlayerCache.isShared(getCurrentVideoSource())) {
            if (AppConfig.isOptimized()) {
                Logger.debugArgs("PlayerController", "ignore pause when state:", state);
            } else {
                Logger.debug("PlayerController", "ignore pause when state:" + state);
            }
            return false;
        }
        if (playerType == PlayerType.IJK_PLAYER) {
            release();
            return false;
        }
        if (shouldIgnoreHost(hostTag)) {
            return false;
        }

        if (keepPlayer) {
            return false;
        }

        Logger.debug("PlayerController", "pause by playController");

        realPlayer.pause(VivoVideoEngineUtils.addStack(remark, "1_3"));
        releaseMediaSession();
        State target = lastState;
        // PAUSED is requested unless a network switch is under way before any start. In that case
        // the requested state stays STARTED.
        if (hasStarted() || !NetStateHelper.isSwitching()) {
            setState(State.PAUSED);
        }

        // Both callbacks receive the engine state from before the pause, captured above.
        if (playerCallback != null) {
            playerCallback.onPaused();
        }
        if (playerCallback != null) {
            playerCallback.onPaused(target);
        }
        return true;
    }

    public float getDownloadSpeed() {
        return realPlayer.getDownloadSpeed();
    }

    /**
     * Not running: play from the start. Playing: user pause. Paused: resume without restarting.
     */
    public void togglePlay(String remark) {
        if (!isPlayingOrPaused()) {
            play(true);
        } else {
            if (isPlaying()) {
                pauseByUser(true, remark);
            } else {
                play(false);
            }
        }
    }

    /**
     * 获取视频时长，IJK 播放器返回 0
     *
     * @return 视频时长（毫秒）
     */
    public int getDuration() {
        // Always 0 for ijk engines or without an engine.
        if (playerType != PlayerType.IJK_PLAYER && realPlayer != null) {
            return realPlayer.getDuration();
        }
        return 0;
    }

    public IPlayModel getPlayModel() {
        return playModel;
    }

    /**
     * 释放播放器
     *
     * @return 是否释放成功 true成功 ，false 跳过执行
     */
    public boolean release() {
        return release(null);
    }

    /**
     * 释放播放器
     *
     * @param hostTag 主机标识，用于多实例场景下的释放校验
     * @return 是否释放成功 true成功 ，false 跳过执行
     */
    public boolean release(String hostTag) {
        // The share cache entry is dropped first, even when the host check then skips the release.
        // An ijk engine is always released and others only without keepPlayer, then the controller
        // moves to IDLE and calls onReleased, all only once. The result is true whenever the host
        // check passes, even if the controller was already released.
        SharePlayerCache.remove(getCurrentVideoSource());
        if (shouldIgnoreHost(hostTag)) {
            Logger.debug("PlayerController", "skip release");
            return false;
        }
        releaseStats();
        // A given tag is removed from hostTags, so isHostMatched stops enforcing once fewer than
        // two tags remain.
        if (!TextUtils.isEmpty(hostTag)) {
            if (hostTags.remove(hostTag)) {
                if (AppConfig.isOptimized()) {
                    Logger.debugArgs("PlayerController", "remove host : ", hostTag, ", this:", this);
                } else {
                    Logger.debug("PlayerController", "remove host : " + hostTag + ", this:" + this);
                }
            }
        }

        releaseStatsAndSession();
        // Ticks are cleared, with position 0, for non-ijk engines even when the controller was
        // already released.
        if (getPlayerType() != PlayerType.IJK_PLAYER) {
            clearPositionCallbacks(true);
        }
        if (!isReleased) {
            if (getPlayerType() == PlayerType.IJK_PLAYER) {
                if (AppConfig.isOptimized()) {
                    Logger.debugArgs("PlayerController", "live release:", realPlayer);
                } else {
                    Logger.debug("PlayerController", "live release:" + realPlayer);
                }
                realPlayer.release();
            } else {
                if (!keepPlayer) {
                    realPlayer.release();
                }
            }
            setState(State.IDLE);
            if (playerCallback != null) {
                playerCallback.onReleased();
            }
            isReleased = true;
        }
        return true;
    }

    /** Hands the controller another engine; null detaches a released one from it. */
    public void setPlayer(IRealPlayer player) {
        this.realPlayer = player;
    }

    public IRealPlayer getRealPlayer() {
        return realPlayer;
    }

    public boolean releaseIfShared() {
        // ClarityManager decides whether this engine and model may go. When they may not, nothing
        // is released and the result is false.
        if (ClarityManager.getInstance().canRelease(realPlayer, playModel, currentBean)) {
            return release(null);
        } else {
            return false;
        }
    }

    /**
     * 获取当前播放数据
     * @return 当前的PlayerBean对象
     */
    public PlayerBean getBean() {
        if (beanHolder != null) {
            return beanHolder.getBean();
        }
        return null;
    }

    /**
     * 获取Bean持有者，用于访问播放数据
     * @return BeanHolder实例
     */
    public BeanHolder getBeanHolder() {
        return beanHolder;
    }

    /**
     * 获取播放器类型（SINGLE_UNITED_PLAYER 或 IJK_PLAYER）
     * @return 当前播放器类型
     */
    public PlayerType getPlayerType() {
        return playerType;
    }

    @Nullable
    public PlayerView getPlayView() {
        // Null once the view has been collected or before bindView.
        return viewRef != null && viewRef.get() != null ? viewRef.get() : null;
    }

    public Map<String, String> getReportInfo() {
        if (realPlayer == null) {
            return null;
        }
        // Needs an engine; without one the result is null.
        return realPlayer.getReportPlayerBean().transformShowInfo();
    }

    public void reset() {
        // hasPrepared is cleared for every engine type. ijk only resets the view's first frame.
        // Other engines are also reset and moved to IDLE, ticks are cleared with position 0, and
        // the screen-switch data is dropped.
        hasPrepared = false;
        if (playerType == PlayerType.IJK_PLAYER) {
            resetFirstFrame();
        } else {
            realPlayer.reset();
            setState(State.IDLE);
            resetFirstFrame();
            clearPositionCallbacks(true);
            screenSwitchData = null;
        }
    }

    public State getState() {
        // Returns the engine-reported state, not the requested one that isPlaying and isPaused
        // check.
        return lastState;
    }

    public float getSpeed() {
        return realPlayer.getSpeed();
    }

    private void resetFirstFrame() {
        // Does nothing without a bound view or without its united player view.
        PlayerView playerView = getPlayView();
        if (playerView == null) {
            return;
        }
        UnitedPlayerView unitedPlayerView = playerView.getUnitedPlayerView();
        if (unitedPlayerView == null) {
            return;
        }
        unitedPlayerView.resetFirstFrame();
    }

    /**
     * 放弃音频焦点并释放 MediaSession
     */
    public void releaseStatsAndSession() {
        AudioFocusManager.getInstance().abandonFocus(this);
        releaseMediaSession();
    }

    public PlayStatsCollector getStatsCollector() {
        return statsCollector;
    }

    /**
     * 刷新进度并跳转到指定位置
     * @param position 目标位置（毫秒）
     */
    public void seekToRefresh(int position) {
        // The ticker is scheduled before the seek so that the new position shows on the next tick.
        schedulePositionUpdate();
        seekTo(position);
    }

    public void seekTo(int position) {
        realPlayer.seekTo(position);
    }

    /**
     * 取消位置更新定时器
     * @param position 当前位置（毫秒）
     */
    public void cancelPositionUpdates(int position) {
        // Ticks stop without a position-0 update. The position argument does not affect the
        // result.
        clearPositionCallbacks(false);
    }

    /**
     * 初始化播放器，使用当前Bean数据
     */
    public void initWithCurrentBean() {
        // Initialises with currentBean, so a bean should be set first through the constructor,
        // updateBean or fillData.
        initPlayer(currentBean);
    }

    @Override
    public void onVideoSourceAnomaly(VideoSourceAnomalyDetectResult result) {
    }

    @Override
    public void onAVSyncAnomaly(AvSyncAnomalyDetectResult result) {
        // Each monitor result is reported through PlaybackCore with the value 1.
        PlaybackCore.reportAvSync(result, 1);
    }

    @Override
    public void onAudioAnomaly(AudioAnomalyDetectResult result) {
        PlaybackCore.reportAudio(result, 1);
    }

    @Override
    public void onAudioFocusChange(int type) {
        // Focus changes are handled on the main thread, so the pause and the callbacks run there.
        new Handler(Looper.getMainLooper()).post(() -> onAudioFocusChanged(type));
    }

    @Override
    public void onCoverOverlay(@NonNull CoverDetectResult result) {
        PlaybackCore.reportCover(result, 1);
    }

    @Override
    public void onMultiplePlayersDetected(MultiplePlayersDetectResult result) {
        PlaybackCore.reportMultiple(result, 1);
    }

    @Override
    public void onVideoAnomaly(VideoAnomalyDetectResult result) {
        PlaybackCore.reportVideo(result, 1);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Re-attaching clears the detached flag, so pause and release are honoured again.
        // Detaching leaves the flag unchanged.
        isDetached = false;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    public boolean isRetryExceeded() {
        // Exceeded from 3 retries on: 2 still allows one more.
        return this.retryCount > 2;
    }

    public void setErrorType(PlayerErrorType errorType) {
        this.errorType = errorType;
    }

    public boolean isIdle() {
        return isState(State.IDLE);
    }

    /**
     * 标记播放是否最终失败
     * @param finalFail 是否最终失败
     */
    public void setFinalFail(int finalFail) {
        // Needs an engine; without one the call does nothing.
        if (realPlayer == null) {
            return;
        }
        realPlayer.getReportPlayerBean().finalFail = finalFail;
    }

    /**
     * 获取循环播放状态
     * @return 循环播放状态的可发布对象
     */
    public Publishable<Boolean> observeLooping() {
        // Async engines publish their own answer, sync engines have theirs wrapped, and any other
        // engine answers false.
        if (realPlayer instanceof IRealPlayerAsyncApi) {
            return ((IRealPlayerAsyncApi) realPlayer).isLooping();
        } else if (realPlayer instanceof IRealPlayerSyncApi) {
            return Publishable.just(((IRealPlayerSyncApi) realPlayer).isLooping());
        } else {
            return Publishable.just(Boolean.FALSE);
        }
    }

    /**
     * 设置循环播放属性
     * @param looping 是否循环播放
     */
    public void setLooping(boolean looping) {
        // Without an engine the field also keeps its old value, so isLooping reflects only what
        // reached an engine.
        if (realPlayer != null) {
            realPlayer.setLooping(looping);
            this.looping = looping;
        }
    }

    /**
     * 是否循环播放
     * @return 是否循环播放
     */
    public boolean isLooping() {
        return this.looping;
    }

    /**
     * 设置页面标签（用于上报和统计）
     * @param pageTag 页面标签
     */
    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getPageTag() {
        return pageTag;
    }

    /** The flow-control flag of the play statistics (null: not specified). */
    public Boolean isFlowControl() {
        return playStats != null ? playStats.isFlowControl() : null;
    }

    /**
     * 检查播放器是否处于静音状态
     * @return 是否静音（true=静音，false=有声）
     */
    public boolean isMuted() {
        return isMuted;
    }

    /**
     * 设置播放回调监听器
     * @param callback 播放回调接口实现
     */
    public void setCallback(PlayerCallback callback) {
        this.playerCallback = callback;
    }


    /**
     * 多个主机绑定时，只有当前主机的调用才生效
     */
    public boolean isHostMatched(String hostTag) {
        // Matching is enforced only when a tag is given, a host is bound and at least two tags are
        // known. With a single bound host, any tag matches.
        if (TextUtils.isEmpty(hostTag) || TextUtils.isEmpty(boundHost) || this.hostTags.size() < 2) {
            return true;
        }
        return boundHost.equals(hostTag);
    }

    public void bindView(PlayerView view) {
        // Moves the attach listener from the previous view to the new one and gives the view the
        // current bean. Extra-payload beans get a clarity view from ClarityManager added to the
        // host, and the engine renders into it when it provides a play view. Other beans
        // initialise the view for the player type if needed and render into it directly.
        if (view == null) {
            return;
        }
        if (viewRef != null && viewRef.get() != null) {
            ((View) viewRef.get()).removeOnAttachStateChangeListener(this);
        }

        ((View) view).addOnAttachStateChangeListener(this);
        view.bindPlayModel(currentBean);
        viewRef = new WeakReference<>(view);
        if (currentBean != null && currentBean.hasExtraPayload()) {
            View playView = getPlayView();
            Objects.requireNonNull(playView);
            Pair<View, UnitedPlayerView> clarityPair = ClarityManager.getInstance().obtainPlayView(currentBean, playView.getContext());
            if (clarityPair != null) {
                View clarityPlayView = clarityPair.first;
                view.addHostPlayView(clarityPlayView, clarityPair.second);
                if (realPlayer != null && clarityPlayView instanceof IPlayViewProvider) {
                    realPlayer.setPlayerView((IPlayViewProvider) clarityPlayView);
                }
            }
        } else {
            if (view.getUnitedPlayerView() == null) {
                view.initWithPlayerType(this.playerType);
            }

            if (realPlayer != null) {
                realPlayer.setPlayerView(view);
            }
        }
    }

    /**
     * 检查播放器是否处于暂停状态
     * @return 是否处于暂停状态
     */
    public boolean isPaused() {
        return isState(State.PAUSED);
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        // Needs beanHolder from initPlayer.
        beanHolder.setExtraInfo(extraInfo);
    }

    /**
     * 检查播放器是否处于播放状态
     * @return 是否处于播放状态
     */
    public boolean isPlaying() {
        // Checks the requested state, which is set before the engine confirms.
        return isState(State.STARTED);
    }

    public boolean isPlayingOrPaused() {
        return isPlaying() || isPaused();
    }

    public boolean isInterceptStart() {
        return interceptStart;
    }

    public void setStatsListener(StatsListener listener) {
        this.reportListener = listener;
    }

    /**
     * 是否已播放到结尾
     */
    public boolean isNearEnd() {
        // True when the engine reports completion, or when the video is not playing, the real
        // duration exceeds 100 ms and the position lies within 100 ms of it. Paused at 9950 of
        // 10000 counts; 9800 does not.
        int currentPosition = realPlayer.getCurrentPosition();
        int realDuration = realPlayer.getRealDuration();
        if (AppConfig.isOptimized()) {
            Logger.debugArgs("PlayerController", "gap:", Math.abs(currentPosition - realDuration));
        } else {
            Logger.debug("PlayerController", "gap:" + Math.abs(currentPosition - realDuration));
        }
        return !isPlaying() && realDuration > 100 && Math.abs(currentPosition - realDuration) < 100
                || realPlayer.isPlayCompleted();
    }

    public void setSpeed(float speed) {
        // The callback hears of every speed set, including remembered speeds applied on start.
        realPlayer.setSpeed(speed);
        if (playerCallback != null) {
            playerCallback.onSpeedChange(speed);
        }
    }

    /**
     * 共享释放，IJK 播放器交给共享方继续使用
     */
    public void shareRelease() {
        // Marks the controller released without touching state, stats, focus or ticks. Only an ijk
        // engine gets shareRelease; other engines are left as they are.
        Logger.info("PlayerController", "shareRelease: start");
        if (!isReleased) {
            if (getPlayerType() == PlayerType.IJK_PLAYER) {
                if (AppConfig.isOptimized()) {
                    Logger.infoArgs("PlayerController", "live release:", realPlayer);
                } else {
                    Logger.info("PlayerController", "live release:" + realPlayer);
                }
                realPlayer.shareRelease();
            }
            isReleased = true;
        }
    }

    /**
     * 播放状态枚举，表示播放器当前的工作状态
     */
    public enum State {
        /** 空闲状态，未加载视频 */
        IDLE,
        /** 正在准备中，加载视频资源 */
        PREPARING,
        /** 准备就绪，可以开始播放 */
        PREPARED,
        /** 正在播放中 */
        STARTED,
        /** 已暂停播放 */
        PAUSED,
        /** 已停止播放 */
        STOPPED
    }

}
